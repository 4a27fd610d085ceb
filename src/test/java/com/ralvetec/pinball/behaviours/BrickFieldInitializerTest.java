/*
 * Builds a minimal Zone over a stub AssetsLoader so a BrickFieldInitializer can be constructed
 * from layout text held in memory. It then checks that a brick cell that is not a number stops
 * construction with a GameEngineLoadingException naming the line. Construction reads the stream
 * itself, so parse errors surface from field().
 */
package com.ralvetec.pinball.behaviours;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.gameengine.zone.Zone;

@RunWith(RobolectricTestRunner.class)
public class BrickFieldInitializerTest
{
	static Zone zone()
	{
		// The overrides return null or do nothing, enough for a 600x800 Zone to be built without
		// loading any assets.
		AssetsLoader loader = new AssetsLoader(600, 800, null, AssetsLoader.OS.BLACKBERRY, 0, 1f)
		{
			@Override
			public XStringAssets getStrings() { return null; }

			@Override
			public void prepareGameEngine(GameEngine ge) {}

			@Override
			protected void preparePersistentAssets() {}

			@Override
			protected void prepareSplashAssets() {}
		};
		// Init and sound loading are empty and the zone always reports enabled. It serves only to
		// make the attributes the initializer needs.
		return new Zone("bricks", loader, "", 4, 1, 1, 1, 600, 800)
		{
			@Override
			protected void internalInit(int screenWidth, int screenHeight) {}

			@Override
			public void loadSounds() {}

			@Override
			public boolean isEnabled() { return true; }

			@Override
			public String getVersion() { return "1"; }
		};
	}

	/** One layout of one row of two bricks read from the given layout file text. */
	static BrickFieldInitializer field(Zone zone, String layoutFile) throws GameEngineLoadingException
	{
		InputStream in = new ByteArrayInputStream(layoutFile.getBytes());
		return new BrickFieldInitializer(1,
				new BooleanAttribute[] { zone.getNewBooleanAttribute(false), zone.getNewBooleanAttribute(false) },
				new IntAttribute[] { zone.getNewIntAttribute(0), zone.getNewIntAttribute(0) },
				new IntAttribute[] { zone.getNewIntAttribute(0), zone.getNewIntAttribute(0) },
				in, 1, 2, 1, zone.getNewIntAttribute(0), zone.getNewIntAttribute(0), zone.getNewIntAttribute(0),
				2, null, zone, 0.1f, null,
				new BooleanAttribute[] { zone.getNewBooleanAttribute(false) },
				new PositionAttribute[] { zone.getNewPositionAttribute(0, 0) },
				zone.getNewIntAttribute(0), 20, 10, 0, 0, 5f, null,
				new PositionAttribute[] { zone.getNewPositionAttribute(0, 0) }, 40, 40, 3, 4, 0, 1, null, null,
				5, null, 2, 6);
	}

	@Test
	public void aCellThatIsNotANumberIsRejectedLikeTheOtherBadInput()
	{
		try
		{
			// A CRLF layout header is followed by one row whose third cell is "x". fail() is
			// reached only if construction returns normally.
			field(zone(), "layout 1,0,0\r\nrow 1,-1,x\r\n");
			fail("a brick cell reading 'x' was taken as a brick");
		}
		catch (GameEngineLoadingException e)
		{
			// The message is passed as the assertion text, so a different parse error shows what
			// was thrown.
			assertTrue(e.getMessage(), e.getMessage().contains("cannot parse number on line 1"));
		}
	}
}
