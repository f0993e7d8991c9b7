// Stand-in for com.google.firebase:firebase-config (not served here): ConfigGetParameterHandler,
// which answers each key from the activated remote values, else gives the static value.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

public class ConfigGetParameterHandler {
    private volatile Map<String, String> activated = new HashMap<>();
    private volatile Map<String, String> defaults = new HashMap<>();

    public void activate(Map<String, String> values) {
        activated = new HashMap<>(values);
    }

    /** The in-app defaults, answered (as default values) for keys with no activated value. */
    public void setDefaults(Map<String, String> values) {
        defaults = new HashMap<>(values);
    }

    public FirebaseRemoteConfigValueImpl getValue(String key) {
        String value = activated.get(key);
        if (value != null) {
            return new FirebaseRemoteConfigValueImpl(value, FirebaseRemoteConfig.VALUE_SOURCE_REMOTE);
        }
        String defaultValue = defaults.get(key);
        if (defaultValue != null) {
            return new FirebaseRemoteConfigValueImpl(defaultValue, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValueImpl("", FirebaseRemoteConfig.VALUE_SOURCE_STATIC);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        for (String key : activated.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }
}
