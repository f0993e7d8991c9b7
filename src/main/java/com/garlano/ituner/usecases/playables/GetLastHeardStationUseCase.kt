/*
 * Picks the station to show as last heard: the stored previous radio id if one was saved,
 * otherwise the top station for the default country, or the global top station when the country
 * list is empty.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

object GetLastHeardStationUseCase {
    operator fun invoke(): Radio? {
        val context = MyApplication.instance

        val stationId = PreferencesHelpers.getLongSetting(context, R.string.pref_key_other_previous_radio_id, -1)
        val daoSession = context.daoSession
        // -1 is the default returned when no id was stored, so it marks that no station has been
        // played yet.
        return if (stationId != -1L) {
            Radio.get(daoSession, stationId)
        } else {
            (Radio.getTopForCountry(daoSession, Preferences.defaultCountry.id, 1)
                ?.takeIf { it.isNotEmpty() }
                ?: Radio.getTop(daoSession, 1))
                ?.firstOrNull()
        }
    }
}
