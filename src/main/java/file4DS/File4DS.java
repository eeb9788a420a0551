/*
 * Loads a whole file into memory and parses a header, a texture list and a flat list of objects,
 * rebuilding them into a tree. The tree is walked in depth-first order through getObjectsAsArray,
 * and that order backs every index lookup. Helpers under the root object labelled "center" find
 * its "mapa" child, then read or rename zones and their allied, axis and zone_disabled children.
 * writeFile writes the header and lists back in the order readFile reads them.
 */
package file4DS;

import nordeLin.DT;

import ralretec.UP;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

import tree.TreePanel;

public class File4DS
{
	File file;
	/**
	 * Raw bytes of the whole file as read; writeBuffer copies these unchanged.
	 */
	byte buffer[];
	TreePanel treePanel;
	String format;
	short version;
	byte filetime[]; //Date and hour (last modification stamp)
	ArrayList<Texture4DS> textures = new ArrayList<Texture4DS>();
	/**
	 * Root objects only; children live in each object's children list.
	 */
	ArrayList<Object4DS> objects = new ArrayList<Object4DS>();
	/**
	 * The single byte after the last object, kept so writeFile can write it back.
	 */
	byte finalByte;

	public int getNumTextures() { return textures.size(); }
	public Texture4DS getTexture(int index) { return textures.get(index); }
	public int getNumRootObjects() { return objects.size(); }
	public Object4DS getRootObj(int index) { return objects.get(index); }
	/**
	 * Counts and indexes here go through the flattened tree, so index 0 is the first root and each
	 * root is followed by what addChildrenToArray appends for it.
	 */
	public int getNumTotalObjects() { return getObjectsAsArray().size(); }
	public Object4DS getNthNodeObj(int index) { return getObjectsAsArray().get(index); }
	public int getIndexOfObject(Object4DS obj) { if(obj==null) return -1; else return getObjectsAsArray().indexOf(obj); }
	/**
	 * Builds a new list on each call, so repeated index lookups rebuild the whole flattening.
	 */
	public ArrayList<Object4DS>getObjectsAsArray() { ArrayList<Object4DS> temp = new ArrayList<Object4DS>(); for(int i=0; i<objects.size(); i++) { temp.add(objects.get(i)); temp = objects.get(i).addChildrenToArray(temp); } return temp; }
	public String getName() { return file.getName(); }
	public void setTreePanel(TreePanel tree) { treePanel=tree; }

	/**
	 * Searches root objects only, matching label1 exactly, and returns null when none matches.
	 */
	public Object4DS getCenter()
	{
		for(int i=0; i<objects.size(); i++)
			if(objects.get(i).label1.compareTo("center")==0)
				return objects.get(i);
		return null;
	}
	public Object4DS getSelectZone()
	{
		for(int i=0; i<objects.size(); i++)
			if(objects.get(i).label1.compareTo("selectzone")==0)
				return objects.get(i);
		return null;
	}
	/**
	 * Maps a type name, ignoring case, to a fixed texture index; an unknown name prompts an error
	 * and returns 0.
	 */
	public short getTexture(String type)
	{
		if     (type.compareToIgnoreCase("ZoneDisabled" )==0) return 4;
		else if(type.compareToIgnoreCase("alliedFlag"   )==0) return 3;
		else if(type.compareToIgnoreCase("alliedZone"   )==0) return 2;
		else if(type.compareToIgnoreCase("axisFlag"     )==0) return 6;
		else if(type.compareToIgnoreCase("axisZone"     )==0) return 5;
		else UP.promptErr("File4DS.getTexture("+type+"): type unknown");
		return 0;
	}
	public float getMapaScale()
	{
		if(getCenter()!=null && getCenter().getChildByName("mapa")!=null)
		{
			String valueStr = getCenter().getChildByName("mapa").getLabel(2);
			// The label keeps a 5-character prefix written by setMapaScale as "scale", so
			// "scale1.5" parses to 1.5.
			return Float.parseFloat(valueStr.substring(5));
		}
		else return 0;
	}
	public void setMapaScale(float value)
	{
		if(getCenter()!=null && getCenter().getChildByName("mapa")!=null)
			getCenter().getChildByName("mapa").setLabel("scale"+value, 2, true);
	}
	public String getBgImageName()
	{
		if(getCenter()!=null && getCenter().getChildByName("mapa")!=null)
		{
			int idx = getCenter().getChildByName("mapa").polygonMesh4DS.getTextureIdx(0);
			// Mesh texture indices are 1-based against textures, so index 1 names textures.get(0).
			return textures.get(idx-1).label;
		}
		else return null;
	}
	public void setBgImageName(String newBg)
	{
		if(getCenter()!=null && getCenter().getChildByName("mapa")!=null)
		{
			int idx = getCenter().getChildByName("mapa").polygonMesh4DS.getTextureIdx(0);
			textures.get(idx-1).label = newBg;
		}
	}

	/**
	 * Zones are numbered from 1; after deleting zone index, every higher zone and its three
	 * children move down by one, so with 4 zones, deleting 2 renames zone3 to zone2 and zone4 to
	 * zone3.
	 */
	public void deleteZoneAndShift(int index, int totZones)
	{
		Object4DS mapa = getCenter().getChildByName("mapa");
		mapa.getChildByName("zone"+index).delete();
		// Each zone from index+1 to totZones must exist with all three named children.
		for(int i=index+1; i<=totZones; i++)
		{
			Object4DS obj = mapa.getChildByName("zone"+i); obj.setLabel("zone"+(i-1), 1, true);
			Object4DS all = obj.getChildByName("allied"+i); all.setLabel("allied"+(i-1), 1, true);
			Object4DS axs = obj.getChildByName("axis"+i); axs.setLabel("axis"+(i-1), 1, true);
			Object4DS neu = obj.getChildByName("zone_disabled"+i); neu.setLabel("zone_disabled"+(i-1), 1, true);
		}
	}

	/**
	 * All eight objects are fetched before any rename, because once obj1 is renamed to zone idx2 a
	 * lookup by that name could return obj1 instead of obj2.
	 */
	public void swapZones(int idx1, int idx2)
	{
		Object4DS mapa = getCenter().getChildByName("mapa");
		Object4DS obj1 = mapa.getChildByName("zone"+idx1);
		Object4DS obj2 = mapa.getChildByName("zone"+idx2);
		Object4DS all1 = obj1.getChildByName("allied"+idx1);
		Object4DS all2 = obj2.getChildByName("allied"+idx2);
		Object4DS axs1 = obj1.getChildByName("axis"+idx1);
		Object4DS axs2 = obj2.getChildByName("axis"+idx2);
		Object4DS neu1 = obj1.getChildByName("zone_disabled"+idx1);
		Object4DS neu2 = obj2.getChildByName("zone_disabled"+idx2);
		obj1.setLabel("zone"+idx2, 1, true);
		obj2.setLabel("zone"+idx1, 1, true);
		all1.setLabel("allied"+idx2, 1, true);
		all2.setLabel("allied"+idx1, 1, true);
		axs1.setLabel("axis"+idx2, 1, true);
		axs2.setLabel("axis"+idx1, 1, true);
		neu1.setLabel("zone_disabled"+idx2, 1, true);
		neu2.setLabel("zone_disabled"+idx1, 1, true);
	}

	/**
	 * idx is 0-based while zone names are 1-based, so idx 0 moves zone1.
	 */
	public void setZonePosition(int idx, float cx, float cy)
	{
		Object4DS zone = getCenter().getChildByName("mapa").getChildByName("zone"+(idx+1));
		float oldCX = zone.posX, oldCY = zone.posY;
		float newCX = cx, newCY = cy;
		zone.posX = newCX;
		zone.posY = newCY;
		Object4DS al = zone.getChildByName("allied"+(idx+1));
		Object4DS ax = zone.getChildByName("axis"+(idx+1));
		// Children are shifted by the opposite of the zone's move; moving the zone from posX 10 to
		// 12 lowers each child's posX by 2. The zone's posY pairs with its children's posZ.
		al.posX = al.posX+oldCX-newCX;
		al.posZ = al.posZ+oldCY-newCY;
		ax.posX = ax.posX+oldCX-newCX;
		ax.posZ = ax.posZ+oldCY-newCY;
	}

	/**
	 * Reads the file fully into buffer before parsing; returns false, printing the stack trace, on
	 * any exception, including reads that run past the buffer.
	 */
	public boolean readFile(File file, File backupFolder)
	{
		this.file = file;
	try {
		FileInputStream fis = new FileInputStream(file); System.out.println(file.getName()+".readFile > loading "+file.length()+" bytes");
		buffer = new byte[(int)file.length()];
		fis.read(buffer);
		fis.close();
		// The backup is written from the untouched bytes before any parsing.
		if(backupFolder!=null) writeBuffer(backupFolder);
		int pos=0;
		// Takes 3 characters but advances 4, skipping the terminating byte that writeFile writes
		// after the format.
		format = DT.getString(buffer, pos, 3); pos+=4;
		version =    DT.getShort (buffer, pos); pos+=2;
		filetime =    DT.getRawBytes(buffer, pos, 8); pos+=8;
		// Each count is a little-endian short read through DT.
		short numTextures = DT.getShort(buffer, pos); pos+=2;
		System.out.println("\tFile4DS.readFile() > reading "+numTextures+" textures");
		for(int t=0; t<numTextures; t++)
		{
			Texture4DS temp = new Texture4DS();
			pos = temp.read(buffer, pos);
			textures.add(temp);
		}
		short numObjects = DT.getShort(buffer, pos); pos+=2;
		System.out.println("\tFile4DS.readFile() > reading "+numObjects+" objects");
		for(int o=0; o<numObjects; o++)
		{
			Object4DS temp = new Object4DS(this);
			// The read sets father when the object has a parent.
			pos = temp.read(buffer, pos);
			// A parent is looked up through the flattened tree, so it must already be attached
			// when its child is read.
			if(temp.father==null) objects.add(temp);
			else getNthNodeObj(getIndexOfObject(temp.father)).children.add(temp);
		}
		// Reads one byte past the objects; a file with nothing after them makes this throw, so
		// readFile returns false.
		finalByte = buffer[pos]; pos++;
		return true;
	} catch(Exception e) { e.printStackTrace(); return false; }
	}
	public void writeFile()
	{
	try (FileOutputStream out = new FileOutputStream(file.getPath())) {
		short numTextures = (short) textures.size();
		// Counts every node in the tree, not just roots, matching the flat object count readFile
		// reads.
		short numObjects  = (short) getNumTotalObjects();
		out.write(format.getBytes());
		out.write(0); //Terminating byte of the format string
		out.write(DT.getBytes(version));
		out.write(filetime);
		out.write(DT.getBytes(numTextures));
		for(int t=0; t<numTextures; t++) textures.get(t).write(out);
		out.write(DT.getBytes(numObjects));
		for(int o=0; o<objects.size(); o++) objects.get(o).write(out);
		out.write(finalByte);
	} catch(Exception e) { e.printStackTrace(); UP.promptErr("Cannot write "+file.getPath()); }
	}
	/**
	 * Copies buffer to a file of the same name inside directory, then gives the copy the source
	 * file's modification time.
	 */
	public void writeBuffer(File directory)
	{
		File backup = new File(directory.getPath()+"/"+file.getName());
		try (FileOutputStream out = new FileOutputStream(directory.getPath()+"/"+file.getName())) {
			out.write(buffer);
		} catch(Exception e) { e.printStackTrace(); UP.promptErr("Cannot write "+backup.getPath()); }
		backup.setLastModified(file.lastModified());
	}
	/**
	 * Writes toString next to the source file, with ".txt" added to its path.
	 */
	public void writeLog()
	{
		try (BufferedWriter out = new BufferedWriter(new FileWriter(file.getPath()+".txt"))) {
			out.write(toString());
		} catch(Exception e) { e.printStackTrace(); UP.promptErr("Cannot write "+file.getPath()+".txt"); }
	}
	/**
	 * Numbers textures from 1, matching the 1-based indices used by meshes.
	 */
	public String toString()
	{
		String rep = "";
		for(int t=0; t<textures.size(); t++) rep+="("+(t+1)+") "+textures.get(t).toString();
		for(int o=0; o<objects.size(); o++) rep+=objects.get(o).toString();
		return rep;
	}
}
