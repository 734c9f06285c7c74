/*
 * Stand-in for the app-store update SDK's CheckUpdateCallBack: the answer to an update check.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Receives the outcome of an update check.
 */
public interface CheckUpdateCallBack {
    /**
     * The check finished. Extras: "status" (int) and, when there is an update,
     * "updatesdk_update_info" (ApkUpgradeInfo).
     *
     * @param intent the outcome
     */
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
