/*
 * Wraps another descriptor and forwards publish calls to it only when an integer attribute, read
 * at publish time, passes a comparison against a fixed number.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;

public class ConditionalMessage extends MessageDescriptor
{
	final MessageDescriptor _msg;
	final IntAttribute _value;
	final int _comparison;
	final int _compareTo;

	/**
	 * 
	 * @param msg the message to publish if the condition is met
	 * @param comparison 0=equal; 1=lessThan; 2=greaterThan
	 */
	public ConditionalMessage(MessageDescriptor msg, int comparison, IntAttribute value, int compareTo)
	{
		_msg = msg;
		_value = value;
		_comparison = comparison;
		_compareTo = compareTo;
	}
	
	public void release() {
		
	}

	public void publish(GameObject sender, GameObject optDirectReceiver)
	{
		// The attribute is read on every call; a comparison code other than 0, 1 or 2 matches no
		// branch, so nothing is published. E.g. code 2, value 7, compareTo 5 forwards.
		if (_comparison == 2 && _value.value > _compareTo) {
			_msg.publish(sender, optDirectReceiver);
		} else if (_comparison == 1 && _value.value < _compareTo) {
			_msg.publish(sender, optDirectReceiver);
		} else if (_comparison == 0 && _value.value == _compareTo) {			
			_msg.publish(sender, optDirectReceiver);
		}
	}
}
