/*
 * Computes scores with an all-star bonus. Message 511 opens an ALL_STARS_TIME-second window and
 * switches the shared lights attribute on; update counts the window down and switches the lights
 * off when it ends. While the window is open, getPoints triples the multiplied points.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.zone.Zone;

public class BaseballScorer extends ScorerBehaviour {

	final BooleanAttribute	lights;
	final FloatAttribute	timer;

	public static final int	ALL_STARS_TIME	= 20;							// time of both light and multiplier
	public static final int	ALL_STARS_VALUE	= 3;

	public IntAttribute getMultiplierAttr() {
		return _multiplier;
	}

	public BaseballScorer(Zone zone, BooleanAttribute lights, int msgAllStar) {
		super(3, 441, zone.getNewIntAttribute(1), false);
		this.lights = lights;
		timer = zone.getNewFloatAttribute(0.0f);
	}

	boolean isAllStar() {
		return timer.value > 0.0f;
	}

	public void onReset() {
		timer.reset();
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		_owner._zone.subscribe(this, 511);
	}

	@Override
	public void onInit() {
		super.onInit();
		_owner._zone.addUpdatable(this);
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float param1, float param2, float param3, float param4) {
		// The base scorer handles every message first; 511 additionally starts the window.
		super.onMessage(sender, msgId, param1, param2, param3, param4);
		switch (msgId) {
		case 511:
			timer.value = ALL_STARS_TIME;
			lights.value = true;
			break;
		}
	}

	@Override
	public void update(float deltaTime) {
		if (timer.value > 0) {
			timer.value -= deltaTime;
			// Clamping to zero means this branch runs only once, so the lights are cleared once
			// and isAllStar turns false.
			if (timer.value <= 0) {
				lights.value = false;
				timer.value = 0.0f;
			}
		}
	}

	protected int getPoints(int points) {
		// With multiplier 2 and 100 points, this gives 600 during the window and 200 otherwise.
		return (isAllStar()) ? (int) (_multiplier.value * points * ALL_STARS_VALUE) : (int) (_multiplier.value * points);
	}
}
