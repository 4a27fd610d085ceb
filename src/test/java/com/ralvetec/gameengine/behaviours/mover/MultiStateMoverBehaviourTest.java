/*
 * Checks that movers which step a state attribute hold back when the next state's shape would
 * overlap a ball. TestZone builds a zone with a PhysicsServer and a single ball at (99,-49).
 * mover() adds an object whose StretchingSegmentShape reads the same state attribute that the
 * mover steps, so moving from state 8 to 9 would reach the ball. Each test runs the mover for 0.15
 * s per update and expects the state to stay at 8. The message test also expects nothing to be
 * sent on id 5.
 */
package com.ralvetec.gameengine.behaviours.mover;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.servers.PhysicsServer;
import com.ralvetec.gameengine.behaviours.shapes.StretchingSegmentShape;
import com.ralvetec.gameengine.messages.MessageSubscriber;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.gameengine.zone.Zone;

/**
 * A restrained mover (unrestrained false) is to stop short of a ball in its way. Here a segment
 * from the mover's position grows with its state, from (90,-45) long at state 8 to (100,-50) at
 * state 9, and a ball of radius 3 sits at (99,-49), so only state 9 would overlap it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiStateMoverBehaviourTest
{
	static class TestZone extends Zone
	{
		TestZone()
		{
			// The loader is given a null SystemResource, and its abstract members are stubbed, so
			// the zone loads no assets.
			super("movers", new AssetsLoader(600, 800, null, AssetsLoader.OS.BLACKBERRY, 0, 1f)
			{
				@Override
				public XStringAssets getStrings() { return null; }

				@Override
				public void prepareGameEngine(GameEngine ge) {}

				@Override
				protected void preparePersistentAssets() {}

				@Override
				protected void prepareSplashAssets() {}
			}, "", 1, 1, 1, 1, 600, 800);
			// Ten object slots are set up before any object is added. Each test then adds two
			// objects: the ball and one mover.
			_gameObjects = new GameObject[10];
			physics = new PhysicsServer(1, getNewFloatAttribute(0), 600, 800, 100, 10);
			// the ball on level 0
			GameObject ball = addGameObject("ball");
			// A 6x6 dimension gives the ball its radius of 3, so it spans x 96 to 102 and y -52 to
			// -46. The state-9 end (100,-50) is about 1.4 from the centre and overlaps the ball.
			// The state-8 end (90,-45) is about 9.8 away and stays clear.
			ball.addBehaviour(new BallBehaviour(this, 0, getNewIntAttribute(0), getNewPositionAttribute(99, -49),
					getNewDimensionAttribute(6, 6), new VectorAttribute(-1, 0, 0), getNewFloatAttribute(0),
					getNewFloatAttribute(0), new VectorAttribute(-1, 0, 0), null, 0, getNewFloatAttribute(1000), 1,
					0, 0, getNewFloatAttribute(0), getNewBooleanAttribute(true), getNewBooleanAttribute(true), false,
					1, null, 0, 0, 0));
		}

		/** An object at (0,0) whose shape is the growing segment, stepped by state. */
		GameObject mover(IntAttribute state)
		{
			GameObject go = addGameObject("mover");
			// The segment's far end is scaled by state from the (100,-50) given to init: state 8
			// gives (90,-45) and state 9 gives (100,-50).
			StretchingSegmentShape s = new StretchingSegmentShape(getNewDimensionAttribute(0, 0), 10, 0, state);
			s.init(100, -50);
			go.addBehaviour(new ShapeBehaviour(s));
			return go;
		}

		@Override
		protected void internalInit(int screenWidth, int screenHeight) {}

		@Override
		public void loadSounds() {}

		@Override
		public boolean isEnabled() { return true; }

		@Override
		public String getVersion() { return "1"; }
	}

	@Test
	public void aRestrainedMoverStopsShortOfABall()
	{
		TestZone zone = new TestZone();
		IntAttribute state = zone.getNewIntAttribute(8);
		GameObject go = zone.mover(state);
		// The same state attribute goes to both the shape and the mover, so any step the mover
		// takes also moves the segment that the collision check tests.
		MultiStateMoverBehaviour mover = new MultiStateMoverBehaviour(zone.getNewIntAttribute(0),
				zone.getNewPositionAttribute(0, 0), state, zone.getNewBooleanAttribute(false),
				zone.getNewBooleanAttribute(true), zone.getNewIntAttribute(0), 0, 9, 0.1f, 0.1f, 1, 2, (byte) 0, false);
		go.addBehaviour(mover);

		// A single 0.15 s update; the state stays at 8 because the state-9 segment would overlap
		// the ball.
		mover.update(0.15f);

		assertEquals(8, state.value);
	}

	@Test
	public void aBlockedStepIntoTheTopStateSendsNoTopMessage()
	{
		TestZone zone = new TestZone();
		IntAttribute state = zone.getNewIntAttribute(8);
		GameObject go = zone.mover(state);
		MultiStateMoverBehaviour mover = new MultiStateMoverBehaviour(zone.getNewIntAttribute(0),
				zone.getNewPositionAttribute(0, 0), state, zone.getNewBooleanAttribute(false),
				zone.getNewBooleanAttribute(true), zone.getNewIntAttribute(0), 0, 9, 0.1f, 0.1f, 1, 2, (byte) 0, false,
				0.005f, new SimpleMessageDescriptor(2, 5));
		go.addBehaviour(mover);
		final int[] top = new int[1];
		// Counts every message on id 5, the second number given to the descriptor. A top message
		// sent for a refused step would show up in top[0].
		zone.subscribe(new MessageSubscriber()
		{
			public void onMessage(GameObject sender, int msgId, float v1, float v2, float v3, float v4) { top[0]++; }
		}, 5);

		// Three updates give the mover repeated attempts, and every one of them must be refused.
		for (int i = 0; i < 3; i++)
			mover.update(0.15f);

		assertEquals(8, state.value);
		assertEquals(0, top[0]);
	}

	@Test
	public void aRestrainedAutoMoverStopsShortOfABall()
	{
		TestZone zone = new TestZone();
		IntAttribute state = zone.getNewIntAttribute(8);
		GameObject go = zone.mover(state);
		// The auto mover takes the same state and zone objects, so it must refuse the same step
		// into the ball.
		MultiStateAutoMoverBehaviour mover = new MultiStateAutoMoverBehaviour(zone.getNewIntAttribute(0),
				zone.getNewPositionAttribute(0, 0), state, zone.getNewBooleanAttribute(false),
				zone.getNewBooleanAttribute(true), zone.getNewIntAttribute(0), 0, 9, 0.1f, 0.1f, (byte) 0, false,
				0.05f, null, zone.getNewBooleanAttribute(true));
		go.addBehaviour(mover);

		mover.update(0.15f);

		assertEquals(8, state.value);
	}
}
