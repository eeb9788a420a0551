/*
 * Builds a vertical stack of DisplayPanel editors for the tree node the user selected. Each
 * setMasks method stores the selected MyNode, clears the previous panels, creates one DisplayPanel
 * per shown value, places it at x 10 and the running bottom y, then advances bottom by the height
 * that panel's display method returns. The final bottom plus 100 becomes the preferred height, so
 * an enclosing scroll view can reach the last panel. getSelectedNode returns the node passed to
 * the latest setMasks call.
 */
package tree;

import fileBIN.BinNode;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataPanel extends JPanel {
	
	DisplayPanel d3f;
	MyNode treeNode; /*this is the TreeNode this panel is displaying*/

	
	public DataPanel() {
		super();
		initComponents();		
		// With a null layout nothing resizes the children, so each DisplayPanel must set its own
		// size in a display method before it becomes visible.
		setLayout(null);
	}


	private void initComponents() {
				
	}
	
	
	
	
	/**
	Displays the contents of the bin node inside MyNode treeNode.
	*/
	public void setMasksBin(MyNode treeNode, TreePanel treePanel) {
		
		this.treeNode = treeNode;
		// Clears the panels of the previously selected node so that repeated selections do not
		// pile up.
		this.removeAll();
		
		this.repaint();
		
		BinNode tempNode;
		DisplayPanel tempPanel;
		
		int c,s;
		// Running y position for the next panel: for example, a label panel (80) followed by a
		// position panel (80) places them at 10 and 90, and bottom ends at 170.
		int bottom = 10;
		
		//if spec style
		if (treeNode.getBinNode().id().isSpec()) {
			for (c = 0; c < treeNode.getBinNode().numChildren(); c++) {
				
				tempNode = treeNode.getBinNode().getChild(c);
				
				// Children whose id is not known get no panel and take up no vertical space.
				if (!tempNode.id().isKnown()) {continue;}
				
				//if sector style, jump to sound childnode
				if (tempNode.id().isSpecSector()) {tempNode = tempNode.getChild(0);}
				
				//if sound style
				if (tempNode.id().isSpecSound()) {
					// Each child of the sound node gets its own panel, typed by that child's id.
					for (s = 0; s < tempNode.numChildren(); s++) {
						
						// The panel is added and placed before its kind is tested; the chosen
						// display method then fills it and reports its height.
						tempPanel = new DisplayPanel(this, tempNode.getChild(s), treePanel);
						this.add(tempPanel);			
						tempPanel.setLocation(10, bottom);
						
						if (tempNode.getChild(s).id().isSpecLabel()) {
							bottom += tempPanel.displayString(true);
						} else if (tempNode.getChild(s).id().isSound1() || tempNode.getChild(s).id().isSound3()) {
							bottom += tempPanel.display1Int(true);
						} else if (tempNode.getChild(s).id().isSound2()) {
							bottom += tempPanel.display1Float(true);
						} else if (tempNode.getChild(s).id().isSound4()) {
							bottom += tempPanel.display2Floats(true);
						} else if (tempNode.getChild(s).id().isSound8()) {
							bottom += tempPanel.display4Floats(true);
						} else if (tempNode.getChild(s).id().isSoundB()) {
							bottom += tempPanel.displayString(true);
						} else if (tempNode.getChild(s).id().isSoundA()) {
							bottom += tempPanel.display1Float(true);
						}
						
						
					}				
				} else { //if not sound style
					//spec
					
					tempPanel = new DisplayPanel(this, tempNode, treePanel);
					this.add(tempPanel);			
					tempPanel.setLocation(10, bottom);
					
					// Label, model, sector and lightmap-name nodes are all shown as a single
					// editable string.
					if (tempNode.id().isSpecLabel() || tempNode.id().isSpecModel() || 
						tempNode.id().isSpecSector() || tempNode.id().isSpecLightmapName()) 
					{
						bottom += tempPanel.displayString(true);
					} else if (tempNode.id().isSpecInt()) {
						bottom += tempPanel.display1Int(false); //integers connected to flags, cannot be edited
					} else if (tempNode.id().isSpecRotation()) {
						// Rotation is shown as three Euler angles computed from the node's stored
						// values.
						bottom += tempPanel.displayRotation(true, "X", "Y", "Z");
					}
					
					//handles unlabeled and labeled x,y,z coords
					else if (tempNode.hasNumFloat(3)) {
						// Position and scale get X/Y/Z captions under their fields; other
						// three-float nodes show bare fields.
						if (tempNode.id().isSpecPosition() || tempNode.id().isSpecScale()) {
							bottom += tempPanel.display3Floats(true, "X", "Y", "Z");
						} else {
							bottom += tempPanel.display3Floats(true, null, null, null);
						}
					} 
					
					//nodes holding 6 floats
					else if (tempNode.hasNumFloat(6)) {
						bottom += tempPanel.display6Floats(true);
					}
					
					else {
						// A child matching no branch produces an error dialog naming it, and the
						// loop continues with the next child.
						JOptionPane.showMessageDialog(null, "Unhandled node: " + tempNode.getDesc(), "DataPanel.setMaskBin", JOptionPane.ERROR_MESSAGE);
					}
					
				}
				
			} //end for
		} //end if spec
		
		//if def style
		else if (treeNode.getBinNode().id().isDef()) {
			for (c = 0; c < treeNode.getBinNode().numChildren(); c++) {
				
				tempNode = treeNode.getBinNode().getChild(c);
				
				if (!tempNode.id().isKnown()) {continue;}
				
				tempPanel = new DisplayPanel(this, tempNode, treePanel);
				this.add(tempPanel);			
				tempPanel.setLocation(10, bottom);
				
				if (tempNode.id().isDefInt()) {
					bottom += tempPanel.display1Int(false); //cannot be edited
				} else if (tempNode.id().isDefLabel()) {
					bottom += tempPanel.displayString(false); //labels cannot be edited
					// Called after displayString because addInfo places its marker using the panel
					// height that displayString has just set.
					tempPanel.addInfo("<html><body>This label must match a specification label,<br>change its value in specifications</body></html>");
				}
			}
		}
		
		//if copyright style
		else if (treeNode.getBinNode().id().isCopyright()) {
			
			tempPanel = new DisplayPanel(this, treeNode.getBinNode(), treePanel);
			this.add(tempPanel);			
			tempPanel.setLocation(10, bottom);			
			bottom += tempPanel.display1Int(false);
			
			tempPanel = new DisplayPanel(this, treeNode.getBinNode(), treePanel);
			this.add(tempPanel);			
			tempPanel.setLocation(10, bottom);			
			bottom += tempPanel.displayText(false);
			
			tempPanel = new DisplayPanel(this, treeNode.getBinNode(), treePanel);
			this.add(tempPanel);			
			tempPanel.setLocation(10, bottom);			
			bottom += tempPanel.display1Byte(false);
			
		}
		
		//if camera style
		else if (treeNode.getBinNode().id().isCameraDist() || treeNode.getBinNode().id().isViewDist()) {
			// Camera distance and view distance share this single editable float panel.
			tempPanel = new DisplayPanel(this, treeNode.getBinNode(), treePanel);
			this.add(tempPanel);			
			tempPanel.setLocation(10, bottom);			
			bottom += tempPanel.display1Float(true);
		}
		
		//if clip range style
		else if (treeNode.getBinNode().id().isClipRange()) {
			tempPanel = new DisplayPanel(this, treeNode.getBinNode(), treePanel);
			this.add(tempPanel);			
			tempPanel.setLocation(10, bottom);			
			bottom += tempPanel.display2Floats(true);
		}
		
		// Width is fixed at 400, and the extra 100 leaves blank space below the last panel.
		this.setPreferredSize(new Dimension(400,bottom + 100));		
		this.revalidate();
		this.repaint();
	}
	
	
	
	
	/**
	Displays the contents of the texture inside MyNode treeNode.
	*/
	public void setMasksTex(MyNode treeNode, TreePanel treePanel) {
		
		this.treeNode = treeNode;		
		this.removeAll();		
		this.repaint();
		
		DisplayPanel tempPanel;
		
		int bottom = 10;
		
		// The texture constructor leaves binNode null, so displayString reads the texture's label
		// instead.
		tempPanel = new DisplayPanel(this, treeNode.getTexture(), treePanel, "File Name");
		this.add(tempPanel);			
		tempPanel.setLocation(10, bottom);			
		bottom += tempPanel.displayString(true);
		
		this.setPreferredSize(new Dimension(400,bottom + 100));		
		this.revalidate();
		
	}
	
	
	
	
	/**
	Displays the contents of the object inside MyNode treeNode.
	*/
	public void setMasksObj(MyNode treeNode, TreePanel treePanel) {
		
		this.treeNode = treeNode;
		this.removeAll();
		
		this.repaint();
		
		DisplayPanel tempPanel;
		
		int bottom = 10;
		
		// One panel shows both object labels in two rows and is 120 high.
		tempPanel = new DisplayPanel(this, treeNode.getObject(), treePanel, "Object name");
		this.add(tempPanel);			
		tempPanel.setLocation(10, bottom);			
		bottom += tempPanel.display2String(true);
		
		this.setPreferredSize(new Dimension(400,bottom + 100));		
		this.revalidate();
	}
	
	
	
	
	public MyNode getSelectedNode() {
		return this.treeNode;
	}
	
}
