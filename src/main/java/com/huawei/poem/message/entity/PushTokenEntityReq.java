/*
 * Request body for uploading a push token, filled through its setter.
 */
package com.huawei.poem.message.entity;

/**
 * 上传push token请求实体类
 */
public class PushTokenEntityReq {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
