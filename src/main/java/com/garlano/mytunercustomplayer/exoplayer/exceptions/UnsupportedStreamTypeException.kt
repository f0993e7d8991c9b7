/*
 * Runtime exception that reports an unsupported ExoPlayer content type code in its message.
 */
package com.garlano.mytunercustomplayer.exoplayer.exceptions

class UnsupportedStreamTypeException(val exoplayerContentType: Int) :
        RuntimeException("Unsupported Exoplayer content type: ${exoplayerContentType}")
