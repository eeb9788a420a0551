/*
 * Drives each map-editing layer of the main panel with synthetic mouse events, typed fields and
 * button clicks through Fx. Each test first calls open, which repairs the sample mission to a
 * given count of zones and respawns and calibrates the map, so Fx.px and Fx.pz turn game
 * coordinates into panel pixels. The tests then read positions, scales, sectors and labels back
 * from the actor, scene and map trees.
 */
package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import file4DS.File4DS;
import file4DS.Object4DS;
import file4DS.PolygonMesh4DS;
import fileBIN.BinNode;
import fileBIN.Raw;
import vallaTra.MyButton;

/** Calibration, mission map, zone areas, flag zones, respawns and actors. */
class MapLayersTest {

    /**
     * Set by open at the start of each test, and disposed by close after it.
     */
    Fx fx;
    MainFrame mf;

    @AfterEach
    void close() {
        fx.dispose();
    }

    /**
     * The checks run first so the zones exist. Calibration comes before any map click so that
     * pixels mean game coordinates. The Main tab is selected last.
     */
    MainFrame open(int zones, int resps) {
        fx = Fx.withSample();
        mf = fx.startWithMission();
        fx.runChecks(zones, resps);
        fx.calibrate();
        fx.tab("Main");
        return mf;
    }

    /**
     * Sends a move, a press, a drag and a release, in the order a real mouse drag delivers them.
     */
    void drag(java.awt.Component c, int x1, int y1, int x2, int y2) {
        Fx.mouse(c, MouseEvent.MOUSE_MOVED, x1, y1, 0);
        Fx.mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
        Fx.mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, 1);
        Fx.mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
    }


    /**
     * Reads one axis of the node's Pos child.
     */
    float pos(BinNode spec, char axis) {
        return spec.getChildByType("Pos").getFloat(axis);
    }

    @Test
    void calibrationFitsClicksToGameCoordinates() {
        open(2, 4);
        GMapGrid g = mf.gmg;
        // With the calibration, game X 30 maps to Fx.px(30) = 60 and game Z 70 to Fx.pz(70) =
        // round((100 - 70) * 2) = 60.
        assertEquals(Fx.px(30), g.cX2pix(30));
        assertEquals(Fx.pz(70), g.cY2pix(70));
        // Moving to pixel (84, 86) makes the status label show the game coordinates 42.0, 57.0.
        Fx.mouse(mf.mainPanel.gMapImageP, MouseEvent.MOUSE_MOVED, Fx.px(42), Fx.pz(57), 0);
        assertEquals(1, Fx.find(mf.mainPanel, JLabel.class, l -> l.getText().equals("coords: 42.0, 57.0")).size());
        // a third, wrong point spoils the fit until it is unticked, then its button removes it
        Fx.mouse(mf.mainPanel.gMapImageP, MouseEvent.MOUSE_RELEASED, Fx.px(50), Fx.pz(50), 1);
        // This point is entered as game (0, 0) but sits at game (50, 50), so the fit moves game X
        // 30 more than four pixels away.
        List<JTextField> f = Fx.find(mf.mainPanel.ctrlCoordsP, JTextField.class, t -> true);
        Fx.edt(() -> {
            f.get(0).setText("0");
            f.get(1).setText("0");
        });
        Fx.click(mf.mainPanel.ctrlCoordsP, "Insert");
        assertTrue(Math.abs(g.cX2pix(30) - Fx.px(30)) > 4);
        // Unticking the third point's checkbox leaves only the two good pairs in the fit, which
        // restores the exact mapping.
        Fx.edt(() -> Fx.find(mf.mainPanel.ctrlCoordsP, JCheckBox.class, c -> true).get(2).doClick(0));
        assertEquals(Fx.px(30), g.cX2pix(30));
        // The point's button is labelled with its game coordinates, and the removal needs the
        // queued OK to confirm.
        Fx.answer("OK");
        Fx.click(mf.mainPanel.ctrlCoordsP, "0.0 | 0.0");
        assertEquals(2, g.coords.size());
        // After the + button, game X 30 lands two pixels further right than before.
        Fx.click(mf.mainPanel, "+");
        assertEquals(Fx.px(30) + 2, g.cX2pix(30));
        // The zoom is applied when the slider reports a mouse release. The preferred width of 300
        // is the 100-pixel-wide sample map image at zoom 3.
        Fx.edt(() -> mf.mainPanel.zoomSlider.setValue(3));
        Fx.mouse(mf.mainPanel.zoomSlider, MouseEvent.MOUSE_RELEASED, 0, 0, 1);
        assertEquals(300, mf.mainPanel.gMapImageP.getPreferredSize().width);
        assertEquals(1500, mf.mainPanel.mMapImageP.pixPerCoord);
    }

    @Test
    void missionMapScaleImageAndImport() throws Exception {
        open(2, 4);
        fx.layer("M-Map");
        MMapPanel m = mf.mainPanel.mMapP;
        // The first text field of the mission-map panel holds the mapa scale, which Set applies.
        Fx.edt(() -> Fx.find(m, JTextField.class, t -> true).get(0).setText("2.5"));
        Fx.click(m, "Set");
        assertEquals(2.5f, mf.mapFile.getMapaScale());
        // A 100x40 image is written into the maps folder so the chooser can select it, and the
        // mission map then reports height 40.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "bmp", fx.maps.resolve("other.bmp").toFile());
        Fx.answer(fx.maps.resolve("other.bmp").toString());
        Fx.click(m, "Select File");
        assertEquals("other.bmp", mf.mapFile.getBgImageName());
        assertTrue(mf.mainPanel.gMapImageP.imageFound);
        assertEquals(40, mf.mainPanel.mMapImageP.bufImage.getHeight());
        // import from another map whose center and mapa scale differ
        Path other = fx.home.resolve("other.4ds");
        Files.copy(fx.mission.resolve("map.4ds"), other);
        File4DS donor = new File4DS();
        donor.readFile(other.toFile(), null);
        donor.getCenter().setPos('X', 3f);
        Object4DS mapa = donor.getCenter().getChildByName("mapa");
        mapa.setLabel("scale4.0", 2, false);
        mapa.setBoundingBox(100f, 101f, 50f, 51f);
        donor.writeFile();
        Fx.answer(other.toString());
        // Import takes the donor's center position and mapa scale, and logs the scale change.
        Fx.click(m, "Import");
        assertEquals(3f, mf.mapFile.getCenter().getPos('X'));
        assertEquals(4f, mf.mapFile.getMapaScale());
        assertTrue(Fx.find(m, JLabel.class, l -> l.getText().equals(" > 'mapa' scale changed")).size() == 1);
        // a Set on the Flag Zones places the map zone inside the imported box
        fx.layer("Flag Zones");
        // Set on the Flag Zones layer places zone1's map object inside the imported box, between
        // 100 and 101 on X.
        Fx.click(mf.mainPanel, "Set");
        float zoneX = mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone1").getPos('X');
        assertTrue(zoneX > 100f && zoneX < 101f, "" + zoneX);
    }

    @Test
    void zoneAreaVertexAndCentreDragWithSnap() {
        open(2, 4);
        fx.layer("BB Areas");
        // Zone 2 is selected, so index 1 of the panel's zone, allied and poly arrays is used.
        Fx.click(mf.mainPanel, "Zone 2");
        MMapImage m = mf.mainPanel.mMapImageP;
        Object4DS zone = m.zone[1], allied = m.allied[1];
        PolygonMesh4DS poly = m.poly[1];
        // Polygon vertices are local, so the test adds these offsets to get world coordinates; on
        // Z it adds the zone's Y and the allied object's Z.
        float ox = zone.getPos('X') + allied.getPos('X'), oz = zone.getPos('Y') + allied.getPos('Z');
        int x = m.cX2pix(poly.vertices.get(5).posX + ox), y = m.cY2pix(poly.vertices.get(5).posZ + oz);
        // Dragging vertex 5 twenty pixels right must leave its local X equal to the new pixel's
        // game X minus the offset.
        drag(m, x, y, x + 20, y);
        assertEquals(m.pix2cX(x + 20) - ox, poly.vertices.get(5).posX, 1e-5f);
        Fx.click(mf.mainPanel.ctrlBBAreasP, "Snap to Grid");
        // Typing goes through the key listeners so that the grid step of 0.05 takes effect.
        Fx.type(mf.mainPanel.ctrlBBAreasP.gridStepT, "0.05");
        x = m.cX2pix(poly.baricenterX + ox);
        y = m.cY2pix(poly.baricenterZ + oz);
        // After dragging the centre by an uneven pixel amount, both world coordinates of the
        // barycenter must be whole multiples of the 0.05 step.
        drag(m, x, y, x + 33, y + 17);
        assertEquals(0f, (poly.baricenterX + ox) / 0.05f - Math.round((poly.baricenterX + ox) / 0.05f), 1e-3f);
        assertEquals(0f, (poly.baricenterZ + oz) / 0.05f - Math.round((poly.baricenterZ + oz) / 0.05f), 1e-3f);
    }

    @Test
    void flagZoneOwnerFieldsAndDragMoveTheFlags() {
        open(2, 4);
        fx.layer("Flag Zones");
        CtrlZoneP z = mf.mainPanel.ctrlZoneP;
        // The first O button sets zone1's owner, which is stored in its Raw block as 1.
        Fx.edt(() -> Fx.find(z, MyButton.class, b -> b.getText().equals("O")).get(0).doClick(0));
        assertEquals(1, Raw.getZoneOwner(mf.actFile.getDefByName("zone1").getChildByType("Raw").getRaw()));
        Fx.edt(() -> {
            // Index 1 is zone 2: the fields give X 60 and scale X 9, and the flag field is set to
            // 2. After Set, the British flag follows X 60 and the flagpole's Z becomes 32.
            z.txText[1].setText("60");
            z.fzText[1].setText("2");
            z.sxText[1].setText("9");
        });
        Fx.click(mf.mainPanel, "Set");
        assertEquals(60f, pos(mf.actFile.getSpecByName("zone2"), 'X'));
        assertEquals(9f, mf.actFile.getSpecByName("zone2").getChildByType("Scal").getFloat('X'));
        assertEquals(60f, pos(mf.sceFile.getSpecByName("d_gbflag_02"), 'X'));
        assertEquals(32f, pos(mf.sceFile.getSpecByName("D_flagpole_02"), 'Z'));
        Object4DS mapZone = mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone2");
        float mapX = mapZone.getPos('X');
        // Dragging from game (30, 70) to (40, 75) grabs zone 1 and moves the zone together with
        // its flags.
        drag(mf.mainPanel.gMapImageP, Fx.px(30), Fx.pz(70), Fx.px(40), Fx.pz(75));
        assertEquals(40f, pos(mf.actFile.getSpecByName("zone1"), 'X'), 0.6f);
        assertEquals(40f, pos(mf.sceFile.getSpecByName("d_neutralflag01"), 'X'), 0.6f);
        assertEquals(75f, pos(mf.sceFile.getSpecByName("d_gerflag_01"), 'Z'), 0.6f);
        // The drag also moves zone1's map object, so its X now differs from zone 2's map X read
        // before the drag.
        assertTrue(mapX != mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone1").getPos('X'));
    }

    @Test
    void rightClickOnAZoneSwapsChangesSectorAndDeletes() {
        // Three zones and sixteen respawns, so zone 3 and respawns up to z01_16 exist.
        open(3, 16);
        fx.layer("Flag Zones");
        GMapImage map = mf.mainPanel.gMapImageP;
        Object4DS mapZone2 = mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone2");
        // The pointer is moved over the zone before the right click, as a user would do, and the
        // swap target is answered from the queue.
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(30), Fx.pz(70), 0);
        Fx.rightClick(map, Fx.px(30), Fx.pz(70));
        Fx.answer("zone2");
        Fx.menu("Swap");
        // After the swap, zone1 and its flagpole sit where zone 2 was (X 70). Respawn z01_16 is in
        // sector zone1spawn, and the map object found as zone2 now has the label zone1.
        assertEquals(70f, pos(mf.actFile.getSpecByName("zone1"), 'X'));
        assertEquals(70f, pos(mf.sceFile.getSpecByName("D_flagpole_01"), 'X'));
        assertEquals("zone1spawn", mf.sceFile.getSpecByName("z01_16").getSector());
        assertEquals("zone1", mapZone2.getLabel(1));

        // After the swap, the zone at game (70, 30) is zone 1, so its British flag takes the new
        // sector.
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(70), Fx.pz(30), 0);
        Fx.rightClick(map, Fx.px(70), Fx.pz(30));
        Fx.answer("sector9");
        Fx.menu("Change sector");
        assertEquals("sector9", mf.sceFile.getSpecByName("d_gbflag_01").getSector());
        // zone 3 comes from the Library templates, whose sectors change too
        float x3 = pos(mf.actFile.getSpecByName("zone3"), 'X'), z3 = pos(mf.actFile.getSpecByName("zone3"), 'Z');
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(x3), Fx.pz(z3), 0);
        Fx.rightClick(map, Fx.px(x3), Fx.pz(z3));
        Fx.answer("sectorA");
        Fx.menu("Change sector");
        for (String s : new String[] { "D_flagpole_03", "d_gerflag_03", "d_gbflag_03", "d_neutralflag03", "_3_Sol_000", "_3_Instr_315" })
            assertEquals("sectorA", mf.sceFile.getSpecByName(s).getSector(), s);

        // Deleting zone 1 with Yes leaves two zones. The former zone 2 becomes zone1 at X 30,
        // zone3 disappears, and the map object keeps the label zone1.
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(70), Fx.pz(30), 0);
        Fx.rightClick(map, Fx.px(70), Fx.pz(30));
        Fx.answer("Yes");
        Fx.menu("Delete");
        assertEquals(2, mf.mainPanel.checksP.getActualNumberOfZones());
        assertEquals(30f, pos(mf.actFile.getSpecByName("zone1"), 'X'));
        assertNull(mf.actFile.getSpecByName("zone3"));
        assertEquals(30f, pos(mf.sceFile.getSpecByName("D_flagpole_01"), 'X'));
        assertEquals("zone1", mapZone2.getLabel(1));
    }

    @Test
    void respawnsEditDragAndBurst() {
        open(2, 4);
        fx.layer("Respawns");
        // Zone 2 is selected, so the first respawn row is z02_01 and index 1 of the fields is
        // z02_02.
        Fx.click(mf.mainPanel, "Zone 2");
        CtrlRespawnsP r = mf.mainPanel.ctrlRespP;
        assertEquals("z02_01", r.respStrL[0].getText());
        Fx.edt(() -> r.zText[1].setText("12.5"));
        Fx.click(mf.mainPanel, "Set");
        assertEquals(12.5f, pos(mf.sceFile.getSpecByName("z02_02"), 'Z'));
        // z02_01 starts at game (66, 26), and dragging it to (50, 20) moves its X to 50.
        drag(mf.mainPanel.gMapImageP, Fx.px(66), Fx.pz(26), Fx.px(50), Fx.pz(20));
        assertEquals(50f, pos(mf.sceFile.getSpecByName("z02_01"), 'X'), 0.6f);
        // The first field still showing 0.0 is set to 5, and every respawn placed in burst mode
        // takes it as its Y.
        Fx.edt(() -> Fx.find(r, JTextField.class, t -> t.getText().equals("0.0")).get(0).setText("5"));
        Fx.click(r, "Burst");
        // In burst mode each click places the next respawn, so z02_01 to z02_04 land at X 10, 20,
        // 30 and 40 on Z 50. Burst mode ends after the last one.
        for (int i = 1; i <= 4; i++) {
            Fx.mouse(mf.mainPanel.gMapImageP, MouseEvent.MOUSE_PRESSED, Fx.px(10 * i), Fx.pz(50), 1);
            Fx.mouse(mf.mainPanel.gMapImageP, MouseEvent.MOUSE_RELEASED, Fx.px(10 * i), Fx.pz(50), 1);
        }
        for (int i = 1; i <= 4; i++) {
            BinNode p = mf.sceFile.getSpecByName("z02_0" + i);
            assertEquals(10f * i, pos(p, 'X'), 0.6f);
            assertEquals(5f, pos(p, 'Y'));
        }
        assertFalse(r.isBurst);
    }

    @Test
    void actorsInsertDragEditRenameAndRemove() {
        open(2, 4);
        fx.layer("Actors");
        ListActorsP list = mf.mainPanel.listActorsP;
        GMapImage map = mf.mainPanel.gMapImageP;
        // The first type button fills the palette with crate01 and wall01.
        Fx.edt(() -> list.typeB[0].doClick(0));
        assertEquals(List.of("crate01", "wall01"), List.of(list.defs.get(0).fileName, list.defs.get(1).fileName));
        // a right click on the map or on the palette cancels a pending insertion
        Fx.edt(() -> list.defB[0].doClick(0));
        Fx.rightClick(map, Fx.px(20), Fx.pz(20));
        assertEquals(-1, list.insertingIdx);
        Fx.edt(() -> list.defB[0].doClick(0));
        Fx.rightClick(list, 250, 50);
        assertEquals(-1, list.insertingIdx);
        Fx.edt(() -> list.defB[0].doClick(0));
        // The pointer is moved before the release, which inserts the object there under the name
        // queued for the prompt.
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(20), Fx.pz(20), 0);
        Fx.answer("box9");
        Fx.mouse(map, MouseEvent.MOUSE_RELEASED, Fx.px(20), Fx.pz(20), 1);
        BinNode box = mf.actFile.getSpecByName("box9");
        assertEquals(20f, pos(box, 'X'), 0.6f);
        assertEquals(9, mf.actFile.getDefByName("box9").getType());

        // A wall takes two clicks: (10, 40) to (30, 60) gives centre (20, 50), length sqrt(20² +
        // 20²) = sqrt(800) as scale X, and a Y rotation of 45.
        Fx.edt(() -> list.defB[1].doClick(0));
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(10), Fx.pz(40), 0);
        Fx.mouse(map, MouseEvent.MOUSE_RELEASED, Fx.px(10), Fx.pz(40), 1);
        Fx.mouse(map, MouseEvent.MOUSE_MOVED, Fx.px(30), Fx.pz(60), 0);
        Fx.answer("fence");
        Fx.mouse(map, MouseEvent.MOUSE_RELEASED, Fx.px(30), Fx.pz(60), 1);
        BinNode wall = mf.actFile.getSpecByName("fence");
        assertEquals(20f, pos(wall, 'X'), 0.6f);
        assertEquals(50f, pos(wall, 'Z'), 0.6f);
        assertEquals(Math.sqrt(800), wall.getChildByType("Scal").getFloat('X'), 0.6f);
        assertEquals(45f, wall.getChildByType("Rot").getFloat('Y'), 1f);

        CtrlActorsP a = mf.mainPanel.ctrlActorsP;
        // Dragging the box from game Z 20 to 26 moves it, and its row index in the actors panel
        // selects the fields to edit.
        drag(map, Fx.px(20), Fx.pz(20), Fx.px(24), Fx.pz(26));
        assertEquals(26f, pos(box, 'Z'), 0.6f);
        int i = a.actors.indexOf(box);
        Fx.edt(() -> {
            a.tyText[i].setText("7");
            a.ryText[i].setText("90");
        });
        Fx.click(mf.mainPanel, "Set");
        assertEquals(7f, pos(box, 'Y'));
        assertEquals(90f, box.getChildByType("Rot").getFloat('Y'), 0.01f);
        // Rename and remove answer their prompts from the queue, and removal deletes both the spec
        // and the def.
        Fx.answer("box10");
        Fx.edt(() -> a.renameB[i].doClick(0));
        assertEquals("box10", mf.actFile.getDefByName("box10").getSmartLabel());
        Fx.answer("Yes");
        Fx.edt(() -> a.removeB[i].doClick(0));
        assertNull(mf.actFile.getSpecByName("box10"));
        assertNull(mf.actFile.getDefByName("box10"));
    }
}
