package com.ralvetec.gameengine.android;

import android.util.Log;

import com.ralvetec.gameengine.XLogger;

/**
 * An implementation of the {@link XLogger} class that directs log messages to the Android log.
 */
public class AndroidXLogger extends XLogger {

	boolean _logDirectMessages;
	String _tag;

	/**
	 * Create an instance of {@code AndroidXLogger}
	 * @param logDirectMessages If {@code true} then messages will be directed to the Android log.
	 * Ignored if {@code false}
	 * @param tag The tag to use when logging messages.
	 */
	public AndroidXLogger(boolean logDirectMessages, String tag){
		_logDirectMessages = logDirectMessages;
		_tag = tag;
	}

	@Override
	public void log(String message) {
		// When logging is off, messages are dropped; nothing is buffered. Messages go out at debug
		// level with a "Message: " prefix.
		if (_logDirectMessages){
			Log.d(_tag, "Message: " + message);
		}		
	}
}
