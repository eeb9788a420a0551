/*
 * Models one node of a binary file format in which every node is a 2-byte ID, a 4-byte length that
 * counts those 6 header bytes, an ID-specific payload and then nested child nodes. read walks a
 * byte buffer recursively, with readData decoding each payload into the typed value fields and
 * readChildren consuming child nodes until the parent's length is used up. write does the reverse,
 * recomputing each length with recalculateLength before emitting the header. Spec and Def nodes
 * are paired by their label through BinFile lookups, so rename, delete, duplicate and export act
 * on both halves. An optional MyNode mirrors the node in a GUI tree.
 */
package fileBIN;

import nordeLin.DT;

import ralretec.UP;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tree.MyNode;

/**
 * This is a node used to hold a BINfile item. It can hold a complete specs/defs section. It can be added directly to the tree and can be associated with a Tree node. <br>
 * File structure : ID (2byte) Length (4byte) data children
 */
public class BinNode {
	public String fileName, fileExt;
	/**
	 * Owning file, used for the name lookups that pair Specs with Defs and for the remembered
	 * export folder; addChild and setBinFileRecursive push it down to descendants.
	 */
	BinFile binFile;
	BinNode father;
	/**
	 * GUI tree node mirroring this one, or null when the node is not shown; addChild, setLabel,
	 * delete and duplicate use it when present.
	 */
	MyNode treeNode;
	/**
	 * Only stored, copied and read through the accessors here; no method in this class acts on
	 * them.
	 */
	boolean isOrphan,isGhost;
	BinID binID;
	/**
	 * Total byte size including the 6-byte header; read takes it from the buffer and write
	 * overwrites it with recalculateLength().
	 */
	int length;
	ArrayList <BinNode> children;
	/**
	 * Flags that tell recalculateLength whether the label text and rawData count towards the
	 * length.
	 */
	boolean hasLabel=false, hasRaw=false;
	/**
	 * Counts of scalar payload values; each int or float adds 4 bytes to the length, so a rotation
	 * with numFloats=4 weighs 6+16=22 bytes.
	 */
	int numBytes=0, numInts=0, numFloats=0;
	byte [] rawData;
	String label;
	/**
	 * Typed payload slots whose meaning depends on the ID; rotation nodes keep a quaternion
	 * w,i,j,k in floatValue1..4, as setRotation(w,i,j,k) and reset show.
	 */
	int intValue1, intValue2;
	byte byteValue;
	float floatValue1, floatValue2, floatValue3, floatValue4, floatValue5, floatValue6;
	
	/**
	 * binID is left unset, so it must be filled by read or assigned directly, as addSector does,
	 * before id() or any ID test is used.
	 */
	public BinNode (BinNode father,BinFile binFile) {
		this.binFile = binFile;
		this.father=father;
		children = new ArrayList<>();
	}
	
	public void setNameExt (String name,String ext) {
		fileName=name;
		fileExt=ext;
	}

	public void setTreeNode (MyNode node) {
		treeNode=node;
	}
	
	public MyNode getTreeNode () {
		return treeNode;
	}
	
	public BinNode getFather () {
		return father;
	}
	
	public void setFather(BinNode binNode){
		father = binNode;
	}
	
	public void setBinFile (BinFile binFile) {
		this.binFile=binFile;
	}
	
	public BinFile getBinFile () {
		return binFile;
	}

	public void setBinFileRecursive (BinFile binFile) {
		this.binFile=binFile;
		for (int c=0;c<children.size();c++) children.get(c).setBinFileRecursive(binFile);
	}

	public BinID id () {
		return binID;
	}
	
	public boolean isOrphan () {
		return isOrphan;
	}
	
	public void setOrphan (boolean value) {
		isOrphan=value;
	}
	
	public boolean isGhost () {
		return isGhost;
	}
	
	public void setGhost (boolean value) {
		isGhost=value;
	}
	
	/**
	 * Returns intValue1 of the first DefInt or SpecInt child, or -1 when there is none; the tree
	 * groups Spec and Def entries by this value and isGreaterThan sorts by it.
	 */
	public int getType () {
		for (int c=0;c<children.size();c++) {
			if (children.get(c).id().isDefInt()) return children.get(c).intValue1;
			if (children.get(c).id().isSpecInt()) return children.get(c).intValue1;
		}
		return -1;
	}
	
	/**
	 * Counts the ancestors: a root is 0 and each father adds 1; toLog uses it for tab indentation.
	 */
	public int getDepth () {
		if (father==null) return 0;
		return 1+father.getDepth();
	}
	
	public int numChildren () {
		return children.size();
	}
	
	public BinNode getChild (int index) {
		return children.get(index);
	}
	
	/**
	 * Exact, case-sensitive match on each child's smart label; the first match wins and null means
	 * no match.
	 */
	public BinNode getChildByLabel (String label) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getSmartLabel().compareTo(label) == 0) return children.get(i);
		}
		return null;
	}

	/**
	 * The key is compared ignoring case against five names (Model, Pos, Rot, Raw, Scal); any other
	 * key returns null, and the first child of the matching kind is returned.
	 */
	public BinNode getChildByType (String descr) {
		for (int i=0;i<children.size();i++){
			if (descr.compareToIgnoreCase("Model")==0 && children.get(i).id().isSpecModel()) return children.get(i);
			if (descr.compareToIgnoreCase("Pos")==0 && children.get(i).id().isSpecPosition()) return children.get(i);
			if (descr.compareToIgnoreCase("Rot")==0 && children.get(i).id().isSpecRotation()) return children.get(i);
			if (descr.compareToIgnoreCase("Raw")==0 && children.get(i).id().isDefRAW()) return children.get(i);
			if (descr.compareToIgnoreCase("Scal")==0 && children.get(i).id().isSpecScale()) return children.get(i);
		}
		return null;
	}

	/**
	 * Re-parents the child and gives it this node's file before inserting it; when this node is
	 * shown, children of a specs or defs block go under the tree panel's node for the child's
	 * type, others directly under this tree node.
	 */
	public void addChild (BinNode newNode) {
		newNode.father=this;
		newNode.binFile=binFile;
		children.add(newNode);
		if (treeNode!=null) {
			if (id().isSpecsBlock()) {
				MyNode typeNode = treeNode.getTreePanel().getCreateSpecTypeNode(newNode.getType());
				treeNode.getTreePanel().insertNode(newNode,typeNode);
			}
			else if (id().isDefsBlock()) {
				MyNode typeNode = treeNode.getTreePanel().getCreateDefTypeNode(newNode.getType());
				treeNode.getTreePanel().insertNode(newNode,typeNode);
			}
			else {
				treeNode.getTreePanel().insertNode(newNode,treeNode);
			}
		}
	}
	
	public String getDesc () {
		return binID.getDesc();
	}

	/**
	 * Prefers the smart label and falls back to the ID description.
	 */
	public String getSmartDesc () {
		if (getSmartLabel()!=null) return getSmartLabel();
		return binID.getDesc();
	}
	
	public String getLabel () {
		return label;
	}
	
	public String getSmartLabel () {
		// when I am Spec, use label in SpecLabel item
		if (binID.isSpec()) for (int c=0;c<children.size();c++) if (children.get(c).binID.isSpecLabel()) return children.get(c).getSmartLabel();
		// when I am Def, use label in DefLabel item
		if (binID.isDef()) for (int c=0;c<children.size();c++) if (children.get(c).binID.isDefLabel()) return children.get(c).getSmartLabel();
		if (hasLabel && !binID.isCopyright()) return label;
		return null;
	}
	
	/**
	 * Sets a new label to a node.<p>
	 * 1) <b>Spec node</b>: this uses the name of the SpecLabel child.<p>
	 * 2)	<b>Def node</b>: this uses the name of the DefLabel child.<p>
	 * 3)	<b>SpecLabel node, Spec parent</b>: updates the relative Def node too, if updateDef is set.
	 * @return false if the label already exists or the node cannot hold it
	 */
	public boolean setLabel (String value,boolean updateDef, boolean updateGUI) {

		// The duplicate check runs only when this node's ID reports Spec or Def and a file is
		// attached; the name is searched among Specs or among Defs respectively.
		BinNode alreadyExistent = null;
		if (id().isSpec() && binFile!=null)  alreadyExistent = binFile.getSpecByName(value);
		else if (id().isDef() && binFile!=null) alreadyExistent = binFile.getDefByName(value);
		if (alreadyExistent == null) {
			if (id().isSpec())
				for (int c = 0; c < children.size(); c++)
					if (children.get(c).id().isSpecLabel()) {
						children.get(c).setLabel(value, updateDef, updateGUI);
						return true;
					}
			// label still holds the old name here, which is what finds the paired Def below; it is
			// overwritten only afterwards, so reversing these steps would lose the pairing.
			if (id().isSpecLabel() && father.id().isSpec()) {
				if (updateGUI) father.getTreeNode().getTreePanel().updateLabel(father.getTreeNode(), value);
				if (updateDef){
					if (binFile==null) System.out.println("BinNode.setLabel() updating def: binFile is null!");
					// The Def is renamed through its own setLabel, which passes the call on to its
					// DefLabel child.
					BinNode relativeDef = binFile == null ? null : binFile.getDefByName(label);
					if (relativeDef != null) relativeDef.setLabel(value, updateDef,updateGUI);
				}
				label = value;
				return true;
			}
			if (id().isDef())
				for (int c = 0; c < children.size(); c++)
					if (children.get(c).id().isDefLabel()) {
						children.get(c).setLabel(value, updateDef, updateGUI);
						return true;
					}
			if (id().isDefLabel()) {
				if (updateGUI) father.getTreeNode().getTreePanel().updateLabel(father.getTreeNode(), value);
				label = value;
				return true;
			}
			// Model names, sector labels and sound labels just store the new value, with no GUI
			// refresh and no pairing.
			if (id().isSpecModel()) {
				label = value;
				return true;
			}
			if (id().isSpecLabel() && father.id().isSpecSector()) {
				label = value;
				return true;
			}
			if (id().isSpecLabel() && father.id().isSpecSound()) {
				label = value;
				return true;
			}
			if (id().isSoundB() && father.id().isSpecSound()) {
				label = value;
				return true;
			}
			// Reached by nodes that carry no label of their own and have no label child to pass
			// the call on to.
			return false;
		} else {
			UP.promptErr("This label already exists!");
			return false;
		}
	}
	
	/**
	 * Returns the label of the first SpecLabel inside the first SpecSector child that has one, or
	 * null.
	 */
	public String getSector () {

		for (int c=0;c<children.size();c++)
			if (children.get(c).id().isSpecSector()) {
				for (int s=0;s<children.get(c).children.size();s++) {
					if (children.get(c).children.get(s).id().isSpecLabel())
						return children.get(c).children.get(s).getLabel();
				}
			}

		return null;
	}

	/**
	 * Builds a SpecSector holding a SpecLabel with the given text; each ID is created with 0 and
	 * then retyped, and hasLabel makes the text count towards the written length.
	 */
	public void addSector (String label) {

		// create empty sector
		BinNode sector = new BinNode(this,binFile);
		BinID sID = new BinID((short)0);
		sector.binID=sID;
		sector.id().setToSpecSector();

		// create the sector label
		BinNode sectorLabel = new BinNode(sector,binFile);
		BinID lID = new BinID((short)0);
		sectorLabel.binID=lID;
		sectorLabel.id().setToSpecLabel();
		sectorLabel.hasLabel=true;
		sectorLabel.label=label;
		
		// The sector has no tree node yet, so this insert updates only the data, not the GUI.
		sector.addChild(sectorLabel);
		
		// put the new sector after the Additionals
		for (int c=0;c<children.size();c++)
			if (children.get(c).id().isSpecAdditionals()) {
				// The sector goes straight after the first SpecAdditionals child, or at the end
				// when there is none; neither path inserts it into the GUI tree.
				children.add(c+1, sector);
				return;
			}
			
		children.add(sector);
	}

	/**
	 * Renames every SpecLabel in every SpecSector child, without touching the paired Def or the
	 * GUI.
	 */
	public void setSector (String newSector) {

		for (int c=0;c<children.size();c++)
			if (children.get(c).id().isSpecSector()) {
				for (int s=0;s<children.get(c).children.size();s++) {
					if (children.get(c).children.get(s).id().isSpecLabel())
						children.get(c).children.get(s).setLabel(newSector,false, false);
				}
			}
		
	}
	
	/**
	 * Converts Euler angles to a quaternion via DT and stores it in the first SpecRotation child;
	 * when no such child exists the user is shown an error.
	 */
	public void setRotation (float x,float y,float z) {

		for (int i=0;i<children.size();i++)
			if (children.get(i).id().isSpecRotation()) {
				float[] quat = DT.euler2quaternion(x,y,z);
				children.get(i).floatValue1 = quat[0];
				children.get(i).floatValue2 = quat[1];
				children.get(i).floatValue3 = quat[2];
				children.get(i).floatValue4 = quat[3];
				return;
			}
		
		UP.promptErr("BinNode.setRotation(): 'SpecRotation' child not found!");
		
	}
	
	public boolean hasNumFloat (int num) {

		return num==numFloats;
	}
	
	/**
	 * Index is 1-based; anything outside 1..6 yields 0.
	 */
	public float getFloat (int index) {
		switch(index) {
			case 1:
				return floatValue1;
			case 2:
				return floatValue2;
			case 3:
				return floatValue3;
			case 4:
				return floatValue4;
			case 5:
				return floatValue5;
			case 6:
				return floatValue6;
			default:
				return 0;
		}
	}

	/**
	 * Rotation nodes convert the stored quaternion to Euler angles on every call; other nodes
	 * return the first three slots. Only uppercase X, Y and Z are recognised, and any other char
	 * yields 0.
	 */
	public float getFloat (char axis) {
		if (id().isSpecRotation()) {
			float[] euler = DT.quaternion2euler(floatValue1, floatValue2, floatValue3, floatValue4);
			switch(axis) {
			case 'X':
				return euler[0];
			case 'Y':
				return euler[1];
			case 'Z':
				return euler[2];
			}
		} else {
			switch(axis) {
			case 'X':
				return floatValue1;
			case 'Y':
				return floatValue2;
			case 'Z':
				return floatValue3;
			}
		}
		return 0;
	}

	/**
	 * Stores straight into the slot with no quaternion conversion, even on rotation nodes, unlike
	 * setFloat(float,int).
	 */
	public void setFloat (float value,char axis) {

		switch(axis) {
			case 'X':
				floatValue1 = value;
				break;
			case 'Y':
				floatValue2 = value;
				break;
			case 'Z':
				floatValue3 = value;
				break;
		}
	}

	/**
	 * On rotation nodes the index picks an Euler angle (1=X): the quaternion is converted to
	 * Euler, that angle replaced and the quaternion rebuilt, so the other two angles come back as
	 * recomputed by the conversion. On other nodes indexes 1..6 write a slot and any other index
	 * is ignored.
	 */
	public void setFloat (float value,int index) {
		if (id().isSpecRotation()){
			float[] euler = DT.quaternion2euler(floatValue1, floatValue2, floatValue3, floatValue4);
			euler[index-1] = value;
			float[] quaternion = DT.euler2quaternion(euler[0], euler[1], euler[2]);
			floatValue1 = quaternion[0];
			floatValue2 = quaternion[1];
			floatValue3 = quaternion[2];
			floatValue4 = quaternion[3];
		} else {
			switch (index) {
			case 1:
				floatValue1 = value;
				break;
			case 2:
				floatValue2 = value;
				break;
			case 3:
				floatValue3 = value;
				break;
			case 4:
				floatValue4 = value;
				break;
			case 5:
				floatValue5 = value;
				break;
			case 6:
				floatValue6 = value;
				break;
			}
		}
	}

	public void setRotation (float w,float i,float j,float k) {
		floatValue1 = w;
		floatValue2 = i;
		floatValue3 = j;
		floatValue4 = k;
	}
	
	/**
	 * Index is 1-based; anything other than 1 or 2 yields 0.
	 */
	public int getInt (int index) {
		switch(index) {
		case 1:
			return intValue1;
		case 2:
			return intValue2;
		default:
			return 0;
		}
	}

	public void setInt (int value,int index) {
		switch (index) {
			case 1:
				intValue1=value;
				break;
			case 2:
				intValue2=value;
				break;
		}
	}

	public byte getByte () {
		return byteValue;
	}

	public byte [] getRaw () {
		return rawData;
	}

	/**
	 * Deep copy of the whole subtree with a new rawData array and no GUI node; the BinID object is
	 * shared with the original rather than copied, and the copy keeps the original's father.
	 */
	public BinNode getCopy () {
		BinNode newNode = new BinNode(father,binFile);
		if (fileName!=null) newNode.fileName = new String(fileName);
		if (fileExt!=null) newNode.fileExt = new String(fileExt);
		newNode.treeNode = null;
		newNode.isOrphan = isOrphan;
		newNode.isGhost = isGhost;
		newNode.binID = binID;
		newNode.length = length;
		newNode.hasLabel = hasLabel;
		newNode.hasRaw = hasRaw;
		newNode.numBytes = numBytes;
		newNode.numInts = numInts;
		newNode.numFloats = numFloats;
		if (rawData!=null) {
			newNode.rawData = new byte[rawData.length];
			for (int r=0;r<rawData.length;r++) newNode.rawData[r] = rawData[r];
		}
		if (label!=null) newNode.label = new String(label);
		newNode.intValue1 = intValue1;
		newNode.intValue2 = intValue2;
		newNode.byteValue = byteValue;
		newNode.floatValue1 = floatValue1;
		newNode.floatValue2 = floatValue2;
		newNode.floatValue3 = floatValue3;
		newNode.floatValue4 = floatValue4;
		newNode.floatValue5 = floatValue5;
		newNode.floatValue6 = floatValue6;

		newNode.children = new ArrayList<>();
		for (int c=0;c<children.size();c++) {
			newNode.children.add(children.get(c).getCopy());
		}
		// Children were copied with the old father, so they are re-pointed at the new node here.
		for (int c=0;c<children.size();c++) {
			newNode.children.get(c).father = newNode;
		}
		
		return newNode;
	}
	
	/**
	 * A wall is a Spec whose Model child's name starts with "wll_".
	 */
	public boolean isWall () {
		if (id().isSpec()) {
			BinNode model = getChildByType("Model");
			if (model!=null)
				if (model.getLabel().startsWith("wll_")) return true;
		}
		return false;
	}
	
	/**
	 * With a directory, the file name is the smart label plus .dnc for a Spec or .def for a Def;
	 * any other destination is used as given; null asks the user, starting in the remembered
	 * export folder, which defaults to the BinFile's folder and is updated with the choice.
	 */
	public void export (File destination) {
		String fileTo;
		
		if (destination!=null){
			if (destination.isDirectory()) {
				fileTo = destination.getPath()+"/"+getSmartLabel();
				if (id().isSpec()) {
					fileTo +=".dnc";
				}
				if (id().isDef()) {
					fileTo +=".def";
				}
			} else {fileTo = destination.getPath();}
		} else {
			if (binFile.exportDir==null) binFile.exportDir = new File(binFile.file.getParent());
			
			fileTo = binFile.exportDir.getPath()+"/"+getSmartLabel();
			if (id().isSpec()) {
				fileTo +=".dnc";
			}
			if (id().isDef()) {
				fileTo +=".def";
			}
			
			File file = UP.getUserFile(new File(fileTo), false, "Export",'D');
			if (file==null)
				return;
			
			if (file.isDirectory()){
				binFile.exportDir = file;
				if (id().isSpec()) fileTo = file.getPath()+"/"+getSmartLabel()+".dnc";
				if (id().isDef()) fileTo = file.getPath()+"/"+getSmartLabel()+".def";
			} else {
				binFile.exportDir = file.getParentFile();
				fileTo = file.getPath();
			}
		}
		
		System.out.println("BinNode.export(): fileTo is "+fileTo);
		// try-with-resources closes the stream; a failure is reported to the user and traced, and
		// the paired Def export below still runs.
		try (FileOutputStream out = new FileOutputStream(fileTo)) {
			write(out);
		} catch (Exception e) {UP.promptErr("Cannot export BinNode "+getSmartLabel());e.printStackTrace();}
		
		// A Spec also exports its paired Def next to it with the extension swapped, e.g.
		// /out/house.dnc gives /out/house.def.
		if (id().isSpec()){
			BinNode relativeDef = binFile.getDefByName(getSmartLabel());
			if (relativeDef!=null) {
				fileTo = fileTo.substring(0,fileTo.lastIndexOf("."))+".def";
				relativeDef.export(new File(fileTo));
			}			
		}
	}
	
	/**
	 * firstCall is true for a user-triggered delete: it finds the next sibling of the same type so
	 * that sibling can be selected afterwards. Partner deletions pass false and skip that step.
	 * treeNode must be set for Spec and Def nodes here.
	 */
	public void delete (boolean firstCall) {
		BinNode nextNode = null;
		// save next node
		if (firstCall)
			if (id().isSpec() || id().isDef()) {
				int myIdx = father.children.indexOf(this);
				for (int i=myIdx+1;i<father.children.size();i++) {
					if (father.children.get(i).getType() == getType()) {
						nextNode = father.children.get(i);
						break;
					}
				}
			}
			
		
		// A Spec leaves the GUI and its father's list first, then its Def with the same label is
		// deleted; a Def does the same with its Spec.
		if (id().isSpec()) {
			BinNode relativeDef = binFile.getDefByName(getSmartLabel());
			treeNode.getTreePanel().deleteNode(treeNode);
			father.children.remove(this);
			if (relativeDef != null) relativeDef.delete(false);
		}
		if (id().isDef()) {
			BinNode relativeSpec = binFile.getSpecByName(getSmartLabel());
			treeNode.getTreePanel().deleteNode(treeNode);
			father.children.remove(this);
			if (relativeSpec != null) relativeSpec.delete(false);
		}
		
		if (nextNode!=null) nextNode.treeNode.requestSelection();
	}

	/**
	 * Without a name, tries " - dup.0" to " - dup.999" after the smart label until no Spec has it,
	 * e.g. "crate - dup.0"; if all 1000 are taken, the last candidate is used.
	 */
	public void duplicate (String newLabel) {

		// generate a free label when none is given
		if (newLabel==null)
			for (int i=0;i<1000;i++) {
				newLabel = getSmartLabel()+" - dup."+i;
				if (binFile.getSpecByName(newLabel)==null) break;
			}
		
		// A Spec duplicates its Def first under the same new name, so the copies stay paired.
		if (id().isSpec()) {
			BinNode relativeDef = binFile.getDefByName(getSmartLabel());
			if (relativeDef != null) relativeDef.duplicate(newLabel);
		}
		
		if (id().isSpec() || id().isDef()) {
			BinNode newNode = this.getCopy();
			newNode.setLabel(newLabel,false, false);
			// The copy is appended at the end of the father's list, not in sorted position, and is
			// shown under the same tree parent as this node.
			father.children.add(newNode);
			if (treeNode!=null) treeNode.getTreePanel().insertNode(newNode, (MyNode)treeNode.getParent());
		}
	}

	/**
	 * Spec and Def nodes reset their children: position becomes 0,0,0, rotation the identity
	 * quaternion 1,0,0,0 and scale 1,1,1; other values are left alone.
	 */
	public void reset () {
		if (id().isSpec() || id().isDef())
			for (int i=0;i<children.size();i++) children.get(i).reset();
		if (id().isSpecPosition()) {
			floatValue1=0;
			floatValue2=0;
			floatValue3=0;
		}
		if (id().isSpecRotation()) {
			floatValue1=1;
			floatValue2=0;
			floatValue3=0;
			floatValue4=0;
		}
		if (id().isSpecScale()) {
			floatValue1=1;
			floatValue2=1;
			floatValue3=1;
		}
	}

	/**
	 * Recursively reads this node.
	 * @return the new position (old position+length).
	 */
	public int read (byte [] buffer,int pos, int orderOption) {

		// The length sits at pos+2, just after the 2-byte ID.
		int curPos=pos;

		binID = new BinID(buffer,curPos);
		curPos+=2;

		length = DT.getInt(buffer,pos+2);
		curPos+=4;

		// read the node data and children, if known
		if (binID.isKnown()) {

			// read node data - already known
			curPos=readData(buffer,curPos);

			// read children - structured
			if (binID.hasChildren()) {
				curPos=readChildren(buffer,curPos, orderOption);
			}

		} else {// fill the BinNode w/ data

			// An unknown ID keeps its whole payload, length-6 bytes, as raw bytes so write can
			// emit it unchanged.
			rawData = new byte[length-6];
			for (int u=0;u<length-6;u++) {
				rawData[u]=buffer[curPos+u];
			}
			
			hasRaw=true;
		}

		// The next position comes from the stored length, not from what was decoded, so a sibling
		// always starts at pos+length: a node of length 18 at 100 puts the next one at 118.
		return pos+length;
	}

	/**
	 * Writes this node and, recursively, its children.
	 * @throws IOException if writing to the stream fails
	 */
	public void write (FileOutputStream out) throws IOException {
		
		// ID
		length = recalculateLength();
		// The length is recalculated before the header is written, so edits such as a longer label
		// stay consistent with the bytes that follow.
		binID.write(out);
		out.write(DT.getBytes(length));
		
		// Whole-file, block, Spec and Def nodes have no payload; only their children are written.
		if (	
				!(binID.isWholeFile() || 
						binID.isSpecsBlock() || 
						binID.isSpec() || 
						binID.isDefsBlock() || 
						binID.isDef())
				) {
			
			if (binID.isCopyright()) {

				out.write(DT.getBytes(intValue1));
				out.write(label.getBytes());
				out.write(0);
				out.write(byteValue);

			} else if (binID.isSceneUk2()) {
				out.write(byteValue);
			} else if (
					binID.isDefLabel() ||
					binID.isSpecLabel() ||
					binID.isSpecModel() ||
					binID.isSoundB()) {
				// ISO-8859-1 writes one byte per char, matching readData's 0-255 decoding,
				// followed by a terminating zero.
				out.write(label.getBytes(StandardCharsets.ISO_8859_1));
				out.write(0);
			} else if (binID.isSpecLightmapName()) {
				// Lightmap names are written without a terminating zero, as readData expects.
				out.write(label.getBytes(StandardCharsets.ISO_8859_1));
			} else if (
					binID.isDefInt() ||
					binID.isSpecInt() ||
					binID.isSceneUk3() ||
					binID.isSceneUk5() ||
					binID.isSceneUk6() ||
					binID.isSound1() ||
					binID.isSound3()) {
				out.write(DT.getBytes(intValue1));
			} else if (
					binID.isClipRange() ||
					binID.isSound4()) {
				out.write(DT.getBytes(floatValue1));
				out.write(DT.getBytes(floatValue2));
			} else if (
					binID.isSceneUk4() ||
					binID.isCameraDist() ||
					binID.isViewDist()||
					binID.isSound2()||
					binID.isSoundA()) {
				out.write(DT.getBytes(floatValue1));
			} else if (
					binID.isSpecPosition() ||
					binID.isSpecScale() ||
					binID.isSpecAdditionals() ||
					binID.isSceneUk1()) {
				out.write(DT.getBytes(floatValue1));
				out.write(DT.getBytes(floatValue2));
				out.write(DT.getBytes(floatValue3));
			} else if (
					binID.isSpecRotation() ||
					binID.isSound8() ) {
				out.write(DT.getBytes(floatValue1));
				out.write(DT.getBytes(floatValue2));
				out.write(DT.getBytes(floatValue3));
				out.write(DT.getBytes(floatValue4));
			} else if (
					binID.isSpecLOPs() ) {
				out.write(DT.getBytes(floatValue1));
				out.write(DT.getBytes(floatValue2));
				out.write(DT.getBytes(floatValue3));
				out.write(DT.getBytes(floatValue4));
				out.write(DT.getBytes(floatValue5));
				out.write(DT.getBytes(floatValue6));
			} else if (
					binID.isDefRAW() ||
					binID.isSceneUk7() ||
					binID.isSound7() ||
					binID.isSound8()) {
				out.write(rawData);
			} else {
				// Known IDs with no listed payload write nothing here, matching readData, which
				// consumes no bytes for them.
				if (!binID.isKnown())
					out.write(rawData);
			}
		}
		
		for (int c=0;c<children.size();c++) {
			children.get(c).write(out);
		}
	}

	/**
	 * Decodes this node's payload starting right after the header and returns the position just
	 * past it; container IDs return pos unchanged so readChildren starts at their first child.
	 */
	public int readData (byte [] buffer,int pos) {

		if (	
				binID.isWholeFile() || 
				binID.isSpecsBlock() || 
				binID.isSpec() || 
				binID.isDefsBlock() || 
				binID.isDef()) {
			return pos;
		}

		if (binID.isCopyright()) {

			intValue1 = DT.getInt(buffer,pos);
			pos+=4;
			label="";
			for (int l=0;l<length-12;l++) label+=(char)buffer[pos+l];
			// Skips the text and its terminating zero, which puts pos on the trailing byte.
			pos+=label.length()+1;
			byteValue=buffer[pos];
			hasLabel=true;

			// the read text is replaced with a fixed copyright line
			numInts=1;
			numBytes=1;
			label = "- Mission file - Copyright (c) 2000  programmers of ILLUSIONSOFTWORKS ;) - Modified with RevEngEd2 (c)2011 by modder.example - ";
			return pos+1;
		}

		if (binID.isSceneUk2()) {
			byteValue=buffer[pos];
			numBytes=1;
			return pos+1;
		}

		if (
				binID.isDefLabel() ||
				binID.isSpecLabel() ||
				binID.isSpecModel() ||
				binID.isSoundB()) {
			label="";
			// one char a byte, 0 to 255, as the write below turns it back
			for (int l=0;l<length-7;l++) label+=(char)(buffer[pos+l]&0xFF);
			hasLabel=true;
			// skip the terminating zero too
			return pos+length-6;
		}

		if (binID.isSpecLightmapName()) {
			label="";
			// No terminator here, so all length-6 payload bytes form the name.
			for (int l=0;l<length-6;l++) label+=(char)(buffer[pos+l]&0xFF);
			hasLabel=true;
			return pos+length-6;
		}

		if (	
				binID.isDefInt() ||
				binID.isSpecInt() ||
				binID.isSceneUk3() ||
				binID.isSceneUk5() ||
				binID.isSceneUk6() ||
				binID.isSound1() ||
				binID.isSound3()) {
			intValue1 = DT.getInt(buffer,pos);
			numInts=1;
			return pos+4;
		}

		if (		
				binID.isClipRange() ||
				binID.isSound4()) {

			floatValue1 = DT.getFloat(buffer,pos);
			floatValue2 = DT.getFloat(buffer,pos+4);
			// numFloats and numInts set in these branches are what recalculateLength later counts.
			numFloats=2;
			return pos+8;
		}

		if (		
				binID.isSceneUk4() ||
				binID.isCameraDist() ||
				binID.isViewDist() ||
				binID.isSound2() ||
				binID.isSoundA()) {

			floatValue1 = DT.getFloat(buffer,pos);
			numFloats=1;
			return pos+4;
		}

		if (		
				binID.isSpecPosition() ||
				binID.isSpecScale() ||
				binID.isSpecAdditionals() ||
				binID.isSceneUk1()) {

			floatValue1 = DT.getFloat(buffer,pos);
			floatValue2 = DT.getFloat(buffer,pos+4);
			floatValue3 = DT.getFloat(buffer,pos+8);
			numFloats=3;
			return pos+12;
		}

		if (		
				binID.isSpecRotation() ||
				binID.isSound8() ) {

			floatValue1 = DT.getFloat(buffer,pos);
			floatValue2 = DT.getFloat(buffer,pos+4);
			floatValue3 = DT.getFloat(buffer,pos+8);
			floatValue4 = DT.getFloat(buffer,pos+12);
			numFloats=4;
			return pos+16;
		}
		
		if (binID.isSpecLOPs() ) {
			floatValue1 = DT.getFloat(buffer,pos);
			floatValue2 = DT.getFloat(buffer,pos+4);
			floatValue3 = DT.getFloat(buffer,pos+8);
			floatValue4 = DT.getFloat(buffer,pos+12);
			floatValue5 = DT.getFloat(buffer,pos+16);
			floatValue6 = DT.getFloat(buffer,pos+20);
			numFloats=6;
			return pos+24;
		}

		if (
				binID.isDefRAW() ||
				binID.isSceneUk7() ||
				binID.isSound7() ||
				binID.isSound8()) {

			rawData = new byte[length-6];

			for (int r=0;r<length-6;r++) {
				rawData[r]=buffer[pos+r];
			}
			hasRaw=true;
			return pos+length-6;
		}

		// Known IDs not listed above consume no payload bytes.
		return pos;
	}

	/**
	 * Reads the children of this node; children of a SpecsBlock or DefsBlock are sorted when orderOption is 1.
	 */
	public int readChildren (byte [] buffer,int pos, int orderOption) {

		// pos is just past the header, so the payload ends at pos+length-6; each child's read
		// returns the start of the next.
		int curPos=pos;

		while (curPos<pos+length-6) {
			BinNode leaf = new BinNode(this,binFile);
			curPos = leaf.read(buffer,curPos, orderOption);
			if (id().isSpecsBlock() || id().isDefsBlock()) {
				// insert in sorted position when ordering is requested
				if (orderOption == 0 || children.size() == 0) children.add(leaf);
				else if (orderOption == 1) {
					// Walks back only while the previous child is strictly greater, so children
					// that compare equal keep their file order.
					int insertPosition = children.size();
					while (insertPosition > 0 && children.get(insertPosition-1).isGreaterThan(leaf)) {
						insertPosition--;
					}
					children.add(insertPosition, leaf);
				} else {
					// Any other orderOption shows an error, and that child is not kept.
					UP.promptErr("orderOption is not in (0,1): " + orderOption);
				}
			} else {
				children.add(leaf);
			}	
		}

		return curPos;
	}
	
	/**
	 * For sorting of SpecsBlock and DefsBlock.
	 */
	public boolean isGreaterThan(BinNode node) {
		// Orders by type first; within a type, spawn zones (labels starting "zone" and ending
		// "spawn") come before other labels, and otherwise labels compare ignoring case. For
		// example, "zone_a_spawn" is not greater than "box" of the same type, so it stays in
		// front.
		if (this.getType() > node.getType()) return true;
		else if (this.getType() < node.getType()) return false;
		else {
			// spawn zones ("zone...spawn") sort before the other nodes of the same type
			if (this.getSmartLabel().startsWith("zone") && this.getSmartLabel().endsWith("spawn") && (!node.getSmartLabel().startsWith("zone") || !node.getSmartLabel().endsWith("spawn"))) {
				System.out.println("BinNode.isGreaterThan(): " + this.getSmartLabel() + " is a spawn zone and " + node.getSmartLabel() + " is not");
				return false;
			} else if (node.getSmartLabel().startsWith("zone") && node.getSmartLabel().endsWith("spawn") && (!this.getSmartLabel().startsWith("zone") || !this.getSmartLabel().endsWith("spawn"))) {
				System.out.println("BinNode.isGreaterThan(): " + node.getSmartLabel() + " is a spawn zone and " + this.getSmartLabel() + " is not");
				return true;
			} else {
				if (this.getSmartLabel().compareToIgnoreCase(node.getSmartLabel()) > 0) return true;
				else return false;
			}
		}
	}
	
	/**
	 * Calculate the length from the node data.
	 */
	public int recalculateLength () {
		// 6 header bytes, plus the label with a zero terminator (none for lightmap names), raw
		// bytes, 1 per byte, 4 per int or float, then every child's own length.
		int len=6;
		
		if (id().isSpecLightmapName()) len+=label.length();
		else if (hasLabel) len+=label.length()+1;
		
		if (hasRaw) len+=rawData.length;
		
		len+=numBytes;
		len+=numInts*4;
		len+=numFloats*4;
		
		for (int c=0;c<children.size();c++) {
			len += children.get(c).recalculateLength();
		}
		
		return len;
	}
	
	/**
	 * One line per node, indented one tab per depth level, showing the stored length rather than a
	 * recalculated one and the decoded payload; children follow in order.
	 */
	public void toLog (BufferedWriter out) throws IOException {
		
		for(int d=0;d<getDepth();d++) out.write("\t");
		
		out.write(binID.toString()+
				" ["+length+"]"+
				" ("+binID.ID+")"+
				" "+binID.getDesc());
		
		if (binID.isCopyright()) {
			out.write(" > " + 
					intValue1 + " " +
							label+ " " +
					"0x"+DT.byte2Hex(byteValue));
		}
		if (binID.isSceneUk2()) out.write(" > 0x"+DT.byte2Hex(byteValue));
		if (	binID.isDefLabel() ||
				binID.isSpecLabel() ||
				binID.isSpecModel() ||
				binID.isSpecLightmapName() ||
				binID.isSoundB()) out.write(" > "+label);
		if (	binID.isDefInt() ||
				binID.isSpecInt() ||
				binID.isSceneUk3() ||
				binID.isSceneUk5() ||
				binID.isSceneUk6() ||
				binID.isSound1() ||
				binID.isSound3()) out.write(" > "+intValue1);
		if (	binID.isClipRange() ||
				binID.isSound4()) out.write(" > "+floatValue1+" to "+floatValue2);
		if (	binID.isSceneUk4() ||
				binID.isCameraDist() ||
				binID.isViewDist() ||
				binID.isSound2()||
				binID.isSoundA()) out.write(" > "+floatValue1);
		if (	binID.isSpecPosition() ||
				binID.isSpecScale() ||
				binID.isSpecAdditionals() ||
				binID.isSceneUk1()) out.write(" > "+floatValue1+" "+floatValue2+" "+floatValue3);
		if (	binID.isSpecRotation() ||
				binID.isSound8() ) out.write(" > "+floatValue1+" "+floatValue2+" "+floatValue3+" "+floatValue4);
		if (binID.isSpecLOPs()) {
			out.write(" > "+floatValue1+" "+floatValue2+" "+floatValue3+" "+floatValue4+" "+floatValue5+" "+floatValue6);
		}

		out.write("\n");
		for (int c=0;c<children.size();c++) children.get(c).toLog(out);
	}
}
