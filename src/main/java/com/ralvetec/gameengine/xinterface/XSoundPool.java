/*
 * Abstract sound backend addressed by integer handles. Its sound thread is started and stopped
 * through a separate pair of calls, and it can pause, resume or stop all players at once.
 */
package com.ralvetec.gameengine.xinterface;

public abstract class XSoundPool
{
	/**
	 * Media type codes 0 to 2; NB_MEDIA_TYPES is their count, so it can size an array indexed by
	 * these codes.
	 */
	public static final byte	SOUNDPOOL = 0;
	public static final byte	MEDIAPLAYER_SFX = 1;
	public static final byte	MEDIAPLAYER_AMBIANCE = 2;
	public static final byte	NB_MEDIA_TYPES = 3;
 
    public abstract void   	play(int _handle_pool);
    public abstract void  	stop(int _handle_pool);
    
    public abstract void  	startSoundThread();
    public abstract void  	stopSoundThread();
    
    public abstract void  	release();
    public abstract void unload(int soundId);
    public abstract void  	pauseAllPlayers();
    public abstract void  	resumeAllPlayers();
    public abstract boolean playedSoundLastFrame();
    public abstract void 	stopAllPlayers();
}
