package de.pellatec.truth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.tordato.radios.ma.R
import java.util.concurrent.atomic.AtomicBoolean

/** Non-generic view lookup for Kotlin callers: [f1.findChildViewById] typed as a plain View. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = f1.findChildViewById<View>(rootView, id)
}

object ActionGroup {
    /**
     * A dialog button's click: the first click of the buttons sharing [isFirstClick] closes the
     * dialog, later ones do nothing. [classId] tells the callers apart.
     */
    class ClickAction(val classId: Int, private val isFirstClick: AtomicBoolean, private val dialog: DialogFragment) : () -> Unit {
        override fun invoke() {
            if (isFirstClick.getAndSet(false)) {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}

object CallbackGroup {
    /**
     * A link tapped in a dialog's text: web links open in the browser; the app's own
     * "app://PRIVACY_POLICY" link opens the privacy policy's address.
     */
    class UrlCallback(private val dialog: DialogFragment, val classId: Int) : (String) -> Unit {
        override fun invoke(url: String) {
            val context = dialog.context ?: return
            val address = if (url == "app://PRIVACY_POLICY") context.getString(R.string.cr_privacy_policy_url) else url
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
