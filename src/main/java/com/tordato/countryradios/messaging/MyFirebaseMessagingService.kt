/*
 * Registers a refreshed Firebase push token with the backend through API and waits on the returned
 * future. Only a response with error code 0 stores the token and the current app version code in
 * preferences. Any exception is printed and otherwise ignored.
 */
package com.tordato.countryradios.messaging

import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.messaging.FirebaseMessagingService
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

  override fun onNewToken(refreshedToken: String) {
    try {
      Timber.d("Refreshed token in Firebase")
      sendTokenToServer(refreshedToken)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun sendTokenToServer(fcmToken: String) {
    val appCodename = AppSettingsManager.appCodename
    val deviceToken = Preferences.deviceToken
    try {
      val future = API.registerPushToken(appCodename, deviceToken, fcmToken, null)
      // get() blocks until the request finishes. A null result or a non-zero errorCode leaves both
      // stored settings unchanged.
      val result = future.get() as APIResponse.BaseResponse?
      if (result != null && result.errorCode == 0) {
        // Remember the app version and the token that were registered
        PreferencesHelpers.setIntSetting(applicationContext, R.string.pref_key_push_token_app_version, MyApplication.getInstance().versionCode)
        Preferences.setPushToken(fcmToken)
      }
    } catch (e: Exception) {
        e.printStackTrace()
    }
  }
}
