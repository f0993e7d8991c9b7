package com.tordato.countryradios.base.ui

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A long snackbar asking a yes/no question: its action is the yes answer; dismissing it any other
 * way (swipe, timeout, another snackbar) is the no answer.
 */
fun View.showTwoActions(message: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG)
        .setAction(positive) { onPositive() }
        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (event != DISMISS_EVENT_ACTION) onNegative()
            }
        })
        .show()
}
