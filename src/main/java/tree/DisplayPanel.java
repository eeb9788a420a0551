/*
 * Shows the values of one BinNode, texture or object as text fields inside a titled box, for
 * DataPanel to stack. A constructor picks the source and the border title, then the caller runs a
 * display method. Each display method clears the panel, builds fields for the values, sizes the
 * panel and returns its height, so DataPanel knows where to place the next panel. The fields
 * receive this panel as their parent, and the getters expose its source, DataPanel and TreePanel.
 */
package tree;

import nordeLin.DT;

import file4DS.Object4DS;
import file4DS.Texture4DS;

import fileBIN.BinDecode;
import fileBIN.BinNode;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import vallaTra.ByteTextField;
import vallaTra.FloatTextField;
import vallaTra.IntTextField;
import vallaTra.StringTextField;
import vallaTra.TextAreaField;

public class DisplayPanel extends JPanel {
	
	/**
	 * Each constructor sets exactly one of binNode, texture and object; the other two stay null,
	 * so a display method must match the source it reads.
	 */
	BinNode binNode;
	Texture4DS texture;
	Object4DS object;
	DataPanel dataP;
	TreePanel treePanel;
	
	/**
	 * Hold the fields built by the latest display call; a later display call replaces them.
	 */
	FloatTextField float1;
	FloatTextField float2;
	FloatTextField float3;
	FloatTextField float4;
	FloatTextField float5;
	FloatTextField float6;
	IntTextField int1;
	ByteTextField byte1;
	StringTextField string1;
	StringTextField string2;
	TextAreaField text1;
	
	
	public DisplayPanel(DataPanel dataP, BinNode binNode, TreePanel treePanel) {
		super();
		initComponents();		
		this.dataP = dataP;
		this.binNode = binNode;
		this.texture = null;
		this.object = null;
		this.treePanel = treePanel;
		// For bin nodes, the border title is derived from the node by BinDecode rather than passed
		// in.
		this.setBorder(BorderFactory.createTitledBorder(null, BinDecode.node2TreeEditorString(binNode), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 12), new Color(204, 204, 0)));
	}
	
	
	public DisplayPanel(DataPanel dataP, Texture4DS texture, TreePanel treePanel, String title) {
		super();
		initComponents();		
		this.dataP = dataP;
		this.binNode = null;
		this.texture = texture;
		this.object = null;
		this.treePanel = treePanel;
		this.setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 12), new Color(204, 204, 0)));
	}
	
	
	public DisplayPanel(DataPanel dataP, Object4DS object, TreePanel treePanel, String title) {
		super();
		initComponents();		
		this.dataP = dataP;
		this.binNode = null;
		this.texture = null;
		this.object = object;
		this.treePanel = treePanel;
		this.setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 12), new Color(204, 204, 0)));
	}

	
	private void initComponents() {
		// This placeholder "Floats" border is replaced by each constructor right after this call;
		// the null layout lets setBounds place the fields.
		this.setBorder(BorderFactory.createTitledBorder(null, "Floats", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 12), new Color(204, 204, 0)));
		this.setLayout(null);
	}
	
	
	/////// display methods ///////
	
	//1 float
	public int display1Float(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		// The same 1-based index is passed to the field and to getFloat, tying field number n to
		// the node's nth float.
		float1 = new FloatTextField(this, 1);
		float1.setText(""+binNode.getFloat(1));
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		
		// Width 340 fits three 100-wide fields at x 10, 120 and 230 (the last ends at 330) plus a
		// 10 px margin; height 80 is returned for the caller's layout.
		this.setSize(340,80);
		return 80;
	}

	
	//2 floats
	public int display2Floats(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		float1 = new FloatTextField(this, 1);
		float1.setText(""+binNode.getFloat(1));
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		
		float2 = new FloatTextField(this, 2);
		float2.setText(""+binNode.getFloat(2));
		float2.setEditable(editable);
		this.add(float2);
		float2.setBounds(120, 20, 100, 20);
		
		this.setSize(340,80);
		return 80;
	}
		
	
	//3 floats (with or without labels)
	public int display3Floats(boolean editable, String label1, String label2, String label3) {
		
		this.removeAll();		
		this.repaint();
		
		JLabel labelA;
		JLabel labelB;
		JLabel labelC;
		
		float1 = new FloatTextField(this, 1);
		float1.setText(""+binNode.getFloat(1));
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		// Captions sit under their fields at y 40 only when given; DataPanel passes nulls for
		// unlabeled triples.
		if (label1 != null) {
			labelA = new JLabel(label1);
			labelA.setForeground(Color.YELLOW);
			labelA.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelA);
			labelA.setBounds(10, 40, 80, 20);
		}
		
		float2 = new FloatTextField(this, 2);
		float2.setText(""+binNode.getFloat(2));
		float2.setEditable(editable);
		this.add(float2);
		float2.setBounds(120, 20, 100, 20);
		if (label2 != null) {
			labelB = new JLabel(label2);
			labelB.setForeground(Color.YELLOW);
			labelB.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelB);
			labelB.setBounds(120, 40, 80, 20);
		}
		
		float3 = new FloatTextField(this, 3);
		float3.setText(""+binNode.getFloat(3));
		float3.setEditable(editable);
		this.add(float3);
		float3.setBounds(230, 20, 100, 20);
		if (label3 != null) {
			labelC = new JLabel(label3);
			labelC.setForeground(Color.YELLOW);
			labelC.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelC);
			labelC.setBounds(230, 40, 80, 20);
		}
		
		this.setSize(340,80);
		return 80;
	}
	
	
	//4 floats
	public int display4Floats(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		float1 = new FloatTextField(this, 1);
		float1.setText(""+binNode.getFloat(1));
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		
		float2 = new FloatTextField(this, 2);
		float2.setText(""+binNode.getFloat(2));
		float2.setEditable(editable);
		this.add(float2);
		float2.setBounds(120, 20, 100, 20);
		
		float3 = new FloatTextField(this, 3);
		float3.setText(""+binNode.getFloat(3));
		float3.setEditable(editable);
		this.add(float3);
		// Four floats are laid out two per row, with rows at y 20 and 60, so the panel is 120 high
		// instead of 80.
		float3.setBounds(10, 60, 100, 20);
		
		float4 = new FloatTextField(this, 4);
		float4.setText(""+binNode.getFloat(4));
		float4.setEditable(editable);
		this.add(float4);
		float4.setBounds(120, 60, 100, 20);
		
		this.setSize(340,120);
		return 120;
	}
	
	
	public int display6Floats(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		float1 = new FloatTextField(this, 1);
		float1.setText(""+binNode.getFloat(1));
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		
		float2 = new FloatTextField(this, 2);
		float2.setText(""+binNode.getFloat(2));
		float2.setEditable(editable);
		this.add(float2);
		float2.setBounds(120, 20, 100, 20);
		
		float3 = new FloatTextField(this, 3);
		float3.setText(""+binNode.getFloat(3));
		float3.setEditable(editable);
		this.add(float3);
		// Six floats fill two rows of three, in order from left to right and then top to bottom.
		float3.setBounds(230, 20, 100, 20);
		
		float4 = new FloatTextField(this, 4);
		float4.setText(""+binNode.getFloat(4));
		float4.setEditable(editable);
		this.add(float4);
		float4.setBounds(10, 60, 100, 20);
		
		float5 = new FloatTextField(this, 5);
		float5.setText(""+binNode.getFloat(5));
		float5.setEditable(editable);
		this.add(float5);
		float5.setBounds(120, 60, 100, 20);
		
		float6 = new FloatTextField(this, 6);
		float6.setText(""+binNode.getFloat(6));
		float6.setEditable(editable);
		this.add(float6);
		float6.setBounds(230, 60, 100, 20);
		
		this.setSize(340,120);
		return 120;
	}
	
	
	//rotation is stored as a quaternion, shown as euler angles
	public int displayRotation(boolean editable, String label1, String label2, String label3) {
		
		this.removeAll();		
		this.repaint();
		
		//convert quaternion to eulers
		float euler[] = DT.quaternion2euler(binNode.getFloat(1), binNode.getFloat(2), binNode.getFloat(3), binNode.getFloat(4));
		
		JLabel labelA;
		JLabel labelB;
		JLabel labelC;
		
		float1 = new FloatTextField(this, 1);
		float1.setText(""+euler[0]);
		float1.setEditable(editable);
		this.add(float1);
		float1.setBounds(10, 20, 100, 20);
		if (label1 != null) {
			labelA = new JLabel(label1);
			labelA.setForeground(Color.YELLOW);
			labelA.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelA);
			labelA.setBounds(10, 40, 80, 20);
		}
		
		float2 = new FloatTextField(this, 2);
		float2.setText(""+euler[1]);
		float2.setEditable(editable);
		this.add(float2);
		float2.setBounds(120, 20, 100, 20);
		if (label2 != null) {
			labelB = new JLabel(label2);
			labelB.setForeground(Color.YELLOW);
			labelB.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelB);
			labelB.setBounds(120, 40, 80, 20);
		}
		
		float3 = new FloatTextField(this, 3);
		float3.setText(""+euler[2]);
		float3.setEditable(editable);
		this.add(float3);
		float3.setBounds(230, 20, 100, 20);
		if (label3 != null) {
			labelC = new JLabel(label3);
			labelC.setForeground(Color.YELLOW);
			labelC.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(labelC);
			labelC.setBounds(230, 40, 80, 20);
		}
		
		this.setSize(340,80);
		return 80;
	}
	
	
	//1 int
	public int display1Int(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		int1 = new IntTextField(this, 1);
		int1.setText(""+binNode.getInt(1));
		int1.setEditable(editable);
		this.add(int1);
		int1.setBounds(10, 20, 100, 20);
		
		this.setSize(340,80);
		return 80;
	}
	
	
	//1 byte
	public int display1Byte(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		byte1 = new ByteTextField(this);
		// A byte field takes no index because a node is read with getByte alone.
		byte1.setText(""+binNode.getByte());
		byte1.setEditable(editable);
		this.add(byte1);
		byte1.setBounds(10, 20, 100, 20);
		
		this.setSize(340,80);
		return 80;
	}
	
	
	//1 string
	public int displayString(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		string1 = new StringTextField(this, 1);
		// Reads the bin node's label when one is set, otherwise the texture's; with neither source
		// set, the field is left without text.
		if(binNode != null) { string1.setText(""+binNode.getLabel()); }
		else if (texture != null) {string1.setText(""+texture.getLabel());}
		string1.setEditable(editable);
		this.add(string1);
		string1.setBounds(10, 20, 320, 20);
		this.setSize(340,80);
		return 80;
	}
	
	
	//2 strings
	public int display2String(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		string1 = new StringTextField(this, 1);
		// Only the object constructor sets object, so the two labels are read by position 1 and 2
		// from it.
		if (object != null) { string1.setText(""+object.getLabel(1)); }
		string1.setEditable(editable);
		this.add(string1);
		string1.setBounds(10, 20, 320, 20);
		
		string2 = new StringTextField(this, 2);
		if (object != null) { string2.setText(""+object.getLabel(2)); }
		string2.setEditable(editable);
		this.add(string2);
		string2.setBounds(10, 60, 320, 20);
		
		this.setSize(340,120);
		return 120;
	}
	
	
	//multi-line text
	public int displayText(boolean editable) {
		
		this.removeAll();		
		this.repaint();
		
		text1 = new TextAreaField(this);
		// Wraps lines in a 5-row, 320×100 area, which is why this panel is 160 high.
		text1.setLineWrap(true);
		text1.setRows(5);
		text1.setText(""+binNode.getLabel());
		text1.setEditable(editable);
		this.add(text1);
		text1.setBounds(10, 20, 320, 100);
		
		this.setSize(340,160);
		return 160;
	}
	
	
	public void addInfo(String text) {
		JLabel info = new JLabel("?");
		// Places the "?" 30 px above the panel's current bottom, so it needs a display method to
		// have sized the panel first; at height 80 it lands at y 50. The tooltip goes on the whole
		// panel, not on the label.
		info.setBounds(20, this.getHeight()-30, 20, 20);
		this.add(info);
		this.setToolTipText(text);
	}
	
	
	/**
	 * These getters expose this panel's owners and its single non-null source.
	 */
	public TreePanel getTreePanel() {
		return this.treePanel;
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
	public DataPanel getDataPanel() {
		return this.dataP;
	}
}
