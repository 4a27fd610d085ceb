/*
 * Holds a shape loaded from JSON as parallel per-point arrays plus drawing settings. load must run
 * before the other methods, which read the arrays it fills, and release drops them. Offsets and
 * sizes multiply raw point values by magnification and add padding on each side.
 */
package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.assets.AssetNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shape contains data on magnification, padding, if the line is filled and of colour.
 *
 */
public class ZoneShape 
{
	public final static int LINEAR = 0;
	public final static int QUADRATIC = 1;
	
	/**
	 * Parallel arrays indexed by point, each sized to the JSON points array, so index i means the
	 * same point in all five.
	 */
	public int[] px;
	public int[] py;
	public int[] pcx;
	public int[] pcy;
	public int[] ptype;
	
	public float magnification;

	public int padding;
	public int lineWidth;
	public boolean fillShape;
	public int fillColor;
	public boolean closeShape;
	
	static String strNull = "null";
	
	public void load(ZoneAssets za, JSONObject o) throws JSONException, AssetNotFoundException
	{
		padding = o.getInt("padding");
		lineWidth = o.getInt("lineWidth");
		fillShape = o.getBoolean("fillShape");
		fillColor = o.getInt("fillColor");
		closeShape = o.getBoolean("closeShape");
		magnification = (float)o.getDouble("magnification");
		
		JSONArray points = o.getJSONArray("points");
		int nbPoints = points.length();
		
		px = new int[nbPoints];
		py = new int[nbPoints];
		pcx = new int[nbPoints];
		pcy = new int[nbPoints];
		ptype = new int[nbPoints];
		
		for (int i = 0; i < nbPoints; i++)
		{
			JSONObject p = points.getJSONObject(i);
			px[i] = p.getInt("x");
			py[i] = p.getInt("y");
			pcx[i] = p.getInt("cx");
			pcy[i] = p.getInt("cy");
			ptype[i] = p.getInt("type");
		}
	}
	
	/**
	 * Example with px spanning 0 to 40, magnification 2 and padding 5: getWidth is 90, so point 10
	 * gives 20+5=25, or when mirrored 90-10-20+5=65. Each mirrored call rescans every point
	 * through getWidth.
	 */
	public int getXOffset(int i, boolean mirrorYAxis) 
	{
		float offsetX = px[i] * magnification;
		if (mirrorYAxis)
			offsetX = this.getWidth() - padding*2 - px[i] * magnification;
		
		return (int)offsetX + padding;
	}
	
	public int getYOffset(int i, boolean mirrorXAxis)
	{
		float offsetY = py[i] * magnification;
		if (mirrorXAxis)
			offsetY = this.getHeight() - padding*2 - py[i] * magnification;
		
		return (int)offsetY + padding;
	}
	
	public void release()
	{
		px = null;
		py = null;
		pcx = null;
		pcy = null;
		ptype = null;
	}
	
	/**
	 * Only the smallest and largest px matter: their span is scaled and padding is added on both
	 * sides. getHeight does the same over py.
	 */
	public int getWidth()
	{
		int minx = 999999;
		int maxx = -999999;
		
		for (int i = 0; i < px.length; i++)
		{
			if (px[i] < minx)
					minx = px[i];
			if (px[i] > maxx)
				maxx = px[i];
		}
		
		return (int)((maxx - minx) * magnification + padding*2);
	}
	
	public int getHeight()
	{
		int minx = 999999;
		int maxx = -999999;
		
		for (int i = 0; i < py.length; i++)
		{
			if (py[i] < minx)
					minx = py[i];
			if (py[i] > maxx)
				maxx = py[i];
		}
		
		return (int)((maxx - minx) * magnification + padding*2);
	}

}
