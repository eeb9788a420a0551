package GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The calibration fit and its inverse. */
class GMapGridTest {

    Fx fx = Fx.withSample();
    GMapGrid g = fx.start().gmg;

    @AfterEach
    void close() {
        fx.dispose();
    }

    @Test
    void fewerThanTwoActivePairsLeaveTheGridUncalculated() {
        g.addCoord(100, 100, 0, 0);
        assertFalse(g.calculated);
        assertEquals(0, g.cX2pix(5));
        assertEquals(0f, g.pix2cY(5));
        // a second point too close on X gives a Z pair but no X pair
        g.addCoord(105, 300, 5, 50);
        assertFalse(g.calculated);
    }

    @Test
    void fitAveragesThePairsAndItsInverseGivesBackTheGameCoordinates() {
        g.addCoord(100, 200, 0, 100);
        g.addCoord(300, 100, 100, 150);
        g.addCoord(210, 150, 60, 125);
        assertEquals(2.05f, g.scalingX, 0.05f);
        assertEquals(-2f, g.scalingY, 1e-4f);
        assertEquals(30f, g.pix2cX(g.cX2pix(30)), 0.5f);
        assertEquals(120f, g.pix2cY(g.cY2pix(120)), 0.5f);
        // an inactive point takes no part; pairs closer than minPixDistance on an axis are skipped
        g.coords.get(2).active = false;
        g.calculateGrid();
        assertEquals(2f, g.scalingX);
        assertEquals(400, g.cX2pix(50));
        g.coords.get(2).active = true;
        g.coords.get(2).pixX = 310;
        g.coords.get(2).gameX = 104;
        g.calculateGrid();
        assertEquals((2f + 210f / 104) / 2, g.scalingX, 1e-4f);
        assertEquals("100#200#0.0#100.0#A&300#100#100.0#150.0#A&310#150#104.0#125.0#A", g.getCoordsAsLine());
        g.coords.get(0).active = false;
        GMapGrid copy = new GMapGrid(fx.mf);
        copy.setCoords(g.getCoordsAsLine());
        assertEquals(g.getCoordsAsLine(), copy.getCoordsAsLine());
        assertFalse(copy.coords.get(0).active);
    }
}
