/*
 * Moves a position to a random point inside one of several registered rectangles each time a
 * configured message arrives while an active flag is set. Rectangles live in parallel arrays, and
 * their areas are summed as they are registered, so a larger rectangle is chosen more often.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.Randomizer;

public class RandomPositionBehaviour extends Behaviour{

	int[] _h;
	int _nbAreas;
	int[] _w;
	int[] _x;
	int[] _y;
	final int _changeOnMessage;
	final BooleanAttribute _active;
	/**
	 * Sum of w * h over all registered areas, used as the range of the weighted draw.
	 */
	int _totalSize;
	final PositionAttribute _posToChange;

	public RandomPositionBehaviour(final BooleanAttribute active, final int changeOnMessage, final PositionAttribute toChange){
		_changeOnMessage = changeOnMessage;
		_active = active;
		_totalSize = 0;
		_posToChange = toChange;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		subscribe(_changeOnMessage);
	}

	@Override
    public void onReset(){
	}

	public void registerArea(final int x, final int y, final int w, final int h){
		_x = ArrayUtil.growIfNeeded(_x, _nbAreas + 1, 1);
		_y = ArrayUtil.growIfNeeded(_y, _nbAreas + 1, 1);
		_w = ArrayUtil.growIfNeeded(_w, _nbAreas + 1, 1);
		_h = ArrayUtil.growIfNeeded(_h, _nbAreas + 1, 1);
		_x[_nbAreas] = x;
		_y[_nbAreas] = y;
		_w[_nbAreas] = w;
		_h[_nbAreas] = h;
		_nbAreas++;
		_totalSize += w * h;
	}

	@Override
    public void onInit(){
		super.onInit();
	};

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4){
		if (msgId == _changeOnMessage && _active.value){
			// pick an area weighted by its surface, then a point inside it
			final int ranNum = Randomizer.getRandom(_totalSize);
			int sizeCount = 0;
			// Takes the first area whose running sum exceeds ranNum: with two 20-cell areas,
			// ranNum 25 skips the first (sum 20) and picks the second (sum 40); if no sum exceeds
			// ranNum the position is left as it was.
			for (int i = 0; i < _nbAreas; i++){
				sizeCount += _w[i] * _h[i];
				if (ranNum < sizeCount){
					_posToChange.x = _x[i] + Randomizer.getRandom(_w[i]);
					_posToChange.y = _y[i] + Randomizer.getRandom(_h[i]);
					return;
				}
			}
		}
	}

	@Override
    public void update(final float dt){
	}
}
