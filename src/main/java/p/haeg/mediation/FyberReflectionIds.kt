/*
 * Groups eight ReflectionId values, one per named lookup, into a single immutable holder passed as
 * one object.
 */
package p.haeg.mediation

internal data class FyberReflectionIds(
    val inneractiveAdSpotManager: ReflectionId,
    val cid: ReflectionId,
    val inneractiveFullscreenUnitController: ReflectionId,
    val fullscreenUnitControllerString: ReflectionId,
    val inneractiveAdSpotString: ReflectionId,
    val vastTag: ReflectionId,
    val vastEscapedTag: ReflectionId,
    val htmlViewTag: ReflectionId
)
