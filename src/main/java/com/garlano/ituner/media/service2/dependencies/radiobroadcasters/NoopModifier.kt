/*
 * Returns the stream URL unchanged, for streams that need no rewriting.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

class NoopModifier : StreamModifier {
    override fun modifyStream(streamToPlay: String): String = streamToPlay
}
