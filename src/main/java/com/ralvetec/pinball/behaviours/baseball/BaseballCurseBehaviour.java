/*
 * Runs a curse mode with three kinds. Message 483 lights curse lights one at a time, and after
 * three triggers the next 483 starts a curse of a randomly picked kind. While a curse runs, only
 * the messages for that kind count as hits. Progress is published as 508 with the hit count and
 * the required total. Reaching the total publishes that kind's end message and resets the curse.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Randomizer;

public class BaseballCurseBehaviour extends Behaviour {

	public static final int BUMPERS = 2;
	public static final int BUMPER_TOTAL = 20;
	public static final int POLES = 0;
	public static final int POLES_TOTAL = 8;
	public static final int TARGETS = 1;
	public static final int TARGET_TOTAL = 15;

	/**
	 * Indexed by curse kind, so POLES, TARGETS and BUMPERS must stay 0, 1 and 2 in that order.
	 */
	static final int[] HITS_TOTAL = {POLES_TOTAL, TARGET_TOTAL, BUMPER_TOTAL};

	final BooleanAttribute[] curseLights;
	final IntAttribute curse;
	final IntAttribute hits;
	final IntAttribute triggerCount;

	public BaseballCurseBehaviour(Zone zone, BooleanAttribute[] curseLights, IntAttribute triggerCount) {
		this.curseLights = curseLights;
		// -1 is the no-curse value, since isCurseRunning treats any value of 0 or more as running.
		this.curse = zone.getNewIntAttribute(-1);
		this.hits = zone.getNewIntAttribute(0);
		this.triggerCount = triggerCount;
	}

	@Override
	public void update(float dt) {}

	@Override
	public void onReset() {
		this.curse.reset();
		this.hits.reset();
		this.triggerCount.reset();
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);

		owner._zone.subscribe(this, 483);

		owner._zone.subscribe(this, 436);

		owner._zone.subscribe(this, 501);
		owner._zone.subscribe(this, 502);
		owner._zone.subscribe(this, 503);
		owner._zone.subscribe(this, 504);
		owner._zone.subscribe(this, 505);

		owner._zone.subscribe(this, 530);
		owner._zone.subscribe(this, 531);
		owner._zone.subscribe(this, 532);
		owner._zone.subscribe(this, 533);
		owner._zone.subscribe(this, 534);
		owner._zone.subscribe(this, 535);
		owner._zone.subscribe(this, 536);
		owner._zone.subscribe(this, 537);
		owner._zone.subscribe(this, 538);
		owner._zone.subscribe(this, 539);
	}

	boolean isCurseRunning() {
		return this.curse.value >= 0;
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		if(msgId == 483) {
			// While a curse runs, 483 is ignored, so triggers cannot build up toward the next
			// curse.
			if(!this.isCurseRunning()) {
				// Example: the first three 483 messages light three lights, and the third one also
				// publishes 506. The fourth 483 starts the curse.
				if(countLightsTriggers() == 3) {
					startCurse();
				}
				else {
					triggerLight();

					if(countLightsTriggers() == 3) {
						_owner._zone.publish(_owner, 506);
					}
				}
			}
		}
		else {
			switch(msgId) {
			case 436:
				if(this.curse.value == BaseballCurseBehaviour.BUMPERS) {
					this.hit();
				}
				break;

			case 501: case 502: case 503: case 504: case 505:
				if(this.curse.value == BaseballCurseBehaviour.POLES) {
					this.hit();
				}
				break;

			case 530: case 531: case 532: case 533: case 534: case 535: case 536: case 537: case 538: case 539:
				if(this.curse.value == BaseballCurseBehaviour.TARGETS) {
					this.hit();
				}
				break;
			}
		}
	}

	void startCurse() {
		// The start and end message ids are offset by kind, so kinds 0 to 2 publish 495 to 497
		// here and 498 to 500 in endCurse. The value picked here is also used as an index into
		// HITS_TOTAL in hit.
		this.curse.value = Randomizer.getRandom(0, HITS_TOTAL.length);
		this.triggerCount.reset();
		this.hits.reset();
		_owner._zone.publish(_owner, 495 + this.curse.value);
		_owner._zone.publish(_owner, 507);

		for(int k = 0; k < this.curseLights.length; ++k) {
			this.curseLights[k].value = false;
		}
	}

	void endCurse() {
		_owner._zone.publish(_owner, 498 + this.curse.value);
		this.curse.reset();
	}

	void hit() {
		++this.hits.value;

		// With POLES, the eighth hit ends the curse, and the first seven hits publish 508 with 1
		// to 7 against 8.
		if(this.curse.value == BaseballCurseBehaviour.BUMPERS && this.hits.value >= BaseballCurseBehaviour.BUMPER_TOTAL) {
			this.endCurse();
		}
		else if(this.curse.value == BaseballCurseBehaviour.TARGETS && this.hits.value >= BaseballCurseBehaviour.TARGET_TOTAL) {
			this.endCurse();
		}
		else if(this.curse.value == BaseballCurseBehaviour.POLES && this.hits.value >= BaseballCurseBehaviour.POLES_TOTAL) {
			this.endCurse();
		}
		else {
			_owner._zone.publish(_owner, 508, this.hits.value, HITS_TOTAL[this.curse.value]);
		}
	}

	void triggerLight() {
		for(int k = 0; k < this.curseLights.length; ++k) {
			if(this.curseLights[k].value == false) {
				this.curseLights[k].value = true;
				break;
			}
		}
		// The count rises even when every light is already on, so the count, not the lights,
		// decides when a curse can start.
		++this.triggerCount.value;
	}

	int countLightsTriggers() {
		return this.triggerCount.value;
	}
}
