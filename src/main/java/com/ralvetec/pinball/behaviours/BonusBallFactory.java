/*
 * Launches one of a fixed set of bonus balls when a message in a consecutive id range arrives:
 * message base+i launches ball i, so base 500 with three balls listens to 500, 501 and 502. A ball
 * is free while its owner is flagged deleted. Launching resets it and sends it message 141 with
 * the position packed from parameters 1 and 2, a random horizontal value between -200 and 200, and
 * the level. It then clears the flag and announces the ball to the zone with message 76.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.servers.GameFeatureServer;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

public class BonusBallFactory extends GameFeatureServer{
	
	final int _bonusBallMsgBase;
	final BallBehaviour[] _bonusBalls;
	final int _maxBonusBall;
	final int _bonusBallLevel;
	
	public BonusBallFactory(int bonusBallMsgBase, int maxBonusBalls, int bonusBallLevel, BallBehaviour[] bonusBalls) {
		this._bonusBallMsgBase = bonusBallMsgBase;
		this._bonusBalls = bonusBalls;
		this._maxBonusBall = maxBonusBalls;
		this._bonusBallLevel = bonusBallLevel;
		
	}

	@Override
	public void release(){
	}

	@Override
    public void onAdd( GameObject aOwner )
    {
        super.onAdd( aOwner );
        
		for(int msgIndex = 0; msgIndex< _maxBonusBall; msgIndex++){
			subscribe(_bonusBallMsgBase + msgIndex);
		}
    }

	@Override
	public void onReset() {
		super.onReset();
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onMessage( GameObject aOriginator, int aMessage, float aParameter1, float aParameter2, float aParameter3, float aParameter4 ){
		for (int msgIndex = 0; msgIndex < _maxBonusBall; msgIndex++){
			if(aMessage == _bonusBallMsgBase + msgIndex){
				// only launch a bonus ball that is not already in play
				if(_bonusBalls[msgIndex]._owner.deleted.value == true){
					_bonusBalls[msgIndex].onReset();
					
					_bonusBalls[msgIndex]._owner.publish(_owner, 141, MathUtil.pack16BitInt((int)aParameter1, (int)aParameter2), 0f,  
							MathUtil.pack16BitInt(Randomizer.getRandom(-200,200), 0), _bonusBallLevel);
					
					_bonusBalls[msgIndex]._owner.deleted.value = false;
					_owner._zone.publish(_owner, 76, _bonusBalls[msgIndex].getId(), _bonusBalls[msgIndex].typeFlag);
				}
			}
		}
	}

	@Override
	public void update(float aDeltaT){

	}	
}
