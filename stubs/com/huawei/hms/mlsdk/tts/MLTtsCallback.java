/*
 * Stand-in for the ML Kit TTS SDK's MLTtsCallback: progress of a speech task.
 */
package com.huawei.hms.mlsdk.tts;

import android.os.Bundle;
import android.util.Pair;

/**
 * Listener of a speech task; called on the main thread.
 */
public interface MLTtsCallback {
    void onError(String taskId, MLTtsError err);

    void onWarn(String taskId, MLTtsWarn warn);

    /**
     * Playback reached a piece of the text.
     *
     * @param taskId the task
     * @param start  index of the first character
     * @param end    index after the last character
     */
    void onRangeStart(String taskId, int start, int end);

    /**
     * Audio of a piece of the text is ready.
     *
     * @param taskId        the task
     * @param audioFragment the audio
     * @param offset        index of the piece's first character
     * @param range         the piece's characters
     * @param bundle        extra data, may be null
     */
    void onAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair<Integer, Integer> range,
            Bundle bundle);

    /**
     * A playback event: 1 when playback starts (no bundle), 4 when it ends or is stopped (bundle
     * with boolean "interrupted", true when stopped before the end).
     *
     * @param taskId  the task
     * @param eventId the event
     * @param bundle  event data, may be null
     */
    void onEvent(String taskId, int eventId, Bundle bundle);
}
