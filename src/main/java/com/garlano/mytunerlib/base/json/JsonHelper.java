/*
 * Static JSON helper that reads a key from a Gson object only when it is present, and returns null
 * otherwise instead of failing.
 */
package com.garlano.mytunerlib.base.json;

import com.garlano.mytunerlib.core.text.codec.StringCodec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class JsonHelper {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // Forces GsonWithNulls to initialize.
        GsonWithNulls gson = GsonWithNulls.INSTANCE;
    }

    /**
     * The key goes through StringCodec.decode before the lookup, so callers pass the encoded form,
     * and a missing decoded key yields null.
     */
    public static final JsonElement getOptionalElement(JsonObject root, String key) {
        String optionalKey = StringCodec.decode(key);
        return root.has(optionalKey)
                ? root.get(optionalKey) : null;
    }
}
