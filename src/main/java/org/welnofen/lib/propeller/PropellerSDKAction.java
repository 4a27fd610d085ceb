/*
 * Maps the action names that are exchanged as strings to enum constants and back. Each constant
 * carries its string through value(), and findByValue reverses this through a map that is filled
 * once when the enum loads.
 */
package org.welnofen.lib.propeller;

import java.util.HashMap;
import java.util.Map;

enum PropellerSDKAction {

    LAUNCH("launch"),
    TOURNAMENT("tournament"),
    RESULT("result"),
    RELOAD("reload"),
    LOGOUT("logout"),
    DISMISS("dismiss"),
    RESPOND("respond"),
    FAILED("failed"),
    SET_USER_DETAIL("setuserdetail"),
    PLAY_SOUND("playsound"),
    LOADED("loaded"),
    READY("ready"),
    WHITELIST("whitelist"),
    WEBSITE("website"),
    EMAIL("email"),
    LOG("log"),
    INTERRUPTABLE("interruptable"),
    INTERRUPTIBLE("interruptible"),
    CREDENTIALS("getCredentials"),
    SOCIAL_LOGIN("sociallogin"),
    SOCIAL_INVITE("socialinvite"),
    SOCIAL_SHARE("socialshare"),
    MEMORY_DUMP("memoryDump"),
    CHALLENGE_COUNT("challengecount");

    private String mValue;

    PropellerSDKAction(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }

    /**
     * Declared before the static block so the map exists when the block fills it; the enum
     * constants are already built by then.
     */
    private static Map<String, PropellerSDKAction> mValueEnumMap = new HashMap<String, PropellerSDKAction>();

    static {
        for (PropellerSDKAction propellerSDKAction : PropellerSDKAction.values()) {
            mValueEnumMap.put(propellerSDKAction.value(), propellerSDKAction);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "getCredentials" works but "getcredentials" does
     * not; an unknown or null string gives null.
     */
    public static PropellerSDKAction findByValue(String value) {
        return mValueEnumMap.get(value);
    }
}
