/*
 * Shows a dialog warning about data collection, with a message whose links are rerouted to a
 * callback, a close button and a continue button. onAttach keeps the host as the listener,
 * onCreateDialog builds the rounded dialog window, and onCreateView inflates the layout and fills
 * the binding. onViewCreated needs that binding to set the texts and click handlers, so it must
 * run after a successful onCreateView. On dismissal, unless the host is being recreated, the
 * host's consent state is changed and the host is told the dialog is gone.
 */
package com.tordato.countryradios.screens.datacollection

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.tordato.countryradios.base.ui.SnackbarClickListener
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ma.R
import de.pellatec.truth.ActionGroup
import de.pellatec.truth.CallbackGroup
import de.pellatec.truth.h2 as ConsentStateNotifier
import de.pellatec.truth.ViewFinder
import java.util.concurrent.atomic.AtomicBoolean

class DataCollectionWarningDialog : DialogFragment() {

    /**
     * Set from the host context in onAttach and cleared in onDetach; onDismiss reads it back as
     * the host activity.
     */
    var listener: Listener? = null

    /**
     * Assigned only in onCreateView once every required view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CrActivityMainBinding

    /**
     * Has no members; the host context must implement it, or the cast in onAttach throws
     * ClassCastException.
     */
    interface Listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Uses a plain Dialog with the light Material no-action-bar theme, then replaces the window
     * background with the rounded drawable.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(
        requireContext(),
        android.R.style.Theme_Material_Light_Dialog_NoActionBar
    ).apply {
        setCancelable(true) // Bouton Back
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_data_collection_warning, container, false)
        // Binds the layout's views one by one, remembering which one is being looked up
        var id = R.id.app_icon
        if ((ViewFinder.findChildViewById(view, R.id.app_icon) as ImageView?) != null) {
            id = R.id.btn_close
            val btnClose = ViewFinder.findChildViewById(view, R.id.btn_close) as ImageButton?
            if (btnClose != null) {
                id = R.id.btn_continue
                val btnContinue = ViewFinder.findChildViewById(view, R.id.btn_continue) as Button?
                if (btnContinue != null) {
                    id = R.id.message
                    val message = ViewFinder.findChildViewById(view, R.id.message) as TextView?
                    if (message != null) {
                        id = R.id.subtitle
                        val subtitle = ViewFinder.findChildViewById(view, R.id.subtitle) as TextView?
                        if (subtitle != null) {
                            id = R.id.title
                            if ((ViewFinder.findChildViewById(view, R.id.title) as TextView?) != null) {
                                // This cast requires the layout's top element to be a
                                // RelativeLayout.
                                val root = view as RelativeLayout
                                // The app icon and title are checked but not passed to the
                                // binding.
                                binding = CrActivityMainBinding(root, btnClose, btnContinue, message, subtitle)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still names that view; for example, a
        // missing subtitle fails with id equal to R.id.subtitle.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTop = getString(R.string.TRANS_POPUP_PRIVACY_BODY, "app://PRIVACY_POLICY")
        val messageBottom = getString(R.string.TRANS_POPUP_PRIVACY_SUBTITLE)
        (binding.crBottombar as TextView).text = messageBottom
        val fromHtml: Spanned = HtmlCompat.fromHtml(messageTop, HtmlCompat.FROM_HTML_MODE_LEGACY)

        (binding.crMiniplayerContainer as TextView).apply {
            text = fromHtml
            val callback = CallbackGroup.UrlCallback(this@DataCollectionWarningDialog, 8)
            // Replaces each link with a span that hands its URL to the callback
            val builder = SpannableStringBuilder.valueOf(text)
            // Gets every URLSpan over the whole text; if there are none, the loop does nothing and
            // the text is set back unchanged.
            val spans = builder.getSpans(0, builder.length, URLSpan::class.java)
            for (span in spans) {
                val onClickedSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        callback.invoke(span.url)
                    }
                }
                // The new span covers exactly the URLSpan's range, and the URLSpan is removed
                // afterwards, so a tap there reaches only the callback.
                builder.setSpan(
                    onClickedSpan,
                    builder.getSpanStart(span),
                    builder.getSpanEnd(span),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.removeSpan(span)
            }
            text = builder
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Both buttons share one action object and one flag that starts true; their listeners
        // differ only in the second argument, 3 or 4.
        val isFirstTopMenuClick = AtomicBoolean(true)
        val nullCallback = ActionGroup.ClickAction(8, isFirstTopMenuClick, this)
        (binding.rootView as ImageButton).setOnClickListener(SnackbarClickListener(nullCallback, 3))
        (binding.bannerContainer as Button).setOnClickListener(SnackbarClickListener(nullCallback, 4))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal caused by the host being recreated is not a user choice.
        if (this.activity?.isChangingConfigurations == true) return
        val activity = listener as MainActivity
        // Consent state is changed on every other dismissal, whether by the buttons, Back, or a
        // touch outside.
        activity.changeTopsMenuConsent(false)
        ConsentStateNotifier.onStateChanged(true)
        // The host is told of the dismissal last, after the consent call and
        // ConsentStateNotifier.onStateChanged(true).
        activity.dismissedDialog()
    }

}
