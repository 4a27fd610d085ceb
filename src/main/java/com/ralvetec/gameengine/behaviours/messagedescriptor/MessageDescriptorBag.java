package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.GameObject;

/**
 * <p>Use this to publish several messages where only one message descriptor is accepted.</p>
 * <p>So if you add 4 messages to this bag then when you publish it, all of them will be
 * published in turn.</p>
 */
public class MessageDescriptorBag extends MessageDescriptor
{
	MessageDescriptor[] _msgs;
	int _nbMsgs;

	public MessageDescriptorBag()
	{
	}

	public MessageDescriptorBag(MessageDescriptor msg)
	{
		add(msg);
	}
	
	public MessageDescriptorBag add(MessageDescriptor msg)
	{
		// Null messages are skipped, so publish() never meets a null slot.
		if (msg != null) {
			// Growth type 2 reallocates to exactly one more slot on every add, copying all
			// existing entries.
			_msgs = MessageDescriptor.growIfNeeded(_msgs, _nbMsgs + 1, 2);
			_msgs[_nbMsgs] = msg;
			_nbMsgs++;
		}
		return this;
    }

	public void publish(GameObject sender, GameObject optDirectReceiver)
	{
		// Messages go out in insertion order, all with the same sender and receiver.
		for (int i = 0; i < _nbMsgs; i++)
		{
			_msgs[i].publish(sender, optDirectReceiver);
		}
	}
	
	public void release() {
		_msgs = null;
		_nbMsgs = 0;
	}
}
