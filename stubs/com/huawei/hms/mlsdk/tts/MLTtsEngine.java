/*
 * Stand-in for the ML Kit TTS SDK's MLTtsEngine. There is no speech service behind it: each
 * character of the text becomes a 250 ms piece of audio (a tone set by the character, silence for
 * spaces and punctuation), handed to the callback as the piece's playback time comes, on the main
 * thread, and played, as the real engine does, through an AudioTrack that pauses, resumes and stops
 * with the task. Speaking needs the access token set in MLApplication; without one the task fails
 * with error 11307.
 */
package com.huawei.hms.mlsdk.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.UUID;

/**
 * Text-to-speech engine; one task at a time.
 */
public class MLTtsEngine {
    private static final int ERR_TOKEN_INVALID = 11307;

    private static final int SAMPLE_RATE = 16000;

    private static final long PIECE_MILLIS = 250L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable playTask = this::playNext;

    private MLTtsCallback callback;

    private MLTtsCallback taskCallback;

    private String taskId;

    private String text;

    private int position;

    private boolean paused;

    private AudioTrack track;

    public void setTtsCallback(MLTtsCallback callback) {
        this.callback = callback;
    }

    /**
     * Speaks the text, stopping the task before.
     *
     * @param text the text
     * @return the new task's id
     */
    public String speak(String text) {
        stop();
        String id = UUID.randomUUID().toString();
        MLTtsCallback listener = callback;
        if (TextUtils.isEmpty(MLApplication.getInstance().getAccessToken())) {
            handler.post(() -> listener.onError(id, new MLTtsError(ERR_TOKEN_INVALID)));
            return id;
        }
        this.taskCallback = listener;
        this.taskId = id;
        this.text = text;
        this.position = 0;
        this.paused = false;
        // a buffer of half a second: two pieces
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE, AudioTrack.MODE_STREAM);
        track.play();
        handler.post(() -> listener.onEvent(id, MLTtsConstants.EVENT_PLAY_START, null));
        handler.post(playTask);
        return id;
    }

    public void pause() {
        if (taskId != null && !paused) {
            paused = true;
            handler.removeCallbacks(playTask);
            track.pause();
        }
    }

    public void resume() {
        if (taskId != null && paused) {
            paused = false;
            track.play();
            handler.post(playTask);
        }
    }

    /**
     * Stops the task; its callback gets EVENT_PLAY_STOP with "interrupted" true.
     */
    public void stop() {
        if (taskId == null) {
            return;
        }
        handler.removeCallbacks(playTask);
        finish(true);
    }

    private void playNext() {
        if (taskId == null || paused) {
            return;
        }
        if (position >= text.length()) {
            finish(false);
            return;
        }
        int start = position;
        position++;
        taskCallback.onRangeStart(taskId, start, position);
        byte[] audio = synthesize(text.charAt(start));
        track.write(audio, 0, audio.length);
        taskCallback.onAudioAvailable(taskId, new MLTtsAudioFragment(audio), start, new Pair<>(start, position), null);
        handler.postDelayed(playTask, PIECE_MILLIS);
    }

    private void finish(boolean interrupted) {
        String id = taskId;
        MLTtsCallback listener = taskCallback;
        taskId = null;
        taskCallback = null;
        text = null;
        track.stop();
        track.release();
        track = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("interrupted", interrupted);
        if (listener != null) {
            listener.onEvent(id, MLTtsConstants.EVENT_PLAY_STOP, bundle);
        }
    }

    private static byte[] synthesize(char character) {
        int samples = (int) (SAMPLE_RATE * PIECE_MILLIS / 1000);
        byte[] data = new byte[samples * 2];
        if (Character.isWhitespace(character) || !Character.isLetterOrDigit(character)) {
            return data;
        }
        double frequency = 180 + (character % 240);
        for (int i = 0; i < samples; i++) {
            double envelope = Math.sin(Math.PI * i / samples);
            short value = (short) (8000 * envelope * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
            data[2 * i] = (byte) value;
            data[2 * i + 1] = (byte) (value >> 8);
        }
        return data;
    }
}
