/*
 * Generic mutable holder that pairs a payload of type T with an int result code and a text
 * description. Setters store each value and the matching getters return it unchanged.
 */
package com.huawei.poem.foundation.http;

/**
 * HTTP response carrying business data
 *
 * @param <T> 结果数据类型
 */
public class HttpBaseResponse<T> {
    /**
     * 业务数据
     */
    private T data;
    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 结果描述
     */
    private String resultDesc;

    public T getData() {
        return data;
    }

    /**
     * Returns 0 until setResultCode has been called.
     */
    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
