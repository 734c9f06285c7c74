/*
 * Stand-in for the HMS push SDK's RemoteMessage: one pushed message.
 */
package com.huawei.hms.push;

/**
 * A push message and its data payload.
 */
public class RemoteMessage {
    private final String data;

    /**
     * A message.
     *
     * @param data the data payload (JSON text)
     */
    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
