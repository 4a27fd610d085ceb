/*
 * Collects graphical behaviours by game state and draws those of the current state each frame.
 * Ordinary components are filed into one collection per state bit they declare, tagged with the
 * index of the ball level they need. Ball graphics go into a growing array shared with every
 * BallLevelGraphicalBehaviour; the constructor builds one of these per level and onAdd attaches
 * them to the owner. draw counts the balls on each level and skips components whose required level
 * is empty.
 */
package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BallGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.BallLevelGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.servers.collections.GraphicalBehaviourWrapperCollection;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Rect2;

public class GraphicsServer extends GameFeatureServer
{
	public static final float DRAW_DELAY = 0.05f;
	
	BallGraphicalBehaviour[] _balls;
	int _fps;
	long _fpsTimer;
	String _lastFps;
	int _nbBalls;
	final int _nbLevels;
	final BallLevelGraphicalBehaviour[] _ballLevels;
	/**
	 * Per level: column 0 holds the level key, which is its index, and column 1 the ball count
	 * that draw refreshes.
	 */
	final int[][] _ballsPerLevel;
	
	
	final int _nbStates;
	
	int[] _nbComponents;
	
	GraphicalBehaviourWrapperCollection[] _components;
	
	
	public GraphicsServer(int nbStates, int nbLevels, int[] levels, int[] ballsLevelZOrder, AboveLayer[] aboves, Rect2[] boundingBoxes, Zone zone)
	{
			this._nbLevels = nbLevels;
			_ballLevels = new  BallLevelGraphicalBehaviour[nbLevels];
			_ballsPerLevel  = new int[nbLevels][3];
			
			this._nbStates = nbStates;
			_nbComponents = new int[_nbStates];
			_components = new GraphicalBehaviourWrapperCollection[_nbStates];
			
			for (int i = 0; i < nbLevels; i++)
			{
				_ballLevels[i] = new BallLevelGraphicalBehaviour(levels[i], ballsLevelZOrder[i], aboves[i], boundingBoxes[i], zone.getNewBooleanAttribute(true));
				
				_ballsPerLevel[i][0] = i;
			}
	}
	
	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		for (int i = 0; i < _nbLevels; i++)
		{
			owner.addBehaviour(_ballLevels[i]);
		}
	}
	@Override
	public void onInit()
	{
		super.onInit();
		for (int i = 0; i < _nbStates; i++)
		{
			_components[i].sort();
		}
	}
	@Override
	public void onReset()
	{
		super.onReset();
	}
	public void add(GraphicalBehaviour c)
	{
		if (c instanceof BallGraphicalBehaviour)
		{
			add((BallGraphicalBehaviour)c);
		}
		else
		{
			for (int i = 0; i < _nbStates; i++)
			{
				// Bit i of the component's valid-state mask files it under state i; e.g. mask 5
				// places it in states 0 and 2.
				if ((c.getValidGameState(1) & (MathUtil.pow(2, i))) > 0)
				{
					if (_components[i] == null)
					{
						_components[i] = new GraphicalBehaviourWrapperCollection();
					}
					
					int ballLevelIndex = -1;
					int ballLevel = c.getBallLevelRequired();
					// Maps the required ball level to its index; -1 remains when no level matches,
					// and draw then logs the problem.
					for (int k = 0; k < _nbLevels; k++)
					{
						if (_ballsPerLevel[k][0] == ballLevel)
						{
							ballLevelIndex = k;
						}
					}
					_components[i].add(c, ballLevelIndex);
					_nbComponents[i]++;
				}
				
			}
		}
	}
	private void add(BallGraphicalBehaviour c)
	{
		_balls = BallGraphicalBehaviour.growIfNeeded(_balls,  _nbBalls + 1, 1);
		_balls[_nbBalls] = c;
		_nbBalls++;
		for (int i = 0; i < _nbLevels; i++)
		{
			// Every level gets the array and count again, since growing may have replaced the
			// array.
			_ballLevels[i].setBalls(_nbBalls, _balls);
		}
	}
	@Override
	public void update(float dt)
	{
	}
	public int getNbBalls()
	{
		return _nbBalls;
	}
	public BallGraphicalBehaviour[] getBallGraphicalBeheviours()
	{
		return _balls;
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}

	public void draw(Drawer g)
	{
		_fps++;
		
		for (int i = 0; i < _nbLevels; i++)
		{
			// Refreshed every frame so the ball-requirement check below uses current counts.
			_ballsPerLevel[i][1] = _owner._zone.ballLevelCollection.countEquals(_ballsPerLevel[i][0]);
		}
		
		int gamestate  = _owner._zone.getGameStateIndex();
		
		GraphicalBehaviourWrapperCollection.GraphicalBehaviourWrapper comp = _components[gamestate].getHead();
		
		while (comp != null)
		{
			if (!comp.deleted.value && comp.visible.value)
			{
				boolean ballLevelIndexValid = comp.ballLevelRequiredIndex >= 0 && comp.ballLevelRequiredIndex < _ballsPerLevel.length;
				if (!ballLevelIndexValid)
				{
					GameEngine.log("ball level problem: level index" + comp.ballLevelRequiredIndex + " doesn't exist. Max is " + _ballsPerLevel.length );
				}
				// A component needing a ball is drawn only when its level holds at least one ball;
				// a component without that need is drawn even with an invalid level index, after
				// the log line.
				if (!comp.ballRequired || (ballLevelIndexValid && _ballsPerLevel[comp.ballLevelRequiredIndex][1] > 0))
				{
					comp.beh.draw(g);
				}
			}
			comp = comp.next;
		}
	}
}
