package com.ralvetec.gameengine.android.xinterface;

import android.view.MotionEvent;

import com.ralvetec.gameengine.GameEngine;

/**
 * Converts Android touch events into GameEngine input, scaling screen coordinates by the given
 * ratio and truncating to int. For example, x 100.7 at ratio 0.5 gives 50.
 */
public class AndroidTouchUtil {

	/** Handles touch events from the screen 
	 * 
	 * @param event The event to process
	 * @param ratio The ratio we shrunk the image from original size to current size
	 */
	public static boolean sendTouchToGameEngine(MotionEvent event, float ratio) {
	    
		// Get the action code 
		int actionCode = event.getAction();
		
		// Get the action
		int action = (actionCode & MotionEvent.ACTION_MASK);
		
		// A secondary pointer went down or up: only that pointer is forwarded
		if(action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {

			// Get the index of the pointer that changed
	    	int transmitterId = actionCode >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	    
	    	// Get the ID of the event
	    	int pointerId = event.getPointerId(transmitterId);
	    	
	    	// Redirect touch to GameEngine
		    actionCode = (action == MotionEvent.ACTION_POINTER_DOWN)?MotionEvent.ACTION_DOWN:MotionEvent.ACTION_UP;
			// The literals 0 and 1 equal MotionEvent.ACTION_DOWN and ACTION_UP, so the second
			// overload maps them to engine events 2 and 1.
			if(actionCode==MotionEvent.ACTION_DOWN) {
				sendTouchToGameEngine(pointerId, 0, (int) (event.getX(transmitterId) * ratio), (int) (event.getY(transmitterId) * ratio));
			} else {
				sendTouchToGameEngine(pointerId, 1, (int) (event.getX(transmitterId) * ratio), (int) (event.getY(transmitterId) * ratio));
			}
		    
		} else {

		    // Forward the action for every pointer of the event
			for(int j = 0; j < event.getPointerCount(); j++) {
				
			    // For a primary down, up or move, every active pointer is sent with the same
			    // action, one engine input each.
			    int transmitterId = j;
			    
		    	// Get the ID of the event
		    	int pointerId = event.getPointerId(transmitterId);
		    	    	
		    	// Redirect touch to GameEngine
			    sendTouchToGameEngine(pointerId, action, (int) (event.getX(transmitterId) * ratio), (int) (event.getY(transmitterId) * ratio));
			}
		}
	
	    // The event is always reported as consumed.
	    return true;
	}
	
	
	/**
	 * Send touch to the GameEngine
	 * @param pointerId
	 * @param event
	 * @param x
	 * @param y
	 */
	public static void sendTouchToGameEngine(int pointerId, int event, int x, int y) {

		// Unmapped events are forwarded unchanged
		int gameEngineEvent = event;
		
		// Engine codes are down 2, up 1, move 0 and outside 3. Any other action, such as cancel,
		// passes through as its raw Android value.
		if(event == MotionEvent.ACTION_DOWN)
			gameEngineEvent = 2;
		else if(event == MotionEvent.ACTION_UP)
			gameEngineEvent = 1;
		else if(event == MotionEvent.ACTION_MOVE)
			gameEngineEvent = 0;
		else if(event == MotionEvent.ACTION_OUTSIDE)
			gameEngineEvent = 3;

		// Forward touch to GameEngine
		GameEngine.addInput(gameEngineEvent, x, y, pointerId);
	}
}
