package com.ralvetec.gameengine.android.xinterface;

import android.content.Context;
import android.os.Vibrator;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.XVibrator;

/**
 * Handles device vibration in the Android implementation
 * 
 */
public class AndroidXVibrator extends XVibrator {
	
	/** The Android system service that handles vibration*/
	Vibrator _vibe;
	
	/** The attribute that represents the user vibration preference */
	BooleanAttribute _vibrate;
	
	/**
	 * Creates an instance of the android vibrator manager
	 * 
	 * @param c The android objects context
	 * @param vibrate See {@link #_vibrate} 
	 */
	public AndroidXVibrator(Context c, BooleanAttribute vibrate) {
		// The vibrator is fetched once from the system service at construction.
		_vibe = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		_vibrate = vibrate;
	}
	
	/**
	 * Vibrates the device if the user preference allows it
	 * 
	 * @param vibrationLength Duration of the vibration in milliseconds
	 */
	public void vibrate(int vibrationLength) {
		// Vibration happens only while the user preference is on; the length is in milliseconds.
		if(_vibrate.value){
			_vibe.vibrate(vibrationLength);
		}	
	}
	
	/**
	 * Release all memory allocated by the manager
	 *
	 */
	public void release() {
		// After release both fields are null, so vibrate must not be called.
		_vibe = null;
		_vibrate = null;
	}
	
}
