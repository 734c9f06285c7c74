/*
 * Wraps a source observable so that its subscription happens on a given Scheduler. subscribeActual
 * creates a SubscribeObserver and hands it to the downstream observer first. It then schedules a
 * SubscribeTask whose run subscribes the source to that same observer. The SubscribeObserver
 * forwards every signal unchanged and holds two disposables: the upstream one received in
 * onSubscribe, and the scheduled task stored in itself. dispose releases both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 指定被观察者执行任务的线程
 * @param <T> 传输数据类型
 */
public final class ObservableSubscribeOn<T> extends AbstractObservableWrapper<T, T> {
    final Scheduler scheduler;

    /**
     * 构造函数
     * @param source 被观察者
     * @param scheduler 线程调度者
     */
    public ObservableSubscribeOn(Observable3<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeObserver<T> parent = new SubscribeObserver<>(observer);
        // The downstream gets its Disposable before the task is scheduled, so it can dispose even
        // before the source is subscribed.
        observer.onSubscribe(parent);

        parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    final class SubscribeTask implements Runnable {
        private final SubscribeObserver<T> observer;

        SubscribeTask(SubscribeObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            source.subscribe(observer);
        }
    }

    static final class SubscribeObserver<T>
            extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 8094547886072529208L;
        final Observer<? super T> downstream;
        final AtomicReference<Disposable> upstream;

        SubscribeObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first upstream disposable handed in.
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the scheduled-task reference held by this object is checked, not the upstream
            // one.
            return DisposableHelper.isDisposed(get());
        }

        void setDisposable(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }
    }
}
