/*
 * Drives the lobby's result path without a real screen. Each test launches the SDK with a
 * recording listener and builds the PropellerSDKActivity it asked to start. The lobby handles an
 * action URL, and its finish result goes back through PropellerSDK.onActivityResult and onResume.
 * The listener records every callback as a string in calls, so one assertion checks which
 * callbacks fired and in what order. Two tests skip the lobby and hand onActivityResult an intent
 * directly, covering a missing result extra and a result with no state.
 */
package org.welnofen.lib.propeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.welnofen.server.MultiplayerServer;

/**
 * The lobby's actions, through PropellerSDKActivity's result, back to the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PropellerSDKResultTest {

    private MultiplayerServer server;
    private Activity host;
    /**
     * Each listener call appends one entry. Asserting on calls.toString() checks that exactly
     * those callbacks ran, in that order, and no others.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Set only by sdkCompletedWithMatch, so it stays null when no match was delivered.
     */
    private Bundle match;

    private final PropellerSDKListener listener = new PropellerSDKListener() {
        public void sdkCompletedWithExit() {
            calls.add("exit");
        }

        public void sdkCompletedWithMatch(Bundle data) {
            calls.add("match");
            match = data;
        }

        public void sdkFailed(String message, Bundle data) {
            calls.add("failed: " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = PropellerTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // startSdk writes this test's server into the SDK's setting before initializing. The
        // per-process SDK therefore talks to the server created just above.
        PropellerTestSupport.startSdk(host, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the lobby, lets it run the action, and hands its result back to the SDK. */
    private void lobbyAnswers(String action) {
        PropellerSDK.instance().launch(listener);
        // launch starts the lobby for a result, and its intent carries the parameters the lobby
        // reads during setup.
        Intent launch = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PropellerSDKActivity> lobby = Robolectric.buildActivity(PropellerSDKActivity.class, launch).setup();
        // The action is a grantoohost URL. Its host names the outcome (respond, dismiss, logout,
        // failed), and its query carries the data, such as matchID or message.
        lobby.get().handleAction(action);
        returnResult(lobby);
    }

    /** The finished lobby goes away and its result reaches the host, which then resumes. */
    private void returnResult(ActivityController<PropellerSDKActivity> lobby) {
        ShadowActivity shadow = shadowOf(lobby.get());
        assertTrue(lobby.get().isFinishing());
        lobby.pause().stop().destroy();
        // Both the result and the resume are delivered before a test inspects calls, matching a
        // host that comes back to the front after the lobby closes.
        PropellerSDK.onActivityResult(host, 123456, shadow.getResultCode(), shadow.getResultIntent());
        PropellerSDK.onResume(host);
    }

    @Test
    public void respondHandsTheMatchWithoutTheAction() {
        // paramsJSON=%7B%7D is the URL-encoded form of {}, and the match Bundle holds it decoded.
        lobbyAnswers("grantoohost://respond?tournamentID=0&matchID=m9&paramsJSON=%7B%7D");

        assertEquals("[match]", calls.toString());
        assertEquals("m9", match.getString("matchID"));
        assertEquals("{}", match.getString("paramsJSON"));
        // The match Bundle carries the URL's parameters, while the sdkAction used to launch the
        // lobby is left out.
        assertFalse(match.containsKey("sdkAction"));
    }

    @Test
    public void dismissAndLogoutEndAsExit() {
        lobbyAnswers("grantoohost://dismiss");
        // Two launches in one test share the same SDK instance and listener, and each ends in
        // exactly one exit call.
        lobbyAnswers("grantoohost://logout");

        assertEquals("[exit, exit]", calls.toString());
    }

    @Test
    public void failedPassesItsMessage() {
        lobbyAnswers("grantoohost://failed?message=down");

        assertEquals("[failed: down]", calls.toString());
    }

    @Test
    public void aResultWithoutTheResultExtraFails() {
        PropellerSDK.instance().launch(listener);
        // A bare OK intent has no result extra, so the failure message must name the missing
        // intent_extra_psdk_result key.
        PropellerSDK.onActivityResult(host, 123456, Activity.RESULT_OK, new Intent());
        PropellerSDK.onResume(host);

        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("failed: ") && calls.get(0).contains("intent_extra_psdk_result"));
    }

    @Test
    public void backLeavesAsExitAndItsCancelledResultIsIgnored() {
        PropellerSDK.instance().launch(listener);
        Intent launch = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PropellerSDKActivity> lobby = Robolectric.buildActivity(PropellerSDKActivity.class, launch).setup();

        // Back finishes the lobby with RESULT_CANCELED. The listener still hears a single exit,
        // and the cancelled result adds no failure on top of it.
        lobby.get().onBackPressed();
        returnResult(lobby);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(lobby.get()).getResultCode());
        assertEquals("[exit]", calls.toString());
    }

    @Test
    public void anUnknownOrMissingStateIsReportedAsFailed() {
        Intent data = new Intent();
        // Builds a PropellerSDKResult with all three fields null under the expected extra key. The
        // failure must therefore come from the unset state, and no match may reach the listener.
        data.putExtra(host.getPackageName() + ".intent_extra_psdk_result", new PropellerSDKResult(null, null, null));
        PropellerSDK.instance().launch(listener);

        PropellerSDK.onActivityResult(host, 123456, Activity.RESULT_OK, data);
        PropellerSDK.onResume(host);

        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains("Result state is not set"));
        assertNull(match);
    }
}
