/*
 * Receives Google Cloud Messaging callbacks and forwards them to PropellerSDK. A registration id
 * becomes the notification token and unregistration clears it. Incoming messages go to the SDK
 * with a NotificationActivity intent and two icons.
 */
package com.ralvetec.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.android.gcm.GCMBaseIntentService;
import com.ralvetec.pinball.android.R;

import org.welnofen.lib.propeller.PropellerSDK;

public class GCMIntentServiceUnused extends GCMBaseIntentService
{
	/**
	 * Static so the constructor can pass it to super() before any instance field exists.
	 */
	static String projectId = "YOUR_GCM_SENDER_ID";
	
	public GCMIntentServiceUnused ()
	{
		super (projectId);
	}
	
	@Override
	public void onError(Context context, String id) 
	{
	}
	@Override
	protected void onRegistered(Context context, String id)
	{
		PropellerSDK.setNotificationToken (id);
		
	}
	@Override
	protected void onUnregistered(Context context, String id) 
	{
		// Null replaces the token stored by onRegistered.
		PropellerSDK.setNotificationToken (null);
	}
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		PropellerSDK.handleGCMNotification (context, intent, new Intent(this, NotificationActivity.class), R.drawable.icon_38, BitmapFactory.decodeResource(getResources(), R.drawable.icon_48));
	}

}
