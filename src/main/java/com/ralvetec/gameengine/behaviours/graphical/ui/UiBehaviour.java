package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.ArrayUtil;

/**
 * Base for UI behaviours that rebuild their strings on chosen message ids and lay themselves out
 * again on message 20.
 */
public abstract class UiBehaviour extends GraphicalBehaviour {

	int _nbReloadMsgs;
	
	/** Reload string on any of the above ids. Used for translation, or attribute change. */
	int[] _reloadStringsOn;
	
	public UiBehaviour(AboveLayer above, int zorder, BooleanAttribute visible) {
		super(above, zorder, visible);
	}
	
	@Override
	public void release() {
		super.release();
		
		// With the count at 0, onMessage matches no reload id after release.
		_reloadStringsOn = null;
		_nbReloadMsgs = 0;
	}
	
	@Override
	public void draw(final Drawer g) {
	}
		
	@Override
	public void update(float dt) {}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
	
		//--------
		//-- Reload strings
		final int n = _nbReloadMsgs;
		for(int i = 0; i < n; i++) {
			// Ids added before onAdd are subscribed here, because there was no owner to subscribe
			// with when they were added.
			subscribe(_reloadStringsOn[i]);
		}
		
		subscribe(20);
		
	}
	
	/** Add a new message that the behaviour points to */
	public void setReloadStrings(int msgId) {
		_reloadStringsOn = ArrayUtil.growIfNeeded(_reloadStringsOn, _nbReloadMsgs + 1, 2);
		_reloadStringsOn[_nbReloadMsgs] = msgId;
		_nbReloadMsgs++;
		
		// Once there is an owner, onAdd has already run, so the new id is subscribed at once. Ids
		// of 0 or less are only stored.
		if(msgId > 0 && _owner != null)
			subscribe(msgId);
	}
	
	@Override
	public void onMessage(final GameObject sender, final int msgId,
			final float value1, final float value2, final float value3, final float value4) {

		final int n = _nbReloadMsgs;
		for(int i = 0; i < n; i++) {
			if(msgId == _reloadStringsOn[i])
				prepareStrings();
		}
		if(msgId == 20) {
			layout(); //forces relayout
		}
	}
	
	/** Force behaviour to refresh all of its strings.
	 */
	protected abstract void prepareStrings();
	
	/**
	 * Recalculate positions of elements inside the GameObject, as a function
	 * of the GameObject's size. Called on message 20 but it could be any
	 * time when size changes (forcing layout change)
	 */
	protected abstract void layout();
	
	//Tell all behaviours to relayout now
	protected void forceRelayout() {
		// Needs an owner, so it must only be called after onAdd.
		_owner._zone.publish(_owner, 20);
	}
}
