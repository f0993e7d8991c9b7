/*
 * Provides a two-button toggle between grid and list display and reports each choice through an
 * OnListTypeSelected listener. The constructor inflates the layout, requires both buttons, wraps
 * them in a binding and applies the initial list state without notifying. Clicks then call
 * changeState, which records the mode, flips the buttons' selected flags and notifies the
 * listener.
 */
package com.tordato.countryradios.base.customviews

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import com.garlano.android.inflater
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ma.R
import de.pellatec.truth.f1

class ListingTypeView : LinearLayout {
    private val binding: CrRegionsItemBinding

    private var useGrid: Boolean = false
    private var selectedListener: OnListTypeSelected? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        context.inflater.inflate(R.layout.cr_include_list_format, this)

        // Each button is required; a missing one throws with its resource name.
        val itemSearchTypeGridBtn = f1.findChildViewById<View>(this, R.id.ib_listing_type_grid) as ImageButton?
        itemSearchTypeGridBtn ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.ib_listing_type_grid)}")

        val itemSearchTypeListBtn = f1.findChildViewById<View>(this, R.id.ib_listing_type_list) as ImageButton?
        itemSearchTypeListBtn ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.ib_listing_type_list)}")

        binding = CrRegionsItemBinding(this, itemSearchTypeGridBtn, itemSearchTypeListBtn)
        // Starts in list mode with no callback, since the listener can only be set after
        // construction.
        changeState(useGrid, false)

        itemSearchTypeListBtn.setOnClickListener { changeState(false, true) }
        itemSearchTypeGridBtn.setOnClickListener { changeState(true, true) }
    }

    fun changeState(useGrid: Boolean, notifyListener: Boolean) {
        this.useGrid = useGrid

        // Exactly one of the two bound buttons is selected at a time, chosen by useGrid.
        binding.regionTitle.isSelected = !useGrid
        binding.regionStationsCount.isSelected = useGrid

        if (notifyListener) {
            selectedListener?.onTypeSelected(useGrid)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Both buttons are disabled along with the container itself.
        binding.regionTitle.isEnabled = enabled
        binding.regionStationsCount.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setOnListTypeSelected(listener: OnListTypeSelected?) {
        selectedListener = listener
    }

    fun interface OnListTypeSelected {
        fun onTypeSelected(useGrid: Boolean)
    }
}
