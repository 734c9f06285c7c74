/*
 * Stand-in for the app-store update SDK's ApkUpgradeInfo: the update on offer.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * An available update.
 */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isCompulsoryUpdate_;

    /**
     * Marks the update compulsory (1) or optional (0).
     *
     * @param isCompulsoryUpdate 1 when compulsory
     */
    public void setIsCompulsoryUpdate_(int isCompulsoryUpdate) {
        this.isCompulsoryUpdate_ = isCompulsoryUpdate;
    }

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}
