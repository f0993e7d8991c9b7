/*
 * Callback holding one flag and one object. onResult sends a report result to
 * AdWebAdapter.saveSampleCallback under selector 0 and to AdImpressionTracker.handleReportResult
 * under any other selector, and onSuccess stores the flag as a preference.
 */
package p.haeg.mediation;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class AdWebAdapterLambda4 implements Callback2, OnSuccessListener {
    public final int $r8$classId;
    public final Object f$1;
    public final boolean f$0;

    /**
     * Fixes selector 2 and holds a Context in f$1, which onSuccess reads as a Context.
     */
    public AdWebAdapterLambda4(final Context context, final boolean f$0) {
        this.$r8$classId = 2;
        this.f$1 = context;
        this.f$0 = f$0;
    }

    /**
     * Used by dispatchAd with selector 0, where f$0 carries sendToServer and f$1 the AdConfig that
     * was sent.
     */
    public AdWebAdapterLambda4(final boolean f$0, final AdConfig f$1, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.f$0 = f$0;
        this.f$1 = f$1;
    }

    @Override
    public final void onResult(final CallbackResult callbackResult, final String s, final Object o) {
        switch (this.$r8$classId) {
            case 0: {
                AdWebAdapter.saveSampleCallback(this.f$0, (AdConfig) this.f$1, callbackResult, s, (AdResponse) o);
                return;
            }
            default: {
                AdImpressionTracker.handleReportResult(this.f$0, (AdConfig) this.f$1, callbackResult, s, (AdResponse) o);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        // Ignores the success value and the selector, and writes f$0 under "proxy_retention".
        // apply persists the change asynchronously.
        PreferenceProvider.instance.getPreference((Context) this.f$1).edit().putBoolean("proxy_retention", this.f$0).apply();
    }
}
