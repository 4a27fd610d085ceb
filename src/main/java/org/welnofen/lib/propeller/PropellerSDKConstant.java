/*
 * Fixed library-wide values: version strings, the JavaScript interface name, storage and
 * notification identifiers, the host URL scheme and the debug switch set.
 */
package org.welnofen.lib.propeller;

final class PropellerSDKConstant {

    public static final String LIBRARY_VERSION = "3.2.101";
    public static final String BUILD_NUMBER = "101";
    public static final String LAUNCHER_VERSION = "3.2";
    public static final String OS_TYPE = "Android";

    public static final String JS_INTERFACE = "welnofenHostInterface";
    public static final String WELNOFEN_UID_PREFIX = "g2_";
    public static final String WELNOFEN_NOTIFICATION_ID = "faddface";
    public static final String SHARED_PREFERENCES_QUALIFIER = ".psdk";

    public static final String WELNOFEN_URL_SCHEME = "grantoohost://";

    /**
     * Built with NONE only, so its mask is 0 and every isEnabled check on it is false.
     */
    public static final PropellerSDKDebug DEBUG = new PropellerSDKDebug(
                PropellerSDKDebug.Mode.NONE
    );

    public static final int REQUEST_CODE = 123456;

    // not instantiable
    private PropellerSDKConstant() throws AssertionError {
        throw new AssertionError("Cannot instantiate " + getClass().getSimpleName());
    }
}
