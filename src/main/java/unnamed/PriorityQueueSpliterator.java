/*
 * Walks and splits a PriorityQueue by reading its backing array directly. Unsafe offsets for its
 * private size field, array field and, on older runtimes, modCount field are resolved once at
 * class load. A new instance has fence -1, meaning unbound; the first getFence, tryAdvance or
 * forEachRemaining call takes a snapshot of the size and modification count. trySplit gives the
 * lower half of the remaining range to a new instance and keeps the upper half.
 */
package unnamed;

import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.PriorityQueue;

import sun.misc.Unsafe;

/**
 * {@link java.util.PriorityQueue} 的分割器
 *
 */
final class PriorityQueueSpliterator<E> implements SplitIterator<E> {
    private static final boolean isNewJdk = SpliteratorUtil.isNewJdk;

    private static final Unsafe unsafe = UnsafeHolder.unsafe;

    private static final long sizeOffset;
    private static long modCountOffset;
    private static final long queueOffset;

    static {
        try {
            sizeOffset = unsafe.objectFieldOffset(PriorityQueue.class.getDeclaredField("size"));
            // On newer runtimes no modCount field is read; getModCount then returns 0, so the
            // modification checks compare 0 with 0.
            if (!isNewJdk) {
                modCountOffset = unsafe.objectFieldOffset(PriorityQueue.class.getDeclaredField("modCount"));
            } else {
                modCountOffset = 0L;
            }
            // The backing array field has a different name depending on the runtime.
            String fieldName = isNewJdk ? "elements" : "queue";
            queueOffset = unsafe.objectFieldOffset(PriorityQueue.class.getDeclaredField(fieldName));
        } catch (Exception ex) {
            // If any field is missing, class initialisation fails and the spliterator cannot be
            // used at all.
            throw new Error(ex);
        }
    }

    private final PriorityQueue<E> queue;

    private int index;
    private int fence;

    private int expectedModCount;

    private PriorityQueueSpliterator(PriorityQueue<E> queue, int origin, int fence, int expectedModCount) {
        this.queue = queue;
        this.index = origin;
        this.fence = fence;
        this.expectedModCount = expectedModCount;
    }

    /**
     * Binds the range on first use: the size and modCount are read only when fence is still
     * negative.
     */
    private int getFence() {
        int hi;
        if ((hi = fence) < 0) {
            expectedModCount = getModCount(queue);
            hi = fence = getSize(queue);
        }
        return hi;
    }

    private static <T> int getModCount(PriorityQueue<T> queue) {
        return isNewJdk ? 0 : unsafe.getInt(queue, modCountOffset);
    }

    private static <T> Object[] getQueueArray(PriorityQueue<T> queue) {
        return (Object[]) unsafe.getObject(queue, queueOffset);
    }

    private static <T> int getSize(PriorityQueue<T> queue) {
        return unsafe.getInt(queue, sizeOffset);
    }

    static <T> SplitIterator<T> spliteratorOf(PriorityQueue<T> queue) {
        // With fence -1, elements added after creation but before the first traversal are still
        // covered.
        return new PriorityQueueSpliterator<T>(queue, 0, -1, 0);
    }

    /**
     * 特殊实现：此后遇到null就终止遍历
     */
    @Override
    public void forEachRemaining(ElementConsumer<? super E> action) {
        Checks.requireNonNull(action);
        PriorityQueue<E> q = queue;
        if (fence < 0) {
            fence = getSize(q);
            expectedModCount = getModCount(q);
        }
        Object[] array = getQueueArray(q);
        int i = index;
        // index jumps to fence before the loop runs, so a later call finds nothing left, even if
        // the action throws.
        int hi = index = fence;
        for (; i < hi; i++) {
            Object element = array[i];
            if (element != null) {
                action.accept((E) element);
            } else {
                // Traversal stops at the first null slot, without checking the rest of the range.
                break;
            }
        }
        if (getModCount(q) != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public int characteristics() {
        return 16704;
    }

    @Override
    public boolean hasCharacteristics(int characteristics) {
        return SpliteratorUtil.hasCharacteristics(this, characteristics);
    }

    @Override
    public boolean tryAdvance(ElementConsumer<? super E> action) {
        Checks.requireNonNull(action);
        PriorityQueue<E> q = queue;
        if (fence < 0) {
            fence = getSize(q);
            expectedModCount = getModCount(q);
        }
        int lo;
        if ((lo = index) < fence) {
            index = lo + 1;
            // index has already advanced, so a null slot or a changed modCount throws
            // ConcurrentModificationException past that position.
            Object element = getQueueArray(q)[lo];
            if (element != null) {
                if (getModCount(q) == expectedModCount) {
                    action.accept((E) element);
                    return true;
                }
            }
            throw new ConcurrentModificationException();
        }
        return false;
    }

    @Override
    public long estimateSize() {
        return SpliteratorUtil.estimateSizeOf(this);
    }

    @Override
    public PriorityQueueSpliterator<E> trySplit() {
        int hi = getFence(),
                lo = index,
                mid = (lo + hi) >>> 1;
        // Example: with index 0 and fence 10, mid is 5. The new spliterator covers [0,5) and this
        // one keeps [5,10). Fewer than two remaining elements gives null.
        return (lo >= mid) ? null : new PriorityQueueSpliterator<E>(queue, lo, index = mid, expectedModCount);
    }

    @Override
    public long getExactSizeIfKnown() {
        // Binds the range first if needed, so this is exact only against the snapshot size.
        return getFence() - index;
    }

    @Override
    public Comparator<? super E> getComparator() {
        SpliteratorUtil.checkNotSorted(this);
        throw null;
    }
}
