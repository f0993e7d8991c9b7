package com.tordato.countryradios.base.ui

import android.view.View

/** A click listener that runs [action]; [classId] tells the callers apart. */
class SnackbarClickListener(private val action: () -> Unit, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) = action()
}
