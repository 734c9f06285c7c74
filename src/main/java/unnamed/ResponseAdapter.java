/*
 * Adapts a Call into a reactive type whose shape is fixed by the flags passed to the constructor.
 * adapt starts from SyncCallObservable or AsyncCallObservable as isSync picks, may wrap it, may
 * move subscription to the scheduler, and then converts it to one output form.
 */
package unnamed;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

final class ResponseAdapter<R> implements CallAdapter<R, Object> {
    /**
     * Returned unchanged by responseType.
     */
    private final Type type;
    @Nullable
    private final Scheduler scheduler;
    private final boolean isSync;
    private final boolean isBackpressure;
    private final boolean isBuffered;
    private final boolean isLatest;
    private final boolean isSingle;
    private final boolean isCompletable;
    private final boolean isResult;

    ResponseAdapter(Type type, @Nullable Scheduler scheduler, boolean isSync, boolean isBackpressure,
                    boolean isBuffered, boolean isLatest, boolean isSingle, boolean isCompletable,
                    boolean isResult) {
        this.type = type;
        this.scheduler = scheduler;
        this.isSync = isSync;
        this.isBackpressure = isBackpressure;
        this.isBuffered = isBuffered;
        this.isLatest = isLatest;
        this.isSingle = isSingle;
        this.isCompletable = isCompletable;
        this.isResult = isResult;
    }

    @Override
    public Type responseType() {
        return this.type;
    }

    @Override
    public Object adapt(Call<R> call) {
        Observable2 observable = this.isSync ? new SyncCallObservable<R>(call) : new AsyncCallObservable<R>(call);
        // isBackpressure and isBuffered exclude each other here: when both are true, only
        // BackpressureObservable is applied.
        if (this.isBackpressure) {
            observable = new BackpressureObservable<R>(observable);
        } else if (this.isBuffered) {
            observable = new BufferedObservable<R>(observable);
        }

        if (this.scheduler != null) {
            observable = observable.subscribeOn(this.scheduler);
        }

        // The output form follows the first true flag in the order isLatest, isSingle,
        // isCompletable. With none of them set, isResult picks result() over passing the stream
        // through ErrorHandler.handle.
        if (this.isLatest) {
            return observable.onBackpressure(OverflowStrategy.LATEST);
        } else if (this.isSingle) {
            return observable.single();
        } else if (this.isCompletable) {
            return observable.completable();
        } else {
            return this.isResult ? observable.result() : ErrorHandler.handle(observable);
        }
    }
}
