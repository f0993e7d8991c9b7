// Stand-in for com.google.firebase:firebase-config (not served here): FirebaseRemoteConfigValue.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    boolean asBoolean();

    long asLong();

    String asString();

    int getSource();
}
