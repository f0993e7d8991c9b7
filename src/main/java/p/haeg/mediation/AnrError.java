package p.haeg.mediation;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Error that carries stack snapshots of threads as a chain of causes. Its own stack trace is
 * emptied, so a printed report shows only the captured threads.
 */
public class AnrError extends Error {
    private static final long serialVersionUID = 1L;
    public final long timeoutMs;

    /**
     * Capture the complete ANR stack trace of all running threads.
     *
     * @param timeoutMs       to used as ANR error's timeout.
     * @param exclusivePrefix only threads whose name starts with this prefix are included besides the main thread.
     * @param subThreads      whether threads without a stack trace are included.
     * @return error to throw as ANR error.
     */
    @NonNull
    public static AnrError captureThreads(final long timeoutMs, final @Nullable String exclusivePrefix, final boolean subThreads) {
        // What's my thread?
        final Thread mainThread = Looper.getMainLooper().getThread();

        // Gather all stack traces at once.
        final Map<Thread, StackTraceElement[]> allThreads = new TreeMap<>(new Comparator() {
            // The TreeMap orders its entries with compareThreads, which puts the main thread last.
            // Threads with the same name compare as equal, so only one entry is kept for each
            // name.
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareThreads(mainThread, (Thread)lhs, (Thread)rhs);
            }
        });

        // The main thread is always kept. With a prefix, other threads are kept only if their name
        // starts with it. When subThreads is false, threads with an empty stack are dropped.
        for (final Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == mainThread) {
                // Always include the main thread.
            } else if ((exclusivePrefix != null
                    && !thread.getKey().getName().startsWith(exclusivePrefix))
                    || (!subThreads
                    && thread.getValue().length <= 0)) {
                // Ignore threads not matching the exclusive prefix.
                // Ignore threads without a stack trace unless requested.
                continue;
            }

            allThreads.put(thread.getKey(), thread.getValue());
        }

        // Make sure we have at least the main thread.
        if (!allThreads.containsKey(mainThread)) {
            // Ensures the main thread is in the report even when the snapshot lacks it. Its trace
            // is taken here, slightly later than the others.
            allThreads.put(mainThread, mainThread.getStackTrace());
        }

        // Build the complete stack trace chain.
        ThreadSnapshot.ThreadTrace stackThread = null;
        // Each entry wraps the previous head, so the last entry (the main thread) becomes the
        // outermost cause. For threads "a", "b" and "c" the map order is c, b, a, main, and the
        // printed chain is main, a, b, c.
        for (final Map.Entry<Thread, StackTraceElement[]> thread : allThreads.entrySet()) {
            final AnrError.ThreadSnapshot snapshot = new AnrError.ThreadSnapshot(
                    describeThread(thread.getKey()), thread.getValue()
            );
            stackThread = snapshot.new ThreadTrace(stackThread);
        }

        return new AnrError(stackThread, timeoutMs);
    }

    /**
     * Returns 0 only for the same thread or for equal names. Otherwise the main thread is greater
     * than every other thread, and other threads are ordered by name in descending order.
     */
    public static int compareThreads(Thread mainThread, Thread lhs, Thread rhs) {
        // Compare equals.
        if (lhs == rhs) return 0;
        // The main thread always sorts last.
        if (lhs == mainThread) return 1;
        if (rhs == mainThread) return -1;
        // All other threads sorted alphabetically in reverse order.
        return rhs.getName().compareTo(lhs.getName());
    }

    /**
     * Capture the complete ANR stack trace of the main thread (if blocked).
     *
     * @param timeoutMs to used as ANR error's timeout.
     * @return error to throw as ANR error.
     */
    @NonNull
    public static AnrError captureMainThread(final long timeoutMs) {
        // Main/UI thread only.
        final Thread thread = Looper.getMainLooper().getThread();

        // Get the stack trace from the thread.
        final StackTraceElement[] stackTrace = thread.getStackTrace();

        // Convert to throwable stack trace.
        final ThreadSnapshot.ThreadTrace stackThread = new AnrError.ThreadSnapshot(describeThread(thread), stackTrace).new ThreadTrace(null);
        return new AnrError(stackThread, timeoutMs);
    }

    /**
     * Provides a description string for the given thread.
     *
     * @param thread the thread to describe.
     * @return the description.
     */
    public static String describeThread(Thread thread) {
        // Example output: "main (state = BLOCKED)".
        return thread.getName() + " (state = " + thread.getState() + ")";
    }


    public AnrError(final ThreadSnapshot.ThreadTrace stackThread, final long timeoutMs) {
        // With timeoutMs 5000 the message reads "Application Not Responding for at least 5000
        // ms.". The thread chain is the cause, so it prints as "Caused by:" sections.
        super("Application Not Responding for at least " + timeoutMs + " ms.", stackThread);
        this.timeoutMs = timeoutMs;
    }

    /**
     * Override the default behavior with empty one.
     *
     * @return this object to preserve contract.
     */
    @NonNull
    @Override
    public Throwable fillInStackTrace() {
        // Empty on purpose.
        setStackTrace(new StackTraceElement[0]);
        // The Throwable constructor calls this. An empty trace keeps the capturing code's own
        // frames out of the report.
        return this;
    }

    /**
     * A snapshot of a thread with name and stack trace.
     */
    public static class ThreadSnapshot implements Serializable {
        public final String threadName;
        public final StackTraceElement[] stackTrace;

        /**
         * Create a snapshot of a thread for a serializable stack trace.
         *
         * @param threadName of the thread.
         * @param stackTrace of the thread.
         */
        public ThreadSnapshot(final String threadName, final StackTraceElement[] stackTrace) {
            this.threadName = threadName;
            this.stackTrace = stackTrace;
        }

        /**
         * A shallow thread trace of the snapshot to be able to print the stack trace.
         */
        public class ThreadTrace extends Throwable {
            /**
             * Create a thread trace from the snapshot.
             *
             * @param cause of this thread trace.
             */
            public ThreadTrace(ThreadTrace cause) {
                // The message is the thread description, so each "Caused by:" line names its
                // thread.
                super(ThreadSnapshot.this.threadName, cause);
            }

            /**
             * This runs from the Throwable constructor. The enclosing snapshot is already bound at
             * that point, so the captured trace replaces the trace of the current thread.
             */
            @NonNull
            @Override
            public Throwable fillInStackTrace() {
                // Provide the stack trace of the thread.
                setStackTrace(ThreadSnapshot.this.stackTrace);
                return this;
            }
        }
    }
}
