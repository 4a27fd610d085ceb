package com.ralvetec.pinball.android;

import static org.junit.Assert.*;

import com.ralvetec.pinball.assets.Assets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PinballActivityTest {
	GameRunner game = new GameRunner();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void startsOnTheLoadingScreenAndReachesTheMenu() {
		game.start();
		assertSame(PinballActivity.appSpecific, com.ralvetec.gameengine.GameEngine.Settings.appSpecific);
		game.waitForZone(Assets.Zones.MENU);
		// a new player is asked about sound by the menu, through the Activity's dialog
		game.waitFor("sound prompt", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
