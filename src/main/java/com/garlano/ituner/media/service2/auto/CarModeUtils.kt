package com.garlano.ituner.media.service2.auto

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object CarModeUtils {
    /**
     * True while the device runs in car mode (Android Auto or a car dock).
     */
    @JvmStatic
    fun isCarUiMode(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_CAR
    }
}
