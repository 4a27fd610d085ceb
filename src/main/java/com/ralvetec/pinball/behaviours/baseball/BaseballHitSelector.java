package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;

/**
 * The Baseball 'hit selector' targets controller behaviour
 */
public class BaseballHitSelector extends Behaviour {

    // Message id received when a target light changes
    final int targetLightMsgId;
    final BooleanAttribute visCatch;
    final BooleanAttribute visFoul;
    final BooleanAttribute visSafe;
    final BooleanAttribute[] targets;
    final IntAttribute power;

    /**
     * Constructor
     */
    public BaseballHitSelector(Zone zone,
                               int targetLitMsgId,
                               BooleanAttribute visCatch, BooleanAttribute visFoul, BooleanAttribute visSafe,
                               BooleanAttribute[] targets, IntAttribute power) throws GameEngineLoadingException {
        this.targetLightMsgId = targetLitMsgId;

        this.visCatch = visCatch;
        this.visFoul = visFoul;
        this.visSafe = visSafe;
        this.targets = targets;
        this.power = power;
    }


    /**
     * Called when this behaviour is added to a game object.
     */
    public void onAdd(GameObject owner) {
        super.onAdd(owner);

        // Hit-outcome messages (446) and power changes (421) are fixed ids; only the target-light
        // id comes from the constructor.
        subscribe(446);
        subscribe(421);
        subscribe(targetLightMsgId);
    }


    /**
     * Called when the game board is reset.
     */
    public void onReset() {
        visCatch.reset();
        visFoul.reset();
        visSafe.reset();
        power.reset();

        for (int i = 0; i < targets.length; ++i) {
            targets[i].reset();
        }

        // Published after every reset, so the board gets 509 on both a full board and each
        // resolved hit.
        _owner._zone.publish(_owner, 509);
    }


    /**
     * This method is called every so often by the game engine to allow us to update the object
     *
     * @param dt The number of seconds that have elapsed since the last update
     */
    public void update(float dt) {
    }


    /**
     * Counts the number of targets that are currently lit
     */
    public int countTargetsLit() {
        // Count lit targets
        int val = 0;
        for (int i = 0; i < targets.length; ++i) {
            if (targets[i].value) {
                val++;
            }
        }

        return val;
    }


    /**
     * Called when we get a message.
     *
     * @param sender the object that sent the message
     * @param msgId  the message id
     */
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        // Any light change re-evaluates the whole board instead of tracking single targets.
        if (msgId == targetLightMsgId) {
            // If entire board is lit
            if (countTargetsLit() >= 4) {
                // This resets first, so updateLights below sees the target values after the reset.
                allTargetsOn();
            }
            updateLights();
        }
        else if (msgId == 421) {
            // Power is truncated from the float argument; 2.9 gives 2.
            power.value = (int) value1;

            // Values of 4 or more wrap back to 0. Negative values are kept and match no case
            // below, so 446 then publishes no outcome.
            if (value1 >= 4) {
                power.value = 0;
            }
        }
        else if (msgId == 446) {
            // Catch beats foul, which beats safe. For powers 0 to 2, the catch argument is power +
            // 1 (power 1 sends 448 with 2).
            switch (power.value) {
                case 0:
                    if (visCatch.value) {
                        _owner._zone.publish(_owner, 448, 1, 0, 0, 0);
                    } else if (visFoul.value) {
                        _owner._zone.publish(_owner, 447, 0, 0, 0, 0);
                    } else {
                        _owner._zone.publish(_owner, 411, 0, 0, 0, 0);
                    }
                    break;

                case 1:
                    if (visCatch.value) {
                        _owner._zone.publish(_owner, 448, 2, 0, 0, 0);
                    } else if (visFoul.value) {
                        _owner._zone.publish(_owner, 447, 0, 0, 0, 0);
                    } else {
                        _owner._zone.publish(_owner, 412, 0, 0, 0, 0);
                    }
                    break;

                case 2:
                    if (visCatch.value) {
                        _owner._zone.publish(_owner, 448, 3, 0, 0, 0);
                    } else if (visFoul.value) {
                        _owner._zone.publish(_owner, 447, 0, 0, 0, 0);
                    } else {
                        _owner._zone.publish(_owner, 413, 0, 0, 0, 0);
                    }
                    break;

                // No catch possible at this power
                case 3:
                    // Power 3 ignores visCatch, so a lit catch light gives the 414 outcome unless
                    // foul is lit.
                    if (visFoul.value) {
                        _owner._zone.publish(_owner, 447, 0, 0, 0, 0);
                    } else {
                        _owner._zone.publish(_owner, 414, 0, 0, 0, 0);
                    }
                    break;
            }

            // Reset hit selector targets
            onReset();
            // Update target lights
            updateLights();
        }
    }


    /**
     * Called when all targets are lit
     */
    void allTargetsOn() {
        // Reset all targets
        onReset();

        _owner._zone.publish(_owner, 509);
    }


    /**
     * Updates the catch, foul and safe indicators from the number of lit targets
     */
    void updateLights() {
        // A count of 4 or more matches no case and leaves all three indicators and the message
        // unchanged.
        switch (countTargetsLit()) {
            // Zero or one lit target means safe.
            case 0:
            case 1:
                _owner._zone.publish(_owner, 509);
                visCatch.value = false;
                visFoul.value = false;
                visSafe.value = true;
                break;

            // Exactly two lit targets means foul.
            case 2:
                _owner._zone.publish(_owner, 510);
                visCatch.value = false;
                visFoul.value = true;
                visSafe.value = false;
                break;

            // Exactly three lit targets means catch; this is the only count that makes a catch
            // possible.
            case 3:
                _owner._zone.publish(_owner, 510);
                visCatch.value = true;
                visFoul.value = false;
                visSafe.value = false;
                break;
        }
    }

}
