/*
 * Fetches the Play install referrer through InstallReferrerClient and reports it, or a kind of
 * failure, to a Scheduler2 callback. fetchReferrer sets a preferences flag, builds a client and
 * starts an asynchronous connection. The InstallReferrerListener later reads the details, maps the
 * response code and ends the connection. If the flag is already set on entry, a fixed organic
 * referrer is returned without connecting. The client is kept in a field so the listener can read
 * from it after setup.
 */
package com.tappx.ads

import android.content.Context
import android.content.SharedPreferences
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class InstallReferrerFetcher(
  private val context: Context,
  private val preferences: SharedPreferences
) : Scheduler2 {

  private var referrerClient: InstallReferrerClient? = null

  override fun fetchReferrer(callback: Scheduler2.SchedulerCallback) {
    // The flag is only set while a connection is being started; if it is still set, an earlier attempt did not finish.
    if (wasReferrerHandled()) {
      // Both timestamps are the current time divided by 1000 to get seconds, so 1700 ms gives 1.
      val synthetic = AdResult2(
        "utm_source=google-play&utm_medium=organic",
        System.currentTimeMillis() / 1000,
        System.currentTimeMillis() / 1000
      )
      callback.onResult(synthetic)
      return
    }

    try {
      markReferrerHandled()
      val client = InstallReferrerClient.newBuilder(context).build()
      referrerClient = client
      client.startConnection(InstallReferrerListener(this, callback))
    } catch (e: NoClassDefFoundError) {
      e.printStackTrace()
      callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)
    } catch (unavailable: Throwable) {
      callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)
    } finally {
      // The flag is cleared as soon as startConnection returns or throws, before the listener has
      // run.
      clearReferrerFlag()
    }
  }

  private fun wasReferrerHandled(): Boolean {
    return preferences.getBoolean("tpx_AOF_LhXufmHbgM7U0X6NTMa6", false)
  }

  private fun markReferrerHandled() {
    // commit writes synchronously, so the flag is stored before the client is built.
    preferences.edit().putBoolean("tpx_AOF_LhXufmHbgM7U0X6NTMa6", true).commit()
  }

  private fun clearReferrerFlag() {
    preferences.edit().remove("tpx_AOF_LhXufmHbgM7U0X6NTMa6").commit()
  }

  private fun buildReferrerInfo(details: ReferrerDetails) = AdResult2(
    details.installReferrer,
    details.referrerClickTimestampSeconds,
    details.installBeginTimestampSeconds
  )

  class InstallReferrerListener(
    private val fetcher: InstallReferrerFetcher,
    private val callback: Scheduler2.SchedulerCallback
  ) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
      // The flag is cleared again here for every response code.
      fetcher.clearReferrerFlag()
      when (responseCode) {
        InstallReferrerClient.InstallReferrerResponse.OK -> try {
          // Relies on referrerClient having been set before startConnection, as fetchReferrer
          // does, and any throw while reading becomes UNAVAILABLE.
          val details = fetcher.referrerClient!!.installReferrer
          callback.onResult(fetcher.buildReferrerInfo(details))
        } catch (failure: Throwable) {
          callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)
        }

        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
          callback.onFailure(Scheduler2.SchedulerCallback.Failure.NOT_SUPPORTED)

        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
          callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)

        else ->
          callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)
      }
      // The connection is ended after the callback hears the outcome, for success and failure
      // alike.
      fetcher.referrerClient?.endConnection()
    }

    // Reports UNAVAILABLE on disconnect without calling endConnection.
    override fun onInstallReferrerServiceDisconnected() {
      fetcher.clearReferrerFlag()
      callback.onFailure(Scheduler2.SchedulerCallback.Failure.UNAVAILABLE)
    }
  }
}
