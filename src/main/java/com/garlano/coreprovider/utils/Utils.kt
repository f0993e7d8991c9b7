/*
 * Converts between dp and pixels using the screen density, and reads tablet and landscape flags
 * from the context's resources.
 */
package com.garlano.coreprovider.utils

import android.content.Context
import android.content.res.Configuration

import com.garlano.coreprovider.ads.R

import kotlin.math.roundToInt

object Utils {
    /**
     * 将 density independent pixels 换成 pixels
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        val dm = context.resources.displayMetrics
        // densityDpi divided by 160 gives the scale: at 480 dpi it is 3, so 10 dp rounds to 30 px.
        val density = dm.densityDpi / 160f
        return (dp * density).roundToInt()
    }

    /**
     * 转成dp
     */
    @JvmStatic
    fun pxToDp(context: Context, px:Int):Int{
        val dm = context.resources.displayMetrics
        val density = (dm.densityDpi / 160f)
        // Divides by the same scale: 45 px at 480 dpi gives 15 dp, rounded to the nearest whole
        // number.
        return  (px/density).roundToInt()
    }
    /**
     * 是否是平板
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // The result comes from a boolean resource, so Android picks the value that matches the
        // current configuration.
        return context.resources.getBoolean(R.bool.is_tablet)
    }
    /**
     * 是否横屏
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
