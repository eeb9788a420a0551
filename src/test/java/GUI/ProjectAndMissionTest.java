/*
 * Drives the main window through project and mission workflows and checks what lands on disk: the
 * .prj text a project is saved to and reloaded from, the back-up folder and .txt logs made when a
 * mission opens, the refusal of bad mission folders, saving with sounds.bin absent, respawn values
 * written to scene2.bin, and heights read from a z-depth image. Every test assigns fx as its first
 * step, and close disposes it after the test, so a failure before that assignment would surface as
 * an error in close instead. Files are checked by reading them back, as text lines or through a
 * fresh BinFile.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import fileBIN.BinFile;
import fileBIN.BinNode;

/** Project files, opening and saving a mission, the z-depth image. */
class ProjectAndMissionTest {

    /**
     * Fixture of the running test; the project test also disposes it itself between windows so
     * that each new window starts from what is on disk.
     */
    Fx fx;

    @AfterEach
    void close() {
        fx.dispose();
    }

    /**
     * Parses a file from disk with a new BinFile and fails the test at once when readFile returns
     * false, so callers only continue with a file that parsed.
     */
    static BinFile read(Path file) {
        BinFile f = new BinFile();
        assertTrue(f.readFile(file.toFile(), null, 0));
        return f;
    }


    /** A grey JPG of the sample map's size, for the z-depth image. */
    Path greyJpg(int grey) throws Exception {
        // Every pixel gets the same grey, so any point on the map reads one value; the z-depth
        // test uses 100 here in its expected height of 0.5 * 100 + 2.
        BufferedImage img = new BufferedImage(100, 75, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(grey, grey, grey));
        g.fillRect(0, 0, 100, 75);
        // Always the same name under fx.home, so a second call in one test overwrites the first
        // image.
        Path p = fx.home.resolve("depth.jpg");
        ImageIO.write(img, "jpg", p.toFile());
        return p;
    }

    /**
     * Returns all text fields of the project panel in the order found; the tests treat index 0 as
     * the number saved first on the Z-Depth row and read back as gmg.zR (0.5), and index 1 as the
     * second number (2).
     */
    List<JTextField> zdepthFields() {
        return Fx.find(fx.mf.projectPanel, JTextField.class, t -> true);
    }

    @Test
    void projectSavedAndLoadedRestoresItsValuesAndReloadsTheMission() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.startWithMission();
        // saved right after setting the mission folder, it records the respawn count shown
        Fx.click(mf, "Save Project");
        // Saved before any checks run, the row reads 16; after runChecks(2, 4) the later saves
        // record Num resps 4 instead.
        assertTrue(Files.readAllLines(fx.home.resolve("Saved/p1.prj")).contains("Num resps \t16"));
        // The 2 and 4 reappear as Num zones 2 and Num resps 4 in the saved file and as the zone
        // and respawn counts after the reload.
        fx.runChecks(2, 4);
        fx.calibrate();
        Fx.answer(greyJpg(100).toString());
        Fx.click(mf, "Set Z-Depth Image");
        // The saved row Z-Depth true 0.5 2 shows field 0 first and field 1 second, whatever order
        // they are filled in.
        Fx.edt(() -> zdepthFields().get(1).setText("2"));
        Fx.type(zdepthFields().get(0), "0.5");
        fx.layer("Flag Zones");
        // The value typed here ends up as deltas.get(1).X after reload and as the second
        // &-separated entry of Flag deltas, 1.5#0.0#0.0.
        Fx.edt(() -> mf.mainPanel.ctrlZoneP.fxText[1].setText("1.5"));
        Fx.click(mf.mainPanel, "Set");
        // One toggle before saving; the project then records Show dummies false and the toggle
        // comes back unselected after loading.
        Fx.click(mf.mainPanel.ctrlRespP, "show dummies");
        Fx.click(mf.mainPanel, "+");
        Fx.click(mf, "Save");
        Fx.click(mf, "Save Project");
        Fx.answer("p2");
        Fx.click(mf, "Save as...");
        // The project saved by Save Project as p1 and the copy made by Save as... as p2 must
        // contain the same lines.
        assertEquals(Files.readAllLines(fx.home.resolve("Saved/p1.prj")), Files.readAllLines(fx.home.resolve("Saved/p2.prj")));
        // The loader relies on this row order, as the info row states; Coords holds two zones
        // split by &, each as four #-separated values and a letter, and Coord adjust 1#0 comes
        // back as gmg.adjX == 1.
        assertEquals(List.of("info\tLabels are for reference purpose only. Order of these entries is relevant!",
                "Mission subpath \t/m1", "Num zones \t2", "Coords \t10#10#10.0#90.0#A&90#60#90.0#40.0#A",
                "Z-Depth \ttrue\t0.5\t2", "Flag deltas \t0.0#0.0#0.0&1.5#0.0#0.0", "Show dummies \tfalse",
                "Coord adjust \t1#0", "Num resps \t4"), Files.readAllLines(fx.home.resolve("Saved/p2.prj")));
        // Disposing the first window before starting another from the same home means everything
        // checked after the load below must have come from p2.prj.
        fx.dispose();

        // Kept both to compare with the re-save and to rewrite its row 4 for the third start.
        List<String> p2 = Files.readAllLines(fx.home.resolve("Saved/p2.prj"));
        MainFrame again = fx.start();
        Fx.answer(fx.home.resolve("Saved/p2.prj").toString());
        Fx.click(again, "Load Project");
        // Loading alone brings the window to 4 tabs, the same count the first window reached only
        // after its checks.
        assertEquals(4, StartAndSettingsTest.tabs(again));
        assertEquals(2, again.gmg.coords.size());
        assertEquals(1, again.gmg.adjX);
        assertEquals("0.5", zdepthFields().get(0).getText());
        assertEquals(0.5f, again.gmg.zR);
        assertEquals(1.5f, again.mainPanel.ctrlZoneP.deltas.get(1).X);
        assertFalse(again.mainPanel.ctrlRespP.dummyToggleB.isSelected());
        assertEquals(2, again.mainPanel.checksP.getActualNumberOfZones());
        assertEquals(4, again.mainPanel.checksP.getActualNumberOfResps());
        assertTrue(again.mainPanel.gMapImageP.imageFound);
        assertTrue(again.gmg.zDepth);
        // The only dialog recorded during the load is the chooser for p2.prj, so the load raised
        // no error or question.
        assertEquals(List.of("Chooser: " + fx.home.resolve("Saved/p2.prj")), Fx.dialogs);
        // saved again before the Flag Zones are shown, it keeps every row
        Fx.click(again, "Save Project");
        // Re-saving right after the load must reproduce p2.prj line for line.
        assertEquals(p2, Files.readAllLines(fx.home.resolve("Saved/p2.prj")));
        fx.dispose();

        // a z-depth image saved before R and Q were typed loads too
        p2.set(4, "Z-Depth \ttrue\t\t");
        Files.write(fx.home.resolve("Saved/p2.prj"), p2);
        MainFrame third = fx.start();
        Fx.answer(fx.home.resolve("Saved/p2.prj").toString());
        Fx.click(third, "Load Project");
        assertEquals(4, StartAndSettingsTest.tabs(third));
    }

    @Test
    void openingAMissionBacksUpLogsAndOrders() throws Exception {
        // The settings chosen here lead to a back-up folder, .txt logs and a reordered specs block
        // when the mission opens, all checked below.
        fx = new Fx(true);
        fx.writeSettings(fx.maps, fx.maps, fx.missions, true, false, false, true, 1, false);
        MainFrame mf = fx.startWithMission();
        assertEquals(4, StartAndSettingsTest.tabs(mf));
        File[] backups = fx.mission.resolve("Back-ups").toFile().listFiles();
        assertEquals(1, backups.length);
        // The back-up folder name must be a timestamp of four digits, then pairs of two digits,
        // with a dash between the date pairs and the time pairs and spaces elsewhere.
        assertTrue(backups[0].getName().matches("\\d{4} \\d\\d \\d\\d - \\d\\d \\d\\d"), backups[0].getName());
        for (String f : new String[] { "actors.bin", "scene2.bin", "sounds.bin", "map.4ds" }) {
            assertTrue(Files.exists(fx.mission.resolve(f + ".txt")), f);
            // Files.mismatch returns -1 only when both files hold identical bytes, so each of the
            // four back-ups must be an exact copy of the mission file.
            assertEquals(-1, Files.mismatch(fx.mission.resolve(f), backups[0].toPath().resolve(f)), f);
        }
        // With ordering on loading, zone1 comes first in the specs block, crate1 third and wall1
        // seventh.
        BinNode specs = mf.actFile.getSpecsBlock();
        assertEquals("zone1", specs.getChild(0).getSmartLabel());
        assertEquals("crate1", specs.getChild(2).getSmartLabel());
        assertEquals("wall1", specs.getChild(6).getSmartLabel());
    }

    @Test
    void missionFolderOutsideTheMissionsOrWithoutItsFilesIsRefused() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.start();
        Fx.answer("p1");
        Fx.click(mf, "Create New Project");
        // fx.maps lies outside fx.missions and gives the first error; the empty folder inside
        // missions gives the second, and neither opens the mission.
        Fx.answer(fx.maps.toString());
        Fx.click(mf, "Set Mission Folder");
        Files.createDirectories(fx.missions.resolve("empty"));
        Fx.answer(fx.missions.resolve("empty").toString());
        Fx.click(mf, "Set Mission Folder");
        assertEquals(List.of("Error: This folder must be inside the MISSIONS folder\nset in 'Generals' tab",
                "Error: The directory choosen does not cointains\nall the files needed by the editor"),
                Fx.dialogs.stream().filter(d -> d.startsWith("Error")).collect(java.util.stream.Collectors.toList()));
        // Both refusals leave the window at the 2 tabs it showed after start.
        assertEquals(2, StartAndSettingsTest.tabs(mf));
        // a project file that cannot be written says so
        Files.createDirectories(fx.home.resolve("Saved/p1.prj"));
        Fx.click(mf, "Save Project");
        assertTrue(Fx.dialogs.contains("Error: Cannot save project: " + fx.home.resolve("Saved/p1.prj")), Fx.dialogs.toString());
    }

    @Test
    void missionWithoutSoundsOpensAndSaves() throws Exception {
        fx = Fx.withSample();
        // With sounds.bin gone, opening reports exactly one File not found error yet still reaches
        // 4 tabs, souFile stays null and Save! does not create the file again.
        Files.delete(fx.mission.resolve("sounds.bin"));
        MainFrame mf = fx.startWithMission();
        assertEquals(4, StartAndSettingsTest.tabs(mf));
        assertEquals(1, Fx.dialogs.stream().filter(d -> d.startsWith("Error: File not found")).count(), Fx.dialogs.toString());
        assertNull(mf.souFile);
        Fx.click(mf, "Save!");
        assertFalse(Files.exists(fx.mission.resolve("sounds.bin")));
    }

    @Test
    void saveWritesTheFilesAndPutsTheDummiesOnTheRespawns() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.startWithMission();
        fx.runChecks(2, 4);
        fx.layer("Respawns");
        CtrlRespawnsP resp = mf.mainPanel.ctrlRespP;
        // After Set and Save, row 0's X and Y appear on both z01_01 and _1_Sol_000, and row 3's Z
        // on _1_Instr_045.
        Fx.edt(() -> {
            resp.xText[0].setText("11.5");
            resp.yText[0].setText("3.25");
            resp.zText[3].setText("77");
        });
        Fx.click(mf.mainPanel, "Set");
        Fx.click(mf.mainPanel, "Save");
        BinFile scene = read(fx.mission.resolve("scene2.bin"));
        BinNode sol = scene.getSpecByName("_1_Sol_000").getChildByType("Pos");
        assertEquals(11.5f, sol.getFloat('X'));
        assertEquals(3.25f, sol.getFloat('Y'));
        assertEquals(77f, scene.getSpecByName("_1_Instr_045").getChildByType("Pos").getFloat('Z'));
        assertEquals(11.5f, scene.getSpecByName("z01_01").getChildByType("Pos").getFloat('X'));
        // Saving respawn edits leaves actors.bin with its 2 zones.
        assertEquals(2, read(fx.mission.resolve("actors.bin")).numZonesObj());
        Fx.click(mf.mainPanel.ctrlRespP, "show dummies");
        Fx.click(mf, "Save!");
        // With show dummies toggled, Save! keeps _1_Sol_000's X at 11.5 but writes its Y as -100.
        sol = read(fx.mission.resolve("scene2.bin")).getSpecByName("_1_Sol_000").getChildByType("Pos");
        assertEquals(11.5f, sol.getFloat('X'));
        assertEquals(-100f, sol.getFloat('Y'));
        // a mission folder moved away since it was opened: Save says so
        Files.move(fx.mission, fx.missions.resolve("moved"));
        // Moving the mission folder after opening makes the next Save! fail on actors.bin, and the
        // error names the old path.
        Fx.click(mf, "Save!");
        assertTrue(Fx.dialogs.contains("Error: Cannot write " + fx.mission.resolve("actors.bin")), Fx.dialogs.toString());
    }

    @Test
    void zDepthImageIsCopiedAndGivesHeightsOnGround() throws Exception {
        fx = Fx.withSample();
        MainFrame mf = fx.startWithMission();
        fx.runChecks(2, 4);
        fx.calibrate();
        Fx.answer(greyJpg(100).toString());
        Fx.click(mf, "Set Z-Depth Image");
        // Setting the image copies it next to the project as Saved/p1.prj.jpg.
        assertTrue(Files.exists(fx.home.resolve("Saved/p1.prj.jpg")));
        Fx.edt(() -> zdepthFields().get(1).setText("2"));
        Fx.type(zdepthFields().get(0), "0.5");
        fx.layer("Respawns");
        Fx.click(mf.mainPanel, "z-Depth");
        Fx.click(mf.mainPanel, "On Ground");
        assertTrue(mf.mainPanel.onGroundTB.isSelected());
        GMapImage map = mf.mainPanel.gMapImageP;
        // drag respawn 1 of zone 1, at game (26, 66), to (40, 50)
        Fx.mouse(map, MouseEvent.MOUSE_PRESSED, Fx.px(26), Fx.pz(66), 1);
        Fx.mouse(map, MouseEvent.MOUSE_DRAGGED, Fx.px(40), Fx.pz(50), 1);
        Fx.mouse(map, MouseEvent.MOUSE_RELEASED, Fx.px(40), Fx.pz(50), 1);
        // The drag must move z01_01 to within 0.6 of the drop point in X and Z.
        BinNode pos = mf.sceFile.getSpecByName("z01_01").getChildByType("Pos");
        assertEquals(40f, pos.getFloat('X'), 0.6f);
        assertEquals(50f, pos.getFloat('Z'), 0.6f);
        // Y is expected at 0.5 * 100 + 2 = 52, field 0 times the grey level plus field 1; the
        // tolerance of 1 allows for JPEG compression shifting the grey slightly.
        assertEquals(0.5f * 100 + 2, pos.getFloat('Y'), 1f);
    }
}
