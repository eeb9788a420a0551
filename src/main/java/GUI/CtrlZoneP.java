/*
 * Edits the map's zones. Each zone gets a row with an owner label, three owner buttons and text
 * fields for position, scale and flag offset, and edits are written into the BinNode trees of
 * mf.actFile and mf.sceFile. reloadAll rebuilds the rows from the zone count in checksP and caches
 * each zone's Pos, Scal and Raw nodes through rebuildIndexes. It must run again whenever that
 * count changes, because the handlers index those arrays. zoneMoved keeps a zone's four flag
 * objects at its position plus its offset in deltas, and selectNearObject records the map
 * selection that the delete, swap and sector commands act on.
 */
package GUI;

import nordeLin.DT;
import nordeLin.MyDelta;

import fileBIN.BinNode;
import fileBIN.Raw;

import ralretec.UP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vallaTra.MyButton;

public class CtrlZoneP extends JPanel
{
	/**
	 * Owning frame, through which the panel reaches the three loaded files, the main panel and the
	 * map grid.
	 */
	MainFrame mf;
	
	//cached references to the zone binnodes, refreshed by rebuildIndexes
	int numZones = 0;
	/**
	 * These three arrays are indexed by zone number minus one, so zonePos[0] belongs to "zone1".
	 * They stay null until rebuildIndexes first runs.
	 */
	BinNode[] zonePos; //act->Pos
	BinNode[] zoneScal; //act->Scal
	BinNode[] zoneRaw; //act->Raw
	
	/**
	 * Index of the zone picked by selectNearObject, or -1 when no zone is picked.
	 */
	int selectedZonePos = -1;
	/**
	 * Holds the later zone of a picked connecting segment, so 3 means the line between zonePos[2]
	 * and zonePos[3]; -1 when no line is picked.
	 */
	int selectedLine = -1;
	
	/**
	 * Flag offset per zone, using the same indexing as zonePos. reloadAll pads it with zeros up to
	 * the zone count but never shortens it.
	 */
	Vector<MyDelta> deltas;
	
	javax.swing.JLabel[] zoneL;
	MyButton[] toAllies;
	MyButton[] toAxis;
	MyButton[] toNoone;
	
	/**
	 * Per-zone text fields built by reloadAll: the t* arrays hold position, the s* arrays scale
	 * and the f* arrays flag offset.
	 */
	JTextField[] txText, tyText, tzText;
	JTextField[] sxText, syText, szText;
	JTextField[] fxText, fyText, fzText;
	
	javax.swing.JLabel[][] crateL;
	JTextField[][] xText, yText, zText;
	
	public CtrlZoneP(MainFrame mf)
	{
		super();
		this.mf = mf;
		initComponents();
		deltas = new Vector<>();
		// Only the translation arrays start at length zero; the other field arrays stay null until
		// reloadAll.
		txText = new JTextField[0];
		tyText = new JTextField[0];
		tzText = new JTextField[0];
	}
	
	private void initComponents()
	{
		sep2 = new javax.swing.JSeparator();
		sep1 = new javax.swing.JSeparator();
		
		// With a null layout every child is placed by setBounds, so reloadAll sets the preferred
		// size by hand.
		setLayout(null);
		add(sep2);
		sep2.setBounds(10, 42, 190, 10);
		add(sep1);
		sep1.setBounds(10, 110, 190, 10);
	}
	
	public void rebuildIndexes()
	{
		// Looks up "zone1" to "zoneN" in mf.actFile: Pos and Scal come from the spec node of each
		// name, Raw from its def node.
		numZones = mf.mainPanel.checksP.getActualNumberOfZones();
		
		zonePos = new BinNode[numZones];
		zoneScal = new BinNode[numZones];
		zoneRaw = new BinNode[numZones];
		
		for(int i = 0; i < numZones; i++)
		{
			zonePos[i] = mf.actFile.getSpecByName("zone" + (i + 1)).getChildByType("Pos");
			zoneScal[i] = mf.actFile.getSpecByName("zone" + (i + 1)).getChildByType("Scal");
			zoneRaw[i] = mf.actFile.getDefByName("zone" + (i + 1)).getChildByType("Raw");
		}
	}
	
	/**
	 * Writes owner byte 0 and shows the label red. The button's idx selects the row, and the main
	 * panel is repainted so the map shows the change.
	 */
	private void toAxisActionPerformed(java.awt.event.ActionEvent evt)
	{
		int idx = ((MyButton) evt.getSource()).idx;
		Raw.setZoneOwner(zoneRaw[idx].getRaw(), (byte) 0);
		zoneL[idx].setForeground(Color.RED);
		mf.mainPanel.repaint();
	}
	
	/**
	 * Owner byte 2, shown white.
	 */
	private void toNooneActionPerformed(java.awt.event.ActionEvent evt)
	{
		int idx = ((MyButton) evt.getSource()).idx;
		Raw.setZoneOwner(zoneRaw[idx].getRaw(), (byte) 2);
		zoneL[idx].setForeground(Color.WHITE);
		mf.mainPanel.repaint();
	}
	
	/**
	 * Owner byte 1, shown blue.
	 */
	private void toAlliesActionPerformed(java.awt.event.ActionEvent evt)
	{
		int idx = ((MyButton) evt.getSource()).idx;
		Raw.setZoneOwner(zoneRaw[idx].getRaw(), (byte) 1);
		zoneL[idx].setForeground(Color.BLUE);
		mf.mainPanel.repaint();
	}
	
	/**
	 * Each delta becomes X#Y#Z and the units are joined by &. For example, (1,2,3) and (0,0,0)
	 * give "1.0#2.0#3.0&0.0#0.0#0.0", and an empty vector gives an empty string.
	 */
	public String getDeltasAsLine()
	{
		String retval = "";
		
		for(int i = 0; i < deltas.size(); i++)
		{
			retval += deltas.get(i).X + "#";
			retval += deltas.get(i).Y + "#";
			retval += deltas.get(i).Z;
			if(i != deltas.size() - 1)
				retval += "&";
		}
		
		return retval;
	}
	
	/**
	 * Replaces deltas from a line in getDeltasAsLine format. A null line leaves the vector empty,
	 * and reloadAll later pads it with zero offsets.
	 */
	public void setDeltas(String fileLine)
	{
		deltas = new Vector<>();
		if(fileLine == null)
			return;
		String[] units = fileLine.split("&");
		
		for(int i = 0; i < units.length; i++)
		{
			String[] parts = units[i].split("#");
			
			// An empty line splits into one empty unit and is dropped here, giving no delta. A
			// part that is not a number reaches parseFloat and throws NumberFormatException out of
			// this method.
			if(parts.length < 3 || parts[0].length() <= 0 || parts[1].length() <= 0 || parts[2].length() <= 0) //it means corrupted line, so skip this
				continue;
			
			float deltaX, deltaY, deltaZ;
			
			deltaX = Float.parseFloat(parts[0]);
			deltaY = Float.parseFloat(parts[1]);
			deltaZ = Float.parseFloat(parts[2]);
			
			MyDelta delta = new MyDelta(deltaX, deltaY, deltaZ);
			
			deltas.add(delta);
		}
	}
	
	public void reloadAll()
	{
		// removeAll also drops the two separators, which is why they are added back below.
		this.removeAll();
		rebuildIndexes();
		
		// Padding keeps deltas.get(i) valid for the offset fields and for zoneMoved.
		while(deltas.size() < numZones)
			deltas.add(new MyDelta(0, 0, 0));
		
		add(sep2);
		add(sep1);
		
		int yPos = 50;
		
		zoneL = new javax.swing.JLabel[numZones];
		toAxis = new MyButton[numZones];
		toAllies = new MyButton[numZones];
		toNoone = new MyButton[numZones];
		txText = new JTextField[numZones];
		tyText = new JTextField[numZones];
		tzText = new JTextField[numZones];
		sxText = new JTextField[numZones];
		syText = new JTextField[numZones];
		szText = new JTextField[numZones];
		fxText = new JTextField[numZones];
		fyText = new JTextField[numZones];
		fzText = new JTextField[numZones];
		crateL = new javax.swing.JLabel[numZones][];
		xText = new JTextField[numZones][];
		yText = new JTextField[numZones][];
		zText = new JTextField[numZones][];
		
		// Each row is 100 pixels tall: label and buttons at yPos, position fields at +20, scale at
		// +40 and flag offset at +60.
		for(int i = 0; i < numZones; i++)
		{
			//zone label
			zoneL[i] = new javax.swing.JLabel("zone" + (i + 1));
			// Uses the same colour mapping as the owner buttons; any other byte value shows white.
			switch(Raw.getZoneOwner(zoneRaw[i].getRaw()))
			{
				case 0:
					zoneL[i].setForeground(Color.RED);
					break;
				case 1:
					zoneL[i].setForeground(Color.BLUE);
					break;
				case 2:
					zoneL[i].setForeground(Color.WHITE);
					break;
				default:
					zoneL[i].setForeground(Color.WHITE); //this shouldn't happen
					break;
			}
			zoneL[i].setBounds(30, yPos, 110, 20);
			add(zoneL[i]);
			
			//to axis button
			toAxis[i] = new MyButton("X", i);
			toAxis[i].setMargin(new Insets(2, 2, 2, 2));
			toAxis[i].setFocusPainted(false);
			toAxis[i].setForeground(Color.BLACK);
			toAxis[i].setBackground(Color.RED);
			toAxis[i].addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					toAxisActionPerformed(evt);
				}
			});
			toAxis[i].setBounds(140, yPos, 20, 20);
			add(toAxis[i]);
			
			//to noone button
			toNoone[i] = new MyButton("_", i);
			toNoone[i].setMargin(new Insets(2, 2, 2, 2));
			toNoone[i].setFocusPainted(false);
			toNoone[i].setForeground(Color.DARK_GRAY);
			toNoone[i].setBackground(Color.LIGHT_GRAY);
			toNoone[i].addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					toNooneActionPerformed(evt);
				}
			});
			toNoone[i].setBounds(160, yPos, 20, 20);
			add(toNoone[i]);
			
			//to allies button
			toAllies[i] = new MyButton("O", i);
			toAllies[i].setMargin(new Insets(2, 2, 2, 2));
			toAllies[i].setFocusPainted(false);
			toAllies[i].setForeground(Color.WHITE);
			toAllies[i].setBackground(Color.BLUE);
			toAllies[i].addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					toAlliesActionPerformed(evt);
				}
			});
			toAllies[i].setBounds(180, yPos, 20, 20);
			add(toAllies[i]);
			
			//Pos
			txText[i] = new JTextField("" + zonePos[i].getFloat('X'));
			txText[i].setBounds(20, yPos + 20, 60, 20);
			txText[i].setToolTipText("Traslation X");
			add(txText[i]);
			
			tyText[i] = new JTextField("" + zonePos[i].getFloat('Y'));
			tyText[i].setBounds(80, yPos + 20, 60, 20);
			tyText[i].setToolTipText("Traslation Y");
			add(tyText[i]);
			
			tzText[i] = new JTextField("" + zonePos[i].getFloat('Z'));
			tzText[i].setBounds(140, yPos + 20, 60, 20);
			tzText[i].setToolTipText("Traslation Z");
			add(tzText[i]);
			
			//Scal
			sxText[i] = new JTextField("" + zoneScal[i].getFloat('X'));
			sxText[i].setBounds(20, yPos + 40, 60, 20);
			sxText[i].setToolTipText("Scaling X");
			add(sxText[i]);
			
			syText[i] = new JTextField("" + zoneScal[i].getFloat('Y'));
			syText[i].setBounds(80, yPos + 40, 60, 20);
			syText[i].setToolTipText("Scaling Y");
			add(syText[i]);
			
			szText[i] = new JTextField("" + zoneScal[i].getFloat('Z'));
			szText[i].setBounds(140, yPos + 40, 60, 20);
			szText[i].setToolTipText("Scaling Z");
			add(szText[i]);
			
			//flag delta
			fxText[i] = new JTextField("" + deltas.get(i).X);
			fxText[i].setBounds(20, yPos + 60, 60, 20);
			fxText[i].setToolTipText("Flag delta X");
			add(fxText[i]);
			
			fyText[i] = new JTextField("" + deltas.get(i).Y);
			fyText[i].setBounds(80, yPos + 60, 60, 20);
			fyText[i].setToolTipText("Flag delta Y");
			add(fyText[i]);
			
			fzText[i] = new JTextField("" + deltas.get(i).Z);
			fzText[i].setBounds(140, yPos + 60, 60, 20);
			fzText[i].setToolTipText("Flag delta Z");
			add(fzText[i]);
			
			yPos += 100;
		}
		
		// Moves sep1 just below the last row. With three zones yPos is 350 here, so sep1 goes to
		// 365 and the preferred height becomes 480.
		sep1.setBounds(sep1.getX(), yPos + 15, sep1.getWidth(), sep1.getHeight());
		
		yPos += 30;
		
		setPreferredSize(new Dimension(150, yPos + 100));
		
		// revalidate lets the parent lay the panel out again after the preferred size change.
		revalidate();
	}
	
	/**
	 * Works zone by zone and axis by axis. Position and scale go into the cached nodes and the
	 * offset into deltas, then zoneMoved runs. The loop runs to checksP's count, so the field
	 * arrays must have been rebuilt by reloadAll for that count.
	 */
	public void checkAndSetTextValues()
	{
		for(int i = 0; i < mf.mainPanel.checksP.getActualNumberOfZones(); i++)
		{
			for(int t = 0; t < 3; t++)
			{
				JTextField tmpT = null, tmpS = null, tmpD = null;
				char axis = 'X';
				
				switch(t)
				{
					case 0:
						tmpT = txText[i];
						tmpS = sxText[i];
						tmpD = fxText[i];
						axis = 'X';
						break;
					case 1:
						tmpT = tyText[i];
						tmpS = syText[i];
						tmpD = fyText[i];
						axis = 'Y';
						break;
					case 2:
						tmpT = tzText[i];
						tmpS = szText[i];
						tmpD = fzText[i];
						axis = 'Z';
						break;
				}
				
				// The field being parsed, which takes the focus if its text is not a number.
				JTextField bad = tmpT;
				try
				{
					// All three values of an axis are parsed before anything is written. A bad
					// field therefore leaves its own axis untouched, while axes and zones handled
					// earlier keep their new values.
					float valT = Float.parseFloat(tmpT.getText());
					bad = tmpS;
					float valS = Float.parseFloat(tmpS.getText());
					bad = tmpD;
					float valD = Float.parseFloat(tmpD.getText());
					
					deltas.get(i).set(valD, axis);
					
					zonePos[i].setFloat(valT, axis);
					zoneScal[i].setFloat(valS, axis);
					
					zoneMoved(i);
				}
				catch(Exception e)
				{
					// Only the first bad field is reported. It gets the focus with its text
					// selected, and the method returns without repainting.
					e.printStackTrace();
					UP.promptErr("Not a valid float number!");
					bad.requestFocus();
					bad.setSelectionStart(0);
					bad.setSelectionEnd(bad.getText().length());
					return;
				}
			}
		}
		mf.mainPanel.repaint();
	}
	
	public void selectNearObject(float cx, float cy, float maxDist)
	{
		// Starts from 10000, so nothing farther away is picked even with a larger maxDist. Because
		// the comparison is strict, the earlier zone wins on equal distances.
		float bestDist = 10000;
		selectedZonePos = -1;
		selectedLine = -1;
		
		for(int z = 0; z < mf.mainPanel.checksP.getActualNumberOfZones(); z++)
		{
			// Distance is measured in the map plane, with cy compared against the zone's Z
			// position.
			float dist = (float) Math.sqrt(((cx - zonePos[z].getFloat('X')) * (cx - zonePos[z].getFloat('X')))
			                               + ((cy - zonePos[z].getFloat('Z')) * (cy - zonePos[z].getFloat('Z'))));
			if(dist < maxDist && dist < bestDist)
			{
				bestDist = dist;
				selectedZonePos = z;
			}
		}
		//if no zone is near enough, look for a line between two consecutive zones
		if(selectedZonePos == -1)
		{
			// Segment z joins zonePos[z-1] and zonePos[z]. Starting at 1 means no segment exists
			// with one zone or fewer.
			for(int z = 1; z < mf.mainPanel.checksP.getActualNumberOfZones(); z++)
			{
				float dist = (float) Line2D.ptSegDist(zonePos[z].getFloat('X'), zonePos[z].getFloat('Z'),
				                                      zonePos[z - 1].getFloat('X'), zonePos[z - 1].getFloat('Z'),
				                                      cx, cy);
				if(dist < maxDist && dist < bestDist)
				{
					bestDist = dist;
					selectedLine = z;
				}
			}
		}
	}
	
	public void deleteSelectedZone()
	{
		// Does nothing without a selected zone and a yes answer.
		if(selectedZonePos != -1 && UP.promptYesNo("Are you sure you want to delete 'zone" + (selectedZonePos + 1) + "'"))
		{
			int actZones = mf.mainPanel.checksP.getActualNumberOfZones();
			
			//delete zone from files
			mf.actFile.deleteZoneAndShift(selectedZonePos + 1, actZones, 'A');
			mf.sceFile.deleteZoneAndShift(selectedZonePos + 1, actZones, 'S');
			mf.mapFile.deleteZoneAndShift(selectedZonePos + 1, actZones);
			
			//delete zone from deltas
			deltas.remove(selectedZonePos);
			
			//reload dropdown and ctrlzones panel
			mf.mainPanel.checksP.setActualNumberOfZones(actZones - 1);
			reloadAll();
			
			//reload map and repaint graphics
			mf.mainPanel.mMapImageP.reloadMap();
			mf.mainPanel.gMapImageP.reloadBgImage();
			mf.mainPanel.repaint();
		}
	}
	
	public void swapSelectedZone()
	{
		if(selectedZonePos != -1)
		{
			int actZones = mf.mainPanel.checksP.getActualNumberOfZones();
			// Offers every zone name and preselects the selected zone. Cancelling returns null and
			// changes nothing.
			Object[] possibilities = new Object[actZones];
			for(int i = 0; i < actZones; i++)
				possibilities[i] = "zone" + (i + 1);
			
			String s = (String) JOptionPane.showInputDialog(
					null, "Swap zone" + (selectedZonePos + 1) + " with:", "Option",
					JOptionPane.PLAIN_MESSAGE, null, possibilities, "zone" + (selectedZonePos + 1));
			if(s != null)
			{
				// Strips the "zone" prefix, so "zone3" gives 3, a 1-based number like the first
				// argument to swapZones.
				int secondZone = Integer.parseInt(s.substring(4));
				
				//swap zones in files
				mf.actFile.swapZones(selectedZonePos + 1, secondZone, 'A');
				mf.sceFile.swapZones(selectedZonePos + 1, secondZone, 'S');
				mf.mapFile.swapZones(selectedZonePos + 1, secondZone);
				
				//swap flag deltas (secondZone is 1-based)
				MyDelta temp = deltas.get(selectedZonePos);
				deltas.set(selectedZonePos, deltas.get(secondZone - 1));
				deltas.set(secondZone - 1, temp);
				
				//reload ctrlzones panel
				reloadAll();
				
				//reload map and repaint graphics
				mf.mainPanel.mMapImageP.reloadMap();
				mf.mainPanel.gMapImageP.reloadBgImage();
				mf.mainPanel.repaint();
			}
		}
	}
	
	public void selectedZoneChangeSector()
	{
		// Acts only with a selected zone and a non-empty name. Only mf.sceFile is changed, and the
		// rows are not rebuilt.
		if(selectedZonePos != -1)
		{
			String newSector = UP.promptString("Enter new sector name");
			if(newSector != null && newSector.length() > 0)
			{
				//move to new sector
				mf.sceFile.zoneChangeSector(selectedZonePos + 1, newSector);
			}
		}
	}
	
	/**
	 * Moves the four flag objects of zone index i in mf.sceFile to the zone position plus its
	 * offset. For example, position (10, 0, 20) with offset (0, 5, 0) puts each object at (10, 5,
	 * 20). Names carry the 1-based zone number passed through DT.f2, and a missing object is
	 * reported while the rest are still moved.
	 */
	public void zoneMoved(int i)
	{
		//flag pole
		BinNode node = mf.sceFile.getSpecByName("D_flagpole_" + DT.f2(i + 1));
		if(node != null)
		{
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('X') + deltas.get(i).X, 'X');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Y') + deltas.get(i).Y, 'Y');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Z') + deltas.get(i).Z, 'Z');
		}
		else
			UP.promptErr("Cannot find D_flagpole_" + DT.f2(i + 1) + " in scene2.bin!");
		
		//german flag
		node = mf.sceFile.getSpecByName("d_gerflag_" + DT.f2(i + 1));
		if(node != null)
		{
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('X') + deltas.get(i).X, 'X');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Y') + deltas.get(i).Y, 'Y');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Z') + deltas.get(i).Z, 'Z');
		}
		else
			UP.promptErr("Cannot find d_gerflag_" + DT.f2(i + 1) + " in scene2.bin!");
		
		//british flag
		node = mf.sceFile.getSpecByName("d_gbflag_" + DT.f2(i + 1));
		if(node != null)
		{
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('X') + deltas.get(i).X, 'X');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Y') + deltas.get(i).Y, 'Y');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Z') + deltas.get(i).Z, 'Z');
		}
		else
			UP.promptErr("Cannot find d_gbflag_" + DT.f2(i + 1) + " in scene2.bin!");
		
		//neutral flag
		node = mf.sceFile.getSpecByName("d_neutralflag" + DT.f2(i + 1));
		if(node != null)
		{
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('X') + deltas.get(i).X, 'X');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Y') + deltas.get(i).Y, 'Y');
			node.getChildByType("Pos").setFloat(zonePos[i].getFloat('Z') + deltas.get(i).Z, 'Z');
		}
		else
			UP.promptErr("Cannot find d_neutralflag" + DT.f2(i + 1) + " in scene2.bin!");
		
		//update the zone location in the mapPanel
		float normX = mf.gmg.cX2pix(zonePos[i].getFloat('X')) / mf.gmg.zoom / mf.mainPanel.gMapImageP.w;
		float normY = mf.gmg.cY2pix(zonePos[i].getFloat('Z')) / mf.gmg.zoom / mf.mainPanel.gMapImageP.h;
		mf.mainPanel.mMapImageP.setZonePosition(i, normX, normY);
	}
	
	private javax.swing.JSeparator sep1;
	private javax.swing.JSeparator sep2;
}
