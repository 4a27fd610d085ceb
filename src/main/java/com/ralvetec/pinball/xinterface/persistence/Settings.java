/*
 * Holds the pinball options, physics tuning values, device id, ad cohort numbers and experiment
 * slots, and persists them through the inherited _is and _os stores. The constructor gathers the
 * cohort values and allocates experiments, then calls load. load always runs init to set defaults,
 * and then either saves a fresh file or overwrites the defaults with stored values. save writes
 * every value in a fixed order, and load reads them back in that same order with strNull as the
 * key on each read, so the two sequences must stay aligned field for field. Newer fields sit at
 * the end and are read only when the stored version is high enough.
 */
package com.ralvetec.pinball.xinterface.persistence;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.gameengine.xinterface.persistence.XGameSettings;
import com.ralvetec.pinball.assets.Assets;

import java.io.IOException;
import java.util.UUID;

public class Settings extends XGameSettings {

	public class AdCohort {
		public static final int NONE = -1;
		public static final int ADMOB = 0;
		public static final int HEYZAP = 1;
		public static final int CHARTBOOST = 2;

		public static final int ADMOB_CHARTBOOST = 3;

	}

	/**
	 * save writes this as the first value, and load uses the stored number to decide which
	 * trailing fields exist. Raising it means appending the new fields in save and adding a
	 * matching gated read in load.
	 */
	public static final int SETTINGS_VERSION = 10;

	/**
	 * Files stored with versions 1 to 5 set wasAlreadyInstalledBeforeAnalytics during load.
	 */
	public static final int FIRST_VERSION_WITH_ANALYTICS = 6;

	/**
	 * Sizes experiments. save writes exactly this many ints at the end of the file, and version 10
	 * files are read back with the same count.
	 */
	public static final int NB_EXPERIMENTS = 20;

	/**
	 * init allocates 10 entries, but load replaces the array with one sized by the length stored
	 * in the file.
	 */
	public boolean[] miniGameHelpShown;

	/**
	 * Stats.load sets this to true and saves settings after its one-time attempt to import
	 * free-version stats, so the attempt is not repeated.
	 */
	public boolean triedToLoadFreeVersionStats;

	// Settings

	final String strVersion = "version";
	/**
	 * Each key name is passed only to a write; every read in load uses strNull and relies on
	 * position instead.
	 */
	final String strPromptForSound = "promptForSound";
	
	final String strSoundOn = "soundOn";
	final String strVolume = "volume";
	final String strVibrate = "vibrate";
	final String strLanguage = "language";
	final String strArcadeHelpShown = "arcadeHelpShown";

	final String strMiniGameHelpShownLenght = "miniGameHelpShownLenght";
	final String strMiniGameHelpShown = "miniGameHelpShown";

	// Physics
	final String strGravity = "gravity";
	final String strFriction = "friction";
	final String strSolidBounce = "solidBounce";
	final String strBottomBounce = "bottomBounce";
	final String strFlipperBounce = "flipperBounce";
	final String strPlungerBounce = "plungerBounce";
	final String strBumperPushBack = "bumperPushback";
	final String strSlingShotPushback = "slingshotPushback";
	final String strPinPushBack = "pinPushback";
	final String strMirrorHousePushBack = "mirrorHousePushBack";
	final String strCheat = "cheat";
	final String strTiltThreshold = "tiltThreshold";
	final String strFirstTime = "firstTime";
	final String strShowControlHelp = "showControlHelp";

	/**
	 * Also used as the write key for every field appended after showControlHelp.
	 */
	final String strNull = "";
	
	public float gravityYPixelPerSecond;
	public float friction;
	public float solidBounce;
	public float bottomBounce;
	public float flipperBounce;
	public float plungerBounce;
	public float bumperBounce;
	public float bumperPushBack;
	public float slingshotPushBack;
	public float pinPushBack;
	public float mirrorHousePushBack;
	public boolean cheat;
	public BooleanAttribute nudgingOn = new BooleanAttribute(-1, false);
	public BooleanAttribute soundOn = new BooleanAttribute(-1, true);
	public IntAttribute volume = new IntAttribute(-1, 3);
	public IntAttribute language = new IntAttribute(-1, 0);
	// Settings used in game
	public BooleanAttribute firstTime = new BooleanAttribute(-1, false);
	public BooleanAttribute promptForSound = new BooleanAttribute(-1, false);
	public BooleanAttribute vibrate = new BooleanAttribute(-1, true);
	public BooleanAttribute flipperButtons = new BooleanAttribute(-1, true);
	public BooleanAttribute showControlHelp = new BooleanAttribute(-1, true);
	public BooleanAttribute fullscreen = new BooleanAttribute(-1, true);
	public int tiltThreshold;
	public boolean arcadeHelpShown;
	
	public String deviceId;
	
	public int adCohort;
	
	public int adLocationCohort;

	public int[] experiments;
	
	/**
	 * Snapshot of fullscreen taken at the end of load. save compares against it to detect a
	 * fullscreen change.
	 */
	boolean fullscreenOnLoad;

	public Settings(XGameEngineDataStoreInput inputStream, XGameEngineDataStoreOutput outputStream, int screenWidth, int screenHeight, boolean isTouchDevice) {
		super(inputStream, outputStream);
		flipperButtons.setResetable(false);
		showControlHelp.setResetable(false);
		
		deviceId = "0";
		
		// setAdCohort is passed a two-element array, and its entries are then read back as the two
		// cohort fields. Files of version 8 or later overwrite them in load.
		int[] cohort = new int[2];
		GameEngine.Settings.appSpecific.setAdCohort(cohort);
		adCohort = cohort[0];
		adLocationCohort = cohort[1];
		
		// Must be allocated before load, because init writes -1 into every slot.
		experiments = new int[NB_EXPERIMENTS];
		load(screenWidth, screenHeight, isTouchDevice);

	}

	public void release() {
		super.release();
		soundOn = null;
		volume = null;
		miniGameHelpShown = null;
		experiments = null;
		
		
	}

	public void init(int screenWidth, int screenHeight, boolean isTouchDevice) {
		// These get set up here in case there isn't a save file
		firstTime.value = true;
		promptForSound.value = false;
		soundOn.value = true;
		volume.value = 3;
		nudgingOn.value = false;
		vibrate.value = true;
		fullscreen.value = true;
		// Flipper buttons default on only for touch devices taller than 480. For example, a height
		// of 800 gives true, while a height of 480 gives false.
		flipperButtons.value = screenHeight > 480;
		if (!isTouchDevice)
			flipperButtons.value = false;

		language.value = 0;
		arcadeHelpShown = false;
		this.showControlHelp.value = true;
		triedToLoadFreeVersionStats = false;

		miniGameHelpShown = new boolean[10];
		for (int i = 0; i < miniGameHelpShown.length; i++) {
			miniGameHelpShown[i] = false;
		}

		// 14.5 * 20 gives 290. The push-backs below work out the same way: 240, 240 and 400.
		this.gravityYPixelPerSecond = 14.5f * 20;

		this.friction = 0.9998f;
		this.solidBounce = 0.5f;
		this.bottomBounce = 1.2f;
		this.flipperBounce = 0.5f;
		this.plungerBounce = 0.3f;
		this.bumperBounce = 0.6f;
		this.bumperPushBack = 12.0f * 20;
		this.slingshotPushBack = 12.0f * 20;
		this.pinPushBack = 20.0f * 20;
		this.mirrorHousePushBack = 6.0f;
		this.cheat = false;
		this.tiltThreshold = 1500;
		newPlayer = false;
		wasAlreadyInstalledBeforeAnalytics = false;

		for (int i = 0; i < NB_EXPERIMENTS; i++) {
			experiments[i] = -1;
		}

		// A fresh UUID is created on every init. load keeps it unless the file is version 7 or
		// later.
		deviceId = getRandomDeviceId();

	}

	/**
	 * Any exception is printed and the stream is closed, so callers never see a failure. Fields
	 * written before the error may already be in the store.
	 */
	public void save() {
		try {
			_os.open();
			_os.write(strVersion, SETTINGS_VERSION);
			_os.write(strPromptForSound, promptForSound.value);

			_os.write(strSoundOn, soundOn.value);
			_os.write(strVolume, volume.value);
			_os.write(strVibrate, vibrate.value);
			_os.write(strLanguage, language.value);

			_os.write(strArcadeHelpShown, arcadeHelpShown);

			// The length is written before the flags so load can size the array before reading
			// them.
			_os.write(strMiniGameHelpShownLenght, miniGameHelpShown.length);
			for (int i = 0; i < miniGameHelpShown.length; i++) {
				_os.write(strMiniGameHelpShown + i, miniGameHelpShown[i]);
			}

			_os.write(strGravity, gravityYPixelPerSecond);
			_os.write(strFriction, friction);
			_os.write(strSolidBounce, solidBounce);
			_os.write(strBottomBounce, bottomBounce);
			_os.write(strFlipperBounce, flipperBounce);
			_os.write(strPlungerBounce, plungerBounce);
			_os.write(strBumperPushBack, bumperPushBack);
			_os.write(strSlingShotPushback, slingshotPushBack);
			_os.write(strPinPushBack, pinPushBack);
			_os.write(strMirrorHousePushBack, mirrorHousePushBack);
			_os.write(strCheat, cheat);
			_os.write(strTiltThreshold, tiltThreshold);
			_os.write(strFirstTime, firstTime.value);
			_os.write(strNull, flipperButtons.value);
			_os.write(strNull, nudgingOn.value);

			_os.write(strShowControlHelp, this.showControlHelp.value);

			_os.write(strNull, triedToLoadFreeVersionStats);

			_os.write(strNull, deviceId);
			
			_os.write(strNull, adCohort);
			_os.write(strNull, adLocationCohort);

			_os.write(strNull, fullscreen.value);
			
			// These 20 ints must stay the last values written, matching the version 10 read loop.
			for (int i = 0; i < NB_EXPERIMENTS; i++) {
				_os.write(strNull, experiments[i]);
			}

			_os.close();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				_os.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// When fullscreen differs from its value at load time, any interrupted game state is
		// cleared and saved before engine action 1 is requested.
		if(fullscreenOnLoad != fullscreen.value){
			// Clear the interrupted game state before the fullscreen change is applied
					if(Assets.resumableGameState != null){
						Assets.resumableGameState.clearGameInterupted();
						Assets.resumableGameState.save();
					}
			GameEngine.requestManagerAction(1);
		}

	}

	/**
	 * init runs before any reads, so a field that an old version lacks, or that a failed read
	 * never reaches, keeps its default. A store that cannot be opened marks a new player and
	 * writes the defaults at once.
	 */
	public void load(int screenWidth, int screenHeight, boolean isTouchDevice) {
		boolean settingsExisted = true;
		try {
			_is.open();
		} catch (IOException e) {
			settingsExisted = false;
		}

		init(screenWidth, screenHeight, isTouchDevice);
		if (!settingsExisted) {
			
			newPlayer = true;
			this.fullscreenOnLoad = this.fullscreen.value;
			save();
		} else {
			try {

				int version = _is.readInt(strNull);

				// Legacy values from old versions, read and discarded
				long lastPausedTime = 0L;
				// Versions 3 and below store two longs after the version. They are read only to
				// move the stream past them.
				if (version <= 3) {
					lastPausedTime = _is.readLongDeprecated(strNull);
					lastPausedTime += _is.readLongDeprecated(strNull);
				}
				if(version < FIRST_VERSION_WITH_ANALYTICS){
					wasAlreadyInstalledBeforeAnalytics = true;
				}
					

				// Settings
				promptForSound.value = _is.readBoolean(strNull);

				soundOn.value = _is.readBoolean(strNull);
				volume.value = _is.readInt(strNull);
				vibrate.value = _is.readBoolean(strNull);
				language.value = _is.readInt(strNull);
				arcadeHelpShown = _is.readBoolean(strNull);

				// If the stored count is larger than 10, the array grows to match it.
				miniGameHelpShown = new boolean[_is.readInt(strNull)];
				for (int i = 0; i < miniGameHelpShown.length; i++) {
					this.miniGameHelpShown[i] = _is.readBoolean(strNull);
				}

				gravityYPixelPerSecond = _is.readFloat(strNull);
				friction = _is.readFloat(strNull);
				solidBounce = _is.readFloat(strNull);

				
				// The stored solid bounce is read to keep the stream position, then replaced with
				// the fixed 0.5.
				this.solidBounce = 0.5f;
				
				bottomBounce = _is.readFloat(strNull);
				flipperBounce = _is.readFloat(strNull);
				plungerBounce = _is.readFloat(strNull);
				bumperPushBack = _is.readFloat(strNull);
				slingshotPushBack = _is.readFloat(strNull);
				pinPushBack = _is.readFloat(strNull);
				mirrorHousePushBack = _is.readFloat(strNull);
				cheat = _is.readBoolean(strNull);
				tiltThreshold = _is.readInt(strNull);
				firstTime.value = _is.readBoolean(strNull);
				flipperButtons.value = _is.readBoolean(strNull);
				// Each gate matches the version that appended the field. Version 2 adds nudging,
				// version 3 the control help flag, and version 5 the free-stats flag.
				if (version > 1)
					nudgingOn.value = _is.readBoolean(strNull);
				if (version > 2)
					showControlHelp.value = _is.readBoolean(strNull);

				if (version > 4) {
					triedToLoadFreeVersionStats = _is.readBoolean(strNull);
				}

				if (version >= 7)
					deviceId = _is.readShortString(strNull);
				
				if(version >= 8){
					adCohort = _is.readInt(strNull);
					adLocationCohort = _is.readInt(strNull);
				}
				
				if(version >= 9){
					fullscreen.value = _is.readBoolean(strNull);
				}

				if (version >= 10) {
					for (int i = 0; i < NB_EXPERIMENTS; i++) {
						experiments[i] = _is.readInt(strNull);
					}
				}

				_is.close();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					_is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					_is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			
			this.fullscreenOnLoad = this.fullscreen.value;
		//Save if loaded from a version without analytics so deviceId is saved
			if(wasAlreadyInstalledBeforeAnalytics)
				save();
			
			System.out.println("Randomly created id: "+deviceId);
			
		}

	}

	/**
	 * Clears every help flag and persists the change immediately.
	 */
	public void resetToolTips() {
		arcadeHelpShown = false;
		for (int i = 0; i < miniGameHelpShown.length; i++) {
			this.miniGameHelpShown[i] = false;
		}
		save();
	}

	public String getRandomDeviceId() {

		return UUID.randomUUID().toString();
	}

}
