/*
 * Flips a boolean attribute each time a configured message arrives, and restores it through the
 * attribute's own reset on reset.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ToggleBehaviour extends Behaviour{

	final int f_toggleMessage;
	final BooleanAttribute f_value;

	public ToggleBehaviour(final BooleanAttribute value, final int toggleMessage){
		f_toggleMessage = toggleMessage;
		f_value = value;
	}

	public BooleanAttribute getAttribute(){
		return f_value;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
	}

	@Override
    public void onReset(){
		f_value.reset();
	}

	@Override
    public void onInit(){
		super.onInit();
		// Subscription happens in onInit rather than onAdd, so the toggle does not receive its
		// message until the behaviour is initialised.
		subscribe(f_toggleMessage);
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4){
		// Message values are ignored, and two toggle messages return the attribute to where it
		// started.
		if (msgId == f_toggleMessage){
			if (f_value.value == true){
				f_value.value = false;
			}else{
				f_value.value = true;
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
