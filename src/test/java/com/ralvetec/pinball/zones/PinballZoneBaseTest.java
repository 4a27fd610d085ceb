/*
 * Checks that a build that is both premium and ad-supporting can still build a table's matrix
 * display, under Robolectric with stubbed assets. setUp saves the static engine and asset globals
 * (premium and ads flags, score font, stats, app, settings). It then swaps in a PinballApp,
 * settings and stats backed by empty Bundles, and a blank score font. tearDown puts the saved
 * values back, so later tests see the globals as they were. The test builds an underwater table on
 * a loader whose resources return blank bitmaps and no files. It then creates the graphics server
 * and the matrix display directly, server first.
 */
package com.ralvetec.pinball.zones;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.IPinballApp;
import com.ralvetec.gameengine.android.assets.NativeXBitmap;
import com.ralvetec.gameengine.android.io.AndroidBundleXGameEngineDataStoreInput;
import com.ralvetec.gameengine.android.io.AndroidBundleXGameEngineDataStoreOutput;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.pinball.android.PinballApp;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Settings;
import com.ralvetec.pinball.xinterface.persistence.Stats;
import com.ralvetec.utils.Rect2;

@RunWith(RobolectricTestRunner.class)
public class PinballZoneBaseTest
{
	/**
	 * Globals as they were before each test, saved by setUp and restored by tearDown.
	 */
	boolean _premium, _ads;
	ScoreFont _scoreFont;
	XPinballStats _stats;
	IPinballApp _app;
	Settings _settings;

	/**
	 * Blank bitmap of the given size whose width and height are read from its handle rather than
	 * from NativeXBitmap's own methods.
	 */
	static NativeXBitmap bitmap(int w, int h)
	{
		return new NativeXBitmap(w, h)
		{
			@Override
			public int getWidth() { return handle.getWidth(); }

			@Override
			public int getHeight() { return handle.getHeight(); }
		};
	}

	/** A loader whose bitmaps are blank and which has no files. */
	static AssetsLoader loader()
	{
		// Loaded bitmaps are always 64 x 36 and created ones take the requested size; streams and
		// masks are null, sounds are -1, and getBitmapSize leaves the array untouched.
		SystemResource resources = new SystemResource()
		{
			@Override
			public XBitmap loadBitmap(String name, int graphicSet, int borderColour) { return bitmap(64, 36); }

			@Override
			public InputStream getInputStream(String name) { return null; }

			@Override
			public byte[] loadMask(String name) { return null; }

			@Override
			public int loadSound(String soundName, byte loop) { return -1; }

			@Override
			public XBitmap createBitmap(int width, int height) { return bitmap(width, height); }

			@Override
			public XBitmap createBitmap(XBitmap src, int left, int top, int width, int height) { return bitmap(width, height); }

			@Override
			public void release() {}

			@Override
			public void getBitmapSize(String string, int graphicSet, int[] size) {}
		};
		// Loader for a 600 x 800 screen on the stubbed resources; its strings are null and its
		// engine, persistent and splash preparation do nothing.
		return new AssetsLoader(600, 800, resources, AssetsLoader.OS.BLACKBERRY, 0, 1f)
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
	}

	@Before
	public void setUp()
	{
		// Read before anything is replaced, so tearDown can restore whatever the engine or an
		// earlier test left.
		_premium = GameEngine.Settings.isPremium();
		_ads = GameEngine.Settings.supportsAds();
		_scoreFont = Assets.Fonts.scoreFont;
		_stats = Assets.stats;
		_app = GameEngine.Settings.appSpecific;
		_settings = Assets.settings;
		GameEngine.Settings.appSpecific = new PinballApp();
		// Settings read and write fresh empty Bundles, so nothing carries over between tests.
		Assets.settings = new Settings(new AndroidBundleXGameEngineDataStoreInput(new Bundle()),
				new AndroidBundleXGameEngineDataStoreOutput(new Bundle()), 600, 800, true);
		// Score font on a 128 x 60 blank bitmap (16 x 8 by 6 x 10).
		Assets.Fonts.scoreFont = new ScoreFont(bitmap(16 * 8, 6 * 10), false);
		// Stats on two empty input Bundles and one empty output Bundle.
		Assets.stats = new Stats(new AndroidBundleXGameEngineDataStoreInput(new Bundle()),
				new AndroidBundleXGameEngineDataStoreOutput(new Bundle()),
				new AndroidBundleXGameEngineDataStoreInput(new Bundle()), 5, true);
	}

	@After
	public void tearDown()
	{
		// The flags are restored through setters, since the test changes them the same way.
		GameEngine.Settings.setPremium(_premium);
		GameEngine.Settings.setAdsSupported(_ads);
		Assets.Fonts.scoreFont = _scoreFont;
		Assets.stats = _stats;
		GameEngine.Settings.appSpecific = _app;
		Assets.settings = _settings;
	}

	@Test
	public void aPremiumBuildThatSupportsAdsBuildsTheMatrixWithoutAnAd() throws Exception
	{
		// Both flags are set before the table is built, the combination under test.
		GameEngine.Settings.setAdsSupported(true);
		GameEngine.Settings.setPremium(true);
		TableUnderwater table = new TableUnderwater(loader(), 600, 800, "", "underwater");
		table.prepareZoneAssets();
		// the states the table's preInit sets, and the server every graphical behaviour registers
		// with, as createServers makes it
		table._nbStates = 11;
		// No layers or rects: an empty server with the table's 11 states is all the matrix display
		// needs to register with.
		table.createGraphicsServer(table._nbStates, 0, new int[0], new int[0], new AboveLayer[0], new Rect2[0]);

		// as the table's matrixInit does
		table.createMatrixDisplay(600, 800, null, new ResetAction(table, 0, false, 1, 0, 0, 0, 0), 850,
				table.getNewIntAttribute(3));

		// Only construction is checked; an exception while creating the display fails the test
		// before this point.
		assertNotNull(table.matrixDisplay);
	}
}
