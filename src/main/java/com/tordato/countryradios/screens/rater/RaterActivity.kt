package com.tordato.countryradios.screens.rater

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.ActivityRaterBinding
import com.tordato.countryradios.databinding.FragmentRaterEnjoyBinding
import com.tordato.countryradios.databinding.FragmentRaterRateBinding
import com.tordato.radios.ma.R

/**
 * The rater that AppRaterUtils opens: first asks whether the user enjoys the app, then, on yes,
 * whether they will rate it in the store. Any answer but a later "not now" marks the rater used.
 */
class RaterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRaterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_rater, null, false)
        binding = ActivityRaterBinding(root, root.findViewById<View>(R.id.container)!!)
        setContentView(binding.root)
        showEnjoyQuestion()
    }

    private fun showEnjoyQuestion() {
        val view = inflateStep(R.layout.fragment_rater_enjoy) as RelativeLayout
        val enjoy = FragmentRaterEnjoyBinding(
            view,
            view.findViewById<View>(R.id.separator)!!,
            view.findViewById<TextView>(R.id.tv_rater_no)!!,
            view.findViewById<TextView>(R.id.tv_rater_yes)!!
        )
        enjoy.tvRaterYes.setOnClickListener { showRateQuestion() }
        enjoy.tvRaterNo.setOnClickListener {
            raterUsed()
            finish()
        }
    }

    private fun showRateQuestion() {
        val view = inflateStep(R.layout.fragment_rater_rate) as RelativeLayout
        val rate = FragmentRaterRateBinding(
            view,
            view.findViewById<View>(R.id.separator)!!,
            view.findViewById<TextView>(R.id.tv_rater_no)!!,
            view.findViewById<TextView>(R.id.tv_rater_yes)!!
        )
        rate.tvRaterYes.setOnClickListener {
            raterUsed()
            openStorePage()
            finish()
        }
        rate.tvRaterNo.setOnClickListener { finish() }
    }

    private fun inflateStep(layout: Int): View {
        val container = binding.container as ViewGroup
        container.removeAllViews()
        return layoutInflater.inflate(layout, container, false).also { container.addView(it) }
    }

    private fun raterUsed() {
        CountryRadiosApplication.instance.appUsageTrackerModule.raterUsed()
    }

    private fun openStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
