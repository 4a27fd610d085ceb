/*
 * Drives a boolean attribute from two messages, one setting it false and one setting it true,
 * optionally gated by an active flag, and publishes a configured message on each change. Turning
 * off publishes its message every time, while turning on can be limited to the false-to-true edge.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SwitchBehaviour extends Behaviour{

	final int f_turnOffMessage;
	final int f_turnOnMessage;
	final BooleanAttribute f_value;
	final MessageDescriptor f_msgToSendOnTurnOn;
	final MessageDescriptor f_msgToSendOnTurnOff;
	final boolean _alwaysSendTurnOnMessage;
	/**
	 * When null, the switch is always active.
	 */
	final BooleanAttribute _active;

	/**
	 * getValue and getAttribute return the same attribute.
	 */
	public BooleanAttribute getValue(){
		return f_value;
	}

	public SwitchBehaviour(final BooleanAttribute value, final int turnOnMessage, final int turnOffMessage, final MessageDescriptor msgToSendOnTurnOn){
		// No turn-off message, a turn-on message sent on every turn-on, and no active flag.
		this(value, turnOnMessage, turnOffMessage, msgToSendOnTurnOn, null, true, null);
	}

	public SwitchBehaviour(final BooleanAttribute value, final int turnOnMessage, final int turnOffMessage, final MessageDescriptor msgToSendOnTurnOn, final MessageDescriptor msgToSendOnTurnOff, final boolean alwaysSendTurnOnMessages){
		this(value, turnOnMessage, turnOffMessage, msgToSendOnTurnOn, msgToSendOnTurnOff, alwaysSendTurnOnMessages, null);
	}

	public SwitchBehaviour(final BooleanAttribute value, final int turnOnMessage, final int turnOffMessage, final MessageDescriptor msgToSendOnTurnOn, final MessageDescriptor msgToSendOnTurnOff, final boolean alwaysSendTurnOnMessages, final BooleanAttribute active){
		f_turnOffMessage = turnOffMessage;
		f_turnOnMessage = turnOnMessage;
		f_value = value;
		f_msgToSendOnTurnOn = msgToSendOnTurnOn;
		f_msgToSendOnTurnOff = msgToSendOnTurnOff;
		_alwaysSendTurnOnMessage = alwaysSendTurnOnMessages;
		_active = active;
	}

	public BooleanAttribute getAttribute(){
		return f_value;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		// Ids of zero or less are not subscribed, which lets a switch use only one of the two
		// messages.
		if (f_turnOffMessage > 0){
			subscribe(f_turnOffMessage);
		}
		if (f_turnOnMessage > 0){
			subscribe(f_turnOnMessage);
		}
	}

	@Override
    public void onReset(){
		f_value.reset();
	}

	@Override
    public void onInit(){
		super.onInit();
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4){
		// If both ids are the same, this branch wins and the message always turns the switch off.
		if (msgId == f_turnOffMessage && (_active == null || _active.value)){
			f_value.value = false;
			if (f_msgToSendOnTurnOff != null){
				f_msgToSendOnTurnOff.publish(_owner);
			}
		}else if (msgId == f_turnOnMessage && (_active == null || _active.value)){
			boolean sendMessage = false;
			// With _alwaysSendTurnOnMessage false, a switch that is already on is set true again
			// but publishes nothing.
			if (_alwaysSendTurnOnMessage || f_value.value == false){
				sendMessage = true;
			}else{
				sendMessage = false;
			}
			f_value.value = true;
			if (sendMessage && f_msgToSendOnTurnOn != null){
				f_msgToSendOnTurnOn.publish(_owner);
			}
		}
	}

    public void saveState(final DataOutputStream ds) throws IOException{
	}

    public void loadState(final DataInputStream ds) throws IOException{
	}

	@Override
    public void update(final float dt){
	}

}
