/*
 * Renders the wormhole minigame onto a matrix display strip: a tiled background, then the vortex
 * frame chosen by the WormholeBehaviour it reads from, then, without the full-screen renderer, a
 * tiled mask over the vortex. The behaviour owns the animation state. This add-on only reads the
 * frame index each time draw is called, and holds nothing beyond the bitmaps and sizes passed in.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.pinball.behaviours.minigame.WormholeBehaviour;
import com.ralvetec.utils.MathUtil;

public class WormholeAddOn extends MatrixAddOn {
    final WormholeBehaviour as;
	final int f_width, f_height;

	final XBitmap[] _vortex;
	final XBitmap matrix;
    final int _vortexWidth;
    final XBitmap mask;
    
    public WormholeAddOn(WormholeBehaviour as, BooleanAttribute visible,
    			int width, int height, XBitmap[] gameLogo, XBitmap columns, XBitmap mask) {
        super(visible);
        this.as = as;
        this.f_width = width;
        this.f_height = height;
        this._vortex = gameLogo;
        this.matrix = columns;
        // The first frame's width is used to centre and mask every frame, so the array must hold
        // at least one frame.
        this._vortexWidth = gameLogo[0].getWidth();
        this.mask = mask;
    }

    @Override
    public int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font) {
        // Draw the background.
    	g.drawBitmapTile(0, startY, displayWidth, f_height, matrix);
    	
    	// Draw the current vortex frame, centered.
        int offsetX = MathUtil.makeEven((displayWidth - _vortexWidth) >> 1);
        // Example: displayWidth 128 and a vortex 60 wide give (68 >> 1) = 34 before makeEven. The
        // index comes from WormholeBehaviour and cycles 0 to 7, so the array needs at least eight
        // frames.
        g.drawBitmap(_vortex[as.getVortexIndex()], offsetX, startY);

        // Without the full-screen renderer, tile the mask over the vortex area.
        if (!GameEngine.Settings.isFSRenderer()) 
        	g.drawBitmapTile(Math.max(0, offsetX), startY, _vortexWidth, f_height, mask);
    	
        // The height consumed is always f_height, whatever lineHeight is passed.
        return f_height;
    }

    @Override
    public void onReset() {
    }
    
    @Override
    public void update(float dt) {
    }

    @Override
    public void onMessage(GameObject sender, int id, float p1, float p2, float p3, float p4) {
    }

    @Override
    public boolean requestGrayBackground() {
        return false;
    }
}
