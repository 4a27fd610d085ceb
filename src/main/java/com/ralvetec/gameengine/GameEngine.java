/*
 * Drives a zone-based game: zones are registered in a static array, one is current, and a history
 * stack records the path through them. A background thread created by startGameLoop updates and
 * draws the current zone at a fixed delay. It then applies any zone change or back request queued
 * during that frame, so switches only happen between frames. Most state is static, so the
 * lifecycle methods, the request methods and the loop thread all share it. The constructor loads
 * the root zone through init before the loop does any work, and release clears the shared state.
 */
package com.ralvetec.gameengine;

import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.xinterface.ManagerActionRequestListener;
import com.ralvetec.gameengine.xinterface.XSoundPool;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.ArrayUtil;

import java.io.IOException;

import org.json.JSONException;

public class GameEngine {

	public enum PlayMode {
		Single,
		MultiOneBallPerRound,
		MultiOneGamePerRound
	}
	
	/**
	 * Static holder for device and build configuration written by the host; the setters and
	 * getters read and write the fields without validation, and only the loop delays and the ad
	 * height are derived.
	 */
	public static class Settings {

		public static IPinballApp appSpecific;
		
		public static PlayMode playMode;
		public static boolean isMulti() { return playMode != PlayMode.Single; }

		/**
		 * When true, the loop stretches a frame to at least 50 ms if a sound played in the
		 * previous frame.
		 */
		public static boolean slowForSound = false;

		static boolean _cheats = false;
		static boolean _isTouchDevice = true;
		static int _targetFPS = 0, _loadingTargetFPS = 0, _maxTextureSize;
		static boolean _hasPhysicalKeyboard = false;
		static boolean _supportAds = false;
		static boolean _showOldAdsOnNoFill = true;
		static boolean _supportHardwareControlKeys = true;
		static int _nbTables;
		static int _screenWidth, _screenHeight, _adHeightDip, _adWidthDip;
		static float _density;
		static boolean _premium;
		static boolean _isOpenGL = true;
		static boolean _supportsVibration;
		static boolean fsRenderer;
		static String _premiumURL;

		public static String challengeSubject = "Pinball Deluxe Challenge";
		public static String challengeHighScoreText = "In <a href='http://market.android.com/details?id=com.ralvetec.pinball.android'>Pinball Deluxe</a>, I just scored __SCORE__ on __TABLENAME__. Can you beat that?\n\n";
		public static String challengeBestScoreText = "In <a href='http://market.android.com/details?id=com.ralvetec.pinball.android'>Pinball Deluxe</a>, my best score on __TABLENAME__ is __SCORE__. Can you beat that?\n\n";

		static boolean[] _zoneTeasers;
		static float screenScaling;

		/**
		 * Stores the caller's array itself, so later changes to it are seen through
		 * getZoneTeasers.
		 */
		public static void setTeaserZones(boolean[] zoneTeasers) {
			_zoneTeasers = zoneTeasers;
		}

		public static String[] tableHelpPages = { "http://www.flipperworks.example/table-carnival/", "http://www.flipperworks.example/table-space-explorer/", "http://www.flipperworks.example/table-diving-for-treasure/", "http://www.flipperworks.example/table-wild-west/", "http://www.flipperworks.example/table-brix/", "http://www.flipperworks.example/table-fastball/", "http://www.flipperworks.example/table-projecty"  };

		public static String tableIndexHelpPages = "http://www.flipperworks.example/tables-rules/";

		public static void setCheats(boolean bValue) {
			_cheats = bValue;
		}

		public static void setTouchDevice(boolean touch) {
			_isTouchDevice = touch;
		}

		public static void setPhysicalKeyboard(boolean hasKb) {
			_hasPhysicalKeyboard = hasKb;
		}

		public static void setPremium(boolean bValue) {
			_premium = bValue;
		}

		public static void setAdsSupported(boolean bValue) {
			_supportAds = bValue;
		}

		public static void setAndroidControlKeysSupported(boolean bValue) {
			_supportHardwareControlKeys = bValue;
		}

		public static void setTargetFPS(int targetFPS) {
			_targetFPS = targetFPS;
		}

		public static void setLoadingTargetFPS(int targetFPS) {
			_loadingTargetFPS = targetFPS;
		}

		public static void setScreenDensity(float value) {
			_density = value;
		}

		public static void setShowOldAdsOnNoFill(boolean value) {
			_showOldAdsOnNoFill = value;
		}

		public static void setGraphicsTypeIsOpenGL(boolean bValue) {
			_isOpenGL = bValue;
		}

		public static void setNbTables(int value) {
			_nbTables = value;
		}

		public static void setScreenDimensions(int w, int h) {
			_screenWidth = w;
			_screenHeight = h;
		}

		public static void setAdHeighDip(int value) {
			_adHeightDip = value;
		}

		public static void setAdWidthDip(int value) {
			_adWidthDip = value;
		}

		public static void setMaxTextureSize(int value) {
			_maxTextureSize = value;
		}

		public static void setPremiumURL(String value) {
			_premiumURL = value;
		}

		public static void setSupportsVibration(boolean value) {
			_supportsVibration = value;
		}

		public static void setFSRenderer(boolean value) {
			fsRenderer = value;
		}

		public static void setScreenScaling(float value) {
			screenScaling = value;
		}

		public static boolean isTouchDevice() {
			return _isTouchDevice;
		}

		public static boolean hasPhysicalKeyboard() {
			return _hasPhysicalKeyboard;
		}

		public static boolean supportsCheats() {
			return _cheats;
		}

		public static boolean isPremium() {
			return _premium;
		}

		public static boolean supportsAds() {
			return _supportAds;
		}

		public static boolean supportsAndroidControlsKeys() {
			return _supportHardwareControlKeys;
		}

		public static int getTargetFPS() {
			return _targetFPS;
		}

		public static int getLoopDelay() {
			// Milliseconds per frame by integer division: 25 FPS gives 40 and 60 gives 16; an
			// unset target of 0 falls back to 40.
			return _targetFPS != 0 ? 1000 / _targetFPS : 40;
		}

		public static int getLoopDelayWhenLoading() {
			// Uses the loading rate only when both rates are set, so a loading rate of 10 FPS
			// gives 100 ms; if either is 0 it returns 40, not the normal frame delay.
			return _targetFPS != 0 && _loadingTargetFPS != 0 ? 1000 / _loadingTargetFPS : 40;
		}
		
		public static float getScreenDensity() {
			return _density;
		}

		public static boolean showOldAdsOnNoFill() {
			return _showOldAdsOnNoFill;
		}

		public static int getNbTables() {
			return _nbTables;
		}

		public static int getScreenWidth() {
			return _screenWidth;
		}

		public static int getScreenHeight() {
			return _screenHeight;
		}

		public static int getAdHeightDip() {
			return _adHeightDip;
		}

		public static int getAdWidthDip() {
			return _adWidthDip;
		}

		public static int getAdHeightSc() {
			// Converts dip to pixels with truncation: 50 dip at density 1.5 gives 75.
			return (int) (_adHeightDip * _density);
		}

		public static int getMaxTextureSize() {
			return _maxTextureSize;
		}

		public static boolean isGraphicsOpenGL() {
			return _isOpenGL;
		}

		public static boolean supportsVibration() {
			return _supportsVibration;
		}

		public static String getPremiumURL() {
			return _premiumURL;
		}

		public static boolean[] getZoneTeasers() {
			return _zoneTeasers;
		}

		public static boolean isFSRenderer() {
			return fsRenderer;
		}

		public static float getScreenScaling() {
			return screenScaling;
		}
	}

	/**
	 * Values of _state; PAUSED keeps the loop thread alive but skips update and draw.
	 */
	public static final int INACTIVE = 0;
	public static final int RUNNING = 1;
	public static final int PAUSED = 2;

	/**
	 * Fixed capacity of the zone history stack.
	 */
	public static final int MAX_ZONE_HISTORY = 100;

	public static int screenWidth, screenHeight;

	/**
	 * Volatile because the lifecycle methods write it from the caller's thread while the loop
	 * thread reads it on every iteration.
	 */
	private volatile int _state = INACTIVE;

	protected static ManagerActionRequestListener screenManager;

	static Zone _currentZone;
	public static Zone _zones[] = null;
	/**
	 * Stack of visited zone indices; _zoneIndex points at the current entry and cleared slots hold
	 * -1.
	 */
	static int _zoneHistory[];
	static int _zoneIndex;
	static int _nbZones;
	/**
	 * Zone the loop switches to at the end of the current frame, or -1 when no switch is pending.
	 */
	static int _zoneChangingTo;

	static Object _renderLock;
	static XSoundPool _sounds;
	static XLogger _logger;
	protected Drawer _drawer;
	public AssetsLoader _loader;

	/**
	 * Frame period in milliseconds, shared by every engine and swapped by the loading methods.
	 */
	private static long _delay;
	
	private long _sleepTime;

	static boolean _gameCompleted;

	static boolean _requestGoBack, _requestMainMenu;
	static boolean _zoneChangingWasRestored = false;
	
	/**
	 * Number of calls each add*Time method averages over before logging.
	 */
	int samples = 200;
	int paintingCounter, paintingTime, updateCounter, updateTime;
	int sleepCounter, sleepTimer;
	
	boolean _initialized = false;	

	Thread gameLoop;
	
	public boolean isInitialized() {
		return _initialized;
	}

	public static XSoundPool getSoundPool() {
		return _sounds;
	}

	public static void setSoundPool(XSoundPool pool) {
		_sounds = pool;
	}

	/**
	 * Only a main-menu load switches to the loading delay; other loads keep the current delay
	 * until endLoadingZone resets it.
	 */
	public static void startLoadingZone(boolean isMainMenu) {
		if (isMainMenu)
            _delay = Settings.getLoopDelayWhenLoading();
	}

	public static void endLoadingZone() {
        _delay = Settings.getLoopDelay();
	}

	/**
	 * Without a manager the action is only logged, and log does nothing once release has cleared
	 * the logger.
	 */
	public static void requestManagerAction(int action) {
		if (screenManager != null)
			screenManager.managerActionRequestEvent(action);
		else
			log("Error: manager action requested but the manager is null. Action: " + action);
	}

	public static void requestManagerAction(int action, float v1, float v2, float v3, float v4) {
		if (screenManager != null)
			screenManager.managerActionRequestEvent(action, v1, v2, v3, v4);
		else
			log("Error: manager action requested but the manager is null. Action: " + action);
	}

	/**
	 * Resets the static zone state, lets the loader prepare this engine, then loads the root zone
	 * through init. Any failure is logged and the constructor returns early, leaving isInitialized
	 * false.
	 */
	public GameEngine(Drawer drawer, AssetsLoader loader, XLogger logger, int rootZone) {
		System.out.println("Creating new gameEngine **********************************************************");
		_zoneHistory = new int[MAX_ZONE_HISTORY];
		_zoneIndex = 0;
		_nbZones = 0;
		_zones = null;
		_drawer = drawer;

		_logger = logger;
		_loader = loader;

		// Starts at the normal frame delay even if an earlier engine left the loading delay in
		// place.
		_delay = Settings.getLoopDelay();
		
		try {
			_loader.prepareGameEngine(this);
		} catch (AssetNotFoundException e1) {
			log(e1.getMessage());
			return;
		}

		_state = INACTIVE; // should always be inactive

		try {
			init(_loader.getWidth(), _loader.getHeight(), rootZone);
		} catch (AssetNotFoundException e) {
			log(e.getMessage());
			return;
		} catch (IOException e) {
			log(e.getMessage());
			return;
		} catch (JSONException e) {
			log(e.getMessage());
			return;
		} catch (GameEngineLoadingException e) {
			log(e.getMessage());
			return;
		}

		_initialized = true;
	}

	/**
	 * Releases each registered zone and the sounds, then drops the static references, so later
	 * static calls see no zones, no logger and no manager.
	 */
	public void release() {
		for (int i = 0; i < _nbZones; i++) {
			if (_zones[i] != null)
				_zones[i].release();
			_zones[i] = null;
		}
		_zones = null;
		_zoneHistory = null;
		_loader = null;
		_logger = null;
		_currentZone = null;

		if (_sounds != null)
			_sounds.release();
		_sounds = null;
		
		screenManager = null;
	}

	public synchronized void startGameLoop() {
		// A stopped loop ends its last iteration first (wait lets it take the lock), so one runs.
		while (_state == INACTIVE && gameLoop != null && gameLoop.isAlive() && _initialized)
			try {
				wait(10);
			} catch (InterruptedException e) {
			}
		// Already running, so no second loop thread is created.
		if (_state == RUNNING)
			return;
		// A paused loop whose thread is still alive is resumed rather than replaced.
		if (_state == PAUSED && gameLoop != null && gameLoop.isAlive()) {
			unpauseGameLoop();
			return;
		}

        if (_sounds != null)
            _sounds.startSoundThread();
        
        // Notify the current zone that the game loop is starting.
        publish(null, 116);

        System.out.println("Application life cycle: create game loop thread");

        // The state is set to RUNNING here, before the thread starts.
        _state = RUNNING;
        // The thread exits once _state becomes INACTIVE, which is checked at the top of each
        // iteration.
        gameLoop = new Thread("Game Loop") {
			public void run() {

				
				// Waits in 100 ms steps until the constructor has finished initialization.
				while (!_initialized)
					try {
						sleep(100);
					} catch (InterruptedException e) {
						}

				while (_state != INACTIVE) {
                    long iterationTime = System.currentTimeMillis();
					
					if (_state == RUNNING && _currentZone != null) {

                        update();

                        // Sometimes the zone had been changed as a result of the update and we
						// must discard the draw method because at is likely that some objects
						// have been removed from the zone so the draw would refer null objects.
						if (!_requestGoBack && _zoneChangingTo < 0)											
                            _drawer.prepareAndDraw(_currentZone);
					}									
					
					// Sleeps only for what remains of the frame: with a 40 ms delay and a 15 ms
					// iteration it sleeps 25 ms, while an iteration over 40 ms gives a negative
					// value and no sleep.
					_sleepTime = _delay
                            - (System.currentTimeMillis() - iterationTime);
							
					// Let's slow down a bit if there is a sound to play.
					if (Settings.slowForSound && _sounds.playedSoundLastFrame() && _sleepTime < 50L)
						_sleepTime = 50L;
					
					// Zone changes queued during update are applied here, after drawing, so the
					// next frame starts in the new zone; resetting to -1 clears the request.
					if (_zoneChangingTo >= 0) {
						goToNewZone(_zoneChangingTo);
						_zoneChangingTo = -1;
					}
					
					// Back requests are handled after any pending forward change in the same
					// frame.
					if (_requestGoBack) {
						_requestGoBack = false;
						goBack();
					}

					try {
						if (_sleepTime > 0)
							sleep(_sleepTime);
					} catch (InterruptedException ex) {
					}

				}
			}
		};
		gameLoop.start();		
	}

	/**
	 * Only marks the state; the thread ends after its current iteration, and startGameLoop waits
	 * for that before starting a new one.
	 */
	public synchronized void stopGameLoop() {
		System.out.println("Application lifecycle: stop game loop");
        if (gameLoop != null)
            _state = INACTIVE;
        if (_sounds != null)
            _sounds.stopSoundThread();
	}

	/**
	 * Pausing only takes effect from RUNNING, but the sound thread is stopped in any case.
	 */
	public synchronized void pauseGameLoop() {
		System.out.println("Application lifecycle: pause game loop");
		if (_state == RUNNING)
			_state = PAUSED;
		if (_sounds != null)
			_sounds.stopSoundThread();
	}

	/**
	 * Resumes only from PAUSED, but the sound thread is restarted in any case.
	 */
	public synchronized void unpauseGameLoop() {
        System.out.println("Application lifecycle: unpause game loop");
        if (_state == PAUSED)
        	_state = RUNNING;
        if (_sounds != null)
        	_sounds.startSoundThread();
	}

	/**
	 * Logs the integer average every samples calls and then resets: 200 paints totalling 3000 ms
	 * log 15 ms.
	 */
	public void addPaintingTime(int time) {
		paintingTime += time;
		paintingCounter++;
		if (paintingCounter >= samples) {
			log("Average paint time: " + (paintingTime / samples) + "ms");
			paintingCounter = 0;
			paintingTime = 0;
		}
	}

	public void addUpdateTime(int time) {
		updateTime += time;
		updateCounter++;
		if (updateCounter >= samples) {
			log("Average update time: " + (updateTime / samples) + "ms");
			updateCounter = 0;
			updateTime = 0;
		}
	}
	
	public void addSleepTime(int time) {
		sleepTimer += time;
		sleepCounter++;
		if (sleepCounter >= samples) {
			log("Average sleep time: " + (sleepTimer / samples) + "ms");
			sleepCounter = 0;
			sleepTimer = 0;
		}
	}

	/**
	 * True whenever the state is INACTIVE, both before the first start and after stopGameLoop.
	 */
	public boolean hasBeenUsed() {
		return _state == INACTIVE;
	}

	public int getPinballThreadState() {
		return _state;
	}

	/**
	 * Indexes _zones directly, so the root zone must already have been added with addZone; it
	 * loads synchronously before becoming current, and any pending change, menu request and stored
	 * message are cleared first.
	 */
	public static synchronized void init(int screenWidth, int screenHeight,	int rootZone) throws IOException, JSONException, GameEngineLoadingException {

		_zoneChangingTo = -1;
		_requestMainMenu = false;
		messageToSendOnZoneLoad = null;
		GameEngine.screenWidth = screenWidth;
		GameEngine.screenHeight = screenHeight;

		_gameCompleted = false;

		_zones[rootZone].loadZoneSynchronous(screenWidth, screenHeight, null);

		setRootZone(rootZone);
	}

	public static boolean isReady() {
		return _zones != null;
	}

	public static int getCurrentZoneIndex() {
		// Returns -1 after release has cleared the history.
		return _zoneHistory == null ? -1 : _zoneHistory[_zoneIndex]; 
	}

	public static String getCurrentZoneVersion() {
		return (_currentZone == null ? "0.0" : _currentZone.getVersion());
	}

	/**
	 * Clears the whole history to -1, puts the root at index 0 and publishes message 113 to it.
	 */
	static void setRootZone(int rootZone) {
		int i;
		for (i = 0; i < _zoneHistory.length; i++)
			_zoneHistory[i] = -1;

		_zoneIndex = 0;
		_zoneHistory[_zoneIndex] = rootZone;
		_currentZone = _zones[rootZone];

		_currentZone.publish(null, 113);
	}

	public static void registerChangeZone(int newZone) {
		registerChangeZone(newZone, false);
	}

	/**
	 * Only records the target; the loop thread performs the switch at the end of the frame, and
	 * wasRestored suppresses message 113 on arrival.
	 */
	public static void registerChangeZone(int newZone, boolean wasRestored) {
		_zoneChangingTo = newZone;
		_zoneChangingWasRestored = wasRestored;
	}

	/**
	 * One message published right after the next forward zone switch; a new registration replaces
	 * an unsent one.
	 */
	static MessageDescriptor messageToSendOnZoneLoad;
	public static void registerMessageToSendAfterNextZoneLoad(MessageDescriptor stored) {
		messageToSendOnZoneLoad = stored;
	}

	/**
	 * Publishes 117 on the zone being left, pushes the new index and resets the new zone's
	 * processed time. Unlike goBack it neither unloads the old zone nor takes the render lock.
	 */
	static void goToNewZone(int newZone) {
		_currentZone.publish(null, 117);

		_zoneIndex++;
		_zoneHistory[_zoneIndex] = newZone;
		_currentZone = _zones[newZone];

		if (!_zoneChangingWasRestored)
			_currentZone.publish(null, 113);
			
		_currentZone.resetLastProcessedTime();
		
		if (messageToSendOnZoneLoad != null) {
			messageToSendOnZoneLoad.publish(null);
			messageToSendOnZoneLoad = null;
		}
	}

	public static boolean canGoBack() {
		// Back never reaches the root entry: from index 2 it steps to 1, but at index 1 or 0
		// goBack asks the manager for action 1 instead.
		return _zoneIndex > 1;
	}

	public static void requestBack() {
		_requestGoBack = true;
	}

	/**
	 * Does nothing when there is no zone to go back to.
	 */
	public static void requestGoBackToMainMenu() {
		if (canGoBack()) {
			_requestGoBack = true;
			_requestMainMenu = true;
		}
	}

	// Go back to the previous zone in the history, or ask the manager for action 1 when there is none.
	static void goBack() {
		if (canGoBack()) {
			// The history pop, unload and switch run under the render lock, so code synchronizing
			// on the same object sees them as one step.
			synchronized (GameEngine._renderLock) {
				_zoneHistory[_zoneIndex] = -1;
				_zoneIndex--;

				_currentZone.publish(null, 117);

				_currentZone.unload();
				_currentZone = _zones[_zoneHistory[_zoneIndex]];

				_currentZone.publish(null, 114);
				
				_currentZone.resetLastProcessedTime();

			}
			
			// The recursive call still sees _requestMainMenu set and keeps stepping back, so from
			// index 3 it unwinds to index 1 before the flag is cleared.
			if (_requestMainMenu) {
				if (canGoBack())
					goBack();
				_requestMainMenu = false;
			}
		} else if (screenManager != null)
			screenManager.managerActionRequestEvent(1);
	}

	public void setLock(Object renderLock) {
		_renderLock = renderLock;
	}

	public static void addZone(Zone zone) {
		// Grows the array as needed and appends at _nbZones, so zone indices follow registration
		// order.
		_zones = Zone.growIfNeeded(_zones, _nbZones + 1, 2);
		_zones[_nbZones] = zone;
		_nbZones++;
	}

	public static Zone getCurrentZone() {
		// Returns null once the zones are released; otherwise it looks up the index on top of the
		// history.
		return (_zones == null) ? null : _zones[getCurrentZoneIndex()];
	}

	public static Zone getZone(int which) {
		// Negative indices and an absent zone array give null.
		return which >= 0 && _zones != null ? _zones[which] : null;
	}

	public static String[] getGameZoneVersions() {
		String[] result = null;

		// Walks the table zones the app reports and keeps only enabled game zones; the result
		// stays null when none qualify.
		int[] _zonesSupported = Settings.appSpecific.getTableZones();
		for (int i = 0; i < _zonesSupported.length; i++)
			if (_zones[_zonesSupported[i]].isGameZone() && _zones[_zonesSupported[i]].isEnabled()) {
				result = ArrayUtil.growIfNeeded(result, result == null ? 1 : result.length + 1, 2);
				result[result.length - 1] = _zones[_zonesSupported[i]].getVersion();
			}

		return result;
	}

	public static String[] getGameZoneNames() {
		String[] result = null;

		// Unlike getGameZoneVersions, scans every registered zone and ignores the enabled flag;
		// the result is null when there are no game zones.
		for (int i = 0; i < _nbZones; i++)
			if (_zones[i].isGameZone()) {
				result = ArrayUtil.growIfNeeded(result, result == null ? 1 : result.length + 1, 2);
				result[result.length - 1] = _zones[i].getName();
			}

		return result;
	}

	public static void setGameCompleted(boolean bValue) {
		_gameCompleted = bValue;
	}

	public static boolean isGameCompleted() {
		return _gameCompleted;
	}

	public static void log(String msg) {
		if (_logger != null)
			_logger.log(msg);
	}

	public void subscribe(MessageSubscriber object, int message) {
		_currentZone.subscribe(object, message);
	}

	public void publish(GameObject source, int message) {
		publish(source, message, 0, 0, 0, 0);
	}

	public void publish(GameObject source, int message, float data0) {
		publish(source, message, data0, 0);
	}

	public void publish(GameObject source, int message, float data0, float data1) {
		publish(source, message, data0, data1, 0, 0);
	}

	public void publish(GameObject source, int message, float data0, float data1, float data2) {
		publish(source, message, data0, data1, data2, 0);
	}

	/**
	 * Every publish overload ends here, padding missing data with 0 and delivering to whichever
	 * zone is current at call time.
	 */
	public void publish(GameObject source, int message, float data0, float data1, float data2, float data3) {
		_currentZone.publish(source, message, data0, data1, data2, data3);
	}

	static void addUpdatable(Behaviour behaviourable) {
		_currentZone.addUpdatable(behaviourable);
	}

	public synchronized void update() {
		_currentZone.update();
	}

	public synchronized void draw(Drawer drawer) {
		_currentZone.draw(drawer);
	}

	/**
	 * Only zones already initialized receive the new size.
	 */
	public synchronized void setScreenSize(int w, int h) {
		GameEngine.screenWidth = w;
		GameEngine.screenHeight = h;

		_drawer.setSize(w, h);

		for (int i = 0; i < _nbZones; i++)
			if (_zones[i] != null && _zones[i].isInitialized())
				_zones[i].setScreenSize(w, h);
	}

	public static void addInput(int action, int idx, int x, int y) {
		// Input is dropped while there is no current zone or it has no input handler.
		if (_currentZone != null && _currentZone.input != null)
			_currentZone.input.addInput(action, idx, x, y);
	}

	/**
	 * stopGame takes precedence over goBack; with both false the error is only logged.
	 */
	public static void onError(String message, boolean stopGame, boolean goBack) {
		log("GameEngine onError received: " + message);

		if (stopGame) {
			log("GameEngine will now close the application");
			screenManager.managerActionOnError(message, true);
		} else if (goBack) {
			requestBack();
			screenManager.managerActionOnError(message, false);
		}
	}

	public void setManager(ManagerActionRequestListener manager) {
		screenManager = manager;
	}
}
