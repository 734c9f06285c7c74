/*
 * Keeps a single process-wide instance of a ji subclass, created on first use with the name
 * "HwIDAuthInfo".
 */
package unnamed;

import android.content.Context;

public class HwIdAuthInfoStore extends ji {
    private static HwIdAuthInfoStore instance;

    public HwIdAuthInfoStore(Context context, String sp) {
        super(context, sp);
    }

    /**
     * The method lock and the inner block both use the class monitor. Only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized HwIdAuthInfoStore getInstance(Context context) {
        HwIdAuthInfoStore hwIdAuthInfoStore;
        synchronized (HwIdAuthInfoStore.class) {
            if (instance == null) {
                instance = new HwIdAuthInfoStore(context, "HwIDAuthInfo");
            }
            hwIdAuthInfoStore = instance;
        }
        return hwIdAuthInfoStore;
    }
}
