/*
 * Mute state of a player, sent as PlayerInfo.isMuted by NativeAdBridge.
 */
package p.haeg.mediation

enum class PlaybackState {
    Muted,
    UnMuted,
    Unknown
}
