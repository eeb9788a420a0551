/*
 * Static helpers that convert between little-endian byte arrays and shorts, ints, floats, strings
 * and RGBA colours. They also format numbers, convert between quaternions and Euler angles in
 * degrees, and test whether a polygon winds clockwise. Each reader takes a buffer and an offset
 * and leaves advancing the offset to the caller.
 */
package nordeLin;

import java.awt.Color;
import java.nio.ByteBuffer;

public class DT
{
	//From byte buffer to real datatype
	public static short  getShort(byte buffer[], int pos) { ByteBuffer bb=ByteBuffer.allocate(2); bb.put(buffer[pos+1]); bb.put(buffer[pos+0]); return bb.getShort(0); }
	/**
	 * Each reader copies bytes in reverse into a big-endian ByteBuffer, so the value decodes
	 * little-endian; getShort on bytes 0x34 0x12 gives 0x1234.
	 */
	public static int   getInt  (byte buffer[], int pos) { ByteBuffer bb=ByteBuffer.allocate(4); bb.put(buffer[pos+3]); bb.put(buffer[pos+2]); bb.put(buffer[pos+1]); bb.put(buffer[pos+0]); return bb.getInt  (0); }
	public static float getFloat(byte buffer[], int pos) { ByteBuffer bb=ByteBuffer.allocate(4); bb.put(buffer[pos+3]); bb.put(buffer[pos+2]); bb.put(buffer[pos+1]); bb.put(buffer[pos+0]); return bb.getFloat(0); }
	//From byte buffer to string
	public static String   getString(byte buffer[], int pos, int len) { String retVal=""; for(int i=0; i<len; i++) retVal+=(char)(buffer[pos+i]&0xFF); return retVal; }
	/**
	 * Copies len bytes starting at pos into a new array.
	 */
	public static byte []  getRawBytes(byte buffer[], int pos, int len) { byte []retVal=new byte[len]; for(int i=0; i<len; i++) retVal[i]=buffer[pos+i]; return retVal; }
	//Others
	public static Color getColor(byte buffer[], int pos)
	{
		// Reads 16 bytes as four floats in R, G, B, A order, matching getBytes(Color).
		float r = getFloat(buffer, pos+ 0);
		float g = getFloat(buffer, pos+ 4);
		float b = getFloat(buffer, pos+ 8);
		float a = getFloat(buffer, pos+12);
		// Each channel is clamped to [0, 1] with a log line, since Color's float constructor
		// rejects values outside that range.
		if(r>1) { System.out.println("DT.getColor() pos "+(pos+ 0)+" out of range max: "+r); r=1; }
		if(g>1) { System.out.println("DT.getColor() pos "+(pos+ 4)+" out of range max: "+g); g=1; }
		if(b>1) { System.out.println("DT.getColor() pos "+(pos+ 8)+" out of range max: "+b); b=1; }
		if(a>1) { System.out.println("DT.getColor() pos "+(pos+12)+" out of range max: "+a); a=1; }
		if(r<0) { System.out.println("DT.getColor() pos "+(pos+ 0)+" out of range min: "+r); r=0; }
		if(g<0) { System.out.println("DT.getColor() pos "+(pos+ 4)+" out of range min: "+g); g=0; }
		if(b<0) { System.out.println("DT.getColor() pos "+(pos+ 8)+" out of range min: "+b); b=0; }
		if(a<0) { System.out.println("DT.getColor() pos "+(pos+12)+" out of range min: "+a); a=0; }
		return new Color(r, g, b, a);
	}
	//To multiple bytes
	public static byte [] getBytes(short value) { return new byte[] { (byte)value, (byte)(value >>> 8) }; }
	/**
	 * Writes the low byte first, the inverse of getInt; getBytes(short) above does the same with
	 * two bytes.
	 */
	public static byte [] getBytes(int value) { return new byte[] { (byte)value, (byte)(value >>>  8), (byte)(value >>> 16), (byte)(value >>> 24) }; }
	public static byte [] getBytes(float value) { return getBytes(Float.floatToRawIntBits(value)); }
	/**
	 * Converts each 0-255 channel to a float by dividing by 255, then packs four little-endian
	 * floats into 16 bytes.
	 */
	public static byte [] getBytes(Color color)
	{
		float values[] = new float[4];
		values[0]=color.getRed()/255.0f;
		values[1]=color.getGreen()/255.0f;
		values[2]=color.getBlue()/255.0f;
		values[3]=color.getAlpha()/255.0f;
		byte retVal[] = new byte[16]; byte temp[];
		temp = getBytes(values[0]); for(int i=0; i<4; i++) retVal[i   ]=temp[i];
		temp = getBytes(values[1]); for(int i=0; i<4; i++) retVal[i+ 4]=temp[i];
		temp = getBytes(values[2]); for(int i=0; i<4; i++) retVal[i+ 8]=temp[i];
		temp = getBytes(values[3]); for(int i=0; i<4; i++) retVal[i+12]=temp[i];
		return retVal;
	}
	//Others
	public static String byte2Hex(byte v) { String hexW=Integer.toHexString(v & 255).toUpperCase(); if(hexW.length()==1) hexW="0"+hexW; return hexW; }
	/**
	 * Zero-pads to two digits, so 7 gives "07"; f3 pads to three, so 7 gives "007" and 42 gives
	 * "042".
	 */
	public static String f2(int number) { if(number<10) return "0"+number; else return number+""; }
	public static String f3(int number) { if(number<10) return "00"+number; else if(number<100) return "0"+number; else return number+""; }
	/**
	 * Truncates toward zero rather than rounding, so 1.239 gives 1.23 and -1.239 gives -1.23.
	 */
	public static float r2(float number) { return ((int)(number*100))/100.0f; }
	/**
	 * Returns degrees in the order X, Z, Y; the identity quaternion (1, 0, 0, 0) gives test 0 and
	 * unit 1, so all three angles are 0.
	 */
	public static float[] quaternion2euler(float qReal, float qIf, float qJf, float qKf)
	{
		//If this is a unit quaternion, then we can omit the unit (sqw+sqx+sqy+sqz) part
		double sqw = qReal*qReal;
		double sqx = qIf*qIf;
		double sqy = qJf*qJf;
		double sqz = qKf*qKf;
		// Dividing by unit lets a quaternion that is not unit length still give correct angles.
		double unit = sqx + sqy + sqz + sqw;
		double test = qIf*qJf + qKf*qReal;
		double rXf, rYf, rZf;
		// Near the poles the general formulas lose precision, so Y is fixed at ±90 degrees, X at 0
		// and Z taken from qIf and qReal alone.
		if (test > 0.499*unit)
		{
			//Singularity at north pole
			rZf = 2.0f*(float)Math.atan2(qIf, qReal);
			rYf = (float)Math.PI/2;
			rXf = 0;
		}
		else if (test < -0.499*unit)
		{
			//Singularity at south pole
			rZf = -2.0f*(float)Math.atan2(qIf, qReal);
			rYf = -(float)Math.PI/2;
			rXf = 0;
		}
		else
		{
			rZf = (float)Math.atan2(2.0f*qJf*qReal-2.0f*qIf*qKf,sqx-sqy-sqz+sqw);
			rYf = (float)Math.asin(2.0f*test/unit);
			rXf = (float)Math.atan2(2.0f*qIf*qReal-2.0f*qJf*qKf,-sqx+sqy-sqz+sqw);
		}
		// Each angle is converted from radians to degrees.
		rXf = rXf * 180.0/(float)Math.PI;
		rYf = rYf * 180.0/(float)Math.PI;
		rZf = rZf * 180.0/(float)Math.PI;
		//Return a vector of Java floats
		float []retval = new float[3];
		retval[0] = (float)rXf;
		retval[1] = (float)rZf;
		retval[2] = (float)rYf;
		return retval;
	}
	/**
	 * Takes degrees and returns W, X, Y, Z; Z is treated as attitude, Y as heading and X as bank,
	 * so all zeros give 1, 0, 0, 0.
	 */
	public static float[] euler2quaternion(float rXf, float rYf, float rZf)
	{
		float attitude = rZf*(float)Math.PI/180;
		float heading  = rYf*(float)Math.PI/180;
		float bank     = rXf*(float)Math.PI/180;
		double c1 = Math.cos(heading /2);
		double s1 = Math.sin(heading /2);
		double c2 = Math.cos(attitude/2);
		double s2 = Math.sin(attitude/2);
		double c3 = Math.cos(bank    /2);
		double s3 = Math.sin(bank    /2);
		double c1c2 = c1*c2;
		double s1s2 = s1*s2;
		float qReal = (float) (c1c2*c3 - s1s2*s3);
		float qIf   = (float) (c1c2*s3 + s1s2*c3);
		float qJf   = (float) (s1*c2*c3 + c1*s2*s3);
		float qKf   = (float) (c1*s2*c3 - s1*c2*s3);
		//Return a vector of Java floats
		float []retVal = new float[4];
		retVal[0] = qReal;
		retVal[1] = qIf;
		retVal[2] = qJf;
		retVal[3] = qKf;
		return retVal;
	}
	//Check if the polygon drawn with a set of line are clockwise or anti (by cross product)
	public static boolean isClockwise(int x[], int y[], int num)
	{
		// Only the first three points are used, and fewer than three count as clockwise.
		if(num<3) return true;
		// Sign of the cross product of edges 0→1 and 1→2; points (0,0), (1,0), (1,1) give 1*1 -
		// 0*0 = 1, so true.
		if( (x[1]-x[0])*(y[2]-y[1]) - (y[1]-y[0])*(x[2]-x[1]) > 0 )
			return true;
		else
			return false;
	}
	//Signed area by the shoelace formula
	public static boolean isConcaveClockwise(float x[], float y[], int num)
	{
		// Sums pairs (i, i+1) for every i, the last one closing back to vertex 0. A positive result
		// returns true, and zero returns false.
		float area = 0.0f;
		// A unit square (0,0), (1,0), (1,1), (0,1) sums to 0 + 1 + 1 + 0 = 2, so the area is 1 and
		// the result is true.
		for(int i=0; i<num; i++)
			area += x[i] * y[(i+1)%num] - x[(i+1)%num] * y[i];
		area /= 2.0f;
		if(area>0)
			return true;
		else
			return false;
	}
}
