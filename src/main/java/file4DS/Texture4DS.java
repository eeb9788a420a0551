/*
 * Parses and re-serializes one material record from a byte buffer: four lead bytes, three 16-byte
 * colors, six floats, a length-prefixed label, then an optional length-prefixed opacity string and
 * an optional 18-byte block. read calls testFirstBytes right after the lead bytes. The hasOpacity
 * and hasExtra flags it sets decide which optional parts read consumes and which write emits, so
 * write must follow a read on the same instance to reproduce the same layout. toString prints the
 * fields for display, and setLabel can mirror a rename into the tree panel of the node given
 * through setTreeNode.
 */
package file4DS;

import nordeLin.DT;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import tree.MyNode;

public class Texture4DS {
	/**
	 * Tree node this record is shown under; it must be set before setLabel is called with
	 * updateGUI true.
	 */
	MyNode treeNode;
	
	// 4 first bytes
	byte startByte1, startByte2, startByte3,startByte4;
	Color ambient, diffuse, specular;
	float floatValue1, floatValue2, floatValue3, floatValue4, floatValue5, floatValue6;
	String label;
	String opacity;
	/**
	 * Starts as an empty array so the field is not null when no 18-byte block was read.
	 */
	byte[] extra = {};
	
	/**
	 * Set only by testFirstBytes from the lead bytes; both read and write branch on these two
	 * flags.
	 */
	boolean hasOpacity;
	boolean hasExtra;
	
public String getLabel()	{
	return label;
}
	
/**
 * With updateGUI false only the field changes, and treeNode is not touched and may still be null.
 */
public void setLabel(String s, boolean updateGUI){
	if(updateGUI)	treeNode.getTreePanel().updateLabel(treeNode, s);
	label = s;
}

public void setTreeNode(MyNode node)	{
	treeNode = node;
}

/**
 * Returns the offset just past the record. The fixed part is 4 + 3*16 + 6*4 = 76 bytes, so a label
 * "ab" with neither flag set ends at pos + 76 + 1 + 2 = pos + 79. An opacity string "x" would add
 * 2 more bytes and the extra block 18.
 */
public int read(byte buf[],int pos){
	startByte1 = buf[pos++];	
	startByte2 = buf[pos++];
	startByte3 = buf[pos++];
	startByte4 = buf[pos++];
	
	// Must run before the optional parts below, which depend on the flags it sets.
	testFirstBytes();
	
	ambient = DT.getColor(buf, pos); pos += 16;
	diffuse = DT.getColor(buf, pos); pos += 16;
	specular = DT.getColor(buf, pos); pos += 16;
	
	floatValue1 = DT.getFloat(buf, pos); pos += 4;
	floatValue2 = DT.getFloat(buf, pos); pos += 4;
	floatValue3 = DT.getFloat(buf, pos); pos += 4;
	floatValue4 = DT.getFloat(buf, pos); pos += 4;
	floatValue5 = DT.getFloat(buf, pos); pos += 4;
	floatValue6 = DT.getFloat(buf, pos); pos += 4;
	
	// One length byte precedes the label text, matching the single length byte that write emits.
	byte labelLen = buf[pos++];
	label = DT.getString(buf, pos, labelLen); pos += labelLen;
	if(hasOpacity)	{
		byte lenOpacity = buf[pos++];
		opacity = DT.getString(buf, pos, lenOpacity); pos += lenOpacity;
	}
	if(hasExtra)	{
		extra = DT.getRawBytes(buf, pos, 18); pos += 18;
	}
	return pos;
}

/**
 * Emits fields in the same order read consumes them. label must be non-null, and opacity must be
 * too when hasOpacity is set.
 */
public void write(FileOutputStream fos) throws IOException{
	fos.write(startByte1);
	fos.write(startByte2);
	fos.write(startByte3);
	fos.write(startByte4);
	
	fos.write(DT.getBytes(ambient));
	fos.write(DT.getBytes(diffuse));
	fos.write(DT.getBytes(specular));
	
	fos.write(DT.getBytes(floatValue1));
	fos.write(DT.getBytes(floatValue2));
	fos.write(DT.getBytes(floatValue3));
	fos.write(DT.getBytes(floatValue4));
	fos.write(DT.getBytes(floatValue5));
	fos.write(DT.getBytes(floatValue6));
	
	// Writes the char count as one byte, followed by the ISO-8859-1 encoding, which uses one byte
	// per char, so the count and the byte run agree.
	fos.write((byte)label.length());fos.write(label.getBytes(StandardCharsets.ISO_8859_1));
	if(hasOpacity)	{
		fos.write((byte)opacity.length()); fos.write(opacity.getBytes(StandardCharsets.ISO_8859_1));
	}
	if(hasExtra)	{
		fos.write(extra);
	}
}

/*
0x 80 80 08	= no opacity

0x 00 84 10		= materials Conc-11.BIN

0x 00 84 04 	= no opacity, followed by 18 bytes

0x 80 04 40	= with opacity - materials bigUntitled-32.BIN / Fishes-1.BIN

0x 80 04 50	= with opacity - materials Bus5-9.BIN

0x 80 07 44	= with opacity - materials C_Fly-8.BIN / Foam-*

0x 80 07 40	= with opacity - materials VicAutoWalk-27.BIN

0x 80 14 40	= with opacity - materials Plane-2.BIN

0x 80 14 50	= with opacity - materials Filework-8.BIN

0x 80 94 40	= with opacity - materials BB_H_WASP-1.BIN

0x 80 87 40	= with opacity - materials MG42-16.BIN

0x 80 87 50	= with opacity - materials ToyHorse-1.BIN

0x 80 84 40	= with opacity - materials Building-5.BIN

0x 80 84 50	= with opacity - materials Trafficlight2-12.BIN

0x 80 04 44 	= with opacity. followed by 18 bytes

0x 80 04 54		= with opacity. followed by 18 bytes
*/

public void testFirstBytes(){
	// Only bytes two to four are compared, and the first lead byte is ignored. Every listed triple
	// is distinct, so at most one branch fires. A triple matching none leaves both flags as they
	// were, which is false on a fresh instance. The (byte) casts matter because Java bytes are
	// signed: 0x84 as an int literal is 132 and never equals a byte, while (byte)0x84 is -124.
	if((startByte2 == 0x01) && (startByte3 == 0x04) && (startByte4 == 0x00))	{
		hasOpacity=false;
		hasExtra = false;
	}
	if((startByte2 == 0x00) && (startByte3 == (byte)0x84) && (startByte4 == 0x00))	{
		hasOpacity=false;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x84) && (startByte4 == 0x20))	{
		hasOpacity=false;
		hasExtra = false;
	}
	if((startByte2 == 0x00) && (startByte3 == (byte)0x80) && (startByte4 == 0x08))	{
		hasOpacity=false;
		hasExtra = false;
	}
	if((startByte2 == 0x00) && (startByte3 == (byte)0x84) && (startByte4 == 0x10))	{
		hasOpacity=false;
		hasExtra = false;
	}
	// The only pattern without opacity that still carries the 18 extra bytes.
	if((startByte2 == 0x00) && (startByte3 == (byte)0x84) && (startByte4 == 0x04))	{
		hasOpacity=false;
		hasExtra = true;
	}
	//and now the tests for the presence of Opacity
	if((startByte2 == (byte)0x80) && (startByte3 == 0x04) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}	
	if((startByte2 == (byte)0x80) && (startByte3 == 0x04) && (startByte4 == 0x50))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == 0x07) && (startByte4 == 0x44))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == 0x07) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == 0x14) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == 0x14) && (startByte4 == 0x50))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x94) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x87) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x87) && (startByte4 == 0x50))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x84) && (startByte4 == 0x40))	{
		hasOpacity=true;
		hasExtra = false;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == (byte)0x84) && (startByte4 == 0x50))	{
		hasOpacity=true;
		hasExtra = false;
	}
	// These last two patterns carry both the opacity string and the 18 extra bytes.
	if((startByte2 == (byte)0x80) && (startByte3 == 0x04) && (startByte4 == 0x44))	{
		hasOpacity=true;
		hasExtra = true;
	}
	if((startByte2 == (byte)0x80) && (startByte3 == 0x04) && (startByte4 == 0x54))	{
		hasOpacity=true;
		hasExtra = true;
	}
}

/**
 * Expects read to have filled the colors, since it calls their getters. The opacity and extra-byte
 * lines appear only when the matching flag is set.
 */
@Override
public String toString(){
	String rep = "";
	rep += "Label: " + label + "\n";
	rep += "\tStarting bytes: 0x" + DT.byte2Hex(startByte1) + " 0x" + DT.byte2Hex(startByte2) + " 0x" + DT.byte2Hex(startByte3) + " 0x" + DT.byte2Hex(startByte4) + "\n";
	rep += "\tAmbient: " + ambient.getRed() + " " + ambient.getGreen() + " " + ambient.getBlue() + " " + ambient.getAlpha() + "\n";
	rep += "\tDiffuse: " + diffuse.getRed() + " " + diffuse.getGreen() + " " + diffuse.getBlue() + " " + diffuse.getAlpha() + "\n";
	rep += "\tSpecular: " + specular.getRed() + " " + specular.getGreen() + " " + specular.getBlue() + " " + specular.getAlpha() + "\n";
	rep += "\tFloats: " + floatValue1 + " " + floatValue2 + " " + floatValue3 + " " + floatValue4 + "\n";
	rep += "\tFloats: " + floatValue5 + " " + floatValue6 + "\n";
	if(hasOpacity)	{
		rep += "\tOpacity: " + opacity + "\n";
	}
	if(hasExtra)	{
		rep += "\t" + extra.length + "extra bytes present\n";
	}
	return rep;
}
}
