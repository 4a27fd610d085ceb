package com.ralvetec.gameengine;

/** 
 * Allows for the interception of log messages.
 */
public abstract class XLogger {
	/** 
	 * Handles the logging of a message.
	 * @param message The message to be logged
	 */
	public abstract void log(String message);
}
