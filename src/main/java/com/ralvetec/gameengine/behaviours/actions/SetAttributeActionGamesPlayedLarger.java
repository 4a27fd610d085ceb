package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.gameengine.zone.Zone;

/**
 * Action to set an attribute to values, based on whether the total number of games played
 * is larger than a given number.
 *
 */
public class SetAttributeActionGamesPlayedLarger extends Action {

    /**
     * Sets _attr to _equalValues or _notEqualValues depending on whether the total number of games
     * played exceeds _nbGames.
     */
    final XPinballStats _stats;

    final int _nbGames;

    final Attribute _attr;

    final float[] _equalValues;

    final float[] _notEqualValues;

    /**
     * Creates a new action. See doc in Action for more details.
     *
     * @param attr the attribute to set if true/false
     * @param equalValues the value when more games than nbGames have been played
     * @param notEqualValues the value when no more games than nbGames have been played
     * @param stats the statistics holding the number of games played
     * @param nbGames the number of games played to compare with
     */
    public SetAttributeActionGamesPlayedLarger(Zone zone, BooleanAttribute active,
            int comparison, boolean raiseOnNo, int msgId, float value1, float value2, float value3,
            float value4, Attribute attr, float[] equalValues, float[] notEqualValues,
            XPinballStats stats, int nbGames) {
        super(null, active, zone, comparison, raiseOnNo, msgId, value1, value2, value3, value4);
        _stats = stats;
        _nbGames = nbGames;
        _attr = attr;
        _equalValues = equalValues;
        _notEqualValues = notEqualValues;
    }

    /* (non-Javadoc)
     * @see com.ralvetec.gameengine.behaviours.actions.Action#onMessage(com.ralvetec.gameengine.GameObject, int, float, float, float, float)
     */
    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3,
            float value4) {
        // The message id must match, and isValid checks the message values; the games-played
        // count then selects the yes or no action.
        if (msgId == _msgId && isValid(value1, value2, value3, value4)) {
            // The comparison is strict: with _nbGames = 5, the yes action applies from the sixth
            // game on.
            if (_stats.getTotalGamesPlayed() > _nbGames) {
                performYesAction();
            } else {
                performNoAction();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralvetec.gameengine.behaviours.actions.Action#isValid(float, float, float, float)
     */
    @Override
    synchronized boolean isValid(float value1, float value2, float value3, float value4) {
        return super.isValid(value1, value2, value3, value4);
    }

    /* (non-Javadoc)
     * @see com.ralvetec.gameengine.behaviours.actions.Action#performYesAction()
     */
    @Override
    public void performYesAction() {
        // A null attribute makes both actions do nothing.
        if (_attr != null) {
            _attr.set(_equalValues);
        }
    }

    /* (non-Javadoc)
     * @see com.ralvetec.gameengine.behaviours.actions.Action#performNoAction()
     */
    @Override
    public void performNoAction() {
        if (_attr != null) {
            _attr.set(_notEqualValues);
        }
    }
}
