/*
 * Initialises the Scoreloop manager singleton once, when the application process creates its
 * Application object.
 */
package com.ralvetec.pinball.android;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class PinballApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		ScoreloopManagerSingleton.init(this);
	}
}
