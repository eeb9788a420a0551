/*
 * Builds a fresh popup menu for one MyNode on each show call and offers only the actions that fit
 * the node's kind. The actions call into the node's BinNode, its bin file or its object.
 */
package tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TreeFloatingMenu {
	
	MyNode treeNode;
	
	
	public TreeFloatingMenu(MyNode node) {
		treeNode = node;
	}

	
	public void show(Component component, int x, int y) {

		JPopupMenu jm = new JPopupMenu();
		
		JMenuItem itemDel = new JMenuItem("Delete");
		itemDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				treeNode.getBinNode().delete(true);
			}
		});
		
		JMenuItem itemDup = new JMenuItem("Duplicate");
		itemDup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				treeNode.getBinNode().duplicate(null);
			}
		});
		
		JMenuItem itemExp = new JMenuItem("Export");
		itemExp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				treeNode.getBinNode().export(null);
			}
		});
		
		JMenuItem itemImp = new JMenuItem("Import");
		itemImp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				treeNode.getBinNode().getBinFile().importNodesFromFile(null, null);
			}
		});
		
		JMenuItem itemDel4ds = new JMenuItem("Delete");
		itemDel4ds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				treeNode.getObject().delete();
			}
		});
		

		// Spec and def nodes get Delete and Export, only spec nodes get Duplicate, and every bin
		// node gets Import; object nodes get the 4ds Delete.
		if (treeNode.getBinNode() != null) {
			
			if (treeNode.getBinNode().id().isSpec() || treeNode.getBinNode().id().isDef()) {
				jm.add(itemDel);
			}
			
			if (treeNode.getBinNode().id().isSpec()) {
				jm.add(itemDup);
			}
			
			if (treeNode.getBinNode().id().isSpec() || treeNode.getBinNode().id().isDef()) {
				jm.add(itemExp);
			}
			
			jm.add(itemImp);
		}
		
		if (treeNode.getObject() != null) {
			jm.add(itemDel4ds);
		}
		
		// If the node holds neither a bin node nor an object, an empty menu is shown.
		jm.show(component, x, y);
		
	}
	
	
}
