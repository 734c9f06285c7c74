/*
 * Moves the subscription to a source onto a Scheduler worker. subscribeActual hands the
 * SubscribeOnSubscriber wrapper to downstream first and then schedules it; its run subscribes to
 * the source from the worker thread. Requests made before the source calls onSubscribe are summed
 * in requested and sent once it does. When the flag passed as interruptible is true, later
 * requests from other threads are scheduled onto the worker; when it is false, they go straight to
 * the upstream subscription.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnOperator<T> extends UpstreamOperator<T, T> {

    final Scheduler scheduler;
    final boolean interruptible;

    public SubscribeOnOperator(Observable<T> source, Scheduler scheduler, boolean interruptible) {
        super(source);
        this.scheduler = scheduler;
        this.interruptible = interruptible;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Scheduler.Worker worker = scheduler.createWorker();

        SubscribeOnSubscriber<T> parent = new SubscribeOnSubscriber<>(s, worker, source, interruptible);
        // onSubscribe comes before scheduling so downstream can request or cancel at once; any
        // such requests wait in requested until the source subscribes.
        s.onSubscribe(parent);

        worker.schedule(parent);
    }

    /**
     * The inherited Thread reference records the worker thread that ran run, which lets
     * dispatchRequest call upstream directly when already on that thread.
     */
    static final class SubscribeOnSubscriber<T> extends AtomicReference<Thread> implements SubscriptionObserver<T>, Subscription, Runnable {

        private static final long serialVersionUID = 8094547886072529208L;
        final Subscriber<? super T> downstream;

        final Scheduler.Worker worker;

        final AtomicReference<Subscription> subscription;

        final AtomicLong requested;

        Publisher<T> source;

        final boolean inline;

        SubscribeOnSubscriber(Subscriber<? super T> actual, Scheduler.Worker worker, Publisher<T> source, boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.subscription = new AtomicReference<>();
            this.requested = new AtomicLong();
            this.inline = !requestOn;
        }

        @Override public void onComplete() {
            downstream.onComplete();
            worker.dispose();
        }

        // Requests are forwarded on the worker thread unless inline or already on it
        void dispatchRequest(final long n, final Subscription s) {
            if (inline || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                worker.schedule(new RequestTask(s, n));
            }
        }

        @Override public void onSubscribe(Subscription s) {
            // Only the first subscription is kept. Example: request(5) and request(3) made before
            // this point leave 8 in requested, which is sent upstream as one request(8).
            if (SubscriptionHelper.setOnce(subscription, s)) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    dispatchRequest(r, s);
                }
            }
        }

        @Override public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override public void onError(Throwable t) {
            downstream.onError(t);
            worker.dispose();
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(subscription);
            worker.dispose();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                Subscription s = subscription.get();
                if (s != null) {
                    dispatchRequest(n, s);
                } else {
                    BackpressureHelper.addRequested(requested, n);
                    // Reading again covers the case where onSubscribe ran between the first get
                    // and addRequested; getAndSet(0) ensures only one side sends the parked
                    // amount.
                    s = subscription.get();
                    if (s != null) {
                        long r = requested.getAndSet(0L);
                        if (r != 0L) {
                            dispatchRequest(r, s);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            // Recorded before subscribing so that requests made on this thread during subscribe go
            // straight upstream.
            lazySet(Thread.currentThread());
            Publisher<T> src = source;
            source = null;
            src.subscribe(this);
        }

        static final class RequestTask implements Runnable {
            final Subscription subscription;
            final long amount;

            RequestTask(Subscription subscription, long amount) {
                this.subscription = subscription;
                this.amount = amount;
            }

            @Override
            public void run() {
                subscription.request(amount);
            }
        }
    }
}
