/*
 * Closes a Prebid interstitial dialog when the session's event bus reports a forced close, by
 * invoking the dialog's close-click handler through reflection.
 */
package p.haeg.mediation

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

internal class DialogCloseWatcher(private val adParams: AdSession) {

    init {
        adParams.getEventBus()
            .addListener(AdEvent.AFTER_AD_FORCE_CLOSED, ::beforeAdForceClosed)
    }


    fun beforeAdForceClosed(dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        try {
            // Lookup failures are caught here, but the invoke runs later on the main thread inside
            // the launched coroutine, outside this try.
            val method = AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
            method.isAccessible = true
            adParams.getScope().launch(Dispatchers.Main) {
                method.invoke(dialog)
            }
        } catch (e: Exception) {
        }
    }

    fun removeCloseListener() {
        adParams.getEventBus()
            .removeListener(AdEvent.AFTER_AD_FORCE_CLOSED, ::beforeAdForceClosed)
    }

}
