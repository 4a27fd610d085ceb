/*
 * Turns a counter value received by message into a row of flags: flag i is true only while the
 * value is greater than i.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;

/**
 * Provides a series of BooleanAttributes which become true when the associated counter is greater than the array index.
 */
public class CounterSeriesBehaviour extends Behaviour {
  final BooleanAttribute[] flags;
  final int counterChangeMsgId;

  public CounterSeriesBehaviour(Zone zone, BooleanAttribute[] flags, int counterChangeMsgId) {
    this.flags = flags;
    this.counterChangeMsgId = counterChangeMsgId;
  }

  public void onAdd(GameObject owner) {
    super.onAdd(owner);
    // Subscribes through the owner's zone.
    owner._zone.subscribe(this, counterChangeMsgId);
  }

  public void update(float dt) {
  }

  public void onReset() {
  }

  public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    if (msgId == counterChangeMsgId) {
      for (int i=0; i<flags.length; i++) {
        // A value of 2.0 sets flags 0 and 1 and clears the rest.
        flags[i].value = value1>i;
      }
    }
  }

}
