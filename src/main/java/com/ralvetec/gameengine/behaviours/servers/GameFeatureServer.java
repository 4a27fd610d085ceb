/*
 * Base for the server behaviours, giving them an empty reset by default.
 */
package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.behaviours.Behaviour;

public abstract class GameFeatureServer extends Behaviour
{
	@Override
	public void onReset()
	{
	}
}
