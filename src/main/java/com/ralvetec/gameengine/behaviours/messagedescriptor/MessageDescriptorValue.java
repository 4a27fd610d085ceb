/*
 * Abstract source of one float, computed anew on each getValue call.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

public abstract class MessageDescriptorValue
{
	public abstract float getValue();
}
