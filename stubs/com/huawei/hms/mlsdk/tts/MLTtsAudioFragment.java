/*
 * Stand-in for the ML Kit TTS SDK's MLTtsAudioFragment: a piece of synthesized speech.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * Audio of one piece of text: 16-bit little-endian mono PCM at 16 kHz.
 */
public class MLTtsAudioFragment {
    private final byte[] audioData;

    public MLTtsAudioFragment(byte[] audioData) {
        this.audioData = audioData;
    }

    public byte[] getAudioData() {
        return audioData;
    }
}
