package com.ralvetec.services;

import com.ralvetec.pinball.android.PinballApplication;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;

import org.welnofen.server.MultiplayerServer;

/**
 * The Application of every Robolectric run: starts the multiplayer stand-in server on loopback
 * once per process and writes its dynamic data into the SDK's dynamic-data setting, so that the
 * SDK started by the game only ever talks to it.
 */
public class MultiplayerTestApplication extends PinballApplication
{
	/** As PinballActivity passes them to the SDK. */
	public static final String GAME_ID = "pinball", GAME_SECRET = "pinball-secret";

	private static MultiplayerServer server;

	public static synchronized MultiplayerServer server()
	{
		if (server == null)
		{
			try
			{
				server = new MultiplayerServer(GAME_ID, GAME_SECRET, 0);
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
			server.start();
		}
		return server;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		SharedPreferences.Editor setting = getSharedPreferences(getPackageName() + ".psdk.dynamic_data", MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : server().dynamicData().entrySet())
			setting.putString(entry.getKey(), entry.getValue());
		setting.commit();
	}
}
