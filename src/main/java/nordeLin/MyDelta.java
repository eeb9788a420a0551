/*
 * Holds an X, Y, Z triple; set picks a field by the uppercase letter and ignores any other char.
 */
package nordeLin;

public class MyDelta
{
	public float X=0;
	public float Y=0;
	public float Z=0;
	public MyDelta(float gameX, float gameY, float gameZ) { X=gameX; Y=gameY; Z=gameZ; }
	public void set(float value, char axis) { switch(axis) { case 'X': X=value; break; case 'Y': Y=value; break; case 'Z': Z=value; break; } }
}
