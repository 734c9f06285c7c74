/*
 * Starts an app-level or client OTA update check through the update SDK, and handles the result
 * through a callback. The static flag isChecking stops a second check from starting while one is
 * running. It is set only when the network is available, and every callback method clears it. When
 * an update result arrives, the callback may exit the app or show the update dialog, which is
 * marked compulsory if force is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class UpdateChecker {
    private static boolean isChecking;

    public static void checkForUpdate(Context context, boolean force, boolean isAppLevel) throws IllegalStateException {
        // A call made while a check is in flight returns without doing anything, even when it
        // comes from a background thread.
        if (isChecking) {
            return;
        }
        // Checks must start on the main thread, because isChecking is a plain static with no
        // synchronization.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("on main thread call");
        }
        if (context == null) {
            return;
        }
        // Without a network the check is still issued, but the flag stays false, so another call
        // can start a check at once.
        if (NetworkUtils.isNetworkAvailable()) {
            isChecking = true;
        }
        // The SDK is given the application context. The callback keeps the caller's context so it
        // can show the dialog.
        Context applicationContext = context.getApplicationContext();
        if (isAppLevel) {
            UpdateSdkAPI.checkAppUpdate(applicationContext, new UpdateCallback(context, force), false, false);
        } else {
            UpdateSdkAPI.checkClientOTAUpdate(applicationContext, new UpdateCallback(context, force), false, 0, false);
        }
    }

    private static class UpdateCallback implements CheckUpdateCallBack {
        private Context context;
        private boolean forceUpdate;

        private UpdateCallback(Context context, boolean forceUpdate) {
            this.context = context;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // The flag is cleared before the intent is inspected, so a null intent still frees the
            // checker.
            UpdateChecker.isChecking = false;
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                // A missing status reads as -99. Status 4 together with forceUpdate exits the app
                // without showing a dialog.
                int status = safeIntent.getIntExtra("status", -99);
                if (status == 4 && this.forceUpdate) {
                    AppUtils.exitApp();
                    return;
                }
                Serializable serializable = safeIntent.getSerializableExtra("updatesdk_update_info");
                if (serializable instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo info = (ApkUpgradeInfo) serializable;
                    if (this.context == null) {
                        return;
                    }
                    if (this.forceUpdate) {
                        // Setting the flag to 1 makes the dialog show the update as compulsory.
                        info.setIsCompulsoryUpdate_(1);
                    }
                    UpdateSdkAPI.showUpdateDialog(this.context, info, false);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // Each of the other callback outcomes only clears the flag.
            UpdateChecker.isChecking = false;
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            UpdateChecker.isChecking = false;
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            UpdateChecker.isChecking = false;
        }
    }
}
