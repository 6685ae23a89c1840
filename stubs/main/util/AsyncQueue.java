// Stand-in for Cloud Firestore internals (not served as a jar): the one-thread queue that runs delayed tasks.
package util;

import app.clicks.SwitchTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules each task on a single-thread scheduled executor whose thread the constructor records
 * for verifyIsCurrentThread to compare against; each DelayedTask keeps its future until cancel or
 * markDone clears it.
 */
public class AsyncQueue {
    public enum TimerId {
        INDEX_BACKFILL, LISTEN_STREAM_IDLE
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private volatile Thread thread;

    public AsyncQueue() {
        executor.execute(() -> thread = Thread.currentThread());
    }

    /** Runs the task on the queue's thread after the delay. */
    public DelayedTask enqueueAfterDelay(TimerId timerId, long delayMs, Runnable task) {
        DelayedTask delayed = new DelayedTask(this, task);
        delayed.scheduledFuture = executor.schedule(new SwitchTask(delayed, 8), delayMs, TimeUnit.MILLISECONDS);
        return delayed;
    }

    public void verifyIsCurrentThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Must be called on the queue's thread, not " + Thread.currentThread().getName());
        }
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    public static class DelayedTask {
        public final AsyncQueue outer;
        public final Runnable task;
        public ScheduledFuture<?> scheduledFuture;

        DelayedTask(AsyncQueue outer, Runnable task) {
            this.outer = outer;
            this.task = task;
        }

        public void markDone() {
            scheduledFuture = null;
        }

        public void cancel() {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
                markDone();
            }
        }
    }
}
