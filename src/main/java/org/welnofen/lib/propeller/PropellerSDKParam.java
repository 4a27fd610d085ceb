package org.welnofen.lib.propeller;

/**
 * List of PSDK passable parameters. Each entry corresponds to a data value
 * passed on to either the back-end API or internal parameter that is
 * required for the SDK to operate.
 */
enum PropellerSDKParam {

	// Launcher SDK control params
	SDK_ACTION					("sdkAction"),
	LAUNCHER_VERSION			("launcherVersion"),
	TOURNAMENT_ID				("tournamentID"),
	MATCH_ID					("matchID"),
	GAME_ID						("gameID"),
	GAME_SECRET					("gameSecret"),
	SCORE						("score"),
	PARAMS						("params"),
	DEVELOPMENT					("development"),
	OPTIMIZE					("optimize"),

	// Platform params
	PLATFORM_VERSION			("platform"),
	OS_TYPE						("os"),
	OS_VERSION					("osVersion"),

	WEBSITE						("url"),
	MESSAGE						("message"),

	// Whitelist params
	WHITELIST					("whitelist"),

	// Device details params
	ORIENTATION					("gameOrientation"),
	DEVICE_ID					("deviceID"),
	NOTIFICATION_PROVIDER		("notificationProvider"),
	NOTIFICATION_TOKEN			("notificationToken"),
	NOTIFICATION_ID				("welnofenPushId"),
	NOTIFICATION_DATA			("welnofenPushData"),
	SCREEN_DIMENSION_1			("screenD1"),
	SCREEN_DIMENSION_2			("screenD2"),
	SCREEN_DENSITY				("pixelDensity"),
	SOUND_ID					("soundID"),

	// Email params
	EMAIL_TARGET				("email"),
	EMAIL_SUBJECT				("subject"),
	EMAIL_BODY					("body"),

	PARAMS_JSON					("paramsJSON"),

	// Image dimension params
	WIDTH						("width"),
	HEIGHT						("height"),
	SCALE						("scale"),

	CALLBACK					("callback"),

	// Message length params
	LONG_MESSAGE				("long"),
	SHORT_MESSAGE				("short"),

	LINK						("link"),
	HOST_LOGIN					("hostLogin"),
	ALLOW_CACHE					("allowCache"),

	ENABLE						("enable"),
	CACHE_BUST					("bust"),
	USER_PRESENT				("userPresent"),

	ANALYTICS_ID				("analyticsID"),
	REQUEST_GARBAGE_COLLECTION	("requestGC"),
	BUILD_NUMBER				("buildNumber"),
	
	MY_TURN                     ("myturn");

	// Enum/value mapping
	private String mValue;

	/**
	 * Enum constructor.
	 *
	 * @param value			value associated with this item
	 */
	PropellerSDKParam(String value) {
		mValue = value;
	}

	/**
	 * Getter for value assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String value() {
		return mValue;
	}
}
