package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.Attribute;

/**
 * Publishes a message where the values that are published are <i>current</i>
 * values of attributes. Values are not fixed at design-time. Values are saved by
 * reference and the current values of these attributes are determined when
 * <code>publish()</code> is invoked.
 */
public class AttributeMessageDescriptor extends MessageDescriptor
{
	/**
	 * Bit mask of MessageDescriptor.Types.
	 */
	final int f_type;
	/**
	 * Message ID.
	 */
	int msgId;
	
	/**
	 * Held by reference, not copied; a null slot is published as 0.
	 */
	Attribute value1;
	Attribute value2;
	Attribute value3;
	Attribute value4;
	
	/**
	 * Shorter constructors leave the remaining attributes null.
	 */
	public AttributeMessageDescriptor(int type, int command) {
		this(type, command, null, null, null, null);
	}
	
	public AttributeMessageDescriptor(int type, int command, Attribute value1) {
		this(type, command, value1, null, null, null);
	}
	
	public AttributeMessageDescriptor(int type, int command, Attribute value1, Attribute value2) {
		this(type, command, value1, value2, null, null);
	}
	
	public AttributeMessageDescriptor(int type, int command, Attribute value1, Attribute value2, Attribute value3) {
		this(type, command, value1, value2, value3, null);
	}
	
	public AttributeMessageDescriptor(int type, int command, Attribute value1, Attribute value2, Attribute value3, Attribute value4) {
		this.f_type = type;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.msgId = command;
	}
	
	public void publish(GameObject sender, GameObject optDirectReceiver) {
		
		// Attributes are read here on every call rather than at construction, so each publish
		// sends their current values; a missing attribute contributes 0.
		float v1 = this.value1 != null ? this.value1.getFloatValue() : 0;
		float v2 = this.value2 != null ? this.value2.getFloatValue() : 0;
		float v3 = this.value3 != null ? this.value3.getFloatValue() : 0;
		float v4 = this.value4 != null ? this.value4.getFloatValue() : 0;
		
		publish(sender, optDirectReceiver, f_type, msgId, v1, v2, v3, v4);
		
	}

	/**
	 * After release() publish() still works, with the same type and id, but sends all four values
	 * as 0.
	 */
	public void release() {
		value1 = null;
		value2 = null;
		value3 = null;
		value4 = null;
	}

}
