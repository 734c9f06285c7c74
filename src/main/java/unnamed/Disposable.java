package unnamed;

/**
 * Represents a disposable resource.
 */
public interface Disposable {
    /**
     * Dispose the resource.
     */
    void dispose();

    /**
     * Returns true if this resource has been disposed.
     * @return true if this resource has been disposed
     */
    boolean isDisposed();
}
