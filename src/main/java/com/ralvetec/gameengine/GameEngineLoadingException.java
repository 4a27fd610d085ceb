/*
 * Checked exception carrying a message for failures while loading the engine.
 */
package com.ralvetec.gameengine;

public class GameEngineLoadingException extends Exception {
	private static final long serialVersionUID = 1022469660658172157L;

	public GameEngineLoadingException(String message) {
		super(message);
	}

}
