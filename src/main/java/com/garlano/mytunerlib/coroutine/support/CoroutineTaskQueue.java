package com.garlano.mytunerlib.coroutine.support;

import com.garlano.mytunerlib.coroutine.support.BlockingTaskHolder;
import com.garlano.mytunerlib.coroutine.support.PendingTask;
import com.garlano.mytunerlib.coroutine.support.SuspendTaskHolder;
import com.garlano.mytunerlib.coroutine.support.SuspendAction;

import de.pellatec.truth.i1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Runs work on a supervised scope and buffers tasks that run later, in insertion order, when
 * runPending is called.
 */
public final class CoroutineTaskQueue {

    public final ArrayList pendingTasks;
    public final Object lock;
    public final CoroutineDispatcher dispatcher;
    public final CoroutineExceptionHandler exceptionHandler;
    /**
     * Volatile so that readers on other threads see the scope assigned in the constructor.
     */
    public volatile CoroutineScope scope;

    /**
     * Shared by every queue that has no explicit handler. It is null until set, and then failures
     * are rethrown.
     */
    public static volatile Function1 uncaughtHandler;

    public final CoroutineScope createScope() {
        CoroutineExceptionHandler handler = this.exceptionHandler;
        CoroutineDispatcher dispatcherToUse = this.dispatcher;
        // A SupervisorJob keeps one failed child from cancelling its siblings or the scope.
        CoroutineContext baseContext = i1.plus(SupervisorKt.SupervisorJob(null), dispatcherToUse);
        // An explicit handler takes priority. Otherwise failures go through
        // ForwardingExceptionHandler.
        if (handler != null) {
            baseContext = baseContext.plus(handler);
        } else {
            baseContext = baseContext.plus(new ForwardingExceptionHandler(CoroutineExceptionHandler.Key));
        }
        return CoroutineScopeKt.CoroutineScope(baseContext);
    }

    /**
     * The deferred is started on a context derived from the queue's current scope, so cancelling
     * that scope cancels it too.
     */
    public static Deferred async(CoroutineTaskQueue queue, Function2 task) {
        CoroutineScope scope = queue.scope;
        EmptyCoroutineContext element = EmptyCoroutineContext.INSTANCE;
        CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(scope, element);
        return BuildersKt.async(CoroutineScopeKt.CoroutineScope(newContext), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    public static Job launch(CoroutineTaskQueue queue, CoroutineDispatcher dispatcher, Function2 function, int flag) {
        CoroutineScope scope = queue.scope;
        // Bit 1 of flag discards the given dispatcher, and the scope's own dispatcher is used
        // instead.
        if ((flag & 1) != 0) dispatcher = null;
        // Bit 2 of flag leaves launch's start mode at its default.
        EmptyCoroutineContext element = EmptyCoroutineContext.INSTANCE;
        return BuildersKt.launch(scope, dispatcher != null ? dispatcher : element, CoroutineStart.DEFAULT, function);
    }

    /**
     * Only queues the action. Nothing runs until runPending.
     */
    public final void enqueueSuspendTask(SuspendAction action) {
        SuspendTaskHolder holder = new SuspendTaskHolder(action);
        synchronized (this.lock) {
            ArrayList list = this.pendingTasks;
            list.add(holder);
        }
    }

    public final void enqueueBlockingTask(Function0 block) {
        BlockingTaskHolder holder = new BlockingTaskHolder(block);
        synchronized (this.lock) {
            this.pendingTasks.add(holder);
        }
    }

    /**
     * createScope reads only dispatcher and exceptionHandler, so it can run before lock and
     * pendingTasks are assigned.
     */
    public CoroutineTaskQueue(CoroutineDispatcher dispatcher, CoroutineExceptionHandler exceptionHandler) {
        this.dispatcher = dispatcher;
        this.exceptionHandler = exceptionHandler;
        this.scope = createScope();
        this.lock = new Object();
        this.pendingTasks = new ArrayList();
    }

    /**
     * Tasks run on the calling thread while the lock is held, so concurrent enqueue calls wait
     * until the whole batch finishes.
     */
    public final void runPending() throws InterruptedException {
        CoroutineContext context = this.scope.getCoroutineContext();

        synchronized (this.lock) {
            List list = this.pendingTasks;
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                PendingTask task = (PendingTask) iterator.next();
                if (task instanceof BlockingTaskHolder) {
                    BlockingTaskHolder blocking = (BlockingTaskHolder) task;
                    blocking.block.invoke();
                } else if (task instanceof SuspendTaskHolder) {
                    // Suspend tasks block the caller until they complete, which keeps execution
                    // strictly sequential.
                    BuildersKt.runBlocking(context, new RunSuspendTask(task, null));
                }
            }

            // The list is cleared only after every task has run. If a task throws, the remaining
            // tasks stay queued.
            this.pendingTasks.clear();
        }
    }
}
