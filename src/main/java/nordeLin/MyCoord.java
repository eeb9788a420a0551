/*
 * Pairs a pixel position with a game-plane X and Z position, plus active and selected flags.
 */
package nordeLin;

public class MyCoord
{
	public int pixX=0;
	public int pixY=0;
	public float gameX=0;
	public float gameZ=0;
	public boolean active=true;
	public boolean selected=false;

	public MyCoord(int pixX, int pixY, float gameX, float gameZ, boolean active) { this.pixX=pixX; this.pixY=pixY; this.gameX=gameX; this.gameZ=gameZ; this.active=active; }
}
