/*
 * Stand-in for the HMS base SDK's ApiException: the checked failure of an HMS call.
 */
package com.huawei.hms.common;

/**
 * Failure of an HMS call.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
