/*
 * Builds a controller that keeps the session, data and listener collaborators it is given and
 * creates its own alarm scheduler sized from the scan request. The constructor defers one object
 * behind a lazy value. As its last steps, it hands itself to two tasks on the primary dispatcher
 * queue, so those tasks may read any of its fields.
 */
package com.garlano.mytunerlib.background;

import android.content.Context;

import com.garlano.mytunerlib.scheduling.AlarmScheduler2;
import com.garlano.mytunerlib.scheduling.AppComponents;
import com.garlano.mytunerlib.scheduling.SessionListener;
import com.garlano.mytunerlib.session.contract.SessionFetcher;
import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.coroutines.AppDispatchers;
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue;
import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.data.DataSource;
import com.garlano.mytunerlib.database.TuneDao;
import com.garlano.mytunerlib.cache.PlaybackConfigHolder;
import com.garlano.mytunerlib.session.state.provider.SessionHolder;
import com.garlano.mytunerlib.session.state.provider.clock.Clock;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainController {
    public final AlarmScheduler2 pool;
    public final SessionHandle pageConfig;
    public final TuneDao networkState;
    public final SessionListener handler;
    public final Lazy lazyScope;
    public final Clock sessionHolder;
    public final SessionFetcher eventBus;
    public final DataSource logger;
    public final ScanRequest settings;

    public MainController(ScanRequest request, SessionHolder holder, TuneDao networkState, SessionHandle handle, SessionFetcher fetcher, DataSource logger, SessionListener listener, Context context) {
        this.settings = request;
        this.pageConfig = handle;
        this.handler = listener;
        this.logger = logger;
        this.eventBus = fetcher;
        this.sessionHolder = holder;
        this.networkState = networkState;
        // The scheduler gets half the sink capacity by integer division: 10 gives 5, 7 gives 3, 1
        // gives 0. The handle must also be an AppComponents, or the cast throws
        // ClassCastException.
        this.pool = new AlarmScheduler2(context, request.getSink().getCapacity() / 2, new PlaybackConfigHolder(((AppComponents) handle).getProvider()));
        this.lazyScope = LazyKt.lazy(new WorkerFactory(this));
        // These calls come after every field is assigned because each task receives this, and a
        // task reading a field assigned later would see null.
        CoroutineTaskQueue primary = AppDispatchers.getPrimary();
        primary.enqueueBlockingTask(new OwnerCloseLambda(this));
        CoroutineTaskQueue.launch(primary, null, new OldestEntryCleaner(this), 3);
    }
}
