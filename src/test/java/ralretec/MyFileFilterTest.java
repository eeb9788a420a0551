/*
 * Checks each MyFileFilter letter against sample names: every filter accepts a directory and its
 * own extensions in any letter case, and rejects a different extension, a name without a dot, a
 * name with nothing before the dot, and a name ending in a dot. Letter X accepts any name, while
 * an unknown letter such as Q accepts no plain file and describes itself as Unknown filter.
 */
package ralretec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The file choosers' filters. */
class MyFileFilterTest {

    @Test
    void eachFilterAcceptsItsExtensionsAnyCaseAndFoldersAlways() {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        String[][] cases = { { "I", "a.BMP", "b.tga" }, { "J", "z.Jpg" }, { "D", "t.DNC", "t.def" }, { "4", "map.4ds" },
                { "P", "p1.prj" } };
        for (String[] c : cases) {
            MyFileFilter f = new MyFileFilter(c[0].charAt(0));
            assertTrue(f.accept(dir));
            for (int i = 1; i < c.length; i++) {
                assertTrue(f.accept(new File(c[i])), c[0] + " " + c[i]);
            }
            assertFalse(f.accept(new File("x.png")), c[0]);
            // bmp has no dot, .prj has nothing before its dot and a.jpg. ends with one; every
            // filter must refuse all three.
            assertFalse(f.accept(new File("bmp")), c[0]);
            assertFalse(f.accept(new File(".prj")), c[0]);
            assertFalse(f.accept(new File("a.jpg.")), c[0]);
        }
        // J and D report the descriptions Images and Specs and Defs.
        assertTrue(new MyFileFilter('X').accept(new File("anything")));
        assertFalse(new MyFileFilter('Q').accept(new File("a.bmp")));
        assertEquals("Images", new MyFileFilter('J').getDescription());
        assertEquals("Specs and Defs", new MyFileFilter('D').getDescription());
        assertEquals("Unknown filter", new MyFileFilter('Q').getDescription());
    }
}
