/*
 * Starts the main window under different settings and checks how many tabs it shows, which dialogs
 * it raises and what settings.ini holds after closing. The tab count follows the settings: 1 while
 * a directory is unset, 2 once the MAPS and MISSIONS folders are set, and 4 after a mission is
 * opened and its checks run. tabs and closeWindow are static so ProjectAndMissionTest can use tabs
 * as well.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Start, the Generals settings, closing. */
class StartAndSettingsTest {

    /**
     * Assigned first in every test and disposed by close after it.
     */
    Fx fx;

    @AfterEach
    void close() {
        fx.dispose();
    }

    /**
     * Counts the tabs of the first JTabbedPane found in the frame; the count is set inside a
     * lambda, which cannot assign a plain local, so a one-element array carries it out.
     */
    static int tabs(MainFrame mf) {
        int[] n = new int[1];
        Fx.edt(() -> n[0] = Fx.find(mf, javax.swing.JTabbedPane.class, t -> true).get(0).getTabCount());
        return n[0];
    }

    /**
     * Calls windowClosing directly on each WindowListener of the frame, which runs the frame's
     * close handling, settings save and save offers included, without closing the window natively.
     */
    static void closeWindow(MainFrame mf) {
        Fx.edt(() -> {
            for (WindowListener l : mf.getWindowListeners()) {
                l.windowClosing(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    @Test
    void startWithUnsetDirectoriesWarnsAndShowsOnlyGenerals() {
        fx = new Fx(true);
        // With the first directory null, start warns that general properties lack values and shows
        // just the Generals tab.
        fx.writeSettings(null, fx.maps, fx.missions, false, false, false, false, 0, false);
        MainFrame mf = fx.start();
        assertTrue(Fx.dialogs.get(0).contains("Some general properties are without value"), Fx.dialogs.toString());
        assertEquals(1, tabs(mf));
        assertEquals(List.of(9), mf.binLibrary.listTypes());
    }

    @Test
    void startWithCompleteSettingsShowsProject() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.start();
        assertEquals(2, tabs(mf));
        assertTrue(Fx.dialogs.isEmpty(), Fx.dialogs.toString());
        // with Saved/ gone, closing says the settings were not saved
        Files.delete(fx.home.resolve("Saved/settings.ini"));
        Files.delete(fx.home.resolve("Saved"));
        closeWindow(mf);
        assertEquals(List.of("Error: Cannot save " + fx.home.resolve("Saved/settings.ini")), Fx.dialogs);
    }

    @Test
    void generalButtonsEnableProjectAndClosingWritesTheChoices() throws Exception {
        fx = new Fx(true);
        fx.writeSettings(null, null, null, false, false, false, false, 0, false);
        MainFrame mf = fx.start();
        Fx.answer(fx.maps.toString());
        Fx.click(mf, "Set Main MAPS directory");
        Fx.answer(fx.maps.toString());
        Fx.click(mf, "Set alternative MAPS directory");
        // Setting both MAPS directories still leaves 1 tab; the second tab appears only once
        // MISSIONS is set.
        assertEquals(1, tabs(mf));
        Fx.answer(fx.missions.toString());
        Fx.click(mf, "Set MISSIONS directory");
        assertEquals(2, tabs(mf));
        // One click per box; the written file shows all four as true, while askSavMission, never
        // clicked, stays false.
        for (String box : new String[] { "Auto Back-Up", "Create Logs", "Ask for saving project", "Auto-check on loading" }) {
            Fx.click(mf, box);
        }
        List<javax.swing.JComboBox> order = Fx.find(mf.generalPanel, javax.swing.JComboBox.class, c -> true);
        // Selecting index 1 in the first combo box is saved as orderOnLoading 1.
        Fx.edt(() -> order.get(0).setSelectedIndex(1));
        closeWindow(mf);
        // Closing writes the rows in this fixed order, each directory as its full path.
        assertEquals(List.of(
                "info\tLabels are for reference purpose only. Order of these entries is relevant!",
                "mainMaps\t" + fx.maps, "altMaps\t" + fx.maps, "missions\t" + fx.missions,
                "autoBackUp\ttrue", "askSavProject\ttrue", "askSavMission\tfalse", "createLogs\ttrue",
                "orderOnLoading\t1", "autocheck\ttrue"), Files.readAllLines(fx.home.resolve("Saved/settings.ini")));
        // the map layers work on this first-run path too
        Fx.answer("p1");
        Fx.click(mf, "Create New Project");
        Fx.answer(fx.mission.toString(), "Yes");
        Fx.click(mf, "Set Mission Folder");
        // before the checks build the map views, the zoom slider goes back to the zoom in use
        Fx.edt(() -> mf.mainPanel.zoomSlider.setValue(4));
        // The slider set to 4 returns to 2 on release, the zoom in use before any map view exists.
        Fx.mouse(mf.mainPanel.zoomSlider, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1);
        assertEquals(2, mf.mainPanel.zoomSlider.getValue());
        fx.runChecks(2, 4);
        assertEquals(4, tabs(mf));
        assertTrue(mf.mainPanel.gMapImageP.imageFound);
    }

    @Test
    void closingOffersToSaveTheMissionAndTheProject() throws Exception {
        fx = new Fx(true);
        fx.writeSettings(fx.maps, fx.maps, fx.missions, false, true, true, false, 0, false);
        MainFrame mf = fx.startWithMission();
        // An edit made only in memory must reach actors.bin through the mission save offered on
        // close, answered Yes like the project save.
        Fx.edt(() -> mf.actFile.getSpecByName("Player_1").getChildByType("Pos").setFloat(12f, 'X'));
        Fx.answer("Yes", "Yes");
        closeWindow(mf);
        assertTrue(Fx.dialogs.contains("Option: Save mission files?") && Fx.dialogs.contains("Option: Save project?"), Fx.dialogs.toString());
        fileBIN.BinFile actors = new fileBIN.BinFile();
        actors.readFile(fx.mission.resolve("actors.bin").toFile(), null, 0);
        assertEquals(12f, actors.getSpecByName("Player_1").getChildByType("Pos").getFloat('X'));
        assertTrue(Files.readString(fx.home.resolve("Saved/p1.prj")).startsWith("info\t"));
        // Closing also records askSavMission true, the value the start settings gave.
        assertTrue(Files.readString(fx.home.resolve("Saved/settings.ini")).contains("askSavMission\ttrue"));
    }
}
