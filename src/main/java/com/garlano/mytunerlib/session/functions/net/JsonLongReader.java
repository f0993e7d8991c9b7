/*
 * Reads an optional long from a Gson object. A missing key and an explicit JSON null both give
 * null.
 */
package com.garlano.mytunerlib.session.functions.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public abstract class JsonLongReader {
    public static final Long getLong(JsonObject jsonObject, String str) {
        JsonElement jsonElement;
        boolean hasKey = jsonObject.has(str);
        // The assignment inside the condition runs only when the key exists, so get is never
        // called for an absent key.
        if (!hasKey || (jsonElement = jsonObject.get(str)) instanceof JsonNull) {
            jsonElement = null;
        }
        if (jsonElement != null) {
            // Any exception from getAsLong, for a value that is not a number, propagates to the
            // caller.
            return Long.valueOf(jsonElement.getAsLong());
        }
        return null;
    }
}
