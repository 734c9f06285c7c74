package com.huawei.poem.foundation.http;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * Builds and runs HTTP requests
 *
 */
public interface HttpRequestBuilder {
    /**
     * Set callback
     *
     * @param callback callback
     */
    void setCallback(Callback callback);

    /**
     * Set url of request
     *
     * @param url the url of request
     * @return Instances of Http request builder
     */
    HttpRequestBuilder setUrl(String url);

    /**
     * run request
     */
    void execute();

    /**
     * Http get response
     *
     * @return Http Response
     */
    Response getResponse();

    /**
     * handle response body content
     *
     * @param tClass response body content handle class
     * @param <T> response body content
     * @return response body content
     */
    <T> T createService(Class<T> tClass);
}
