/*
 * Holds an integer level attribute, exposes its current value, and restores it on reset. It
 * subscribes to no messages and does nothing on update.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BallLevelBehaviour extends Behaviour {
	
	protected final IntAttribute	f_level;
	
	public BallLevelBehaviour(final IntAttribute level) {
		f_level = level;
	}
	
	public final int getLevel() {
		return f_level.value;
	}
	
	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	}
	
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {}

	@Override
	public void onReset() {
		// Restores the level to the value the attribute was built with.
		f_level.reset();
	}

	public void loadState(DataInputStream ds) throws IOException {}

	public void saveState(DataOutputStream ds) throws IOException {}

	@Override
	public void update(float dt) {}
	
}
