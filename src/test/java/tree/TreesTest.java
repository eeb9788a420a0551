/*
 * Opens the sample mission before each test, switches to the Trees tab and works the TreePanels
 * found there: trees 0 to 2 hold BinFiles and tree 3, titled Map.4ds, holds the map objects. close
 * disposes the fixture after each test, so every test starts from unedited trees. file reaches a
 * panel's BinFile through its root node, and rightClick makes a node's row visible before taking
 * its bounds, since hidden rows have none.
 */
package tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import GUI.Fx;
import fileBIN.BinFile;
import fileBIN.BinNode;
import vallaTra.FloatTextField;
import vallaTra.IntTextField;

/** The Trees tab. */
class TreesTest {

    Fx fx;
    /**
     * Every TreePanel in the frame, in the order found; the indexes used throughout depend on that
     * order.
     */
    List<TreePanel> trees;

    @BeforeEach
    void open() {
        fx = Fx.withSample();
        fx.startWithMission();
        fx.tab("Trees");
        trees = Fx.find(fx.mf, TreePanel.class, t -> true);
    }

    @AfterEach
    void close() {
        fx.dispose();
    }

    BinFile file(int tree) {
        return trees.get(tree).root.getBinNode().getBinFile();
    }

    void showTree(int index) {
        // Each panel sits in a JTabbedPane, and selecting it shows that tree.
        Fx.edt(() -> ((javax.swing.JTabbedPane) trees.get(index).getParent()).setSelectedComponent(trees.get(index)));
    }

    /** Right-clicks the row of a node, as this platform sends it. */
    void rightClick(TreePanel t, MyNode node) {
        // JTree.getPathBounds returns null for a path that is not shown, so the path is expanded
        // and scrolled to first; the bounds leave the lambda through a one-element array.
        Rectangle[] r = new Rectangle[1];
        Fx.edt(() -> {
            TreePath path = new TreePath(node.getPath());
            t.tree.makeVisible(path);
            t.tree.scrollPathToVisible(path);
            r[0] = t.tree.getPathBounds(path);
        });
        Fx.rightClick(t.tree, (int) r[0].getCenterX(), (int) r[0].getCenterY());
    }

    @Test
    void oneTreePerFileWithOrphansMarkedAndFieldsThatEdit() {
        assertEquals(4, trees.size());
        assertEquals("Map.4ds", ((javax.swing.JTabbedPane) trees.get(3).getParent()).getTitleAt(3));
        // isOrphan must hold for old_lamp01's definition, and the renderer must give its node the
        // orphanIcon, which must itself not be null.
        BinNode orphan = file(1).getDefByName("old_lamp01");
        assertTrue(orphan.isOrphan());
        TreePanel scene = trees.get(1);
        MyRenderer renderer = (MyRenderer) scene.tree.getCellRenderer();
        Fx.edt(() -> assertSame(renderer.orphanIcon, ((JLabel) renderer.getTreeCellRendererComponent(scene.tree,
                orphan.getTreeNode(), false, false, true, 0, false)).getIcon()));
        assertNotNull(renderer.orphanIcon);

        BinNode crate = file(0).getSpecByName("crate1");
        Fx.edt(() -> crate.getTreeNode().requestSelection());
        List<FloatTextField> fields = Fx.find(trees.get(0).dataP, FloatTextField.class, f -> true);
        // Field 0 shows crate1's Pos X, 40.0, and typing 15 writes straight through to the node.
        assertEquals("40.0", fields.get(0).getText());
        Fx.type(fields.get(0), "15");
        assertEquals(15f, crate.getChildByType("Pos").getFloat('X'));
        // a negative number is typed sign first, with no error on the lone sign
        Fx.type(fields.get(0), "-");
        Fx.type(fields.get(0), "-2.5");
        assertEquals(-2.5f, crate.getChildByType("Pos").getFloat('X'));
        Fx.edt(() -> file(2).getSpecByName("amb_wind").getTreeNode().requestSelection());
        IntTextField loop = Fx.find(trees.get(2).dataP, IntTextField.class, f -> true).get(0);
        Fx.type(loop, "-");
        Fx.type(loop, "-3");
        // The loop field's parent DisplayPanel holds the amb_wind node, and the typed -3 lands in
        // its int at index 1.
        assertEquals(-3, ((DisplayPanel) loop.getParent()).getBinNode().getInt(1));
        // Neither the lone minus signs nor the edits may have raised any error dialog.
        assertTrue(Fx.dialogs.stream().noneMatch(d -> d.startsWith("Error")), Fx.dialogs.toString());
    }

    @Test
    void rightClickDuplicatesExportsImportsAndDeletes() throws Exception {
        TreePanel actors = trees.get(0);
        BinFile f = file(0);
        rightClick(actors, f.getSpecByName("crate1").getTreeNode());
        // Duplicate adds both a spec and a definition, named crate1 - dup.0.
        Fx.menu("Duplicate");
        assertNotNull(f.getSpecByName("crate1 - dup.0"));
        assertNotNull(f.getDefByName("crate1 - dup.0"));

        Path out = Files.createDirectories(fx.home.resolve("export"));
        rightClick(actors, f.getSpecByName("crate1").getTreeNode());
        Fx.answer(out.toString());
        // Export writes crate1.dnc and crate1.def into the chosen folder.
        Fx.menu("Export");
        assertTrue(Files.exists(out.resolve("crate1.dnc")) && Files.exists(out.resolve("crate1.def")));

        rightClick(actors, f.getSpecByName("wall1").getTreeNode());
        // Importing the .dnc under the name crate2 adds a spec and a definition with the exported
        // crate's type 9.
        Fx.answer(out.resolve("crate1.dnc").toString(), "crate2");
        Fx.menu("Import");
        assertEquals(9, f.getSpecByName("crate2").getType());
        assertEquals(9, f.getDefByName("crate2").getType());

        rightClick(actors, f.getSpecByName("crate2").getTreeNode());
        Fx.menu("Delete");
        assertNull(f.getSpecByName("crate2"));
        assertNull(f.getDefByName("crate2"));
        // a definition imported on its own keeps its name
        rightClick(actors, f.getSpecByName("crate1").getTreeNode());
        Fx.menu("Delete");
        rightClick(actors, f.getSpecByName("wall1").getTreeNode());
        Fx.answer(out.resolve("crate1.def").toString());
        Fx.menu("Import");
        assertEquals("crate1", f.getDefByName("crate1").getSmartLabel());

        // Ctrl+D on the selected wall1 removes both its spec and its definition, like Delete in
        // the menu.
        Fx.edt(() -> {
            f.getSpecByName("wall1").getTreeNode().requestSelection();
            actors.tree.dispatchEvent(new KeyEvent(actors.tree, KeyEvent.KEY_PRESSED, 0,
                    InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd'));
        });
        assertNull(f.getSpecByName("wall1"));
        assertNull(f.getDefByName("wall1"));
    }

    @Test
    void rightClickDeletesAMapObject() {
        showTree(3);
        TreePanel map = trees.get(3);
        // Child 1 of the map root holds the objects; selectzone is its second child, and after
        // Delete only center remains.
        MyNode objects = (MyNode) map.root.getChildAt(1);
        MyNode selectzone = (MyNode) objects.getChildAt(1);
        assertEquals("selectzone", selectzone.getObject().getLabel(1));
        rightClick(map, selectzone);
        Fx.menu("Delete");
        assertEquals(1, objects.getChildCount());
        assertEquals("center", ((MyNode) objects.getChildAt(0)).getObject().getLabel(1));
    }
}
