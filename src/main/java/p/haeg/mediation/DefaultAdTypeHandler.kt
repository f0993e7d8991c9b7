/*
 * A base response provider that reports itself active, rejects every config and reports an UNKNOWN
 * media type.
 */
package p.haeg.mediation

abstract class DefaultAdTypeHandler : AdResponseProvider {
    override fun isActive(): Boolean = true
    override fun attachConfig(adConfig: AdConfig?): Boolean {
        return false
    }

    override fun getAdType() = AdMediaType.UNKNOWN
}
