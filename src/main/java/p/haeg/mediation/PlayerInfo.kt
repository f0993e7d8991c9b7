/*
 * Describes a player's starting sound state, mute result, duration and URL.
 */
package p.haeg.mediation

data class PlayerInfo(
    val initialPlaybackState: PlaybackState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1,
    val videoUrl: String? = null
)
