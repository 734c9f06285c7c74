/*
 * Stand-in for the HMS task library's success listener (kept under the short name the code uses).
 */
package unnamed;

/**
 * Called with the result of a successful task.
 *
 * @param <T> the result type
 */
public interface kg<T> {
    void onSuccess(T result);
}
