/*
 * Holds the pinball game's user preferences and ball-physics tuning values, and persists them
 * through the inherited `_is` and `_os` data streams. The constructor calls `load`, which first
 * applies defaults via `init` and then overwrites them with stored values, or saves the defaults
 * when the store cannot be opened. `load` reads each field by position in exactly the order `save`
 * writes it. Any change to the order of writes in `save` must therefore be mirrored in `load`,
 * using the version number to gate newly appended fields.
 */
package com.ralvetec.pinball.gameengine.xinterface.persistence;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.gameengine.xinterface.persistence.XGameSettings;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Persisted game settings.
 */
public class Settings extends XGameSettings {
	/**
	 * Flags indexed by mini-game. `init` sizes the array to 10, but `load` replaces it with an
	 * array of whatever length the store recorded.
	 */
	public boolean[] miniGameHelpShown;
	
	public BooleanAttribute nudgingOn = new BooleanAttribute(-1, true);
	public BooleanAttribute soundOn = new BooleanAttribute(-1, true);
	public IntAttribute volume = new IntAttribute(-1, 3);
	public IntAttribute language = new IntAttribute(-1, 0);
	public BooleanAttribute firstTime = new BooleanAttribute(-1, false);
	public boolean arcadeHelpShown;
	public BooleanAttribute promptForSound= new BooleanAttribute(-1, true);
	public BooleanAttribute vibrate= new BooleanAttribute(-1, true);
	public BooleanAttribute flipperButtons= new BooleanAttribute(-1, true);
	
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
	public int tiltThreshold;
	
	public BooleanAttribute showControlHelp = new BooleanAttribute(-1, true);
	

	/**
	 * Keys passed to `save`. `load` reads everything with `strNull` instead, so only the order of
	 * writes matters when reading back.
	 */
	final String strVersion = "version";	
	final String strPromptForSound = "promptForSound";
	final String strSoundOn = "soundOn";
	final String strVolume = "volume";
	final String strVibrate = "vibrate";
	final String strLanguage = "language";
	final String strArcadeHelpShown = "arcadeHelpShown";
	final String strMiniGameHelpShownLenght = "miniGameHelpShownLenght";
	final String strMiniGameHelpShown = "miniGameHelpShown";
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
	final String strNull = "";

	/**
	 * Written first by `save`. `load` reads `nudgingOn` only for versions above 1 and
	 * `showControlHelp` only for versions above 2, so a newly appended field needs a version bump.
	 */
	static final public int SETTINGS_VERSION=3;


	public Settings(XGameEngineDataStoreInput inputStream, XGameEngineDataStoreOutput outputStream, int screenWidth, int screenHeight) {
		super(inputStream, outputStream);

		flipperButtons.setResetable(false);
		showControlHelp.setResetable(false);
		
		// Runs after `super` has stored the streams, since `load` opens `_is` and may call `save`
		// on `_os`.
		load(screenWidth, screenHeight);
	}
	
	/**
	 * `init`, `save` and `resetToolTips` dereference the fields nulled here, so the object must
	 * not be used after this call.
	 */
	public void release() {
		super.release();

		soundOn = null;
		volume = null;
		
		miniGameHelpShown = null;
	}

	public void init(int screenWidth, int screenHeight) {
		// Scales the metre-based constants below. For example, gravity is 14.5 × 20 = 290 px/s,
		// bumper and slingshot push-back are 12 × 20 = 240, and pin push-back is 20 × 20 = 400.
		int pixelsPerMeter = 5 * 4;

		firstTime.value = true;
		promptForSound.value = true;
		soundOn.value = true;
		volume.value = 3;
		vibrate.value = true;
		// On-screen flipper buttons default on only for screens taller than 480 px. A height of
		// 800 gives true, while exactly 480 gives false.
		flipperButtons.value = screenHeight>480;
		language.value = 0;
		arcadeHelpShown = false;
		showControlHelp.value = true;

		miniGameHelpShown = new boolean[10];
		for( int i=0; i<miniGameHelpShown.length; i++ ) {
			miniGameHelpShown[i] = false;
		}

		// Defaults

		gravityYPixelPerSecond = 14.5f * pixelsPerMeter;
		friction = 0.9998f;
		solidBounce = 0.5f;
		bottomBounce = 1.2f;
		flipperBounce = 0.5f;
		plungerBounce = 0.3f;
		bumperBounce = 0.6f;
		bumperPushBack = 12.0f * pixelsPerMeter;
		slingshotPushBack = 12.0f * pixelsPerMeter;
		pinPushBack = 20.0f * pixelsPerMeter;
		mirrorHousePushBack = 6.0f;
		cheat = false;
		tiltThreshold = 1500;
	}

	
	public void save() {
		try {
			_os.open();
			_os.write(strVersion, SETTINGS_VERSION);
			// These two longs keep the record layout aligned. `load` reads them back as `where`
			// and `remaining` before the boolean settings.
			_os.write(strNull, -1L); 
			_os.write(strNull, 4L); // Not used anymore but need to keep the structure
			_os.write(strPromptForSound, promptForSound.value);
			_os.write(strSoundOn, soundOn.value);
			_os.write(strVolume, volume.value);
			_os.write(strVibrate, vibrate.value);
			_os.write(strLanguage, language.value);
			_os.write(strArcadeHelpShown, arcadeHelpShown);
			// The length precedes the entries so that `load` can allocate the array before reading
			// the flags.
			_os.write(strMiniGameHelpShownLenght, miniGameHelpShown.length);
			for( int i=0; i<miniGameHelpShown.length; i++ ) {
				_os.write(strMiniGameHelpShown + i, miniGameHelpShown[i]);
			}
			
			// Pixels per second
			_os.write(strGravity, gravityYPixelPerSecond);
			
			// Friction ( % of remaining speed )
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
			
			// Written with the empty key like every field; only their position after `firstTime`
			// identifies them on reload.
			_os.write(strNull, flipperButtons.value);
			_os.write(strNull, nudgingOn.value);
			
			_os.write(strShowControlHelp, showControlHelp.value);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				_os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void load(int screenWidth, int screenHeight) {
		boolean opened = false;
		try {
			_is.open();
			opened = true;
		} catch (IOException e) {
		}
		
		// Load defaults first in case
		// file has been modified/corrupted
		init(screenWidth, screenHeight);
		
		// If `_is.open` threw, the defaults set by `init` are written out so that the next load
		// finds a store.
		if( !opened ) {
			// File does not exist yet
			// Save defaults
			save();
		} else {
			try {
				// If any read below throws, the fields read so far keep their stored values and
				// the rest keep `init`'s defaults.
				int version = _is.readInt(strNull);
				
				long where = _is.readLong(strNull);
				long remaining = _is.readLong(strNull);
				long myPos = where + remaining;
				
				promptForSound.value = _is.readBoolean(strNull);
				soundOn.value = _is.readBoolean(strNull);
				volume.value = _is.readInt(strNull);
				vibrate.value = _is.readBoolean(strNull);
				language.value = _is.readInt(strNull);
				arcadeHelpShown = _is.readBoolean(strNull);
				
				int length = _is.readInt(strNull);
				// A negative stored length throws before assignment. The generic catch then
				// handles it, and `init`'s 10-element array stays in place.
				miniGameHelpShown = new boolean[length];
				for( int i=0; i<miniGameHelpShown.length; i++ ) {
					miniGameHelpShown[i] = _is.readBoolean(strNull);
				}
				
				gravityYPixelPerSecond = _is.readFloat(strNull);
				friction = _is.readFloat(strNull);
				solidBounce = _is.readFloat(strNull);
				// The stored value is overridden by the default
				solidBounce = 0.5f;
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
				
				// Files written before version 2 end after `flipperButtons`, so these reads are
				// skipped and the defaults are kept.
				if( version>1 ) {
					nudgingOn.value = _is.readBoolean(strNull);
				}
				
				if( version>2 ) {
					showControlHelp.value = _is.readBoolean(strNull);
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					_is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	
	/**
	 * Clears every help-shown flag and persists the change immediately.
	 */
	public void resetToolTips() {
		arcadeHelpShown = false;
		for( int i=0; i<miniGameHelpShown.length; i++ ) {
			miniGameHelpShown[i] = false;
		}
		
		save();
	}

}
