package org.welnofen.lib.propeller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per key, the time a cooldown ends. Callers persist the end dates themselves.
 */
final class PropellerSDKCooldownManager {

    private static PropellerSDKCooldownManager sInstance;

    private Map<String, Long> mEndDates = new HashMap<String, Long>();

    private PropellerSDKCooldownManager() {
    }

    public static synchronized PropellerSDKCooldownManager instance() {
        if (sInstance == null) {
            sInstance = new PropellerSDKCooldownManager();
        }
        return sInstance;
    }

    /**
     * Starts (or restarts) the cooldown for key, ending periodMillis from now.
     */
    public synchronized void start(Context context, String key, long periodMillis) {
        mEndDates.put(key, System.currentTimeMillis() + periodMillis);
    }

    /**
     * True when the key was never started or its end date has passed.
     */
    public synchronized boolean hasExpired(String key) {
        Long endDate = mEndDates.get(key);
        return endDate == null || System.currentTimeMillis() >= endDate;
    }

    /**
     * The end date in epoch milliseconds, 0 when the key was never started.
     */
    public synchronized long getEndDate(String key) {
        Long endDate = mEndDates.get(key);
        return endDate == null ? 0 : endDate;
    }
}
