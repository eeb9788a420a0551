/*
 * Represents one node of a 4DS scene and converts it between bytes and fields. The node is kept in
 * a tree of parent and child objects, mirrored in a GUI tree node. read() walks a position through
 * a byte buffer, hands any mesh or dummy payload to PolygonMesh4DS or Dummy4DS, and returns where
 * the next object starts. write() emits the same layout to a stream and then recurses into the
 * children. addChild, delete and setLabel keep the children list, the owning File4DS list and the
 * tree panel in step, and the to... methods overwrite the fields to build preset zone objects.
 */
package file4DS;

import nordeLin.DT;

import ralretec.UP;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import tree.MyNode;

public class Object4DS{
	
	// Father file
	File4DS file4DS;
	
	// Father node
	Object4DS father;

	// Child nodes
	ArrayList<Object4DS> children;

	// Corresponding treeNode (if any)
	MyNode treeNode;

	// Internally saved data
	byte ID;
	/**
	 * shortUnk and byteUnk exist in the stream only when ID is 0x01, and a shortUnk of 4 or 6 also
	 * selects 5 or 9 trailing raw bytes.
	 */
	short shortUnk;
	byte byteUnk;
	float posX;
	float posY;
	float posZ;
	float rotW;
	float rotI;
	float rotJ;
	float rotK;
	float scaX;
	float scaY;
	float scaZ;
	float float1;
	byte byte1;
	String label1;
	String label2;
	/**
	 * ID2 is read only for ID 0x01, and a value of 0 means a polygon mesh follows in the stream.
	 */
	short ID2;

	// The polygon
	PolygonMesh4DS polygonMesh4DS;

	// If dummy
	Dummy4DS dummy4DS;
	byte[] rawData; // trailing data of std object

	/*
	 * Constructor
	 */
	public Object4DS(File4DS file4DS){
		
		// Set parent File4DS
		this.file4DS=file4DS;
		
		// Initialize fields
		label1="";
		label2="";
		// Empty defaults let write() and getComposedLabel() run on an object that was never read,
		// and an empty rawData means no trailing bytes.
		rawData=new byte[0];
		children=new ArrayList<Object4DS>();
		
	}

	/*
	 * Set treeNode coupled with this
	 */
	public void setTreeNode(MyNode treeNode){
		
		this.treeNode=treeNode;
		
	}
	
	/*
	 * Get number of children
	 */
	public int numChildren(){
		
		return children.size();
		
	}
	
	/*
	 * Get a children
	 */
	public Object4DS getChild(int index){
		
		return children.get(index);
		
	}
	
	/*
	 * Get a children according to the label
	 */
	public Object4DS getChildByName(String label){
		
		for(int i=0;i<children.size();i++){
			// Matches label1 exactly, so the first child with that label wins and null is returned
			// when none matches.
			if(children.get(i).label1.compareTo(label)==0){
				return children.get(i);
			}
		}
		return null;
		
	}
	
	/*
	 * Return PolygonMesh4DS
	 */
	public PolygonMesh4DS getPoly(){
		
		return polygonMesh4DS;
		
	}
	
	/*
	 * Add a new child
	 */
	public void addChild(Object4DS obj){
		
		// The parent link is always set, but the GUI insert happens only when this object already
		// has a treeNode; otherwise the child joins the model and a console warning is printed.
		obj.father=this;
		children.add(obj);
		if(treeNode!=null){
			treeNode.getTreePanel().insertNode(obj,treeNode);
		}
		else{
			System.out.println("Object4DS.addChild(): treeNode is null!!");
		}
		
	}
	
	/*
	 * Delete this
	 */
	public void delete(){
		
		// Requires treeNode to be set. A root object (no father) is removed from the file's
		// top-level object list instead of from a parent's children.
		treeNode.getTreePanel().deleteNode(treeNode);
		if(father!=null){
			father.children.remove(this);
		}
		else{
			file4DS.objects.remove(this);
		}
		
	}
	
	/*
	 * Get Label 1 or 2
	 */
	public String getLabel(int index){
		
		// Any index other than 1 or 2 returns null.
		if(index==1){
			return label1;
		}
		else if(index==2){
			return label2;
		}
		return null;
		
	}
	
	/*
	 * Set a label and update GUI
	 */
	public void setLabel(String value,int index,boolean updateGUI){
		
		// An index other than 1 or 2 changes no label but still runs the GUI update when
		// requested, and that update requires treeNode.
		if(index==1){
			label1=value;
		}
		else if(index==2){
			label2=value;
		}
		if(updateGUI){
			treeNode.getTreePanel().updateLabel(treeNode,getComposedLabel());
		}
		
	}
	
	/*
	 * Return the full label, composed of Label 1 and 2
	 */
	public String getComposedLabel(){
		
		// For example, label1 "zone" with label2 "a" gives "zone.a", while a null or empty label2
		// gives just "zone".
		if(label2==null||label2.length()==0){
			return label1;
		}
		else{
			return label1+"."+label2;
		}
		
	}
	
	/*
	 * Query the position of an object
	 */
	public float getPos(char axis){
		
		switch(axis){
		case'X':
			return posX;
		case'Y':
			return posY;
		case'Z':
			return posZ;
		default:
			// An unknown axis shows an error and yields 0 instead of throwing.
			UP.promptErr("Object4DS.getPos('"+axis+"'): unknown axis!");
			return 0;
		}
		
	}
	
	/*
	 * Set the position of an object
	 */
	public void setPos(char axis,float value){
		
		switch(axis){
		case'X':
			posX=value;
			break;
		case'Y':
			posY=value;
			break;
		case'Z':
			posZ=value;
			break;
		default:
			UP.promptErr("Object4DS.setPos('"+axis+"'): unknown axis!");
		}
		
	}
	
	/*
	 * Get the polygon maximum value of a certain axis
	 */
	public float getMaxV(char axis){

		// Delegates to the mesh, so this object must have a polygon, which dummies do not.
		return polygonMesh4DS.getMax(axis);

	}
	
	/*
	 * Get the polygon minimum value of a certain axis
	 */
	public float getMinV(char axis){

		return polygonMesh4DS.getMin(axis);

	}
	
	/*
	 * Set a custom bounding box
	 */
	public void setBoundingBox(float xLeft,float xRight,float yTop,float yBottom){
		
		// Only an object whose label1 is exactly "mapa" may be resized, and the mesh further
		// requires exactly 4 vertices.
		if(label1.compareTo("mapa")!=0){
			UP.promptErr("Object4DS.setBoundingBox(): this object ("+label1+") is not a 'mapa'!");
			return;
		}
		polygonMesh4DS.setBoundingBox(xLeft,xRight,yTop,yBottom);
		
	}
	
	/*
	 * Return eulerian rotation
	 */
	public float getEulerianRotation(char axis){
		
		if(axis=='X'){
			// Each branch converts the whole quaternion and keeps one component: index 0 for X, 1
			// for Y and 2 for Z.
			return DT.quaternion2euler(rotW,rotI,rotJ,rotK)[0];
		}
		else if(axis=='Y'){
			return DT.quaternion2euler(rotW,rotI,rotJ,rotK)[1];
		}
		else if(axis=='Z'){
			return DT.quaternion2euler(rotW,rotI,rotJ,rotK)[2];
		}
		UP.promptErr("Object4DS.getEulerianRotation('"+axis+"'): unknown axis!");
		return 0;
		
	}
	
	/*
	 * Return if the object has similar rotations to the other object
	 */
	public boolean hasSimilarRotation(Object4DS obj){
		
		float thresh=0.01f;  // tolerance for comparing quaternion components
		// All four components must each differ by less than the threshold.
		if(Math.abs(rotI-obj.rotI)<thresh
		&&Math.abs(rotJ-obj.rotJ)<thresh
		&&Math.abs(rotK-obj.rotK)<thresh
		&&Math.abs(rotW-obj.rotW)<thresh){
			return true;
		}
		return false;

	}

	/*
	 * Create a zone dummy
	 */
	public void toZoneDummy(int zoneNumber){
		
		ID=0x06;
		label1="zone"+zoneNumber;
		label2="";
		posX=0f;
		posY=0f;
		posZ=-0.51f;
		rotI=0.7071068f;
		rotJ=-0.0f;
		rotK=-0.0f;
		rotW=0.7071068f;
		scaX=1f;
		scaY=1f;
		scaZ=1f;
		float1=0f;
		byte1=9;
		dummy4DS=new Dummy4DS();
		dummy4DS.toZoneDummy();
		polygonMesh4DS=null;
		
		// The existing payload and children are dropped, so write() emits only the dummy.
		rawData=new byte[0];
		children=new ArrayList<Object4DS>();
		
	}
	
	/*
	 * Create an allied axis zone (actually a disc)
	 */
	public void toAlAxZone(String faction,int zoneNumber){
		
		// Builds a standard object named faction plus number, for example "allied3". Its fresh
		// mesh holds a flag rectangle and a 12-step disc, textured by faction+"Flag" and
		// faction+"Zone". shortUnk 0 means no raw trailing block is written.
		ID=0x01;
		byteUnk=42;
		shortUnk=0;
		label1=faction+zoneNumber;
		label2="";
		posX=0f;
		posY=-0.46f;
		posZ=0f;
		rotI=-0.0f;
		rotJ=-0.0f;
		rotK=-0.0f;
		rotW=1f;
		scaX=1f;
		scaY=1f;
		scaZ=1f;
		float1=0f;
		byte1=9;
		ID2=0;
		dummy4DS=null;
		polygonMesh4DS=new PolygonMesh4DS(file4DS);
		polygonMesh4DS.addRectangle(0.0257f,0.0140f,'F',file4DS.getTexture(faction+"Flag"));
		polygonMesh4DS.addWheel(0.1500f,12,'A',file4DS.getTexture(faction+"Zone"));
		
	}

	/*
	 * Create a zone disabled disc
	 */
	public void toZoneDisabled(int zoneNumber){
		
		// Uses the same standard-object layout as toAlAxZone, but with one square textured
		// "ZoneDisabled" and a -90-degree rotation about I.
		ID=0x01;
		byteUnk=42;
		shortUnk=0;
		label1="zone_disabled"+zoneNumber;
		label2="";
		posX=0f;
		posY=0f;
		posZ=0f;
		rotI=-0.7071068f;
		rotJ=-0.0f;
		rotK=-0.0f;
		rotW=0.7071068f;
		scaX=1f;
		scaY=1f;
		scaZ=1f;
		float1=0f;
		byte1=9;
		ID2=0;
		dummy4DS=null;
		polygonMesh4DS=new PolygonMesh4DS(file4DS);
		polygonMesh4DS.addSquare(0.0159f,'D',file4DS.getTexture("ZoneDisabled"));
		
	}
	
	/*
	 * Add all my descendants to the array
	 */
	public ArrayList<Object4DS> addChildrenToArray(ArrayList<Object4DS> array){
		
		// Walks depth-first in pre-order: each child is appended before its own descendants, so
		// every parent precedes them in the array.
		for(int i=0;i<children.size();i++){
			array.add(children.get(i));
			array=children.get(i).addChildrenToArray(array);
		}
		return array;
		
	}

	/*
	 * Read the object data
	 */
	public int read(byte[] buffer,int pos){

		// Fields are read in the same order write() emits them.
		ID=buffer[pos];
		pos++;

		if(ID==0x01){
			shortUnk=DT.getShort(buffer,pos);
			pos+=2;
			byteUnk=buffer[pos];
			pos++;
		}
		
		// The stored father index is 1-based, with 0 for a root. For example, a value of 3
		// resolves to the file's node object at index 2.
		short fatherIdx=DT.getShort(buffer,pos);
		pos+=2;
		if(fatherIdx>0){
			father=file4DS.getNthNodeObj(fatherIdx-1);
		}
		else{
			father=null;
		}
		
		posX=DT.getFloat(buffer,pos);
		pos+=4;
		posY=DT.getFloat(buffer,pos);
		pos+=4;
		posZ=DT.getFloat(buffer,pos);
		pos+=4;

		rotI=DT.getFloat(buffer,pos);
		pos+=4;
		rotJ=DT.getFloat(buffer,pos);
		pos+=4;
		rotK=DT.getFloat(buffer,pos);
		pos+=4;
		rotW=DT.getFloat(buffer,pos);
		pos+=4;

		scaX=DT.getFloat(buffer,pos);
		pos+=4;
		scaY=DT.getFloat(buffer,pos);
		pos+=4;
		scaZ=DT.getFloat(buffer,pos);
		pos+=4;

		float1=DT.getFloat(buffer,pos);
		pos+=4;
		byte1=buffer[pos];
		pos++;

		// Each label is a length byte followed by that many bytes.
		byte labLen1=buffer[pos];
		pos++;
		label1=DT.getString(buffer,pos,labLen1);
		pos+=labLen1;
		byte labLen2=buffer[pos];
		pos++;
		label2=DT.getString(buffer,pos,labLen2);
		pos+=labLen2;

		// Std object
		if(ID==0x01){
			
			ID2=DT.getShort(buffer,pos);
			pos+=2;
			// Only ID2 0 carries an inline mesh. The raw block that follows is 5 bytes for
			// shortUnk 4, 9 bytes for 6, and absent otherwise.
			if(ID2==0){
				polygonMesh4DS=new PolygonMesh4DS(file4DS);
				pos=polygonMesh4DS.read(buffer,pos);
			}
			if(shortUnk==4){
				rawData=DT.getRawBytes(buffer,pos,5);
				pos+=5;
			}
			else if(shortUnk==6){
				rawData=DT.getRawBytes(buffer,pos,9);
				pos+=9;
			}
		}
		// Dummy
		else if(ID==0x06){
			
			dummy4DS=new Dummy4DS();
			pos=dummy4DS.read(buffer,pos);
			
		}
		// Unknown ID
		else{
			// For an unknown ID the dialog is shown and pos is returned just past the labels,
			// without consuming any payload.
			JOptionPane.showMessageDialog(null,"Unknown ID: "+ID,"Error",JOptionPane.ERROR_MESSAGE);
		}
		
		return pos;

	}

	/*
	 * Write the object data
	 */
	public void write(FileOutputStream out) throws IOException {

		out.write(ID);
		
		if(ID==0x01){
			out.write(DT.getBytes(shortUnk));
			out.write(byteUnk);
		}

		if(father!=null){
			// Inverse of read(): the father is stored as its index in the file plus 1, or 0 for a
			// root.
			out.write(DT.getBytes((short)(file4DS.getIndexOfObject(father)+1)));
		}
		else{
			out.write(DT.getBytes((short)0));
		}
		
		// Hack: an 'axis' object is written with the transform of the matching 'allied' object,
		// or with its own when there is none
		if(label1.startsWith("axis")){
			// For example, "axis3" parses 3 and looks for the sibling "allied3", whose transform
			// is written in place of this one. A suffix that is not a number throws
			// NumberFormatException, and father must not be null.
			int thisZoneNumber=Integer.parseInt(label1.substring(4));
			Object4DS all=father.getChildByName("allied"+thisZoneNumber);
			if(all==null){
				UP.promptErr("Cannot find 'allied"+thisZoneNumber+"' object!");
				all=this;
			}
			out.write(DT.getBytes(all.posX));
			out.write(DT.getBytes(all.posY));
			out.write(DT.getBytes(all.posZ));
			out.write(DT.getBytes(all.rotI));
			out.write(DT.getBytes(all.rotJ));
			out.write(DT.getBytes(all.rotK));
			out.write(DT.getBytes(all.rotW));
			out.write(DT.getBytes(all.scaX));
			out.write(DT.getBytes(all.scaY));
			out.write(DT.getBytes(all.scaZ));
		}
		else{
			out.write(DT.getBytes(posX));
			out.write(DT.getBytes(posY));
			out.write(DT.getBytes(posZ));
			out.write(DT.getBytes(rotI));
			out.write(DT.getBytes(rotJ));
			out.write(DT.getBytes(rotK));
			out.write(DT.getBytes(rotW));
			out.write(DT.getBytes(scaX));
			out.write(DT.getBytes(scaY));
			out.write(DT.getBytes(scaZ));
		}

		out.write(DT.getBytes(float1));
		out.write(byte1);

		// The length byte is the character count. ISO-8859-1 writes one byte per character, so it
		// matches the bytes that follow.
		out.write((byte)label1.length());
		out.write(label1.getBytes(StandardCharsets.ISO_8859_1));
		out.write((byte)label2.length());
		out.write(label2.getBytes(StandardCharsets.ISO_8859_1));

		if(ID==0x01){
			out.write(DT.getBytes(ID2));

			if(ID2==0){
				// Hack: an 'axis' object is written with the mesh of the matching 'allied' object
				if(label1.startsWith("axis")){
					int thisZoneNumber=Integer.parseInt(label1.substring(4));
					Object4DS all=father.getChildByName("allied"+thisZoneNumber);
					if(all!=null){
						all.polygonMesh4DS.writeAxis(out);
					}
					else{
						UP.promptErr("Cannot find 'allied"+thisZoneNumber+"' object!");
						polygonMesh4DS.write(out);
					}
				}
				else{
					polygonMesh4DS.write(out);
				}
			}

			// Written only for the same shortUnk values that made read() consume the raw block.
			if(shortUnk==4||shortUnk==6){
				out.write(rawData);
			}
		}
		else if(ID==0x06){
			dummy4DS.write(out);
		}
		
		// Write the children recursively
		for(int c=0;c<children.size();c++){
			// Each child's record follows its parent's directly in the stream.
			children.get(c).write(out);
		}

	}

	/*
	 * Return information about the object
	 */
	@Override
	public String toString(){
		
		String rep="";
		rep+="Label1: "+label1+" - ("+file4DS.getIndexOfObject(this)+")\n";
		if(father!=null){
			// The father's index is resolved back to its object to show that object's label1.
			rep+="\tChild of: "+file4DS.getNthNodeObj(file4DS.getIndexOfObject(father)).label1+"\n";
		}
		if(label2.length()>0){
			rep+="\tLabel2: "+label2+"\n";
		}
		rep+="\tID: 0x"+DT.byte2Hex(ID)+"\n";
		rep+="\tFather index: "+file4DS.getIndexOfObject(father)+"\n";
		if(ID==0x01){
			rep+="\tByte | short unknown: "+byteUnk+" | "+shortUnk+"\n";
		}
		rep+="\tPosition: "+posX+" "+posY+" "+posZ+"\n";
		rep+="\tRotation: "+rotI+" "+rotJ+" "+rotK+" "+rotW+"\n";
		rep+="\tScaling: "+scaX+" "+scaY+" "+scaZ+"\n";
		rep+="\tFloat: "+float1+"\n";
		rep+="\tByte: 0x"+DT.byte2Hex(byte1)+"\n";
		if(ID==0x01){
			rep+="\tID2: "+ID2+"\n";
			if(ID2==0){
				rep+=polygonMesh4DS.toString();
			}
		}
		else if(ID==0x06){
			rep+=dummy4DS.toString();
		}
		
		// Print the child nodes
		for(int c=0;c<children.size();c++){
			rep+=children.get(c).toString();
		}
		return rep;

	}

}
