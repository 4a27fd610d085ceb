package com.ralvetec.pinball.xinterface;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.IPinballApp;
import com.ralvetec.gameengine.android.io.AndroidBundleXGameEngineDataStoreInput;
import com.ralvetec.gameengine.android.io.AndroidBundleXGameEngineDataStoreOutput;
import com.ralvetec.pinball.android.PinballApp;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Settings;

@RunWith(RobolectricTestRunner.class)
public class StringsTest
{
	IPinballApp _app;
	Settings _settings;

	@Before
	public void setUp()
	{
		_app = GameEngine.Settings.appSpecific;
		_settings = Assets.settings;
		GameEngine.Settings.appSpecific = new PinballApp();
		// English, as on a first run
		Assets.settings = new Settings(new AndroidBundleXGameEngineDataStoreInput(new Bundle()),
				new AndroidBundleXGameEngineDataStoreOutput(new Bundle()), 600, 800, true);
	}

	@After
	public void tearDown()
	{
		GameEngine.Settings.appSpecific = _app;
		Assets.settings = _settings;
	}

	@Test
	public void everyLoadingErrorTheLoadersReportHasAText()
	{
		Strings strings = new Strings();
		// a language file that translates none of the loading errors
		strings.init(new ByteArrayInputStream("header\r\nYes,Yes,Oui\r\n".getBytes()), "1.0", "support@studio.example");

		// the strings the table and menu loaders show for ZoneLoaderThread's error codes 0 to 4;
		// a definition file that fails to parse (ERROR_JSON) gives LoadingJsonException
		for (int id : new int[] { Strings.LoadingIOException, Strings.LoadingOutOfMemoryException,
				Strings.LoadingJsonException, Strings.LoadingUnspecifiedException })
			assertNotEquals("string " + id, "", strings.get(id));
	}
}
