/*
 * Recomputes the camera layout whenever message 354 (new screen size) or message 21 arrives, and
 * message 21 reuses the last stored size. position derives the height of the top band (the matrix)
 * from the screen, table and flipper-button sizes. It adds an extra offset when a visible ad would
 * not fit, and moves the camera translation by the change in that offset. It then places the
 * camera directly below the band.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.pinball.assets.Assets;

public class PinballLayout extends Behaviour {

    /**
     * Holds the offset from the previous position call. The translation moves only by the
     * difference, so repeated calls with the same offset leave it alone.
     */
    int _lastOffset;
    int _screenHeight;
    int _screenWidth;
    final int tableMatrixHeight;
    final IntAttribute _matrixHeight;    
    final PositionAttribute _cameraPos;
    final DimensionAttribute _cameraSize;    
    final int _tableWidth;
    final int _tableHeight;
    final int _flipperButtonHeight;
    final BooleanAttribute _adVisible;
    final int _adHeight;
    final PositionAttribute _cameraTrans;
    final int _cameraOffset;

    public PinballLayout(int tableMatrixHeight, IntAttribute matrixHeight, PositionAttribute cameraPos, 
    		DimensionAttribute cameraSize, PositionAttribute cameraTrans, int tableWidth, int tableHeight, int flipperButtonHeight, BooleanAttribute adVisible, int adHeight, int cameraOffset) {
        this.tableMatrixHeight = tableMatrixHeight;
    	_matrixHeight = matrixHeight;
    	_cameraPos = cameraPos;
    	_cameraSize = cameraSize;
    	_tableWidth = tableWidth;
    	_tableHeight = tableHeight;
    	_flipperButtonHeight = flipperButtonHeight;
    	_adVisible = adVisible;
    	_adHeight = adHeight;
    	_cameraTrans = cameraTrans;
    	_cameraOffset = cameraOffset;
    }
    
    @Override
    public void onAdd(GameObject owner) {
    	super.onAdd(owner);
    	subscribe(354);
    	subscribe(21);
    }

    @Override
    public void onReset() {}

    @Override
    public void update(float dt) {
      
    }
    
    void position(){
    	// Example: screen 800, table 600, flipper buttons on at 80 and table matrix 100 give
    	// max(100, 120) = 120. With a 100-high ad showing, 120 < 136, so offset = 100 + 100 - 120
    	// = 80 and the matrix becomes 200.
    	int offset = 0;
    	int baseMatrixHeight = Math.max(tableMatrixHeight, _screenHeight - _tableHeight - 
    			(Assets.settings.flipperButtons.value ? _flipperButtonHeight : 0));

    	// Extra vertical offset to make room for a visible ad
    	if(_adVisible.value && baseMatrixHeight < _adHeight + 36)
    		offset = (tableMatrixHeight + _adHeight - baseMatrixHeight);
    	
    	if(offset != _lastOffset){
    		// Going from offset 0 to 80 moves the translation up by 80. It is then clamped so it
    		// never exceeds 0.
    		_cameraTrans.y += _lastOffset - offset; 
    		
    		if(_cameraTrans.y > 0)
    			_cameraTrans.y = 0;
    		
    		_lastOffset = offset;
    	}
    	
        _matrixHeight.value = baseMatrixHeight + offset;
        _cameraPos.y = _matrixHeight.value;
        _cameraPos.x = _cameraOffset+ 0;            
        // The camera gets the space below the matrix and above the flipper buttons: 800 - 200 - 80
        // = 520 in the example above.
        _cameraSize.height = _screenHeight - _cameraPos.y - (Assets.settings.flipperButtons.value ? _flipperButtonHeight : 0);
        _cameraSize.width =  _screenWidth;            
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    	
    	if (msgId == 354) {
            _screenWidth = (int) value1;
            _screenHeight = (int) value2;            
            position();
    	}
    	else if(msgId == 21){
    		position();
    	}
    }
}
