package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread factory that creates daemon threads named with a prefix and a running counter.
 *
 */
public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    /**
     * Required because AtomicLong is Serializable.
     */
    private static final long serialVersionUID = -7789753024099756196L;
    final String prefix;
    final int priority;
    final boolean useCustomThread;

    /**
     * Creates a thread factory that creates threads with the given name prefix and
     * NORM_PRIORITY.
     *
     * @param prefix the name prefix
     */
    public NamedThreadFactory(String prefix) {
        // 5 equals Thread.NORM_PRIORITY.
        this(prefix, 5, false);
    }

    /**
     * Creates a thread factory that creates threads with the given name prefix and the given
     * priority.
     *
     * @param prefix   the name prefix
     * @param priority the thread priority
     */
    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    /**
     * Creates a thread factory that creates threads with the given name prefix and the given
     * priority.
     *
     * @param prefix         the name prefix
     * @param priority       the thread priority
     * @param extraSecurity  if true the threads of {@link #newThread(Runnable)} are created as
     *                       {@link NamedThread} instances
     */
    public NamedThreadFactory(String prefix, int priority, boolean extraSecurity) {
        this.prefix = prefix;
        this.priority = priority;
        this.useCustomThread = extraSecurity;
    }

    /**
     * Creates a new daemon thread with the given Runnable and the name format: "prefix-counter".
     *
     * @param r the runnable to use as the thread's task
     * @return the created Thread instance
     */
    @Override
    public Thread newThread(Runnable r) {
        // The atomic counter keeps names unique across concurrent callers. The first thread is
        // "prefix-1", then "prefix-2".
        String name = new StringBuilder(prefix).append('-').append(incrementAndGet()).toString();
        Thread t;
        if (useCustomThread) {
            t = new NamedThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        // Values outside 1..10 throw IllegalArgumentException. The priority is also capped at the
        // thread group's maximum.
        t.setPriority(priority);
        // Daemon threads do not keep the JVM running on their own.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        // Shows only the prefix, not how many threads were made.
        return "RxThreadFactory[" + prefix + "]";
    }

    /**
     * Adds no behaviour; it only makes these threads recognisable with instanceof.
     */
    static final class NamedThread extends Thread {
        NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
