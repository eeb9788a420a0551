/*
 * Reads the sample map.4ds, hangs it in a TreePanel on the Swing event thread, and checks
 * byte-exact rewriting, zone deletion and zone swapping on its object tree. Zones sit under the
 * mapa object of the center, each with allied, zone_disabled and axis children at child indexes 0
 * to 2. Each edit is followed by lookups by name, so the tests see how labels, counts and
 * positions change.
 */
package file4DS;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import GUI.Fx;
import tree.TreePanel;

/** map.4ds: round trip, and the zone shift and swap that follow the flag zones. */
class File4DSTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own fixture.
     */
    Fx fx = new Fx(true);

    File4DS inTree() {
        File4DS map = new File4DS();
        assertTrue(map.readFile(fx.mission.resolve("map.4ds").toFile(), null));
        // Built on the event thread, as the Trees tab does; the zone operations below also run
        // there.
        Fx.edt(() -> new TreePanel(null).init4DS(map));
        return map;
    }

    Object4DS mapa(File4DS map) {
        return map.getCenter().getChildByName("mapa");
    }

    @Test
    void writingWhatWasReadGivesTheSameBytes() throws Exception {
        byte[] before = Files.readAllBytes(fx.mission.resolve("map.4ds"));
        File4DS map = inTree();
        // The sample holds 11 objects in all and names map.bmp as its background image.
        assertEquals(11, map.getNumTotalObjects());
        assertEquals("map.bmp", map.getBgImageName());
        map.writeFile();
        assertArrayEquals(before, Files.readAllBytes(fx.mission.resolve("map.4ds")));
        // an axis whose allied is gone is written with its own transform
        Object4DS axis1 = mapa(map).getChildByName("zone1").getChildByName("axis1");
        // Renaming allied1 leaves axis1 without its allied; after rewriting and reading again,
        // axis1 must keep the same X it had before.
        mapa(map).getChildByName("zone1").getChildByName("allied1").setLabel("other1", 1, false);
        map.writeFile();
        File4DS again = new File4DS();
        assertTrue(again.readFile(fx.mission.resolve("map.4ds").toFile(), null));
        assertEquals(11, again.getNumTotalObjects());
        assertEquals(axis1.getPos('X'), mapa(again).getChildByName("zone1").getChildByName("axis1").getPos('X'));
        assertEquals("map.bmp", again.getBgImageName());
    }

    @Test
    void deletingAZoneRenamesTheHigherOneAndItsChildren() {
        File4DS map = inTree();
        Object4DS zone2 = mapa(map).getChildByName("zone2");
        // Deleting zone 1 of 2 drops 4 objects, zone1 and its three children, from 11 to 7, and
        // the old zone2 takes the name zone1 with children renamed to match.
        Fx.edt(() -> map.deleteZoneAndShift(1, 2));
        assertEquals(zone2, mapa(map).getChildByName("zone1"));
        assertNull(mapa(map).getChildByName("zone2"));
        assertEquals("allied1", zone2.getChild(0).getLabel(1));
        assertEquals("zone_disabled1", zone2.getChild(1).getLabel(1));
        assertEquals("axis1", zone2.getChild(2).getLabel(1));
        assertEquals(7, map.getNumTotalObjects());
    }

    @Test
    void swappingZonesSwapsTheirLabelsAndKeepsPositions() {
        File4DS map = inTree();
        Object4DS zone1 = mapa(map).getChildByName("zone1");
        // The swap exchanges labels, not positions: the object read as zone1 before is now zone2
        // with axis2, and the one now named zone1 sits at X 0.075.
        Fx.edt(() -> map.swapZones(1, 2));
        assertEquals("zone2", zone1.getLabel(1));
        assertEquals("axis2", zone1.getChild(2).getLabel(1));
        assertEquals(0.075f, mapa(map).getChildByName("zone1").getPos('X'));
        // Zone index 0 is the one now named zone1; after the move it reads X 0.1 and its allied1
        // child X -0.025, within 1e-6.
        map.setZonePosition(0, 0.1f, 0.02f);
        Object4DS moved = mapa(map).getChildByName("zone1");
        assertEquals(0.1f, moved.getPos('X'));
        assertEquals(-0.025f, moved.getChildByName("allied1").getPos('X'), 1e-6f);
    }
}
