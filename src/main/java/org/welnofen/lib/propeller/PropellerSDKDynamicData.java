/*
 * Defines the tunable settings the server can override, each with a preferences key and a
 * fallback. value(context) returns the stored override for a setting when one parses, and the
 * fallback otherwise. Stored entries are JSON objects holding a data type and a string value. The
 * static parseDataType and parseValue overloads read that type, then convert the string to a
 * Double, Long, Boolean or String to match it. Parsing problems are logged as warnings and become
 * null, not exceptions.
 */
package org.welnofen.lib.propeller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

enum PropellerSDKDynamicData {

    ANALYTICS_SAMPLE_FACTOR_APP_RUN("AppRunSampleRate", PropellerSDKDefault.ANALYTICS_SAMPLE_FACTOR_APP_RUN),
    ANALYTICS_SAMPLE_FACTOR_LAUNCH("LaunchSampleRate", PropellerSDKDefault.ANALYTICS_SAMPLE_FACTOR_LAUNCH),
    TIMEOUT_LOADING_SCREEN("LoadingScreenTimeout", PropellerSDKDefault.TIMEOUT_LOADING_SCREEN),
    COLOR_LOADING_SCREEN("LoadingScreenColor", PropellerSDKDefault.COLOR_LOADING_SCREEN),
    COOLDOWN_SYNC_CHALLENGE_COUNTS("SyncChallengeCountsCooldown", PropellerSDKDefault.COOLDOWN_SYNC_CHALLENGE_COUNTS),
    COOLDOWN_SYNC_TOURNAMENT_INFO("SyncTournamentInfoCooldown", PropellerSDKDefault.COOLDOWN_SYNC_TOURNAMENT_INFO),
    COOLDOWN_REQUEST_DYNAMIC_DATA("MaxCacheAge", PropellerSDKDefault.COOLDOWN_REQUEST_DYNAMIC_DATA),
    /**
     * The URL settings take their fallback from PropellerSDK.getEnvironment() each time
     * defaultValue() is called, not once when the enum loads.
     */
    ONLINE_SDK_URL("OnlineSdkUrl", new RuntimeDefaultValue() {

        @Override
        public Object get() {
            return PropellerSDK.getEnvironment().onlineSdkUrl();
        }
    }),
    WELNOFEN_API_URL("WelnofenApiUrl", new RuntimeDefaultValue() {

        @Override
        public Object get() {
            return PropellerSDK.getEnvironment().welnofenApiUrl();
        }
    }),
    TOURNAMENT_API_URL("TournamentApiUrl", new RuntimeDefaultValue() {

        @Override
        public Object get() {
            return PropellerSDK.getEnvironment().tournamentApiUrl();
        }
    }),
    CHALLENGE_API_URL("ChallengeApiUrl", new RuntimeDefaultValue() {

        @Override
        public Object get() {
            return PropellerSDK.getEnvironment().challengeApiUrl();
        }
    }),
    CDN_API_URL("CdnApiUrl", new RuntimeDefaultValue() {

        @Override
        public Object get() {
            return PropellerSDK.getEnvironment().cdnApiUrl();
        }
    });

    private String mKey;

    /**
     * Either a plain value (a Long or String here) or a RuntimeDefaultValue that is evaluated
     * later.
     */
    private Object mDefaultValue;

    PropellerSDKDynamicData(String key, Object defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public String key() {
        return mKey;
    }

    /**
     * Runtime defaults are unwrapped; fixed ones are returned as stored, so TIMEOUT_LOADING_SCREEN
     * gives Long 30.
     */
    public Object defaultValue() {
        return mDefaultValue instanceof RuntimeDefaultValue ? ((RuntimeDefaultValue) mDefaultValue).get() : mDefaultValue;
    }

    /**
     * When an override is used, the result type comes from the stored data type; otherwise it
     * comes from the fallback. So a stored DECIMAL for a Long-defaulted setting returns a Double.
     * A missing key, bad JSON, unknown type or unparsable value all fall back to defaultValue().
     */
    public Object value(Context context) {
        Object result = defaultValue();

        SharedPreferences dynamicDataPreferences = PropellerSDKStorage.getDynamicDataSharedPreferences(context);
        if (dynamicDataPreferences != null) {
            // Each setting is stored under its own key as a JSON string, not as a typed
            // preference.
            JSONObject dynamicDataJSON = JSONHelper.parseJSONObject(dynamicDataPreferences.getString(key(), null));
            if (dynamicDataJSON != null) {
                Object dynamicDataValue = parseValue(dynamicDataJSON);
                if (dynamicDataValue != null) {
                    result = dynamicDataValue;
                }
            }
        }

        return result;
    }

    /* ======== DATA ======== */

    public static WelnofenAPI.DataType parseDataType(String dynamicDataJSONString) {
        WelnofenAPI.DataType result = null;

        // An empty or null string returns null without logging; only malformed JSON is logged.
        if (!TextUtils.isEmpty(dynamicDataJSONString)) {
            try {
                JSONObject dynamicDataJSON = new JSONObject(dynamicDataJSONString);
                result = parseDataType(dynamicDataJSON);
            } catch (JSONException e) {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data type");
            }
        }

        return result;
    }

    public static WelnofenAPI.DataType parseDataType(JSONObject dynamicDataJSON) {
        WelnofenAPI.DataType result = null;
        String dataType = null;

        if (dynamicDataJSON != null) {
            try {
                // A missing type field throws here and is logged, which leaves dataType null so
                // the method returns null.
                dataType = dynamicDataJSON.getString(WelnofenAPI.DataField.DATA_TYPE.value());
            } catch (JSONException e) {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data type");
            }

            if (dataType != null) {
                result = WelnofenAPI.DataType.findByValue(dataType);
                if (result == null) {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Encountered unknown dynamic data type");
                }
            }
        }

        return result;
    }

    public static Object parseValue(String dynamicDataJSONString) {
        Object result = null;

        if (!TextUtils.isEmpty(dynamicDataJSONString)) {
            try {
                JSONObject dynamicDataJSON = new JSONObject(dynamicDataJSONString);
                result = parseValue(dynamicDataJSON);
            } catch (JSONException e) {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data value");
            }
        }

        return result;
    }

    /**
     * Uses the type named inside the same object, so an entry must carry both fields to be read.
     */
    public static Object parseValue(JSONObject dynamicDataJSON) {
        return parseValue(dynamicDataJSON, parseDataType(dynamicDataJSON));
    }

    public static Object parseValue(String dynamicDataJSONString, WelnofenAPI.DataType dataType) {
        Object result = null;

        if (!TextUtils.isEmpty(dynamicDataJSONString)) {
            try {
                JSONObject dynamicDataJSON = new JSONObject(dynamicDataJSONString);
                result = parseValue(dynamicDataJSON, dataType);
            } catch (JSONException e) {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data value");
            }
        }

        return result;
    }

    /**
     * Needs both the object and a type, and returns null if either is null. For example, INTEGER
     * with "45" gives Long 45, while INTEGER with "4.5" throws NumberFormatException, is logged
     * and gives null.
     */
    public static Object parseValue(JSONObject dynamicDataJSON, WelnofenAPI.DataType dataType) {
        Object result = null;
        String dataValue = null;

        if (dynamicDataJSON != null && dataType != null) {
            try {
                // values are stored as strings and converted according to the data type
                dataValue = dynamicDataJSON.getString(WelnofenAPI.DataField.DATA_VALUE.value());
            } catch (JSONException e) {
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data value");
            }

            if (dataValue != null) {
                try {
                    switch (dataType) {
                        case DECIMAL:
                            result = Double.parseDouble(dataValue);
                            break;
                        case INTEGER:
                            result = Long.parseLong(dataValue);
                            break;
                        case BOOLEAN:
                            // parseBoolean never throws; any text other than "true", in any letter
                            // case, gives false.
                            result = Boolean.parseBoolean(dataValue);
                            break;
                        case STRING:
                        case IMAGE:
                        case VIDEO:
                            result = dataValue;
                            break;
                        // A data type not listed above has no conversion here and gives null.
                        default:
                            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Encountered unhandled dynamic data type");
                            break;
                    }
                } catch (NumberFormatException e) {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing dynamic data value");
                }
            }
        }

        return result;
    }

    /**
     * Lets an enum constant defer its fallback to call time; defaultValue() checks for it with
     * instanceof.
     */
    private interface RuntimeDefaultValue {

        public Object get();
    }
}
