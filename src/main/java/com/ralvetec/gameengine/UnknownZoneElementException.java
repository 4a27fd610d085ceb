package com.ralvetec.gameengine;

/** Exception thrown when an element is not found in a zone */
public class UnknownZoneElementException extends GameEngineLoadingException {

	private static final long serialVersionUID = 1022469660658172157L;

	public UnknownZoneElementException(String name) {
		// The missing element's name is appended to the message.
		super("Element doesn't exist in this zone: " + name);
	}
}
