package com.ralvetec.gameengine;

/** Exception thrown when a game object could not be created */
public class ObjectCreationException extends GameEngineLoadingException {

	private static final long serialVersionUID = 1022469660658172157L;

	public ObjectCreationException(String objName, String msg) {
		// For example, objName "flipper" and msg "x" give "Problem loading/creating flipper: x".
		super("Problem loading/creating " + objName + ": " + msg);
	}
}
