package unnamed;

import java.util.Iterator;

public final class IteratorUtils {

	/**
	 * @param <T>  the iterator type
	 * @param iter the iterator to iterate
	 * @param action an action to perform for each of the values in the iterator
	 */
	public static <T> void forEachRemaining(Iterator<T> iter, ElementConsumer<? super T> action) {
		// Both arguments are checked before iterating, so a null action fails even for an empty
		// iterator.
		ObjectUtils.requireNonNull(iter);
		ObjectUtils.requireNonNull(action);
		while (iter.hasNext()) {
			action.accept(iter.next());
		}
	}

	/**
	 * Base for read-only iterators; subclasses supply only hasNext and next.
	 */
	abstract static class UnmodifiableIterator<T> implements Iterator<T> {

	    /**
	     * Guaranteed to throw an exception and leave the underlying data unmodified.
	     *
	     * @throws UnsupportedOperationException always
	     */
	    @Override
		public void remove() {
	        throw new UnsupportedOperationException("remove");
	    }
	}
}
