/*
 * Converts lists of IndexKey to and from JSON array text, one object per key, with order under
 * "chant", label under "artists" and count under "local".
 */
package com.garlano.mytunerlib.database.sync.util.helpers;

import com.garlano.mytunerlib.cache.key.index.IndexKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GenreListConverter {
    /**
     * Example: IndexKey(order 3, count 1, label "a") becomes {"chant":3,"artists":"a","local":1},
     * and an empty list gives [].
     */
    public static String toJson(List list) {
        JsonArray array = new JsonArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            IndexKey line = (IndexKey) it.next();
            JsonObject obj = new JsonObject();
            obj.addProperty("chant", Integer.valueOf(line.order));
            obj.addProperty("artists", line.label);
            obj.addProperty("local", Integer.valueOf(line.count));
            array.add(obj);
        }
        String jsonArray = array.toString();
        return jsonArray;
    }

    /**
     * Input must be a JSON array of objects that each hold all three keys, or the parse or field
     * reads throw.
     */
    public static ArrayList fromJson(String json) {
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        // JsonArray is not a Collection, so this passes a default capacity hint of 10, not the
        // array size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(array, 10));
        Iterator it = array.iterator();
        while (it.hasNext()) {
            JsonObject obj = ((JsonElement) it.next()).getAsJsonObject();
            int order = obj.get("chant").getAsInt();
            String label = obj.get("artists").getAsString();
            int count = obj.get("local").getAsInt();
            arrayList.add(new IndexKey(order, count, label));
        }
        return arrayList;
    }
}
