/*
 * Runs one of many unrelated small jobs against a target object, so that one Runnable class can
 * serve many callbacks. classId chooses the job, and with it the type that target must have. Ids 0
 * to 28 each cast target to their own type, and any other id treats it as a v2300 ScarBannerAd.
 * Some jobs repost this same instance to keep polling: id 3 every 50 ms, ids 8 and 9 every 200 ms.
 * Ids 4 and 5 loop on the calling thread until it is interrupted. Whatever a job throws, checked
 * or not, leaves run unchanged through rethrow.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.BackEventCompat$$ExternalSyntheticOutline0;
import androidx.customview.widget.ViewDragHelper;
import androidx.transition.Transition$2;

import com.welnevo.BaseSpeedTest;
import com.welnevo.BindingWrapper;
import com.welnevo.DelegateHolder;
import com.welnevo.DelegateWrapper;
import com.welnevo.ElapsedTimeSource;
import com.welnevo.EventDispatcher;
import com.welnevo.HashUtils;
import com.welnevo.HttpTarget;
import com.welnevo.JobDependencies;
import com.welnevo.KeyValueParam;
import com.welnevo.Logger2;
import com.welnevo.NetworkStats;
import com.welnevo.NetworkStatusInfo;
import com.welnevo.OnNetworkChangedListener;
import com.welnevo.PermissionChecker;
import com.welnevo.SpeedEstimate;
import com.welnevo.SpeedSampler;
import com.welnevo.SpeedTestTask;
import com.welnevo.StatsProvider;
import com.welnevo.ThroughputUtils;
import com.welnevo.TimedEvent;
import com.welnevo.TimedSession;
import com.welnevo.TrafficEvent;
import com.welnevo.UdpPinger;
import com.criteo.publisher.advancednative.VisibilityListener;
import com.criteo.publisher.advancednative.VisibilityTracker$VisibilityTrackingTask;
import com.criteo.publisher.adview.CriteoMraidController;
import com.criteo.publisher.util.DeviceUtil;
import com.criteo.publisher.util.ViewPositionTracker$PositionTrackingTask;
import com.criteo.publisher.util.ViewPositionTracker$PositionTrackingTask$Position;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.exoplayer2.upstream.Loader$ReleaseCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Splitter;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay$4;
import com.google.firebase.inappmessaging.display.internal.FiamAnimator;
import com.google.firebase.inappmessaging.display.internal.FiamWindowManager;
import com.google.firebase.inappmessaging.display.internal.FiamWindowManager$2;
import com.google.firebase.inappmessaging.display.internal.InAppMessageLayoutConfig;
import com.google.firebase.inappmessaging.display.internal.Logging;
import com.google.firebase.inappmessaging.display.internal.SwipeDismissTouchListener;
import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BannerBindingWrapper;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient$BackoffMetadata;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.iab.omid.library.tappx.Omid;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.unity3d.scar.adapter.v2000.scarads.ScarBannerAd;

import io.grpc.internal.CallTracer;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ScheduledExecutorService;

import p.haeg.w.db$$ExternalSyntheticLambda2;
import p.haeg.w.hm$$ExternalSyntheticLambda0;

public final class TaskRunnable implements Runnable {

    /**
     * Picks the job run performs; a classId that does not match the type of target fails with
     * ClassCastException only when run is called, not at construction.
     */
    public final int classId;
    /**
     * The object the chosen job acts on, for example a ResponseCache for id 0 or a UdpPinger for
     * id 1; each case casts it without checking.
     */
    public final Object target;
    public TaskRunnable(Object instance, int i) {
        this.classId = i;
        this.target = instance;
    }

    /**
     * Shows the message held by the FirebaseInAppMessagingDisplay$4 target. If the window
     * manager's current wrapper still has a shown root view, it only logs. Otherwise, unless the
     * activity is finishing or destroyed, it adds the new root view as a window and records the
     * wrapper as current. The entry animation still runs whenever the new config asks for it, even
     * when the view was never added.
     */
    private void runFiamShow() {
        FirebaseInAppMessagingDisplay$4 instance = (FirebaseInAppMessagingDisplay$4) target;
        FiamWindowManager windowManager = instance.this$0.windowManager;
        BindingWrapper currentWrapper = windowManager.bindingWrapper;
        // A null current wrapper counts as nothing showing, so the first message always gets past
        // this check.
        boolean showing = currentWrapper == null ? false : currentWrapper.getRootView().isShown();
        BindingWrapper wrapper = instance.val$bindingWrapper;

        if (showing) {
            Logging.loge("Fiam already active. Cannot show new Fiam.");
        } else {
            Activity activity = instance.val$activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                InAppMessageLayoutConfig config = wrapper.getConfig();
                // Width, height, flags and gravity all come from the wrapper's config, so that
                // config must have every one of these fields set or the intValue calls throw.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(config.windowWidth.intValue(), config.windowHeight.intValue(), 1003, config.windowFlag.intValue(), -3);
                Rect insetDimensions = FiamWindowManager.getInsetDimensions(activity);
                // When every bit of 48 is set in the configured gravity, the window is pushed down
                // by the activity's top inset so it starts below that inset.
                if ((config.viewWindowGravity.intValue() & 48) == 48) {
                    params.y = insetDimensions.top;
                }
                params.dimAmount = 0.3f;
                params.gravity = config.viewWindowGravity.intValue();
                params.windowAnimations = 0;
                WindowManager manager = (WindowManager) activity.getSystemService("window");
                // Both inset rectangles are read from the activity, and the second read, after
                // addView, only feeds the debug logs.
                manager.addView(wrapper.getRootView(), params);
                Rect insetDimensions2 = FiamWindowManager.getInsetDimensions(activity);
                Logging.logdPair("Inset (top, bottom)", insetDimensions2.top, insetDimensions2.bottom);
                Logging.logdPair("Inset (left, right)", insetDimensions2.left, insetDimensions2.right);

                // Only banner wrappers get swipe-to-dismiss. A window width of -1 uses the plain
                // SwipeDismissTouchListener, and any other width uses FiamWindowManager$2, which
                // also receives the layout params and the window manager.
                if (wrapper instanceof BannerBindingWrapper) {
                    de.pellatec.truth.LocationManagerHolder0 dismissCallback = new de.pellatec.truth.LocationManagerHolder0(wrapper, 24);
                    SwipeDismissTouchListener onTouchListener = config.windowWidth.intValue() == -1
                            ? new SwipeDismissTouchListener(wrapper.getDialogView(), dismissCallback)
                            : new FiamWindowManager$2(
                                    wrapper.getDialogView(),
                                    dismissCallback,
                                    params,
                                    manager,
                                    wrapper);
                    wrapper.getDialogView().setOnTouchListener(onTouchListener);
                }

                // Recorded only after addView returns, so the next call's showing check sees this
                // message as the active one.
                windowManager.bindingWrapper = wrapper;
            } else {
                Logging.loge("Activity is finishing or does not have valid window token. Cannot show FIAM.");
            }
        }
        // The animation flag is read from the new wrapper, independent of whether the window was
        // added above.
        if (!wrapper.getConfig().animate) {
            return;
        }

        FirebaseInAppMessagingDisplay display = instance.this$0;
        FiamAnimator animator = display.animator;

        View view = wrapper.getRootView();
        animator.getClass();

        // Makes the view transparent and measures it so its height is known. The 1 ms animation
        // then moves it up by exactly that height, e.g. a 120 px tall view ends at translationY
        // -120, and what follows is left to the Transition$2 listener.
        view.setAlpha(0.0f);
        view.measure(-2, -2);
        Point point = new Point(0, view.getMeasuredHeight() * -1);
        view.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new Transition$2(3, view, display.application));
    }

    private void runAdWebViewSetup() {
        AdWebView.initialize((AdWebView) this.target);
    }

    /**
     * Reports an unspecified load failure; the request's callback field must hold an
     * InstreamAdUrlCallback or the cast throws.
     */
    private void runInstreamFailure() {
        ((InstreamAdUrlCallback) ((AdRequest2) this.target).callback).onInstreamAdLoadFailed(TappxAdError.UNSPECIFIED);
    }

    /**
     * Re-enables the close control on the layout that belongs to the close button target.
     */
    private void runCloseEnable() {
        AdCloseButton.getCloseableLayout((AdCloseButton) this.target).setCloseEnabled(true);
    }

    /**
     * Each SCAR adapter version has its own ScarBannerAd type, hence separate methods. All of
     * them, including the default case, call loadAd with null.
     */
    private void runScarV2000Load() {
        ((ScarBannerAd) this.target).loadAd(null);
    }

    private void runScarV2100Load() {
        ((com.unity3d.scar.adapter.v2100.scarads.ScarBannerAd) this.target).loadAd(null);
    }

    @Override
    public final void run() {
        // The whole switch sits in one try because run cannot declare checked exceptions; the
        // barrier and I/O jobs below may throw them.
        try {
            switch (this.classId) {
                // Drops expired ResponseCache entries. Keys are gathered into a set first, then
                // removed, because removing from a HashMap while walking its entry set would throw
                // ConcurrentModificationException. Both steps hold the entries lock so put and get
                // never see a half-cleaned map. Example: entries expiring at 1000 and 5000, with
                // now at 3000, leave only the second.
                case 0: {
                    ResponseCache responseCache = (ResponseCache) this.target;
                    HashSet<String> hashSet = new HashSet<>();
                    long now = ResponseCache.getClock(responseCache).now();
                    synchronized (ResponseCache.getEntries(responseCache)) {
                        for (Map.Entry entry : (Set<Map.Entry>) ResponseCache.getEntries(responseCache).entrySet()) {
                            // Strictly before now: an entry whose expiresAt equals now survives
                            // this run and waits for a later one.
                            if (((Entry) entry.getValue()).expiresAt < now) {
                                hashSet.add((String) entry.getKey());
                            }
                        }
                        Iterator<String> iterator = hashSet.iterator();
                        while (iterator.hasNext()) {
                            ResponseCache.getEntries(responseCache).remove(iterator.next());
                        }
                    }
                    // This task never reposts itself, so further runs come only from posts made by
                    // put. When the map is empty even those are cancelled.
                    if (ResponseCache.getEntries(responseCache).isEmpty()) {
                        ResponseCache.getHandler(responseCache).removeCallbacks(ResponseCache.getCleanupTask(responseCache));
                    }
                    return;
                }
                // Shuts the UdpPinger down in a fixed order: stop it, force its executor down,
                // then close the channel. The debug line records the thread id and whether this is
                // the main looper's thread.
                case 1: {
                    Logger2.debug("UdpPingReceiver", new Object[]{BackEventCompat$$ExternalSyntheticOutline0.m(
                            HashUtils.newBuilder("channelCloserRunnable run() called From thread: ")
                                    .append(Thread.currentThread().getId()).append(" isMainThread ["),
                            Looper.myLooper() == Looper.getMainLooper(), "]")});
                    UdpPinger udpPinger = (UdpPinger) this.target;
                    udpPinger.stop();
                    udpPinger.executor.shutdownNow();
                    udpPinger.closeChannel();
                    return;
                }
                case 2: {
                    ElapsedTimeSource elapsedTimeSource = (ElapsedTimeSource) this.target;
                    // Blocks until every party has reached the start barrier, then finishes the
                    // measurement.
                    try {
                        elapsedTimeSource.startBarrier.await();
                        elapsedTimeSource.finish();
                        return;
                    } catch (InterruptedException | BrokenBarrierException e2) {
                        Logger2.error("UploadTest", e2);
                        elapsedTimeSource.errorListener.onError(e2, elapsedTimeSource.getElapsedTime());
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // One sampling tick. It averages throughput since the task started as transferred
                // / 1000 / seconds * 8, feeds that to the SpeedSampler, and may derive a stable
                // estimate from the newest samples. Example: 1,250,000 more bytes than at start
                // after 2.5 s gives 1250 / 2.5 * 8 = 4000.
                case 3: {
                    SpeedTestTask speedTestTask = (SpeedTestTask) this.target;
                    speedTestTask.getClass();
                    long totalBytes = ThroughputUtils.getTotalBytes(speedTestTask.statsSource, speedTestTask.statsMode, false);
                    double elapsedSeconds = (SystemClock.elapsedRealtime() - speedTestTask.startTime) / 1000.0;
                    long startBytes = speedTestTask.startBytes;
                    double transferred = totalBytes - startBytes;
                    // No sample is taken while elapsed time or transferred bytes are zero or
                    // negative, or while startBytes is 0.
                    if (elapsedSeconds > 0.0 && transferred > 0.0 && startBytes > 0L) {
                        double speed = transferred / 1000.0 / elapsedSeconds * 8.0;
                        DelegateWrapper delegateWrapper = speedTestTask.listener;
                        if (delegateWrapper != null && speed > 0.0) {
                            SpeedSampler speedSampler = (SpeedSampler) delegateWrapper.delegate;
                            ((ArrayList) speedSampler.samples).add(Double.valueOf(speed));
                            // Samples keep accumulating after an estimate exists; the estimated
                            // flag only stops further estimation.
                            if (!speedSampler.estimated) {
                                ArrayList samples = (ArrayList) speedSampler.samples;
                                // Estimation waits until 30 samples exist, and each later tick
                                // reruns it on the newest 30 until it succeeds.
                                if (samples.size() >= 30) {
                                    // Newest 30 samples, newest first.
                                    ArrayList list = new ArrayList<>();
                                    for (int i = samples.size() - 1; i >= samples.size() - 30; i--) {
                                        list.add((Double) samples.get(i));
                                    }
                                    // Count local peaks and the widest gap between them.
                                    int lastPeak = -1;
                                    int index = 0;
                                    int peakCount = 0;
                                    int maxPeakGap = 0;
                                    // Each pass tests position next = index + 1 against its two
                                    // neighbours, covering positions 1 to 28. A position is a peak
                                    // when it is higher than both neighbours and the rise or the
                                    // drop is at least 5% of its value. For example 10, 12, 11
                                    // makes 12 a peak, since 2 / 12 is about 0.17. maxPeakGap
                                    // starts at the first peak's position, then grows to the
                                    // largest distance between consecutive peaks.
                                    while (true) {
                                        int next = index + 1;
                                        if (next >= list.size() - 1) {
                                            break;
                                        }
                                        double value = (Double) list.get(next);
                                        double riseFromPrevious = value - (Double) list.get(index);
                                        // Steps ahead only to read the right neighbour; every
                                        // branch below sets index back to next, so each pass
                                        // advances one position.
                                        index += 2;
                                        double dropToNext = value - (Double) list.get(index);
                                        if (!(riseFromPrevious <= 0.0) && !(dropToNext <= 0.0)
                                                && (!(riseFromPrevious / value < 0.05) || !(dropToNext / value < 0.05))) {
                                            peakCount++;
                                            if (lastPeak == -1) {
                                                index = next;
                                                maxPeakGap = index;
                                                lastPeak = maxPeakGap;
                                                continue;
                                            }
                                            int gap = next - lastPeak;
                                            if (gap > maxPeakGap) {
                                                maxPeakGap = gap;
                                            }
                                            index = next;
                                            lastPeak = index;
                                            continue;
                                        }
                                        index = next;
                                    }
                                    double windowSize = 10.0;
                                    estimate: {
                                        // The window length comes from the peak count. No peaks,
                                        // or 1 to 3 peaks, gives 10; 4 gives ceil(30 / 4) = 8; 5
                                        // gives 6; 6 or 7 gives 5; 8 or 9 gives 4. With 10 or more
                                        // peaks the ceiling drops below 4, and the tick gives up
                                        // unless the widest gap is at least 10, in which case the
                                        // window stays 10.
                                        if (peakCount != 0) {
                                            double ceil = Math.ceil(30.0 / peakCount);
                                            if (ceil < 4.0) {
                                                if (maxPeakGap < 10) {
                                                    break estimate;
                                                }
                                            } else {
                                                if (!(ceil > 10.0)) {
                                                    windowSize = ceil;
                                                }
                                                if (windowSize < 4.0) {
                                                    windowSize = 4.0;
                                                }
                                            }
                                        }
                                        // Slide a moving average until it stays stable long enough.
                                        int window = (int) windowSize;
                                        int start = 0;
                                        int stableCount = 0;
                                        double reference = 0.0;
                                        double previous = 0.0;
                                        double trend = 0.0;
                                        double sum = 0.0;
                                        double result;
                                        // A run opens with one window average as its reference.
                                        // Each following average within 15% of the reference is
                                        // added to the sum, and the relative step from the
                                        // previous average is added to trend. At 10 averages the
                                        // result is sum / 10 if trend is at most about 0.05 in
                                        // size. Otherwise, or on any average outside 15%, the run
                                        // clears and the next window opens a new one. The last
                                        // sample is never inside a window, and running out of
                                        // windows gives 0.
                                        while (true) {
                                            int end = start + window;
                                            if (end >= list.size()) {
                                                result = 0.0;
                                                break;
                                            }
                                            double total = 0.0;
                                            for (int i = start; i < end; i++) {
                                                total = (Double) list.get(i) + total;
                                            }
                                            ArrayList sameList = list;
                                            double average = total / window;
                                            // A zero reference means no run is in progress, so
                                            // this window's average opens one with a count of 1.
                                            if (reference == 0.0) {
                                                start++;
                                                list = sameList;
                                                trend = 0.0;
                                                reference = average;
                                                previous = reference;
                                                sum = previous;
                                                stableCount = 1;
                                                continue;
                                            }
                                            if (previous != 0.0) {
                                                // Example: averages 100 then 110 add 0.10 to trend,
                                                // and a following 104.5 subtracts 0.05, leaving
                                                // 0.05.
                                                trend += (average - previous) / previous;
                                            }
                                            int reset;
                                            if (Math.abs((average - reference) / reference) <= 0.15) {
                                                sum += average;
                                                int count = stableCount + 1;
                                                if (count < 10) {
                                                    stableCount = count;
                                                    reset = 0;
                                                } else {
                                                    // At count 10 the run either ends with its mean or
                                                    // is discarded. A run never grows past 10 averages.
                                                    if (Math.abs(trend) <= 0.049999999999999996) {
                                                        result = sum / count;
                                                        break;
                                                    }
                                                    stableCount = count;
                                                    reset = 1;
                                                }
                                            } else {
                                                reset = 1;
                                            }
                                            if (reset != 0) {
                                                reference = 0.0;
                                                trend = 0.0;
                                                sum = 0.0;
                                                stableCount = 0;
                                            }
                                            start++;
                                            list = sameList;
                                            previous = average;
                                        }
                                        // The result is published to the static
                                        // ThroughputUtils.estimatedSpeed only when it is positive
                                        // and the sampler has a speedEstimate. Only then does the
                                        // flag block later attempts.
                                        if (result > 0.0 && (SpeedEstimate) speedSampler.speedEstimate != null) {
                                            speedSampler.estimated = true;
                                            ThroughputUtils.estimatedSpeed = result;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The 50 ms loop ends once running is false or the handler's thread has died;
                    // nothing else in this job cancels it.
                    if (speedTestTask.running) {
                        Handler handler = speedTestTask.handler;
                        if (handler.getLooper().getThread().isAlive()) {
                            handler.postDelayed(this, 50L);
                        }
                    }
                    return;
                }
                // Network watcher that keeps its thread busy. It reports the current network once
                // as NETWORK_DETECTED, then every 300 ms compares type and subtype with the last
                // value seen. onNetworkChanged fires only on a difference. Without the
                // network-state permission or a ConnectivityManager, the reading is (-1, -1), the
                // same as no active network, so losing the permission looks like a disconnect.
                case 4: {
                    CallTracer callTracer = (CallTracer) this.target;
                    EventDispatcher dispatcher = (EventDispatcher) callTracer.timeProvider;
                    NetworkInfo activeNetworkInfo;
                    ConnectivityManager connectivityManager;
                    if (((PermissionChecker) dispatcher.permissionChecker).hasNetworkStatePermission()
                            && (connectivityManager = (ConnectivityManager) dispatcher.connectivityManager) != null) {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } else {
                        Logger2.debug("NetworkDetector",
                                new Object[]{"getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED"});
                        activeNetworkInfo = null;
                    }
                    NetworkStatusInfo a2;
                    if (activeNetworkInfo == null) {
                        a2 = new NetworkStatusInfo(-1, -1);
                    } else {
                        a2 = new NetworkStatusInfo(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
                    }
                    OnNetworkChangedListener onNetworkChangedListener = (OnNetworkChangedListener) callTracer.callsStarted;
                    if (onNetworkChangedListener != null) {
                        Logger2.debug("OnNetworkChangedListene", new Object[]{"onNetworkDetected() called with: networkType = [" + a2 + "]"});
                        onNetworkChangedListener.onNetworkEvent("NETWORK_DETECTED", a2);
                    }
                    // The reading code is repeated inside the loop and depends on the same two
                    // holder fields, so both copies must be kept in step.
                    while (!Thread.currentThread().isInterrupted()) {
                        EventDispatcher dispatcher2 = (EventDispatcher) callTracer.timeProvider;
                        NetworkInfo activeNetworkInfo2;
                        ConnectivityManager connectivityManager2;
                        if (((PermissionChecker) dispatcher2.permissionChecker).hasNetworkStatePermission()
                                && (connectivityManager2 = (ConnectivityManager) dispatcher2.connectivityManager) != null) {
                            activeNetworkInfo2 = connectivityManager2.getActiveNetworkInfo();
                        } else {
                            Logger2.debug("NetworkDetector",
                                    new Object[]{"getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED"});
                            activeNetworkInfo2 = null;
                        }
                        NetworkStatusInfo a3;
                        if (activeNetworkInfo2 == null) {
                            a3 = new NetworkStatusInfo(-1, -1);
                        } else {
                            a3 = new NetworkStatusInfo(activeNetworkInfo2.getType(), activeNetworkInfo2.getSubtype());
                        }
                        if (a2.type != a3.type || a2.subtype != a3.subtype) {
                            OnNetworkChangedListener onNetworkChangedListener2 = (OnNetworkChangedListener) callTracer.callsStarted;
                            if (onNetworkChangedListener2 != null) {
                                onNetworkChangedListener2.onNetworkChanged(a3);
                            }
                            // Each comparison uses the latest value, so a switch away and back is
                            // reported as two changes.
                            a2 = a3;
                        }
                        HashUtils.sleep(300L);
                    }
                    return;
                }
                // Traffic recorder. It takes one baseline from the StatsProvider, then every 30 ms
                // stores download and upload totals measured from that baseline, not from the
                // previous tick. Each pair is stored as a TrafficEvent stamped with the uptime
                // elapsed since the TimedEvent started.
                case 5: {
                    JobDependencies jobDependencies = (JobDependencies) this.target;
                    NetworkStats a4 = ((StatsProvider) jobDependencies.delegate).getStats();
                    while (!Thread.currentThread().isInterrupted()) {
                        NetworkStats a5 = ((StatsProvider) jobDependencies.delegate).getStats();
                        long download = a5.download - a4.download;
                        long upload = a5.upload - a4.upload;
                        NetworkStats networkStats = new NetworkStats(download, upload);
                        // The deltas are logged in units of 1,048,576 bytes; for example a
                        // download delta of 2,097,152 prints 2.00.
                        Logger2.debug("ContinuousTrafficStatsDetector", new Object[]{String.format(Locale.US, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", new Object[]{download / 1.048576E06, upload / 1.048576E06})});
                        TimedEvent timedEvent = (TimedEvent) ((TimedEventHolder) jobDependencies.eventHolder).event;
                        timedEvent.getClass();
                        // Elapsed is based on uptimeMillis, so the TimedEvent's startTime must
                        // come from the same clock for the difference to mean anything.
                        long elapsed = SystemClock.uptimeMillis() - timedEvent.startTime;
                        synchronized (timedEvent.trafficEvents) {
                            ArrayList trafficEvents = timedEvent.trafficEvents;
                            TrafficEvent trafficEvent = new TrafficEvent();
                            trafficEvent.stats = networkStats;
                            trafficEvent.elapsed = elapsed;
                            trafficEvents.add(trafficEvent);
                        }
                        jobDependencies.getClass();
                        HashUtils.sleep(30L);
                    }
                    return;
                }
                // Download worker thread. It registers itself, waits for all workers at the start
                // barrier and opens the connection. It then reads 8 KB blocks and counts the bytes
                // until end of stream, stop, the time limit or the byte threshold. The finally
                // block unregisters, closes and calls finish on every path. Because the catch
                // takes any Exception, THREAD_FINISHED is still reported after an error.
                case 6: {
                    Logger2.debug("DownloadTest", new Object[]{"[DOWNLOAD] ****** STARTED"});
                    KeyValueParam[] keyValueParamArr = {new KeyValueParam("THREAD_NAME", Thread.currentThread().getName())};
                    TimedSession timedSession = (TimedSession) this.target;
                    BufferedInputStream bufferedInputStream = null;
                    HttpURLConnection httpURLConnection = null;
                    try {
                        timedSession.threadRegistry.register(Thread.currentThread());
                        timedSession.startBarrier.await();
                        timedSession.reportEvent("THREAD_STARTED", keyValueParamArr);
                        httpURLConnection = timedSession.connectionFactory.openConnection();
                        BaseSpeedTest baseSpeedTest = timedSession;
                        // getAndSet(true) returns false for exactly one caller, so the shared
                        // startTime is set once per test however many workers run.
                        if (!baseSpeedTest.started.getAndSet(true)) {
                            baseSpeedTest.startTime = SystemClock.elapsedRealtime();
                        }
                        httpURLConnection.connect();
                        byte[] bArr = new byte[8192];
                        URL url = new URL(((HttpTarget) timedSession.connectionFactory.endpoint).url);
                        bufferedInputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                        bufferedInputStream.read(bArr);
                        while (!Thread.currentThread().isInterrupted()) {
                            int read = bufferedInputStream.read(bArr);
                            if (read == -1 || timedSession.stopped) {
                                break;
                            }
                            // On the time limit this worker ends the whole test: it finishes the
                            // measurement, cancels tasks and schedules finishTask at once.
                            // Timer.schedule throws IllegalStateException when the timer or task
                            // was already cancelled or the task was already scheduled, so a second
                            // worker getting here only logs.
                            if (timedSession.isTimeLimitReached(2)) {
                                baseSpeedTest.finishMeasurement();
                                baseSpeedTest.cancelTasks();
                                try {
                                    Timer timer = baseSpeedTest.timer;
                                    timer.schedule(baseSpeedTest.finishTask, 0L);
                                } catch (IllegalStateException e3) {
                                    Logger2.error("BaseSpeedTest", e3);
                                }
                                break;
                            }
                            TimedSession.addBytes(timedSession, read);
                            // The threshold flag is shared across workers, and once cleanup is
                            // done it triggers complete(2) below.
                            if (timedSession.isThresholdReached(2)) {
                                Logger2.debug("DownloadTest", new Object[]{"> download threshold reached: " + timedSession.bytesTransferred});
                                timedSession.thresholdReached.set(true);
                                timedSession.reportEvent("DOWNLOAD_THRESHOLD_REACHED", keyValueParamArr);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error("DownloadTest", "Problem in DownloadTest.getTestRunnable(): ", e);
                        timedSession.errorListener.onError(e, SystemClock.elapsedRealtime() - timedSession.testStartTime);
                    } finally {
                        timedSession.threadRegistry.unregister(Thread.currentThread());
                        HashUtils.closeQuietly(bufferedInputStream);
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        timedSession.finish();
                    }
                    Logger2.debug("DownloadTest", new Object[]{"[DOWNLOAD] ****** FINISHED"});
                    timedSession.reportEvent("THREAD_FINISHED", keyValueParamArr);
                    if (timedSession.thresholdReached.get()) {
                        timedSession.complete(2);
                    }
                    return;
                }
                case 7: {
                    com.criteo.mediation.google.advancednative.b bVar = (com.criteo.mediation.google.advancednative.b) this.target;
                    if ((bVar.c -= 1L) > 0L) {
                        bVar.b();
                    }
                    return;
                }
                // Visibility poll. It reports onGone when the view is not shown, has zero width or
                // height, or has no visible rectangle, and onVisible otherwise. The listener is
                // called on every tick, not only when the state changes.
                case 8: {
                    VisibilityTracker$VisibilityTrackingTask visibilityTrackingTask = (VisibilityTracker$VisibilityTrackingTask) this.target;
                    View view = (View) visibilityTrackingTask.trackedViewRef.get();
                    if (view != null) {
                        de.pellatec.truth.LocationManagerHolder0 visibilityChecker = visibilityTrackingTask.visibilityChecker;
                        visibilityChecker.getClass();
                        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                                || !view.getGlobalVisibleRect((Rect) visibilityChecker.value)) {
                            VisibilityListener listener = visibilityTrackingTask.listener;
                            if (listener != null) {
                                listener.onGone();
                            }
                        } else {
                            VisibilityListener listener = visibilityTrackingTask.listener;
                            if (listener != null) {
                                listener.onVisible();
                            }
                        }
                    }
                    // The reference is read again after the listener calls, so a view released
                    // during them stops the polling; a dead observer stops it too, and nothing
                    // here restarts it.
                    View view2 = (View) ((VisibilityTracker$VisibilityTrackingTask) this.target).trackedViewRef.get();
                    if (view2 != null && view2.getViewTreeObserver().isAlive()) {
                        ((VisibilityTracker$VisibilityTrackingTask) this.target).runOnUiThreadExecutor.handler.postDelayed(this, 200L);
                    }
                    return;
                }
                // Position poll. It converts the view's window position, measured below the top
                // system bar, and its size to dp. The controller is told only on the first reading
                // or when any of the four values changes, and not while it is ignoring position
                // changes.
                case 9: {
                    ViewPositionTracker$PositionTrackingTask positionTrackingTask = (ViewPositionTracker$PositionTrackingTask) this.target;
                    View view3 = (View) positionTrackingTask.trackedViewRef.get();
                    if (view3 != null) {
                        int[] iArr = new int[2];
                        view3.getLocationInWindow(iArr);
                        ViewPositionTracker$PositionTrackingTask$Position position = positionTrackingTask.previousPosition;
                        int windowY = iArr[1];
                        DeviceUtil deviceUtil = positionTrackingTask.deviceUtil;
                        deviceUtil.getClass();
                        // Example: a window y of 200 px with a 60 px top bar gives 140 px before
                        // dp conversion.
                        int i14 = windowY - DeviceUtil.getTopSystemBarHeight(view3);
                        int dpX = deviceUtil.pixelToDp(iArr[0]);
                        int dpY = deviceUtil.pixelToDp(i14);
                        int dpWidth = deviceUtil.pixelToDp(view3.getWidth());
                        int dpHeight = deviceUtil.pixelToDp(view3.getHeight());
                        if (position == null) {
                            ViewPositionTracker$PositionTrackingTask$Position position2 = new ViewPositionTracker$PositionTrackingTask$Position();
                            position2.x = dpX;
                            position2.y = dpY;
                            position2.width = dpWidth;
                            position2.height = dpHeight;
                            CriteoMraidController criteoMraidController = positionTrackingTask.listener;
                            if (criteoMraidController != null && !criteoMraidController.ignoreOnPositionChange) {
                                criteoMraidController.updateCurrentPosition(dpX, dpY, dpWidth, dpHeight);
                            }
                            // The stored position is updated even when there is no controller or
                            // it is ignoring changes, so a move seen during that time is never
                            // reported later.
                            positionTrackingTask.previousPosition = position2;
                        } else if (dpX != position.x || dpY != position.y || dpWidth != position.width || dpHeight != position.height) {
                            ViewPositionTracker$PositionTrackingTask$Position position3 = new ViewPositionTracker$PositionTrackingTask$Position();
                            position3.x = dpX;
                            position3.y = dpY;
                            position3.width = dpWidth;
                            position3.height = dpHeight;
                            CriteoMraidController criteoMraidController3 = positionTrackingTask.listener;
                            if (criteoMraidController3 != null && !criteoMraidController3.ignoreOnPositionChange) {
                                criteoMraidController3.updateCurrentPosition(dpX, dpY, dpWidth, dpHeight);
                            }
                            positionTrackingTask.previousPosition = position3;
                        }
                    }
                    View view4 = (View) positionTrackingTask.trackedViewRef.get();
                    if (view4 != null && view4.getViewTreeObserver().isAlive()) {
                        // Schedule this task at regular intervals to check the view's position.
                        positionTrackingTask.runOnUiThreadExecutor.handler.postDelayed(this, 200L);
                    }
                    return;
                }
                case 10:
                    ((IgniteManager) this.target).a.g();
                    return;
                case 11:
                    synchronized (((com.welsavel.ignite.authenticator.decorator.b) this.target).l) {
                        Intent intent = new Intent();
                        intent.setClassName(((com.welsavel.ignite.authenticator.decorator.b) this.target).h, "com.welsavel.ignite.cl.IgniteRemoteService");
                        com.welsavel.ignite.authenticator.decorator.b bVar = (com.welsavel.ignite.authenticator.decorator.b) this.target;
                        Context context = bVar.e;
                        if (context != null) {
                            context.bindService(intent, bVar, 1);
                        }
                    }
                    return;
                // Rebuilds the MediaView's content. It clears child views and the old component
                // API, creates a new media view API through the dynamic loader for the view's
                // context, attaches it, and only then initializes it with the stored constructor
                // params.
                case 12: {
                    MediaView mediaView = (MediaView) this.target;
                    mediaView.removeAllViews();
                    mediaView.mAdComponentViewApi = null;
                    mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                    mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                    mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                    return;
                }
                case 13:
                    ((Loader$ReleaseCallback) this.target).onLoaderReleased();
                    return;
                // Settling step. It clears omitEmptyStrings, then keeps settling toward the state
                // held in limit while the ViewDragHelper still moves. Once the helper stops, a
                // behaviour still in state 2 is set directly to that state.
                case 14: {
                    Splitter splitter = (Splitter) this.target;
                    splitter.omitEmptyStrings = false;
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) splitter.strategy;
                    ViewDragHelper viewDragHelper = bottomSheetBehavior.viewDragHelper;
                    if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                        splitter.continueSettlingToState(splitter.limit);
                    } else if (bottomSheetBehavior.state == 2) {
                        bottomSheetBehavior.setStateInternal(splitter.limit);
                    }
                    return;
                }
                // Acts as a tap on the end icon, then jumps its drawables to their current state
                // so no state-change animation plays.
                case 15: {
                    View endIconView = ((TextInputLayout) this.target).endLayout.endIconView;
                    endIconView.performClick();
                    endIconView.jumpDrawablesToCurrentState();
                    return;
                }
                // Sets the flag only for the thread running this job, so it must run on the thread
                // meant to carry the flag.
                case 16:
                    ((ThreadLocal) ((DelegateHolder) this.target).threadLocal).set(Boolean.TRUE);
                    return;
                case 17:
                    runFiamShow();
                    return;
                // If no onCreate time has been recorded by the time this runs, the app start is
                // flagged as coming from the background.
                case 18: {
                    AppStartTrace appStartTrace = (AppStartTrace) this.target;
                    if (appStartTrace.onCreateTime == null) {
                        appStartTrace.isStartedFromBackground = true;
                    }
                    return;
                }
                // Realtime config connection attempt. It does nothing when a stream connection is
                // not allowed, and schedules a retry while the stored backoff end time still lies
                // ahead. Otherwise it requests the installation token and id together. Once both
                // complete, the connection step and then a follow-up on its result run on the
                // scheduled executor.
                case 19: {
                    ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.target;
                    if (configRealtimeHttpClient.canMakeHttpStreamConnection()) {
                        ConfigMetadataClient$BackoffMetadata realtimeBackoffMetadata = configRealtimeHttpClient.metadataClient.getRealtimeBackoffMetadata();
                        if (new Date(configRealtimeHttpClient.clock.currentTimeMillis()).before(realtimeBackoffMetadata.backoffEndTime)) {
                            configRealtimeHttpClient.retryHttpConnectionWhenBackoffEnds();
                        } else {
                            FirebaseInstallations firebaseInstallations = (FirebaseInstallations) configRealtimeHttpClient.firebaseInstallations;
                            Task tokenTask = firebaseInstallations.getToken();
                            Task idTask = firebaseInstallations.getId();
                            Task allCompleteTask = Tasks.whenAllComplete(new Task[]{tokenTask, idTask});
                            hm$$ExternalSyntheticLambda0 continuation = new hm$$ExternalSyntheticLambda0(configRealtimeHttpClient, tokenTask, idTask, 13);
                            ScheduledExecutorService scheduledExecutorService = configRealtimeHttpClient.scheduledExecutorService;
                            Task call = allCompleteTask.continueWithTask(scheduledExecutorService, continuation);
                            Tasks.whenAllComplete(new Task[]{call}).continueWith(scheduledExecutorService, new db$$ExternalSyntheticLambda2(10, configRealtimeHttpClient, call));
                        }
                    }
                    return;
                }
                // Waits for views to have a size. Only a view whose height and width are both 0 or
                // less gets a pre-draw listener; every other view lowers pendingCount. Example:
                // three sized views with pendingCount 3 run the callback on the third.
                case 20: {
                    ViewReadyCallback viewReadyCallback = (ViewReadyCallback) this.target;
                    for (View next2 : (View[]) viewReadyCallback.views) {
                        if (next2.getHeight() <= 0 && next2.getWidth() <= 0) {
                            next2.getViewTreeObserver().addOnPreDrawListener(new ViewReadyCallback.PreDrawListener(this, next2));
                        } else if (--viewReadyCallback.pendingCount == 0) {
                            Runnable callback = (Runnable) viewReadyCallback.callback;
                            if (callback != null) {
                                callback.run();
                                // Clearing the callback after it runs means a count that keeps
                                // falling later cannot run it twice.
                                viewReadyCallback.callback = null;
                            }
                        }
                    }
                    return;
                }
                // Activates Omid with the context kept by the OmidPartnerHolder.
                case 21:
                    Omid.activate(OmidPartnerHolder.getContext((OmidPartnerHolder) this.target));
                    return;
                case 22: {
                    AppScopeHolder appScopeHolder = (AppScopeHolder) this.target;
                    // Pending work is processed only when the holder is ready and actually has
                    // some; otherwise this run does nothing.
                    if (AppScopeHolder.isReady(appScopeHolder) && AppScopeHolder.hasPendingWork(appScopeHolder)) {
                        AppScopeHolder.processPending(appScopeHolder);
                    }
                    return;
                }
                case 23: {
                    SessionCleaner sessionCleaner = (SessionCleaner) this.target;
                    SessionCleaner.reset(sessionCleaner);
                    SessionCleaner.schedule(sessionCleaner);
                    return;
                }
                case 24:
                    runAdWebViewSetup();
                    return;
                case 25:
                    runInstreamFailure();
                    return;
                case 26:
                    runCloseEnable();
                    return;
                case 27:
                    runScarV2000Load();
                    return;
                case 28:
                    runScarV2100Load();
                    return;
                // Any id not listed above, including negative ones, lands here and needs a v2300
                // ScarBannerAd target.
                default:
                    ((com.unity3d.scar.adapter.v2300.scarads.ScarBannerAd) this.target).loadAd(null);
                    return;
            }
        } catch (Throwable throwable) {
            // The caught throwable leaves with its own type and stack trace, not wrapped in a new
            // exception.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing is checked and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw rethrow(...),
        // and no value is ever returned.
        throw (T) thrown;
    }
}
