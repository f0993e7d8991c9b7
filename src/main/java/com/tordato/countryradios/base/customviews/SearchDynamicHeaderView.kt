/*
 * Header for the search screen, built like the main header from a logo-less layout whose required
 * children are all checked at construction. It keeps the search edit text, back button and button
 * wrapper in a binding and exposes the edit text and back button by casting the binding's fields.
 * Only the ordering bar is exposed directly; the country button and app icon getters always return
 * null.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.garlano.android.inflater
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R
import de.pellatec.truth.f1

class SearchDynamicHeaderView : RelativeLayout {
    private val searchBox: CrRegionsItemBinding
    val listingType: ListingTypeView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        val inflater = context.inflater
        // headerVersion is constant, so only this branch runs; it must assign both searchBox and
        // listingType.
        when (headerVersion) {
            HeaderVersion.AlternativeWithoutIcon -> {
                // Inflated without attaching, then added, so lookups run inside the inflated root.
                val view = inflater.inflate(R.layout.cr_search_header_without_logo, this, false)
                addView(view)


                // Any missing id throws NullPointerException with its resource name, failing
                // construction.
                val currentCountry = f1.findChildViewById<View>(view, R.id.ib_current_country) as AppCompatImageButton?
                currentCountry ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ib_current_country)}")

                val actionContainer = f1.findChildViewById<View>(view, R.id.list_actions_container) as FrameLayout?
                actionContainer ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.list_actions_container)}")


                val orderingBar = f1.findChildViewById<View>(view, R.id.ordering_bar) as ListingTypeView?
                orderingBar ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ordering_bar)}")


                val searchBar = f1.findChildViewById<View>(view, R.id.search_bar) as View?
                searchBar ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.search_bar)}")


                val searchEditText = f1.findChildViewById<View>(searchBar, R.id.etSearch) as EditText?
                searchEditText ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.etSearch)}")
                val backImageButton = f1.findChildViewById<View>(searchBar, R.id.ibBack) as ImageButton?
                backImageButton ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.ibBack)}")


                val searchWrapper = f1.findChildViewById<View>(searchBar, R.id.search_buttons_wrapper) as FrameLayout?
                searchWrapper ?: throw NullPointerException("Missing required view with ID: ${searchBar.resources.getResourceName(R.id.search_buttons_wrapper)}")


                // editText and backButton below read this binding's rootView and
                // regionStationsCount, so these arguments decide what they return.
                searchBox = CrRegionsItemBinding(searchEditText, backImageButton, searchWrapper)
                listingType = orderingBar
            }
        }
    }

    private val headerVersion: HeaderVersion
        get() = HeaderVersion.AlternativeWithoutIcon


    /**
     * Always null, although the layout is still required to contain ib_current_country.
     */
    fun getCountryButton(): ImageButton? {
        return null
    }

    /**
     * Non-null cast: throws ClassCastException if rootView is not an EditText.
     */
    val editText: EditText?
        get() = searchBox.rootView as EditText

    /**
     * Returns null only when the field is null; any other non-ImageButton value throws.
     */
    val backButton: ImageButton?
        get() = searchBox.regionStationsCount as ImageButton?

    val appIcon: ImageView?
        get() = null

    enum class HeaderVersion {
        AlternativeWithoutIcon
    }
}
