/*
 * Spliterator over an ArrayDeque that reads the deque's head, tail and elements fields directly,
 * through Unsafe offsets resolved once at class load. The range is late-bound: create leaves head
 * and tail at -1, and the first traversal, split or size call captures the deque's current bounds
 * through getTailFence. Indices walk the circular array with a length-1 mask, and a null slot met
 * while traversing is reported as ConcurrentModificationException. Splitting hands the lower half
 * to a new spliterator over the same deque and keeps the upper half.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.ConcurrentModificationException;

import sun.misc.Unsafe;

final class ArrayDequeSpliterator<E> implements rz<E> {
    private static final Unsafe UNSAFE = xz.a;
    private static final long tailOffset;
    private static final long headOffset;
    private static final long elementsOffset;

    static {
        // If any of the tail, head or elements fields cannot be found, class initialization fails
        // with an Error.
        try {
            tailOffset = UNSAFE.objectFieldOffset(ArrayDeque.class.getDeclaredField("tail"));
            headOffset = UNSAFE.objectFieldOffset(ArrayDeque.class.getDeclaredField("head"));
            elementsOffset = UNSAFE.objectFieldOffset(ArrayDeque.class.getDeclaredField("elements"));
        } catch (Exception ex) {
            throw new Error(ex);
        }
    }

    private final ArrayDeque<E> deque;
    /**
     * Index of the next element to read; like tail, it stays -1 until binding.
     */
    private int head;
    // -1 until late-binding
    private int tail;

    private ArrayDequeSpliterator(ArrayDeque<E> deq, int origin, int fence) {
        this.deque = deq;
        this.head = origin;
        this.tail = fence;
    }

    /**
     * Binds only while tail is negative, and caches the bounds so later changes to the deque do
     * not widen or shrink the range. Spliterators made by d already carry explicit bounds, so they
     * never rebind.
     */
    private int getTailFence() {
        int t = tail;
        if (t < 0) {
            t = readTail(deque);
            head = readHead(deque);
            tail = t;
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] readElements(ArrayDeque<T> a) {
        return (T[]) UNSAFE.getObject(a, elementsOffset);
    }

    private static <T> int readHead(ArrayDeque<T> a) {
        return UNSAFE.getInt(a, headOffset);
    }

    private static <T> int readTail(ArrayDeque<T> a) {
        return UNSAFE.getInt(a, tailOffset);
    }

    static <T> rz<T> create(ArrayDeque<T> deq) {
        return new ArrayDequeSpliterator<>(deq, -1, -1);
    }

    // Passes every remaining element to the action.
    @Override
    public void a(m00<? super E> action) {
        mz.a(action);
        E[] a = readElements(deque);
        // The wrap relies on the array length being a power of two. For example, with length 16
        // the mask is 15, so index 15 advances to (16 & 15) = 0.
        int m = a.length - 1; // hoist mask
        int f = getTailFence();
        int i = head;
        // Head is set to the fence before the loop, so this spliterator counts as exhausted even
        // if the action throws.
        head = f;
        while (i != f) {
            E e = a[i];
            i = (i + 1) & m;
            // ArrayDeque stores no nulls, so a null inside the bound range means the deque was
            // changed during traversal.
            if (e == null)
                throw new ConcurrentModificationException();
            action.accept(e);
        }
    }

    @Override
    public int b() {
        return 16720;
    }

    @Override
    public boolean b(int i) {
        return sz.a(this, i);
    }

    // Passes the next element to the action, if there is one.
    @Override
    public boolean b(m00<? super E> action) {
        mz.a(action);
        E[] a = readElements(deque);
        int m = a.length - 1; // hoist mask
        int f = getTailFence();
        int i = head;
        if (i == f) return false;
        E e = a[i];
        head = (i + 1) & m;
        if (e == null)
            throw new ConcurrentModificationException();
        action.accept(e);
        return true;
    }

    @Override
    public long c() {
        return sz.b(this);
    }

    // Splits off the first half of the remaining range, or returns null if fewer than two elements remain.
    @Override
    public ArrayDequeSpliterator<E> d() {
        int f = getTailFence();
        int lo = head;
        int n = readElements(deque).length;
        // Heuristics for efficient split sizes
        if (lo == f || ((lo + 1) & (n - 1)) == f)
            return null;
        // This unwraps a range that crosses the array end. For example, with n=16, lo=14 and f=2,
        // f becomes 18 and m=(32>>>1)&15=0. The new spliterator gets slots 14 and 15, and this one
        // keeps 0 and 1.
        if (lo > f) f += n;    // unwrap
        int m = ((lo + f) >>> 1) & (n - 1);
        ArrayDeque<E> d = deque;
        head = m;
        return new ArrayDequeSpliterator<E>(d, lo, m);
    }

    // Number of remaining elements.
    @Override
    public long f() {
        int n = getTailFence() - head;
        // A negative difference means the range wraps. For example, with head 14, fence 2 and
        // length 16, the result is -12+16=4.
        return (n < 0) ? n + readElements(deque).length : n;
    }

    @Override
    public Comparator<? super E> g() {
        sz.a(this);
        throw null;
    }
}
