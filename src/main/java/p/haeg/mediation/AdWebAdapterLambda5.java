/*
 * Carries two objects and two flags into one of three callbacks. onEnriched hands them, together
 * with the enriched config, to AdWebAdapter's bridge into mergeAndSend, while apply and onEdit
 * forward them to other handlers. Each use needs the constructor whose field types match the casts
 * made by its method.
 */
package p.haeg.mediation;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import androidx.arch.core.util.Function;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

public final class AdWebAdapterLambda5 implements PreferencesHelpers.BatchEditor, Function, EnrichCallback {
    public final Object f$0;
    public final Object f$1;
    public final boolean f$2;
    public final boolean f$3;

    /**
     * Parameter order differs from field order: the second parameter fills f$2 and the third fills
     * f$1. enrichAndSend's call therefore stores the adapter, isSample, the config and
     * sendToServer in the order the bridge expects.
     */
    public AdWebAdapterLambda5(final Object f$0, final boolean f$2, final Object f$1, final boolean f$3) {
        this.f$0 = f$0;
        this.f$1 = f$1;
        this.f$2 = f$2;
        this.f$3 = f$3;
    }

    /**
     * String form for onEdit, which casts f$0 and f$1 to String.
     */
    public AdWebAdapterLambda5(final String f$0, final String f$1, final boolean f$2, final boolean f$3) {
        this.f$2 = f$2;
        this.f$0 = f$0;
        this.f$3 = f$3;
        this.f$1 = f$1;
    }

    @Override
    public final void onEnriched(final AdConfig adConfig) {
        // f$1 is the config as it was before enrichment, and the argument is the enriched config
        // returned by the enricher.
        AdWebAdapter.$r8$lambda$kAtxkEna9vMMOX1P0nhwcxXPNp8((AdWebAdapter) this.f$0, (AdConfig) this.f$1, this.f$2, this.f$3, adConfig);
    }

    @Override
    public final Object apply(final Object o) {
        return com.applovin.impl.sdk.ad.b.$r8$lambda$Lzo8Ld2PMOMPGZMuB5J1SpQ_gd8((com.applovin.impl.sdk.ad.b) this.f$0, (MotionEvent) this.f$1, this.f$2, this.f$3, (com.applovin.impl.ql) o);
    }

    @Override
    public final void onEdit(final SharedPreferences.Editor editor) {
        MyApplication.$r8$lambda$MuVDapkjCb5KkJPrdO7sJGa3hio(this.f$2, (String) this.f$0, this.f$3, (String) this.f$1, editor);
    }
}
