/*
 * Base for message recipes that, when published, send a message ID and four floats along up to
 * three routes chosen by a bit mask. Subclasses implement the abstract publish by working out
 * their values and receiver, then calling the final eight-argument publish, which does the
 * routing. The shorter overloads only normalise the receiver before the abstract call.
 * growIfNeeded is a shared array helper.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;

public abstract class MessageDescriptor
{
    
	public final void publish(GameObject sender)
	{
		publish(sender, (GameObject)null);
	}    

	/**
	 * A Behaviour receiver is replaced by its owning GameObject; null means no direct receiver.
	 */
	public final void publish(GameObject sender, Behaviour optDirectReceiver)
    {
		if (optDirectReceiver != null) {
			publish(sender, optDirectReceiver.getOwner());
		} else {
			publish(sender, (GameObject)null);
		}
    }

	public final void publish(GameObject sender, GameObject optDirectReceiver, int type, int msgId, float value1, float value2, float value3, float value4) {
		
    	// Routing runs global, then direct, then local; a message ID of 0 sends nothing on any
    	// route. With a null sender the global route still reaches the current zone.
    	if ((type & MessageDescriptor.Types.GLOBAL) > 0 && msgId != 0) {
    		if (sender != null) {
    			sender._zone.publish(sender, msgId, value1, value2, value3, value4);
    		} else {
    			// no sender: publish to the current zone
    			GameEngine.getCurrentZone().publish(null, msgId, value1, value2, value3, value4);
    		}
    	}

		if (optDirectReceiver != null
				&& (type & MessageDescriptor.Types.DIRECT) > 0
				&& msgId != 0) {
			optDirectReceiver.publish(sender, msgId, value1, value2, value3, value4);
		}
		
		// The local route needs a sender because the sender publishes to itself. E.g.
		// DIRECT_AND_LOCAL (5) with sender and receiver reaches both but not the zone.
		if (sender != null && (type & MessageDescriptor.Types.LOCAL) > 0 && msgId != 0) {
			sender.publish(sender, msgId, value1, value2, value3, value4);
		}
		
	}
	
	public abstract void publish(GameObject sender, GameObject optDirectReceiver);

	public abstract void release();
	
	public static class Types {
		public static final int DIRECT = 1;
		public static final int GLOBAL = 2;
		public static final int GLOBAL_AND_DIRECT = GLOBAL | DIRECT;
		public static final int LOCAL = 4;
		public static final int DIRECT_AND_LOCAL = DIRECT | LOCAL;
		public static final int LOCAL_AND_GLOBAL = LOCAL | GLOBAL;
	}

	/**
	 * Growth types: 0 doubles the length, 1 adds 10, 2 grows to exactly the required size.
	 */
	public static MessageDescriptor[] growIfNeeded(MessageDescriptor[] array,
			int sizeRequired, int growthType)
	{
		
		MessageDescriptor[] temp;
		
		if (array == null) {
			
			temp = new MessageDescriptor[sizeRequired];
			
		} else if (array.length < sizeRequired) {
			
			// Example with array length 4 and 5 required: type 0 gives 8, type 1 gives 14, type 2
			// gives 5; any other type leaves 0, which the next check raises to the required size.
			int newsize = 0;
			
			if (growthType == 0) {
				newsize = array.length * 2;
			} else if (growthType == 1) {
				newsize = array.length + 10;
			} else if (growthType == 2) {
				newsize = sizeRequired;
			}
			
			if (newsize < sizeRequired) {
				newsize = sizeRequired;
			}
						
			if (newsize == 0) {			
				temp = null;
			} else {			
				temp = new MessageDescriptor[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		
		} else {
			temp = array;
		}
		
		return temp;
		
	}
}
