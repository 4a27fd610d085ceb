package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.utils.MathUtil;

/**
 * Sets the step attribute from the value of message 60, clamped between 0 and 9,
 * and requests manager action 14 when message 113, 114 or 116 is received.
 */
public class MultiplayerChallengeCount extends Behaviour {
  final IntAttribute step;

  public MultiplayerChallengeCount(IntAttribute step) {
    this.step = step;
  }

  public void onAdd(GameObject owner) {
    super.onAdd(owner);
    subscribe(60);
    subscribe(113);
    subscribe(114);
    subscribe(116);
  }

  public void onReset() {
  }

  public void update(float dt) {
  }

  public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    if (msgId == 60) {
      // value1 is truncated to int and then clamped; e.g. 12.7 becomes 9 and -3 becomes 0.
      step.value = MathUtil.clamp(0, (int)value1, 9);
    } else if(msgId == 113 || 
      msgId == 114 || 
      msgId == 116) {
      // All three messages trigger the same manager action.
      GameEngine.requestManagerAction(14);
    }  
  }
}
