/*
 * Steps a frame index through a sprite sheet on a timer and draws that frame. update counts the
 * shared timer down by dt; each time it drops below zero it moves the state position one step in
 * the current direction, applies the loop, bounce or clamp rule and reloads the delay. When a
 * message id is given, onAdd subscribes to it and each such message restarts the animation by
 * reloading the timer and resetting the state position. An optional active attribute gates both
 * update and message handling, and draw picks the sheet cell from the state position.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 *         Animates the sprite if needed.
 * 
 */
public class MultiBitmapAnimationBehaviour extends GraphicalBehaviour {
    final XBitmap f_bitmap;
    final int f_offsetX;
    final int f_offsetY;
    final int _singleBitmapHeight;
    final int _singleBitmapWidth;
    final int _statesPerRow;
    final int _drawingMode;

    final PositionAttribute _position;
    final IntAttribute _statePosition;
    final float _delay;
    final FloatAttribute _timer;
    final boolean _bounce;
    final int _nbSteps;
    final boolean _loop;
    final BooleanAttribute _active;
    final int _border;

    /**
     * Current direction: true steps forward, false backward; it starts true and is flipped by
     * reverse or by bounce handling.
     */
    boolean _up;
    final int _msgToAnimateOn;

    /**
     * Reverses the direction of the animation sequence.
     */
    public void reverse() {
        _up = !_up;
    }

    /**
     * @see com.ralvetec.gameengine.assets.XBitmap
     */
    public MultiBitmapAnimationBehaviour(XBitmap bitmap, int offsetX, int offsetY, int composingBitmapWidth, int composingBitmapHeight, int nbStatesPerRow, int drawingMode, AboveLayer above, int zorder, BooleanAttribute visible,
            boolean ballRequired, int ballLevelRequired, PositionAttribute position, int nbSteps, IntAttribute statePos, float delay, FloatAttribute timer, boolean bounce, boolean loop, int msgToAninamteOn, BooleanAttribute active) {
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
        _delay = delay;
        _timer = timer;
        _bounce = bounce;
        _nbSteps = nbSteps;
        _up = true;
        _msgToAnimateOn = msgToAninamteOn;
        _loop = loop;

        _active = active;

        // The border is read here, so bitmap must be non-null at construction.
        _border = bitmap.getBorder();
    }

    @Override
    public void onInit() {
        super.onInit();

    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        // Registering as updatable is what makes update run each tick; graphics registration is
        // done by the superclass.
        _owner._zone.addUpdatable(this);
        if (_msgToAnimateOn != 0) {
            subscribe(_msgToAnimateOn);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Only animations without a trigger message reload the timer on reset; message-driven ones
        // reload it in onMessage.
        if (_msgToAnimateOn == 0) {
            _timer.value = _delay;
        }
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (_active == null || _active.value) {
            if (_msgToAnimateOn == msgId) {
                _timer.value = _delay;
                // A matching message restarts from the state position's reset value with a full
                // delay.
                _statePosition.reset();
            }
        }
    }

    @Override
    public void draw(Drawer g) {
        // A negative state position hides the sprite.
        if (_statePosition.value >= 0) {
            int x = (int) (_position.x);
            int y = (int) (_position.y);

            if (f_bitmap != null) {
                // The cell column is state % statesPerRow and the row is state / statesPerRow;
                // state 7 with 3 per row and 16x16 cells reads the source at (16, 32).
                g.drawBitmap(f_bitmap, x + f_offsetX, y + f_offsetY, _singleBitmapWidth, _singleBitmapHeight, //
                        (_statePosition.value % _statesPerRow) * _singleBitmapWidth, (_statePosition.value / _statesPerRow) * _singleBitmapHeight, //
                        _drawingMode, _border);
            }

            if (_above != null) {
                // The above layer gets the whole sheet's width and height, not one cell's.
                _above.draw(g, x + f_offsetX, y + f_offsetY, f_bitmap.getWidth(), f_bitmap.getHeight());
            }
        }
    }

    @Override
    public void update(float dt) {
        if (_active == null || _active.value) {
            _timer.value -= dt;
    
            // At most one step is taken per tick even when dt spans several delays, because the
            // timer is reloaded with the full delay.
            if (_timer.value < 0) {
    
                if (_up) {
                    _statePosition.value++;
                } else {
                    _statePosition.value--;
                }
    
                // Past the end, a looping bounce turns back to nbSteps-2 (5 steps: 5 becomes 3), a
                // looping wrap restarts at 0, and a non-looping animation stays on the last frame.
                if (_statePosition.value >= _nbSteps) {
                    if (_loop) {
                        if (_bounce) {
                            _up = false;
                            _statePosition.value -= 2;
                        } else {
                            _statePosition.value = 0;
                        }
                    } else {
                        _statePosition.value = _nbSteps - 1;
                    }
                } else if (_statePosition.value < 0) {
                    // Below zero, a looping wrap jumps to the last frame and any bounce goes
                    // forward from frame 1; with neither loop nor bounce the value stays at -1,
                    // which draw treats as hidden.
                    if (_loop && !_bounce) {
                        _statePosition.value = _nbSteps - 1;
                    } else if (_loop || _bounce) {
                        _up = true;
                        _statePosition.value = 1;
                    }
                }
    
                _timer.value = _delay;
            }
        }
    }
}
