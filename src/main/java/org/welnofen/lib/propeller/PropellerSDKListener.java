/*
 * Defines the callbacks the SDK makes to the game: three social requests that each return a
 * boolean, ten lifecycle hooks that mirror the Activity methods of the same names with a Context
 * added, and three outcome callbacks that every concrete subclass must supply.
 */
package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Call backs from the SDK to the game. The social and lifecycle hooks do nothing unless the game
 * overrides them; the three completion call backs must be implemented.
 */
public abstract class PropellerSDKListener {

    /**
     * The base version ignores all of its arguments, including allowCache, and returns false.
     */
    public boolean sdkSocialLogin(Context context, boolean allowCache) {
        return false;
    }

    public boolean sdkSocialInvite(Context context, String title, String shortTitle, String message, String imageURL) {
        return false;
    }

    public boolean sdkSocialShare(Context context, String title, String shortTitle, String message, String imageURL) {
        return false;
    }

    public void sdkOnCreate(Context context, Bundle savedInstanceState) {
    }

    public void sdkOnRestart(Context context) {
    }

    public void sdkOnStart(Context context) {
    }

    public void sdkOnRestoreInstanceState(Context context, Bundle savedInstanceState) {
    }

    public void sdkOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void sdkOnResume(Context context) {
    }

    public void sdkOnPause(Context context) {
    }

    public void sdkOnSaveInstanceState(Context context, Bundle outState) {
    }

    public void sdkOnStop(Context context) {
    }

    public void sdkOnDestroy(Context context) {
    }

    public abstract void sdkCompletedWithExit();

    /**
     * No key in match is read here, so which keys it holds is up to the caller.
     */
    public abstract void sdkCompletedWithMatch(Bundle match);

    /**
     * Both message and data are passed through as given.
     */
    public abstract void sdkFailed(String message, Bundle data);
}
