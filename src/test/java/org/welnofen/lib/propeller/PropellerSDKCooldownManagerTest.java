/*
 * Tests PropellerSDKCooldownManager's per-key timers and how they gate the SDK's tournament sync.
 * The first test drives the shared manager directly. The second starts the SDK against this test's
 * server and lets one sync through, which stores a new cooldown. It then shows that a second sync
 * made inside that cooldown leaves the cleared storage empty. Each test starts its own server and
 * stops it in tearDown, so no tournaments carry over.
 */
package org.welnofen.lib.propeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnofen.server.MultiplayerServer;

@RunWith(RobolectricTestRunner.class)
public class PropellerSDKCooldownManagerTest {

    private MultiplayerServer server;

    @Before
    public void setUp() throws Exception {
        server = PropellerTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStartedKeyHoldsUntilItsPeriodEnds() {
        PropellerSDKCooldownManager cooldowns = PropellerSDKCooldownManager.instance();
        long before = System.currentTimeMillis();

        // The period is added to the current time. With 60000 ms the key ends one minute from now.
        // With -1 it ends just before now, so "over" counts as expired at once, as does a key that
        // was never started.
        cooldowns.start(null, "held", 60000);
        cooldowns.start(null, "over", -1);

        assertFalse(cooldowns.hasExpired("held"));
        // With before = t, the end is t + 60000 or later, because the clock may advance between
        // the two reads.
        assertTrue(cooldowns.getEndDate("held") >= before + 60000);
        assertTrue(cooldowns.hasExpired("over"));
        assertTrue(cooldowns.hasExpired("never-started"));
    }

    @Test
    public void aTournamentSyncWithinItsCooldownSendsNoRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropellerTestSupport.startSdk(activity, server);
        server.addTournament("Cup", 0, 2000000000L, java.util.Locale.getDefault().getCountry());
        final String key = PropellerSDKDynamicData.COOLDOWN_SYNC_TOURNAMENT_INFO.key();
        // Starting the sync's cooldown with -1 marks it already over, so the first sync below is
        // free to reach the server.
        PropellerSDKCooldownManager.instance().start(activity, key, -1);

        PropellerSDK.instance().syncTournamentInfo();
        // The reply arrives asynchronously, so waitFor keeps idling the main looper until the
        // stored tournament info appears.
        PropellerTestSupport.waitFor(() -> PropellerSDKStorage.loadTournamentInfoData(activity) != null);
        assertEquals("Cup", PropellerSDK.instance().getTournamentInfo().getString("name"));
        // The request stored its cooldown's end, which a later start of the SDK restarts from.
        assertTrue(PropellerSDKStorage.loadCooldownData(activity, key) > System.currentTimeMillis());

        // Clearing the stored tournament info makes any further reply visible: if the second sync
        // reached the server, the data would be written again.
        activity.getSharedPreferences(activity.getPackageName() + ".psdk.tournament_info", Context.MODE_PRIVATE).edit().clear().commit();
        PropellerSDK.instance().syncTournamentInfo();
        // The sleep and the looper idle give a stray reply time to land. Storage that is still
        // empty shows the cooldown stored by the first sync blocked the request.
        Thread.sleep(200);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, PropellerSDKStorage.loadTournamentInfoData(activity));
    }
}
