package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A worker that runs tasks on its own scheduled executor service.
 */
public class ScheduledWorker extends Scheduler.Worker implements Disposable {
    /** Remember if we were disposed. */
    volatile boolean disposed;
    /** The executor service to schedule individual tasks. */
    private final ScheduledExecutorService executor;

    /**
     * Constructor that creates an executor service from the given factory.
     * @param threadFactory the thread factory to use
     */
    public ScheduledWorker(ThreadFactory threadFactory) {
        // Each worker owns its own executor, which shutdown or dispose ends.
        executor = ExecutorFactory.create(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable runnable) {
        // With a zero delay, scheduleActual submits right away, so the null unit is never passed
        // on.
        return schedule(runnable, 0, null);
    }

    @Override
    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Once disposed, tasks are dropped and an empty disposable is returned instead.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        // scheduleActual itself does not check disposed.
        return scheduleActual(runnable, delay, unit, null);
    }

    /**
     * Schedules the task on the underlying executor service with additional
     * handling of the task if necessary.
     *
     * @param runnable the runnable task to schedule
     * @param delay the delay amount
     * @param unit the unit of measure
     * @param parent the optional parent container that tracks the task
     * @return the ScheduledRunnable instance
     */
    public ScheduledRunnable scheduleActual(Runnable runnable, long delay, TimeUnit unit,
                                           RequestValidator parent) {
        ScheduledRunnable sr = new ScheduledRunnable(ErrorHandler.onSchedule(runnable), parent);

        if (parent != null) {
            // If the parent refuses the task, it is returned without ever being submitted.
            if (!parent.matches(sr)) {
                return sr;
            }
        }

        Future<?> f;
        try {
            // A zero or negative delay submits immediately rather than scheduling.
            if (delay <= 0) {
                f = executor.submit((Callable<Object>)sr);
            } else {
                f = executor.schedule((Callable<Object>)sr, delay, unit);
            }
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // On rejection the task has no future; the parent is told so it can drop it, and the
            // error is still reported.
            if (parent != null) {
                // Let the parent drop the rejected task.
                parent.rejects(sr);
            }
            ErrorHandler.onError(ex);
        }

        return sr;
    }

    /**
     * Unlike dispose, this uses shutdown, so tasks already queued still run.
     */
    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    /**
     * Schedules the task directly on the executor.
     * @param run the runnable task
     * @param delay the delay amount
     * @param unit the unit of measure
     * @return the task as a Disposable
     */
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Does not check disposed; after shutdown the executor rejects the task, and an empty
        // disposable is returned.
        ScheduledDirectTask task = new ScheduledDirectTask(ErrorHandler.onSchedule(run));
        Future<?> f;
        try {
            if (delay <= 0) {
                f = executor.submit(task);
            } else {
                f = executor.schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            ErrorHandler.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void dispose() {
        // shutdownNow interrupts running tasks and drops queued ones.
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
