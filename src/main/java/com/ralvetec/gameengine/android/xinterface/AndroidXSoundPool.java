package com.ralvetec.gameengine.android.xinterface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.android.AndroidSystemObjects;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.xinterface.XSoundPool;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.ArrayUtil;

import java.io.IOException;
import java.util.Arrays;

/**
 * Handles sound in Android with methods for accessing the sound resources.
 * 
 */
public class AndroidXSoundPool extends XSoundPool implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {

	/** Stores all sound resource IDs */
	int[] _loadedResId;
	
	/** Maps each loaded sound index to its sound pool ID */
	private int[] lookup;

	/** Maps each loaded sound index to the stream ID of its last sound pool play */
	private int[] streamIds;

	/** The type of sound (0: sound pool, 1: sound fx player, 2: music player) */
	private byte[] types;

	/** The URI used to load media players with */
	private Uri[] uris;


	/** Counts the number of references to the sound resource. Once reaches 0,
	 * the sound resource is removed from memory */
    int[] _loadedReferenceCount;
	
	/** The number of loaded sounds */
	int _nbSoundsLoaded;

	/** Media player for music and sound fx*/
	private MediaPlayer _mpMusic;
	private MediaPlayer _mpSFX;
	
	/** The Android sound pool used a lot for sound fx and special sound treatment*/ 
	private SoundPool pool;
	
	/** The attribute that represents the user sound preference */
	BooleanAttribute _soundOn;

	/** The volume of which the sound should be played */
	IntAttribute _volume;
	
	/** For each of the 3 sound types, the index of the sound to be played */
	int[] _soundToPlayInThread;
	
	/** The thread that handles sounds */
	volatile Thread _soundThread;
	
	/** State of the sound thread */
	volatile int _state;
	/**
	 * _state stays RUNNING while the sound thread loop should continue; stopSoundThread sets
	 * PAUSED to end it.
	 */
	final int PAUSED = 1;
	final int RUNNING = 0;
	/**
	 * Sound thread period in milliseconds. Each pass sleeps whatever remains of the 25 ms after
	 * its work.
	 */
	int delay = 25;

    /**
	 * During pauses of the entire game engine, keep track of whether we
	 * were playing music or sound FX, and then resume the media players
	 * if necessary.
	 */
	boolean wasPlayingBeforePause[] = new boolean[2];

    /**
     * Read once at construction. When false, sounds of type 1 and 2 are taken off the queue but
     * never played.
     */
    private boolean playAmbianceSounds = GameEngine.Settings.appSpecific.playAmbianceSounds();


    /**
	 * Creates an instance of the sound pool sound manager
	 * 
	 * @param soundOn {@link BooleanAttribute}
	 * @param volume See {@link #_volume}
	 */
	public AndroidXSoundPool(BooleanAttribute soundOn, IntAttribute volume) {

	    // Create a new mediaplayer for music
		_mpMusic = new MediaPlayer();
		// This instance listens on both players, and onCompletion tells them apart by identity.
		_mpMusic.setOnPreparedListener(this);
		_mpMusic.setOnVideoSizeChangedListener(this);
		_mpMusic.setOnCompletionListener(this);
		
		// Create a new mediaplayer for sfx
		_mpSFX = new MediaPlayer();
		_mpSFX.setOnPreparedListener(this);
		_mpSFX.setOnVideoSizeChangedListener(this);
		_mpSFX.setOnCompletionListener(this);
		
		// Create a new soundpool
		pool = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
		
		// Initialize sound variables
		_soundOn = soundOn;
		_volume = volume;
		// There is one pending slot for each sound type 0, 1 and 2; -1 means nothing is queued.
		_soundToPlayInThread = new int[3];
		Arrays.fill(_soundToPlayInThread,-1);
		_nbSoundsLoaded = 0;
	}

    /**
	 * Loads a sound resource and returns that sound's unique ID for this manager
	 * Maintains a reference count of how many times the sound is loaded, and only
	 * truly loads it if it is not already loaded, otherwise it simply increments 
	 * its present reference count
	 *
     * @param context 
     * @param resourceId 
     * @param priority 
	 * @return The unique ID for the requested sound (which is just an index entry in an array)
     */
	public int load(Context context, int resourceId, int priority, byte type){
		int indexToUse = -1;
		
		// See if a sound with this resource ID is already loaded (in which case, its reference count will be incremented)
		for(int i = 0; i < _nbSoundsLoaded; i++ ){
			// Reuses an existing entry for this resource so it is loaded only once.
			if(_loadedResId[i] == resourceId){
				indexToUse = i;
			}
		}

		// If the sound with the requested resource ID is not already loaded, then find the
		// available loaded sound ID with a resource identifier of zero and set this loaded sound up appropriately
		if(indexToUse < 0){
			// Find the next available loaded sound ID (index of array)
			for(int i = 0; i < _nbSoundsLoaded; i++ ){
				// A resource ID of 0 marks a slot freed by unload, so freed slots are reused
				// before the arrays grow.
				if(_loadedResId[i] == 0){
					indexToUse = i;
				}
			}
			
			// If there is no available loaded sound ID in the array, then grow all arrays and create a new loaded sound ID
			if(indexToUse < 0){
				// Grow all arrays to hold one more entry
		        _loadedResId = ArrayUtil.growIfNeeded(_loadedResId, _nbSoundsLoaded + 1, 1);
		        // All parallel arrays are grown to the same minimum length so one index is valid
		        // in each of them.
		        _loadedReferenceCount = ArrayUtil.growIfNeeded(_loadedReferenceCount, _nbSoundsLoaded + 1, 1);
                types = ArrayUtil.growIfNeeded(types, _nbSoundsLoaded+1, 1);
                lookup = ArrayUtil.growIfNeeded(lookup, _nbSoundsLoaded+1, 1);
                streamIds = ArrayUtil.growIfNeeded(streamIds, _nbSoundsLoaded+1, 1);
                uris = growIfNeeded(uris,_nbSoundsLoaded+1,1);

				indexToUse =_nbSoundsLoaded;
				_nbSoundsLoaded++;
			}

			_loadedResId[indexToUse] = resourceId;
			// A freed slot had its count reset to 0, so a new or reused entry starts at 1.
			_loadedReferenceCount[indexToUse]++;


            types[indexToUse]=type;

            // Load into the sound pool, or build the resource URI for the media players
            if(type ==0){
                int rId = pool.load(context, resourceId, priority);
                lookup[indexToUse] = rId;
            }else{
                Resources r = context.getResources();

                uris[indexToUse] = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        r.getResourcePackageName(resourceId) + '/' +
                        r.getResourceTypeName(resourceId) + '/' +
                        r.getResourceEntryName(resourceId) );


           }
    	} else {
			// The sound is already loaded, so increase its reference count
			_loadedReferenceCount[indexToUse]++;
		}
		
		// IDs handed out are index+1, so 0 is never a valid sound ID. play, stop and unload
		// subtract 1 before indexing.
		return indexToUse+1;
	}
	
	 /**
     * Plays the specified sound unless sound has been turned off or the specified sound
     * is not a valid loaded sound ID
     *
     * @param id 
     */
	public void play(int id){
		
		id--;
		
		// Check that id is valid and we actually want to play sound
		if( id >= 0 && _soundOn.value && _loadedResId[id] > 0){
			// Only the latest request for each type survives until the sound thread's next pass;
			// an earlier request in the same period is overwritten.
			_soundToPlayInThread[types[id]] = id;
		}
	}
	
	/**
	 * Unloads a sound if it has a reference count of 1, otherwise it just
	 * decrements the reference count for this entry in the sound table
	 * by 1
	 *
     * @param id 
     */
	public void unload(int id){
		
		id--;
		
		// Check we are targeting the loaded sounds and that the requested target is loaded
		if (id >= 0 && (_loadedResId != null)) {
			if (_loadedResId[id] > 0) {
				_loadedReferenceCount[id]--;
				
				// The entry is freed when its count reaches 0. Pool sounds are stopped and
				// unloaded, while media sounds only drop their URI.
				if(_loadedReferenceCount[id] <= 0){
						
						_loadedResId[id] = 0;
						_loadedReferenceCount[id] = 0;
						
						if(types[id] == 0){
							pool.stop(streamIds[id]);
							pool.unload(lookup[id]);
						}else{
							uris[id] = null;
						}
				}
			}
		}
		
		
	}
	
    /**
     * Stops all active media players;
     */
	public void stopAllPlayers() {
		// The null checks let this run after release() has set the players to null.
		if(_mpMusic != null) {
			_mpMusic.stop();
		}
		if(_mpSFX != null) {
			_mpSFX.stop();
		}
	}

	/**
	 * Tells all active media players to pause
	 */
	public void pauseAllPlayers() {
		if(_mpMusic!=null && _mpMusic.isPlaying()){
			_mpMusic.pause();
			// Index 0 tracks the music player and index 1 the sfx player.
			wasPlayingBeforePause[0] = true;
		}else{
			wasPlayingBeforePause[0] = false;
		}
		if(_mpSFX!=null&&_mpSFX.isPlaying()){
			_mpSFX.pause();
			wasPlayingBeforePause[1] = true;
		}else{
			wasPlayingBeforePause[1] = false;
		}
	}

	/**
	 * Tells all active media players to resume
	 */
	public void resumeAllPlayers() {
		// Only players that were playing when paused are restarted.
		if(_mpMusic!=null && wasPlayingBeforePause[0]){
			_mpMusic.start();
		}
		if(_mpSFX!=null && wasPlayingBeforePause[1]){
			_mpSFX.start();
		}
	}
	
	/**
	 * Release all memory allocated by the manager
	 *
	 */
	public void release() {

		// Stop sound thread
		Thread soundThread = _soundThread;
		stopSoundThread();
		if(soundThread != null) {
			try {
				soundThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// Release pool
		if(pool != null) {

			// Release sound pool memory
			pool.release();
			pool = null;

		}

		lookup = null;
        types = null;
        _loadedReferenceCount = null;
        _loadedResId = null;
        _nbSoundsLoaded = 0;
        uris = null;

		// Release music player memory
		if(_mpMusic != null) {
			_mpMusic.release();
			_mpMusic = null;
		}

		// Release Sfx player memory
		if(_mpSFX != null) {
			_mpSFX.release();
			_mpSFX = null;
		}

		_volume = null;
		_soundOn = null;
		_soundToPlayInThread = null;
	}

	/**
	 * Starts the sound thread
	 */
	public void startSoundThread() {
		if(_soundThread == null) {
			_soundThread = new Thread("Game Sound Thread") {
				public void run() {

					GameEngine.log(">SOUND< Sound thread has started");
					
					_state = RUNNING;
					
					while(_state == RUNNING && _soundThread == this) {
						long beforeTime = System.currentTimeMillis();
						
						// Check if there are sounds to play
						if(types != null && lookup != null) {
							for(int i = 0; i < 3; i++) {
								int idx = _soundToPlayInThread[i];
								if(idx != -1) {
									
									// Reset sound
									_soundToPlayInThread[i] = -1;
									
									// Play sound
									int type = types[idx];
									int lookupNumber = lookup[idx];
									// Volume is scaled by 0.2 on both channels; for example, a
									// value of 5 gives 1.0 and 3 gives 0.6.
									float v = _volume.value*0.2f;
									if(type == 0) {
										int streamId = pool.play(lookupNumber, v, v, 0, 0, 1f);
										// SoundPool returns stream ID 0 when playback fails, e.g.
										// before its load completes. The sound stays loaded: its
										// references belong to the callers of load.
										streamIds[idx] = streamId;
								}else{
										
										
										if(uris[idx]!=null && playAmbianceSounds){

											MediaPlayer mp;
											if(type == 2) {
												mp = _mpMusic;
											} else {
												mp = _mpSFX;
											}
											
											// Reset returns the player to the idle state, the only
											// state in which setDataSource is accepted.
											mp.reset();
											
											try {
												// An IllegalStateException from setDataSource is
												// retried once after another reset.
												try {
													mp.setDataSource(AndroidSystemObjects.getContext(), uris[idx]);
												} catch (IllegalStateException e) {
													// Retry once after resetting the player
													mp.reset();
													mp.setDataSource(AndroidSystemObjects.getContext(), uris[idx]);
												}
											} catch (NullPointerException e){
												unload(idx+1);
												GameEngine.log(e.getMessage());
												continue;
											} catch (IOException e2) {
												unload(idx+1);
												GameEngine.log(e2.getMessage());
												continue;
											} 
												try {
													mp.prepare();
													mp.start();
												} catch (IllegalStateException e) {
													unload(idx+1);
													e.printStackTrace();
												} catch (IOException e) {
													unload(idx+1);
													e.printStackTrace();
												}
										}
									}
								}
							}
						}
						
						// Wait for the next frame
						long elapsedTime = System.currentTimeMillis() - beforeTime;
						long sleepTime = (delay - elapsedTime);
						if(sleepTime > 0) {
							try {
								sleep(sleepTime);
							} catch (InterruptedException e) {
							}
						}
					}
					
					GameEngine.log(">SOUND< Exiting the sound thread");
				}
			};
			_soundThread.start();
		}
	}

	/**
	 * Stops the sound thread
	 */
	public void stopSoundThread() {
		GameEngine.log(">SOUND< Request to stop the sound thread");
		
		if(_soundThread != null) {
			
			// Stop playing sounds
			stopAllPlayers();
			
			// Stop thread
			_state = PAUSED;
			// Clearing the reference lets startSoundThread create a fresh thread. The old thread
			// exits once its loop check sees PAUSED.
			_soundThread = null;
		}
	}

	/**
	 * Only media-player sounds are stopped, and nothing is stopped while sound is turned off. Pool
	 * sounds (type 0) are left playing.
	 */
	public void stop(int pId) {
		pId--;
		
		if(pId>=0 && _soundOn.value){
			// Get the sound type, and depending on that, stop the correct media player
			if(types[pId] == 2){
				if(_mpMusic != null && _mpMusic.isPlaying()){
					_mpMusic.stop();
				}
			}else{
				if(types[pId] == 1){
					if(_mpSFX!=null && _mpSFX.isPlaying()){
						_mpSFX.stop();
					}
				}
				
			}
			
		}
		
	}

	public void onPrepared(MediaPlayer mp) {
		// A failure to start is only logged.
		try{
			mp.start();
		}catch(IllegalStateException e){
			GameEngine.log("Trying to start sound. Was not prepared");
		}
	}

	/**
	 * Grows by doubling (type 0), by 10 (type 1) or to exactly the size required (type 2), never
	 * below sizeRequired. For example, length 10, required 11, type 1 gives 20. A null array gets
	 * exactly sizeRequired.
	 */
	public static Uri[] growIfNeeded(Uri[] array, int sizeRequired, int growthType) {
        Uri[] temp;

        if (array == null) {
            temp = new Uri[sizeRequired];
        } else if (array.length < sizeRequired) {
            // We need to increase the size of the array, so figure out what approach to take
            int newsize = 0;
            if (growthType == 0) {
                newsize = array.length * 2;
            } else if (growthType == 1) {
                newsize = array.length + 10;
            } else if (growthType == 2) {
                newsize = sizeRequired;
            }
            if (newsize < sizeRequired) {
                newsize = sizeRequired;
            }
            if (newsize == 0) {
                temp = null;
            } else {
                temp = new Uri[newsize];
                System.arraycopy(array, 0, temp, 0, array.length);
            }
        } else {
            temp = array;
        }
        
        return temp;
    }

	
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}
	
	public boolean playedSoundLastFrame() {
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
	    // Publish a sound finished event through the current zone
	    Zone z = GameEngine.getCurrentZone();
	    if (z != null) {
    	    // A music completion publishes 305 through the current zone and an sfx completion
    	    // publishes 306. Nothing is published without a zone.
    	    if (mp == _mpMusic) {
    	        z.publish(null, 305);
    	    } else {
        	    z.publish(null, 306);
    	    }
	    }
	}

}
