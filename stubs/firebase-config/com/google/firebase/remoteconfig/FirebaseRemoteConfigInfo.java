// Stand-in for com.google.firebase:firebase-config (not served here): FirebaseRemoteConfigInfo,
// the time of the last fetch.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    long getFetchTimeMillis();
}
