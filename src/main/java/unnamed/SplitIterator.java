package unnamed;

import java.util.Comparator;

/**
 * Splitter-based iterator for traversing the elements of a source.
 */
public interface SplitIterator<T> {

    /**
     * Performs the given action for each remaining element.
     *
     * @param consumer the consumer to accept remaining items.
     */
    void forEachRemaining(ElementConsumer<? super T> consumer);
    /**
     * Performs the given action for the next element, if any.
     *
     * @param consumer the consumer to accept the item.
     * @return false if no element remained
     */
    boolean tryAdvance(ElementConsumer<? super T> consumer);

    /**
     * Splits off part of the elements into a new iterator.
     *
     * @return the splitted iterator
     */
    SplitIterator<T> trySplit();

    /**
     * Returns an estimate of the number of elements remaining in this iterator.
     *
     * @return the estimated size
     */
    long estimateSize();

    /**
     * Returns the exact size, if known.
     *
     * @return the exact size
     */
    long getExactSizeIfKnown();

    /**
     * Returns a set of characteristics of this object.
     *
     * @return A representation of characteristic values.
     */
    int characteristics();

    /**
     * Returns {@code true} if this object has all of the given
     * characteristics.
     *
     * @param characteristics the characteristics to check.
     * @return {@code true} if all the specified characteristics are set
     */
    boolean hasCharacteristics(int characteristics);

    /**
     * Returns the comparator used to sort elements.
     *
     * @return A comparator
     */
    Comparator<? super T> getComparator();


    /**
     * SplitIterator for {@code int} elements.
     */
    public interface OfInt extends OfPrimitive<Integer, StatsTracker, OfInt> {
        /**
         * Performs the given action on the next element, if any.
         *
         * @param action The action
         * @return {@code false} if no element remained
         */
        @Override
        boolean tryAdvance(StatsTracker action);

        /**
         * Performs the given action for each remaining element.
         */
        @Override
        void forEachRemaining(StatsTracker action);

        /**
         * Boxed overload: takes a consumer of Integer as well as the primitive StatsTracker form
         * above, so existing element consumers still work.
         */
        @Override
        void forEachRemaining(ElementConsumer<? super Integer> action);
    }

    /**
     * SplitIterator for {@code long} elements.
     */
    public interface OfLong extends OfPrimitive<Long, ValueSink, OfLong> {
        /**
         * Performs the given action on the next element, if any.
         *
         * @param action The action
         * @return {@code false} if no element remained
         */
        @Override
        boolean tryAdvance(ValueSink action);

        /**
         * Performs the given action for each remaining element.
         */
        @Override
        void forEachRemaining(ValueSink action);

        /**
         * Boxed overload: takes a consumer of Long in addition to the primitive ValueSink form.
         */
        @Override
        void forEachRemaining(ElementConsumer<? super Long> action);
    }

    /**
     * SplitIterator for {@code double} elements.
     */
    public interface OfDouble extends OfPrimitive<Double, DoubleCallback, OfDouble> {
        /**
         * Performs the given action on the next element, if any.
         *
         * @param action The action
         * @return {@code false} if no element remained
         */
        @Override
        boolean tryAdvance(DoubleCallback action);

        /**
         * Performs the given action for each remaining element.
         */
        @Override
        void forEachRemaining(DoubleCallback action);

        /**
         * Boxed overload: takes a consumer of Double in addition to the primitive DoubleCallback
         * form.
         */
        @Override
        void forEachRemaining(ElementConsumer<? super Double> action);
    }


    /**
     * Specialized {@link SplitIterator} for primitive values.
     *
     * @param <T> the boxed type of the {@link SplitIterator}.
     * @param <T_CONS> the type of consumer used by the {@link SplitIterator}
     * @param <T_SPLITR> the type of splitter used by the SplitIterator
     */
    public interface OfPrimitive<T, T_CONS, T_SPLITR extends OfPrimitive<T, T_CONS, T_SPLITR>>
            extends SplitIterator<T> {
        /**
         * Performs the given action on the next element, if any.
         *
         * @param action The action
         * @return {@code false} if no element remained
         */
        boolean tryAdvance(T_CONS action);

        /**
         * Performs the given action for each remaining element.
         */
        void forEachRemaining(T_CONS action);
    }
}
