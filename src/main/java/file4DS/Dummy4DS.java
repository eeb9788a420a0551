/*
 * Holds two float triples, each followed by an int, read and written as 32 bytes in DT's
 * little-endian layout. toZoneDummy overwrites all eight fields with fixed values instead of
 * reading them.
 */
package file4DS;

import nordeLin.DT;

import java.io.FileOutputStream;
import java.io.IOException;

public class Dummy4DS
{
	float box1X, box1Y, box1Z; int   int1;
	float box2X, box2Y, box2Z; int   int2;
	/**
	 * Sets box1 to the negative and box2 to the positive of the same value on each axis, plus two
	 * fixed ints.
	 */
	public void toZoneDummy()
	{
		box1X = -0.007507f;
		box1Y = -0.007507f;
		box1Z = -0.007507f;
		    int1 = 6;
		box2X =  0.007507f;
		box2Y =  0.007507f;
		box2Z =  0.007507f;
		    int2 = 1237176;
	}
	/**
	 * Reads 8 fields of 4 bytes each and returns pos + 32; the order must match write.
	 */
	public int read(byte buffer[], int pos)
	{
		box1X = DT.getFloat(buffer, pos); pos+=4;
		box1Y = DT.getFloat(buffer, pos); pos+=4;
		box1Z = DT.getFloat(buffer, pos); pos+=4;
		    int1 = DT.getInt  (buffer, pos); pos+=4;
		box2X = DT.getFloat(buffer, pos); pos+=4;
		box2Y = DT.getFloat(buffer, pos); pos+=4;
		box2Z = DT.getFloat(buffer, pos); pos+=4;
		    int2 = DT.getInt  (buffer, pos); pos+=4;
		return pos;
	}
	public void write(FileOutputStream out) throws IOException
	{
		out.write(DT.getBytes(box1X));
		out.write(DT.getBytes(box1Y));
		out.write(DT.getBytes(box1Z));
		out.write(DT.getBytes(int1));
		out.write(DT.getBytes(box2X));
		out.write(DT.getBytes(box2Y));
		out.write(DT.getBytes(box2Z));
		out.write(DT.getBytes(int2));
	}
	public String toString()
	{
		String rep="";
		rep+="\t\t\tBox1: "+box1X+" "+box1Y+" "+box1Z+" | "+int1+"\n";
		rep+="\t\t\tBox2: "+box2X+" "+box2Y+" "+box2Z+" | "+int2+"\n";
		return rep;
	}
}
