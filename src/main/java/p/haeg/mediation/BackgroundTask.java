package p.haeg.mediation;

import java.util.concurrent.Callable;

/**
 * A unit of work the SDK's executor runs on its background or main looper ({@link AdExecutor},
 * {@link ThreadManager}): it computes a result and can be released so that a later run does
 * nothing. (The first-commit files name it AdTask, a name AdTask.java holds for the ad adapter's
 * block callback.)
 */
public interface BackgroundTask<T> extends Callable<T> {

    /** Drops what the task holds; a run after this returns null. */
    void releaseResources();
}
