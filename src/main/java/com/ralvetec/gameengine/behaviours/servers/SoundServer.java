package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.xinterface.XSoundPool;
import com.ralvetec.utils.ArrayUtil;

/**
 * This Manager plays a sound when a message is received. The mapping between messages and sounds is set by calling addSoundMessage.
 */
public class SoundServer extends GameFeatureServer {
	/// The sound index associated with each message.
	int _msgSounds[];
	/// The sound index that needs to be stopped when a message is received
	int _msgSoundsStop[];
	/// The array of message ids that, when received, play a sound.
	int _msgs[]; 
	/// The array of message ids that, when received, stop a sound.
	int _msgsStop[]; 
	/// The number of message ids that are known to this sound server
	int _nbMsgs;
	/// Used when stopping sounds
	int _nbMsgsStop;
	/// A reference to the SoundPool given to the constructor
	protected final XSoundPool _sounds;
	/// A simple boolean to keep track of paused status of this sound server
	boolean _pause;
	/**
	 * Sets the sounds on the manager. 
	 * @param sound -- All the sounds.
	 */
	public SoundServer(XSoundPool sound){
		_sounds = sound;
		_pause = false;
	}
	/**
	 * Calls super.onAdd() and subscribes to the registered sound messages and to the pause message (105).
	 * @param owner -- The object this server is being added to
	 */
	public void onAdd(GameObject owner){
		// Messages registered before the server was added are subscribed here. Ones added later
		// subscribe in addSoundMessage.
		super.onAdd(owner);
		for(int i = 0; i < _nbMsgs; i++)
	        subscribe(_msgs[i]);
		for(int i = 0; i < _nbMsgsStop; i++)
	        subscribe(_msgsStop[i]);
		// The pause message is subscribed even when no sounds are registered.
		subscribe(105);
	}
	public void onReset(){
		super.onReset(); //TODO Release sounds currently playing?
	}
	
	/**
	 * Register a sound to play when a particular message is received. Only the first sound registered for a message is played. 
	 * @param msg -- The message id to play of.
	 * @param soundIndex -- The index of the sound to play when the message is received. 
	 */
	public void addSoundMessage(int msg,int soundIndex){
		_msgs = ArrayUtil.growIfNeeded(_msgs,_nbMsgs+1,2);
		_msgSounds = ArrayUtil.growIfNeeded(_msgSounds,_nbMsgs+1,2);
		_msgs[_nbMsgs] = msg;
		_msgSounds[_nbMsgs] = soundIndex;
		_nbMsgs++;
		// Without an owner, subscribing waits until onAdd.
		if(_owner != null) subscribe(msg);
	}
	/**
	 * Register a sound to stop playing when a particular message is received. 
	 * @param msg -- The message id to stop of.
	 * @param soundIndex -- The index of the sound to stop playing.
	 */
	public void addStopSoundMessage(int msg,int soundIndex){
		_msgsStop = ArrayUtil.growIfNeeded(_msgsStop,_nbMsgsStop+1,2);
		_msgSoundsStop = ArrayUtil.growIfNeeded(_msgSoundsStop,_nbMsgsStop+1,2);
		_msgsStop[_nbMsgsStop] = msg;
		_msgSoundsStop[_nbMsgsStop] = soundIndex;
		_nbMsgsStop++;
		if(_owner != null) subscribe(msg);
	}
	/** 
	 * A sound server does nothing when updating.
	 */
	public void update(float dt){
	}
	
	/**
	 * When it receives a message it checks it against its list of the Sound Indexes and messages. Once it's found a message matching the one received it plays that sound.
	 * It also stops the sound registered to stop on that message, and on the pause message (105) it toggles pausing and resuming all players.
	 */
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		// With no sound pool, every message is ignored, including pause, so _pause does not
		// change.
		if(_sounds != null){
			int i;
            // Only the first registered sound for a message plays. Later duplicates are never
            // reached.
            for(i = 0; i < _nbMsgs; i++) {
                 if(_msgs[i]==msgId){
                	 _sounds.play(_msgSounds[i]);
                	 break;
                 }
			}
            // This runs as well as the play loop, so one message id can both start one sound and
            // stop another.
            for(i = 0; i < _nbMsgsStop; i++) {
                 if(_msgsStop[i]==msgId){
                	 _sounds.stop(_msgSoundsStop[i]);
                	 break;
                 }
			}
            
            // Each pause message flips the state, so a second one resumes the players.
            if(msgId == 105){ // Pause message
            	_pause = !_pause;
            	if(_pause){
					_sounds.pauseAllPlayers();
            	}else{
					_sounds.resumeAllPlayers();
            	}
			}
		}
	}
	public void release(){
		super.release();
		_nbMsgs = 0;
		_msgs = null;
		_msgSounds = null;
	}
}
