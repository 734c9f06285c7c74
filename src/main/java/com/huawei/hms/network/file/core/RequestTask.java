/*
 * Holds a request together with an int type code, both set at construction and read through
 * getters.
 */
package com.huawei.hms.network.file.core;

import com.huawei.hms.network.file.api.Request;

/**
 * Pairs a request with an int type.
 */
public class RequestTask<R extends Request> {

    R request;

    int type;

    public RequestTask(R builder, int type) {
        this.request = builder;
        this.type = type;
    }

    public R getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }
}
