/*
 * Static helpers: one returns the shared hw.INSTANCE, and the other checks a Runnable through kw.a
 * and wraps it in a new uv.
 */
package unnamed;

public final class SchedulerUtils {

    public static rv getDefaultScheduler() {
        return hw.INSTANCE;
    }

    public static rv wrapRunnable(Runnable run) {
        kw.a(run, "run is null");

        return new uv(run);
    }

}
