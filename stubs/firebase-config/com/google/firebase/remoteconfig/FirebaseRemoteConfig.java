// Stand-in for com.google.firebase:firebase-config (not served here): FirebaseRemoteConfig.
// The "server" is a JSON object of key -> value in the file named by the system property
// firebase.remoteconfig.file; fetchAndActivate() makes its entries the remote values.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return getHandler.getValue(key);
    }

    public String getString(String key) {
        return getHandler.getValue(key).asString();
    }

    private volatile long fetchTimeMillis = -1L;

    /** When the last fetch happened (-1 before any). */
    public FirebaseRemoteConfigInfo getInfo() {
        final long time = fetchTimeMillis;
        return () -> time;
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return getHandler.getAll();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    /** Keeps the settings; the stand-in's fetch reads a local file, so they change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the in-app defaults from an XML resource of defaultsMap/entry/key,value elements. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, String> values = new HashMap<>();
            XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            getHandler.setDefaults(values);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Reads the configured file and activates its entries as remote values. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("firebase.remoteconfig.file");
        if (path == null) {
            return Tasks.forException(new IllegalStateException("No remote config source set"));
        }
        try {
            JSONObject json = new JSONObject(
                    new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            getHandler.activate(values);
            fetchTimeMillis = System.currentTimeMillis();
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
