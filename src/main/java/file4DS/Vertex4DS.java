/*
 * Holds one mesh vertex of eight floats (position, normal and texture coordinates) and reads or
 * writes them as 32 consecutive bytes in the same order. The three-argument constructor builds
 * flat vertices directly, and setUV fills the texture coordinates afterwards.
 */
package file4DS;

import nordeLin.DT;

import ralretec.UP;

import java.io.FileOutputStream;
import java.io.IOException;

public class Vertex4DS {
	public float posX,posY,posZ;
	float norX,norY,norZ;
	float tu,tv;
	
public Vertex4DS ()	{
	
}
	
/**
 * 'A' and 'F' place (a, b) on the horizontal plane with normal +Y, with 'F' at a small fixed
 * height above zero. 'D' places it on the z = 0 plane with normal -Z. Any other type reports an
 * error and leaves every field at zero.
 */
public Vertex4DS (float a, float b, char vertexType){
	if(vertexType == 'A')	{
		posX = a;
		posY = 0;
		posZ = b;
	
		norX = 0;
		norY = 1;
		norZ = 0;
	}	else if(vertexType == 'F')	{
		posX = a;
		posY = 0.01976f;
		posZ = b;
	
		norX = 0;
		norY = 1;
		norZ = 0;		
	}	else if(vertexType == 'D')	{
		posX = a;
		posY = b;
		posZ = 0;
	
		norX = 0;
		norY = 0;
		norZ = -1;
	} else	{
		UP.promptErr("Vertex4DS(): type cannot be " + vertexType);
	}
}
	
public void setUV(float u, float v){
	tu = u;
	tv = v;
}

/**
 * Advances pos by 8 * 4 = 32 and returns it.
 */
public int read(byte buf[],int pos){
	posX = DT.getFloat(buf, pos); pos += 4;
	posY = DT.getFloat(buf, pos); pos += 4;
	posZ = DT.getFloat(buf, pos); pos += 4;
	
	norX = DT.getFloat(buf, pos); pos += 4;
	norY = DT.getFloat(buf, pos); pos += 4;
	norZ = DT.getFloat(buf, pos); pos += 4;
	
	tu = DT.getFloat(buf, pos); pos += 4;
	tv = DT.getFloat(buf, pos); pos += 4;
	
	return pos;
}

public void write(FileOutputStream fos) throws IOException{
	fos.write(DT.getBytes(posX));
	fos.write(DT.getBytes(posY));
	fos.write(DT.getBytes(posZ));
	
	fos.write(DT.getBytes(norX));
	fos.write(DT.getBytes(norY));
	fos.write(DT.getBytes(norZ));
	
	fos.write(DT.getBytes(tu));
	fos.write(DT.getBytes(tv));
}

@Override
public String toString(){
	String rep = "";
	rep += "\t\t\t" + posX + " " + posY + " " + posZ + "\n";
	rep += "\t\t\t\t" + norX + " " + norY + " " + norZ + "\n";
	rep += "\t\t\t\t" + tu + " " + tv + "\n";
	return rep;
}
}
