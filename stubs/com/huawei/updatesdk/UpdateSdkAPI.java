/*
 * Stand-in for the app-store update SDK's UpdateSdkAPI. There is no store behind it: a check
 * answers from the system property "updatesdk.update": unset or "none" means no update (status 3),
 * "available" an optional update and "forced" a compulsory one (status 7 with the update info).
 * The answer is posted to the main thread. The update dialog has no store to send the user to.
 */
package com.huawei.updatesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Update checks and the update dialog.
 */
public class UpdateSdkAPI {
    private static final int STATUS_NO_UPDATE = 3;

    private static final int STATUS_HAS_UPDATE = 7;

    public static void checkAppUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
            boolean forceUpdate) {
        answer(callBack);
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
            int checkType, boolean forceUpdate) {
        answer(callBack);
    }

    /**
     * Shows the update dialog. A compulsory update's dialog cannot be cancelled.
     *
     * @param context an activity context
     * @param info the update
     * @param isShowImmediate unused
     */
    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isShowImmediate) {
        boolean compulsory = info.getIsCompulsoryUpdate_() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("发现新版本。")
                .setPositiveButton("确定", null)
                .setCancelable(!compulsory);
        if (!compulsory) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private static void answer(CheckUpdateCallBack callBack) {
        String setting = System.getProperty("updatesdk.update", "none");
        Intent intent = new Intent();
        if ("available".equals(setting) || "forced".equals(setting)) {
            ApkUpgradeInfo info = new ApkUpgradeInfo();
            info.setIsCompulsoryUpdate_("forced".equals(setting) ? 1 : 0);
            intent.putExtra("status", STATUS_HAS_UPDATE);
            intent.putExtra("updatesdk_update_info", info);
        } else {
            intent.putExtra("status", STATUS_NO_UPDATE);
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(intent));
    }
}
