/*
 * Loads a zone from a JSON definition read through the assets loader, building its shapes and then
 * its layers, with sizes and coordinates scaled by the loader's fi and ff. It records the bitmaps
 * and sounds it loads or creates through its own methods so that unload can free them. Elements
 * and layers are looked up by key across the layers, and release runs unload and then drops the
 * string assets.
 */
package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.UnknownZoneElementException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.utils.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneAssets {

    ZoneLayer[] _layers;
    ZoneShape[] _shapes;
    int _width;
    int _height;
    String _name;
    public int nbResources;
    public XBitmap[] resourceBitmaps;
    String[] resNfames;
    XBitmap[] _createdBitmaps;
    int _nbCreatedBitmaps;

    public String getName() {
	return _name;
    }

    public int getWidth() {
	return _width;
    }

    public int getHeight() {
	return _height;
    }

    public float getScalingFactor() {
	return loader.getScalingFactor();
    }

    protected int fi(float toBeScaled) {
	return loader.fi(toBeScaled);
    }

    protected float ff(float toBeScaled) {
	return loader.ff(toBeScaled);
    }

    public AssetsLoader loader;
    int[] _loadedSounds;
    int _nbLoadedSounds;
    public XStringAssets _strings;

    public ZoneAssets(AssetsLoader al) {
	loader = al;
	_nbLoadedSounds = 0;
	_strings = al.getStrings();
    }

    public void load(String defFileName) throws AssetNotFoundException, IOException, JSONException {
	// A null stream skips loading without error, leaving size, name, shapes and layers as they
	// were.
	InputStream pinballDef = loader.getInputStream(defFileName);

	if (pinballDef != null) {
	    String pinballDefString = "";
	    byte[] buffer = new byte[10000];
	    int bytesRead = 0;
	    try {
		do {
		    // The loop runs until read returns -1 at end of stream, as a read may fill only part of
		    // the buffer.
		    bytesRead = pinballDef.read(buffer);
		    // read() returns -1 once the end of the stream is reached
		    if (bytesRead > 0) {
			// ISO-8859-1 turns each byte into exactly one char, so chunk borders never split a
			// character; bytes of UTF-8 text come through as separate Latin-1 chars.
			String s = new String(buffer, 0, bytesRead, "ISO-8859-1");
			pinballDefString += s;
		    }
		} while (bytesRead >= 0);
	    } catch (IOException e) {
		GameEngine.log("Error reading the zone definition file " + defFileName);
		e.printStackTrace();
		throw e;
	    } finally {
		if (pinballDef != null) {
		    pinballDef.close();
		}
	    }

	    JSONObject json;
	    try {
		json = new JSONObject(pinballDefString);

		// Table size is scaled to the current resolution through the loader's fi.
		_width = fi(json.getInt("largeTableWidth"));
		_height = fi(json.getInt("largeTableHeight"));
		// The lowercased name feeds shape image names in ZoneElement.load, e.g. zone Castle and
		// element ramp request bitmap castle_ramp.
		_name = json.getString("name").toLowerCase();
		JSONArray shapes = json.getJSONArray("shapes");
		// Shapes are built before layers so that getShape can answer lookups made while layers
		// load, as ZoneElement.load does for shape elements by index.
		_shapes = new ZoneShape[shapes.length()];

		int i;
		for (i = 0; i < shapes.length(); i++) {
		    JSONObject shapeJson = shapes.getJSONObject(i);
		    ZoneShape s = new ZoneShape();
		    s.load(this, shapeJson);
		    _shapes[i] = s;
		}

		JSONArray layers = json.getJSONArray("layers");
		_layers = new ZoneLayer[layers.length()];

		for (i = 0; i < layers.length(); i++) {
		    JSONObject layerJson = layers.getJSONObject(i);

		    ZoneLayer l = new ZoneLayer();
		    l.load(this, layerJson);
		    _layers[i] = l;
		}
	    } catch (JSONException e) {
		GameEngine.log("Error loading the zone objects for " + defFileName);
		e.printStackTrace();
		throw e;
	    }
	}
    }

    public void release() {
	unload();
	_strings = null;
    }

    public void unload() {
	// Frees sound ids through the engine sound pool, releases layers and shapes, unloads resource
	// bitmaps through the loader and releases created bitmaps; the loader itself is kept.
	_name = null;

	if (_loadedSounds != null) {
	    for (int i = 0; i < _nbLoadedSounds; i++) {
		GameEngine.getSoundPool().unload(_loadedSounds[i]);
	    }
	    _loadedSounds = null;
	}
	_nbLoadedSounds = 0;

	if (GameEngine.getSoundPool() != null)
	    GameEngine.getSoundPool().stopAllPlayers();

	if (_layers != null) {
	    for (int i = 0; i < _layers.length; i++) {
		if (_layers[i] != null)
		    _layers[i].release();
	    }
	    _layers = null;
	}

	if (_shapes != null) {
	    for (int i = 0; i < _shapes.length; i++) {
		if (_shapes[i] != null)
		    _shapes[i].release();
		_shapes[i] = null;
	    }
	    _shapes = null;
	}

	// Each resource slot is checked for range and null, so slots cleared earlier, or a missing
	// loader, are skipped.
	for (int i = 0; i < nbResources; i++) {
	    if (resourceBitmaps != null && i < resourceBitmaps.length && resourceBitmaps[i] != null && loader != null) {
		loader.unloadBitmap(resourceBitmaps[i]);
		resourceBitmaps[i] = null;
	    }
	}

	for (int i = 0; i < _nbCreatedBitmaps; i++)
	    if (_createdBitmaps[i] != null) {
		_createdBitmaps[i].release();
		_createdBitmaps[i] = null;
	    }

	resourceBitmaps = null;

	nbResources = 0;
    }

    public ZoneElement getElement(String key) throws UnknownZoneElementException {
	// Layers are searched in array order and the first layer that knows the key wins; load must
	// have run first, since _layers is read without a null check.
	for (int i = 0; i < _layers.length; i++) {
	    ZoneElement e = _layers[i].getElement(key);
	    if (e != null) {
		return e;
	    }
	}
	throw new UnknownZoneElementException(key);
    }

    public ZoneLayer getLayer(String key) {
	for (int i = 0; i < _layers.length; i++) {
	    if (_layers[i].isKeyEqual(key)) {
		return _layers[i];
	    }
	}
	return null;
    }

    public ZoneShape getShape(int index) {
	// An index at or past the shape count, or a zone with no shapes, gives null.
	return (_shapes != null) && (index < _shapes.length) ? _shapes[index] : null;
    }

    public XBitmap getBitmap(String name) throws AssetNotFoundException {
	return getBitmap(name, 0);
    }

    public XBitmap getBitmap(String name, int border) throws AssetNotFoundException {
	XBitmap bitmap;
	// A null or empty name yields null without touching the loader.
	if ((name != null) && (name.length() != 0)) {

	    // Each call loads and records a new entry, even for a name already loaded, so each bitmap
	    // handed out here is unloaded later by unload.
	    resourceBitmaps = XBitmap.growIfNeeded(resourceBitmaps, (nbResources + 1), 1);
	    resourceBitmaps[nbResources] = loader.loadBitmap(name, border);
	    nbResources++;
	    bitmap = resourceBitmaps[nbResources - 1];
	} else {
	    bitmap = null;
	}

	return bitmap;
    }

    public int loadSound(String name, byte type) {
	int newId = loader.loadSound(name, type);
	// Only non-negative ids are recorded for unloading; a negative id is handed back to the caller
	// untouched.
	if (newId >= 0) {
	    _loadedSounds = ArrayUtil.growIfNeeded(_loadedSounds, _nbLoadedSounds + 1, 1);
	    _loadedSounds[_nbLoadedSounds] = newId;
	    _nbLoadedSounds++;
	}
	return newId;
    }

    public XBitmap createBitmap(int width, int height) {
	// Created bitmaps are tracked so that unload releases them.
	_createdBitmaps = XBitmap.growIfNeeded(_createdBitmaps, (_nbCreatedBitmaps + 1), 1);
	_createdBitmaps[_nbCreatedBitmaps] = loader.createBitmap(width, height);
	_nbCreatedBitmaps++;
	return _createdBitmaps[_nbCreatedBitmaps - 1];
    }

    public XBitmap createBitmap(XBitmap source, int x, int y, int width, int height) {
	_createdBitmaps = XBitmap.growIfNeeded(_createdBitmaps, (_nbCreatedBitmaps + 1), 1);
	_createdBitmaps[_nbCreatedBitmaps] = loader.createBitmap(source, x, y, width, height);
	_nbCreatedBitmaps++;
	return _createdBitmaps[_nbCreatedBitmaps - 1];
    }

    public XBitmap discardAndRecreate(XBitmap toDiscard, int width, int height) {
	if (toDiscard != null) {
	    // The matching slot is nulled rather than removed, so the count keeps growing and the new
	    // bitmap takes a fresh slot at the end.
	    for (int i = 0; i < _nbCreatedBitmaps; i++) {
		if (_createdBitmaps[i] == toDiscard) {
		    _createdBitmaps[i] = null;
		    toDiscard.release();
		}
	    }
	}

	return createBitmap(width, height);
    }

}
