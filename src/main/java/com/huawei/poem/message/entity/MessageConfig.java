/*
 * Local record holding one update time, fixed at construction and read back through its getter.
 */
package com.huawei.poem.message.entity;

/**
 * 通知栏提示的本地记录
 */
public class MessageConfig {
    private long updateTime;

    public MessageConfig(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
