package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Zone Layer contains all of the objects in the zone.
 * 
 * Most notably it also holds the associated bitmaps for the level and the masks used for implementing solids and allowed areas.
 *
 */
public class ZoneLayer 
{	
	String _name; 
	int _x;
	int _y;
	int _width;
	int _height;
	int _ax;
	int _ay;
	int _awidth;
	int _aheight;
	int _maskWidth;
	int _maskHeight;
	int _maskX;
	int _maskY;
	float _ballRadius;

	public byte[] solidPoints;
	public byte[] allowedPoints;
	
	public XBitmap floor;
	public XBitmap above;
	
	/**
	 * {@link ZoneElement}s included in the ZoneLayer.
	 */
	ZoneElement[] _elements;
	
	/**
	 * @return the _name
	 */
	public String getName() 
	{
		return _name;
	}

	/**
	 * @return the x
	 */
	public int getX() 
	{
		return _x;
	}
	
	/**
	 * @return the y
	 */
	public int getY() 
	{
		return _y;
	}
	
	/**
	 * @return the maskX
	 */
	public int getMaskX() 
	{
		return _maskX;
	}
	
	/**
	 * @return the maskY
	 */
	public int getMaskY() 
	{
		return _maskY;
	}

	/**
	 * @return the width
	 */
	public int getWidth() 
	{
		return _width;
	}

	/**
	 * @return the _height
	 */
	public int getHeight() 
	{
		return _height;
	}

	/**
	 * @return the x coordinate of the above layer.
	 */
	public int getAboveX() 
	{
		return _ax;
	}
	
	/**
	 * @return the y coordinate of the above layer.
	 */
	public int getAboveY() 
	{
		return _ay;
	}
	
	/**
	 * @return the width of the above layer.
	 */
	public int getAboveWidth() 
	{
		return _awidth;
	}
	
	/**
	 * @return the height of the above layer.
	 */
	public int getAboveHeight() 
	{
		return _aheight;
	}

	/**
	 * @return width of the mask
	 */
	public int getMaskWidth() 
	{
		return _maskWidth;
	}
	
	/**
	 * @return height of the mask
	 */
	public int getMaskHeight() 
	{
		return _maskHeight;
	}
		
	/**
	 * @return the _ballRadius
	 */
	public float getBallRadius() 
	{
		return _ballRadius;
	}
	
	/**
	 * Returns a PositionAttribute with this layer's position.
	 * @param zone - the Zone that this layer belongs to.
	 * @return PositionAttribute with this layer's position.
	 */
	public PositionAttribute getPosition(Zone zone)
	{
		// Returns a new attribute on every call, built from the stored layer position.
		return zone.getNewPositionAttribute(_x, _y);
	}
	
	/**
	 * @return Array of {@link ZoneElement}s
	 */
	public ZoneElement[] getElements() 
	{
		// Returns the internal array itself, so changes made by callers are seen by this layer.
		return _elements;
	}
	
	/**
	 * Load ZoneLayer from JSON object.
	 * @param zr - ZoneAssets to load bitmaps and masks from.
	 * @param o - JSONObject of ZoneLayer.
	 * @throws JSONException
	 * @throws AssetNotFoundException
	 * @throws IOException
	 */
	public void load(ZoneAssets zr, JSONObject o) throws JSONException, AssetNotFoundException, IOException 
	{
		_name = o.getString("name");
		
		// Unlike the mask fields below, layer and above-layer geometry goes through zr.fi before
		// it is stored, so do not mix the two sets without the same conversion.
		_x = zr.fi(o.getInt("x"));
		_y = zr.fi(o.getInt("y"));
		
		_width = zr.fi(o.getInt("width"));
		_height = zr.fi(o.getInt("height"));

		_ax = zr.fi(o.getInt("aboveX"));
		_ay = zr.fi(o.getInt("aboveY"));
		_awidth = zr.fi(o.getInt("aboveWidth"));
		_aheight = zr.fi(o.getInt("aboveHeight"));	
		
		// Mask placement and size are stored exactly as read from JSON.
		_maskX = o.getInt("maskX");
		_maskY = o.getInt("maskY");
		_maskWidth = o.getInt("maskWidth");
		_maskHeight = o.getInt("maskHeight");
		// The JSON key is "ballSize", but the value is kept as the ball radius.
		_ballRadius = (float)o.getDouble("ballSize");
		
		// Load each {@link ZoneElement}.
		JSONArray childArray = o.getJSONArray("children");
		// An empty "children" array gives a zero-length element list, so getElement then always
		// returns null.
		_elements = new ZoneElement[childArray.length()];
		for (int i = 0; i < childArray.length(); i++)
		{
			JSONObject childJSON = childArray.getJSONObject(i);
			ZoneElement element = new ZoneElement();
			// An exception here aborts the whole load, and later slots stay null.
			element.load(zr, childJSON);
			_elements[i] = element;			
		}
		
		// Load masks; OS 0 uses names without the ".msk" extension
    	if (zr.loader.os == 0)
    	{
    		// Names follow zone_layer_suffix: zone "z" and layer "a" give "z_a_solid", or
    		// "z_a_solid.msk" on other OS values. A missing mask propagates out of load.
    		solidPoints = zr.loader.loadMask(zr.getName() + "_" + _name + "_solid");
    		allowedPoints = zr.loader.loadMask(zr.getName() + "_" + _name + "_allowed");
    	}
    	else
    	{
    		solidPoints = zr.loader.loadMask(zr.getName() + "_" + _name + "_solid.msk");
    		allowedPoints = zr.loader.loadMask(zr.getName() + "_" + _name + "_allowed.msk");
    	}
	
    	// Load bitmaps
		try 
		{
			floor = zr.getBitmap(zr.getName() + "_" + _name + "_floor");

		}
		catch (Exception e)
		{
			floor = null;
		}

		try 
		{
			above = zr.getBitmap(zr.getName() + "_" + _name + "_above");
		}
		catch (Exception e)
		{
			above = null;
		}
	}

	/**
	 * Call this function to release memory.
	 */
	public void release()
	{
		// After release _name is null, so isKeyEqual must not be called again.
		_name = null;
		for (int i = 0; i < _elements.length; i++)
			_elements[i].release();
		
		solidPoints = null;
		allowedPoints = null;
		
		floor = null;
		above = null;
	}
	
	/**
	 * Gets the Object with the given key (i.e. name)
	 * @param key - Object to find
	 * @return the required Object, or null if none found.
	 */
	public ZoneElement getElement(String key)
	{	
		// Linear scan in load order; with duplicate keys the first match wins.
		for (int i = 0; i < _elements.length; i++)
		{
			if (_elements[i].isKeyEqual(key))
				return _elements[i];
		}

		return null;
	}

	public boolean isKeyEqual(String key)
	{
		// Case-insensitive; a null key gives false.
		return _name.equalsIgnoreCase(key);
	}
	
	/**
	 * Creates a SingleGraphicalBehaviour for this layer. Used for displaying a static bitmap.
	 * @param offsetX - x offset of bitmap
	 * @param offsetY - y offset of bitmap
	 * @param above - {@link AboveLayer} this graphic will be positioned relative to.
	 * @param zorder - order relative to other {@link GraphicalBehaviour}s.
	 * @param visible - boolean descriptor that the bitmap will check each frame before drawing.
	 * @param ballRequired - whether a ball is required.
	 * @param ballLevelRequired - level that a ball is required at.
	 * @param position - position of {@Link GameObject} that the {@link GraphicalBehaviour} is attached to.
	 * @param scroll - offset applied to the bitmap.
	 * @return {@link GraphicalBehaviour} containing the required graphic.
	 * @throws GameEngineLoadingException Gets thrown if bitmap not found.
	 */
	public GraphicalBehaviour getSingleGraphicalBehaviour(float offsetX, float offsetY, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, PositionAttribute position, PositionAttribute scroll) throws GameEngineLoadingException
	{				
		// Always draws the floor bitmap at its full size; the parameter named above shadows the
		// field of the same name. floor must have loaded, since it is null when its bitmap was
		// missing.
		return new SingleBitmapGraphicalBehaviour(this.floor, this.floor.getWidth(), this.floor.getHeight(), offsetX, offsetY, true, scroll, above, zorder, visible, ballRequired, ballLevelRequired, position, 0);
	}
	
	/**
	 * Creates a SingleGraphicalBehaviour for this layer. Used for displaying a subset of a static bitmap.
	 * @param offsetX - x offset of bitmap
	 * @param offsetY - y offset of bitmap
	 * @param previewWidth - width in pixels of original image that the subset should come from.
	 * @param previewHeight - height in pixels of original image that the subset should come from.
	 * @param above - {@link AboveLayer} this graphic will be positioned relative to.
	 * @param zorder - order relative to other {@link GraphicalBehaviour}s.
	 * @param visible - boolean descriptor that the bitmap will check each frame before drawing.
	 * @param ballRequired - whether a ball is required.
	 * @param ballLevelRequired - level that a ball is required at.
	 * @param position - position of {@Link GameObject} that the {@link GraphicalBehaviour} is attached to.
	 * @param scroll - offset applied to the bitmap.
	 * @return {@link GraphicalBehaviour} containing the required graphic.
	 * @throws GameEngineLoadingException Gets thrown if bitmap not found.
	 */
	public GraphicalBehaviour getSingleGraphicalSubsetBehaviour(float offsetX, float offsetY, int previewWidth, int previewHeight, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, PositionAttribute position, PositionAttribute scroll) throws GameEngineLoadingException
	{		
		// The bitmap's own size is replaced by previewWidth and previewHeight.
		return new SingleBitmapGraphicalBehaviour(this.floor, previewWidth, previewHeight, offsetX, offsetY, true, scroll, above, zorder, visible, ballRequired, ballLevelRequired, position, 0);
	}
}
