/*
 * Reads whether the app's current configuration is in night mode.
 */
package unnamed;

import android.content.res.Configuration;

/**
 * 深色模式判断
 */
public final class DarkModeUtil {
    private DarkModeUtil() {
    }

    /**
     * 系统当前是否为深色模式
     *
     * @return boolean
     */
    public static boolean isDarkMode() {
        int uiMode = AppContext.getContext().getResources().getConfiguration().uiMode;
        // The mask keeps only the night bits, so both "no" and "undefined" night mode give false.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
