/*
 * Reports whether the device runs API level 19 or higher.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
