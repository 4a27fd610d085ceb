package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Orientation the SDK screens are shown in. CURRENT_AUTO follows the device's current orientation.
 */
enum PropellerSDKOrientation {

    CURRENT_AUTO("auto"),
    PORTRAIT("portrait"),
    LANDSCAPE("landscape");

    private String mValue;

    PropellerSDKOrientation(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }

    private static Map<String, PropellerSDKOrientation> mValueEnumMap = new HashMap<String, PropellerSDKOrientation>();

    static {
        for (PropellerSDKOrientation orientation : PropellerSDKOrientation.values()) {
            mValueEnumMap.put(orientation.value(), orientation);
        }
    }

    /**
     * Returns null for null or unknown strings.
     */
    public static PropellerSDKOrientation findByValue(String value) {
        return mValueEnumMap.get(value);
    }

    /**
     * PORTRAIT or LANDSCAPE: CURRENT_AUTO resolves to the orientation the device is in now.
     */
    public PropellerSDKOrientation category(Context context) {
        if (this != CURRENT_AUTO) {
            return this;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
    }
}
