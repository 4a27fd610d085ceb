/*
 * Sends event hits to an analytics collection endpoint as form posts. init creates one shared
 * instance holding game, OS and launcher details, and instance() returns it, or null until init
 * has run. The public send overloads fill in defaults and pass everything to one private send.
 * That method adds user details read from shared preferences and posts asynchronously, only
 * logging the outcome.
 */
package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;

public class PropellerSDKAnalytics {

    /**
     * DEBUG is built with only Mode.NONE, whose mask is 0, so isEnabled is false here and the
     * second, non-debug address is chosen; this is fixed when the class loads.
     */
    private static final String ANALYTICS_SERVER_URL = PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.ANALYTICS) ?
            "http://analyticsdebug.example/collect" : "http://www.google-analytics.com/collect";

    private static PropellerSDKAnalytics sInstance = null;

    private String mAnalID;
    private String mGameID;
    private String mOS;
    private String mOSVersion;
    private String mLauncherVersion;
    private String mPlatform;
    /**
     * Gate for send; the constructor sets it to false, and while it is false every send returns
     * without posting.
     */
    private boolean mSendAnalytics;

    private PropellerSDKAnalytics(String propellerGameID, String analyticsID,
                                  String os, String osVersion, String launcherVersion, String platform) {
        mGameID = propellerGameID;
        mAnalID = analyticsID;
        mOS = os;
        mOSVersion = osVersion;
        mLauncherVersion = launcherVersion;
        mPlatform = platform;
        mSendAnalytics = false;
    }

    /**
     * Only the first call creates the instance; later calls keep the first values and ignore their
     * arguments.
     */
    public static void init(String propellerGameID, String analyticsID,
                            String os, String osVersion, String launcherVersion, String platform) {
        if (sInstance == null) {
            sInstance = new PropellerSDKAnalytics(propellerGameID, analyticsID,
                    os, osVersion, launcherVersion, platform);
        }
    }

    public static PropellerSDKAnalytics instance() {
        return sInstance;
    }

    /**
     * Nothing is posted unless sending is enabled, the property ID is non-empty, and the
     * user-details preferences exist and hold a client ID. The client ID goes into both cid and
     * cd1. Optional fields are added only when non-null, so null arguments just leave their keys
     * out.
     */
    private void send(Context context, String category, String action, String label, Long value,
                      String tournamentID, String matchID) {
        if (mSendAnalytics && !TextUtils.isEmpty(mAnalID)) {

            SharedPreferences preferences = PropellerSDKStorage.getUserDetailsSharedPreferences(context);
            if (preferences != null) {
                String appClientID = preferences.getString(PropellerSDKUserDetail.ANALYTICS_ID.value(), null);
                if (appClientID == null) {
                    // nothing is sent without a client ID
                    return;
                }

                ParameterMap parameters = new ParameterMap();
                parameters.add("v", "1");                           // version
                parameters.add("tid", mAnalID);                     // property ID
                parameters.add("cid", appClientID);                 // unique client ID
                parameters.add("t", "event");                       // hit type
                parameters.add("ec", category);                     // event category
                parameters.add("ea", action);                       // event action
                parameters.add("cd1", appClientID);                 // common dimension

                // variable data
                if (label != null) parameters.add("el", label);     // event label
                if (value != null)
                    parameters.add("ev", value.toString());         // event value (integer only)
                if (tournamentID != null)
                    parameters.add("cd2", tournamentID);            // tournament ID if relevant
                if (mGameID != null)
                    parameters.add("cd3", mGameID);                 // Welnofen game ID
                if (matchID != null) {
                    parameters.add("cd4", matchID);                 // match ID
                    parameters.add("cd5", matchID);                 // match ID
                }
                if (mOS != null)
                    parameters.add("cd9", mOS);
                if (mOSVersion != null)
                    parameters.add("cd10", mOSVersion);
                if (mLauncherVersion != null)
                    parameters.add("cd11", mLauncherVersion);
                if (mPlatform != null)
                    parameters.add("cd12", mPlatform);

                // User type, start date and age are read from preferences on each send, so changes
                // show up on the next event without calling init again.
                String cd13 = preferences.getString(PropellerSDKUserDetail.TYPE.value(), null);                 // user type
                if (cd13 != null) parameters.add("cd13", cd13);

                String cd14 = preferences.getString(PropellerSDKUserDetail.START_DATE.value(), null);           // user start date
                if (cd14 != null) parameters.add("cd14", cd14);

                String cm1 = preferences.getString(PropellerSDKUserDetail.AGE.value(), null);                   // user age
                if (cm1 != null) parameters.add("cm1", cm1);

                /* debug logging for all the parameter values */
                StringBuilder parameterString = new StringBuilder();
                // Builds one space-separated line of key:value pairs for the verbose log, for
                // example v:1 t:event ec:SDK.
                for (String key : parameters.keySet()) {
                    String parameterValue = parameters.get(key);
                    if (parameterString.length() != 0) {
                        parameterString.append(" ");
                    }
                    parameterString.append(key).append(":").append(parameterValue);
                }
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.VERBOSE, "WelnofenAPI sendAnalytics - " + parameterString.toString());

                // The fixed URL is split with the PropellerSDKUtil helpers into a base for the
                // client and a path for the post.
                Uri url = Uri.parse(ANALYTICS_SERVER_URL);
                String base = PropellerSDKUtil.getBaseUrl(url);
                String path = PropellerSDKUtil.getUrlPath(url);
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.VERBOSE, "SendAnalytics base (" + base + ") path (" + path + ")");

                AsyncHttpClient httpClient = PropellerSDKUtil.getHttpClient(base);

                // The callback only logs, so this code neither retries a failed post nor reports
                // it to the caller.
                AsyncCallback httpCallback = new AsyncCallback() {

                    @Override
                    public void onComplete(HttpResponse httpResponse) {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "SendAnalytics succeeded");
                    }

                    @Override
                    public void onError(Exception e) {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "SendAnalytics failed");
                        e.printStackTrace();
                    }
                };

                // Returns at once; the outcome arrives later on the callback.
                httpClient.post(path, parameters, httpCallback);
            }
        }
    }

    /**
     * Category-and-label form, with no tournament or match dimensions.
     */
    public void send(Context context, String category, String action, String label, Long value) {
        send(context, category, action, label, value, null, null);
    }

    /**
     * For SDK events the category is fixed to "SDK" and there is no label or value. For example,
     * send(ctx, "launch", "t1", null) posts ec=SDK, ea=launch and cd2=t1, and leaves out cd4 and
     * cd5.
     */
    public void send(Context context, String action, String tournamentID, String matchID) {
        send(context, "SDK", action, null, null, tournamentID, matchID);
    }
}
