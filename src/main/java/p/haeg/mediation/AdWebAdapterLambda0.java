/*
 * A single Function1 whose invoke picks a target by $r8$classId, casts f$0 to that target's type
 * and casts the argument to what it takes. AdWebAdapter uses selector 0 and AdImpressionTracker
 * uses selector 8, both for consumed events.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.pelmelix.m2sdk.database.daos.LocationDao_Impl;
import com.pelmelix.m2sdk.database.daos.MNSIDao_Impl;
import com.pelmelix.m2sdk.database.daos.NDTDao_Impl;
import com.pelmelix.m2sdk.database.daos.NoSignalMNSIDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class AdWebAdapterLambda0 implements Function1 {
    /**
     * Set once at construction. Each value goes with one cast of f$0 and of the argument, so a
     * mismatched pair throws ClassCastException inside invoke.
     */
    public final int $r8$classId;
    public final Object f$0;

    public AdWebAdapterLambda0(final Object f$0, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.f$0 = f$0;
    }

    @Override
    public final Object invoke(final Object o) {
        // Selectors 2 to 5 pass the argument as a Kotlin Continuation and 9 to 11 pass a Long.
        // Selector 7 and the default unbox a Boolean, so a null argument there throws
        // NullPointerException. Any value outside 0 to 15 takes the SwitchObserver branch.
        switch (this.$r8$classId) {
            case 0: {
                return ((AdWebAdapter) this.f$0).onUserConsumed(o);
            }
            case 1: {
                return com.ironsource.sdk.controller.v.$r8$lambda$9BR35tb6XqYY6yDrUzvxF9sVhak((com.ironsource.sdk.controller.v) this.f$0, (com.ironsource.ua) o);
            }
            case 2: {
                return LocationDao_Impl.$r8$lambda$Lb7cV9ELJfNiYILWyO6l8FqDn_M((LocationDao_Impl) this.f$0, (Continuation) o);
            }
            case 3: {
                return MNSIDao_Impl.$r8$lambda$KfMbiyVf48ij9uPn3uvzHqmn2jo((MNSIDao_Impl) this.f$0, (Continuation) o);
            }
            case 4: {
                return NDTDao_Impl.$r8$lambda$qmM27HB41b7_iqTWtzyUfXvD94U((NDTDao_Impl) this.f$0, (Continuation) o);
            }
            case 5: {
                return NoSignalMNSIDao_Impl.$r8$lambda$p4nBu2fU5j88vbgaexk8EHThAzY((NoSignalMNSIDao_Impl) this.f$0, (Continuation) o);
            }
            case 6: {
                return WebViewProcessor.$r8$lambda$EqCAmQiI3EyYP8A_tEdYoKKzqi0((WebViewProcessor) this.f$0, (WebView) o);
            }
            case 7: {
                boolean booleanValue = (Boolean) o;
                return ((StateObserver) this.f$0).onStateChanged(booleanValue);
            }
            case 8: {
                return ((AdImpressionTracker) this.f$0).onUserConsumed(o);
            }
            case 9: {
                return ((TimeoutWatcher) this.f$0).onTimeout((Long) o);
            }
            case 10: {
                return ((IntervalWatcher) this.f$0).onInterval((Long) o);
            }
            case 11: {
                return ((DelayWatcher) this.f$0).onDelay((Long) o);
            }
            case 12: {
                return ActivityTracker.$r8$lambda$p497fepB130YtT_qJSmfe0S6jbk((ActivityTracker) this.f$0, (Activity) o);
            }
            case 13: {
                return WebViewScanner.$r8$lambda$oSwQxMDpsWjHwDECFdH3pN8P__A((WebViewScanner) this.f$0, (WebView) o);
            }
            case 14: {
                return ((WebViewMonitor.Listener) this.f$0).onWebView((WebView) o);
            }
            case 15: {
                return ((BlockReasonHandler) this.f$0).onBlocked((AdBlockReason[]) o);
            }
            default: {
                boolean booleanValue = (Boolean) o;
                return ((SwitchObserver) this.f$0).onSwitched(booleanValue);
            }
        }
    }
}
