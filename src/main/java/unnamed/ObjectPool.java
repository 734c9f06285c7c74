package unnamed;

/**
 * Interface for pools of objects.
 * @param <T> the object type
 */
interface ObjectPool<T> {
    /**
     * Acquire an instance from this pool.
     * @return the instance
     */
    T acquire();

    /**
     * Release multiple objects into the pool.
     * @param objects the objects to release to the pool.
     * @param n the number of objects to consider
     */
    void releaseAll(T[] objects, int n);

    /**
     * Release one object to the pool.
     * @param object the object.
     * @return true if successful
     */
    boolean release(T object);
}
