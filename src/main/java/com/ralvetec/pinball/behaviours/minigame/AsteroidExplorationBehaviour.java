/*
 * Runs the cavern-flying minigame: the ship moves up and down in response to input messages while
 * circular buffers of top and bottom wall heights scroll past, ever faster. A start message calls
 * init to reset walls, timers and state. Each update then moves the ship, scrolls and generates
 * wall columns, and checks the ship's column profile in topCol against the walls. On a crash it
 * publishes the explosion message, holds the lost state for END_GAME_DELAY ms, then publishes the
 * end message. Renderers read the walls through the getters, starting at getTopWallStart.
 */
package com.ralvetec.pinball.behaviours.minigame;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

public class AsteroidExplorationBehaviour extends Behaviour {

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
    
    // The ship can move up or down on the screen.
    final int UP = -1;
    final int DOWN = +1;
    final int STOP = 0;
    /**
     * Holds -1, 0 or +1. It is set only in onMessage and multiplied into the ship's 70 units per
     * second of movement in update.
     */
    int shipDir = STOP;  
    
    static final float SPEED_DOT_SECOND = 14f;
    static final int LOGO_DELAY = 2100;
    static final int END_GAME_DELAY = 2000;
    static final int START_CAVERN_DELAY = 1500;

    // Relative y coordinates (to the top of the ship) for collision detection, 
    // of columns of pixels making the upper part of the ship.
    final int topCol[] = {30, 30, 30, 30, 3, 3, 4, 5, 7, 8, 8, 9, 10, 11, 12, 13, 14, 14, 16};
    /**
     * Height of the play area. Bottom walls reset to HEIGHT - 14, and the ship is clamped to at
     * most HEIGHT - 40.
     */
    final static int HEIGHT = 99;
    
    // Obstacles specifications.
    final int width;
    /**
     * Circular buffers of width entries with one height per column; isAccident reads them in order
     * starting at topWallStart.
     */
    final IntArrayAttribute topWall;
    final IntArrayAttribute bottomWall;
    final FloatAttribute shipPos;
    
    final IntAttribute state;
    final LongAttribute startTime, endTime;
    final BooleanAttribute gameover;
    final int f_msgStartOn;
    final int f_msgEnd;
    final MessageDescriptor f_doneMessage;

    /**
     * Extra gap between the top and bottom walls for newly generated columns; it shrinks by one
     * unit per five seconds of dt.
     */
    final FloatAttribute minOpening;
    final FloatAttribute timer;
    /**
     * Seconds per one-column scroll. It starts at 1/14, matching SPEED_DOT_SECOND columns per
     * second, and falls toward 0.01.
     */
    final FloatAttribute timeForOneDot;
    final IntAttribute topWallStart;
    /**
     * Height the top wall drifts toward. When a new column lands exactly on it, a new random
     * target is picked.
     */
    final IntAttribute target;
    /**
     * Scroll steps since the last marker message.
     */
    int _markerCount;

    final int _msgExplosion;
    final int _msgMarker;

	public AsteroidExplorationBehaviour(Zone zone, MessageDescriptor doneMessage, int msgStartOn,
                                        int msgEnd, int width, int msgExplosion, int msgSpark) {
		this.width = width;
        int topValues[] = new int[width];
        int bottomValues[] = new int[width];
		topWall=zone.getNewIntArrayAttribute(topValues, width);
		bottomWall=zone.getNewIntArrayAttribute(bottomValues, width);
		shipPos = zone.getNewFloatAttribute(40f);
		state=zone.getNewIntAttribute(STATE_RUNNING);
		startTime=zone.getNewLongAttribute(0l);
		endTime=zone.getNewLongAttribute(0l);
		gameover=zone.getNewBooleanAttribute(false);
		f_msgStartOn=msgStartOn;
		f_msgEnd=msgEnd;
		f_doneMessage=doneMessage;
        minOpening=zone.getNewFloatAttribute(70f);
        timer=zone.getNewFloatAttribute(0f);
        timeForOneDot=zone.getNewFloatAttribute(1f/14f);
        topWallStart=zone.getNewIntAttribute(0);
        // This first target is replaced by init, which draws a new one between -49 and -1.
        target=zone.getNewIntAttribute(Randomizer.getRandom(-45, -5));
        _msgExplosion=msgExplosion;
        _msgMarker=msgSpark;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		// 723 and 724 steer the ship up and down, 709 and 710 stop it, and the start message runs
		// init.
		subscribe(723);
		subscribe(724);
		subscribe(709);
		subscribe(710);
		subscribe(f_msgStartOn);
	}

	@Override
	public void onInit() {
		super.onInit();
		// Registering with the zone is what makes update get called with the elapsed time dt.
		_owner._zone.addUpdatable(this);
	}

	public void init() {
        timeForOneDot.reset();

        // No obstacles at the moment.
        for(int i=0; i<bottomWall.values.length; i++) bottomWall.values[i] = HEIGHT - 14;
        // Together these give an open cavern: a top of -35 puts its collision edge at 15, and the
        // bottom sits at 85.
        for(int i=0; i<topWall.values.length; i++) topWall.values[i] = - 35;
        topWallStart.reset();

		// Reset state/game logic.
		state.reset();
		// Recorded for the run; update decides the outcome from gameover and endTime only.
		startTime.value=System.currentTimeMillis();
		endTime.value=0l;
		gameover.reset();
		shipPos.reset();
        minOpening.reset();
        timer.reset();
        gameover.reset();
        target.reset();
        // Re-randomised right after the reset, so each run starts with a fresh target between -49
        // and -1.
        target.value = Randomizer.getRandom(-49, -1);
        _markerCount = 0;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void update(float dt) {
        // Get current time.
		long k=System.currentTimeMillis();
        
        // Make the canyon slightly narrower.
        minOpening.value -= dt / 5f;

        // While playing, the ship moves at 70 units per second within 5 to 59, and update returns
        // with STATE_RUNNING even in the update that detects a crash. STATE_END_GAME_LOST
        // therefore appears from the next update on.
        if (!gameover.value) {
        
	        // Move ship - Bound to top and bottom obstacles area.
	        shipPos.value = MathUtil.clamp(5f, shipPos.value + (70f*dt*shipDir), (float)(HEIGHT - 40));
     
	        // Speed up the obstacles.
	        timeForOneDot.value -= dt / 250;
	        // We don't want the obstacles to be too fast.
	        if (timeForOneDot.value < 0.01f) timeForOneDot.value =0.01f;
	        
	        // Maybe time to scroll?
	        timer.value += dt;
	        // Loops so that a long dt scrolls several columns. Example: timeForOneDot 0.05 and an
	        // accumulated timer of 0.12 scroll twice and leave 0.02.
	        while (timer.value > timeForOneDot.value) {
	        	// "scroll".
	        	timer.value -= timeForOneDot.value;
	        	// Guards against a tiny negative remainder from float subtraction.
	        	if (timer.value < 0f) timer.value = 0f;
	        	// Moving the start forward turns the oldest slot into the newest. ti is the slot
	        	// just before the new start, read last by isAccident, and prevTi is the column
	        	// before it.
	        	topWallStart.value = MathUtil.circularClamp(0, topWallStart.value + 1, width - 1);
	        	int ti = MathUtil.circularClamp(0, topWallStart.value - 1, width - 1);
	        	int prevTi = MathUtil.circularClamp(0, ti - 1, width - 1);
		        // The new top steps one unit toward target plus a random offset between -1 and 1.
		        // Example: a previous -30 with target -40 gives -31 plus the offset.
		        topWall.values[ti] = topWall.values[prevTi] + (topWall.values[prevTi] < target.value ? 1 : -1) + Randomizer.getRandom(-1, 1);
		        // The bottom follows the top at a gap of 50 plus minOpening, truncated to int.
		        // Example: a top of -31 and minOpening 70 give 89.
		        bottomWall.values[ti] = (int)(topWall.values[ti] + 50 + minOpening.value);
		        
		        // Create another target so the cavern will not be flat.
		        if (topWall.values[ti] == target.value) target.value = Randomizer.getRandom(-49, -1);

                // We use this to spawn sparkles.
                _markerCount++;
                // The count must exceed 20, so a marker goes out on every 21st scroll.
                if (_markerCount > 20) {
                    _owner._zone.publish(_owner, _msgMarker);
                    _markerCount = 0;
                }
	        }

		    // Check the ship is not colliding with any obstacle.
	        if (isAccident()) {
		    	// endTime starts the END_GAME_DELAY wait checked below.
		    	endTime.value=k;
		    	gameover.value=true;
                _owner._zone.publish(_owner, _msgExplosion);
		    }

		    // Normal gameplay.
		    state.value=STATE_RUNNING;
		    return;
        }
        
        // It ended in an accident (explosion).
        // Wait a bit then move on to the next game.
        if ((endTime.value+END_GAME_DELAY)>k) {
        	// For END_GAME_DELAY ms after the crash the state is STATE_END_GAME_LOST. After that
        	// the else branch sets STATE_DONE and publishes f_msgEnd.
        	state.value=STATE_END_GAME_LOST;
        }
        else {
		    state.value=STATE_DONE;
		    _owner._zone.publish(_owner, f_msgEnd);
        }
	}

    public boolean isAccident() {
    	for (int i=0;i<topCol.length;i++) {
    		// Ship column i is compared with wall column topWallStart + i, wrapped by width.
    		int index=(topWallStart.value + i) % width;
    		// Is the ship controlled vehicle colliding with any obstacle?
    		if ((shipPos.value + topCol[i] < topWall.values[index] + 50) ||
				(shipPos.value + 22 > bottomWall.values[index])) {
    			// A hit is when a ship column's top, shipPos + topCol[i], is above the top wall's
    			// edge at its value + 50, or the ship's bottom at shipPos + 22 is below the bottom
    			// wall. Example: shipPos 40, topCol 3 and a top of -10 give 43 against 40, so no
    			// hit.
    			return true;
    		}
    	}
    	return false;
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
		// Input only changes shipDir, which update applies while gameover is false.
		if (id==f_msgStartOn) {
			// Message to start running.
			init();
		} else if (id==723) {
			shipDir=UP;
		}
		else if (id==724) {
			shipDir=DOWN;
		}
		else if (id==710 || id==709) {
			shipDir=STOP;
		}
	}
	
    public int getWallWidth() {
        return (width);
    }
    
    /**
     * Returns the attributes' own arrays. Read them from getTopWallStart, wrapping by
     * getWallWidth, to see columns in scroll order.
     */
    public int[] getTopWall() {
    	return (topWall.values);
    }

    public int[] getBottomWall() {
    	return (bottomWall.values);
    }
    
    public int getTopWallStart() {
    	return (topWallStart.value);
    }
    
    /**
     * Truncates the float position for drawing.
     */
    public int getShipPosition() {
    	return ((int)shipPos.value);
    }
}
