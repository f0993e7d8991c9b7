/*
 * Header for the main screen that inflates the logo-less layout, checks that every required child
 * id is present, and exposes the ordering bar, the search box binding and the current-country
 * button. headerVersion is fixed, so construction always takes the single AlternativeWithoutIcon
 * branch. The country button is published through two getters, while appIcon is always null.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.garlano.android.inflater
import com.tordato.countryradios.databinding.ActivityRaterBinding
import com.tordato.radios.ma.R
import de.pellatec.truth.f1

class MainActivityDynamicHeader : FrameLayout {
    val searchBox: ActivityRaterBinding
    val listingType: ListingTypeView
    val radiofmCountryButton: AppCompatImageButton

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        val inflater = context.inflater
        // Each when branch must assign searchBox, listingType and radiofmCountryButton; a new
        // HeaderVersion constant without such a branch fails to compile.
        when (headerVersion) {
            HeaderVersion.AlternativeWithoutIcon -> {
                // Inflated with attachToRoot false and then added, so view is the layout root and
                // the lookups search inside it.
                val view = inflater.inflate(R.layout.cr_main_header_without_logo, this, false)
                addView(view)


                // Each lookup below throws NullPointerException with the resource name when the id
                // is absent, so a broken layout fails at construction.
                val currentCountry = f1.findChildViewById<View>(view, R.id.ib_current_country) as AppCompatImageButton?
                currentCountry ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ib_current_country)}")

                val actionContainer = f1.findChildViewById<View>(view, R.id.list_actions_container) as FrameLayout?
                actionContainer ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.list_actions_container)}")


                val orderingBar = f1.findChildViewById<View>(view, R.id.ordering_bar) as ListingTypeView?
                orderingBar ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ordering_bar)}")


                val searchBar = f1.findChildViewById<View>(view, R.id.search_bar) as View?
                searchBar ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.search_bar)}")


                f1.findChildViewById<View>(searchBar, R.id.et_search) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.et_search)}")
                f1.findChildViewById<View>(searchBar, R.id.ib_search) as ImageButton?
                    ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.ib_search)}")


                val searchWrapper = f1.findChildViewById<View>(searchBar, R.id.search_buttons_wrapper) as FrameLayout?
                searchWrapper ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.search_buttons_wrapper)}")


                // search_bar must be a RelativeLayout, or this cast throws.
                searchBox = ActivityRaterBinding(searchBar as RelativeLayout, searchWrapper)
                listingType = orderingBar
                radiofmCountryButton = currentCountry
            }
        }
    }

    private val headerVersion: HeaderVersion
        get() = HeaderVersion.AlternativeWithoutIcon


    /**
     * Same button as radiofmCountryButton, exposed with a nullable type.
     */
    val countryButton: ImageButton?
        get() = radiofmCountryButton

    val appIcon: ImageView?
        get() = null

    /**
     * The listener is set on the whole header, not on the search views, and only when the binding
     * has a root view.
     */
    fun setOnSearchClickListener(listener: OnClickListener?) {
        if (searchBox.rootView != null) {
            setOnClickListener(listener)
        }
    }

    enum class HeaderVersion {
        AlternativeWithoutIcon
    }
}
