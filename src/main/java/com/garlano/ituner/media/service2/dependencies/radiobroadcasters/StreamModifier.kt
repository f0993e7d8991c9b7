/*
 * Declares one step that turns a stream URL into the URL to play.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

interface StreamModifier {
    fun modifyStream(streamToPlay: String): String
}
