package com.ralvetec.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the multiplayer push notification: starts the game's launcher Activity with the
 * notification's extras and closes.
 */
public class NotificationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (getIntent().getExtras() != null)
			launch.putExtras(getIntent().getExtras());
		startActivity(launch);
		finish();
	}
}
