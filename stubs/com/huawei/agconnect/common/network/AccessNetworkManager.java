/*
 * Stand-in for the AGConnect SDK's AccessNetworkManager: keeps whether the SDKs may use the
 * network (off until the user consents).
 */
package com.huawei.agconnect.common.network;

/**
 * Network consent switch of the SDKs.
 */
public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    private volatile boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        this.accessNetwork = accessNetwork;
    }
}
