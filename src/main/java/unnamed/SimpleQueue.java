package unnamed;

/**
 * A simple queue with only the <code>offer</code>, <code>poll</code>, <code>isEmpty</code>
 * and <code>clear</code> methods.
 */
public interface SimpleQueue<T> {

    /**
     * Try offering an item to the simple queue.
     * @param value the value to offer
     * @return true if successful offering
     */
    boolean offer(T value);

    /**
     * Clear out the contents of the simple queue.
     */
    void clear();

    /**
     * Checks if the simple queue is empty.
     * @return true if the simple queue is empty
     */
    boolean isEmpty();

    /**
     * Poll a value from this simple queue.
     *
     * @return the polled value
     * @throws Exception if polling fails
     */
    T poll() throws Exception;
}
