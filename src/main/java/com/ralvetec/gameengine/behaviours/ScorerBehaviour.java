/*
 * Turns game messages into score messages scaled by a shared multiplier attribute. Registered
 * messages carry fixed points, optionally multiplied by the message's first value, and the system
 * score message carries its points in that value; each result is published to the owner as message
 * 50. A separate message raises the multiplier up to a maximum and announces the new value to the
 * zone.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.ArrayUtil;

public class ScorerBehaviour  extends Behaviour{

	/**
	 * Parallel arrays indexed 0 to _nbMsgs - 1 hold the message id, its base points and whether to
	 * multiply by the message value.
	 */
	int[] _msgs;

	boolean[] _multiplyByMSgValue;
	int _nbMsgs;
	
	int[] _points;
	protected final IntAttribute _multiplier;
	protected final int f_msgToIncreaseMultiplier;
	protected final int f_maxMultiplier;
	final boolean _doubleMultiplier;

	public ScorerBehaviour(final int maxMultiplier, final int msgToIncreaseMultiplier, final IntAttribute multiplier, final boolean doubleMultiplier){
		_multiplier = multiplier;
		f_msgToIncreaseMultiplier = msgToIncreaseMultiplier;
		f_maxMultiplier = maxMultiplier;
		_doubleMultiplier = doubleMultiplier;
	}

	public void addScoreMessage(final int msg, final int points){
		addScoreMessage(msg, points, false);
	}

	public void addScoreMessage(final int msg, final int points, final boolean multiplyByMsgValue){
		_msgs = ArrayUtil.growIfNeeded(_msgs, _nbMsgs + 1, 2);
		_points = ArrayUtil.growIfNeeded(_points, _nbMsgs + 1, 2);
		_multiplyByMSgValue = ArrayUtil.growIfNeeded(_multiplyByMSgValue, _nbMsgs + 1, 2);
		_msgs[_nbMsgs] = msg;
		_points[_nbMsgs] = points;
		_multiplyByMSgValue[_nbMsgs] = multiplyByMsgValue;
		_nbMsgs++;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		// system score message
		subscribe(41);
		subscribe(f_msgToIncreaseMultiplier);
		// Only messages registered before the behaviour is added get subscribed here, so
		// addScoreMessage must be called first.
		for (int i = 0; i < _nbMsgs; i++){
			subscribe(_msgs[i]);
		}
	}

	@Override
    public void onInit(){
		super.onInit();
	}

	@Override
    public void onReset(){
		_multiplier.reset();
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value1, final float value2, final float value3, final float value4){
		if (msgId == f_msgToIncreaseMultiplier){
			if (_multiplier.value < f_maxMultiplier){
				// Doubling mode steps the multiplier 1, 2, 4, 6 instead of 1, 2, 3.
				if (_doubleMultiplier){
					if (_multiplier.value == 1){
						_multiplier.value = 2;
					}else{
						_multiplier.value += 2;
					}
				}else{
					_multiplier.value++;
				}
				_owner._zone.publish(_owner, 171, _multiplier.value);
			}
		}else if (msgId == 41){
			final int value = getPoints((int) value1);
			_owner.publish(_owner, 50, value, 0, 0, 0);
		}else{
			for (int i = 0; i < _nbMsgs; i++){
				if (_msgs[i] == msgId){
					int value = getPoints(_points[i]);
					if (_multiplyByMSgValue[i]){
						// The compound assignment truncates back to int: 10 points at multiplier 3
						// with value1 2.5 gives 75.
						value *= value1;
					}
					_owner.publish(_owner, 50, value, 0, 0, 0);
					return;
				}
			}
		}
	}

	protected int getPoints(final int baseScore){
		return _multiplier.value * baseScore;
	}

	@Override
    public void update(final float dt){
	}
}
