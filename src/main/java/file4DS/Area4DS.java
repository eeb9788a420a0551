/*
 * Holds one group of triangular faces that share a texture index, and reads or writes it in DT's
 * little-endian layout: a short face count, then each face's three shorts, then a short texture
 * index. read returns the position just past the group. write mirrors that layout, and writeAxis
 * swaps the stored index for one chosen from the owning File4DS.
 */
package file4DS;

import nordeLin.DT;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Area4DS
{
	/**
	 * Owning file; used only by writeAxis to look up a texture index by name.
	 */
	File4DS file4DS;

	public ArrayList<Face4DS>faces;
	short textureIdx;

	public Area4DS(File4DS file4DS) { this.file4DS=file4DS; faces = new ArrayList<Face4DS>(); }
	public void setTexture(short index) { textureIdx = index; }
	/**
	 * The int indices are cast to short, the width each face stores on disk.
	 */
	public void addFace(int idx1, int idx2, int idx3) { Face4DS face = new Face4DS((short)idx1, (short)idx2, (short)idx3); faces.add(face); }
	/**
	 * Reads from pos and returns the next unread offset; for example, 2 faces take 2 + 2*6 + 2 =
	 * 16 bytes.
	 */
	public int read(byte buffer[], int pos)
	{
		short numFaces = DT.getShort(buffer, pos); pos+=2;
		for(int f=0; f<numFaces; f++) { Face4DS temp = new Face4DS(); pos=temp.read(buffer, pos); faces.add(temp); }
		textureIdx = DT.getShort(buffer, pos); pos+=2;
		return pos;
	}
	public void write(FileOutputStream out) throws IOException
	{
		short numFaces = (short) faces.size(); out.write(DT.getBytes(numFaces));
		for(int f=0; f<numFaces; f++) faces.get(f).write(out);
		out.write(DT.getBytes(textureIdx));
	}
	/**
	 * Writes the same faces but replaces textureIdx with the file's index for "axisFlag" when
	 * there are exactly 2 faces, else for "axisZone"; with 2 faces that writes 6.
	 */
	public void writeAxis(FileOutputStream out) throws IOException
	{
		short numFaces = (short) faces.size(); out.write(DT.getBytes(numFaces));
		for(int f=0; f<numFaces; f++) faces.get(f).write(out);
		if(faces.size()==2) out.write(DT.getBytes(file4DS.getTexture("axisFlag"))); else out.write(DT.getBytes(file4DS.getTexture("axisZone")));
	}
	public String toString()
	{
		String rep = "";
		rep+="\t\t\tFaces: "+faces.size()+" (texture idx: "+textureIdx+")\n";
		for(int f=0; f<faces.size(); f++) rep+=faces.get(f).toString();
		return rep;
	}
}
