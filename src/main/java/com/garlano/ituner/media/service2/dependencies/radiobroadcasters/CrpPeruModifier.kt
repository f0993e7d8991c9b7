/*
 * Rewrites a stream URL for one broadcaster by swapping a listener id placeholder in its query
 * parameters for an app id kept in preferences. The id is created once as an uppercase random
 * UUID, stored, and reused on later calls.
 */
package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

import android.app.Application
import android.net.Uri
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import java.util.Locale
import java.util.UUID

class CrpPeruModifier(
    private val application: Application
) : StreamModifier {
    private fun getTritonUuid(): String {
        var uuid = PreferencesHelpers.getStringSetting(application, R.string.pref_key_other_crp_triton_lsid, null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().uppercase(Locale.US)
            PreferencesHelpers.setStringSetting(application, R.string.pref_key_other_crp_triton_lsid, uuid)
        }
        return uuid
    }
    
    override fun modifyStream(streamToPlay: String): String {
        val uri = Uri.parse(streamToPlay)
        val uriBuilder = uri.buildUpon().clearQuery()
        
        for (queryParameterName in uri.queryParameterNames) {
            var value = uri.getQueryParameter(queryParameterName)
            // Only a value equal to the whole placeholder is replaced, giving app: followed by the
            // stored UUID. Other values pass through unchanged.
            if (value == "\${TRITON_LSID}") {
                value = value?.replace("\${TRITON_LSID}", "app:${getTritonUuid()}", false)
            }
            uriBuilder.appendQueryParameter(queryParameterName, value)
        }
        
        return uriBuilder.build().toString()
    }
}
