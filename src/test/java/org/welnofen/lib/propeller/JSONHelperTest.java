/*
 * Runs JSONHelper's conversions on one shared JSON text: to a Bundle, to a plain Map, and a list
 * round trip back to a JSONArray, plus the parse that returns null on bad input. Each test first
 * parses the text with org.json. The checks therefore pin down how JSONHelper maps the values
 * org.json produces: Boolean, Integer, Long, Double, String, nested objects, arrays and
 * JSONObject.NULL.
 */
package org.welnofen.lib.propeller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

    /**
     * The sample holds one value of each kind. "big" is beyond the int range (12345678901 >
     * 2147483647), so it must come back as a long. "gone" is JSON null, and "list" mixes an
     * object, a string and a number so the array path sees every element kind.
     */
    private static final String JSON = "{\"success\":true,\"n\":3,\"big\":12345678901,\"d\":1.5,\"s\":\"x\",\"gone\":null,"
            + "\"result\":{\"user\":{\"id\":\"U\"}},\"list\":[{\"count\":2},\"US\",7]}";

    @Test
    public void toBundleKeepsTypesNestsObjectsAndDropsNull() throws Exception {
        Bundle bundle = JSONHelper.toBundle(new JSONObject(JSON));

        assertEquals(true, bundle.getBoolean("success"));
        assertEquals(3, bundle.getInt("n"));
        assertEquals(12345678901L, bundle.getLong("big"));
        assertEquals(1.5, bundle.getDouble("d"), 0);
        assertEquals("U", bundle.getBundle("result").getBundle("user").getString("id"));
        assertFalse(bundle.containsKey("gone"));
        // An array becomes a Parcelable list. An object element becomes a Bundle, while a string
        // or number is wrapped in PrimitiveParcelable, whose value() gives it back as read.
        ArrayList<android.os.Parcelable> list = bundle.getParcelableArrayList("list");
        assertEquals(2, ((Bundle) list.get(0)).getInt("count"));
        assertEquals("US", ((PrimitiveParcelable) list.get(1)).value());
        assertEquals(7, ((PrimitiveParcelable) list.get(2)).value());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void toMapGivesMapsListsAndPlainValues() throws Exception {
        Map<String, Object> map = JSONHelper.toMap(new JSONObject(JSON));

        assertEquals(Boolean.TRUE, map.get("success"));
        assertEquals(3, map.get("n"));
        // Map.get returns null both for an absent key and for a key mapped to null, so this only
        // shows that no non-null value survives for a JSON null.
        assertNull(map.get("gone"));
        List<Object> list = (List<Object>) map.get("list");
        assertEquals(2, ((Map<String, Object>) list.get(0)).get("count"));
        assertEquals("US", list.get(1));
    }

    @Test
    public void toJSONArrayWritesBundlesBackAsTheyWereRead() throws Exception {
        JSONArray array = new JSONArray("[{\"name\":\"Cup\",\"startDate\":5,\"countries\":[\"US\",\"CA\"]}]");

        // Round trip: the array is read into a list and written back, so the name, the number and
        // the string array must survive both directions unchanged.
        JSONArray back = JSONHelper.toJSONArray(JSONHelper.toList(array, true));

        JSONObject cup = back.getJSONObject(0);
        assertEquals("Cup", cup.getString("name"));
        assertEquals(5, cup.getInt("startDate"));
        // Comparing the array's text checks the element order and the string type together.
        assertEquals("[\"US\",\"CA\"]", cup.getJSONArray("countries").toString());
    }

    @Test
    public void parseJSONObjectGivesNullForBadInput() {
        // Malformed text and null input both give null rather than an exception.
        assertNull(JSONHelper.parseJSONObject("{not json"));
        assertNull(JSONHelper.parseJSONObject(null));
    }
}
