package unnamed;

/**
 * Like a consumer, but accept may throw checked exceptions, which callers must handle.
 */
public interface ThrowingConsumer<T> {

	/**
	 * Performs this operation on the given argument.
	 *
	 * @param t the input value
	 * @throws Exception Consumer which throws checked exception
	 */
	void accept(final T t) throws Exception;

}
