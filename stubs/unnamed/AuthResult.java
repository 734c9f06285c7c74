/*
 * Stand-in for the HMS task library's Task, as returned by the account SDK's sign-in calls (kept
 * under the name the code uses). The stand-in's tasks are already finished when returned.
 */
package unnamed;

/**
 * Finished sign-in task.
 *
 * @param <T> the result type
 */
public class AuthResult<T> {
    private final T result;

    /**
     * A finished task.
     *
     * @param result the result, or null for a failed task
     */
    public AuthResult(T result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return result != null;
    }

    public T getResult() {
        return result;
    }

    /**
     * Adds a success listener; it runs at once when the task succeeded.
     *
     * @param listener the listener
     * @return this task
     */
    public AuthResult<T> a(kg<T> listener) {
        if (result != null) {
            listener.onSuccess(result);
        }
        return this;
    }
}
