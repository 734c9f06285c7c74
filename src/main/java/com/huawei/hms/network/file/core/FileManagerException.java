/*
 * Unchecked exception carrying an int error code and a message, built from raw values, a wrapped
 * cause or an ErrorCode. getMessage returns the stored message rather than the superclass one, so
 * even constructors that only wrap a cause report the ErrorCode text.
 */
package com.huawei.hms.network.file.core;

/**
 * Exception with an error code and message raised during file transfer.
 */
public class FileManagerException extends RuntimeException {
    int errorCode;

    String errorMessage;

    public FileManagerException(int code, String message, Throwable e) {
        // The cause goes to super, but getMessage below still returns message, not the cause's
        // text.
        super(e);
        this.errorMessage = message;
        this.errorCode = code;
    }

    /**
     * errorCode keeps its default 0 here.
     */
    public FileManagerException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public FileManagerException(int code, String message) {
        this.errorMessage = message;
        this.errorCode = code;
    }

    public FileManagerException(ErrorCode enu) {
        this.errorCode = enu.getErrorCode();
        this.errorMessage = enu.getErrorMessage();
    }

    public FileManagerException(ErrorCode enu, String message) {
        this.errorCode = enu.getErrorCode();
        // Detail is appended after a colon, e.g. the ErrorCode message, then ":", then message.
        this.errorMessage = enu.getErrorMessage() + ":" + message;
    }

    public FileManagerException(ErrorCode enu, Throwable e) {
        super(e);
        this.errorCode = enu.getErrorCode();
        this.errorMessage = enu.getErrorMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return this.errorMessage;
    }

    @Override
    public String toString() {
        return "FileManagerException{" + "errorCode=" + errorCode + ", errorMessage='" + errorMessage + '\'' + '}';
    }
}
