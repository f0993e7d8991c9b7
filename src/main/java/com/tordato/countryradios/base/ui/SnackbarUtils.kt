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

class SnackbarUtils {
    companion object {
        /**
         * A snackbar of [duration] ms with an optional action; [onDismissed] runs when it goes away
         * by any means other than its action.
         */
        @JvmStatic
        fun make(view: View, message: String, duration: Int, actionText: String?, action: (() -> Unit)?, onDismissed: (() -> Unit)?): Snackbar {
            val snackbar = Snackbar.make(view, message, duration)
            if (actionText != null && action != null) {
                snackbar.setAction(actionText, `SnackbarUtils$Companion$$ExternalSyntheticLambda1`(action, 0))
            }
            if (onDismissed != null) {
                val holder = `SnackbarUtils$Companion$make$1`(onDismissed)
                snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (event != DISMISS_EVENT_ACTION) holder.`$onDismissed`.invoke()
                    }
                })
            }
            return snackbar
        }
    }
}
