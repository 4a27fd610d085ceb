/*
 * Checks that NotificationActivity, created with a tapped notification's intent, starts
 * PinballActivity carrying the same id and data extras and then finishes itself. Robolectric runs
 * only the create step, so the forwarding and the finish both have to happen within onCreate.
 */
package com.ralvetec.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest
{
	@Test
	public void aTappedNotificationOpensTheGameWithItsExtras()
	{
		Intent tapped = new Intent();
		tapped.putExtra("com.ralvetec.pinball.android.intent_extra_psdk_welnofen_id", "faddface");
		tapped.putExtra("com.ralvetec.pinball.android.intent_extra_psdk_welnofen_data", "match=m1");

		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tapped).create().get();

		// getNextStartedActivity returns the first intent the activity started during create. If
		// nothing had been started it would be null, and the component check would throw instead
		// of failing an assertion.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ralvetec.pinball.android.PinballActivity", started.getComponent().getClassName());
		assertEquals("faddface", started.getStringExtra("com.ralvetec.pinball.android.intent_extra_psdk_welnofen_id"));
		assertEquals("match=m1", started.getStringExtra("com.ralvetec.pinball.android.intent_extra_psdk_welnofen_data"));
		assertTrue(activity.isFinishing());
	}
}
