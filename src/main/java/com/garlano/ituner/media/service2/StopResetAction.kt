/*
 * Resets the presenter's native player and does nothing else.
 */
package com.garlano.ituner.media.service2

internal class StopResetAction(private val presenter: MediaService2Presenter){

    operator fun invoke(){
        presenter.nativePlayer.reset()
    }
}
