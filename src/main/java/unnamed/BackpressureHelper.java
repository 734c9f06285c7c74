/*
 * Tracks a shared request counter in an AtomicLong using lock-free compare-and-set loops.
 * Long.MAX_VALUE means unbounded demand, and neither update method ever changes it. addRequested
 * raises the counter with saturation and returns the old value. produced lowers it, clamps at zero
 * and returns what remains.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureHelper {
    // Adds two values, saturating at Long.MAX_VALUE on overflow
    public static long addCapped(long a, long b) {
        long sum = a + b;
        // With non-negative inputs a negative sum can only mean overflow, e.g. Long.MAX_VALUE + 1
        // wraps to Long.MIN_VALUE, so the result is capped.
        if (sum < 0) {
            return Long.MAX_VALUE;
        }
        return sum;
    }

    public static long addRequested(AtomicLong requested, long n) {
        long current;
        long updated;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            updated = addCapped(current, n);
        } while (!requested.compareAndSet(current, updated));
        // The value before the add is returned, so a caller can tell whether the count was zero
        // before.
        return current;
    }

    public static long produced(AtomicLong requested, long n) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - n;
            // For example, current 3 and n 5 give -2, which is reported through py.b; the counter
            // is then stored as 0.
            if (remaining < 0) {
                py.b(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }
}
