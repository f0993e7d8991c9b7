/*
 * Default banner AdCallback: attachConfig false, always active, unknown type.
 */
package p.haeg.mediation

abstract class BaseBannerAdapter : AdCallback {
    override fun attachConfig(params: AdConfig?): Boolean = false

    override fun isActive(): Boolean = true

    override fun getAdType(): AdMediaType = AdMediaType.UNKNOWN
}
