/*
 * Gives out a scheduler that runs work on the Android main looper. The handler-backed instance
 * sits in a holder class, so it is built only when the lazy callable first runs; every request
 * goes through RxSchedulers.requireScheduler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * 主线程调度器
 *
 */
public final class MainThreadScheduler {
    private static final Scheduler mainScheduler = RxSchedulers.lazyScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainThreadHolder.instance;
        }
    });

    /**
     * 获取主线程调度器
     *
     * @return {@link Scheduler} 主线程调度器
     */
    public static Scheduler getMainScheduler() {
        return RxSchedulers.requireScheduler(mainScheduler);
    }

    /**
     * The JVM initialises this holder on first access, which delays creating the Handler until the
     * scheduler is first needed.
     */
    private static final class MainThreadHolder {
        static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
