/*
 * Tests the SDK's challenge-count sync against this test's server, reading counts from the local
 * broadcast "PropellerSDKChallengeCountChanged". Setting a notification token makes the SDK log in
 * and store the user's details, and each test waits for that before syncing. The first test
 * expires the stored token on the server and still expects the count, together with a new stored
 * token. The second shows that a harvest user's sync reports zero.
 */
package org.welnofen.lib.propeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnofen.server.MultiplayerServer;

@RunWith(RobolectricTestRunner.class)
public class WelnofenAPITokenRenewalTest {

    private MultiplayerServer server;
    private Activity activity;
    /**
     * Holds each broadcast's "count" extra, or -1 when the extra is absent, in arrival order.
     */
    private final List<Integer> counts = new ArrayList<Integer>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            counts.add(intent.getIntExtra("count", -1));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = PropellerTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropellerTestSupport.startSdk(activity, server);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("PropellerSDKChallengeCountChanged"));
    }

    @After
    public void tearDown() {
        // The receiver is unregistered and the token cleared, because the SDK persists across the
        // tests of one process and would otherwise start the next test holding them.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        PropellerSDK.setNotificationToken(null);
        server.stop();
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        // The lobby has met this device's player; the push token lets the SDK log it in.
        final MultiplayerServer.Player me = server.registerPlayer(PropellerSDKUtil.getUID(activity));
        MultiplayerServer.Player rival = server.registerPlayer("other-device");
        server.challenge(rival.id, me.id, 2, 1);
        PropellerSDK.setNotificationToken("push-token");
        final SharedPreferences user = PropellerSDKStorage.getUserDetailsSharedPreferences(activity);
        // Login is asynchronous. A stored userID equal to the registered player's id shows the
        // server matched this device by its UID.
        PropellerTestSupport.waitFor(() -> me.id.equals(user.getString("userID", null)));
        // Kept so the stored token after renewal can be compared with it.
        String oldToken = user.getString("userToken", null);

        // With the token expired, the count can only arrive if the SDK renews the token and sends
        // the request again.
        server.expireToken(me.id);
        PropellerSDK.instance().syncChallengeCounts();
        PropellerTestSupport.waitFor(() -> !counts.isEmpty());

        // The one challenge from the rival gives a count of 1, broadcast exactly once, and the
        // stored token has been replaced.
        assertEquals("[1]", counts.toString());
        assertNotEquals(oldToken, user.getString("userToken", null));
    }

    @Test
    public void aHarvestPlayerIsNotAskedForCounts() throws Exception {
        // No player is registered for this device's UID here, and the assertion below expects the
        // login to leave a harvest user.
        PropellerSDK.setNotificationToken("push-token");
        final SharedPreferences user = PropellerSDKStorage.getUserDetailsSharedPreferences(activity);
        PropellerTestSupport.waitFor(() -> user.getString("userType", null) != null);

        PropellerSDK.instance().syncChallengeCounts();
        PropellerTestSupport.waitFor(() -> !counts.isEmpty());

        assertEquals("harvest", user.getString("userType", null));
        // A single count of 0 is still broadcast for the harvest user.
        assertEquals("[0]", counts.toString());
    }
}
