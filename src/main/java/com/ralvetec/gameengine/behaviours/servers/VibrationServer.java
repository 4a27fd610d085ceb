package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.xinterface.XVibrator;
import com.ralvetec.utils.ArrayUtil;

/**
 * This server vibrates the device for a set length when a registered message arrives.
 */
public class VibrationServer extends GameFeatureServer {
	int _length[];
	int _msgs[];
	int _nbMsgs;
	final XVibrator f_vibe;
	/**
	 * Sets the vibration object on the manager.
	 * @param vibe -- The vibration object this server will use.
	 */
	public VibrationServer(XVibrator vibe){
		f_vibe = vibe;
	}
	/**
	 * Subscribes to the registered vibration messages.
	 */
	public void onAdd(GameObject owner){
		super.onAdd(owner);
		for(int i = 0; i < _nbMsgs; i++)
	        subscribe(_msgs[i]);
	}
	public void onReset(){
		super.onReset();
	}
	/**
	 * Add a message that will trigger the vibration server to vibrate the phone.
	 * @param msg -- The message to add.
	 * @param ms -- Length of the vibration in milliseconds. This is an integer.
	 */
	public void addVibeMessage(int msg,int ms){
		_msgs = ArrayUtil.growIfNeeded(_msgs,_nbMsgs+1,2);
		_length = ArrayUtil.growIfNeeded(_length,_nbMsgs+1,2);
		_msgs[_nbMsgs] = msg;
		_length[_nbMsgs] = ms;
		_nbMsgs++;
		// Without an owner, subscribing waits until onAdd.
		if(_owner != null) subscribe(msg);
	}
	/**
	 * Nothing updates every frame.
	 */
	public void update(float dt){
	}
	/**
	 * When it receives a message it checks it against it's list of the Vibration Server lengths and messages. Once it's found a 
	 * message matching the one received it vibrates the phone for that length.
	 */
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		// With no vibrator, every message is ignored.
		if(f_vibe != null){
            for(int i = 0; i < _nbMsgs; i++) {
                 // Only the first registered length for a message is used.
                 if(_msgs[i]==msgId){
   					 f_vibe.vibrate(_length[i]);
                	 break;
                 }
			}
		}
	}
}
