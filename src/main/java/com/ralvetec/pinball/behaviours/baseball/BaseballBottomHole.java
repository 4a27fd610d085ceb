/*
 * Lights the first unlit light in the array each time the capture-hole message arrives, so the
 * lights fill in array order. Reset returns every light through its own reset. Once all lights are
 * lit, further captures change nothing.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;

public class BaseballBottomHole extends Behaviour {
	
	final int captureHoleMsgId;
	final BooleanAttribute[] lights;
	
	public BaseballBottomHole(Zone zone, int captureHoleMsgId, BooleanAttribute[] lights) throws GameEngineLoadingException {
		this.captureHoleMsgId	= captureHoleMsgId;
		this.lights				= lights;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	    subscribe(this.captureHoleMsgId);
	}
	
	@Override
	public void onReset() {
		for(int k = 0; k < this.lights.length; ++k) {
			this.lights[k].reset();
		}
	}
	
	@Override
	public void update(float dt) {}
	
	@Override
	public void onMessage(GameObject sender,int msgId, float value1, float value2, float value3, float value4) {
		if(msgId == this.captureHoleMsgId) {
			this.updateLights();
		}
	}
	
	/**
	 * Behaves exactly like onReset: every light is reset.
	 */
	void allTargetsOn() {
		this.onReset();
	}
	
	void updateLights() {
		for(int k = 0; k < this.lights.length; ++k) {
			// With lights [on, off, off], one capture lights index 1 and stops.
			if(this.lights[k].value == false) {
				this.lights[k].value = true;
				break;
			}
		}
	}
}
