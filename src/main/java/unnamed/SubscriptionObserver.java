/*
 * Subscriber variant that redeclares onSubscribe, taking a Subscription, as its own.
 */
package unnamed;

public interface SubscriptionObserver<T> extends Subscriber<T> {

    @Override
    void onSubscribe(Subscription s);
}
