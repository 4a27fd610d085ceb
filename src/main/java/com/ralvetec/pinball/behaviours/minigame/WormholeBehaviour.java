/*
 * Drives the wormhole minigame, a timed animation with no player input. A start message calls
 * init, after which each update advances a frame index through eight vortex frames at a rate that
 * keeps rising. Five seconds after the start it publishes f_msgEnd and switches to STATE_DONE,
 * after which update does nothing until the next start. Drawing code reads the frame through
 * getVortexIndex.
 */
package com.ralvetec.pinball.behaviours.minigame;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;

public class WormholeBehaviour extends Behaviour {

    public static final int STATE_NOT_PLAYING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_LOGO_ON = 3;
    public static final int STATE_LOGO_OFF = 4;
    public static final int STATE_END_GAME_WIN = 10;
    public static final int STATE_END_GAME_LOST = 11;
    
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    
    public static final int NUM_LANES = 2;
    public static final int NUM_TRUCKS_POS = 4;
    
    static final int END_GAME_DELAY = 2000;
    
    final IntAttribute state;
    final LongAttribute startTime, endTime;
    final BooleanAttribute gameover;
    final int f_msgStartOn;
    final int f_msgEnd;
    final MessageDescriptor f_doneMessage;
    final FloatAttribute timer;
    /**
     * Seconds each frame stays on screen; it starts at 0.25 and never drops below 0.01.
     */
    final FloatAttribute timeForOneVortex;

    int _vortexIndex;

	public WormholeBehaviour(Zone zone, MessageDescriptor doneMessage, int msgStartOn, int msgEnd) {
		// Starts as STATE_NOT_PLAYING; it animates only after a start message.
		state=zone.getNewIntAttribute(STATE_NOT_PLAYING);
		startTime=zone.getNewLongAttribute(0l);
		endTime=zone.getNewLongAttribute(0l);
		gameover=zone.getNewBooleanAttribute(false);
		f_msgStartOn=msgStartOn;
		f_msgEnd=msgEnd;
		f_doneMessage=doneMessage;
        timer=zone.getNewFloatAttribute(0f);
        timeForOneVortex=zone.getNewFloatAttribute(0.25f);
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		// It subscribes to its own end message too, but onMessage acts only on the start message.
		subscribe(f_msgEnd);
		subscribe(f_msgStartOn);
	}

	@Override
	public void onInit() {
		super.onInit();
		_owner._zone.addUpdatable(this);
	}

	public void init() {
        timeForOneVortex.reset();

		// Reset state/game logic.
		state.value=STATE_RUNNING;
		startTime.value=System.currentTimeMillis();
		endTime.value=0l;
		gameover.reset();
        timer.reset();
        gameover.reset();
        _vortexIndex = 0;
    }

	@Override
	public void onReset() {
	}

	@Override
	public void update(float dt) {
		if (state.value == STATE_RUNNING) {
	        long k=System.currentTimeMillis();

	        // Advance the vortex animation.
	        timer.value += dt;
	        // Shorten the time each vortex frame is shown.
	        timeForOneVortex.value -= dt / 20.0f;
	        // We don't want the vortex to be too fast.
	        if (timeForOneVortex.value < 0.01f) {
	        	timeForOneVortex.value = 0.01f;
	        }
	        // Frame time falls by dt / 20, which is 0.05 per second, so it hits the 0.01 floor
	        // after 4.8 seconds. The loop can advance several frames in one update.
	        while (timer.value > timeForOneVortex.value) {
	        	// "scroll".
	        	timer.value -= timeForOneVortex.value;
	        	if (timer.value < 0f) {
	        		timer.value = 0f;
	        	}
	        	_vortexIndex ++;
	        	// Wraps after eight frames, so the index always stays within 0 to 7.
	        	if (_vortexIndex >= 8) {
	        		_vortexIndex = 0;
	        	}
	        }

			// End the minigame after five seconds.
	        if ((startTime.value + 5000L) < k) {
		        // Published once, since STATE_DONE keeps later updates out of this branch.
		        _owner._zone.publish(_owner, f_msgEnd);
	        	state.value = STATE_DONE;
	        }
		    return;
		}
	}
	
	public boolean isDone() {
		return state.value==STATE_DONE;
	}
	
	public int getState() {
		return state.value;
	}

	@Override
	public void onMessage(GameObject sender, int id, float p1, float p2,
			float p3, float p4) {
		if (id == f_msgStartOn) {
			init();
		}
	}
	
	public int getVortexIndex() {
		return _vortexIndex;
	}
}
