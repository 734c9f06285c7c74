package com.huawei.poem.foundation.http;

import unnamed.Plugin;
import unnamed.Response;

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
    void setCallback(Plugin callback);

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
