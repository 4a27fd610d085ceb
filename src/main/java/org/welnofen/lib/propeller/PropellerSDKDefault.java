/*
 * Fallback values for the tunable settings in PropellerSDKDynamicData, used when no stored
 * override parses. The cooldowns are in seconds; for example 15 * 60 = 900.
 */
package org.welnofen.lib.propeller;

final class PropellerSDKDefault {

    public static final long ANALYTICS_SAMPLE_FACTOR_APP_RUN = 20L;
    public static final long ANALYTICS_SAMPLE_FACTOR_LAUNCH = 1L;
    public static final long TIMEOUT_LOADING_SCREEN = 30L;
    public static final String COLOR_LOADING_SCREEN = "#307962";
    // 3 minutes
    public static final long COOLDOWN_SYNC_CHALLENGE_COUNTS = 3L * 60L;
    // 15 minutes
    public static final long COOLDOWN_SYNC_TOURNAMENT_INFO = 15L * 60L;
    // 1 day
    public static final long COOLDOWN_REQUEST_DYNAMIC_DATA = 86400L;
    /**
     * Both HTTP timeouts are 30 * 1000 = 30000, so the connection and read limits are the same.
     */
    public static final int HTTP_CONNECTION_TIMEOUT = 30 * 1000;
    public static final int HTTP_READ_TIMEOUT = 30 * 1000;
    public static final int HTTP_MAX_RETRIES = 3;

    // not instantiable
    private PropellerSDKDefault() throws AssertionError {
        throw new AssertionError("Cannot instantiate " + getClass().getSimpleName());
    }
}
