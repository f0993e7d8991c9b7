/*
 * Default answers for banner controllers: no config is supported, they are always enabled, and the
 * media type is unknown.
 */
package p.haeg.mediation

abstract class BaseBannerAdapter : MyTargetAdController {
    override fun isSupported(params: AdConfig): Boolean = false

    override fun isEnabled(): Boolean = true

    override fun getAdType(): AdMediaType = AdMediaType.UNKNOWN
}
