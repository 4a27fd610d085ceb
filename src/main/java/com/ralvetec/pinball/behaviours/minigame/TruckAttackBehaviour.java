/*
 * Runs a two-lane dodging minigame: a truck steps through NUM_TRUCKS_POS positions in a random
 * lane, and the car, steered by messages 723 and 724, must not share that lane when the truck
 * reaches the last position. A start message calls init. Update then blinks the logo for
 * LOGO_DELAY ms and runs the game, stepping the truck at a delay that keeps shrinking. Each passed
 * truck publishes 304. A crash publishes 303, and END_GAME_DELAY ms later the state becomes
 * STATE_DONE and f_msgEnd is published once.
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
import com.ralvetec.utils.Randomizer;

public class TruckAttackBehaviour extends Behaviour {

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
    
    static final int LOGO_DELAY = 2100;
    static final int END_GAME_DELAY = 2000;
    
    /**
     * Seconds between truck steps at the start of a run; update lowers it toward 0.1.
     */
    static final float TRUCK_MOVE_INITIAL_DELAY = 0.6f;
    
    // Road/game specifications.
    final IntAttribute carLane;
    final IntAttribute truckLane;
    final IntAttribute truckPos;

    // Relevant only to when playing the animated logo.
    final IntAttribute logoLoop;
    
    final IntAttribute state;
    final LongAttribute startTime, endTime;
    final BooleanAttribute gameover;
	final FloatAttribute truckMoveDelay;
	final FloatAttribute truckTimer;
    /**
     * Trucks that left the road, counted in truckMove.
     */
    final IntAttribute truckCount;
    final int f_msgStartOn;
    final int f_msgEnd;
    final MessageDescriptor f_doneMessage;

	public TruckAttackBehaviour(Zone zone, MessageDescriptor doneMessage, int msgStartOn, int msgEnd) {
		carLane=zone.getNewIntAttribute(LEFT);
		truckLane=zone.getNewIntAttribute(RIGHT);
		truckPos=zone.getNewIntAttribute(0);
		logoLoop=zone.getNewIntAttribute(0);
		state=zone.getNewIntAttribute(STATE_LOGO_ON);
		startTime=zone.getNewLongAttribute(0l);
		endTime=zone.getNewLongAttribute(0l);
		gameover=zone.getNewBooleanAttribute(false);
		truckMoveDelay=zone.getNewFloatAttribute(TruckAttackBehaviour.TRUCK_MOVE_INITIAL_DELAY);
		truckTimer=zone.getNewFloatAttribute(0f);
		truckCount=zone.getNewIntAttribute(0);
		f_msgStartOn=msgStartOn;
		f_msgEnd=msgEnd;
		f_doneMessage=doneMessage;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		// 723 and 724 pick the left and right lane.
		subscribe(723);
		subscribe(724);
		subscribe(f_msgStartOn);
	}

	@Override
	public void onInit() {
		super.onInit();
		_owner._zone.addUpdatable(this);
	}

	public void init() {
		carLane.reset();
		truckLane.reset();
		truckPos.reset();
		logoLoop.reset();
		state.reset();
		// Restarts the logo phase: for the first LOGO_DELAY ms, update only toggles the logo
		// state.
		startTime.value=System.currentTimeMillis();
		endTime.value=0l;
		gameover.reset();
		truckMoveDelay.reset();
		truckTimer.reset();
		truckCount.reset();
	}

	@Override
	public void onReset() {
	}

	@Override
	public void update(float dt) {
		long k=System.currentTimeMillis();
		
		// Is the logo still playing?
		if (startTime.value+LOGO_DELAY>k) {
			// The logo blinks with a 700 ms period and is on for the first 350 ms. Example: 1000
			// ms after the start gives (1000 % 700) / 350 = 0, so on; 1100 ms gives 400 / 350 = 1,
			// so off.
			if (((k-startTime.value)%700)/350==0) state.value=STATE_LOGO_ON;
				else state.value=STATE_LOGO_OFF;
		}
		// It ended in an accident (crash into a truck).
		// Wait a bit then move on to the next game.
		else if (gameover.value) {
			if ((endTime.value+END_GAME_DELAY)>k) state.value=STATE_END_GAME_LOST;
				else {
					// The state check sends f_msgEnd only on the first update after the delay.
					if (state.value!=STATE_DONE) _owner._zone.publish(_owner, f_msgEnd);
					state.value=STATE_DONE;
				}
		}
		else {
			// Normal gameplay.
			truckTimer.value+=dt;
			// At most one truck step per update, whatever dt. The timer restarts at zero instead
			// of keeping the excess.
			if (truckTimer.value>truckMoveDelay.value) {
				truckMove();
				truckTimer.value=0f;
			}
			// Checked every update, not only after a step, so moving into the truck's lane while
			// it sits at the last position also crashes.
			if (isAccident()) {
				endTime.value=k;
				gameover.value=true;
				_owner._zone.publish(_owner, 303);
			}
			state.value=STATE_RUNNING;
		}

		// Speed up (make truckMoveDelay smaller) as long as it is not below the minimum.
		if (truckMoveDelay.value<=0.15f) {
			// Runs in every phase, including the logo and after a crash. The delay falls by 1/25
			// of dt above 0.3, by 1/50 down to 0.15, then by 1/100 down to 0.1. Example: from 0.6
			// it reaches 0.3 after 7.5 seconds.
			truckMoveDelay.value=Math.max(0.1f, truckMoveDelay.value-(dt/100f));
		}
		else {
			if (truckMoveDelay.value<=0.3f) {
				truckMoveDelay.value=Math.max(0.15f, truckMoveDelay.value-(dt/50f));
			}
			else {
				truckMoveDelay.value=Math.max(0.3f, truckMoveDelay.value-(dt/25f));
			}
		}
	}

	public void truckMove() {
		// At position 0 no truck is on the road. It enters at position 1, in a lane from
		// getRandom(RIGHT + 1), only when getRandom(2) returns 0.
		if (truckPos.value==0) {
			if (Randomizer.getRandom(2)==0) {
				truckPos.value=1;
				truckLane.value=Randomizer.getRandom(RIGHT+1);
			}
		}
		else {
			truckPos.value++;
			// After positions 1 to 3 the truck leaves, is counted, and 304 is published.
			if (truckPos.value>=NUM_TRUCKS_POS) {
				truckPos.value=0;
				truckCount.value++;
				_owner._zone.publish(_owner, 304);
			}
		}
	}
	
	public void moveCar(int side) {
		if (!gameover.value) {
			// Values of NUM_LANES or more are ignored.
			if (side<NUM_LANES) carLane.value=side;
		}
	}
	
	public boolean isAccident() {
		// A crash needs the same lane and the truck at position NUM_TRUCKS_POS - 1, which is 3.
		if (carLane.value==truckLane.value && truckPos.value==(NUM_TRUCKS_POS-1)) {
			return true;
		}
		return false;
	}
	
	public boolean isDone() {
		return state.value==STATE_DONE;
	}
	
	public int getState() {
		return state.value;
	}
	
	public int getCarLane() {
		return carLane.value;
	}
	
	public int getTruckLane() {
		return truckLane.value;
	}
	
	public int getTruckPos() {
		return truckPos.value;
	}

	@Override
	public void onMessage(GameObject sender, int id, float p1, float p2,
			float p3, float p4) {
		if (id==f_msgStartOn) {
			init();
		}
		else if (id==723) {
			// Steering counts only while running, so input during the logo or after a crash is
			// ignored.
			if (getState()==STATE_RUNNING && !gameover.value) carLane.value=LEFT;
		}
		else if (id==724) {
			if (getState()==STATE_RUNNING && !gameover.value) carLane.value=RIGHT;
		}
	}
}
