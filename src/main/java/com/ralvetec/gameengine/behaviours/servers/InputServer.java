/*
 * Queues raw input events in a fixed ring buffer and hands them, in arrival order, to the input
 * behaviours registered for the current game state. addInput stores an action code and three
 * values; when the buffer is full it rejects the input and publishes message 350. update drains
 * the queue once per frame, shifting touch coordinates by the viewport offset first. Behaviours
 * are registered per state according to the bits of their valid-state mask.
 */
package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.utils.MathUtil;

public class InputServer extends GameFeatureServer
{
	public static class Keys
	{
		public static final int ENTER = 4000;
		public static final int HW_BACK_BUTTON = 3001;
		public static final int HW_HOME_BUTTON = 3002;
		public static final int HW_SEARCH_BUTTON = 3003;
		public static final int HW_MENU_BUTTON = 3004;
		public static final int HW_BB_MENU = 3005;
		public static final int A = 4001;
		public static final int B = 4002;
		public static final int C = 4003;
		public static final int D = 4004;
		public static final int E = 4005;
		public static final int F = 4006;
		public static final int G = 4007;
		public static final int H = 4008;
		public static final int I = 4009;
		public static final int J = 4010;
		public static final int K = 4011;
		public static final int L = 4012;
		public static final int M = 4013;
		public static final int N = 4014;
		public static final int O = 4015;
		public static final int P = 4016;
		public static final int Q = 4017;
		public static final int R = 4018;
		public static final int S = 4019;
		public static final int T = 4020;
		public static final int U = 4021;
		public static final int V = 4022;
		public static final int W = 4023;
		public static final int X = 4024;
		public static final int Y = 4025;
		public static final int Z = 4026;
		public static final int SPACE = 4027;
	}
	
	public static class InputActions
	{
		public static final int MOVE = 0;
		public static final int UP = 1;
		public static final int DOWN = 2;
		public static final int OUTSIDE = 3;
		/**
		 * Action codes below this are touch actions; update subtracts the viewport offset from
		 * their first two values.
		 */
		public static final int MAX_TOUCH_ACTION = 10;
		public static final int SHAKE = 2000;
		public static final int KEY_DOWN = 3000;
		public static final int KEY_UP = 3001;
		public static final int TRACKWHEEL_MOVEMENT = 3010;
		public static final int TRACKWHEEL_CLICK = 3011;
	}
	
	public static class TrackWheelDirections
	{
		public static final int UP = 1;
		public static final int DOWN = 2;
		public static final int LEFT = 3;
		public static final int RIGHT = 4;
	}
	
	public static final int MAX_INPUT = 50;
	public static final int MAX_INPUT_PARAMS = 4;
	
	/**
	 * Ring buffer of events, each stored as action, v1, v2, v3; the read and write indices wrap
	 * over 0 to MAX_INPUT - 1.
	 */
	int[][] c_inputs = new int[MAX_INPUT][MAX_INPUT_PARAMS];
	int c_writeIndex = 0;
	int c_readIndex = 0;
	/*The x and y of a touch event is in the canvas's coordinates
	 * We need to convert the x,y coords into coords local to the viewport.
	 */
	final PositionAttribute _viewportOffset;

	final int _nbStates;
	
	int[] _nbInputs;
	InputBehaviour[][] _inputs;
	
	public InputServer(int nbStates, PositionAttribute viewportOffset)
	{
		this._nbStates      = nbStates;
		_nbInputs = new int[_nbStates];
		_inputs = new InputBehaviour[_nbStates][];
		
		this._viewportOffset = viewportOffset;
	}
	@Override
	public void onReset()
	{
		super.onReset();
	}
	public void addInput(int action, int v1, int v2, int v3)
	{
		// The buffer counts as full when the write index sits one wrapped slot behind the read
		// index, so one slot stays unused and equal indices only ever mean empty.
		if (c_writeIndex == MathUtil.circularClamp(0, c_readIndex - 1, MAX_INPUT - 1))
		{
			_owner._zone.publish(_owner, 350);
			GameEngine.log("Cannot accept input: buffer is full");
			return;
		}
		c_inputs[c_writeIndex][0] = action;
		c_inputs[c_writeIndex][1] = v1;
		c_inputs[c_writeIndex][2] = v2;
		c_inputs[c_writeIndex][3] = v3;
		
		c_writeIndex = MathUtil.circularClamp(0, c_writeIndex + 1, MAX_INPUT - 1);
	}
	public void addInputBehaviour(InputBehaviour input)
	{
		for (int i  = 0; i < _nbStates; i++)
		{
			// A state gets the behaviour when its bit is set in the mask; e.g. mask 6 registers it
			// for states 1 and 2.
			if ((input.getValidGameState(2) & MathUtil.pow(2, i)) > 0)
			{
				_inputs[i] = InputBehaviour.growIfNeeded(_inputs[i], _nbInputs[i] + 1, 1);
				_inputs[i][_nbInputs[i]] = input;
				_nbInputs[i]++;
			}
		}
	}
	@Override
	public void update(float dt)
	{
		int gameState = _owner._zone.getGameStateIndex();
		// With a state index outside the registered range the queue is left untouched, and it
		// drains once a registered state is active.
		if (gameState >= _nbInputs.length)
		{
			return;
		}
		int nbInput = _nbInputs[gameState];
		InputBehaviour[] inputs = _inputs[gameState];
		
		// Every queued event goes to every behaviour of the state read before the loop, even if
		// processing changes the state partway through.
		while (c_readIndex != c_writeIndex)
		{
			int action = c_inputs[c_readIndex][0];
			int v1 = c_inputs[c_readIndex][1];
			int v2 = c_inputs[c_readIndex][2];
			int v3 = c_inputs[c_readIndex][3];
			
			if (action < InputActions.MAX_TOUCH_ACTION)
			{
				// E.g. a tap at x 120 with viewport offset x 20 is delivered as 100; key and other
				// non-touch actions keep their values.
				v1 -= _viewportOffset.x;
				v2 -= _viewportOffset.y;
			}
			for (int i = 0; i < nbInput; i++)
			{
				inputs[i].processInput(action, v1, v2, v3);
			}
			
			c_readIndex = MathUtil.circularClamp(0, c_readIndex + 1, MAX_INPUT - 1);
		}
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}

}
