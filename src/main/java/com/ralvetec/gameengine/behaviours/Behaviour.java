/*
 * Base class for parts attached to a GameObject. onAdd stores the owner, and all subscribe and
 * publish calls then go through the owner's zone, so they work only after onAdd has run.
 * Subclasses supply reset and per-frame update logic, and can look up strings from the zone's
 * assets.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.messages.MessageSubscriber;

public abstract class Behaviour extends MessageSubscriber {
	public static class BehaviourTypes {
		public static final int GENERAL = 0, GRAPHICS = 1, INPUT = 2, MAX_BEHAVIOUR_TYPES = 3;
	}

	/**
	 * Null until onAdd runs; the zone-based helpers below dereference it.
	 */
	public GameObject _owner;

	public GameObject getOwner() {
		return _owner;
	}

	public BooleanAttribute getDeleteFlag() {
		return _owner.deleted;
	}

	public int getValidGameState(final int type) {
		return _owner.getValidState(type);
	}

	public void onAdd(final GameObject owner) {
		_owner = owner;
	}

	public void onInit() {
	}

	public abstract void onReset();

	public void subscribe(final int msgId) {
		_owner._zone.subscribe(this, msgId);
	}

	public void publish(final int msgId) {
		// The shorter publish overloads fill the missing values with 0 and delegate to the
		// five-value form.
		publish(msgId, 0, 0, 0, 0);
	}

	public void publish(final int msgId, float value1) {
		publish(msgId, value1, 0, 0, 0);
	}

	public void publish(final int msgId, float value1, float value2) {
		publish(msgId, value1, value2, 0, 0);
	}

	public void publish(final int msgId, float value1, float value2, float value3) {
		publish(msgId, value1, value2, value3, 0);
	}

	public void publish(final int msgId, float value1, float value2, float value3, float value4) {
		_owner._zone.publish(_owner, msgId, value1, value2, value3, value4);
	}

	public abstract void update(float dt);

	public void release() {
	}

	/**
	 * Adds growth type 2, which grows to exactly sizeRequired. Otherwise type 0 doubles and type 1
	 * adds ten: length 4 with 6 required becomes 8, 14 or 6. The result is never smaller than
	 * sizeRequired.
	 */
	public static Behaviour[] growIfNeeded(Behaviour[] array, final int sizeRequired, final int growthType) {
		Behaviour[] temp;
		if (array == null)
			temp = new Behaviour[sizeRequired];
		else if (array.length < sizeRequired) {
			int newsize = 0;
			if (growthType == 0)
				newsize = array.length * 2;
			else if (growthType == 1)
				newsize = array.length + 10;
			else if (growthType == 2)
				newsize = sizeRequired;

			if (newsize < sizeRequired)
				newsize = sizeRequired;

			if (newsize == 0)
				temp = null;
			else {
				temp = new Behaviour[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
			temp = array;
		return temp;
	}
	
	protected String getString(int strId)
	{
		// Returns "" instead of failing if the owner, zone, assets or string table is not yet
		// present.
		if (_owner == null || _owner._zone == null || _owner._zone._zoneAssets == null || _owner._zone._zoneAssets._strings == null)
			return "";
		
		return _owner._zone._zoneAssets._strings.get(strId);
	}

}
