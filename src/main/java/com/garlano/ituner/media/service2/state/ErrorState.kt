/*
 * Lists the failure kinds a player can report, including none.
 */
package com.garlano.ituner.media.service2.state

enum class ErrorState {
  NONE,
  NETWORK_UNREACHABLE,
  GEOLOCATION_INVALID,
  PLAYABLE_UNAVAIALBLE,
  PLAYABLE_LOAD_ERROR
}
