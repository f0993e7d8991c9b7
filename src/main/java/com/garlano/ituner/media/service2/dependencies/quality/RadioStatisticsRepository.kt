/*
 * Declares the playback statistics callbacks: a playable begins, then each stream wrapper tried
 * for it reports begin, prepared, metadata or error, and the playable finally ends or fails.
 */
package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

interface RadioStatisticsRepository {
    fun reportPlayableBegin(playable: Playable?, statisticsOpenSource: String?)
    fun reportPlayableEndWithSuccess()
    fun reportPlayableParseError()
    
    fun reportPlayerError(playerTag: String, errorType: Int, errorCode: Int)
    
    fun reportWrapperBegin(wrapper: StreamWrapper)
    fun reportWrapperError()
    fun reportWrapperHasMetadata()
    fun reportWrapperPrepared()
}
