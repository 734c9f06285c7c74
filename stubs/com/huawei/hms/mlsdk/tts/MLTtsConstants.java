/*
 * Stand-in for the ML Kit TTS SDK's MLTtsConstants: the playback event ids its callback gets.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * TTS constants.
 */
public final class MLTtsConstants {
    public static final int EVENT_PLAY_START = 1;

    public static final int EVENT_PLAY_STOP = 4;

    private MLTtsConstants() {
    }
}
