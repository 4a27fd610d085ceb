package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class draws one frame of an XBitmap made up of multiple states laid out
 * in rows of equally sized frames. The frame drawn is chosen by the state position attribute.
 * 
 */
public class MultiBitmapGraphicalBehaviour extends GraphicalBehaviour {
    /**
     * The bitmap holding all the states.
     */
    final XBitmap f_bitmap;
    /**
     * How much to offset the X coordinate.
     */
    final int f_offsetX;
    /**
     * How much to offset the Y coordinate.
     */
    final int f_offsetY;
    
    /**
     * The height of a single state frame.
     */
    final int _singleBitmapHeight;
    /**
     * The width of a single state frame.
     */
    final int _singleBitmapWidth;
    /**
     * The number of states per row in the bitmap.
     */
    final int _statesPerRow;
    /**
     * Passed unchanged to drawBitmap.
     */
    final int _drawingMode;

    final PositionAttribute _position;
    final IntAttribute _statePosition;
    
    /**
     * The state position is divided by this value to get the frame to draw.
     */
    final int f_stateDivider;

    /**
     * The bitmap must not be null at construction, because getBorder is called on it.
     */
    final int _border;
    
    /**
     * Constructor, using a state divider of 1.
     * 
     * @param bitmap
     *            The bitmap holding all the states.
     * @param offsetX
     *            The number of pixels to offset the X coordinate.
     * @param offsetY
     *            The number of pixels to offset the Y coordinate.
     * @param composingBitmapWidth
     *            The composing animation frame bitmap width.
     * @param composingBitmapHeight
     *            The composing animation frame bitmap height.
     * @param nbStatesPerRow
     *            The number of states per row.
     * @param drawingMode
     * 
     * @param above
     *            Optional layer drawn over the area of this behaviour.
     * @param zorder
     *            The 'z' in x,y,z space. Objects higher up (z=large) are drawn
     *            last and so appear to be on top.
     * @param visible
     *            A BooleanAttribute which determines whether this behaviour
     *            will be drawn or not.
     * @param ballRequired
     *            Whether the power-ball is needed for this graphical behaviour
     *            to be displayed.
     * @param ballLevelRequired
     *            The level of the ball required to draw this graphical
     *            behaviour.
     * 
     */
    public MultiBitmapGraphicalBehaviour(XBitmap bitmap, int offsetX, int offsetY, 
            int composingBitmapWidth, int composingBitmapHeight, int nbStatesPerRow, 
            int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, 
            int ballLevelRequired, PositionAttribute position, IntAttribute statePos) {
        // With a divider of 1, each state position is its own frame.
        this(bitmap, offsetX, offsetY, composingBitmapWidth, composingBitmapHeight, 
                nbStatesPerRow, drawingMode, above, zorder, visible, ballRequired, 
                ballLevelRequired, position, statePos, 1);
    }

    /**
     * Constructor.
     * 
     * @param bitmap
     *            The bitmap holding all the states.
     * @param offsetX
     *            The number of pixels to offset the X coordinate.
     * @param offsetY
     *            The number of pixels to offset the Y coordinate.
     * @param composingBitmapWidth
     *            The composing animation frame bitmap width.
     * @param composingBitmapHeight
     *            The composing animation frame bitmap height.
     * @param nbStatesPerRow
     *            The number of states per row.
     * @param drawingMode
     * 
     * @param above
     *            Optional layer drawn over the area of this behaviour.
     * @param zorder
     *            The 'z' in x,y,z space. Objects higher up (z=large) are drawn
     *            last and so appear to be on top.
     * @param visible
     *            A BooleanAttribute which determines whether this behaviour
     *            will be drawn or not.
     * @param ballRequired
     *            Whether the power-ball is needed for this graphical behaviour
     *            to be displayed.
     * @param ballLevelRequired
     *            The level of the ball required to draw this graphical
     *            behaviour.
     * @param position
     *            Used for the x,y coordinates.
     * @param statePos
     *            The current state signifying what frame
     *            needs to be displayed.
     * @param stateDivider
     *            The state position is divided by this value to get the frame.
     */
    public MultiBitmapGraphicalBehaviour(XBitmap bitmap, int offsetX, int offsetY, 
            int composingBitmapWidth, int composingBitmapHeight, int nbStatesPerRow, 
            int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, 
            int ballLevelRequired, PositionAttribute position, IntAttribute statePos, int stateDivider) {
        super(above, zorder, visible, ballRequired, ballLevelRequired);

        f_bitmap = bitmap;
        f_offsetX = offsetX;
        f_offsetY = offsetY;
        _singleBitmapHeight = composingBitmapHeight;
        _singleBitmapWidth = composingBitmapWidth;
        _statesPerRow = nbStatesPerRow;
        _drawingMode = drawingMode;
        _position = position;
        _statePosition = statePos;
        
        // Must not be 0; draw divides the state position by it using integer division.
        f_stateDivider = stateDivider;
        
        _border = bitmap.getBorder();
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onReset() {
        // Only the visible flag is reset; the state position attribute is left as it is.
        super.onReset();

    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    }

    @Override
    public void draw(Drawer g) {
        // Should not be drawn if state position is less than 0.
        if (_statePosition.value >= 0) {
            // The offset is added before truncating, unlike MultiBitmapAnimationBehaviour. For x
            // -0.5 with offset 3, this gives (int)2.5 = 2, while truncating first would give 3.
            int x = (int) (_position.x + f_offsetX);
            int y = (int) (_position.y + f_offsetY);

            if (f_bitmap != null) {
                // The frame is the state position divided by the state divider; its column
                // is frame % statesPerRow and its row is frame / statesPerRow.
                
                g.drawBitmap(f_bitmap, 
                        x, 
                        y, 
                        _singleBitmapWidth, 
                        _singleBitmapHeight,  
                        (_statePosition.value / f_stateDivider % _statesPerRow) * _singleBitmapWidth, 
                        (_statePosition.value / f_stateDivider / _statesPerRow) * _singleBitmapHeight, //
                        _drawingMode, _border);
            }


            if (_above != null) {
                // Passes the whole sheet's size, not one frame's, at the already offset position.
                _above.draw(g, x, y, f_bitmap.getWidth(), f_bitmap.getHeight());
            }
        }
    }

    /**
     * Serialisation - currently unsupported
     */
    public void saveState(DataOutputStream ds) throws IOException {
    }

    /**
     * Deserialisation - currently unsupported
     */
    public void loadState(DataInputStream ds) throws IOException {
    }

    @Override
    public void update(float dt) {
    }
}
