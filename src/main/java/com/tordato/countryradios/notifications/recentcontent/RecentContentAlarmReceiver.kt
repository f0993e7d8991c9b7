/*
 * Responds to the suggestions alarm by computing notification suggestions off the main thread and
 * posting a recent-content notification. onReceive calls goAsync, then launches a coroutine on
 * Dispatchers.IO that builds GetNotificationSuggestionsUseCase and invokes it. It then switches to
 * the main thread to show the four returned positions. Any throwable is reported to Crashlytics,
 * and the finally block finishes the pending result and cancels the scope.
 */
package com.tordato.countryradios.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.playables.suggestions.GetNotificationSuggestionsUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentContentAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return

        when (intent.action) {
            ACTION_SHOW_SUGGESTIONS -> {
                // Do the work asynchronously

                val pendingResult = goAsync()

                // A fresh scope is created for each broadcast with a SupervisorJob. It is
                // cancelled in finally, so nothing outlives the pending result.
                val scope = CoroutineScope(SupervisorJob())
                scope.launch(Dispatchers.IO) {
                    try {
                        val useCase = buildSuggestionsUseCase()
                        val data = useCase()

                        // A negative scheduleDelaySeconds means no notification is shown. A value
                        // of 0 or more shows it, so 0 still posts.
                        if (data.scheduleDelaySeconds >= 0) {
                            withContext(Dispatchers.Main) {
                                try {
                                    RecentContentNotificationBuilder.showNotification(
                                        MyApplication.getInstance(),
                                        data.position1,
                                        data.position2,
                                        data.position3,
                                        data.position4
                                    )
                                } catch (t: Throwable) {
                                    // A failure while posting the notification is recorded here
                                    // once and does not reach the outer catch.
                                    FirebaseCrashlytics.getInstance().recordException(t)
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    } finally {
                        // Finishing here releases the broadcast whether or not the work succeeded.
                        pendingResult.finish()
                        scope.cancel("Reached finally block in AlarmReceiver")
                    }
                }
            }
        }
    }

    /**
     * Builds a new use case and new repositories on each alarm. Both remote use cases share the
     * application's homeTabsRepository and one CountryContentRepository.
     */
    private fun buildSuggestionsUseCase(): GetNotificationSuggestionsUseCase {
        val homeTabsRepository = MyApplication.getInstance().homeTabsRepository
        val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        return GetNotificationSuggestionsUseCase(
            UserContentRepository(),
            GetRemoteTopStationsUseCase(homeTabsRepository, countryContentRepository),
            GetRecommendedItemsUseCase(homeTabsRepository, countryContentRepository)
        )
    }

    companion object {
        private const val ACTION_SHOW_SUGGESTIONS = "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"
    }
}
