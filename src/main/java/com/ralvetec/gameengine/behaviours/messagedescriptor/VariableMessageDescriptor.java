/*
 * Computes up to four values from MessageDescriptorValue sources at each publish and hands them,
 * with a fixed type mask and message ID, to the base routing publish.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;

/**
 * Publishes a message where the values that are published are computed by
 * MessageDescriptorValue objects. Values are not fixed at design-time; they
 * are determined when <code>publish()</code> is invoked.
 */
public class VariableMessageDescriptor extends MessageDescriptor
{
	/**
	 * Bit mask of MessageDescriptor.Types.
	 */
	final int f_type;
	
	/**
	 * Message ID.
	 */	
	final int f_msgId;
	
	/**
	 * Any of these may be null; a null source contributes 0.
	 */
	MessageDescriptorValue v1;
	MessageDescriptorValue v2;
	MessageDescriptorValue v3;
	MessageDescriptorValue v4;
	
	public VariableMessageDescriptor(int type, int command) {
		this(type, command, null, null, null, null);
	}
	
	public VariableMessageDescriptor(int type, int command, MessageDescriptorValue value1) {
		this(type, command, value1, null, null, null);
	}
	
	public VariableMessageDescriptor(int type, int command, MessageDescriptorValue value1, MessageDescriptorValue value2) {
		this(type, command, value1, value2, null, null);
	}
	
	public VariableMessageDescriptor(int type, int command, MessageDescriptorValue value1, MessageDescriptorValue value2, MessageDescriptorValue value3) {
		this(type, command, value1, value2, value3, null);
	}
	
	public VariableMessageDescriptor(int type, int command, MessageDescriptorValue value1, MessageDescriptorValue value2, MessageDescriptorValue value3, MessageDescriptorValue value4) {
		f_type = type;
		f_msgId = command;		
		v1 = value1;
		v2 = value2;
		v3 = value3;
		v4 = value4;
	}
	
	public void publish(GameObject sender, GameObject optDirectReceiver) {
		
		// Each source is asked once per publish, in order v1 to v4, so a random source yields a
		// fresh number per message and the same number across all routes of that message.
		float value1 = this.v1 == null ? 0 : this.v1.getValue();
		float value2 = this.v2 == null ? 0 : this.v2.getValue();
		float value3 = this.v3 == null ? 0 : this.v3.getValue();
		float value4 = this.v4 == null ? 0 : this.v4.getValue();
		publish(sender, optDirectReceiver, f_type, f_msgId, value1, value2, value3, value4);
		
	}

	/**
	 * After release every source is null, so further publish calls still go out but carry four
	 * zeros.
	 */
	public void release() {
		v1 = null;
		v2 = null;
		v3 = null;
		v4 = null;
	}

}
