/*
 * Static factories for colors used in drawing. Each call returns a new Color object.
 */
package vallaTra;

import java.awt.Color;

//====================================================================================
//*** This class stores Java colors I often use
//====================================================================================
public class CLRS{
	
	public static Color imgBg(){
		
		return new Color(255,255,150);
		
	}
	
	public static Color poly(String state,int fade){
		
		// Any state other than "active" is drawn blue. fade is the alpha and must lie within
		// 0..255.
		if(state.compareToIgnoreCase("active")==0){return new Color(255,0,0,fade);}
		
		return new Color(0,0,255,fade);
		
	}
	
	public static Color gold(){
		
		return new Color(207,181,59);
		
	}
	
	public static Color mapFont(){
		
		return new Color(127,255,0);
		
	}
	
	/**
	 * The ratio curr/max goes to the red channel and the remainder goes to blue, each clamped. For
	 * example, curr 1 and max 4 give red 63, green 0 and blue 191.
	 */
	public static Color shade(float curr,float max){
		
		int r=0;
		int g=(int)((curr/max)*255);
		if(g>255){g=255;}
		if(g<0){g=0;}
		int b=(int)(((max-curr)/max)*255);
		if(b>255){b=255;}
		if(b<0){b=0;}
		return new Color(g,r,b);
		
	}
	
}
