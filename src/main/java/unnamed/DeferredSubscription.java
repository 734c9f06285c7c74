/*
 * Manages a Subscription that may be swapped while requests, produced counts and cancellation
 * arrive from several threads. The inherited AtomicInteger is a work counter: the caller that
 * moves it from 0 to 1 owns subscription and requested and applies its change directly. Other
 * callers park their change in pending, pendingRequest or producedCount and bump the counter.
 * drainLoop folds the parked values in, repeats until the counter returns to zero, and then issues
 * one combined request. cancelPrevious decides whether a replaced subscription is cancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class DeferredSubscription  extends AtomicInteger implements Subscription {

    private static final long serialVersionUID = -2189523197179400958L;

    /**
     * Newest subscription handed in while another thread held the counter; getAndSet keeps only
     * the latest one until drainLoop swaps it in.
     */
    final AtomicReference<Subscription> pending;

    /**
     * Amounts parked by request and produced when they lose the race for the counter; drainLoop
     * reads and resets each to zero.
     */
    final AtomicLong pendingRequest;

    final AtomicLong producedCount;

    final boolean cancelPrevious;

    /**
     * Set once requested reaches Long.MAX_VALUE; after that, request and produced return at once
     * because demand is already unlimited.
     */
    protected boolean unbounded;

    public DeferredSubscription(boolean cancelPrevious) {
        this.cancelPrevious = cancelPrevious;
        this.pending = new AtomicReference<>();
        this.pendingRequest = new AtomicLong();
        this.producedCount = new AtomicLong();
    }

    /**
     * Read and written only by the thread that currently owns the counter, so these two fields
     * need no atomics.
     */
    Subscription subscription;
    long requested;

    volatile boolean cancelled;

    public final void produced(long n) {
        if (unbounded) {
            return;
        }
        // Example: with requested 10, produced(3) leaves 7; produced(12) reports -2 and clamps
        // requested to 0.
        if (get() == 0 && compareAndSet(0, 1)) {
            long r = requested;

            if (r != Long.MAX_VALUE) {
                r -= n;
                if (r < 0) {
                    SubscriptionHelper.reportMoreProduced(r);
                    r = 0;
                }
                requested = r;
            }

            // A non-zero result means other threads parked work while this one held the counter,
            // so it must be drained before returning.
            if (decrementAndGet() == 0) {
                return;
            }

            drainLoop();

            return;
        }

        BackpressureHelper.addRequested(producedCount, n);

        drain();
    }

    final void drain() {
        // Only the caller that moves the counter from 0 runs the loop; every other increment tells
        // the running loop to make another pass.
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    public final void setSubscription(Subscription s) {
        // Once cancelled, a newly supplied subscription is cancelled at once and never stored.
        if (cancelled) {
            s.cancel();
            return;
        }

        Preconditions.requireNonNull(s, "s is null");

        if (get() == 0 && compareAndSet(0, 1)) {
            Subscription a = subscription;
            if (a != null) {
                if (cancelPrevious) {
                    a.cancel();
                }
            }
            subscription = s;
            long r = requested;

            if (decrementAndGet() != 0) {
                drainLoop();
            }

            // r is the demand still owed when the swap happened; the new subscription has received
            // none of it, so it gets all of it.
            if (r != 0) {
                s.request(r);
            }

            return;
        }

        Subscription a = pending.getAndSet(s);
        if (a != null && cancelPrevious) {
            a.cancel();
        }
        drain();
    }

    final void drainLoop() {
        // missed counts the increments this pass accounts for. Example: if two calls bump the
        // counter to 3 during the first pass, addAndGet(-1) gives 2, a second pass runs, and
        // addAndGet(-2) gives 0 to exit.
        int missed = 1;

        long requestAmount = 0L;
        Subscription requestTarget = null;

        for (;;) {

            Subscription ps = pending.get();
            if (ps != null) {
                ps = pending.getAndSet(null);
            }

            long pr = pendingRequest.get();
            if (pr != 0L) {
                pr = pendingRequest.getAndSet(0L);
            }

            long pc = producedCount.get();
            if (pc != 0L) {
                pc = producedCount.getAndSet(0L);
            }

            Subscription actual = subscription;

            if (cancelled) {
                if (actual != null) {
                    actual.cancel();
                    subscription = null;
                }
                if (ps != null) {
                    ps.cancel();
                }
            } else {
                long r = requested;
                if (r != Long.MAX_VALUE) {
                    // Example: requested 5, parked request 10 and parked produced 3 give 15 and
                    // then 12; a produced count of 20 would give -5, which is reported and clamped
                    // to 0.
                    long u = BackpressureHelper.addCapped(r, pr);

                    if (u != Long.MAX_VALUE) {
                        long v = u - pc;
                        if (v < 0) {
                            SubscriptionHelper.reportMoreProduced(v);
                            v = 0;
                        }
                        r = v;
                    } else {
                        r = u;
                    }
                    requested = r;
                }

                // A swapped-in subscription receives the whole outstanding demand, while an
                // unchanged one receives only the newly parked pr.
                if (ps != null) {
                    if (actual != null && cancelPrevious) {
                        actual.cancel();
                    }

                    subscription = ps;

                    if (r != 0L) {
                        requestAmount = BackpressureHelper.addCapped(requestAmount, r);
                        requestTarget = ps;
                    }
                } else {
                    if (actual != null && pr != 0L) {
                        requestAmount = BackpressureHelper.addCapped(requestAmount, pr);
                        requestTarget = actual;
                    }
                }
            }

            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }

        // The request is made after the counter is released, so the call into another subscription
        // happens outside the exclusive section.
        if (requestAmount != 0L) {
            requestTarget.request(requestAmount);
        }
    }

    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;

            drain();
        }
    }

    public final boolean isUnbounded() {
        return unbounded;
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            if (unbounded) {
                return;
            }
            if (get() == 0 && compareAndSet(0, 1)) {
                long r = requested;

                if (r != Long.MAX_VALUE) {
                    r = BackpressureHelper.addCapped(r, n);
                    requested = r;
                    if (r == Long.MAX_VALUE) {
                        unbounded = true;
                    }
                }
                Subscription a = subscription;

                // Other callers may have parked work meanwhile; it is drained before forwarding
                // the request.
                if (decrementAndGet() != 0) {
                    drainLoop();
                }

                // Only the new amount n goes to the current subscription; the running total in
                // requested is what a later replacement receives.
                if (a != null) {
                    a.request(n);
                }

                return;
            }

            BackpressureHelper.addRequested(pendingRequest, n);

            drain();
        }
    }
}
