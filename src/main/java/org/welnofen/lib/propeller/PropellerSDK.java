/*
 * Bridges a host game activity and a separate SDK activity. The game's static lifecycle hooks keep
 * the current activity in a static field. initialize then builds the single instance, restarts
 * stored cooldowns and starts analytics and the Welnofen API client. Launch methods pack game,
 * device, screen and notification parameters into an Intent for PropellerSDKActivity. Its result
 * Intent is held until the next onResume, then routed by action to the listener as an exit, a
 * match or a failure. Background requests refresh a summed challenge count and a country-filtered
 * tournament list, both announced through local broadcasts.
 */
package org.welnofen.lib.propeller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface class between the game and the propeller SDK, providing SDK initialization and control.
 */
@SuppressWarnings( { "UnusedDeclaration" } )
public final class PropellerSDK
{

    //----- Static Data -----

    private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    // Suffixes appended to the application's package name to form extra keys for a notification's
    // launch Intent; for a package "com.example.game" the id key becomes
    // "com.example.game.intent_extra_psdk_welnofen_id".
    private static final String INTENT_EXTRA_PSDK_WELNOFEN_ID   = ".intent_extra_psdk_welnofen_id";
    private static final String INTENT_EXTRA_PSDK_WELNOFEN_DATA = ".intent_extra_psdk_welnofen_data";

    // Extra names read from an incoming push Intent in handleGCMNotification: the message JSON,
    // optional custom JSON carrying ticker and title, the marker id that decides whether the push
    // is handled here, and its payload.
    private static final String NOTIFICATION_KEY_MESSAGE       = "message";
    private static final String NOTIFICATION_KEY_CUSTOM_DATA   = "customData";
    private static final String NOTIFICATION_KEY_WELNOFEN_ID    = "welnofenId";
    private static final String NOTIFICATION_KEY_WELNOFEN_DATA  = "welnofenData";


    //----- Static Global Variables -----

    private static String                   sNotificationToken;
    // Payload of the last posted push notification. addSDKParams forwards both values to the next
    // launch only when both are non-empty, then clears them, so a payload reaches at most one
    // launch.
    private static String                   sNotificationWelnofenId;
    private static String                   sNotificationWelnofenData;

    // Host game activity, replaced on every onCreate, onActivityResult and onResume call. Almost
    // every method uses it as context and UI thread, so initialize asserts that it is set first.
    private static Activity                 sActivity;
    // The running SDK activity, set through setPropellerSDKActivity; hasLaunched and the social
    // completion callbacks depend on whether it is null.
    private static PropellerSDKActivity     sPropellerSDKActivity;

    // Server environment, chosen once: useSandbox and useDebugServers only set it while it is
    // null, and initialize falls back to PRODUCTION, so a choice made after initialize is ignored
    // with a warning.
    private static PropellerSDKEnvironment  sEnvironment;
    // Single instance created by initialize. It is null until then, which is how initialize
    // detects a repeat call and how the static hooks skip work before initialization.
    private static PropellerSDK             sInstance;


    //----- Member Variables -----

    private String                              mGameId;
    // Credentials and device facts captured in the constructor and copied into every launch Bundle
    // by addSDKParams; mOSVersion reads like "level 21" from the API level, and mPlatform is the
    // device model.
    private String                              mGameSecret;
    // Orientation sent to the SDK activity; it starts as CURRENT_AUTO and changes only through
    // setOrientation.
    private PropellerSDKOrientation             mGameOrientation;
    private String                              mDeviceId;
    private String                              mOSVersion;
    private String                              mPlatform;
    // Pending challenge total. requestChallengeCounts replaces it with the summed server response,
    // and updateUserDetails resets it to 0 when given an empty Bundle.
    private int                                 mChallengeCount;

    // Result Intent of the SDK activity. onActivityResult captures it, and the next onResume
    // consumes it and clears it.
    private Intent                              mResultData;
    // Listener of the most recent launch. Every forwarding method checks it for null, so callbacks
    // that arrive before the first launch are dropped.
    private PropellerSDKListener                mListener;
    // Social capabilities parsed once from the auxData passed to initialize. They gate
    // socialLogin, socialInvite and socialShare and set the host-login launch flag.
    private PropellerSDKSocialProviderManager   mSocialProviderManager;


    //----- Constructor -----

    private  PropellerSDK(String gameId, String gameSecret, PropellerSDKEnvironment environment, String auxData)
    {
        // The environment is dereferenced by the log line below for its analytics id, so it is
        // checked before anything else.
        Assert.assertNotNull("The SDK environment is undefined", environment);

        String onlineSdkUrl  = (String) PropellerSDKDynamicData.ONLINE_SDK_URL.value(sActivity);
        String welnofenApiUrl = (String) PropellerSDKDynamicData.WELNOFEN_API_URL.value(sActivity);
        String tournamentApiUrl = (String) PropellerSDKDynamicData.TOURNAMENT_API_URL.value(sActivity);
        String challengeApiUrl = (String) PropellerSDKDynamicData.CHALLENGE_API_URL.value(sActivity);
        String cdnApiUrl = (String) PropellerSDKDynamicData.CDN_API_URL.value(sActivity);

        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.VERBOSE, "PropellerSDK initializing with params " + gameId + ", " + onlineSdkUrl + ", " + welnofenApiUrl + ", " + tournamentApiUrl + ", " + challengeApiUrl + ", " + cdnApiUrl + ", " + environment.analyticsId());

        // Each endpoint comes from dynamic data for the current activity. A failing junit Assert
        // throws AssertionFailedError, so the constructor aborts and initialize never assigns
        // sInstance.
        Assert.assertTrue("The online SDK server URL is undefined or the format is invalid", isValidUrl(onlineSdkUrl));
        Assert.assertTrue("The Welnofen API server URL is undefined or the format is invalid", isValidUrl(welnofenApiUrl));
        Assert.assertTrue("The Tournament API server URL is undefined or the format is invalid", isValidUrl(tournamentApiUrl));
        Assert.assertTrue("The Challenge API server URL is undefined or the format is invalid", isValidUrl(challengeApiUrl));
        Assert.assertTrue("The CDN API server URL is undefined or the format is invalid", isValidUrl(cdnApiUrl));

        mGameId                  = gameId;
        mGameSecret              = gameSecret;
        mGameOrientation         = PropellerSDKOrientation.CURRENT_AUTO;
        // Device id from PropellerSDKUtil.getUID. It is the input to analytics sampling in
        // shouldSendAnalytics and is sent as DEVICE_ID on every launch.
        mDeviceId                = PropellerSDKUtil.getUID(sActivity);
        mOSVersion               = "level " + Build.VERSION.SDK_INT;
        mPlatform                = Build.MODEL;
        mChallengeCount          = 0;

        // Parsed before analytics and the API client start. Malformed auxData yields an empty
        // manager rather than an exception.
        mSocialProviderManager   = parseSocialProviderManager(auxData);

        // Cooldowns from a previous run are restarted before initWelnofenAPI issues its first
        // dynamic-data request, so that request already runs under them.
        initCooldowns(sActivity);
        // Analytics starts before the API client; both use the activity held in sActivity at
        // construction time.
        initAnalytics(sActivity, gameId, environment.analyticsId());
        initWelnofenAPI(sActivity, gameId, gameSecret);
    }

    private void initAnalytics(Context context, String gameId, String analId)
    {
        // Makes sure a per-install analytics UUID is stored before the first event; addSDKParams
        // later reads the same stored value for each launch.
        initDefaultUserAnalyticsId(context);

        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "PropellerSDK Initialize starting Analytics");
        PropellerSDKAnalytics.init(gameId, analId, "Android", mOSVersion, "3.2", mPlatform);

        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "PropellerSDK sending analytics");
        // The app-run event goes out only when the sampling check for its own factor passes, and
        // sendAnalytics additionally requires a network connection.
        if (shouldSendAppRunAnalytics())
        {
            sendAnalytics("App run", null, null);
        }
    }

    private void initDefaultUserAnalyticsId(Context context)
    {
        String analId = null;

        SharedPreferences userDetails = PropellerSDKStorage.getUserDetailsSharedPreferences(context);
        if (userDetails != null)
        {
            analId = userDetails.getString(PropellerSDKUserDetail.ANALYTICS_ID.value(), null);
        }

        // An existing non-empty id is kept across runs; only a missing or empty value gets a fresh
        // random UUID. commit writes it synchronously, so it is saved before addSDKParams reads
        // it.
        if (TextUtils.isEmpty(analId))
        {
            SharedPreferences.Editor pref = userDetails.edit();
            pref.putString(PropellerSDKUserDetail.ANALYTICS_ID.value(), UUID.randomUUID().toString());
            pref.commit();
        }
    }

    private void initWelnofenAPI(Context context, String gameId, String gameSecret)
    {
        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "PropellerSDK Initialize starting Welnofen API");
        // Runs last in the constructor, with the same game id and secret that addSDKParams later
        // puts into each launch Bundle.
        WelnofenAPI.init(context, gameId, gameSecret);
        WelnofenAPI.instance().requestDynamicData(context);
    }

    // Restarts the tournament-info and dynamic-data cooldowns; these two keys are the only
    // cooldowns carried across runs here.
    private void initCooldowns(Context context)
    {
        // Initialize the cooldowns
        initCooldown(context, PropellerSDKDynamicData.COOLDOWN_SYNC_TOURNAMENT_INFO);
        initCooldown(context, PropellerSDKDynamicData.COOLDOWN_REQUEST_DYNAMIC_DATA);
    }

    private void initCooldown(Context context, PropellerSDKDynamicData key)
    {
        // Re-start any cooldowns that have not expired from previous use of the game
        long cooldownEndDate = PropellerSDKStorage.loadCooldownData(context, key.key());
        long currentDate = System.currentTimeMillis();

        // Restart cooldowns that have not expired
        if (cooldownEndDate > currentDate)
        {
            // Verify that the end date is not further out than the current cooldown duration that may
            // have changed since the app's previous use
            long cooldownEndDateLimit = (Long) key.value(context) * 1000L + currentDate;
            // Example: a stored end at now + 600000 ms with a configured duration of 300 seconds
            // gives a limit of now + 300000 ms, so the end is clamped and the cooldown restarts
            // for 300000 ms. An end already in the past skips the restart entirely.
            if (cooldownEndDate > cooldownEndDateLimit)
            {
                cooldownEndDate = cooldownEndDateLimit;
            }

            // The period is measured in milliseconds from now; a configured duration of 0 seconds
            // clamps it to 0.
            long cooldownPeriod = cooldownEndDate - currentDate;

            PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();
            cooldownManager.start(context, key.key(), cooldownPeriod);
        }
    }


    //----- Static SDK Control Methods -----

    public static void useSandbox()
    {
        // Only the first environment choice sticks. Call this before initialize, because
        // initialize replaces a null environment with PRODUCTION.
        if (sEnvironment != null)
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Attempting to use a Sandbox configuration on an already defined " + sEnvironment.value() + " environment");
        }
        else
        {
            sEnvironment = PropellerSDKEnvironment.SANDBOX;
        }
    }

    @Deprecated
    public static void useTestServers()
    {
        // Logs a warning and forwards to useSandbox, so it follows the same first-choice rule.
        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "useTestServers() is deprecated, please use useSandbox() instead");
        useSandbox();
    }

    private static void useDebugServers(String onlineSdkUrl, String welnofenApiUrl, String tournamentApiUrl, String challengeApiUrl, String cdnApiUrl)
    {
        if (sEnvironment != null)
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Attempting to use a Debug configuration on an already defined " + sEnvironment.value() + " environment");
        }
        else
        {
            // Registers the five endpoints as the DEBUG environment, borrowing the sandbox
            // analytics id; like useSandbox, it has no effect once an environment is set.
            PropellerSDKEnvironment.setDebugEnvironment(onlineSdkUrl, welnofenApiUrl, tournamentApiUrl, challengeApiUrl, cdnApiUrl, PropellerSDKEnvironment.SANDBOX.analyticsId());
            sEnvironment = PropellerSDKEnvironment.DEBUG;
        }
    }

    /**
     * Initialization API Method
     * @param gameId the game ID
     * @param gameSecret the game secret
     */
    public static void initialize(String gameId, String gameSecret)
    {
        // Null auxData makes parseSocialProviderManager return an empty manager, so no social
        // capability is available and launches send HOST_LOGIN "0".
        initialize(gameId, gameSecret, (String) null);
    }

    /**
     * Initialization API Method - builds the auxData for {@link #initialize(String, String, String)}
     * @param gameId the game ID
     * @param gameSecret the game secret
     * @param gameHasLogin true if the game supports native Facebook Login
     * @param gameHasInvite true if the game supports native Facebook Invite
     * @param gameHasShare true if the game supports native Facebook Share
     */
    public static void initialize(String gameId, String gameSecret, boolean gameHasLogin, boolean gameHasInvite, boolean gameHasShare)
    {
        String caps[] = new String[3];
        caps[0] = gameHasLogin  ? "\"login\""  : "null"; // Unsupported capabilities are encoded as JSON null and skipped when parsed
        caps[1] = gameHasInvite ? "\"invite\"" : "null";
        caps[2] = gameHasShare  ? "\"share\""  : "null";
        // Example: login alone gives
        // {"social":[{"provider":"facebook","cap":["login",null,null]}]}, which
        // parseSocialProviderManager reduces to the action set {"login"}.
        initialize(gameId, gameSecret, "{\"social\":[{\"provider\":\"facebook\",\"cap\":[" + TextUtils.join(",", caps) + "]}]}");
    }

    /**
     * Initialization API Method
     * @param gameId the game ID
     * @param gameSecret the game secret
     * @param auxData developer specified text data
     */
    public static void initialize(String gameId, String gameSecret, String auxData)
    {
        // A second call only logs a warning, so the first call's game id, secret, environment and
        // auxData stay in force.
        PropellerSDK instance = instance();
        if (instance != null)
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Attempting to re-initialize the Propeller SDK");
        }
        else
        {
            Assert.assertTrue("The game ID is undefined or the format is invalid",     isValidGameId(gameId));
            Assert.assertTrue("The game secret is undefined or the format is invalid", isValidGameSecret(gameSecret));
            // sActivity comes from onCreate, onActivityResult or onResume, so one of those hooks
            // must run before initialize.
            Assert.assertNotNull("Must call setActivity() first", sActivity);

            if (sEnvironment == null)
            {
                sEnvironment = PropellerSDKEnvironment.PRODUCTION;
            }

            // The instance is published only after the constructor returns. requestUserInfo is
            // posted to the UI thread and does nothing until setNotificationToken has supplied a
            // token.
            sInstance = new PropellerSDK(gameId, gameSecret, sEnvironment, auxData);
            sActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    requestUserInfo();
                }
            });
        }
    }

    /**
     * Provides access to the SDK instance.
     * @return The PropellerSDK instance
     */
    public static PropellerSDK instance()
    {
        return sInstance;
    }

    /**
     * Indicates if the SDK has been launched.
     * @return true if launched, false otherwise
     */
    public static boolean hasLaunched()
    {
        // True while a reference to the SDK activity is held.
        return sPropellerSDKActivity != null;
    }

    /**
     * Validates the supplied game ID.
     * @param gameId the game ID
     * @return true if valid, false otherwise
     */
    private static boolean isValidGameId(String gameId)
    {
        return !TextUtils.isEmpty(gameId);
    }

    /**
     * Validates the supplied game secret.
     * @param gameSecret the game secret
     * @return true if valid, false otherwise
     */
    private static boolean isValidGameSecret(String gameSecret)
    {
        return !TextUtils.isEmpty(gameSecret);
    }

    /**
     * Validates the supplied game orientation.
     * @param gameOrientation the game orientation
     * @return true if valid, false otherwise
     */
    private static boolean isValidGameOrientation(String gameOrientation)
    {
        // setOrientation accepts only strings that PropellerSDKOrientation.findByValue recognises.
        return PropellerSDKOrientation.findByValue(gameOrientation) != null;
    }

    /**
     * Validates the supplied URL.
     * @param sdkUrl the URL to validate
     * @return true if the URL is valid, false otherwise
     */
    private static boolean isValidUrl(String sdkUrl)
    {
        boolean isValid = false;

        // Any non-empty string that java.net.URI can parse passes, including a relative one such
        // as "abc"; only syntax is checked, never reachability.
        if (!TextUtils.isEmpty(sdkUrl))
        {
            try
            {
                new URI(sdkUrl);
                isValid = true;
            }
            catch (URISyntaxException e)
            {
                // The URI does not have the valid format
            }
        }

        return isValid;
    }

    /**
     * Checks if the tournament ID is valid.
     * @param tournamentId the tournament ID
     * @return true if valid, false otherwise
     */
    private static boolean isValidTournamentId(String tournamentId)
    {
        return !TextUtils.isEmpty(tournamentId);
    }

    /**
     * Checks if the match ID is valid.
     * @param matchId the match ID
     * @return true if valid, false otherwise
     */
    private static boolean isValidMatchId(String matchId)
    {
        return !TextUtils.isEmpty(matchId);
    }

    /**
     * Checks if the score is valid.
     * @param score the score
     * @return true if valid, false otherwise
     */
    private static boolean isValidScore(Long score)
    {
        return score != null;
    }

    /**
     * Validates the match result data.
     *
     * @param matchResult the match result bundle object
     *
     * @return true if valid or false otherwise.
     */
    private static boolean isValidMatchResult(Bundle matchResult)
    {
        // All three keys must be present and both ids non-empty. Bundle.getLong returns a
        // primitive that boxes to a non-null Long, so for the score the containsKey test is what
        // decides.
        return  matchResult != null &&
                matchResult.containsKey(PropellerSDKParam.TOURNAMENT_ID.value()) &&
                matchResult.containsKey(PropellerSDKParam.MATCH_ID.value()) &&
                matchResult.containsKey(PropellerSDKParam.SCORE.value()) &&
                isValidTournamentId(matchResult.getString(PropellerSDKParam.TOURNAMENT_ID.value())) &&
                isValidMatchId(matchResult.getString(PropellerSDKParam.MATCH_ID.value())) &&
                isValidScore(matchResult.getLong(PropellerSDKParam.SCORE.value()));
    }


    //----- Static Methods for the Game & Propeller Activity Classes -----

    /**
     * Set the host activity when it is created.
     * @param activity the host activity
     */
    private static void setActivity(Activity activity)
    {
        // Every lifecycle hook calls this, so a null activity fails the assertion there.
        Assert.assertNotNull("The Activity set for the SDK is null", activity);

        sActivity = activity;
    }

    static void setPropellerSDKActivity(PropellerSDKActivity propellerSDKActivity)
    {
        // Package-private so the SDK activity can register itself; hasLaunched and the social
        // completion callbacks read this reference.
        sPropellerSDKActivity = propellerSDKActivity;
    }

    boolean setSocialLoginData(String data)
    {
        boolean isSocialLoginDataStored = false;

        // Stores the raw string only when it parses and has a provider and an email. Storing also
        // passes an empty Bundle to updateUserDetails, which resets mChallengeCount to 0 before
        // saving.
        if (sActivity != null && parseSocialLoginData(data) != null)
        {
            PropellerSDKStorage.storeSocialLoginData(sActivity, data);
            updateUserDetails(new Bundle());

            isSocialLoginDataStored = true;
        }

        return isSocialLoginDataStored;
    }

    // Package-private setter. The new value is broadcast only by broadcastChallengeCount, not
    // here.
    void setChallengeCounts(int count)
    {
        mChallengeCount = count;
    }


    //----- Methods that may be called from the Propeller SDK Launch Flow -----

    /**
     * Provides the ability to restrict the game orientation at times when the screen orientation
     * must not change to an orientation that is not supported by the game.
     * @param orientation the orientation to lock onto
     */
    public void setOrientation(String orientation)
    {
        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "setOrientation to " + orientation);
        // An unknown value fails the assertion and leaves the current orientation unchanged.
        Assert.assertTrue("The gameOrientation format is invalid", isValidGameOrientation(orientation));

        mGameOrientation = PropellerSDKOrientation.findByValue(orientation);
    }


    //----- Methods that may be called from within the Game -----

    public static void setNotificationToken(String notificationToken)
    {
        // The token is kept even before initialize. In that case requestUserInfo returns without a
        // request, and initialize later posts its own requestUserInfo, so an early token is still
        // sent.
        sNotificationToken = notificationToken;

        // Update the server with the new token
        if (sActivity != null)
        {
            sActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    requestUserInfo();
                }
            });
        }
    }

    public int getChallengeCounts()
    {
        return mChallengeCount;
    }

    public Bundle getTournamentInfo()
    {
        Bundle tournamentInfo = null;

        // Reads the cached JSON written by requestTournamentInfo. Returns null when nothing is
        // cached yet or when the cache cannot be parsed.
        String jsonString = PropellerSDKStorage.loadTournamentInfoData(sActivity);
        if (jsonString != null)
        {
            List<Object> info = null;
            try
            {
                JSONArray jsonArray = new JSONArray(jsonString);
                info = (List<Object>) JSONHelper.toList(jsonArray, true);
            }
            catch (JSONException e)
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing tournament info");
                return null;
            }

            // Compares in whole seconds. The first active entry in stored order wins, and later
            // active entries are ignored.
            long second = System.currentTimeMillis() / 1000L;

            for (Object element : info)
            {
                Bundle bundle = (Bundle) element;

                int startDate    = bundle.getInt(WelnofenAPI.DataField.START_DATE.value(), 0);
                int endDate      = bundle.getInt(WelnofenAPI.DataField.END_DATE.value(),   0);
                // Example: at second 1000, an entry with start 900 and end 1100 is active. A
                // missing end date reads as 0, which makes the entry inactive at any time after
                // the epoch.
                boolean isActive = second >= startDate && second <= endDate && startDate <= endDate;

                if (isActive)
                {
                    tournamentInfo = bundle;
                    break;
                }
            }
        }

        return tournamentInfo;
    }

    /**
     * Launches the SDK to the lobby.
     * @param listener the listener for call backs during the SDK's launch and flow
     * @return true if launch was successful, false otherwise
     */
    public boolean launch(PropellerSDKListener listener)
    {
        // The launch event is sampled with its own factor and sent before the launch starts.
        if (shouldSendLaunchAnalytics())
        {
            sendAnalytics("Launch", null, null);
        }

        return launch(PropellerSDKAction.LAUNCH, null, listener);
    }

    /**
     * Launches the SDK into a particular tournament. If the tour ID is invalid the call is ignored.
     * @param tournamentId the tournament ID
     * @param listener the listener for call backs during the SDK's launch and flow
     * @return true if launch was successful, false otherwise
     */
    public boolean launchWithTournament(String tournamentId, PropellerSDKListener listener)
    {
        // Analytics goes out before the id is checked. An empty id still records the event, but
        // the launch is refused and false is returned.
        if (shouldSendLaunchAnalytics())
        {
            sendAnalytics("Launch with tournament", tournamentId, null);
        }

        boolean isLaunched = false;

        if (isValidTournamentId(tournamentId))
        {
            Bundle params = new Bundle();
            params.putString(PropellerSDKParam.TOURNAMENT_ID.value(), tournamentId);
            isLaunched = launch(PropellerSDKAction.TOURNAMENT, params, listener);
        }

        return isLaunched;
    }

    /**
     * Launches the SDK with the match results provided in a Bundle. A result must include
     * the tournament ID, match ID and score.
     *
     * @param matchResult a Bundle with the match result data
     * @param listener the listener for call backs during the SDK's launch and flow
     *
     * @return true if launched with success or false otherwise.
     */
    public boolean launchWithMatchResult(Bundle matchResult, PropellerSDKListener listener)
    {
        // Launch with a standard result
        String tournamentId = matchResult.getString(PropellerSDKParam.TOURNAMENT_ID.value());
        String matchId = matchResult.getString(PropellerSDKParam.MATCH_ID.value());

        // Analytics is sent before validation, so an invalid result Bundle records the event but
        // returns false without launching. A valid Bundle is passed on and gains the parameters
        // added by addSDKParams.
        if (shouldSendLaunchAnalytics())
        {
            sendAnalytics("Launch with result", tournamentId, matchId);
        }

        boolean sdkLaunched = false;

        if (isValidMatchResult(matchResult))
        {
            sdkLaunched = launch(PropellerSDKAction.RESULT, matchResult, listener);
        }

        return sdkLaunched;
    }


    //----- Methods that support the Propeller SDK Launch Flow -----

    public boolean launch(PropellerSDKAction action, Bundle params, PropellerSDKListener listener)
    {
        boolean isLaunched;

        // A null action refuses the launch. Otherwise a missing params Bundle is replaced by an
        // empty one, and a caller's Bundle is modified in place by addSDKParams.
        if (action == null)
        {
            isLaunched = false;
        }
        else
        {
            if (params == null)
            {
                params = new Bundle();
            }

            // Set the state before launching so any 3rd party integrations do not miss various call backs
            mListener = listener;

            addSDKParams(action, params);

            // Every extra key is the package name plus a fixed suffix; onResume reads the result
            // under the same prefix.
            String packageName = sActivity.getApplicationContext().getPackageName();

            Intent intent = new Intent(sActivity, PropellerSDKActivity.class);
            intent.putExtra(packageName + ".intent_extra_psdk_url",                  Uri.parse((String) PropellerSDKDynamicData.ONLINE_SDK_URL.value(sActivity)));
            intent.putExtra(packageName + ".intent_extra_psdk_params",               params);
            // The action travels as its ordinal, so reordering the PropellerSDKAction constants
            // changes the number sent.
            intent.putExtra(packageName + ".intent_extra_psdk_launch_action",        action.ordinal());
            // Falls back to CURRENT_AUTO when the orientation is null.
            intent.putExtra(packageName + ".intent_extra_psdk_orientation",          (mGameOrientation == null ? PropellerSDKOrientation.CURRENT_AUTO.value() : mGameOrientation.value()));
            intent.putExtra(packageName + ".intent_extra_psdk_volume_control_stream", sActivity.getVolumeControlStream());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // 123456 is the request code that onActivityResult checks; changing one without the
            // other drops every result.
            sActivity.startActivityForResult(intent, 123456);
            // Together with FLAG_ACTIVITY_NO_ANIMATION, this switches off the opening transition.
            // The method returns true once the activity is started, whatever the SDK activity
            // later reports.
            sActivity.overridePendingTransition(0, 0);
            isLaunched = true;

            if (PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.MEMORY))
            {
                PropellerSDKUtil.dumpMemoryInfo(true);
            }
        }

        return isLaunched;
    }

    private void addSDKParams(PropellerSDKAction action, Bundle params)
    {
        // LAUNCHER_VERSION "3.2" matches the version string given to PropellerSDKAnalytics.init;
        // both are fixed literals here.
        params.putString(PropellerSDKParam.LAUNCHER_VERSION.value(),   "3.2");
        params.putString(PropellerSDKParam.BUILD_NUMBER.value(),       "101");

        params.putString(PropellerSDKParam.SDK_ACTION.value(),         action.value());
        params.putString(PropellerSDKParam.GAME_ID.value(),            mGameId);
        params.putString(PropellerSDKParam.GAME_SECRET.value(),        mGameSecret);
        params.putString(PropellerSDKParam.DEVICE_ID.value(),          mDeviceId);
        params.putString(PropellerSDKParam.OS_TYPE.value(),            "Android");
        params.putString(PropellerSDKParam.OS_VERSION.value(),         mOSVersion);
        params.putString(PropellerSDKParam.PLATFORM_VERSION.value(),   mPlatform);

        // The "gcms" provider and the token are added only after setNotificationToken has supplied
        // a non-null token.
        if (sNotificationToken != null)
        {
            params.putString(PropellerSDKParam.NOTIFICATION_PROVIDER.value(), "gcms");
            params.putString(PropellerSDKParam.NOTIFICATION_TOKEN.value(), sNotificationToken);
        }

        // Both parts must be non-empty. Each is URL-encoded as UTF-8, so a space becomes "+" and
        // "&" becomes "%26".
        if (!TextUtils.isEmpty(sNotificationWelnofenId) && !TextUtils.isEmpty(sNotificationWelnofenData))
        {
            try
            {
                String notificationId = URLEncoder.encode(sNotificationWelnofenId, "UTF-8");
                String notificationData = URLEncoder.encode(sNotificationWelnofenData, "UTF-8");

                params.putString(PropellerSDKParam.NOTIFICATION_ID.value(), notificationId);
                params.putString(PropellerSDKParam.NOTIFICATION_DATA.value(), notificationData);
            }
            catch (UnsupportedEncodingException e)
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem adding the notification payload parameters");
            }

            // Make certain that the notification data can only be used once
            sNotificationWelnofenId   = null;
            sNotificationWelnofenData = null;
        }

        final Resources resources = sActivity.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Width and height in pixels and the density factor are sent as strings, for example
        // "1080", "1920" and "3.0"; the pixel values follow the current orientation.
        params.putString(PropellerSDKParam.SCREEN_DIMENSION_1.value(), Integer.toString(metrics.widthPixels));
        params.putString(PropellerSDKParam.SCREEN_DIMENSION_2.value(), Integer.toString(metrics.heightPixels));
        params.putString(PropellerSDKParam.SCREEN_DENSITY.value(), Float.toString(metrics.density));

        if (PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.DEFAULT))
        {
            params.putString(PropellerSDKParam.DEVELOPMENT.value(), "1");
        }

        // HOST_LOGIN is "1" only when auxData declared the login capability, the same check that
        // socialLogin uses.
        String haveHostLogin = mSocialProviderManager.hasCapabilities(new String[] { PropellerSDKSocialAction.LOGIN.value() }) ? "1" : "0";
        params.putString(PropellerSDKParam.HOST_LOGIN.value(), haveHostLogin);

        String userStartDate = null;
        SharedPreferences sharedPreferences = PropellerSDKStorage.getUserDetailsSharedPreferences(sActivity);
        if (sharedPreferences != null)
        {
            userStartDate = sharedPreferences.getString(PropellerSDKUserDetail.START_DATE.value(), null);
        }

        // USER_PRESENT is "1" once a start date has been saved in the user details by
        // updateUserDetails.
        String userPresent = TextUtils.isEmpty(userStartDate) ? "0" : "1";
        params.putString(PropellerSDKParam.USER_PRESENT.value(), userPresent);

        // This is the UUID created by initDefaultUserAnalyticsId.
        String analyticsId = sharedPreferences.getString(PropellerSDKUserDetail.ANALYTICS_ID.value(), null);
        params.putString(PropellerSDKParam.ANALYTICS_ID.value(), analyticsId);
    }


    //----- Internal Platform Support Methods -----

    /**
     * Request and synchronize the number of challenges that are currently pending
     * that the player can respond to.
     */
    public void syncChallengeCounts()
    {
        // Without a network connection nothing happens and no broadcast is sent. With one, the
        // request runs on the UI thread for tournament id "0". If no request is issued, the
        // current count is broadcast at once, so listeners still receive a value.
        if (PropellerSDKUtil.hasNetworkConnection(sActivity))
        {
            sActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    List<String> tournamentIds = new ArrayList<String>();
                    tournamentIds.add("0");
                    if (!requestChallengeCounts(tournamentIds))
                    {
                        broadcastChallengeCount();
                    }
                }
            });
        }
    }

    /**
     * Request and synchronize the tournament info.
     */
    public void syncTournamentInfo()
    {
        // Same pattern as syncChallengeCounts: if no request is issued, the cached info is
        // broadcast at once, with no extras when nothing active is cached.
        if (PropellerSDKUtil.hasNetworkConnection(sActivity))
        {
            sActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (!requestTournamentInfo())
                    {
                        broadcastTournamentInfo(getTournamentInfo());
                    }
                }
            });
        }
    }

    private boolean hasSocialActionFailed(String jsonData)
    {
        boolean hasFailed = false;

        // Empty data counts as success. Data that is not a JSON object counts as failure, and so
        // does an object with a "failed" key, whatever its value.
        if (!TextUtils.isEmpty(jsonData))
        {
            try
            {
                JSONObject json = new JSONObject(jsonData);
                hasFailed = json.has("failed");
            }
            catch (JSONException e)
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem validating social action failure: " + jsonData);

                hasFailed = true;
            }
        }

        return hasFailed;
    }


    //----- PropellerSDKListener Call Backs -----

    public boolean sdkSocialLoginCompleted(String jsonData)
    {
        boolean isComplete = true;

        // A failed action skips storage; otherwise the login data must be stored for the result to
        // stay true.
        if (hasSocialActionFailed(jsonData))
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Social login failed: " + jsonData);

            isComplete = false;
        }
        else
        {
            if (!setSocialLoginData(jsonData))
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unable to store the social login data: " + jsonData);

                isComplete = false;
            }
        }

        // Pass to the SDK activity, which decides whether to reload
        if (sPropellerSDKActivity != null)
        {
            // The SDK activity receives the local outcome, and its return value becomes the
            // result.
            isComplete = sPropellerSDKActivity.sdkSocialLoginCompleted(isComplete);
        }

        return isComplete;
    }

    public boolean sdkSocialInviteCompleted()
    {
        // Both completion methods report false when no SDK activity is running.
        return sPropellerSDKActivity == null ? false : sPropellerSDKActivity.sdkSocialInviteCompleted();
    }

    public boolean sdkSocialShareCompleted()
    {
        return sPropellerSDKActivity == null ? false : sPropellerSDKActivity.sdkSocialShareCompleted();
    }


    //----- Activity Call Backs -----

    public static void onCreate(Activity activity)
    {
        // Called from the host's onCreate; it does not initialize the SDK, so initialize must
        // still be called afterwards.
        setActivity(activity);

        PropellerSDKUtil.clearNotifications(activity);
        PropellerSDKUtil.logSDKVersion(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        setActivity(activity);

        PropellerSDK instance = PropellerSDK.instance();
        // Only non-cancelled results for request 123456 are kept. A cancelled result, or any
        // result before initialize, is ignored, and a missing Intent is reported as a failure at
        // once.
        if (instance != null && requestCode == 123456 && resultCode != Activity.RESULT_CANCELED)
        {
            if (data == null)
            {
                instance.reportSdkFailed(activity, "Missing or undefined expected Intent");
            }
            else
            {
                // Store the Intent so that the response flow can be completed in the resume call back
                instance.mResultData = data;
            }
        }
    }

    public static void onResume(Activity activity)
    {
        setActivity(activity);

        PropellerSDK instance = PropellerSDK.instance();
        // The stored Intent is cleared before handling, so a later onResume cannot process it
        // twice.
        if (instance != null && instance.mResultData != null)
        {
            Intent resultData = instance.mResultData;
            instance.mResultData = null;

            String intentKey = activity.getApplicationContext().getPackageName() + ".intent_extra_psdk_result";
            // The result is read as a Parcelable under the package-prefixed key. A missing result
            // or a missing state is reported through reportSdkFailed, and states other than
            // SUCCESS and FAILED fall through with no handling.
            PropellerSDKResult result = resultData.getParcelableExtra(intentKey);
            if (result == null)
            {
                instance.reportSdkFailed(activity, "Missing or undefined Intent extra " + intentKey);
            }
            else
            {
                PropellerSDKResult.State resultState = result.getState();
                if (resultState == null)
                {
                    instance.reportSdkFailed(activity, "Result state is not set");
                }
                else
                {
                    switch (resultState)
                    {
                        case SUCCESS:
                            instance.handleActivityResultSuccess(activity, result);
                            break;

                        case FAILED:
                            instance.handleActivityResultFailed(activity, result);
                            break;
                    }

                    if (PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.MEMORY))
                    {
                        PropellerSDKUtil.dumpMemoryInfo(true);
                    }
                }
            }
        }
    }

    public static boolean handleGCMNotification(Context context, Intent notificationData, Intent launchIntent, int smallIconResId, Bitmap largeIcon)
    {
        boolean isHandled;

        // Null arguments are rejected. The marker id then decides: an absent id means not handled,
        // and a value other than the fixed literal "faddface" is logged and not handled.
        if (context == null || notificationData == null)
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Notification message handler arguments are missing or invalid");

            isHandled = false;
        }
        else
        {
            String welnofenId = notificationData.getStringExtra(NOTIFICATION_KEY_WELNOFEN_ID);
            if (welnofenId == null) /*Welnofen ID is missing from the notification*/
            {
                isHandled = false;
            }
            else if (!welnofenId.equals("faddface")) /*Not a Welnofen notification*/
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Notification ID is missing or invalid");

                isHandled = false;
            }
            else if (PropellerSDKUtil.isApplicationRunning(context, true)) /*We are not interested in posting messages for this game*/
            {
                // While the application is running, the push is consumed without posting; its
                // extras are logged only in push-debug mode.
                if (PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.PUSH_NOTIFICATIONS))
                {
                    String debugString = "Push Notification: ";

                    debugString += notificationData.getExtras().toString();

                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, debugString);
                }

                isHandled = true;   /*As far as we are concerned, the processing of this is complete*/
            }
            else    /*We are interested in posting a message for this game*/
            {
                // The id and payload are saved before the message is validated, so they reach the
                // next launch even when posting fails.
                String welnofenData = notificationData.getStringExtra(NOTIFICATION_KEY_WELNOFEN_DATA);

                // Grab this extra data available via the launch flow
                sNotificationWelnofenId = welnofenId;
                sNotificationWelnofenData = welnofenData;

                String rawMessage = notificationData.getStringExtra(NOTIFICATION_KEY_MESSAGE);
                if (TextUtils.isEmpty(rawMessage))
                {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Notification message content is missing or invalid");

                    isHandled = false;
                }
                else
                {
                    JSONObject message;
                    try
                    {
                        // A message that is not JSON makes the method return false immediately,
                        // without posting.
                        message = new JSONObject(rawMessage);
                    }
                    catch (JSONException e)
                    {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing the notification message");

                        return false;
                    }

                    String ticker       = null;
                    String contentTitle = null;
                    // The alert text becomes the notification body, and a missing badge gives 0.
                    String contentText  = message.optString("alert", null);
                    int badgeNumber     = message.optInt("badge", 0);

                    String rawCustomData = notificationData.getStringExtra(NOTIFICATION_KEY_CUSTOM_DATA);
                    // Custom data may supply the ticker and title. If it is present but
                    // unparsable, the method returns false without posting.
                    if (!TextUtils.isEmpty(rawCustomData))
                    {
                        JSONObject customData;
                        try
                        {
                            customData = new JSONObject(rawCustomData);
                        }
                        catch (JSONException e)
                        {
                            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing the notification custom data");

                            return false;
                        }

                        ticker       = customData.optString("ticker", ticker);
                        contentTitle = customData.optString("title", contentTitle);
                    }

                    // The ticker defaults to the alert text.
                    if (ticker == null)       ticker = contentText;

                    // Default to showing the app name
                    if (contentTitle == null)
                    {
                        // If the application label cannot be looked up, the failure is logged and
                        // the title stays null.
                        try
                        {
                            PackageManager packageManager = context.getPackageManager();
                            contentTitle = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem retrieving application name for the notification");
                        }
                    }

                    // Add extra details to the Intent that can be retrieved when the game is launched
                    if (launchIntent != null)
                    {
                        Bundle extras = launchIntent.getExtras();
                        if (extras == null)
                        {
                            extras = new Bundle();
                            launchIntent.putExtras(extras);
                        }

                        // Keys are the package name plus the INTENT_EXTRA suffixes; the data key
                        // is written only when the payload is non-empty.
                        String packageName = context.getPackageName();
                        extras.putString(packageName + INTENT_EXTRA_PSDK_WELNOFEN_ID,   welnofenId);

                        if (!TextUtils.isEmpty(welnofenData))
                        {
                            extras.putString(packageName + INTENT_EXTRA_PSDK_WELNOFEN_DATA, welnofenData);
                        }

                        // FLAG_ACTIVITY_NEW_TASK lets the launch Intent start an activity from
                        // outside an activity context.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // The result is whether PropellerSDKUtil.postNotification reports success; a
                    // null launchIntent is passed through unchanged.
                    if (!PropellerSDKUtil.postNotification(context, launchIntent, smallIconResId, ticker, largeIcon, contentTitle, contentText, badgeNumber))
                    {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Problem posting the notification message");

                        isHandled = false;
                    }
                    else
                    {
                        isHandled = true;
                    }
                }
            }
        }

        return isHandled;
    }

    /**
     * Remote notifications are not handled by the SDK.
     *
     * @param data the remote notification data
     * @param newLaunch whether this is a new launch
     *
     * @return always false
     */
    public static boolean handleRemoteNotification(Bundle data, boolean newLaunch)
    {
        // Ignores both arguments.
        return false;
    }


    //----- Methods that support SDK Initialization -----

    /**
     * Parses SDK Initialization JSON data and stores the details into a social provider manager.
     *
     * @param data auxiliary data provided to the SDK in the form of:
     * { "social" : [ { "provider" => "facebook", "cap" : [ "login", "invite", "share" ] }, ... ] }
     *
     * @return a social provider manager
     */
    private static PropellerSDKSocialProviderManager parseSocialProviderManager(String data)
    {
        PropellerSDKSocialProviderManager socialProviderManager = new PropellerSDKSocialProviderManager();

        // Empty or null data yields an empty manager. A JSON error stops parsing at that point,
        // and providers added before it remain.
        if (!TextUtils.isEmpty(data))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(data);

                if (!jsonObject.isNull("social"))
                {
                    JSONArray socialProviders = jsonObject.getJSONArray("social");
                    int count = socialProviders.length();

                    for (int i = 0; i < count; i++)
                    {
                        JSONObject jsonProvider = socialProviders.getJSONObject(i);

                        // Parse the provider name, null if it is not provided
                        String providerName = jsonProvider.isNull("provider")
                            ? null
                            : jsonProvider.getString("provider");

                        // Parse the capabilities array
                        JSONArray capabilities = jsonProvider.isNull("cap")
                            ? new JSONArray()
                            : jsonProvider.getJSONArray("cap");

                        // Duplicate action names collapse in the Set, and null entries such as
                        // those built by initialize's capability flags are skipped;
                        // ["login",null,"login"] gives {"login"}.
                        Set<String> actions = new HashSet<String>();
                        int actionCount = capabilities.length();
                        for (int j = 0; j < actionCount; j++)
                        {
                            // Parse the action name, skipping it if it is not provided
                            String actionName = capabilities.isNull(j) ? null : capabilities.getString(j);
                            if (actionName != null)
                            {
                                actions.add(actionName);
                            }
                        }

                        socialProviderManager.add(providerName, actions);
                    }
                }
            }
            catch (JSONException e)
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing social provider data");
            }
        }

        return socialProviderManager;
    }

    static JSONObject parseSocialLoginData(String data)
    {
        JSONObject json = null;

        if (TextUtils.isEmpty(data))
        {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Social login data is undefined");
        }
        else
        {
            try
            {
                json = new JSONObject(data);

                // Both "provider" and "email" must exist and must not be JSON null, otherwise null
                // is returned; {"provider":"facebook"} fails on "email".
                String required[] = { "provider", "email" };
                for (String key : required)
                {
                    if (json.isNull(key))
                    {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Missing expected required parameter " + key);

                        json = null;
                        break;
                    }
                }
            }
            catch (JSONException e)
            {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Problem validating the social login data");

                json = null;
            }
        }

        return json;
    }

    boolean updateUserDetails(Bundle userDetails)
    {
        boolean isStored = false;

        if (userDetails != null)
        {
            // Parse the date into ISO (YYYY-MM-DD HH:MM:SS) format
            String userStartDate = userDetails.getString(PropellerSDKUserDetail.START_DATE.value());
            // The formatter uses the device's default time zone, so "0" becomes "1970-01-01
            // 00:00:00" under UTC. Non-digit values are stored unchanged. Digits-only values too
            // large for a long throw NumberFormatException, are logged and also stay unchanged.
            if (!TextUtils.isEmpty(userStartDate) && TextUtils.isDigitsOnly(userStartDate))
            {
                try
                {
                    long userStartDateValue = Long.parseLong(userStartDate);
                    Date date = new Date(userStartDateValue);
                    userDetails.putString(PropellerSDKUserDetail.START_DATE.value(), DATETIME_FORMAT.format(date));
                }
                catch(NumberFormatException e)
                {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing the user start date user detail");
                }
            }

            if (userDetails.isEmpty())
            {
                // Reset the count if the user is no longer logged in
                mChallengeCount = 0;
            }

            // Stores the Bundle with the converted date and returns the storage result; null input
            // returns false without storing.
            isStored = PropellerSDKStorage.storeUserDetails(sActivity, userDetails);
        }

        return isStored;
    }


    //----- API Methods for the PropellerSDKListener object -----

    boolean socialLogin(Context context, boolean requestPermissions)
    {
        boolean isComplete = false;

        // Forwards only when auxData declared login and a launch has set a listener; otherwise
        // returns false.
        if (mSocialProviderManager.hasCapabilities(new String[] { PropellerSDKSocialAction.LOGIN.value() }) && mListener != null)
        {
            isComplete = mListener.sdkSocialLogin(context, requestPermissions);
        }

        return isComplete;
    }

    boolean socialInvite(Context context, String title, String shortTitle, String message, String imageURL)
    {
        boolean isComplete = false;

        // Same gating as socialLogin, with the invite capability.
        if (mSocialProviderManager.hasCapabilities(new String[] { PropellerSDKSocialAction.INVITE.value() }) && mListener != null)
        {
            isComplete = mListener.sdkSocialInvite(context, title, shortTitle, message, imageURL);
        }

        return isComplete;
    }

    boolean socialShare(Context context, String title, String shortTitle, String message, String imageURL)
    {
        boolean isComplete = false;

        // Same gating as socialLogin, with the share capability.
        if (mSocialProviderManager.hasCapabilities(new String[] { PropellerSDKSocialAction.SHARE.value() }) && mListener != null)
        {
            isComplete = mListener.sdkSocialShare(context, title, shortTitle, message, imageURL);
        }

        return isComplete;
    }

    // These lifecycle events from the SDK activity go to the listener of the most recent launch
    // and are dropped when none is set.
    void sdkOnCreate(Context context, Bundle savedInstanceState)
    {
        if (mListener != null) mListener.sdkOnCreate(context, savedInstanceState);
    }

    void sdkOnRestart(Context context)
    {
        if (mListener != null) mListener.sdkOnRestart(context);
    }

    void sdkOnStart(Context context)
    {
        if (mListener != null) mListener.sdkOnStart(context);
    }

    void sdkOnRestoreInstanceState(Context context, Bundle savedInstanceState)
    {
        if (mListener != null) mListener.sdkOnRestoreInstanceState(context, savedInstanceState);
    }

    void sdkOnActivityResult(Context context, int requestCode, int resultCode, Intent data)
    {
        if (mListener != null) mListener.sdkOnActivityResult(context, requestCode, resultCode, data);
    }

    void sdkOnResume(Context context)
    {
        if (mListener != null) mListener.sdkOnResume(context);
    }

    void sdkOnPause(Context context)
    {
        if (mListener != null) mListener.sdkOnPause(context);
    }

    void sdkOnSaveInstanceState(Context context, Bundle outState)
    {
        if (mListener != null) mListener.sdkOnSaveInstanceState(context, outState);
    }

    void sdkOnStop(Context context)
    {
        if (mListener != null) mListener.sdkOnStop(context);
    }

    void sdkOnDestroy(Context context)
    {
        if (mListener != null) mListener.sdkOnDestroy(context);
    }

    void sdkOnBackPressed(Context context)
    {
        // A back press is treated as an exit: the listener gets sdkCompletedWithExit and no
        // separate back-press event.
        handleSdkCompletedWithExit(context);
    }


    //----- Internal Call Back Handlers -----

    static PropellerSDKEnvironment getEnvironment()
    {
        // Package-private accessor; null until an environment is chosen or initialize runs.
        return sEnvironment;
    }

    /**
     * Retrieves and validates the action data that is passed to the SDK via the result expected
     * from the PSDK Web Service.
     * @param context the native context
     * @param data the result data information bundle
     * @return the action and null if a problem occurs
     */
    private PropellerSDKAction getResultAction(Context context, Bundle data)
    {
        PropellerSDKAction   action;

        // Each missing piece reports a failure and returns null, so callers need only check for
        // null. On success the action key is removed from the Bundle, so listeners receive only
        // the result fields.
        if (data == null || data.isEmpty())
        {
            action = null;
            reportSdkFailed(context, "Missing expected result data");
        }
        else
        {
            String resultDataType = PropellerSDKParam.SDK_ACTION.value();
            String typeData = data.getString(resultDataType);
            if (TextUtils.isEmpty(typeData))
            {
                action = null;
                reportSdkFailed(context, "Missing expected result data type " + resultDataType);
            }
            else
            {
                action = PropellerSDKAction.findByValue(typeData);
                if (action == null)
                {
                    action = null;
                    reportSdkFailed(context, "Invalid or unhandled result data action");
                }
                else
                {
                    data.remove(resultDataType);
                }
            }
        }

        return action;
    }

    private void handleActivityResultSuccess(Context context, PropellerSDKResult result)
    {
        Bundle data = result.getData();

        PropellerSDKAction action = getResultAction(context, data);
        if (action != null)
        {
            // LOGOUT and DISMISS both end as an exit. RESPOND passes the Bundle, already stripped
            // of its action key, as the match result. Any other action is reported as a failure.
            switch (action)
            {
                case LOGOUT:
                case DISMISS:
                    handleSdkCompletedWithExit(context);
                    break;

                case RESPOND:
                    handleSdkCompletedWithMatch(context, data);
                    break;

                default:
                    reportSdkFailed(context, "Invalid or unhandled success result (" + action.name() + ")");
                    break;
            }
        }
    }

    private void handleActivityResultFailed(Context context, PropellerSDKResult result)
    {
        Bundle data = result.getData();
        String message = result.getMessage();

        // A failure without data goes straight to the listener with the result's message; a
        // failure with data must carry the FAILED action.
        if (data == null)
        {
            handleSdkFailed(context, message, data);
        }
        else
        {
            PropellerSDKAction action = getResultAction(context, data);
            if (action != null)
            {
                switch (action)
                {
                    case FAILED:
                        handleSdkFailed(context, message, data);
                        break;

                    default:
                        reportSdkFailed(context, "Invalid or unhandled failed result (" + action.name() + ")");
                        break;
                }
            }
        }
    }

    private void handleSdkCompletedWithExit(Context context)
    {
        if (mListener != null) mListener.sdkCompletedWithExit();
    }

    private void handleSdkCompletedWithMatch(Context context, Bundle data)
    {
        if (data == null)
        {
            reportSdkFailed(context, "Missing expected match result");
        }
        else
        {
            if (mListener != null)
                mListener.sdkCompletedWithMatch(data);
        }
    }

    private void handleSdkFailed(Context context, String message, Bundle data)
    {
        // The listener is notified first; in default debug mode an alert with the same message is
        // also shown.
        if (mListener != null) mListener.sdkFailed(message, data);

        if (PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.DEFAULT))
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setTitle("Propeller SDK Failure");
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(android.R.string.ok, null);
            alertDialog.setCancelable(true);
            alertDialog.create().show();
        }
    }

    private void reportSdkFailed(Context context, String message)
    {
        // Always log the failure and report it to the game
        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.ERROR, message, 1);
        // The listener receives the formatted log string rather than the raw message, and data is
        // always null.
        handleSdkFailed(context, PropellerSDKUtil.getLogString(message, 1), null);
    }

    private boolean requestChallengeCounts(List<String> tournamentIds)
    {
        WelnofenAPI.RequestCallback callback = new WelnofenAPI.RequestCallback(false)
        {
            public void onCompleted(Map<String, Object> results)
            {
                super.onCompleted(results);

                // Example: results [{count:2},{count:3}] reset the total to 0 and sum it to 5,
                // which is then broadcast.
                List<Object> botCounts = (List<Object>) results.get(WelnofenAPI.DataField.RESULT.value());

                Iterator<Object> iterator = botCounts.iterator();
                mChallengeCount = 0;                                // Reset the local counter before summing the counts from the server response
                while(iterator.hasNext())
                {
                    Map<String, Object> botCount = (Map<String, Object>) iterator.next();

                    int count = (Integer) botCount.get(WelnofenAPI.DataField.COUNT.value());
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.INFO, "retrieveChallengeCount of " + count);

                    mChallengeCount += count;
                }

                broadcastChallengeCount();
            }
        };

        Map<String, Object> context = new HashMap<String, Object>();
        context.put("isTurn", true);
        context.put("open", true);

        // The return value tells syncChallengeCounts whether a request was issued; if not, it
        // broadcasts the current count itself.
        return WelnofenAPI.instance().requestChallengeCounts(sActivity, tournamentIds, context, callback);
    }

    private boolean requestTournamentInfo()
    {
        WelnofenAPI.RequestCallback callback = new WelnofenAPI.RequestCallback(true)
        {
            @SuppressWarnings("unchecked")
            public void onCompleted(Bundle data)
            {
                super.onCompleted(data);
                // Missing or empty data only logs a warning; the cache is not written and nothing
                // is broadcast.
                if (data == null || data.isEmpty())
                {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Missing tournament info request result");
                }
                else
                {
                    ArrayList<Bundle> parcelableResults = data.getParcelableArrayList(WelnofenAPI.DataField.RESULT.value());
                    if (parcelableResults == null)
                    {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Missing tournament info result");
                    }
                    else
                    {
                        List<Object> results = new ArrayList<Object>();

                        String deviceCountryCode = Locale.getDefault().getCountry();

                        SharedPreferences sharedPreferences = PropellerSDKStorage.getUserDetailsSharedPreferences(sActivity);
                        if (sharedPreferences != null)
                        {
                            // A stored user country, when present, overrides the locale's country.
                            deviceCountryCode = sharedPreferences.getString(PropellerSDKUserDetail.COUNTRY.value(), deviceCountryCode);
                        }

                        for (Bundle parcelableResult : parcelableResults)
                        {
                            String key = WelnofenAPI.DataField.COUNTRIES.value();
                            List<PrimitiveParcelable> parcelableList = parcelableResult.getParcelableArrayList(key);
                            // Entries without a countries list are skipped, and an entry is kept
                            // only if the list contains the country exactly; "CA" keeps an entry
                            // listing ["US","CA"] and drops one listing ["US"].
                            if (parcelableList == null || parcelableList.isEmpty())
                            {
                                continue;
                            }

                            boolean isIncluded = false;
                            for(PrimitiveParcelable p : parcelableList)
                            {
                                if (deviceCountryCode.equals(p.value()))
                                {
                                    isIncluded = true;
                                    break;
                                }
                            }

                            if (isIncluded)
                            {
                                // Copies only known fields, under the fixed names name,
                                // campaignName, sponsorName, startDate, endDate and logo. Dates
                                // arrive as strings and are parsed to long; an unparsable date is
                                // logged and omitted, while the rest of the entry is kept.
                                Bundle result = new Bundle();

                                key = WelnofenAPI.DataField.NAME.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    result.putString("name", parcelableResult.getString(key));
                                }

                                key = WelnofenAPI.DataField.CAMPAIGN_NAME.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    result.putString("campaignName", parcelableResult.getString(key));
                                }

                                key = WelnofenAPI.DataField.SPONSOR_NAME.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    result.putString("sponsorName", parcelableResult.getString(key));
                                }

                                key = WelnofenAPI.DataField.START_DATE.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    try
                                    {
                                        long milliseconds = Long.parseLong(parcelableResult.getString(key));
                                        result.putLong("startDate", milliseconds);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing start date");
                                    }
                                }

                                key = WelnofenAPI.DataField.END_DATE.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    try
                                    {
                                        long milliseconds = Long.parseLong(parcelableResult.getString(key));
                                        result.putLong("endDate", milliseconds);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing end date");
                                    }
                                }

                                key = WelnofenAPI.DataField.SDK_LOGO.value();
                                if (parcelableResult.containsKey(key))
                                {
                                    result.putString("logo", parcelableResult.getString(key));
                                }

                                results.add(result);
                            }
                        }

                        JSONArray jsonArray;
                        try
{
                            jsonArray = JSONHelper.toJSONArray(results);// Convert all the data into the valid format required by the Propeller SDK
                        }
                        catch (JSONException e)
                        {
                            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem encoding the tournament info");
                            return; // Bail on the request since the data was corrupt
                        }

                        // The filtered list, even an empty one, is written to storage before
                        // getTournamentInfo reads it back to pick the active entry.
                        PropellerSDKStorage.storeTournamentInfoData(sActivity, jsonArray.toString());

                        // Notify any interested listener
                        broadcastTournamentInfo(getTournamentInfo());
                    }
                }
            }
        };
        // False when WelnofenAPI does not issue the request, in which case syncTournamentInfo
        // broadcasts the cached info instead.
        return WelnofenAPI.instance().requestTournamentInfo(sActivity, callback);
    }

    private static boolean requestUserInfo()
    {
        boolean isReady;

        // The SDK must be initialized and a notification token set to update the backend
        if (sActivity == null || sInstance == null || sNotificationToken == null)
        {
            isReady = false;
        }
        else
        {
            // Sends the current device id together with the token; the callers posted to the UI
            // thread do not use the return value.
            String uid = PropellerSDKUtil.getUID(sActivity);
            isReady = WelnofenAPI.instance().requestUserInfo(sActivity, uid, sNotificationToken);
        }

        return isReady;
    }

    private void broadcastChallengeCount()
    {
        // Local broadcast with action "PropellerSDKChallengeCountChanged" and an int extra
        // "count"; only receivers registered with LocalBroadcastManager in this process get it.
        Intent intent = new Intent("PropellerSDKChallengeCountChanged");
        intent.putExtra("count", mChallengeCount);
        LocalBroadcastManager.getInstance(sActivity).sendBroadcast(intent);
    }

    private void broadcastTournamentInfo(Bundle data)
    {
        // Action "PropellerSDKTournamentInfo". The active tournament's fields become extras, and
        // null data sends the action with no extras.
        Intent intent = new Intent("PropellerSDKTournamentInfo");
        if (data != null) intent.putExtras(data);
        LocalBroadcastManager.getInstance(sActivity).sendBroadcast(intent);
    }

    private boolean shouldSendAppRunAnalytics()
    {
        return shouldSendAnalytics(PropellerSDKDynamicData.ANALYTICS_SAMPLE_FACTOR_APP_RUN);
    }

    private boolean shouldSendLaunchAnalytics()
    {
        return shouldSendAnalytics(PropellerSDKDynamicData.ANALYTICS_SAMPLE_FACTOR_LAUNCH);
    }

    private boolean shouldSendAnalytics(PropellerSDKDynamicData key)
    {
        // The app-run and launch checks both pass the device id and a factor from dynamic data to
        // PropellerSDKUtil.shouldSample.
        return PropellerSDKUtil.shouldSample(mDeviceId, (Long) key.value(sActivity));
    }

    private void sendAnalytics(final String event, final String tournamentId, final String matchId)
    {
        // Events are dropped without a network connection, not queued; the send itself runs on the
        // UI thread.
        if (PropellerSDKUtil.hasNetworkConnection(sActivity))
        {
            sActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    PropellerSDKAnalytics.instance().send(sActivity, event, tournamentId, matchId);
                }
            });
        }
    }

}
