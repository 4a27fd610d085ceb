/*
 * Holds one element of a zone definition: name, type, scaled position and size, animation step
 * layout, mirroring and, by type, a bitmap from ZoneAssets or a shape looked up by index. load
 * fills it from one JSON object. After that, the factory methods turn it into graphical behaviours
 * or a segment shape for a Zone, each choosing its construction by the element type.
 */
package com.ralvetec.gameengine.zone;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.TranslateBitmapAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.SimpleShape;
import com.ralvetec.utils.MathUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneElement {

    /**
     * Element type codes read from the JSON "type" field; they decide which factory methods return
     * a behaviour and which return null.
     */
    public static final int SINGLE_BITMAP = 0;
    public static final int SINGLE_BITMAP_OFFSET = 1;
    public static final int BITMAP_SHEET = 2;
    public static final int SHAPE = 3;
    String _name;
    int _type;
    int _x;
    int _y;
    int _offsetX;
    int _offsetY;
    int _width;
    int _height;
    int _stepWidth;
    int _stepHeight;
    /**
     * Read from "imagesPerRow" and returned by getImagesPerRow; the multi-bitmap factory computes
     * its own per-row count instead.
     */
    int _unused;
    int _nbSteps;
    XBitmap _bitmap;
    boolean _visible;
    boolean _embedInLayer;
    boolean _mirrorYAxis;
    boolean _mirrorXAxis;
    ZoneShape _shape;

    public String getName() {
	return _name;
    }

    public int getX() {
	return _x;
    }

    public int getY() {
	return _y;
    }

    public PositionAttribute getPosition(Zone z) {
	return getPosition(z, 0, 0);
    }

    public PositionAttribute getPosition(Zone z, int offsetX, int offsetY) {
	return z.getNewPositionAttribute(_x + offsetX, _y + offsetY);
    }

    public PositionAttribute getBitmapOffset(Zone z) {
	// SINGLE_BITMAP elements draw with no offset; each other type uses the stored scaled offsets.
	return _type == SINGLE_BITMAP ? z.getNewPositionAttribute(0.f, 0.f) : z.getNewPositionAttribute(_offsetX, _offsetY);
    }

    public XBitmap getBitmap() {
	return _bitmap;
    }

    public boolean isShape() {
	return _type == SHAPE;
    }

    public boolean isBitmap() {
	return _type != SHAPE;
    }

    public boolean isMirror() {
	// Reports only the Y-axis flag, which the behaviour factories pass on as mirror mode 1 or 0.
	return _mirrorYAxis;
    }

    public int getNbSteps() {
	return _nbSteps;
    }

    public int getType() {
	return _type;
    }

    public int getWidth() {
	return _width;
    }

    public int getHeight() {
	return _height;
    }

    public int getStepWidth() {
	return _stepWidth;
    }

    public int getStepHeight() {
	return _stepHeight;
    }

    public int getImagesPerRow() {
	return _unused;
    }

    public int getBitmapOffsetX() {
	return _offsetX;
    }

    public int getBitmapOffsetY() {
	return _offsetY;
    }

    /**
     * Image name that marks an element with no bitmap, compared case-insensitively.
     */
    static String strNull = "null";

    public void load(ZoneAssets za, JSONObject json) throws JSONException, AssetNotFoundException {
	this._name = json.getString("name");
	this._type = json.getInt("type");
	this._embedInLayer = json.getBoolean("embedInLayer");
	this._visible = json.getBoolean("visible");
	boolean partOfMask = json.getBoolean("partOfMask");

	// A bitmap is fetched only for elements that are visible, not embedded in their layer, and
	// either not shapes or shapes outside the mask. Others keep _bitmap null, so the factories
	// that read the bitmap's size must not be used on them.
	if (!_embedInLayer && _visible && ((_type == SHAPE && partOfMask == false) || _type != SHAPE)) {
	    String imageName = json.getString("imageName");

	    if (isShape()) {
		// Shape elements ignore imageName and use the zone name plus the element name, e.g. zone
		// castle and element ramp give castle_ramp.png.
		imageName = za.getName() + "_" + _name + ".png";
	    }

	    if (!imageName.equalsIgnoreCase(strNull)) {
		// The last four characters are cut as the extension, so castle_ramp.png is requested as
		// castle_ramp.
		_bitmap = za.getBitmap(imageName.substring(0, imageName.length() - 4));
	    }
	}

	// Coordinates, sizes, step sizes and offsets are scaled through fi; nbSteps and imagesPerRow
	// are plain counts and stay unscaled.
	_x = za.fi(json.getInt("x"));
	_y = za.fi(json.getInt("y"));

	// The single "mirror" key sets only the Y-axis flag and leaves _mirrorXAxis unchanged;
	// otherwise both axis keys must be present or getBoolean throws.
	if (json.has("mirror")) {
	    _mirrorYAxis = json.getBoolean("mirror");
	} else {
	    _mirrorYAxis = json.getBoolean("mirrorYAxis");
	    _mirrorXAxis = json.getBoolean("mirrorXAxis");
	}
	_width = za.fi(json.getInt("width"));
	_height = za.fi(json.getInt("height"));
	_stepWidth = za.fi(json.getInt("stepWidth"));
	_stepHeight = za.fi(json.getInt("stepHeight"));
	_nbSteps = json.getInt("nbSteps");
	_offsetX = za.fi(json.getInt("offsetX"));
	_offsetY = za.fi(json.getInt("offsetY"));
	_unused = json.getInt("imagesPerRow");
	if (_type == SHAPE) {
	    // The shape is looked up by index among the zone's loaded shapes, so it is null when that
	    // index is past the shape count.
	    _shape = za.getShape(json.getInt("shape"));
	}
    }

    public void release() {
	// Drops references only; the bitmap stays recorded in ZoneAssets, which unloads it.
	_name = null;
	_bitmap = null;
	_shape = null;
    }

    public MultiBitmapGraphicalBehaviour getMultiGraphicalBehaviour(Zone z, int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible,
	    boolean ballRequired, int ballLevelRequired, IntAttribute statePos) {
	return getMultiGraphicalBehaviour(drawingMode, above, zorder, visible, ballRequired, ballLevelRequired, getPosition(z), statePos, 1);
    }

    public MultiBitmapGraphicalBehaviour getMultiGraphicalBehaviour(int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible,
	    boolean ballRequired, int ballLevelRequired, PositionAttribute position, IntAttribute statePos) {
	return getMultiGraphicalBehaviour(drawingMode, above, zorder, visible, ballRequired, ballLevelRequired, position, statePos, 1);
    }

    public MultiBitmapGraphicalBehaviour getMultiGraphicalBehaviour(int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible,
	    boolean ballRequired, int ballLevelRequired, PositionAttribute position, IntAttribute statePos, int stateDivider) {
	return getMultiGraphicalBehaviour(0, 0, drawingMode, above, zorder, visible, ballRequired, ballLevelRequired, position, statePos, stateDivider);
    }

public MultiBitmapGraphicalBehaviour getMultiGraphicalBehaviour(int offsetx, int offsety, int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired,
	int ballLevelRequired, PositionAttribute position, IntAttribute statePos, int stateDivider) {

	// Only BITMAP_SHEET elements yield a behaviour. The per-row frame count is the bitmap width
	// over the step width, rounded, e.g. 512 / 128 gives 4, so a loaded bitmap is required.
	return _type == BITMAP_SHEET ? new MultiBitmapGraphicalBehaviour(_bitmap, offsetx, offsety, _stepWidth, _stepHeight,
		MathUtil.round((((float) (_bitmap.getWidth()) / _stepWidth))), drawingMode, above, zorder, visible,
		ballRequired, ballLevelRequired, position, statePos, stateDivider) : null;
    }

    public GraphicalBehaviour getSingleGraphicalBehaviour(Zone zone, float offsetX, float offsetY, AboveLayer above, int zorder, BooleanAttribute visible,
	    boolean ballRequired, int ballLevelRequired) throws GameEngineLoadingException {
	return getSingleGraphicalBehaviour(offsetX, offsetY, above, zorder, visible, ballRequired, ballLevelRequired,
		getPosition(zone), getBitmapOffset(zone));
    }

    public GraphicalBehaviour getSingleGraphicalBehaviour(float offsetX, float offsetY, AboveLayer above, int zorder, BooleanAttribute visible,
	    boolean ballRequired, int ballLevelRequired, PositionAttribute position, PositionAttribute bitmapOffset) throws GameEngineLoadingException {
	// SINGLE_BITMAP and SHAPE draw the whole bitmap at its own size, SINGLE_BITMAP_OFFSET draws a
	// width by height window taken from the element, and BITMAP_SHEET gets null.
	return _type == SINGLE_BITMAP || _type == SHAPE ? new SingleBitmapGraphicalBehaviour(_bitmap, _bitmap.getWidth(), _bitmap.getHeight(), offsetX, offsetY,
		true, bitmapOffset, above, zorder, visible, ballRequired, ballLevelRequired, position,
		isMirror() ? 1 : 0) : _type == SINGLE_BITMAP_OFFSET ? new SingleBitmapGraphicalBehaviour(
		_bitmap, _width, _height, offsetX, offsetY, true, bitmapOffset, above, zorder, visible, ballRequired, ballLevelRequired, position,
		isMirror() ? 1 : 0) : null;
    }

    public GraphicalBehaviour getSingleGraphicalSubsetBehaviour(float offsetX, float offsetY, int width, int height, AboveLayer above, int zorder,
	    BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, PositionAttribute position, PositionAttribute bitmapOffset)
	    throws GameEngineLoadingException {
	// Ignores the element type and draws a caller-given width and height of the bitmap.
	return new SingleBitmapGraphicalBehaviour(_bitmap, width, height, offsetX, offsetY, true, bitmapOffset, above, zorder, visible, ballRequired,
		ballLevelRequired, position, isMirror() ? 1 : 0);
    }

    public TranslateBitmapAnimationBehaviour getTranslateBitmapAnimationBehaviour(float offsetX, float offsetY, AboveLayer above, int zorder,
	    BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, int translateX, int translateY, int msgToAnimateOn, float animationTime,
	    PositionAttribute position, FloatAttribute timer) {
	// SINGLE_BITMAP animates the whole bitmap with zero offsets, SINGLE_BITMAP_OFFSET uses the
	// element's size and stored offsets, and other types get null.
	return _type == SINGLE_BITMAP ? new TranslateBitmapAnimationBehaviour(_bitmap, _bitmap.getWidth(), _bitmap.getHeight(), offsetX, offsetY, true, 0, 0,
		above, zorder, visible, ballRequired, ballLevelRequired, translateX, translateY, msgToAnimateOn, animationTime, position, timer,
		isMirror() ? 1 : 0) : _type == SINGLE_BITMAP_OFFSET ? new TranslateBitmapAnimationBehaviour(
		_bitmap, _width, _height, offsetX, offsetY, true, _offsetX, _offsetY, above, zorder, visible, ballRequired, ballLevelRequired, translateX,
		translateY, msgToAnimateOn, animationTime, position, timer, isMirror() ? 1 : 0) : null;
    }

    public boolean isKeyEqual(String key) {
	// Case-insensitive match; a released element, whose name is null, never matches.
	return (_name != null) ? _name.equalsIgnoreCase(key) : false;
    }

    public SimpleShape getSimpleShape(Zone zone) {
	if (_shape != null) {
	    // One segment joins each pair of consecutive points, and a closed shape adds one from the
	    // last point back to the first, e.g. 4 points give 3 segments, or 4 when closed.
	    int nbSegment = _shape.px.length - 1;
	    if (_shape.closeShape) {
		nbSegment++;
	    }
	    SimpleShape s = new SimpleShape(zone.getNewDimensionAttribute(_shape.getWidth(), _shape.getHeight()),nbSegment);
	    for (int i = 1; i < _shape.px.length; i++) {
		// X offsets take the Y-axis mirror flag and Y offsets take the X-axis flag.
		s.addSegment(_shape.getXOffset(i - 1, _mirrorYAxis), _shape.getYOffset(i - 1, _mirrorXAxis), _shape.getXOffset(i, _mirrorYAxis), _shape.getYOffset(i, _mirrorXAxis));
	    }
	    if (_shape.closeShape) {
		s.addSegment(_shape.getXOffset(_shape.px.length - 1, _mirrorYAxis), _shape.getYOffset(_shape.px.length - 1, _mirrorXAxis), _shape.getXOffset(0, _mirrorYAxis), _shape.getYOffset(0, _mirrorXAxis));
	    }
	    return s;
	}
	// Elements without a shape, which after a single load includes each non-SHAPE element, give
	// null.
	return null;
    }
}
