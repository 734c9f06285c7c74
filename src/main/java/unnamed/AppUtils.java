/*
 * Resets local app state, answers two locale and device questions, and ends the app process. Every
 * step in resetAppData reads and writes the same preference store through
 * SdkComponents.getInstance().getPreferenceStore(), so its writes and clears all land in one
 * shared store. exitApp runs AppCleaner.clean before it kills the process.
 */
package unnamed;

import android.os.Build;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.poem.R;

import java.util.Locale;

public class AppUtils {

    public static void resetAppData() {
        // Network access is switched off first, before local files and stored values are cleared.
        AccessNetworkManager.getInstance().setAccessNetwork(false);
        // 清除本地文件下载
        FileUtils.deleteDirectory(AppContext.getContext().getFilesDir() + "/image");

        // The status key gets the text of a string resource rather than a boolean or a number.
        SdkComponents.getInstance().getPreferenceStore().savePref("KEY_STATUS", ResourceUtils.getString(R.string.not_use_bg_music));
        SdkComponents.getInstance().getPreferenceStore().savePref("isConclude", false);
        SdkComponents.getInstance().getPreferenceStore().savePref(String.valueOf(419), 0);
        SdkComponents.getInstance().getPreferenceStore().savePref(String.valueOf(10179), 0);
        // 清除浏览历史
        SdkComponents.getInstance().getPreferenceStore().savePref("key_local_history_poem","");

        // clearAccountInfo is passed null. The token and account code are then blanked on the
        // object that getAccount returns, and clearUserPrefs runs last of all.
        SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);
        SdkComponents.getInstance().getPreferenceStore().getAccount().setAccessToken("");
        SdkComponents.getInstance().getPreferenceStore().getAccount().setAcctCd("");
        // The login-time key comes from the same store that removes the entries.
        SdkComponents.getInstance().getPreferenceStore().removeLoginTimeEntries(SdkComponents.getInstance().getPreferenceStore().getLoginTimeKey());
        SdkComponents.getInstance().getPreferenceStore().clearUserPrefs();
    }

    public static String getStoredValue() {
        return SdkComponents.getInstance().getPreferenceStore().getUuid();
    }

    public static boolean isUyghurLanguage() {
        // The whole tag must equal "ug-CN" exactly, so a default locale of plain "ug" or another
        // region returns false.
        return Locale.getDefault().toLanguageTag().equals("ug-CN");
    }

    public static boolean isHuaweiDevice() {
        // equalsIgnoreCase is called on the constant, so a null MANUFACTURER gives false instead
        // of throwing.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void exitApp() {
        AppCleaner.clean();
        // Killing its own pid ends the process, so clean must run first. No code after this call
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
