/*
 * Shared DISPOSED marker and atomic helpers for Disposable fields, where a field holds null, one
 * Disposable, or DISPOSED, which is terminal once set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    @Override
    public void dispose() {
        // deliberately ignored
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    public static void reportDoubleSet() {
        ErrorHandler.report(new IllegalStateError("Disposable already set!"));
    }

    /**
     * Swaps DISPOSED in and disposes the previous value; only the call that made the swap gets
     * true, and later calls get false.
     */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        Disposable d = DISPOSED;
        if (current != d) {
            current = field.getAndSet(d);
            if (current != d) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the field only while it is null; otherwise disposes d, and reports a double set unless
     * the field was already DISPOSED.
     */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable d) {
        Preconditions.requireNonNull(d, "d is null");
        if (field.compareAndSet(null, d)) {
            return true;
        }
        d.dispose();
        if (field.get() != DISPOSED) {
            reportDoubleSet();
        }
        return false;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }
}
