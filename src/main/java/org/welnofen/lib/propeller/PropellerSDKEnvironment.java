package org.welnofen.lib.propeller;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum containing assorted data required for each operating environment
 * supported by the SDK. Each enum entry should correspond to a particular
 * environment.
 */
enum PropellerSDKEnvironment {

	// Value, SDK URL, API URL, Tournament API URL, Challenge API URL, CDN API URL, Analytics ID
	PRODUCTION(
		"Production",
		"https://www.service.example/sdk",
		"https://www.service.example/api/v1",
		"https://www.service.example/api/v1",
		"http://challenge.service.example/v1",
		"http://cdn.service.example/api/v1",
		"YOUR_ANALYTICS_ID_PRODUCTION"
	),

	SANDBOX(
		"Sandbox",
		"https://sandbox.service.example/sdk",
		"https://sandbox.service.example/api/v1",
		"https://sandbox.service.example/api/v1",
		"http://challenge-sandbox.service.example/v1",
		"http://cdn.service.example/api/v1",
		"YOUR_ANALYTICS_ID_SANDBOX"
	),

	// Values are assigned at runtime through setDebugEnvironment()
	DEBUG("Debug", "", "", "", "", "", "");

	// Enum/value mapping
	private static Map<String, PropellerSDKEnvironment> mValueEnumMap = new HashMap<String, PropellerSDKEnvironment>();
	static {
		for (PropellerSDKEnvironment action : PropellerSDKEnvironment.values()) {
			mValueEnumMap.put(action.value(), action);
		}
	}

	// Static data (individual for each enumerated value)
	private String mValue;
	private String mOnlineSdkUrl;
	private String mWelnofenApiUrl;
	private String mTournamentApiUrl;
	private String mChallengeApiUrl;
	private String mCdnApiUrl;
	private String mAnalyticsId;

	/**
	 * Constructor, sets up values associated with each enumerated value.
	 *
	 * @param value				enumerated value identifier
	 * @param onlineSdkUrl		SDK server URL
	 * @param welnofenApiUrl		back-end API URL
	 * @param tournamentApiUrl	Tournament service API URL
	 * @param challengeApiUrl	Challenge service API URL
	 * @param cdnApiUrl			CDN API URL
	 * @param analyticsId		analytics ID
	 */
	PropellerSDKEnvironment(String value, String onlineSdkUrl, String welnofenApiUrl, String tournamentApiUrl, String challengeApiUrl, String cdnApiUrl, String analyticsId) {
		mValue = value;
		mOnlineSdkUrl = onlineSdkUrl;
		mWelnofenApiUrl = welnofenApiUrl;
		mTournamentApiUrl = tournamentApiUrl;
		mChallengeApiUrl = challengeApiUrl;
		mCdnApiUrl = cdnApiUrl;
		mAnalyticsId = analyticsId;
	}

	/**
	 * Getter for value assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String value() {
		return mValue;
	}

	/**
	 * Getter for the SDK server URL assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String onlineSdkUrl() {
		return mOnlineSdkUrl;
	}

	/**
	 * Getter for the back-end API URL assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String welnofenApiUrl() {
		return mWelnofenApiUrl;
	}

	/**
	 * Getter for the Tournament API URL assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String tournamentApiUrl() {
		return mTournamentApiUrl;
	}

	/**
	 * Getter for the Challenge API URL assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String challengeApiUrl() {
		return mChallengeApiUrl;
	}

	/**
	 * Getter for the CDN API URL assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String cdnApiUrl() {
		return mCdnApiUrl;
	}

	/**
	 * Getter for the analytics ID assigned to this enum instance.
	 *
	 * @return assigned value
	 */
	public String analyticsId() {
		return mAnalyticsId;
	}

	/**
	 * Enables assignment of new debug environment values.
	 *
	 * @param onlineSdkUrl
	 *            sets SDK server URL
	 * @param welnofenApiUrl
	 *            sets back-end API URL
	 * @param tournamentApiUrl
	 *            sets tournament service API URL
	 * @param challengeApiUrl
	 *            sets challenge service API URL
	 * @param cdnApiUrl
	 *            sets CDN API URL
	 * @param analyticsId
	 *            sets analytics ID
	 */
	public static void setDebugEnvironment(String onlineSdkUrl, String welnofenApiUrl, String tournamentApiUrl, String challengeApiUrl, String cdnApiUrl, String analyticsId) {
		DEBUG.mOnlineSdkUrl = onlineSdkUrl;
		DEBUG.mWelnofenApiUrl = welnofenApiUrl;
		DEBUG.mTournamentApiUrl = tournamentApiUrl;
		DEBUG.mChallengeApiUrl = challengeApiUrl;
		DEBUG.mCdnApiUrl = cdnApiUrl;
		DEBUG.mAnalyticsId = analyticsId;
	}

	/**
	 * Matches a value to its corresponding enum entry, if present.
	 *
	 * @param value		value to be matched
	 * @return enum entry if mapping found, null otherwise
	 */
	public static PropellerSDKEnvironment findByValue(String value) {
		return mValueEnumMap.get(value);
	}
}
