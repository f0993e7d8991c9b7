/*
 * Plays a random radio from Radio.getRelated, called with the failed radio's id and country and 5.
 * Radios marked unavailable are skipped, and nothing plays if none remain.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Radio

internal fun MediaService2Presenter.playRelatedRadio(failedRadio: Radio) {
  Radio.getRelated(MyApplication.getInstance().daoSession, failedRadio.id, failedRadio.country, 5)
    .filter { !it.isStatusUnavailable }
    .randomOrNull()
    ?.let { prepareAndPlay(MediaServiceMediaId.RadioId(it.objectId), null, null) }
}
