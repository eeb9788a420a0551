package tree;

import file4DS.Object4DS;
import file4DS.Texture4DS;

import fileBIN.BinNode;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
H2R version of default mutable tree node.
Adds representation of bin node to default mutable tree node.
*/

public class MyNode extends DefaultMutableTreeNode {
	
	TreePanel treeP;
	BinNode binNode; //when this object represents a node from the bin file
	Texture4DS texture; //when this object represents a texture
	Object4DS object; //when this object represents a named object in the 4ds file
	/**
	 * Stays 0 until setType is called. It is the value indexOfType matches on.
	 */
	int type; 
	ArrayList<Integer> typeList;
	
	
	/**
	creates the root of the tree you're watching
	*/
	public MyNode(String name, TreePanel treeP) {
		super(name);
		this.treeP = treeP;
		this.binNode = null;
		this.texture = null;
		this.object = null;
	}
	
	
	/**
	creates a child of a bin file for the tree you're watching
	*/
	public MyNode(String name, BinNode binNode, TreePanel treeP) {
		super(name);
		this.treeP = treeP;
		this.binNode = binNode;
		this.texture = null;
		this.object = null;
	}
	
	
	/**
	creates a node from a bin file without a user object
	*/
	public MyNode(BinNode binNode, TreePanel treeP) {
		// No super(name), so the user object is null.
		this.treeP = treeP;
		this.binNode = binNode;
		this.texture = null;
		this.object = null;
	}
	
	
	/**
	creates a child of a 4ds file for the tree you're watching
	*/
	public MyNode(String name, Texture4DS texture, TreePanel treeP) {
		super(name);
		this.treeP = treeP;
		this.binNode = null;
		this.texture = texture;
		this.object = null;
	}
	
	
	/**
	creates a child of a 4ds file for the tree you're watching
	*/
	public MyNode(String name, Object4DS object, TreePanel treeP) {
		super(name);
		this.treeP = treeP;
		this.binNode = null;
		this.texture = null;
		this.object = object;
	}
	
	
	public TreePanel getTreePanel() {
		return this.treeP;
	}
	
	
	public BinNode getBinNode() {
		return this.binNode;
	}
	
	
	public Texture4DS getTexture() {
		return this.texture;
	}
	
	
	public Object4DS getObject() {
		return this.object;
	}
	
	
	public void requestSelection() {
		// Needs treeP set; selects this node's full path from the root in the panel's tree.
		this.treeP.tree.setSelectionPath(new TreePath(getPath()));
	}
	
	
	/**
	 * Returns the first child whose type equals the argument, or null. Every child must be a
	 * MyNode, or the cast fails.
	 */
	public MyNode indexOfType(int type) {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (((MyNode)this.getChildAt(i)).type == type) {
				return (MyNode)this.getChildAt(i);
			}
		}
		return null;
	}
	
	
	public void setType(int value) {
		this.type = value;
	}
	
}
