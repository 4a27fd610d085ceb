/*
 * Describes a message whose broadcast type and id are fixed but whose four float payload values
 * are drawn again from RandomValue sources each time it is published. The shorter constructors
 * pass to the six-argument one with null for unused slots.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;

public class RandomMessageDescriptor extends MessageDescriptor {
	
	final int f_type;
	final int f_msgId;
	RandomValue v1, v2, v3, v4;

	public RandomMessageDescriptor(int broadcastType, int msgId) {
		this(broadcastType, msgId, null, null, null, null);
	}
	
	public RandomMessageDescriptor(int broadcastType, int msgId, RandomValue v1) {
		this(broadcastType, msgId, v1, null, null, null);
	}

	public RandomMessageDescriptor(int broadcastType, int msgId, RandomValue v1, RandomValue v2) {
		this(broadcastType, msgId, v1, v2, null, null);
	}
	
	public RandomMessageDescriptor(int broadcastType, int msgId, RandomValue v1, RandomValue v2, RandomValue v3) {
		this(broadcastType, msgId, v1, v2, v3, null);
	}
	
	public RandomMessageDescriptor(int broadcastType, int msgId, RandomValue v1, RandomValue v2, RandomValue v3, RandomValue v4) {
		f_type = broadcastType;
		f_msgId = msgId;
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
		this.v4 = v4;
	}
	
	/**
	 * Draws one value per slot on every call; an unset or released slot sends 0, so after
	 * release() the message is still sent, with every value 0.
	 */
	public void publish(GameObject publisher, GameObject directReciever) {
		float value1 = 0;
		float value2 = 0;
		float value3 = 0;
		float value4 = 0;
		
		if(v1!=null) value1 = v1.getValue();
		if(v2!=null) value2 = v2.getValue();
		if(v3!=null) value3 = v3.getValue();
		if(v4!=null) value4 = v4.getValue();
		
		publish(publisher, directReciever, f_type, f_msgId, value1, value2, value3, value4);
	}

	public void release() {
		v1 = null;
		v2 = null;
		v3 = null;
		v4 = null;
	}
}
