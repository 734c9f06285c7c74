/*
 * Carries one boolean telling whether an update is forced, with a plain getter and setter.
 */
package com.huawei.poem.update.entity;

public class ForceUpdateEntity {
    private boolean forcedUpdate;

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }
}
