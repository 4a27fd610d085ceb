/*
 * Republishes a configured message descriptor from the owner whenever a given trigger message
 * arrives, ignoring the trigger's values.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class TranslateMessageBehaviour extends Behaviour{

	final int f_toggleMessage;
	final MessageDescriptor f_msgToSend;

	public TranslateMessageBehaviour(final int toggleOnMessage, final MessageDescriptor msgToSend){
		f_toggleMessage = toggleOnMessage;
		f_msgToSend = msgToSend;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
	}

	@Override
    public void onInit(){
		super.onInit();
		// Subscribed during init, so triggers sent before initialisation are not received.
		subscribe(f_toggleMessage);
	}

	@Override
    public void onReset(){
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4){
		if (msgId == f_toggleMessage){
			// Nothing is kept between messages, so each trigger produces exactly one publish.
			f_msgToSend.publish(_owner);
		}
	}

	@Override
    public void update(final float dt){
	}

}
