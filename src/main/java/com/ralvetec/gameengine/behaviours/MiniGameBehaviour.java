package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.Randomizer;

/**
 * Runs one randomly chosen mini game at a time. f_currentScore holds the hits still needed, and
 * zero or below means no game is running.
 */
public class MiniGameBehaviour extends Behaviour
{
	MiniGame[] _miniGames;
	int _nbGames;

	final int f_startOnMsg;

	// Internal state
	final IntAttribute f_internalCurrentMiniGame;
	final IntAttribute f_currentScore;

	public MiniGameBehaviour(int startOnMsg, IntAttribute currentMiniGame, IntAttribute currentScore)
	{
		f_startOnMsg = startOnMsg;
		f_internalCurrentMiniGame = currentMiniGame;
		f_currentScore = currentScore;
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		subscribe(f_startOnMsg);
                // Games added before onAdd get their score message subscribed here; later ones
                // are subscribed in addMiniGame.
                for (int i=0; i<_nbGames; i++) // need to subscribe to every minigame too (knowing each time you msg it to score is a hit)
                    subscribe(_miniGames[i].msgToScore);
	}

	// ADD Minigame
	public void addMiniGame(MiniGame m)
	{
		// Growth type 2 grows the array to exactly the required size.
		_miniGames = MiniGameBehaviour.growIfNeeded(_miniGames, _nbGames + 1, 2);
		_miniGames[_nbGames] = m;
		_nbGames++;
		if (_owner != null)
			subscribe(m.msgToScore);
	}


	@Override
	public void onReset()
	{
		// Setting the hits to 0 ends any running game.
		f_currentScore.value = 0;
		f_internalCurrentMiniGame.reset();
	}

	@Override
	public void update(float dt)
	{

	}

	// A mini game is running while there are hits left to reach its goal
	public boolean isInMiniGame(){
		return f_currentScore.value > 0;
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == f_startOnMsg && !isInMiniGame()) // start minigame (if we're not in one)
		{
                    // select a minigame
                    f_internalCurrentMiniGame.value = Randomizer.getRandom(_nbGames); // Select minigame

                    // set score to goal
                    f_currentScore.value = _miniGames[f_internalCurrentMiniGame.value].goal;

                    // publish msg that we're staring a minigame
                    _owner._zone.publish(_owner, 130);
                    _owner._zone.publish(_owner, _miniGames[f_internalCurrentMiniGame.value].msgOnStart);
                    _miniGames[f_internalCurrentMiniGame.value].msgOnUpdate.publish(_owner);
		}

		// This is not an else. The start message falls through to here, so if it equals the chosen
		// game's msgToScore it also counts as the first hit.
		if (isInMiniGame()) // If you are in minigame, msgToScore is: - checking if you've hit enough targets
		{
                    int index = f_internalCurrentMiniGame.value;
                    if (msgId == _miniGames[index].msgToScore) // msg is registered in the minigame
                    {
                    	f_currentScore.value--;
                    	// Reaching 0 ends the game, so the next start message can pick a new one.
                    	if (f_currentScore.value <= 0) // you've won!
                    	{
                            _owner._zone.publish(_owner, 131);
                            _owner._zone.publish(_owner, _miniGames[f_internalCurrentMiniGame.value].msgOnEnd);
                    	}
                    	else // publish update msg
                    	{
                            _owner._zone.publish(_owner, 132);
                            _miniGames[index].msgOnUpdate.publish(_owner);
                    	}
                    }
		}
	}

	// Grows the mini game array so that it can hold at least sizeRequired entries
	static MiniGame[] growIfNeeded( MiniGame[] array, int sizeRequired, int growthType )
	{
		MiniGame[] temp;

		if ( array == null )
		{
			temp = new MiniGame[ sizeRequired ];
		}
		else if ( array.length < sizeRequired )
		{
			int newsize = 0;

			// With length 4 and 5 required, type 0 gives 8, type 1 gives 14 and type 2 gives 5.
			if ( growthType == 0 )
			{
				newsize = array.length * 2;
			}
			else if ( growthType == 1 )
			{
				newsize = array.length + 10;
			}
			else if ( growthType == 2 )
			{
				newsize = sizeRequired;
			}
			// This raises the size for unknown growth types and for doubling an empty array.
			if ( newsize < sizeRequired ) newsize = sizeRequired;

			if ( newsize == 0 )
			{
				temp = null;
			}
			else
			{
				temp = new MiniGame[ newsize ];
				System.arraycopy( array, 0, temp, 0, array.length );
			}
		}
		else temp = array;

		return temp;
	}

	/**
	 * This is an inner, non-static class, so instances are created through an owning
	 * MiniGameBehaviour, as behaviour.new MiniGame(...).
	 */
	public class MiniGame
	{
		int message;
		int goal;
		int msgToScore;
		int msgOnStart;
		int msgOnEnd;
                MessageDescriptor msgOnUpdate;

		public MiniGame(int message, int goal, int msgToScore, MessageDescriptor msgOnUpdate, int msgOnStart, int msgOnEnd)
		{
			this.message = message;
			this.goal = goal;
			this.msgToScore = msgToScore;
			this.msgOnStart = msgOnStart;
			this.msgOnEnd = msgOnEnd;
                        this.msgOnUpdate = msgOnUpdate;
		}
	}

}
