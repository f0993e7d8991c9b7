/*
 * Immutable record of the host app's package name, display label and language, built by the nested
 * AppInfoProvider from an Android Context. buildAppInfo reads all three values again on each call.
 * getInstance keeps one process-wide provider bound to the Context passed on the first call.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.Locale;

public final class AppInfo {

    public final String packageName;
    public final String appName;
    public final String language;

    public AppInfo(String appName, String packageName, String language) {
        this.appName = appName;
        this.packageName = packageName;
        this.language = language;
    }

        public static class AppInfoProvider {

            private final Context context;
            /**
             * volatile makes the fully constructed provider visible to other threads in the
             * double-checked locking below.
             */
            private static volatile AppInfoProvider instance;

            public AppInfoProvider(Context context) {
                this.context = context;
            }

            /**
             * The context is used only on the first call; later calls return the existing provider
             * and ignore their argument.
             */
            public static final AppInfoProvider getInstance(Context context) {
                if (instance == null) {
                    synchronized (AppInfoProvider.class) {
                        if (instance == null) {
                            instance = new AppInfoProvider(context);
                        }
                    }
                }
                return instance;
            }

            private String resolveLanguage() {
                // Falls back to the JVM default locale when the resource configuration has none;
                // "en-us" is returned only if both are null.
                Locale lang = this.context.getResources().getConfiguration().locale;
                if (lang == null) {
                    lang = Locale.getDefault();
                }
                // Only the language code is returned, e.g. "es" for a Spanish (Spain) locale,
                // without the region.
                return lang != null ? lang.getLanguage() : "en-us";
            }

            public AppInfo buildAppInfo() {

                String pkgName = this.context.getPackageName();
                String app = this.resolveAppName();
                String language = this.resolveLanguage();

                return new AppInfo(app, pkgName, language);
            }

            private String resolveAppName() {

                // loadLabel resolves the application's label through the PackageManager and falls
                // back to other names when no label is set.
                return this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();

            }
        }
}
