// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform):
// answers from the IAB TCF values stored in the default shared preferences; it has no consent form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static StoredConsentInformation information;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context appContext = context.getApplicationContext();
        if (information == null || information.context != appContext) information = new StoredConsentInformation(appContext);
        return information;
    }

    /** There is no form to load here: the failure listener is told so on the main thread. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailure.onConsentFormLoadFailure(new FormError(1, "No consent form available")));
    }

    /**
     * Status from the stored IAB TCF values: gdprApplies 1 needs consent, which counts as obtained
     * once a TC string is stored; anything else needs none.
     */
    private static final class StoredConsentInformation implements ConsentInformation {
        private final Context context;
        private int status = ConsentStatus.UNKNOWN;

        StoredConsentInformation(Context context) {
            this.context = context;
        }

        @Override
        public synchronized int getConsentStatus() { return status; }

        @Override
        public synchronized boolean isConsentFormAvailable() { return false; }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int newStatus;
            if (prefs.getInt("IABTCF_gdprApplies", 0) == 1) {
                String tcString = prefs.getString("IABTCF_TCString", null);
                newStatus = tcString == null || tcString.isEmpty() ? ConsentStatus.REQUIRED : ConsentStatus.OBTAINED;
            } else {
                newStatus = ConsentStatus.NOT_REQUIRED;
            }
            synchronized (this) {
                status = newStatus;
            }
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public synchronized void reset() { status = ConsentStatus.UNKNOWN; }
    }
}
