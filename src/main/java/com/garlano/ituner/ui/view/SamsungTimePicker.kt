/*
 * Wraps the platform TimePicker so that any failure while it applies right-to-left layout
 * properties is swallowed instead of propagating out of the view.
 */
package com.garlano.ituner.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TimePicker

/**
 * JvmOverloads generates the overloaded constructors needed for XML inflation.
 */
class SamsungTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.timePickerStyle,
    defStyleRes: Int = 0
) : TimePicker(context, attrs, defStyleAttr, defStyleRes) {

    // Any exception thrown by the platform implementation is ignored
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        try {
            super.onRtlPropertiesChanged(layoutDirection)
        } catch (ex: Throwable) {
            // Nothing to do
        }
    }
}
