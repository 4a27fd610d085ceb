package org.welnofen.lib.propeller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.welnofen.server.MultiplayerServer;

/**
 * Points the SDK at an in-process stand-in server through its dynamic-data setting, and waits on
 * the main looper for replies.
 */
public final class PropellerTestSupport {

    public static final String GAME_ID = com.ralvetec.services.MultiplayerTestApplication.GAME_ID;
    public static final String GAME_SECRET = com.ralvetec.services.MultiplayerTestApplication.GAME_SECRET;

    private PropellerTestSupport() {
    }

    public static MultiplayerServer startServer() throws Exception {
        MultiplayerServer server = new MultiplayerServer(GAME_ID, GAME_SECRET, 0);
        server.start();
        return server;
    }

    /**
     * Writes the server's dynamic data into the SDK's setting, as a device that met it holds it.
     */
    public static void pointAt(Context context, MultiplayerServer server) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + ".psdk.dynamic_data", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : server.dynamicData().entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * The SDK keeps one instance per process: the first call initializes it, later ones only
     * hand it the new activity.
     */
    public static void startSdk(Activity activity, MultiplayerServer server) {
        pointAt(activity, server);
        PropellerSDK.onCreate(activity);
        PropellerSDK.initialize(GAME_ID, GAME_SECRET);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
