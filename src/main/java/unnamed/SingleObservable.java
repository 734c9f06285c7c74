package unnamed;

/**
 * The constructor ignores its argument, so all instances behave alike.
 */
public final class SingleObservable<T> extends hv<T> {
    // The source is not kept
    public SingleObservable(jv<T> source) {
    }
}
