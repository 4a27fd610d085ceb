/*
 * Converts between org.json values and the Bundle, Map and List forms. toBundle and toMap walk an
 * object's keys, and toList walks an array. fromJSON dispatches each nested value, and its
 * bundleCompatible flag chooses Bundle or Map for nested objects. toJSONArray and toJSON reverse
 * the conversion, unwrapping PrimitiveParcelable values. The helper holds no state.
 */
package org.welnofen.lib.propeller;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between org.json values and the Bundle, Map and List forms the SDK reads.
 */
final class JSONHelper {

    /**
     * Private, so the class is only used through its static methods.
     */
    private JSONHelper() {
    }

    /**
     * Null for null, empty or malformed input.
     */
    static JSONObject parseJSONObject(String json) {
        JSONObject result = null;

        // TextUtils.isEmpty is true for both null and "", so neither reaches the JSONObject
        // constructor.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                // A parse failure is logged as a warning and not rethrown, so the caller only sees
                // the null result.
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing JSON object");
            }
        }

        return result;
    }

    /**
     * Objects become nested Bundles, arrays lists of Bundles and PrimitiveParcelables, and
     * primitives keep their type. JSON null entries are left out.
     */
    @SuppressWarnings("unchecked")
    static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);

            // Nested objects recurse, so the Bundle's depth follows the input's depth.
            if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                // With bundleCompatible set, toList returns an ArrayList whose every element is a
                // Bundle or a PrimitiveParcelable, both Parcelable, so the double cast holds at
                // run time; for example [1,{"a":2}] becomes [PrimitiveParcelable(1), Bundle{a=2}].
                bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) (List<?>) toList((JSONArray) value, true));
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            }
        }

        return bundle;
    }

    /**
     * Objects become Maps and arrays Lists; primitives are kept as org.json gives them, JSON null
     * as null.
     */
    static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Passes false, so nested objects stay Maps and nested lists hold plain values.
            map.put(key, fromJSON(json.opt(key), false));
        }

        return map;
    }

    /**
     * With bundleCompatible, objects become Bundles and primitives PrimitiveParcelables;
     * otherwise objects become Maps and primitives are kept as they are.
     */
    static List<Object> toList(JSONArray array, boolean bundleCompatible) {
        List<Object> list = new ArrayList<Object>();

        for (int i = 0; i < array.length(); i++) {
            Object value = fromJSON(array.opt(i), bundleCompatible);
            // In Bundle mode, every element that is not a Bundle is wrapped, so the list holds
            // only Parcelables.
            if (bundleCompatible && !(value instanceof Bundle)) {
                value = new PrimitiveParcelable(value);
            }
            list.add(value);
        }

        return list;
    }

    /**
     * Bundles and Maps become JSON objects, Lists arrays and PrimitiveParcelables their value.
     */
    static JSONArray toJSONArray(List<Object> list) throws JSONException {
        JSONArray array = new JSONArray();

        for (Object value : list) {
            array.put(toJSON(value));
        }

        return array;
    }

    /**
     * Shared by the Map, List and Bundle paths. Objects and arrays recurse here, and every other
     * value passes through apart from the null sentinel.
     */
    private static Object fromJSON(Object value, boolean bundleCompatible) {
        if (value instanceof JSONObject) {
            return bundleCompatible ? toBundle((JSONObject) value) : toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value, bundleCompatible);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object toJSON(Object value) throws JSONException {
        // Checked in order: Bundle, Map, List, wrapped primitive and null. Anything else is
        // returned as it is for JSONObject.put or JSONArray.put to take.
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            JSONObject json = new JSONObject();
            for (String key : bundle.keySet()) {
                json.put(key, toJSON(bundle.get(key)));
            }
            return json;
        } else if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                json.put(entry.getKey(), toJSON(entry.getValue()));
            }
            return json;
        } else if (value instanceof List) {
            return toJSONArray((List<Object>) value);
        } else if (value instanceof PrimitiveParcelable) {
            // Unwraps and converts again, so a wrapped value gets the same handling as an
            // unwrapped one.
            return toJSON(((PrimitiveParcelable) value).value());
        } else if (value == null) {
            // Null becomes JSONObject.NULL because JSONObject.put with a null value removes the
            // key, while the sentinel keeps the key in the output.
            return JSONObject.NULL;
        }
        return value;
    }
}
