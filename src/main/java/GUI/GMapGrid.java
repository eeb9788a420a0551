/*
 * Fits a linear mapping between game X/Z coordinates and map image pixels from calibration points.
 * Each point holds a pixel position, a game position and an active flag. Points come from a text
 * line or from addCoord, and every change to the list reruns calculateGrid, which sets scalingX/Y
 * and meanCX/CY. The four converters apply that mapping scaled by zoom, and return 0 while
 * calculated is false.
 */
package GUI;

import nordeLin.MyCoord;

import java.util.Vector;

public class GMapGrid
{
	MainFrame mf;
	Vector<MyCoord> coords;
	
	/**
	 * Display zoom multiplied into every pixel result.
	 */
	float zoom = 2.00f;
	
	public boolean calculated = false;
	public int meanCX, meanCY;
	public float scalingX, scalingY;
	
	boolean zDepth = false;
	float zR, zQ;
	
	/**
	 * Pixel offsets added to the fitted centres in calculateGrid, before zoom is applied.
	 */
	int adjX = 0, adjY = 0;
	
	public GMapGrid(MainFrame mainFrame)
	{
		mf = mainFrame;
		coords = new Vector<>();
	}
	
	public float getZoom()
	{
		return zoom;
	}
	
	public void setZoom(float value)
	{
		zoom = value;
	}
	
	public void setZDepth(float valR, float valQ)
	{
		zR = valR;
		zQ = valQ;
	}
	
	/**
	 * Parses units of pixX#pixY#gameX#gameZ#flag joined by &, where a flag starting with 'A' marks
	 * the point active. Points are appended to the existing list, and a missing or non-numeric
	 * part throws.
	 */
	public void setCoords(String fileLine)
	{
		String[] units = fileLine.split("&");
		
		for(int i = 0; i < units.length; i++)
		{
			String[] parts = units[i].split("#");
			
			int pixX, pixY;
			
			pixX = Integer.parseInt(parts[0]);
			pixY = Integer.parseInt(parts[1]);
			
			float gameX, gameZ;
			
			gameX = Float.parseFloat(parts[2]);
			gameZ = Float.parseFloat(parts[3]);
			
			boolean active = (parts[4].charAt(0) == 'A' ? true : false);
			
			MyCoord coord = new MyCoord(pixX, pixY, gameX, gameZ, active);
			
			coords.add(coord);
		}
		
		calculateGrid();
	}
	
	/**
	 * Floats print with a decimal point, for example "100#50#0.0#12.5#A".
	 */
	public String getCoordsAsLine()
	{
		String retval = "";
		
		for(int i = 0; i < coords.size(); i++)
		{
			retval += coords.get(i).pixX + "#";
			retval += coords.get(i).pixY + "#";
			retval += coords.get(i).gameX + "#";
			retval += coords.get(i).gameZ + "#";
			if(coords.get(i).active)
				retval += "A";
			else
				retval += "I";
			if(i != coords.size() - 1)
				retval += "&";
		}
		
		return retval;
	}
	
	/**
	 * With fewer than two points, or no usable pair on an axis, calculated is false and every
	 * converter returns 0. Each usable pair gives slope = dpix / dgame and centre = pix - game *
	 * slope. For example, (pix 100, game 0) and (pix 300, game 100) give slope 2 and centre 100.
	 * The results are then averaged.
	 */
	public void calculateGrid()
	{
		int num = coords.size();
		
		if(num < 2)
		{
			calculated = false;
			return;
		}
		
		int idxX = 0, idxY = 0;
		// Holds one slot per unordered pair, so 4 points give 6 slots. idxX and idxY count the
		// slots actually filled.
		float[] ppcgX = new float[(num * (num - 1) / 2)];
		float[] ppcgY = new float[(num * (num - 1) / 2)];
		float[] centerX = new float[(num * (num - 1) / 2)];
		float[] centerY = new float[(num * (num - 1) / 2)];
		
		for(int a = 0; a < num; a++)
		{
			for(int b = a + 1; b < num; b++)
			{
				// Pairs with an inactive point are ignored. A pair counts only on an axis where
				// its pixels differ by more than mf.s().minPixDistance.
				if(!coords.get(a).active || !coords.get(b).active)
					continue;
				if(Math.abs(coords.get(a).pixX - coords.get(b).pixX) > mf.s().minPixDistance)
				{
					ppcgX[idxX] = ((float) (coords.get(a).pixX - coords.get(b).pixX)
					               / (coords.get(a).gameX - coords.get(b).gameX));
					centerX[idxX] = (coords.get(a).pixX - (coords.get(a).gameX * ppcgX[idxX]));
					idxX++;
				}
				if(Math.abs(coords.get(a).pixY - coords.get(b).pixY) > mf.s().minPixDistance)
				{
					ppcgY[idxY] = ((float) (coords.get(a).pixY - coords.get(b).pixY)
					               / (coords.get(a).gameZ - coords.get(b).gameZ));
					centerY[idxY] = (coords.get(a).pixY - (coords.get(a).gameZ * ppcgY[idxY]));
					idxY++;
				}
			}
		}
		
		float sumPpcgX = 0, sumPpcgY = 0;
		float sumCenterX = 0, sumCenterY = 0;
		
		for(int i = 0; i < idxX; i++)
		{
			sumPpcgX += ppcgX[i];
			sumCenterX += centerX[i];
		}
		for(int i = 0; i < idxY; i++)
		{
			sumPpcgY += ppcgY[i];
			sumCenterY += centerY[i];
		}
		
		if(idxX == 0 || idxY == 0)
		{
			calculated = false;
			return;
		}
		
		float meanPpcgX = sumPpcgX / idxX;
		float meanPpcgY = sumPpcgY / idxY;
		
		float meanCenterX = sumCenterX / idxX;
		float meanCenterY = sumCenterY / idxY;
		
		// Truncation drops the fraction, so a mean centre of 100.8 becomes 100.
		meanCX = (int) meanCenterX;
		meanCY = (int) meanCenterY;
		
		meanCX += adjX;
		meanCY += adjY;
		
		scalingX = meanPpcgX;
		scalingY = meanPpcgY;
		
		calculated = true;
	}
	
	public void addCoord(int pixX, int pixY, float gameX, float gameZ)
	{
		coords.add(new MyCoord(pixX, pixY, gameX, gameZ, true));
		calculateGrid();
	}
	
	public void removeCoord(int index)
	{
		coords.remove(index);
		calculateGrid();
	}
	
	/**
	 * With scalingX 2, meanCX 100 and zoom 2, c = 10 gives (20 + 100) * 2 = 240.
	 */
	public int cX2pix(float c)
	{
		if(calculated)
			return (int) ((c * scalingX + meanCX) * zoom);
		else
			return 0;
	}
	
	/**
	 * Used with game Z positions, which the fit pairs with pixel Y.
	 */
	public int cY2pix(float c)
	{
		if(calculated)
			return (int) ((c * scalingY + meanCY) * zoom);
		else
			return 0;
	}
	
	/**
	 * Inverse of cX2pix, dividing by zoom first, so 240 maps back to 10 in the example above. The
	 * int cast in cX2pix can lose part of a pixel on a round trip.
	 */
	public float pix2cX(int pix)
	{
		if(calculated)
			return ((pix / zoom - meanCX) / scalingX);
		else
			return 0;
	}
	
	public float pix2cY(int pix)
	{
		if(calculated)
			return ((pix / zoom - meanCY) / scalingY);
		else
			return 0;
	}
}
