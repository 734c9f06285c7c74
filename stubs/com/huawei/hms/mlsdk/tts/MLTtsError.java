/*
 * Stand-in for the ML Kit TTS SDK's MLTtsError: why a speech task failed.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Speech error.
 */
public class MLTtsError {
    private final int errorId;

    public MLTtsError(int errorId) {
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }
}
