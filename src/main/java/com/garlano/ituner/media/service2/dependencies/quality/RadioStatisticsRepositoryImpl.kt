/*
 * Records playback statistics for the current radio or podcast episode by keeping the playable,
 * its latest stream wrapper and the open source between calls. reportPlayableBegin must come
 * first, since it stores the playable and clears the wrapper. Wrapper calls then act on the most
 * recent wrapper. Errors and successes are written through the application's DAO session as
 * playback or podcast events, and errors are sent only while the network is available.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import timber.log.Timber

class RadioStatisticsRepositoryImpl : RadioStatisticsRepository {
    private var playable: Playable? = null
    private var wrapper: StreamWrapper? = null
    private var statisticsOpenSource: String? = null
    
    /**
     * A Radio logs an error only when a wrapper is given and that wrapper reports didFail(). A
     * podcast episode logs regardless of the wrapper and ignores the message text.
     */
    private fun reportError(playable: Playable, wrapper: StreamWrapper?, errorMessage: String) {
        if (MyApplication.getInstance().isNetworkAvailable()) {
            val daoSession = MyApplication.getInstance().daoSession
            
            if (playable is Radio) {
                if (wrapper != null && wrapper.didFail()) {
                    AppPlaybackEvent.reportStreamError(wrapper,
                        daoSession,
                        errorMessage,
                        playable.title,
                        statisticsOpenSource ?: ""
                    )
                }
            } else if (playable is PodcastEpisode) {
                AppPodcastEvent.reportPodcastError(playable, daoSession)
            }
        }
    }
    
    override fun reportPlayableBegin(playable: Playable?, statisticsOpenSource: String?) {
        Timber.d("playable begin - playable=$playable")
        
        this.playable = playable
        this.statisticsOpenSource = statisticsOpenSource
        // Clearing the wrapper keeps a stream from the previous playable from being reported for
        // the new one.
        this.wrapper = null
        
        this.playable!!.setStartDateToNow()
    }
    
    override fun reportPlayableEndWithSuccess() {
        Timber.d("playable end - playable=$playable  wrapper=$wrapper")
        
        val playable = this.playable ?: return
        // Without a wrapper nothing is reported, podcast episodes included.
        val wrapper = this.wrapper ?: return
        
        // Radios are reported only if the stream actually played
        val daoSession = MyApplication.getInstance().daoSession
        if (playable is Radio) {
            if (wrapper.didPlay()) {
                AppPlaybackEvent.reportStreamSuccess(wrapper, daoSession, statisticsOpenSource ?: "")
            }
        } else if (playable is PodcastEpisode) {
            // The duration is now minus the start date set in reportPlayableBegin, so a start at
            // 1000 ms and an end at 61000 ms gives 60000.
            AppPodcastEvent.reportPodcastSuccess(playable, daoSession,
                System.currentTimeMillis() - playable.startDate.time
            )
        }
    }
    
    override fun reportPlayableParseError() {
        Timber.d("playable parse error - playable=$playable")
        
        // No wrapper is passed, so for a Radio reportError writes nothing, and only podcast
        // episodes produce an error event here.
        playable?.let {
            reportError(it, null, "The radio could not play")
        }
    }
    
    override fun reportPlayerError(playerTag: String, errorType: Int, errorCode: Int) {
        Timber.d("player error - playable=$playable  wrapper=$wrapper")
        
        val playable = this.playable
        val wrapper = this.wrapper
        if (playable != null && wrapper != null) {
            reportError(playable, wrapper, "Player error (tag=$playerTag  type=$errorType  code=$errorCode)")
        }
    }
    
    override fun reportWrapperBegin(wrapper: StreamWrapper) {
        Timber.d("wrapper begin - playable=$playable  wrapper=$wrapper")
        
        // Replaces any earlier wrapper, so later prepared, metadata and error calls refer to this
        // one.
        this.wrapper = wrapper
        wrapper.setStartDateToNow()
    }
    
    override fun reportWrapperError() {
        Timber.d("wrapper error - playable=$playable  wrapper=$wrapper")
        
        // The current wrapper had an error
        val playable = this.playable
        val wrapper = this.wrapper
        if (playable != null && wrapper != null) {
            reportError(playable, wrapper, "The stream could not play")
        }
    }
    
    override fun reportWrapperHasMetadata() {
        Timber.d("wrapper has metadata - playable=$playable  wrapper=$wrapper")
        // Does nothing if no wrapper has begun since the last playable.
        wrapper?.setHasMetadata(true)
    }
    
    override fun reportWrapperPrepared() {
        Timber.d("wrapper prepared - playable=$playable  wrapper=$wrapper")
        
        val playable = this.playable ?: return
        val wrapper = this.wrapper ?: return
        // A Radio marks the wrapper with setDidPlay(true) and a play date, while a podcast episode
        // records the play date on itself.
        if (playable is Radio) {
            wrapper.setDidPlay(true)
            wrapper.setPlayDateToNow()
        } else if (playable is PodcastEpisode) {
            playable.setPlayDateToNow()
        }
    }
}
