package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A subscriber holding a single upstream subscription that can be disposed.
 */
public abstract class DisposableSubscriber<T> implements SubscriptionObserver<T>, Disposable {
    /** The active subscription. */
    final AtomicReference<Subscription> subscription = new AtomicReference<Subscription>();

    @Override
    public final void onSubscribe(Subscription s) {
        // setOnce lets only the first subscription through, so onStart runs at most once.
        if (SubscriptionUtils.setOnce(subscription, s, getClass())) {
            onStart();
        }
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(subscription);
    }

    @Override
    public final boolean isDisposed() {
        // Disposed means the reference holds the CANCELLED marker, not merely that it is null.
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    /**
     * Called once the single upstream Subscription is set via onSubscribe.
     */
    protected void onStart() {
        // Requests Long.MAX_VALUE, which means no backpressure limit; override this method to
        // request less.
        subscription.get().request(Long.MAX_VALUE);
    }
}
