// Stand-in for com.google.firebase:firebase-config (not served here): FirebaseRemoteConfigValueImpl.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

public class FirebaseRemoteConfigValueImpl implements FirebaseRemoteConfigValue {
    private final String value;
    public final int source;

    public FirebaseRemoteConfigValueImpl(String value, int source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public boolean asBoolean() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return false;
        }
        String v = value.trim().toLowerCase();
        if (v.matches("1|true|t|yes|y|on")) {
            return true;
        }
        if (v.matches("0|false|f|no|n|off|")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }

    @Override
    public long asLong() {
        return source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? 0L : Long.parseLong(value.trim());
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public int getSource() {
        return source;
    }
}
