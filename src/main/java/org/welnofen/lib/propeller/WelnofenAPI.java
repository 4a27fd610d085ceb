/*
 * Wraps a set of HTTP endpoints for one game: login, token renewal, dynamic configuration,
 * tournament presence and challenge group counts. Each public request method first checks a guard
 * (a cooldown or stored user details), builds a ParameterMap and hands it to the private request
 * method. That method runs the call asynchronously and routes the JSON reply to a RequestCallback
 * as either a Bundle or a Map. An INVALID_TOKEN reply triggers a token renewal and then replays
 * the original call. Results are persisted through the SDK storage helpers, and init must run
 * before instance() returns anything but null.
 */
package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: the only constructor is private and is reached through init, which keeps
 * the first game ID and secret for every later request.
 */
final class WelnofenAPI {

    // -- Enums --

    private enum RequestMethod {
        PUT,
        GET,
        DELETE,
        POST
    }

    /**
     * JSON field names read from server replies; CHECKSUM also doubles as the key under which the
     * dynamic-data checksum is stored and sent back.
     */
    public enum DataField {
        RESULT("result"),
        DATA("data"),
        DATA_TYPE("dataType"),
        DATA_VALUE("dataValue"),
        CHECKSUM("checksum"),
        SUCCESS("success"),
        ERROR("error"),
        ERROR_CODE("errorcode"),
        TOKEN("token"),
        COUNT("count"),
        COUNTRIES("countries"),
        COUNTRY_CODE("countryCode"),
        NAME("name"),
        CAMPAIGN_NAME("campaignName"),
        SPONSOR_NAME("sponsorName"),
        START_DATE("startDate"),
        END_DATE("endDate"),
        SDK_LOGO("sdkLogo"),
        USER("user"),
        ID("id"),
        USER_TYPE("userType"),
        PLAYER_TOKEN("playerToken"),
        ANALYTICS_ID("analyticsId");

        // instance

        private String mValue;

        private DataField(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }

    /**
     * Maps the server's dataType strings to constants, with a reverse lookup built once when the
     * enum class loads.
     */
    public enum DataType {
        STRING("string"),
        INTEGER("integer"),
        DECIMAL("decimal"),
        BOOLEAN("boolean"),
        IMAGE("image"),
        VIDEO("video");

        // static

        private static Map<String, DataType> mValueEnumMap;

        static {
            // The static block runs after all constants exist, so values() returns every constant
            // and each one is keyed by its wire string.
            mValueEnumMap = new HashMap<String, DataType>();

            for (DataType action : DataType.values()) {
                mValueEnumMap.put(action.value(), action);
            }
        }

        // instance

        private String mValue;

        private DataType(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }

        /**
         * Exact, case-sensitive lookup; an unknown or null string yields null rather than an
         * exception.
         */
        public static DataType findByValue(String value) {
            return mValueEnumMap.get(value);
        }
    }

    /**
     * Request parameter names as the server expects them; value() gives the wire name passed to
     * ParameterMap.add.
     */
    private enum Param {
        PID("pid"),
        GAME_ID("gid"),
        GAME_SECRET("secret"),
        DEVICE_ID("deviceID"),
        LOGIN("login"),
        PUSH_INFO("pushInfo"),
        OLD_TOKEN("oldToken"),
        AUTH_USER("authuser"),
        AUTH_TOKEN("authtoken"),
        AUTH_GAME_ID("authgame"),
        FILTER("filter"),
        GLIST("glist"),
        PAGE("page"),
        SHOW("show"),
        PAGE_SIZE("page_size"),
        SIZE("size"),
        ORIENTATION("orientation");

        // instance

        private String mValue;

        private Param(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }

    // -- API interface --

    public static abstract class RequestCallback {

        /**
         * Chooses which overload pair request() calls: the Bundle versions when true, the Map
         * versions when false; the other pair is never invoked for this callback.
         */
        private boolean mBundleCompatible;

        public RequestCallback(boolean bundleCompatible) {
            mBundleCompatible = bundleCompatible;
        }

        // base callback methods

        public void onCompleted(Map<String, Object> result) {
        }

        /**
         * The default completion handlers do nothing, so a subclass overrides only the overload
         * matching its bundle-compatible flag.
         */
        public void onCompleted(Bundle result) {
        }

        /**
         * Called when the reply parsed and reported success false with a non-empty error code
         * other than INVALID_TOKEN; the default only logs.
         */
        public void onError(Map<String, Object> result) {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.INFO,
                                 "Server responded with an error: " + result.toString());
        }

        public void onError(Bundle result) {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.INFO,
                                 "Server responded with an error: " + result.toString());
        }

        /**
         * Called when the HTTP client itself reports an exception, before any response exists.
         */
        public void onNonRecoverableError(Exception exception) {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.ERROR, exception,
                                 "Non-recoverable request error");
        }

        /**
         * Called for any non-200 status, an empty body, unparseable JSON, or success false with no
         * error code.
         */
        public void onFailed(HttpResponse httpResponse) {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                 "Server request failed");
        }

        // base accessors

        public boolean isBundleCompatible() {
            return mBundleCompatible;
        }

    }

    // -- static data members --

    private static WelnofenAPI sInstance;

    // -- data memebers --

    private String mGameID;
    private String mGameSecret;

    // -- helper methods --

    private WelnofenAPI(Context context, String gameID, String gameSecret) {
        // The context argument is not stored; only the game ID and secret are kept for building
        // URLs and parameters.
        mGameID = gameID;
        mGameSecret = gameSecret;
    }

    /**
     * Adds the user ID, token and this instance's game ID as three auth parameters; request()
     * calls it only when both user values are non-empty.
     */
    private void addAuthentication(ParameterMap params, String userId, String userToken) {
        params.add(Param.AUTH_USER.value(), userId);
        params.add(Param.AUTH_TOKEN.value(), userToken);
        params.add(Param.AUTH_GAME_ID.value(), mGameID);
    }

    /**
     * Builds the dynamic data endpoint from either the environment-dependent or the default CDN
     * base; for a base B and game ID 42 the result is B/games/42/dynamic_information.
     */
    private String getDynamicDataUrl(Context context, boolean fallbackUrl) {
        String cdnApiUrl;

        if (fallbackUrl) {
            // fall back to the default CDN API URL if 'requestDynamicData' fails with the environment dependent CDN API URL

            cdnApiUrl = (String) PropellerSDKDynamicData.CDN_API_URL.defaultValue();
        } else {
            cdnApiUrl = (String) PropellerSDKDynamicData.CDN_API_URL.value(context);
        }

        return cdnApiUrl + "/games/" + mGameID + "/dynamic_information";
    }

    private void request(Context context,
                         RequestMethod method,
                         final String url,
                         ParameterMap params,
                         final RequestCallback callback) {
        // Convenience overload for calls that carry no user credentials, so no auth parameters are
        // added.
        request(context, method, url, params, callback, null, null);
    }

    private void request(final Context context,
                         final RequestMethod method,
                         final String url,
                         ParameterMap params,
                         final RequestCallback callback,
                         final String userId,
                         final String userToken) {
        // get an instance of HTTP client for url and add necessary params

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            // Authentication is added only when both ID and token are present; if either is null
            // or empty the request goes out unauthenticated.
            addAuthentication(params, userId, userToken);
        }

        // The full URL is split into a base used to pick an HTTP client and a path passed to each
        // call, so endpoints on different hosts get their own clients.
        Uri uri = Uri.parse(url);
        String baseUrl = PropellerSDKUtil.getBaseUrl(uri);
        String urlPath = PropellerSDKUtil.getUrlPath(uri);
        AsyncHttpClient httpClient = PropellerSDKUtil.getHttpClient(baseUrl);
        AsyncCallback httpClientCallback = new AsyncCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();

                callback.onNonRecoverableError(e);
            }

            @Override
            public void onComplete(HttpResponse httpResponse) {
                // Any status other than exactly 200, including other 2xx codes, counts as a
                // failure and never reaches the JSON parsing.
                if (httpResponse.getStatus() != 200) {
                    callback.onFailed(httpResponse);
                } else {
                    String responseString = httpResponse.getBodyAsString();

                    // An empty body on a 200 is treated as a failure rather than as an empty
                    // result.
                    if (TextUtils.isEmpty(responseString)) {
                        callback.onFailed(httpResponse);
                    } else {
                        Bundle resultBundle = null;
                        Map<String, Object> resultMap = null;

                        // construct response

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);

                            // The reply is converted only into the form the callback asked for, so
                            // exactly one of resultBundle and resultMap is set.
                            if (callback.isBundleCompatible()) {
                                resultBundle = JSONHelper.toBundle(jsonObject);
                            } else {
                                resultMap = JSONHelper.toMap(jsonObject);
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();

                            // A JSON syntax error ends handling here; the return stops the null
                            // check below from reporting the same reply a second time.
                            callback.onFailed(httpResponse);
                            return;
                        }

                        // finally check response

                        if (callback.isBundleCompatible() ? resultBundle != null : resultMap != null) {
                            // A reply whose conversion yields null goes straight to onFailed in
                            // the final else branch.
                            boolean success;

                            if (callback.isBundleCompatible()) {
                                // Bundle.getBoolean yields false when the key is missing, so a
                                // reply without a success field is handled as an unsuccessful one.
                                success = resultBundle.getBoolean(DataField.SUCCESS.value());
                            } else {
                                // Boolean.TRUE.equals is false for a missing key, a null or a
                                // non-boolean value, giving the same outcome as the Bundle branch.
                                success = Boolean.TRUE.equals(resultMap.get(DataField.SUCCESS.value()));
                            }

                            if (!success) {
                                String errorCode;

                                if (callback.isBundleCompatible()) {
                                    errorCode = resultBundle.getString(DataField.ERROR_CODE.value());
                                } else {
                                    errorCode = (String) resultMap.get(DataField.ERROR_CODE.value());
                                }

                                // Without an error code the reply is reported as a plain failure,
                                // so onError always receives a result that carries an error code.
                                if (TextUtils.isEmpty(errorCode)) {
                                    callback.onFailed(httpResponse);
                                } else if (errorCode.equals("INVALID_TOKEN")) {
                                    // An expired token is not reported to the caller; renewal
                                    // sends a fresh token request and, once it succeeds, replays
                                    // this exact call with the same method, URL, params and
                                    // callback.
                                    WelnofenAPI.this.requestTokenRenewal(context,
                                                                        method,
                                                                        url,
                                                                        params,
                                                                        callback,
                                                                        userId,
                                                                        userToken);
                                } else {
                                    // Any other error code is handed to the caller with the full
                                    // parsed reply, so the code and any message stay available.
                                    if (callback.isBundleCompatible()) {
                                        callback.onError(resultBundle);
                                    } else {
                                        callback.onError(resultMap);
                                    }
                                }
                            } else {
                                if (callback.isBundleCompatible()) {
                                    callback.onCompleted(resultBundle);
                                } else {
                                    callback.onCompleted(resultMap);
                                }
                            }
                        } else {
                            callback.onFailed(httpResponse);
                        }
                    }
                }
            }
        };

        // execute request

        switch (method) {
            // Each supported method sends the request and returns at once; the callback above runs
            // later, when the client delivers a response or an exception.
            case POST:
                httpClient.post(urlPath, params, httpClientCallback);
                return;
            case DELETE:
                httpClient.delete(urlPath, params, httpClientCallback);
                return;
            case GET:
                httpClient.get(urlPath, params, httpClientCallback);
                return;
            default:
                break;
        }
    }

    private void requestTokenRenewal(final Context context,
                                     final RequestMethod method,
                                     final String url,
                                     final ParameterMap params,
                                     final RequestCallback callback,
                                     final String userId,
                                     final String oldToken) {
        // setup callback

        RequestCallback renewTokenRequestCallback = new RequestCallback(false) {
            @Override
            public void onCompleted(Map<String, Object> result) {
                // Expects the reply shape {result: {token: ...}}; the new token is read from the
                // nested result map.
                Map<String, Object> callResult = (Map<String, Object>) result.get(DataField.RESULT.value());
                String newToken = (String) callResult.get(DataField.TOKEN.value());

                // store the token and retry the original request

                SharedPreferences sharedPreferences = PropellerSDKStorage.getUserDetailsSharedPreferences(context);

                // The new token is persisted before the retry so later calls read it from storage;
                // when the preferences are unavailable, neither the save nor the retry happens.
                if (sharedPreferences != null) {
                    sharedPreferences.edit()
                            .putString(PropellerSDKUserDetail.TOKEN.value(), newToken)
                            .commit();

                    // The retry passes newToken, so addAuthentication sends the renewed credential
                    // instead of the rejected one.
                    WelnofenAPI.this.request(context,
                                            method,
                                            url,
                                            params,
                                            callback,
                                            userId,
                                            newToken);
                }
            }

            @Override
            public void onError(Map<String, Object> result) {
                // forward error to origin callback

                if (callback.isBundleCompatible()) {
                    try {
                        // The renewal callback receives Maps, so for a Bundle-based original
                        // callback the map is turned back into JSON and then into a Bundle; a
                        // conversion exception is passed on as a non-recoverable error.
                        callback.onError(JSONHelper.toBundle(new JSONObject(result)));
                    } catch (Exception exception) {
                        callback.onNonRecoverableError(exception);
                    }
                } else {
                    callback.onError(result);
                }
            }

            @Override
            public void onFailed(HttpResponse httpResponse) {
                // forward failure to origin callback

                callback.onFailed(httpResponse);
            }
        };

        // execute request

        String welnofenApiUrl = (String) PropellerSDKDynamicData.WELNOFEN_API_URL.value(context);
        // Renewal posts to the games root of the main API rather than to a game-specific path; the
        // game is identified by the gid parameter instead.
        String renewTokenUrl = welnofenApiUrl + "/games/";
        ParameterMap renewTokenParams = new ParameterMap();

        // The player ID, game ID, game secret and rejected token are all sent, so the server can
        // tie the new token to the same player and game.
        renewTokenParams.add(Param.PID.value(), userId);
        renewTokenParams.add(Param.GAME_ID.value(), mGameID);
        renewTokenParams.add(Param.GAME_SECRET.value(), mGameSecret);
        renewTokenParams.add(Param.OLD_TOKEN.value(), oldToken);

        // Uses the credential-free overload, so no auth parameters built from the old token go
        // with the renewal request.
        request(context, RequestMethod.POST, renewTokenUrl, renewTokenParams, renewTokenRequestCallback);
    }

    /**
     * Challenge counts use the cooldown alone to decide; no stored data is checked here.
     */
    private boolean shouldRequestChallengeCounts() {
        PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();

        return cooldownManager.hasExpired(PropellerSDKDynamicData.COOLDOWN_SYNC_CHALLENGE_COUNTS.key());
    }

    private boolean shouldRequestDynamicData(Context context) {
        SharedPreferences sharedPreferences = PropellerSDKStorage.getDynamicDataSharedPreferences(context);
        boolean shouldRequestDynamicData = true;

        // With no preferences, or no stored checksum, the data is treated as missing and a request
        // is allowed whatever the cooldown state.
        if (sharedPreferences != null) {
            String checksum = sharedPreferences.getString(DataField.CHECKSUM.value(), null);

            // don't request too often if data is considered valid but allow request anyways if dynamic data is not
            // considered valid

            if (!TextUtils.isEmpty(checksum)) {
                // Only when a checksum exists, meaning valid data is already stored, does the
                // cooldown limit how often the request runs.
                PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();

                shouldRequestDynamicData = cooldownManager.hasExpired(PropellerSDKDynamicData.COOLDOWN_REQUEST_DYNAMIC_DATA.key());
            }
        }

        return shouldRequestDynamicData;
    }

    private boolean shouldRequestTournamentInfo() {
        PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();

        return cooldownManager.hasExpired(PropellerSDKDynamicData.COOLDOWN_SYNC_TOURNAMENT_INFO.key());
    }

    private boolean shouldRequestUserInfo(Context context) {
        SharedPreferences sharedPreferences = PropellerSDKStorage.getUserDetailsSharedPreferences(context);
        boolean shouldRequestUserInfo = true;

        if (sharedPreferences != null) {
            // A request is needed when the preferences are unavailable or when either the stored
            // ID or the stored token is null or empty; both must be present to skip login.
            String userId = sharedPreferences.getString(PropellerSDKUserDetail.ID.value(), null);
            String userToken = sharedPreferences.getString(PropellerSDKUserDetail.TOKEN.value(), null);

            // request user info if user ID and token are not valid

            shouldRequestUserInfo = (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken));
        }

        return shouldRequestUserInfo;
    }

    /**
     * Persists the dynamic data only when the server's checksum differs from the one sent, so an
     * unchanged reply leaves stored data untouched.
     */
    private void handleDynamicData(Context context, Bundle result, String checksum) {
        Bundle resultBundle = result.getBundle(DataField.RESULT.value());
        String updatedChecksum = resultBundle.getString(DataField.CHECKSUM.value());

        // ensure server returns a valid checksum

        if (TextUtils.isEmpty(updatedChecksum)) {
            // A reply without a checksum is logged and discarded, because storing data without one
            // would make shouldRequestDynamicData treat it as missing again.
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                 "Missing expected checksum value from result");
        } else {
            // only store dynamic data if checksum is new, otherwise ignore and keep persisted dynamic data

            if (!updatedChecksum.equals(checksum)) {
                // persist dynamic data so that it is accessible directly from SDK

                Bundle updatedDynamicData = new Bundle();
                // Each entry under data is itself a bundle of properties; it is flattened into one
                // JSON string stored under the entry's key.
                Bundle data = resultBundle.getBundle(DataField.DATA.value());

                if (data != null && !data.isEmpty()) {
                    for (Object key : data.keySet()) {
                        String dataKey = (String) key;
                        Bundle dataValue = data.getBundle(dataKey);

                        if (dataValue != null && !dataValue.isEmpty()) {
                            JSONObject json = new JSONObject();

                            for (Object key2 : dataValue.keySet()) {
                                String propertyKey = (String) key2;
                                // Bundle.getString returns null for non-string values, so those
                                // properties are skipped along with empty strings.
                                String propertyValue = dataValue.getString(propertyKey);

                                if (!TextUtils.isEmpty(propertyValue)) {
                                    try {
                                        json.put(propertyKey, propertyValue);
                                    } catch (JSONException exception) {
                                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                                             exception,
                                                             "Problem parsing dynamic data");
                                    }
                                }
                            }

                            // Entries whose properties were all skipped are left out; for example
                            // data {a: {x: "1", y: ""}, b: {z: ""}} stores only a as {"x":"1"}.
                            if (json.length() != 0) {
                                updatedDynamicData.putString(dataKey, json.toString());
                            }
                        }
                    }
                }

                // The checksum goes into the same bundle, so the next shouldRequestDynamicData and
                // requestDynamicData calls read it from the stored data.
                updatedDynamicData.putString(DataField.CHECKSUM.value(), updatedChecksum);

                PropellerSDKStorage.storeDynamicData(context, updatedDynamicData);
            }
        }
    }

    // -- Public methods --

    // -- static methods --

    public static void init(Context context, String gameID, String gameSecret) {
        // Only the first call creates the instance; later calls with different IDs or secrets are
        // ignored.
        if (sInstance == null) {
            sInstance = new WelnofenAPI(context, gameID, gameSecret);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static WelnofenAPI instance() {
        return sInstance;
    }

    // -- instance methods --

    public boolean requestChallengeCounts(final Context context, List<String> tournamentIDs, Map<String, Object>filterFields, final RequestCallback callback) {
        // The return value reports only whether a request was sent, not its outcome, which arrives
        // later through the callback.
        boolean isRequesting;

        if (!shouldRequestChallengeCounts()) {
            isRequesting = false;
        } else {
            PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();

            // The cooldown starts before the user checks below, so it runs whether or not a
            // request is then sent; the configured value is multiplied by 1000, so a setting of 30
            // passes 30000 to start.
            cooldownManager.start(context, PropellerSDKDynamicData.COOLDOWN_SYNC_CHALLENGE_COUNTS.key(), ((Long) PropellerSDKDynamicData.COOLDOWN_SYNC_CHALLENGE_COUNTS.value(context)) * 1000);

            SharedPreferences sharedPreferences = PropellerSDKStorage.getUserDetailsSharedPreferences(context);

            // Require user info
            if(sharedPreferences == null) {
                // No preferences means no user details, so nothing is sent.
                isRequesting = false;
            }else{
                String userId = sharedPreferences.getString(PropellerSDKUserDetail.ID.value(), null);
                String userToken = sharedPreferences.getString(PropellerSDKUserDetail.TOKEN.value(), null);
                String userType = sharedPreferences.getString(PropellerSDKUserDetail.TYPE.value(), null);

                // All three user details must be non-null; unlike shouldRequestUserInfo, empty
                // strings pass this check.
                if(userId != null && userToken != null && userType != null) {
                    // Users of type harvest never request challenge counts.
                    if (userType.equals("harvest")) {
                        isRequesting = false;
                    }else{
                        // send request
                        String welnofenApiUrl = (String) PropellerSDKDynamicData.CHALLENGE_API_URL.value(context);
                        String url = welnofenApiUrl + "/games/" + mGameID + "/groups/count/";

                        ParameterMap params = new ParameterMap();
                        params.add(Param.PID.value(), userId);
                        // Tournament IDs go out as a JSON array string, for example ["t1","t2"],
                        // and the filter fields as a JSON object string.
                        JSONArray tournamentArr = new JSONArray(tournamentIDs);
                        params.add(Param.GLIST.value(), tournamentArr.toString());
                        JSONObject filterJSON = new JSONObject(filterFields);
                        params.add(Param.FILTER.value(), filterJSON.toString());

                        // Sent with the stored credentials, so an INVALID_TOKEN reply here goes
                        // through token renewal and is retried.
                        request(context, RequestMethod.POST, url, params, callback, userId, userToken);
                        isRequesting = true;
                    }
                } else {
                    isRequesting = false;
                }

            }

        }
        return isRequesting;
    }

    public boolean requestDynamicData(final Context context) {
        boolean isRequesting;

        // Skips when valid data is stored and the cooldown is still running.
        if (!shouldRequestDynamicData(context)) {
            isRequesting = false;
        } else {
            PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();
            String dynamicDataKey = PropellerSDKDynamicData.COOLDOWN_REQUEST_DYNAMIC_DATA.key();

            // The cooldown length is the configured value times 1000, and its end date is
            // persisted so the limit can outlast this process.
            cooldownManager.start(context, PropellerSDKDynamicData.COOLDOWN_REQUEST_DYNAMIC_DATA.key(), ((Long) PropellerSDKDynamicData.COOLDOWN_REQUEST_DYNAMIC_DATA.value(context)) * 1000);
            PropellerSDKStorage.storeCooldownData(context, dynamicDataKey, cooldownManager.getEndDate(dynamicDataKey));

            String url = getDynamicDataUrl(context, false);
            SharedPreferences sharedPreferences = PropellerSDKStorage.getDynamicDataSharedPreferences(context);

            // The cooldown has already started at this point, so a false return still delays the
            // next attempt.
            if (sharedPreferences == null) {
                isRequesting = false;
            } else {
                // setup request

                final String checksum = sharedPreferences.getString(DataField.CHECKSUM.value(), null);
                final ParameterMap params = new ParameterMap();

                // The stored checksum is sent only when present, so the server can tell whether
                // the client already holds the current data.
                if (!TextUtils.isEmpty(checksum)) {
                    params.add(DataField.CHECKSUM.value(), checksum);
                }

                // setup fallback callback, unlike the main callback, it doesn't fail and it discards errors

                RequestCallback fallbackRequestCallback = new RequestCallback(true) {
                    // The fallback handles success only; its errors and failures fall to the base
                    // class, which just logs, so there is at most one retry.
                    @Override
                    public void onCompleted(Bundle result) {
                        super.onCompleted(result);

                        WelnofenAPI.this.handleDynamicData(context, result, checksum);
                    }
                };

                // setup main callback, in case the call fails, it tries to fall back to the default endpoint by calling
                // requestFallback() body

                RequestCallback requestCallback = new RequestCallback(true) {
                    @Override
                    public void onCompleted(Bundle result) {
                        super.onCompleted(result);

                        WelnofenAPI.this.handleDynamicData(context, result, checksum);
                    }

                    @Override
                    public void onError(Bundle result) {
                        // Every failure path of the main request, whether error reply, transport
                        // exception or HTTP failure, switches to the default CDN URL with the same
                        // parameters.
                        requestFallback();
                    }

                    @Override
                    public void onNonRecoverableError(Exception exception) {
                        requestFallback();
                    }

                    @Override
                    public void onFailed(HttpResponse httpResponse) {
                        requestFallback();
                    }

                    // Reuses the same params and checksum, so a successful fallback is stored
                    // under the same checksum rule as the main request.
                    private void requestFallback() {
                        WelnofenAPI.this.request(context,
                                                RequestMethod.GET,
                                                getDynamicDataUrl(context, true),
                                                params,
                                                fallbackRequestCallback);
                    }
                };

                // execute request

                request(context, RequestMethod.GET, url, params, requestCallback);

                // True means a request was sent; the stored data changes only later, inside
                // handleDynamicData.
                isRequesting = true;
            }
        }

        return isRequesting;
    }

    public boolean requestTournamentInfo(final Context context, final RequestCallback callback) {
        boolean isRequesting;

        if (!shouldRequestTournamentInfo()) {
            isRequesting = false;
        } else {
            // setup request

            PropellerSDKCooldownManager cooldownManager = PropellerSDKCooldownManager.instance();
            String tournamentInfoKey = PropellerSDKDynamicData.COOLDOWN_SYNC_TOURNAMENT_INFO.key();

            // The cooldown starts and its end date is stored before the request is sent, so
            // repeated calls within the window return false even while this request is still
            // pending.
            cooldownManager.start(context, tournamentInfoKey, ((Long) PropellerSDKDynamicData.COOLDOWN_SYNC_TOURNAMENT_INFO.value(context)) * 1000);
            PropellerSDKStorage.storeCooldownData(context, tournamentInfoKey, cooldownManager.getEndDate(tournamentInfoKey));

            String cdnApiUrl = (String) PropellerSDKDynamicData.CDN_API_URL.value(context);
            // A GET with empty parameters and no user credentials; the reply is passed untouched
            // to the caller's callback.
            String url = cdnApiUrl + "/games/" + mGameID + "/tournaments/presence";
            ParameterMap params = new ParameterMap();

            // execute request

            request(context, RequestMethod.GET, url, params, callback);

            isRequesting = true;
        }

        return isRequesting;
    }

    public boolean requestUserInfo(final Context context, String deviceId, String notificationToken) {
        boolean isRequesting;

        // Login is skipped whenever a user ID and token are already stored.
        if (!shouldRequestUserInfo(context)) {
            isRequesting = false;
        } else {
            // setup request

            String welnofenApiUrl = (String) PropellerSDKDynamicData.WELNOFEN_API_URL.value(context);
            String url = welnofenApiUrl + "/games/" + mGameID + "/login";
            ParameterMap params = new ParameterMap();

            // The game secret and device ID are always sent; the login and push info parameters
            // are added below.
            params.add(Param.GAME_SECRET.value(), mGameSecret);
            params.add(Param.DEVICE_ID.value(), deviceId);

            // get user 'login' param as follows: if no social credentials were supplied then use the default
            // credentials if any, otherwise use a dummy harvest user

            String login = PropellerSDKStorage.loadSocialLoginData(context);

            // Login source order: stored social login data, then default credentials, then an
            // anonymous harvest identity.
            if (login == null) {
                login = PropellerSDKUtil.getDefaultCredentials(context, false);
                if(login == null) {
                    // The anonymous identity is {"provider":"harvest","email":""}; a JSON failure
                    // while building it aborts with false before any request is sent.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("provider", "harvest");
                        json.put("email", "");
                        login = json.toString();
                    } catch (JSONException exception) {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                exception,
                                "Unable to construct the unknown harvest user");
                        return false;
                    }
                }
            }

            JSONObject pushInfoJSON = new JSONObject();

            // Without a notification token, pushInfo is sent as an empty JSON object, {}.
            if (!TextUtils.isEmpty(notificationToken)) {
                try {
                    pushInfoJSON.put("pushProvider", "gcms");
                    pushInfoJSON.put("pushToken", notificationToken);
                } catch (JSONException exception) {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                         exception,
                                         "Unable to construct the harvest push information");
                    return false;
                }
            }

            String pushInfo = pushInfoJSON.toString();

            params.add(Param.LOGIN.value(), login);
            params.add(Param.PUSH_INFO.value(), pushInfo);

            // setup callback

            RequestCallback requestCallback = new RequestCallback(true) {
                @Override
                public void onCompleted(Bundle result) {
                    super.onCompleted(result);

                    // Once the SDK has launched, the login reply is dropped, so user details
                    // stored during an active session are not overwritten.
                    if (PropellerSDK.hasLaunched()) {
                        PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG,
                                             "SDK active ... user info request result ignored");
                    } else {
                        // A null or empty reply is only logged; nothing is stored.
                        if(result == null || result.isEmpty()) {
                            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                    "Missing user info request result");
                        } else {
                            // parse user info and store it

                            Bundle resultBundle = result.getBundle(DataField.RESULT.value());
                            Bundle userBundle = resultBundle.getBundle(DataField.USER.value());

                            String userId = userBundle.getString(DataField.ID.value());
                            String userType = userBundle.getString(DataField.USER_TYPE.value());
                            String userToken = resultBundle.getString(DataField.PLAYER_TOKEN.value());
                            String userAnalId = userBundle.getString(DataField.ANALYTICS_ID.value());
                            String userCountry = userBundle.getString(DataField.COUNTRY_CODE.value());

                            // ID, token, type and analytics ID are all required; if any is missing
                            // nothing is stored, so shouldRequestUserInfo will request login again
                            // next time.
                            if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) ||
                                    TextUtils.isEmpty(userType) || TextUtils.isEmpty(userAnalId)) {

                                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                        "Missing user info field");
                            } else {
                                Bundle userDetails = new Bundle();

                                userDetails.putString(PropellerSDKUserDetail.ID.value(), userId);
                                userDetails.putString(PropellerSDKUserDetail.TOKEN.value(), userToken);
                                userDetails.putString(PropellerSDKUserDetail.TYPE.value(), userType);
                                userDetails.putString(PropellerSDKUserDetail.ANALYTICS_ID.value(), userAnalId);

                                // when playing as an unknown user, the country code is "unknown"

                                if (!TextUtils.isEmpty(userCountry) && !userCountry.equals("unknown")) {
                                    // Country is optional and is left out for the placeholder
                                    // value unknown that anonymous users receive.
                                    userDetails.putString(PropellerSDKUserDetail.COUNTRY.value(), userCountry);
                                }

                                // Persisting goes through the SDK's updateUserDetails, whose false
                                // result is only logged.
                                if (!PropellerSDK.instance().updateUserDetails(userDetails)) {
                                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN,
                                            "Unable to update user details");
                                } else {
                                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "Logged in user");
                                }
                            }
                        }
                    }
                }
            };

            // execute request

            request(context, RequestMethod.POST, url, params, requestCallback);

            // Returns true as soon as the login request is sent; success or failure is visible
            // only through the stored user details.
            isRequesting = true;
        }

        return isRequesting;
    }

}
