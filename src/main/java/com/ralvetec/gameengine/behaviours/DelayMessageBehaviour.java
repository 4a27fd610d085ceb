/*
 * Publishes a message a fixed delay after a trigger message. The trigger loads the delay into the
 * timer attribute, and each update counts the timer down and publishes once when it reaches zero.
 * A trigger that arrives during the countdown restarts the full delay and does not queue a second
 * message.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DelayMessageBehaviour extends Behaviour {
    final int f_toggleMessage;
    final float f_toggleDelay;
    final FloatAttribute f_timer;
    final MessageDescriptor f_msgToSend;
    
    public DelayMessageBehaviour(int toggleOnMessage, float toggleDelay, FloatAttribute timer, MessageDescriptor msgToSend) {
        f_toggleMessage = toggleOnMessage;
        f_toggleDelay = toggleDelay;
        f_timer = timer;
        f_msgToSend = msgToSend;
    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        subscribe(f_toggleMessage);
    }

    @Override
    public void onInit() {
        super.onInit(); 
        // The countdown lives in update, so the behaviour registers itself with the owner's zone
        // through addUpdatable.
        _owner._zone.addUpdatable(this);
    }

    @Override
    public void onReset() {
        f_timer.reset();
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (msgId==f_toggleMessage) {
            f_timer.value = f_toggleDelay;
        }
    }

    public void saveState(DataOutputStream ds) throws IOException {
    }

    public void loadState(DataInputStream ds) throws IOException {
    }

    @Override
    public void update(float dt) {
        if (f_timer.value> 0) {
            // Clamping at 0 lets the equality test below match on the last step: with delay 1.0
            // and dt 0.4 the timer goes 0.6, 0.2, then 0, and the message is published. A delay of
            // 0 or less never publishes because the outer test fails.
            f_timer.value = Math.max(0, f_timer.value-dt);
            if (f_timer.value == 0) {
                f_msgToSend.publish(_owner);
            }
        }
    }

}
