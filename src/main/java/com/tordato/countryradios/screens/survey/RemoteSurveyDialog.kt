/*
 * Shows a web page inside a borderless dialog sized to 90% of the screen, with a progress spinner
 * while pages load and a button that dismisses it. The URL comes from the fragment arguments under
 * ARG_WEBVIEW_URL, so callers must set it before showing the dialog. onCreateView inflates the
 * layout and wraps its three required views in binding. onViewCreated reads them back through
 * casts to set up the WebView and listeners, and onDestroy stops loading and drops the binding.
 * resizeDialog runs both when the dialog is built and again once the view exists.
 */
package com.tordato.countryradios.screens.survey

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R

import de.pellatec.truth.f1

class RemoteSurveyDialog : DialogFragment() {

    companion object {
        const val ARG_WEBVIEW_URL = "ARG_WEBVIEW_URL"
    }

    /**
     * Holds the inflated views from onCreateView until onDestroy; onViewCreated dereferences it
     * with !!, so it must already be set when that method runs.
     */
    var binding: CrRegionsItemBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.dialog_remote_survey, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.close_button
        // Each required view is looked up in order, and missingId is moved forward before each
        // lookup, so a failure names the first absent view; e.g. if the progress bar is missing,
        // the error names progress_bar.
        val closeButton = f1.findChildViewById(view, R.id.close_button) as ImageButton?
        if (closeButton != null) {
            missingId = R.id.progress_bar
            val progressBar = f1.findChildViewById(view, R.id.progress_bar) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.webview
                val webView = f1.findChildViewById(view, R.id.webview) as WebView?
                if (webView != null) {
                    // The root is cast to ConstraintLayout, so the layout's root must be one or
                    // this throws ClassCastException.
                    val root = view as ConstraintLayout
                    binding = CrRegionsItemBinding(root, closeButton, progressBar, webView)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Remove the title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Frameless style on the base platform theme
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)

        // Sizes the window here; onViewCreated applies the same size again once the content view
        // exists.
        resizeDialog(dialog)

        return dialog
    }

    override fun onDestroy() {
        (binding?.regionTitle as WebView?)?.stopLoading()
        // Cleared so the fragment no longer holds the views after it is destroyed.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        resizeDialog(requireDialog())

        // Inside the binding, regionTitle is used as the WebView, regionStationsCount as the
        // ProgressBar and rootView as the close ImageButton; each cast throws if the field holds
        // another view type.
        binding!!.run {
            val webView = regionTitle as WebView
            // JavaScript must be enabled for the page's scripts and for the script injected in
            // onPageFinished to run.
            webView.settings.javaScriptEnabled = true
            (regionStationsCount as ProgressBar).isVisible = true
            // Throws if the arguments bundle is missing or has no ARG_WEBVIEW_URL string.
            webView.loadUrl(requireArguments().getString(ARG_WEBVIEW_URL)!!)
            webView.webViewClient = object : WebViewClient() {

                // Shows the spinner again for every page load in the WebView, not just the first
                // one.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    (regionStationsCount as ProgressBar).isVisible = true
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Hides the first element with class rv-countdown using an important inline
                    // display:none, so page styles cannot override it; the ?. chain makes this a
                    // no-op when no such element exists.
                    val js = "document.getElementsByClassName('rv-countdown')[0]?.style?.setProperty('display', 'none', 'important');"
                    // evaluateJavascript exists from API 19; older versions run the same script
                    // through a javascript: URL.
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        view!!.evaluateJavascript(js) {}
                    } else {
                        view!!.loadUrl("javascript:$js")
                    }
                    (regionStationsCount as ProgressBar).isVisible = false
                    super.onPageFinished(view, url);
                }
            }

            (rootView as ImageButton).setOnClickListener { dismiss() }
        }
    }

    // Sizes the dialog to 90% of the screen in both directions
    fun resizeDialog(dialog: Dialog) {
        val displayMetrics = DisplayMetrics()
        val width: Int
        val height: Int

        val wm = requireActivity().windowManager
        // Throws if the dialog has no window.
        val window = dialog.window!!
        wm.defaultDisplay.getMetrics(displayMetrics)

        val layoutParams = WindowManager.LayoutParams()
        // Starts from the current window attributes so that only width and height change.
        layoutParams.copyFrom(window.attributes)

        var widthVersion = 0.9f
        var heightVersion = 0.9f

        // Example: a 1080x1920 px display gives a 972x1728 px dialog; toInt drops any fraction.
        width = (widthVersion * displayMetrics.widthPixels).toInt()
        height = (heightVersion * displayMetrics.heightPixels).toInt()

        layoutParams.width = width
        layoutParams.height = height
        window.attributes = layoutParams
    }
}
