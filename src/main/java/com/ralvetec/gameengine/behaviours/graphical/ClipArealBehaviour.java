/*
 * Limits later drawing to a fixed rectangle: each draw call sets the Drawer clip to the position
 * and size given at construction, and nothing here restores it. There is no update or message
 * handling, so the rectangle never changes after construction.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ClipArealBehaviour extends GraphicalBehaviour
{
    final int f_tx;
    final int f_ty;
    final int _width;
    final int _height;

    public ClipArealBehaviour(int x, int y, int width, int height, int zorder, BooleanAttribute visible)
    {
        super(null, zorder, visible);
        f_tx = x;
        f_ty = y;
        _width = width;
        _height = height;
    }

    @Override
    public void onReset()
    {
        super.onReset();
    }

    @Override
    public void draw(Drawer g)
    {
        g.clipRect(f_tx, f_ty, _width, _height);
    }
    
    public void update(float dt)
    {
    }

    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
    }
}
