/*
 * Lists the stages of playback that the player tracks.
 */
package com.garlano.ituner.media.service2.state

enum class PlayerState {
  IDLE,
  ERROR,
  CONNECTING,
  PLAYING,
  PAUSED,
  STOPPED
}
