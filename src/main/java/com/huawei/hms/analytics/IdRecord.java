package com.huawei.hms.analytics;

/**
 * Single ID record
 */
public final class IdRecord {
    /**
     * ID type
     */
    public String type;

    /**
     * ID value
     */
    public String value;

    public String key;

    /**
     * ID source
     */
    public String source;

    /**
     * Stores the arguments as given, with no null checks, so any field may be null.
     */
    public IdRecord(String type, String value, String key, String source) {
        this.type = type;
        this.value = value;
        this.key = key;
        this.source = source;
    }
}
