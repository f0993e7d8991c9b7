/*
 * Holds the collaborators for a sync component and exposes most of its parts through Kotlin lazy
 * values. The constructor only stores arguments and registers factories, most of them given this,
 * so no part is built until something reads its lazy value. A part built that late can read any
 * field of the coordinator. getRepository and getManager return two of those parts. runScoped runs
 * a collector block inside a coroutine scope tied to the caller's continuation.
 */
package com.garlano.mytunerlib.cache.loaders;

import android.content.Context;

import com.garlano.mytunerlib.connectivity.SyncConfig;
import com.garlano.mytunerlib.monitor.NetworkMonitor;
import com.garlano.mytunerlib.database.CellInfoRepository;
import com.garlano.mytunerlib.database.ListTimeoutLambda;
import com.garlano.mytunerlib.database.Scheduler2;
import com.garlano.mytunerlib.sync4.Manager;
import com.garlano.mytunerlib.sync3.connectivity.ConnectivityProvider;
import com.garlano.mytunerlib.net.ConnectivityHelper;
import com.garlano.mytunerlib.cache.LocationAvailability;
import com.garlano.mytunerlib.telemetry.CellInfoProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScopeKt;

public final class SyncCoordinator {
    public final Context appContext;
    public final SyncConfig config;
    public final CellInfoRepository pool;
    public final ConnectivityProvider listener;
    public final Lazy wbLazy;
    public final Lazy initLazy;
    public final Function0<Unit> onReady;
    public final Function3 onEvent;
    public final Lazy fileLazy;
    public final Lazy cacheLazy;
    public final Lazy repositoryLazy;
    public final Lazy updaterProvider;
    public final Lazy sessionLazy;
    public final Lazy queueLazy;
    public final Lazy retryLazy;
    public final Lazy syncLazy;
    public final Lazy monitorLazy;
    public final Lazy stateLazy;
    public final LocationAvailability store;
    public final Lazy timerLazy;
    public final boolean debug;
    public final AtomicBoolean started = new AtomicBoolean(false);

    public SyncCoordinator(Context context, SyncConfig syncConfig, boolean z, LocationAvailability locationAvailability, CellInfoProvider cellInfoProvider, ConnectivityHelper connectivityProvider, Function0<Unit> function0, ListTimeoutLambda listTimeoutLambda) {
        this.appContext = context;
        this.config = syncConfig;
        this.debug = z;
        this.store = locationAvailability;
        this.pool = cellInfoProvider;
        this.listener = connectivityProvider;
        this.onReady = function0;
        this.onEvent = listTimeoutLambda;
        // lazy with a single initializer uses Kotlin's synchronized mode, so each factory runs at
        // most once even when several threads read the value first at the same time.
        this.initLazy = LazyKt.lazy(ServiceLocatorProvider.instance);
        this.fileLazy = LazyKt.lazy(new StoreProvider(this));
        this.repositoryLazy = LazyKt.lazy(new MonitorProvider(this));
        this.sessionLazy = LazyKt.lazy(new ManagerProvider(this));
        this.queueLazy = LazyKt.lazy(new CollectorProvider(this));
        this.wbLazy = LazyKt.lazy(new WbFactory(this));
        this.syncLazy = LazyKt.lazy(new ScanTaskProvider(this));
        this.stateLazy = LazyKt.lazy(new TaskProvider(this));
        this.cacheLazy = LazyKt.lazy(new ScannerProvider(this));
        // updaterProvider and retryLazy each wrap their own new ManagerProvider instead of reading
        // sessionLazy, so three separate ManagerProvider objects exist.
        this.updaterProvider = LazyKt.lazy(new ScheduleFactory(new ManagerProvider(this)));
        this.timerLazy = LazyKt.lazy(new RepositoryProvider(this));
        this.retryLazy = LazyKt.lazy(new TimeRangeFactory(new ManagerProvider(this)));
        this.monitorLazy = LazyKt.lazy(new CcFactory(this));
    }

    public final NetworkMonitor getRepository() {
        // The first call runs MonitorProvider, and later calls return the same object. The cast
        // fails if that factory yields something other than a NetworkMonitor.
        return (NetworkMonitor)repositoryLazy.getValue();
    }

    public final Object runScoped(Scheduler2 scheduler2, Continuation<? super Unit> continuation) {
        SingletonListMapper mapper = SingletonListMapper.instance;
        // coroutineScope waits for every child the block launches before it completes.
        // LaunchPairCollectors gets no continuation here because coroutineScope gives the block
        // its own when it runs it.
        Object coroutineScope = CoroutineScopeKt.coroutineScope(new LaunchPairCollectors(scheduler2, this, mapper, (Continuation) null), continuation);
        // Following the suspend-function convention, COROUTINE_SUSPENDED is passed back when the
        // scope has not finished, so the caller suspends; otherwise the scope already completed
        // and Unit is the result.
        return coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED ? coroutineScope : Unit.INSTANCE;
    }

    public final Manager getManager() {
        // Same lazy rule as getRepository: ManagerProvider runs once, on first access.
        return (Manager)sessionLazy.getValue();
    }
}
