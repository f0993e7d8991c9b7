/*
 * Hands the given stream string to the presenter's playStream.
 */
package com.garlano.ituner.media.service2

internal class TryNextStreamAction(private val presenter: MediaService2Presenter, private val streamWithParams: String) {

    operator fun invoke() {
        presenter.playStream(streamWithParams)
    }
}
