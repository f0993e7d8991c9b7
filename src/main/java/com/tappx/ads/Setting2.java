/*
 * An immutable holder of a three-state setting value (UNSET, OFF, ON), plus a process-wide store
 * that records an on/off choice and builds Setting2 snapshots of it.
 */
package com.tappx.ads;

import android.content.Context;

public class Setting2 {

    public static int UNSET = -1;
    public static int OFF = 0;
    public static int ON = 1;

    public final int value;

    public Setting2(int value) {
        this.value = value;
    }

    //// The SettingStore is the "Builder" of the Immutable Setting2
    public static class SettingStore {

        /**
         * Volatile so the double-checked locking in getInstance publishes a fully constructed
         * store to other threads.
         */
        private static volatile SettingStore instance = null;

        private final Context appContext;
        /**
         * build returns UNSET (-1) until setEnabled is called.
         */
        private int currentValue = UNSET;

        public Setting2 build() {
            return new Setting2(currentValue);
        }

        public void setEnabled(boolean isEnabled) {
            currentValue = isEnabled ? Setting2.ON : Setting2.OFF;
        }


        /**
         * The context is used only on first creation, and only its application context is kept.
         */
        public static SettingStore getInstance(Context context) {
            if (instance == null) {
                synchronized (SettingStore.class) {
                    if (instance == null) {
                        instance = new SettingStore(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }


        public SettingStore(Context context) {
            appContext = context;
        }
    }
}
