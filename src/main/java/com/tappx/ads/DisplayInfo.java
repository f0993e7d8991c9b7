/*
 * Holds the texts, level and countdown length for a display prompt. DisplayInfoFactory builds it
 * from the current server display settings and falls back to stored preferences. The level comes
 * from resolveFlag, where the server never/always flags beat a forced flag, which beats the stored
 * user flag; only levels 0 and 1 keep the countdown.
 */
package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

public class DisplayInfo {
    public final long lengthMs;
    public final int level;

    public final String mainText;
    public final String subText;
    public final String extraText;

    public DisplayInfo(String mainText, String subText, String extraText, int level, long lengthMs) {
        this.mainText = mainText;
        this.subText = subText;
        this.extraText = extraText;
        this.level = level;
        this.lengthMs = lengthMs;
    }

    public static class DisplayInfoFactory {
        private static volatile DisplayInfoFactory instance;

        private final Context appContext;
        private final DisplayPreferences prefs;

        public DisplayInfoFactory(Context appContext) {
            this.appContext = appContext;
            this.prefs = new DisplayPreferences(appContext);
        }

        public static final DisplayInfoFactory getInstance(Context context) {
            // Uses double-checked locking on a volatile field, and stores the application context
            // so the singleton does not hold an activity.
            if (instance == null) {
                synchronized (DisplayInfoFactory.class) {
                    if (instance == null) {
                        instance = new DisplayInfoFactory(context.getApplicationContext());
                    }
                }
            }

            return instance;
        }

        public DisplayInfo create() {
            DisplaySettings settings = ConfigRepository.getInstance(appContext).getCurrent().getDisplaySettings();

            int level = resolveFlag(settings);

            /*
             * Solo se aplica el tiempo para los niveles 0 y 1.
             */
            long countDown = settings.getCountdown();
            // Example: level 1 with countdown 5000 gives lengthMs 5000, while level -2 gives 0.
            long lengthMs = ((level == 0) || (level == 1)) ? countDown : 0;

            String message = settings.getMessage();
            // A null or empty server text falls back to the stored preference, for each of the
            // three texts.
            message = TextUtils.isEmpty(message) ? this.prefs.getMessage() : message;

            String positive = settings.getSubText();
            positive = TextUtils.isEmpty(positive) ? this.prefs.getSubText() : positive;

            String skipLabel = settings.getExtraText();
            skipLabel = TextUtils.isEmpty(skipLabel) ? prefs.getExtraText() : skipLabel;

            return new DisplayInfo(message, positive, skipLabel, level, lengthMs);
        }

        /**
         * Returns 0 or 1 from the server flags, -1 or -2 for an explicit false or true, and -3
         * when neither the settings nor the preferences define the flag. Example: with no server
         * flag, a null forced flag and a stored user flag of true, the result is -2.
         */
        private int resolveFlag(DisplaySettings settings) {
            Boolean forceConfirm = settings.getForcedFlag();
            ServerFlags serverFlags = settings.getServerFlags();

            // never is tested before always, so never wins if both are set.
            if (serverFlags.isNever()) {
                return 0;
            }

            if (serverFlags.isAlways()) {
                return 1;
            }

            /*
             * Si no hay valor definido en la configuración se usa el de las preferencias.
             */
            if (forceConfirm != null) {
                if (Boolean.FALSE.equals(forceConfirm)) {
                    return -1;
                }

                if (Boolean.TRUE.equals(forceConfirm)) {
                    return -2;
                }

                return -3;

            }

            Boolean userValue = this.prefs.getUserFlag();

            if (userValue == null) {
                return -3;
            }

            if (!Boolean.TRUE.equals(userValue)) {
                return -1;
            }

            return -2;
        }
    }
}
