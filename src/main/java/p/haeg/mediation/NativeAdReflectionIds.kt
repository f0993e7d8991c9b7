/*
 * Holds the reflection ids for a native ad: a required JSON id and two optional object ids, with a
 * one-argument constructor that leaves both optional ids null.
 */
package p.haeg.mediation

internal data class NativeAdReflectionIds(
    val jsonReflectionId: ReflectionId,
    val objectReflectionId: ReflectionId?,
    val customObjectReflectionId: ReflectionId?
) {
    constructor(jsonReflectionId: ReflectionId) : this(jsonReflectionId, null, null)

    /**
     * The printed label is AdmobGamNativeAdReflectionIds rather than the class name, so log
     * searches must use that label.
     */
    override fun toString(): String {
        return "AdmobGamNativeAdReflectionIds(jsonReflectionId=" + jsonReflectionId +
            ", objectReflectionId=" + objectReflectionId +
            ", customObjectReflectionId=" + customObjectReflectionId + ")"
    }
}
