/*
 * Parses the items array of a JSON object into Item rows, copying each values array into an int
 * array of the same length.
 */
package org.telegram.messenger.misc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows of int values, read from {"items":[{"values":[..]},..]}.
 */
public class SeriesBase {

    public static class Item {
        public int[] values;
    }

    public ArrayList<Item> items = new ArrayList<>();

    public SeriesBase(JSONObject json) throws JSONException {
        // Throws JSONException if items is missing or not an array, so no half-built object
        // escapes.
        JSONArray array = json.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONArray values = array.getJSONObject(i).getJSONArray("values");
            Item item = new Item();
            item.values = new int[values.length()];
            for (int j = 0; j < values.length(); j++) {
                // For example, {"items":[{"values":[1,2]},{"values":[]}]} gives two items, the
                // second with an empty array.
                item.values[j] = values.getInt(j);
            }
            items.add(item);
        }
    }
}
