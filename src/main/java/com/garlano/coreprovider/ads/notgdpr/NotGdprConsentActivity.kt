/*
 * Shows a consent screen to users outside GDPR and records their yes or no through
 * AdsConsent.changeConsentForNotGdprUsers, then closes itself. onCreate inflates the layout,
 * rewrites the title and message texts to carry the app name, and wires up the buttons and the
 * policy link. Callers build the launch intent with intent(context).
 */
package com.garlano.coreprovider.ads.notgdpr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.garlano.coreprovider.ads.databinding.ActivityNotGdprConsentBinding
import com.garlano.coreprovider.consent.AdsConsent

import java.util.regex.Pattern

class NotGdprConsentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotGdprConsentBinding
    private lateinit var adsConsent: AdsConsent

    /**
     * The name is looked up on first use. If no such resource exists, getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    private val myAppName by lazy { getString(resources.getIdentifier("app_header_name", "string", packageName)) }

    private fun initClickListeners() {

        binding.tvMessageLink.setOnClickListener {
            PrivacyPolicy.showScreen(this)
        }
        binding.btnConsentYes.setOnClickListener {
            updateConsent(true)
            // finish runs right after the consent call, so the answer is recorded before the
            // screen closes.
            finish()
        }
        binding.btnConsentNo.setOnClickListener {
            updateConsent(false)
            finish()
        }
    }

    private fun replaceMyTunerStrings() {
        // One case-insensitive, Unicode-aware pattern is compiled once and applied to all six
        // texts, so any casing of the fixed word in the layout becomes the app name.
        val compiledRegex = Pattern.compile(
                "myTuner",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
        binding.tvMessageFirst.text = compiledRegex
                .matcher(binding.tvMessageFirst.text)
                .replaceAll(myAppName)
        binding.tvMessageSecond.text = compiledRegex
                .matcher(binding.tvMessageSecond.text)
                .replaceAll(myAppName)
        binding.tvMessageThird.text = compiledRegex
                .matcher(binding.tvMessageThird.text)
                .replaceAll(myAppName)
        binding.tvMessageLink.text = compiledRegex
                .matcher(binding.tvMessageLink.text)
                .replaceAll(myAppName)
        binding.btnConsentNo.text = compiledRegex
                .matcher(binding.btnConsentNo.text)
                .replaceAll(myAppName)
        binding.btnConsentYes.text = compiledRegex
                .matcher(binding.btnConsentYes.text)
                .replaceAll(myAppName)
    }

    private fun showConsentLayout() {
        binding.pbConsentLoading.visibility = View.INVISIBLE
        binding.crConsentLayout.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.crConsentLayout.visibility = View.INVISIBLE
        binding.pbConsentLoading.visibility = View.VISIBLE
    }

    private fun updateConsent(hasConsented: Boolean) {
        adsConsent.changeConsentForNotGdprUsers(hasConsented)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotGdprConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.text = myAppName

        // AdsConsent must already hold an instance before this screen starts, or the !! throws
        // NullPointerException.
        adsConsent = AdsConsent.instance!!

        initClickListeners()
        // These three steps run synchronously, so the consent layout replaces the loading state
        // before the first frame is drawn.
        showLoading()
        replaceMyTunerStrings()
        showConsentLayout()
    }

    companion object {

        fun intent(context: Context): Intent {
            return Intent(context, NotGdprConsentActivity::class.java)
        }

    }
}
