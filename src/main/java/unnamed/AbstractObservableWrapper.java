/*
 * Base for observables that keep a fixed upstream source for subclasses.
 */
package unnamed;

abstract class AbstractObservableWrapper extends ObservableBase {
    protected final UpstreamSource source;

    AbstractObservableWrapper(UpstreamSource source) {
        this.source = source;
    }
}
