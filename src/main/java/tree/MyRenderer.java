/*
 * Renders tree rows and gives leaf rows whose MyNode wraps an orphaned BinNode the orphan icon.
 * The icon is loaded once from the system class path; if it is missing, an error prompt is shown
 * and orphanIcon stays null.
 */
package tree;

import ralretec.UP;

import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyRenderer extends DefaultTreeCellRenderer {
	
Icon orphanIcon;


public MyRenderer() {
	URL url = ClassLoader.getSystemResource("GUI/icons/Orphan.gif");
	if (url == null) {
		UP.promptErr("Cannot load GUI/icons/Orphan.gif");
	} else {
		orphanIcon = new ImageIcon(url);
	}
}

@Override
public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {

	super.getTreeCellRendererComponent(
			tree, value, sel,
			expanded, leaf, row,
			hasFocus);
	if (leaf && isOrphan(value)) {
		setIcon(orphanIcon);
	}

	return this;
}

protected boolean isOrphan(Object value) {
	if (value != null) {
		// Casts without checking, so every value in the tree must be a MyNode.
		MyNode node = (MyNode) value;
		
		if (node.getBinNode()!= null) {
			return node.getBinNode().isOrphan();
		}
		
		
	}

	return false;
}
	
}
