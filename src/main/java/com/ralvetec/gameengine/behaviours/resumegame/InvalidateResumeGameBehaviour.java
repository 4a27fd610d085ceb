/*
 * Clears the saved interrupted-game flag and persists the change once message 101 carries a value
 * whose bits overlap the configured state mask, so later resume checks find no game to continue.
 */
package com.ralvetec.gameengine.behaviours.resumegame;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.persistence.ResumableGameState;

public class InvalidateResumeGameBehaviour extends Behaviour
{
	final ResumableGameState _gameState;
    
    final int _stateToInvalidateOn;
    
    public InvalidateResumeGameBehaviour(int stateToInvalidateOn,  ResumableGameState gameState)
    {
        this._gameState = gameState;
        this._stateToInvalidateOn = stateToInvalidateOn;
    }

    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        subscribe(101);
    }
    @Override
    public void onReset()
    {
    }
    @Override
    public void update(float dt)
    {
        
    }
    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
        if (msgId == 101)
        {
            // value1 is truncated to int and used as a bit set; e.g. with mask 4, value 6 shares
            // bit 4 and clears the flag, while value 3 leaves it set.
            if ((((int)value1) & _stateToInvalidateOn) > 0)
            {
                _gameState.clearGameInterupted();
                _gameState.save();
            }
        }
    }
    
}
