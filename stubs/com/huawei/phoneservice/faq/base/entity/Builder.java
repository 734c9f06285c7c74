/*
 * Stand-in for the feedback/FAQ SDK's Builder: the settings the SDK starts with.
 */
package com.huawei.phoneservice.faq.base.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings of the feedback SDK.
 */
public class Builder {
    private final Map<String, String> values = new HashMap<>();

    public Builder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
