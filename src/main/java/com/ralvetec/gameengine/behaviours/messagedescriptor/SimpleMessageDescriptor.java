/*
 * Publishes a message whose ID and four values are set at construction, with an optional receiver
 * that can be bound in advance.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;

public class SimpleMessageDescriptor extends MessageDescriptor
{
	/**
	 * Bit mask of MessageDescriptor.Types.
	 */
	final int f_type;
	int msgId;
	float value1;
	float value2;
	float value3;
	float value4;
	
	/**
	 * When non-null, this bound receiver takes precedence over the one passed to publish.
	 */
	GameObject _optDirectReceiver;
	
	/**
	 * Shorter constructors fill missing values with 0 and bind no receiver.
	 */
	public SimpleMessageDescriptor(int type,int command) {
		this(type, command, 0, 0, 0, 0);
	}
	
	public SimpleMessageDescriptor(int type,int command, float value1) {
		this(type, command, value1, 0, 0, 0);
	}
	
	public SimpleMessageDescriptor(int type, int command, float value1, float value2) {
		this(type, command, value1, value2, 0, 0);
	}
	
	public SimpleMessageDescriptor(int type, int command, float value1, float value2, float value3) {
		this(type, command, value1, value2, value3, 0);
	}
	
	public SimpleMessageDescriptor(int type, int command, float value1, float value2, float value3, float value4) {
		this(type, command, value1, value2, value3, value4, null);
	}
	
	public SimpleMessageDescriptor(int type, int command, float value1, float value2, float value3, float value4, GameObject optDirectReceiver) {
		this.f_type = type;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.msgId = command;
		this._optDirectReceiver = optDirectReceiver;
	}
	
	public void publish(GameObject sender, GameObject optDirectReceiver) {
		// Example: bound receiver A, caller passes B; A gets the direct message. With nothing
		// bound B is used, and with both null the direct route is skipped.
		publish(sender, (_optDirectReceiver != null ? _optDirectReceiver : optDirectReceiver), f_type, msgId, value1, value2, value3, value4);
	}

	/**
	 * Only the bound receiver is cleared; the ID and values stay, so later publish calls still
	 * send them, now to the caller's receiver.
	 */
	public void release() {
		_optDirectReceiver = null;
	}

}
