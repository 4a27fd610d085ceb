/*
 * Declares the settings a host app must supply to the engine. These cover analytics and ad
 * identifiers (one per table plus table selection), Android layout, view and raw resource ids,
 * screen sizing and feature flags.
 */
package com.ralvetec.gameengine;

public interface IPinballApp {

	public abstract String getAmplitudeId();
	public abstract String getFlurryId();
	public abstract boolean promptForSound();
	public abstract boolean playAmbianceSounds();
	public abstract String getAppLink();
	public abstract String getSourceName();
	public abstract String getPackageName();
	public abstract String getSupportEmail();
	public abstract String getSelectTableGetPremiumButtonLabel();
	public abstract int getIDFrameLayout();
	public abstract int getIDName();
	public abstract int getIDNameLabel();
	public abstract int getIDAskAgain();
	
	public abstract int getOpenGLView();
	public abstract int getLayoutSoundPrompt();
	public abstract int getLayoutHighScore();
	public abstract int getRawBonus10();
	public abstract int getRawGate();
	public abstract int getRawLanguage();
	
	public abstract int getOpenGLViewID();	
	
	public abstract String getPubID_TableBrix();
	public abstract String getPubID_TableWildWest();
	public abstract String getPubID_TableCarnival();
	public abstract String getPubID_TableUnderwater();
	public abstract String getPubID_TableSpace();
	public abstract String getPubID_TableBaseball();
	public abstract String getPubID_TableSlots();
	
	public abstract String getPubID_SelectTable();
	
	/**
	 * Both sizing methods receive the measured screen height and the density in dpi. The width is
	 * therefore derived from height, not from a measured width.
	 */
	public abstract int getDesiredWidth(int screenMeasuredHeight,int densityDpi);
	public abstract int getDesiredHeight(int screenMeasuredHeight,int densityDpi);
	public abstract int getAdmobHeight();
	
	public abstract LeaderboardType getLeaderboardType();
	/**
	 * Two choices: GameCircle, or Nothing for no leaderboard.
	 */
	public static enum LeaderboardType {GameCircle, Nothing}

	public abstract boolean supportsMultiplayer();

	public abstract void setFlags();

	public abstract boolean useNudge();
	
	public abstract boolean backButtonPauseGamePlay();
	
	public abstract int getAdmobType();
	
	/**
	 * The app receives an int array describing the ad cohort.
	 */
	public abstract void setAdCohort(int[] cohort);
	
	/**
	 * The app returns the zone ids used for its tables.
	 */
	public abstract int[] getTableZones();
	
	public String getPlayHavenToken();
	public String getPlayHavenSecret();
	
	public abstract boolean usePlayHaven();
	public abstract String getGCMID();	
}
