/*
 * Stand-in for the feedback/FAQ SDK's SdkProblemManager: starts the SDK and keeps its settings,
 * which go along with every problem submitted.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback SDK.
 */
public class SdkProblemManager {
    private static final SdkProblemManager SDK = new SdkProblemManager();

    private final Map<String, String> values = new HashMap<>();

    public static SdkProblemManager getSdk() {
        return SDK;
    }

    /**
     * Starts the SDK with the given settings and tells the listener it started.
     *
     * @param context  the context
     * @param builder  the settings
     * @param listener the listener
     */
    public synchronized void init(Context context, Builder builder, SdkListener listener) {
        values.putAll(builder.getValues());
        if (listener != null) {
            listener.onSdkInit(0, 0, "init success");
        }
    }

    /**
     * Changes one setting.
     *
     * @param key   the key, e.g. "accessToken"
     * @param value the value
     */
    public synchronized void saveSdk(String key, String value) {
        values.put(key, value);
    }

    /**
     * The current settings.
     *
     * @return a copy of the settings
     */
    public synchronized Map<String, String> getValues() {
        return new HashMap<>(values);
    }
}
