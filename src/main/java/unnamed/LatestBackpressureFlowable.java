/*
 * Operator that asks its source for unbounded items but passes downstream only the newest item not
 * yet sent, and only as many items as downstream has requested. LatestSubscriber is both the
 * observer of the source and the Subscription handed downstream. onNext, onError, onComplete,
 * request and cancel all record their change and then call drain. The AtomicInteger the class
 * extends counts pending drain work, so only one thread emits at a time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestBackpressureFlowable<T> extends UpstreamOperator<T, T> {
    public LatestBackpressureFlowable(Observable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new LatestSubscriber(observer));
    }

    /**
     * The inherited int counts work for drain. Zero means no thread is emitting.
     */
    static final class LatestSubscriber<T> extends AtomicInteger implements SubscriptionObserver<T>, Subscription {
        private static final long serialVersionUID = 163080509307634843L;
        final Subscriber<? super T> downstream;
        Subscription upstream;
        volatile boolean cancelled;
        volatile boolean done;
        Throwable error;
        final AtomicLong requested = new AtomicLong();
        /**
         * Single-slot holder: a new item replaces one that has not been sent yet.
         */
        final AtomicReference<T> queue = new AtomicReference<>();

        LatestSubscriber(Subscriber<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Downstream receives this object as its Subscription before the source is asked for
            // Long.MAX_VALUE. Demand is then limited here by the slot and the requested count, not
            // by the source.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }

        }

        @Override
        public void onNext(T t) {
            // If items 1, 2 and 3 arrive while requested is 0, only 3 is left in the slot for the
            // next request.
            this.queue.lazySet(t);
            this.drain();
        }

        @Override
        public void onError(Throwable throwable) {
            // error is written before the volatile done, so a drain that sees done also sees the
            // error.
            this.error = throwable;
            this.done = true;
            this.drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            this.drain();
        }

        /**
         * Cancellation wins over everything. An error is sent at once and discards any waiting
         * item. Completion is sent only when the slot is empty, so a last item goes out before
         * onComplete.
         */
        boolean checkTerminated(boolean done, boolean empty, Subscriber<?> d, AtomicReference<T> q) {
            if (this.cancelled) {
                q.lazySet(null);
                return true;
            } else {
                if (done) {
                    Throwable e = this.error;
                    if (e != null) {
                        q.lazySet(null);
                        d.onError(e);
                        return true;
                    }

                    if (empty) {
                        d.onComplete();
                        return true;
                    }
                }

                return false;
            }
        }

        void drain() {
            // Only the call that moves the counter from 0 enters the loop. Other calls just
            // increment it, and the loop picks up their work through missed.
            if (this.getAndIncrement() == 0) {
                int missed = 1;
                Subscriber<? super T> d = this.downstream;
                AtomicLong requested = this.requested;
                AtomicReference<T> q = this.queue;

                while (true) {
                    long e = 0L;

                    boolean empty;
                    while (true) {
                        // the requested amount is read again on every pass
                        if (e == requested.get()) {
                            break;
                        }

                        // done is read before the slot is taken. If done was set, any last item
                        // was stored before it, so an empty slot here really means nothing is
                        // left.
                        boolean d1 = this.done;
                        // getAndSet(null) takes the item out of the slot, so it is sent no more
                        // than once.
                        T t = q.getAndSet(null);
                        empty = t == null;
                        if (this.checkTerminated(d1, empty, d, q)) {
                            return;
                        }

                        if (empty) {
                            break;
                        }

                        d.onNext(t);
                        ++e;
                    }

                    // When demand is used up, terminal state is still checked, so an error, or
                    // completion with an empty slot, reaches downstream without waiting for
                    // another request.
                    if (e == requested.get()) {
                        boolean d2 = this.done;
                        empty = q.get() == null;
                        if (this.checkTerminated(d2, empty, d, q)) {
                            return;
                        }
                    }

                    if (e != 0L) {
                        // Emitted items are subtracted from demand. For example, if 5 were
                        // requested and 1 was sent, 4 remain.
                        BackpressureHelper.produced(requested, e);
                    }

                    // Subtracting the handled count leaves a non-zero value if signals arrived
                    // during this pass, so the loop runs again.
                    missed = this.addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }

            }
        }

        @Override
        public void cancel() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                // If no drain is running, the slot is cleared here; otherwise the running drain's
                // checkTerminated clears it. The counter is never decremented after this, so later
                // drain calls never enter the loop.
                if (this.getAndIncrement() == 0) {
                    this.queue.lazySet(null);
                }

            }
        }

        @Override
        public void request(long n) {
            // Only requests that validateRequest accepts are added to demand before draining.
            if (SubscriptionHelper.validateRequest(n)) {
                BackpressureHelper.add(this.requested, n);
                this.drain();
            }

        }
    }
}
