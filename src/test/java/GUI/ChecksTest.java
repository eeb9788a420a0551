/*
 * Drives the real main frame through the Fx fixture: it opens the sample mission, runs the Checks
 * layer with a zone and respawn count, and then inspects the log labels in the checks panel, the
 * in-memory trees and the files saved to disk. Each test builds its own fixture in fx, and close
 * disposes that fixture's frame after the test.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import file4DS.File4DS;
import file4DS.Object4DS;
import fileBIN.BinFile;
import fileBIN.Raw;
import vallaTra.IconButton;

/** The occupation checks repair a mission from the Library templates. */
class ChecksTest {

    /**
     * Assigned at the start of each test, so that close disposes the frame that test started.
     */
    Fx fx;

    @AfterEach
    void close() {
        fx.dispose();
    }

    /**
     * Collects the text of every label under the checks panel, depth-first in component order, so
     * tests can look for exact log lines by containment.
     */
    static List<String> log(MainFrame mf) {
        return Fx.find(mf.mainPanel.checksP, JLabel.class, l -> true).stream().map(JLabel::getText)
                .collect(Collectors.toList());
    }

    @Test
    void startAddsWhatIsMissingAndTheSavedFilesHoldIt() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.startWithMission();
        // Player_1 is removed on the event thread before the checks run, so the checks must
        // recreate it; it is the first name expected in the log below.
        Fx.edt(() -> mf.actFile.getSpecByName("Player_1").delete(true));
        // Before the checks only one layer button is enabled; the assertion after the checks
        // expects seven.
        assertTrue(Fx.find(mf.mainPanel.layersP, IconButton.class, b -> b.isEnabled()).size() == 1);
        // Three zones with four respawns each, so zone 3, its flags and respawns z03_01 to z03_04
        // must all be created.
        fx.runChecks(3, 4);
        List<String> log = log(mf);
        for (String added : new String[] { "Player_1", "zone3", "D_flagpole_03", "d_gerflag_03", "d_gbflag_03",
                "d_neutralflag03", "zone3spawn", "z03_01", "z03_04", "_3_Sol_000", "_3_Instr_045", "allied3",
                "zone_disabled3", "axis3" }) {
            assertTrue(log.contains(" > object '" + added + "' added"), added + " in " + log);
        }
        assertEquals(7, Fx.find(mf.mainPanel.layersP, IconButton.class, b -> b.isEnabled()).size());
        // Every dialog is recorded as "title: message", so any error dialog shown during the
        // checks would start with "Error".
        assertTrue(Fx.dialogs.stream().noneMatch(d -> d.startsWith("Error")), Fx.dialogs.toString());
        // Save writes the repaired trees to disk, and the rest of the test reads them back from
        // the mission folder.
        Fx.click(mf.mainPanel, "Save");

        BinFile actors = ProjectAndMissionTest.read(fx.mission.resolve("actors.bin"));
        assertEquals(1, actors.numPlayersObj());
        assertEquals(2, Raw.getZoneNumber(actors.getDefByName("zone3").getChildByType("Raw").getRaw()));
        assertEquals(1, Raw.getZoneOwner(actors.getDefByName("zone3").getChildByType("Raw").getRaw()));
        BinFile scene = ProjectAndMissionTest.read(fx.mission.resolve("scene2.bin"));
        // With four respawns per zone, z03_04 exists in sector zone3spawn and z03_05 does not.
        assertEquals("zone3spawn", scene.getSpecByName("z03_04").getSector());
        assertNull(scene.getSpecByName("z03_05"));
        assertEquals(45f, scene.getSpecByName("_3_Sol_045").getChildByType("Rot").getFloat('Y'), 0.01f);
        File4DS map = new File4DS();
        // The second argument is passed as null, and a true result means the map file was read.
        assertTrue(map.readFile(fx.mission.resolve("map.4ds").toFile(), null));
        Object4DS zone3 = map.getCenter().getChildByName("mapa").getChildByName("zone3");
        assertEquals(3, zone3.numChildren());
        assertEquals("axis3", zone3.getChild(2).getLabel(1));
    }

    @Test
    void surplusZonesAndSoldiersAreDeleted() {
        fx = Fx.withSample();
        MainFrame mf = fx.startWithMission();
        // The sample holds more than one zone and three or more respawns, so asking for one zone
        // and two respawns makes the checks delete zone2 and z01_03 as surplus.
        fx.runChecks(1, 2);
        List<String> log = log(mf);
        assertTrue(log.contains("Deleted high-named object 'zone2'"), log.toString());
        assertTrue(log.contains("Deleted high-named object 'z01_03'"), log.toString());
        assertNull(mf.actFile.getDefByName("zone2"));
        assertNull(mf.sceFile.getSpecByName("D_flagpole_02"));
        assertNull(mf.sceFile.getSpecByName("_1_Sol_045"));
        assertNull(mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone2"));
        // The button removes soldier1 and soldier2 as both spec and def, and exactly one player
        // object must remain.
        Fx.click(mf.mainPanel.checksP, "Delete Soldiers");
        assertTrue(log(mf).containsAll(List.of("Soldier 'soldier1' deleted", "Soldier 'soldier2' deleted")), log(mf).toString());
        assertNull(mf.actFile.getSpecByName("soldier1"));
        assertNull(mf.actFile.getDefByName("soldier2"));
        assertEquals(1, mf.actFile.numPlayersObj());
    }

    @Test
    void autoCheckOnLoadingRepairsOnceTheTreesExist() throws Exception {
        fx = new Fx(true);
        // The last argument turns autocheck on, so loading a project runs the checks without a
        // click on Start.
        fx.writeSettings(fx.maps, fx.maps, fx.missions, false, false, false, false, 0, true);
        // The project asks for one zone and four respawns in mission m1, so the sample's zone2
        // counts as surplus.
        Files.writeString(fx.home.resolve("Saved/one.prj"), "info\tx\nMission subpath \t/m1\nNum zones \t1\n"
                + "Coords \t\nZ-Depth \tfalse\nFlag deltas \t\nShow dummies \ttrue\nCoord adjust \t0#0\nNum resps \t4\n");
        MainFrame mf = fx.start();
        // The path is queued before the click because the watcher answers the file chooser that
        // Load Project opens.
        Fx.answer(fx.home.resolve("Saved/one.prj").toString());
        Fx.click(mf, "Load Project");
        // Four tabs show that the trees were loaded, and the checks have run only after that.
        assertEquals(4, StartAndSettingsTest.tabs(mf));
        assertNull(mf.actFile.getSpecByName("zone2"));
        assertNull(mf.sceFile.getSpecByName("zone2spawn"));
        assertTrue(mf.mainPanel.checksP.checksExecuted);
    }
}
