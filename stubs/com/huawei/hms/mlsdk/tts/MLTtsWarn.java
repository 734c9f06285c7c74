/*
 * Stand-in for the ML Kit TTS SDK's MLTtsWarn: a warning during speech. The stand-in raises none.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Speech warning.
 */
public class MLTtsWarn {
}
