/*
 * Stores one triangle as three short indices and reads or writes them as 6 little-endian bytes
 * through DT.
 */
package file4DS;

import nordeLin.DT;

import java.io.FileOutputStream;
import java.io.IOException;

public class Face4DS
{
	public short idx1, idx2, idx3;

	public Face4DS() { }
	public Face4DS(short idx1, short idx2, short idx3) { this.idx1=idx1; this.idx2=idx2; this.idx3=idx3; }
	/**
	 * Returns pos + 6, so callers can chain reads through a buffer.
	 */
	public int read(byte buffer[], int pos)
	{
		idx1 = DT.getShort(buffer, pos); pos+=2;
		idx2 = DT.getShort(buffer, pos); pos+=2;
		idx3 = DT.getShort(buffer, pos); pos+=2;
		return pos;
	}
	public void write(FileOutputStream out) throws IOException
	{
		out.write(DT.getBytes(idx1));
		out.write(DT.getBytes(idx2));
		out.write(DT.getBytes(idx3));
	}
	public String toString()
	{
		String rep = "";
		rep+="\t\t\t\t"+idx1+" "+idx2+" "+idx3+"\n";
		return rep;
	}
}
