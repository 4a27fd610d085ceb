/*
 * Subscribes to the message id given at construction. Each time that message arrives, it sets the
 * engine-wide play mode to single-player. This class never switches the mode back, not even on
 * reset.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;

public class SetSingleGameBehaviour extends Behaviour {

    /**
     * Receiving this message again just sets the same mode again.
     */
    final int f_toggleMessage;

    public SetSingleGameBehaviour(int toggleOnMessage) {
        f_toggleMessage = toggleOnMessage;
    }

    @Override
    public void onAdd(GameObject owner) {    	
        super.onAdd(owner);
        subscribe(f_toggleMessage);
    }

    @Override
    public void onInit() {
    	super.onInit();
    }

    @Override
    public void onReset() {}

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (msgId == f_toggleMessage) {           
            // Switch game mode to single-player game.
        	GameEngine.Settings.playMode	= GameEngine.PlayMode.Single;
        }
    }

    @Override
    public void update(float dt) {}

}
