/*
 * Dispatcher adapts one class to many callback interfaces from ad, media, crash-reporting,
 * in-app-messaging, task and RPC libraries. Its behaviour comes from the object stored in target
 * and, in onCompleted, from classId. Most callbacks cast target to the type they need, so an
 * instance only works for the callbacks that match what its constructor stored. The trigger
 * methods share a map that is created lazily on a v0 target. They hold the registry object while
 * they take the task lock and the map lock in turn. The companion holds a shared instance with no
 * target, which gates event dispatch, plus helpers for trigger registration and event
 * serialization.
 */
package com.tappx.ads

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import com.welnevo.ad
import com.welnevo.gq
import com.welnevo.kn
import com.welnevo.lh
import com.welnevo.mv
import com.welnevo.th
import com.welnevo.v0
import com.welnevo.we
import com.criteo.publisher.BidListener
import com.criteo.publisher.CriteoBannerEventController
import com.criteo.publisher.advancednative.AdViewClickHandler
import com.criteo.publisher.advancednative.ClickHelper
import com.criteo.publisher.advancednative.`ClickHelper$1`
import com.criteo.publisher.advancednative.CriteoNativeAdListener
import com.criteo.publisher.adview.RedirectionListener
import com.criteo.publisher.model.CdbResponseSlot
import com.criteo.publisher.privacy.gdpr.GdprData
import com.criteo.publisher.privacy.gdpr.TcfGdprStrategy
import com.welsavel.ignite.authenticator.events.d
import com.facebook.ProfileCache
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.fyber.inneractive.sdk.util.IAlog
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.Subtitle
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.base.Ascii
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.common.`CrashlyticsController$5`
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.common.`CrashlyticsCore$$ExternalSyntheticLambda0`
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.display.`FirebaseInAppMessagingDisplay$4`
import com.google.firebase.inappmessaging.display.internal.Logging
import com.google.firebase.inappmessaging.display.internal.RenewableTimer
import com.inmobi.media.`c0$$ExternalSyntheticLambda0`
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata
import com.unity3d.scar.adapter.v2000.ScarAdapter
import com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd
import io.grpc.ClientCall
import io.grpc.CompositeCallCredentials
import io.grpc.Context
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import kotlin.ResultKt
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject

/**
 * Only keeps the RequestManager2 it was built with; all behaviour sits in the nested Dispatcher.
 */
class EventHolder(@JvmField val source: RequestManager2) {

    /**
     * Receives a single success flag; onCompleted delivers false to it when classId is 0.
     */
    interface BooleanCallback {
        fun onResult(success: Boolean)
    }

    class Dispatcher : BidListener, RedirectionListener, AdViewParentApi,
        FacebookRtbNativeAd.NativeAdMapperListener, PlayerEmsgHandler.PlayerEmsgCallback, HlsDataSourceFactory,
        Subtitle, AnalyticsEventReceiver, BreadcrumbSource, RenewableTimer.Callback, OnSuccessListener<Any?>,
        OnFailureListener, OnCanceledListener, CompletionCallback, IScarLoadListener, OnCompleteListener<Any?> {

        // Selects which of the merged behaviours this instance provides.
        @JvmField
        val classId: Int

        /**
         * Object the active behaviour works on. Methods cast it to the type they expect, so a call
         * that does not match it fails with ClassCastException. It stays null for instances built
         * from classId alone, such as the companion instance.
         */
        @JvmField
        var target: Any? = null

        /**
         * Points target at the settings JSON file inside the directory taken from b_3;
         * readCachedSettings reads that file.
         */
        constructor(settingsDirHolder: ad) {
            this.classId = 20
            target = File(settingsDirHolder.b_3 as File, "com.crashlytics.settings.json")
        }

        /**
         * A latch of count one is released by the first of onSuccess, onFailure or onCanceled, so
         * a waiter wakes on any task outcome.
         */
        constructor() {
            this.classId = 24
            this.target = CountDownLatch(1)
        }

        /**
         * Only creds1 is kept as target, after a non-null check; applyRequestMetadata later
         * forwards to it.
         */
        constructor(creds1: Dispatcher, creds2: Dispatcher) {
            this.classId = 28
            Ascii.checkNotNull(creds1, "creds1")
            this.target = creds1
        }

        constructor(target: Any?, classId: Int) {
            this.classId = classId
            this.target = target
        }

        /**
         * Leaves target null.
         */
        constructor(classId: Int) {
            this.classId = classId
        }

        /**
         * With classId 0, failure is reported to a BooleanCallback target. Every other id treats
         * target as a Notifier.Listener, and result is ignored in both cases.
         */
        override fun onCompleted(result: Any?) {
            when (classId) {
                0 -> (target as BooleanCallback).onResult(false)
                else -> (target as Notifier.Listener).onDone()
            }
        }

        /**
         * Runs the function on the Handler's thread rather than the caller's; this method returns
         * as soon as the function is posted.
         */
        fun safeCall(function: Function0<*>) {
            val mainHandler = target as Handler
            mainHandler.post(`c0$$ExternalSyntheticLambda0`(function, 1))
        }

        /**
         * Creates the we lazily under the v0 target's monitor, so concurrent first calls share one
         * instance; later calls return the stored O.
         */
        fun getTriggerRegistry(): we {
            val serviceLocator = target as v0
            return synchronized(serviceLocator) {
                if (serviceLocator.O == null) {
                    serviceLocator.O = we(0)
                }
                serviceLocator.O
            }
        }

        /**
         * For each trigger, sums the tasks that use it across two task lists. A trigger is dropped
         * only when that sum is exactly 1 or force is set: with a count of 2 and force false, it
         * stays registered. Dropping it removes the map entry, calls b on H0() and j0() only if no
         * remaining trigger yields the same receiverType, and finally passes null to the a_5
         * setter that registerTriggers uses for its listener.
         */
        fun unregisterTriggers(
            list: List<gq>,
            force: Boolean
        ) {
            mv.a("TriggerRegistry", arrayOf<Any?>("${list}" + "unregisterTriggers: "))
            // Holding the registry object for the whole loop keeps registerTriggers, which takes
            // the same monitor, from interleaving.
            synchronized(getTriggerRegistry()) {
                for (trigger in list) {
                    val taskManager = (target as v0).e1()
                    val lock = taskManager.a
                    // Both counts are read under the task lock, so the sum reflects one consistent
                    // moment.
                    val count = synchronized(lock) {
                        val countForState = taskManager.a(taskManager.a_7(), trigger)
                        val count = taskManager.a(taskManager.d_4(), trigger)
                        countForState + count
                    }
                    mv.a(
                        "TriggerRegistry",
                        arrayOf<Any?>("there are $count tasks using trigger  ${trigger.javaClass.simpleName}")
                    )
                    if (count == 1 || force) {
                        mv.a(
                            "TriggerRegistry",
                            arrayOf<Any?>("${trigger.javaClass.simpleName}" + "Unregistering trigger ")
                        )
                        val triggerRegistry = getTriggerRegistry()
                        synchronized(triggerRegistry.a) {
                            // Entries are keyed by the trigger's a() value, the same key that
                            // registerTriggers uses.
                            triggerRegistry.a.remove(trigger.a())
                        }

                        (target as v0).I0()
                        val receiverType = lh.a(trigger.a())
                        if (receiverType != null) {
                            val triggerRegistry1 = getTriggerRegistry()
                            // Copies the values under the map lock, so the scan below runs on a
                            // snapshot.
                            val values = synchronized(triggerRegistry1.a) {
                                triggerRegistry1.a.values.toList()
                            }
                            val list3 = ArrayList<th>()
                            for (other in values as List<gq>) {
                                (target as v0).I0()
                                val mapReceiverType = lh.a(other.a())
                                if (mapReceiverType != null) {
                                    list3.add(mapReceiverType)
                                }
                            }
                            // The b calls are skipped while another registered trigger still
                            // yields an equal receiverType.
                            if (!list3.toSet().contains(receiverType)) {
                                mv.a(
                                    "TriggerRegistry",
                                    arrayOf<Any?>("thUnregistering receiverType ")
                                )
                                val serviceLocator1 = target as v0
                                serviceLocator1.H0().b(trigger)
                                serviceLocator1.j0().b(trigger)
                            }
                        }
                        trigger.a_5.a(null as kn?)
                    }
                }
            }
        }

        /**
         * Wraps the call together with the gRPC Context current on the calling thread, then
         * forwards the executor and the wrapper to the Dispatcher held as target.
         */
        fun applyRequestMetadata(executor: Executor, call: ClientCall<*, *>) {
            val applier = CompositeCallCredentials.WrappingMetadataApplier(executor, call, Context.current())
            (target as Dispatcher).applyRequestMetadata(executor, applier)
        }

        /**
         * Snapshots every registered trigger and unregisters them all with force, so task counts
         * are ignored. The copy avoids iterating the map while unregisterTriggers removes from it.
         */
        fun unregisterAllTriggers() {
            synchronized(getTriggerRegistry()) {
                val triggerRegistry = getTriggerRegistry()
                val values = synchronized(triggerRegistry.a) {
                    triggerRegistry.a.values.toList()
                }
                this.unregisterTriggers(values as List<gq>, true)
            }
        }

        /**
         * Tries the first strategy built from storage and falls back to the second only when the
         * first has both an empty subject and an empty consent string. If the fallback is also
         * empty in both, there is no GDPR data and null is returned.
         */
        fun fetch(): GdprData? {
            val storage = (target as StorageHolder).storage as ProfileCache
            val primary = de.pellatec.truth.c(storage, 10)
            var strategy: TcfGdprStrategy? = primary
            val subjectToGdpr = primary.subjectToGdpr
            val consentString = primary.consentString
            if (subjectToGdpr.isEmpty() && consentString.isEmpty()) {
                val fallback = de.pellatec.truth.c0(storage, 8)
                strategy = fallback
                val fallbackSubject = fallback.subjectToGdpr
                val fallbackConsent = fallback.consentString
                if (fallbackSubject.isEmpty() && fallbackConsent.isEmpty()) {
                    strategy = null
                }
            }
            if (strategy == null) {
                return null
            }
            val subject = strategy.subjectToGdpr
            val consent = strategy.consentString
            // The second argument becomes true for subject "1" and false for any other non-empty
            // value such as "0". It is null when subject is empty, as when only a consent string
            // was found.
            return GdprData(
                consent,
                if (subject.isNotEmpty()) "1" == subject else null,
                strategy.version
            )
        }

        /**
         * Ignores timeUs: the same cue list from target is returned for any time.
         */
        override fun getCues(timeUs: Long): List<Cue> {
            return target as List<Cue>
        }

        override fun getEventTime(index: Int): Long {
            return 0L
        }

        /**
         * Together with getEventTime and getNextEventTimeIndex, this describes a single event at
         * time 0 with no later event, so the cues never change.
         */
        override fun getEventTimeCount(): Int {
            return 1
        }

        override fun getNextEventTimeIndex(timeUs: Long): Int {
            return -1
        }

        /**
         * Stores the loaded rewarded ad under its placement id. A later load for the same
         * placement replaces the earlier entry, and ConcurrentHashMap throws on a null id or ad.
         */
        override fun onAdLoaded() {
            val request = target as ScarAdLoader.LoadRequest
            ((request.adapter as ScarAdapter)._loadedAds as ConcurrentHashMap<Any?, Any?>)
                .put((request.metadata as ScarAdMetadata)._placementId, request.rewardedAd as ScarRewardedAd)
        }

        /**
         * Signals the controller with notifyFor(1) before displaying the slot's display URL;
         * onNoBid uses notifyFor(2) instead and displays nothing.
         */
        override fun onBidResponse(cdbResponseSlot: CdbResponseSlot) {
            val controller = target as CriteoBannerEventController
            controller.notifyFor(1)
            controller.displayAd(cdbResponseSlot.displayUrl)
        }

        override fun onCanceled() {
            (target as CountDownLatch).countDown()
        }

        /**
         * Bridges a Task to a coroutine. An exception resumes with failure, a cancelled task
         * without an exception cancels the continuation, and otherwise the task result resumes it.
         * The exception check comes first, so a failed task is never reported as cancelled.
         */
        override fun onComplete(task: Task<Any?>) {
            val exception = task.exception
            val continuation = target as CancellableContinuation<Any?>
            if (exception == null) {
                if (task.isCanceled) {
                    continuation.cancel(null)
                    return
                }
                continuation.resumeWith(Result.success(task.result))
            } else {
                continuation.resumeWith(Result.failure(exception))
            }
        }

        /**
         * Forwards the configuration to AdView.access$001 on the AdView target.
         */
        override fun onConfigurationChanged(configuration: Configuration) {
            AdView.`access$001`(target as AdView, configuration)
        }

        /**
         * Nothing is recorded until registerBreadcrumbHandler stores a handler in target. Example:
         * event "purchase" with bundle value=3 becomes the breadcrumb
         * $A$:{"name":"purchase","parameters":{"value":3}}. That breadcrumb is submitted to the
         * background worker with the milliseconds elapsed since the core's startTime.
         */
        override fun onEvent(bundle: Bundle, name: String) {
            val handler = target as `CrashlyticsCore$$ExternalSyntheticLambda0`?
            if (handler != null) {
                try {
                    val breadcrumb = "\$A\$:" + serializeEvent(bundle, name)
                    val core: CrashlyticsCore = handler.`f$0`
                    val elapsed = System.currentTimeMillis() - core.startTime
                    val controller: CrashlyticsController = core.controller
                    controller.backgroundWorker.submit(`CrashlyticsController$5`(controller, elapsed, breadcrumb))
                } catch (e: JSONException) {
                    Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                }
            }
        }

        override fun onFailure(e: Exception) {
            (target as CountDownLatch).countDown()
        }

        /**
         * Runs when the display timer ends. Callbacks get an AUTO dismissal only while a message
         * is showing; then the view is removed from the activity and both message and callbacks
         * are cleared. Notifying must come before clearing, since callbacks is null afterwards.
         */
        override fun onFinish() {
            val timerCallback = target as `FirebaseInAppMessagingDisplay$4`
            val display: FirebaseInAppMessagingDisplay = timerCallback.`this$0`
            if (display.inAppMessage != null) {
                val callbacks: FirebaseInAppMessagingDisplayCallbacks? = display.callbacks
                if (callbacks != null) {
                    val type = FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.AUTO
                    (callbacks as AudioCapabilitiesReceiver).messageDismissed(type)
                }
            }
            val display1: FirebaseInAppMessagingDisplay = timerCallback.`this$0`
            Logging.logd("Dismissing fiam")
            display1.removeDisplayedFiam(timerCallback.`val$activity`)
            display1.inAppMessage = null
            display1.callbacks = null
        }

        override fun onNoBid() {
            (target as CriteoBannerEventController).notifyFor(2)
        }

        override fun onRedirectionFailed() {
        }

        override fun onSuccess(result: Any?) {
            (target as CountDownLatch).countDown()
        }

        /**
         * Reads the listener again on each call and does nothing if the reference yields none.
         * Otherwise ClickHelper$1 runs with 2 on the UI-thread executor, where
         * onUserRedirectedToAd passes 1.
         */
        override fun onUserBackFromAd() {
            val clickHandler = target as AdViewClickHandler
            val helper: ClickHelper = clickHandler.helper
            val listener = clickHandler.listenerRef.get() as CriteoNativeAdListener?
            if (listener != null) {
                helper.runOnUiThreadExecutor.executeAsync(`ClickHelper$1`(listener, 2))
            }
        }

        override fun onUserRedirectedToAd() {
            val clickHandler = target as AdViewClickHandler
            val helper: ClickHelper = clickHandler.helper
            val listener = clickHandler.listenerRef.get() as CriteoNativeAdListener?
            if (listener != null) {
                helper.runOnUiThreadExecutor.executeAsync(`ClickHelper$1`(listener, 1))
            }
        }

        /**
         * Returns null when the file is missing or its contents cannot be read or parsed as a JSON
         * object, and any such exception is logged. The finally block hands the stream to
         * closeOrLog on every path, including the early return. The log checks use Android's DEBUG
         * (3) and VERBOSE (2) levels.
         */
        fun readCachedSettings(): JSONObject? {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null as? Throwable?)
            }
            var fis: FileInputStream? = null
            return try {
                val file = target as File
                if (!file.exists()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null as? Throwable?)
                    }
                    return null
                }
                fis = FileInputStream(file)
                JSONObject(CommonUtils.streamToString(fis))
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e as? Throwable?)
                null
            } finally {
                CommonUtils.closeOrLog(fis, "Error while closing settings cache file.")
            }
        }

        /**
         * Replaces target with the handler, which onEvent then uses for breadcrumbs.
         */
        override fun registerBreadcrumbHandler(handler: `CrashlyticsCore$$ExternalSyntheticLambda0`) {
            this.target = handler
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
            }
        }

        companion object {
            /**
             * Shared instance with classId 10 and a null target; dispatchEvent does nothing while
             * its target stays null.
             */
            @JvmField
            val instance: Dispatcher = Dispatcher(10)

            /**
             * Passes the result of ResultKt.a on the exception as the single object to
             * dispatchEvent.
             */
            @JvmStatic
            fun dispatchError(eventType: d, e: Exception) {
                dispatchEvent(eventType, ResultKt.a(e, null))
            }

            /**
             * Looks up eventType through q.a. An unmapped type is logged and skipped; otherwise
             * the objects go into the chain started by s.a_2 on that mapping, which ends with
             * a(null).
             */
            @JvmStatic
            fun dispatchEvent(eventType: d, vararg objects: Any?) {
                de.pellatec.truth.c0.a("%s : dispatching event", "IgniteEventDispatcher")
                if (instance.target != null) {
                    val reportError = com.fyber.inneractive.sdk.network.q.a(eventType)
                    if (reportError == null) {
                        IAlog.f(
                            "%s : One DT Error: %s is missing in IAReportError map",
                            "IgniteEventDispatcherWrapper",
                            eventType
                        )
                    } else {
                        com.fyber.inneractive.sdk.network.s.a_2(reportError).a(objects).a(null as String?)
                    }
                }
            }

            /**
             * Adds each trigger to the map only when its a() key is absent, so a duplicate key
             * keeps the first trigger. Each trigger is then passed to a on H0() and j0() every
             * time, and gets q1().a as its listener only if a_5.e() reports none yet.
             */
            @JvmStatic
            fun registerTriggers(
                dispatcher: Dispatcher,
                triggers: List<gq>
            ) {
                synchronized(dispatcher.getTriggerRegistry()) {
                    val it = triggers.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        mv.a(
                            "TriggerRegistry",
                            arrayOf<Any?>("${next.javaClass.simpleName}" + "Registering trigger ")
                        )
                        val registry = dispatcher.getTriggerRegistry()
                        val registered = synchronized(registry.a) {
                            registry.a.get(next.a()) != null
                        }
                        if (!registered) {
                            val registry2 = dispatcher.getTriggerRegistry()
                            synchronized(registry2.a) {
                                mv.a(
                                    "MemoryTriggerRegistryDataSource",
                                    arrayOf<Any?>("adding trigger to data source")
                                )
                                registry2.a.put(next.a(), next)
                            }
                        }
                        val serviceLocator = dispatcher.target as v0
                        serviceLocator.H0().a(next)
                        serviceLocator.j0().a(next)
                        if (next.a_5.e() == null) {
                            mv.a(
                                "TriggerRegistry",
                                arrayOf<Any?>("Registering trigger " + next.javaClass.simpleName + ", setting listener")
                            )
                            next.a_5.a(serviceLocator.q1().a as kn)
                        }
                    }
                }
            }

            /**
             * Puts every bundle entry into a parameters object and wraps it with the event name;
             * an empty bundle gives {"name":...,"parameters":{}}.
             */
            @JvmStatic
            @Throws(JSONException::class)
            fun serializeEvent(bundle: Bundle, str: String): String {
                val jSONObject = JSONObject()
                val jSONObject2 = JSONObject()
                val keySet = bundle.keySet()
                for (str2 in keySet) {
                    jSONObject2.put(str2, bundle.get(str2))
                }
                jSONObject.put("name", str)
                jSONObject.put("parameters", jSONObject2)
                return jSONObject.toString()
            }
        }
    }
}
