/*
 * True only when the TTAdConstant class exists and the mode is one of three listed values.
 */
package p.haeg.mediation

object TikTokImageModeChecker {

    fun isSupportedImageMode(imageMode: Int): Boolean {
        return AppUtils.classExists("com.bytedance.sdk.openadsdk.TTAdConstant") && (imageMode == 5 || imageMode == 15 || imageMode == 50)
    }

}
