/*
 * Opens a dialog with a WebView that loads the privacy policy page with JavaScript enabled and
 * hides the progress bar once a page finishes loading. Any exception while building or showing the
 * dialog is logged and swallowed, so the caller simply sees no dialog.
 */
package com.garlano.coreprovider.ads.notgdpr

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.garlano.coreprovider.ads.R
import com.garlano.coreprovider.ads.databinding.WebviewConsentLayoutBinding

import timber.log.Timber

object PrivacyPolicy {

    /**
     * Left empty because AlertDialog dismisses itself when one of its buttons is clicked.
     */
    private fun onNegativeClick(dialog: DialogInterface, i: Int) {}

    fun showScreen(activity: Activity) {
        try {
            val binding = WebviewConsentLayoutBinding.inflate(activity.layoutInflater)

            binding.webview.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // GONE also frees the bar's space in the layout.
                    binding.progressBar.visibility = View.GONE
                }
            })

            binding.webview.settings.javaScriptEnabled = true
            binding.webview.loadUrl("https://www.vendor.example/mobile/privacy-policy/")

            AlertDialog.Builder(activity)
                    .setView(binding.root)
                    .setNegativeButton(android.R.string.ok, this::onNegativeClick)
                    .show().let {
                        // Dialog buttons exist only after show(), so the styling is applied to the
                        // dialog that show returns.
                        it.getButton(DialogInterface.BUTTON_NEGATIVE).run {
                            setBackgroundResource(R.drawable.legacy_ripple_consent_close)
                            setTextColor(
                                    ContextCompat.getColor(it.context, R.color.legacy_consent_light)
                            )
                        }
                    }
        }
        catch (exception: Exception) {
            Timber.e(exception, "Error while loading privacy terms")
        }
    }
}
