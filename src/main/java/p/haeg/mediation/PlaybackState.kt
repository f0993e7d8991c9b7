package p.haeg.mediation

/**
 * Volume state sent to listeners; NativeAdBridge yields only Muted or UnMuted.
 */
internal enum class PlaybackState {
    Muted,
    UnMuted,
    Unknown
}
