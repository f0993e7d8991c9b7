/*
 * Tells radio apart from podcast playback when a play start is registered.
 */
package com.garlano.gamesapi.model

enum class GamePlayableType { RADIO, PODCAST }
