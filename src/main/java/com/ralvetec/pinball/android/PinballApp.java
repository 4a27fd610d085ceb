/*
 * Supplies the game engine with this edition's settings: resource ids for layouts, views and raw
 * sounds, a banner ad unit id per table, service identifiers and feature flags. setFlags pushes
 * the edition's state into the shared GameEngine.Settings. It marks the game as non-premium with
 * ads and sets the premium URL to the app link. It takes the table count from getTableZones and
 * sets both target frame rates to 25.
 */
package com.ralvetec.pinball.android;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.IPinballApp;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Settings;

/**
 * What this edition of the game hands the engine: its resources, its tables and its flags.
 */
public class PinballApp implements IPinballApp {

	public String getAmplitudeId() { return ""; }
	public String getFlurryId() { return ""; }
	public boolean promptForSound() { return true; }
	public boolean playAmbianceSounds() { return true; }
	/**
	 * Built from getPackageName, so a change to the package name also changes the premium URL that
	 * setFlags stores.
	 */
	public String getAppLink() { return "http://market.android.com/details?id=" + getPackageName(); }
	public String getSourceName() { return "android"; }
	public String getPackageName() { return "com.ralvetec.pinball.android"; }
	public String getSupportEmail() { return "support@ralvetec.example"; }
	public String getSelectTableGetPremiumButtonLabel() { return "Get all tables"; }

	public int getIDFrameLayout() { return R.id.frameLayout; }
	public int getIDName() { return R.id.name; }
	public int getIDNameLabel() { return R.id.nameLabel; }
	public int getIDAskAgain() { return R.id.askAgain; }
	public int getOpenGLView() { return R.layout.main; }
	public int getLayoutSoundPrompt() { return R.layout.sound_prompt; }
	public int getLayoutHighScore() { return R.layout.high_score; }
	public int getRawBonus10() { return R.raw.bonus10; }
	public int getRawGate() { return R.raw.gate; }
	public int getRawLanguage() { return R.raw.language; }
	public int getOpenGLViewID() { return R.id.openGLView; }

	public String getPubID_TableBrix() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableWildWest() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableCarnival() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableUnderwater() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableSpace() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableBaseball() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_TableSlots() { return "YOUR_BANNER_AD_UNIT_ID"; }
	public String getPubID_SelectTable() { return "YOUR_BANNER_AD_UNIT_ID"; }

	/**
	 * The surface is used at the screen's own size.
	 */
	public int getDesiredWidth(int screenMeasuredHeight, int densityDpi) { return 0; }
	/**
	 * Ignores both parameters and returns 0, matching getDesiredWidth.
	 */
	public int getDesiredHeight(int screenMeasuredHeight, int densityDpi) { return 0; }

	public int getAdmobHeight() { return 50; }
	public LeaderboardType getLeaderboardType() { return LeaderboardType.GameCircle; }
	public boolean supportsMultiplayer() { return true; }

	public void setFlags() {
		// Premium stays off and ads stay on; the premium URL below points at this same app's link.
		GameEngine.Settings.setPremium(false);
		GameEngine.Settings.setAdsSupported(true);
		GameEngine.Settings.setPremiumURL(getAppLink());
		// Takes the count from the array getTableZones builds, 7 here, so a zone added there
		// raises the table count with no other change.
		GameEngine.Settings.setNbTables(getTableZones().length);
		// The same 25 frames per second applies during play and during loading.
		GameEngine.Settings.setTargetFPS(25);
		GameEngine.Settings.setLoadingTargetFPS(25);
	}

	public boolean useNudge() { return true; }
	public boolean backButtonPauseGamePlay() { return true; }
	public int getAdmobType() { return Settings.AdCohort.ADMOB; }

	/**
	 * Fills the first two slots of the caller's array, so the caller must pass an array of length
	 * 2 or more, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setAdCohort(int[] cohort) {
		cohort[0] = Settings.AdCohort.ADMOB;
		cohort[1] = 0;
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting later callers;
	 * setFlags reads its length.
	 */
	public int[] getTableZones() {
		return new int[] { Assets.Zones.TABLE_CARNIVAL, Assets.Zones.TABLE_SPACE, Assets.Zones.TABLE_UNDERWATER,
				Assets.Zones.TABLE_FARWEST, Assets.Zones.TABLE_BRIX, Assets.Zones.TABLE_SLOTS, Assets.Zones.TABLE_BASEBALL };
	}

	public String getPlayHavenToken() { return ""; }
	public String getPlayHavenSecret() { return ""; }
	public boolean usePlayHaven() { return false; }
	public String getGCMID() { return ""; }
}
