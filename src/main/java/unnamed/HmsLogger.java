/*
 * Exposes one shared logger whose error, info and warn calls each go either to CallerLogger or to
 * android.util.Log, depending on a flag set when the instance is built. Because the constructor is
 * private and the instance is created in a static field, the probe runs once, when the class is
 * first initialized.
 */
package unnamed;

import android.util.Log;

public class HmsLogger {
    public static final HmsLogger instance = new HmsLogger();

    /**
     * Written only in the constructor and read by every logging method.
     */
    private boolean isRemoteAvailable;

    /**
     * Probes once whether class "nd" loads. If it does, every call forwards to CallerLogger;
     * otherwise calls go to android.util.Log. The choice never changes afterwards.
     */
    private HmsLogger() {
        try {
            Class.forName("nd");
            isRemoteAvailable = true;
        } catch (ClassNotFoundException e) {
            isRemoteAvailable = false;
        }
    }

    public void error(String tag, String msg) {
        if (isRemoteAvailable) {
            CallerLogger.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public void error(String tag, String msg, Throwable e) {
        if (isRemoteAvailable) {
            CallerLogger.error(tag, msg, e);
        } else {
            Log.e(tag, msg, e);
        }
    }

    public void info(String tag, String msg) {
        if (isRemoteAvailable) {
            CallerLogger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public void warn(String tag, String msg) {
        if (isRemoteAvailable) {
            CallerLogger.warn(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }
}
