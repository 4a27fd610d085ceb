/*
 * Starts asset loading on a configured message and, on each update, checks whether the loader's
 * thread has finished. When it has, the behaviour publishes a completion message once. Only the
 * MAIN part triggers any loading here.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class AssetLoaderBehaviour extends Behaviour {
	public static class Parts {
		public static final int MAIN = 0x01, ZONE = 0x02;
	}

	final MessageDescriptor f_msgToSendOnUpdate;

	AssetsLoader f_loader;
	int _whatToLoad;
	int _zone;

	final int f_runOnMessage;

	/**
	 * Holds the running load thread. Null means nothing is pending, so update publishes nothing.
	 */
	Thread tLoad;

	public AssetLoaderBehaviour(final AssetsLoader loader, final int whatToLoad, final int zone, final int runOnMessage, final MessageDescriptor msgToSendOnUpdate) {
		_whatToLoad = whatToLoad;
		f_msgToSendOnUpdate = msgToSendOnUpdate;
		f_runOnMessage = runOnMessage;
		f_loader = loader;
		_zone = zone;
	}

	@Override
	public void release() {
		super.release();
		f_loader = null;
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		subscribe(f_runOnMessage);
	}

	@Override
	public void onReset() {
		// Dropping the thread reference means a load still running at reset will never publish its
		// completion message.
		tLoad = null;
	}

	void load() {
		switch (_whatToLoad) {
			case Parts.MAIN:
				tLoad = f_loader.loadMainAssets();
				break;
			// ZONE and any other value start no thread, so no completion message follows.
			default:
				break;
			}
	}

	@Override
	public void update(final float dt) {
		// The thread is polled without blocking. Clearing it after publishing ensures each load is
		// announced only once.
		if (tLoad != null && !tLoad.isAlive()) {
			f_msgToSendOnUpdate.publish(_owner);
			tLoad = null;
		}
	}

	@Override
	public void onInit() {
		super.onInit();
		// Registered during init, which relies on onAdd having already set the owner.
		_owner._zone.addUpdatable(this);
	}

	@Override
	public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4) {
		if (msgId == f_runOnMessage) {
			load();
		}
	}
}
