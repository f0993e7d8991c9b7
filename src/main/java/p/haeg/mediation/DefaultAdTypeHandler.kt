/*
 * Base response provider that reports itself enabled, accepts no config and gives an UNKNOWN media
 * type; subclasses override what they support.
 */
package p.haeg.mediation

abstract class DefaultAdTypeHandler : AdResponseProvider {
    override fun isEnabled(): Boolean = true
    override fun canHandle(adConfig: AdConfig): Boolean {
        return false
    }

    override fun getAdType() = AdMediaType.UNKNOWN
}
