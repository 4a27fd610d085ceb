/*
 * Opens a scrolled, clipped region in the draw order. draw paints a vertical scroll bar when the
 * content's virtual height exceeds the view height, then clips to the view rectangle and
 * translates the canvas by the view position plus the translation attribute, leaving both in
 * place. Behaviours drawn after it are shifted and clipped until a ScrollerEnd holding the same
 * position, size and translation undoes them. The virtual height is set from outside and starts at
 * 1.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.UiBehaviour;
import com.ralvetec.gameengine.xinterface.Drawer;

public class Scroller extends UiBehaviour {
    /**
     * A 'position' attribute object type stored as a float.
     */
    final PositionAttribute f_pos;
    final DimensionAttribute f_size;
    final PositionAttribute f_translation;

    final int f_scrollerMoveMessage;

    final XBitmap _scrollbarBottom;
    final XBitmap _scrollbarMiddle;
    final XBitmap _scrollbarTop;
    final int _topHeight;
    final int _bottomHeight;

    /**
     * Full height of the scrolled content in pixels; the bar only appears when it is larger than
     * the view height.
     */
    int _virtualHeight;

    public void setVirtualHeight(int value) {
        _virtualHeight = value;
    }

    public int getVirtualHeight() {
        return _virtualHeight;
    }

    public Scroller(int zorder, BooleanAttribute f_visible, PositionAttribute position, DimensionAttribute size, PositionAttribute translation, int scrollerMoveMessage, XBitmap scrollbarTop, XBitmap scrollbarMiddle, XBitmap scrollbalBottom) {
        super(null, zorder, f_visible);

        f_pos = position;
        f_size = size;
        f_translation = translation;
        f_scrollerMoveMessage = scrollerMoveMessage;

        _scrollbarBottom = scrollbalBottom;
        _scrollbarMiddle = scrollbarMiddle; 
        _scrollbarTop = scrollbarTop;
        // Cap heights are cached, so scrollbarTop and the bottom bitmap must be non-null.
        _topHeight = _scrollbarTop.getHeight();
        _bottomHeight = _scrollbarBottom.getHeight();

        _virtualHeight = 1;
    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        subscribe(f_scrollerMoveMessage);
    }

    @Override
    public void draw(Drawer g) {
        // With a view height of 100 and a virtual height of 400, the bar is 100*100/400 = 25
        // pixels tall and has 75 pixels of travel.
        if (f_size.height < _virtualHeight) {
            // Draw a bar!
            int scrollBarHeight = (int) (f_size.height * f_size.height / _virtualHeight);
            float availableScrollingHeight = f_size.height - scrollBarHeight;
            // translation.y is zero at the top and -(virtual - view) at the bottom, hence the
            // negation; -150 of 300 gives 0.5, so the bar top is pos.y + 37.
            float topPercent = -f_translation.y / (_virtualHeight - f_size.height);
            int scrollBarTop = (int) (f_pos.y + topPercent * availableScrollingHeight);
            int scrollBarBottom = scrollBarTop + scrollBarHeight;

            // The bar is right-aligned inside the view with a 2-pixel margin, using the top cap's
            // width.
            int scrollBarLeft = (int) (f_pos.x + f_size.width - _scrollbarTop.getWidth() - 2);

            // The middle is tiled only when the bar is longer than both caps; otherwise the two
            // caps are drawn back to back from the bar top.
            if (scrollBarBottom - scrollBarTop > _scrollbarBottom.getHeight() + _scrollbarTop.getHeight()) {

                // Draw the top
                g.drawBitmap(_scrollbarTop, scrollBarLeft, scrollBarTop);

                // Draw the bottom
                g.drawBitmap(_scrollbarBottom, scrollBarLeft, scrollBarBottom - _bottomHeight);

                // Tile the middle
                g.drawBitmapTile(scrollBarLeft, scrollBarTop + _scrollbarTop.getHeight(), // position
                        _scrollbarMiddle.getWidth(), scrollBarBottom - scrollBarTop - _scrollbarBottom.getHeight() - _scrollbarTop.getHeight(), // size
                        _scrollbarMiddle);
            } else {
                // Bar too short: just draw the top and bottom

                // Draw the top
                g.drawBitmap(_scrollbarTop, scrollBarLeft, scrollBarTop);

                // Draw the bottom
                g.drawBitmap(_scrollbarBottom, scrollBarLeft, _topHeight + scrollBarTop);
            }
        }

        // Set the clipping region
        g.clipRect((int) f_pos.x, (int) f_pos.y, (int) f_size.width, (int) f_size.height);

        // Translate the canvas
        g.translate((int) (f_pos.x + f_translation.x), (int) (f_pos.y + f_translation.y));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Registration for updates happens at init, after onAdd has subscribed to the move
        // message.
        _owner._zone.addUpdatable(this);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Reset returns the translation attribute to its reset value.
        f_translation.reset();
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    }

    @Override
    public void prepareStrings() {
    }

    @Override
    public void layout() {
    }
}
