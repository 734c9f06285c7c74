/*
 * Reads voiceText aloud through the shared TtsPlayer and animates a speaker icon while it plays.
 * Taps are routed by voiceState, and each change goes through updateState, which sets the icon and
 * tells the listener. ttsCallback maps engine errors and the play-stop event to state changes. On
 * the token-expiry error the view waits, asks DeletePresenter for a token with itself as the
 * callback, then speaks again in onSuccess or goes idle in onFail.
 */
package com.huawei.poem.voice.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsCallback;
import com.huawei.hms.mlsdk.tts.MLTtsConstants;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;
import com.huawei.poem.R;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.AccessTokenResponseEntity;

import unnamed.ClickThrottle;
import unnamed.DeletePresenter;
import unnamed.RequestCallback;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;
import unnamed.TtsPlayer;

public class VoiceView extends LinearLayout implements RequestCallback {
    // 0 idle, 1 playing, 2 waiting for a new access token, 3 paused
    private int voiceState = 0;
    private ImageView playView;
    private AnimationDrawable playingDrawable;
    private String voiceText;
    private OnStateChangedListener onStateChangedListener;

    public interface OnStateChangedListener {
        void onStateChanged(int voiceState);
    }

    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every caller assigns the field first and passes it in. Only states 0, 1 and 3 touch the
     * icon; state 2 leaves the current drawable, so a running animation keeps going during a token
     * fetch.
     */
    private void updateState(int voiceState) {
        switch (voiceState) {
            case 0:
                playView.setImageResource(R.drawable.icon_voice_3);
                break;
            case 1:
                playView.setImageDrawable(playingDrawable);
                playingDrawable.start();
                break;
            case 3:
                // Stopping keeps the animated drawable shown, so the icon freezes on its current
                // frame.
                playingDrawable.stop();
                break;
            default:
                break;
        }

        if (getOnStateChangedListener() != null) {
            getOnStateChangedListener().onStateChanged(voiceState);
        }
    }

    private void initView(final Context context) {
        playingDrawable = (AnimationDrawable) context.getDrawable(R.drawable.voice_playing);
        View root = LayoutInflater.from(context)
                .inflate(R.layout.voice_view_layout, null);
        playView = root.findViewById(R.id.iv_play);

        addView(root);
        root.setOnClickListener(v -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }

            // Without an account code nothing plays: inside LoginActivity the tap starts sign-in,
            // elsewhere it is silently dropped.
            if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
                if (context instanceof LoginActivity) {
                    ((LoginActivity) context).startHwSignIn();
                }
                return;
            }

            // isEmpty runs first so trim never sees null; text of only spaces is skipped too.
            if (TextUtils.isEmpty(voiceText) || TextUtils.isEmpty(voiceText.trim())) {
                return;
            }

            switch (voiceState) {
                case 0:
                    // Network type 0 is taken as offline: a toast is shown and the state stays
                    // idle.
                    if (NetworkUtils.getNetworkType() == 0) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.no_network));
                        return;
                    }
                    voiceState = 1;
                    updateState(voiceState);
                    TtsPlayer.getInstance().speak(voiceText, ttsCallback);
                    break;

                case 1:
                // Tapping while waiting for a token also pauses; state 3 then makes onSuccess
                // store the token without speaking.
                case 2:
                    pause();
                    break;

                case 3:
                    voiceState = 1;
                    updateState(voiceState);
                    resume();
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * State 3 is set before the player pauses, so any later play-stop event in onEvent does not
     * push the view back to idle.
     */
    public void pause() {
        voiceState = 3;
        updateState(voiceState);
        TtsPlayer.getInstance().pause();
    }

    /**
     * Does not change voiceState or the icon; the click handler sets state 1 before calling it.
     */
    public void resume() {
        TtsPlayer.getInstance().resume();
    }

    public void stop() {
        TtsPlayer.getInstance().stop();
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return onStateChangedListener;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public String getVoiceText() {
        return voiceText;
    }

    /**
     * Token request failed: return to idle and stop the player, dropping the pending speech.
     */
    @Override
    public void onFail(String tag, String result, int responseCode,
                       boolean exception, boolean emptyData) {
        voiceState = 0;
        updateState(voiceState);
        TtsPlayer.getInstance().stop();
    }


    @Override
    public void onSuccess(String tag, Object data, Object dso) {
        // The token is set on MLApplication for later TTS calls; speech restarts only if the view
        // is still waiting, so after a tap moved it to 3 the token is kept but nothing plays.
        if (data instanceof AccessTokenResponseEntity) {
            AccessTokenResponseEntity entity = (AccessTokenResponseEntity) data;
            MLApplication.getInstance().setAccessToken(entity.getData());
            if (voiceState == 2) {
                voiceState = 1;
                updateState(voiceState);
                TtsPlayer.getInstance().speak(voiceText, ttsCallback);
            }
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    /**
     * Lets outside code set the state, for example back to 0, with the usual icon update and
     * listener call.
     */
    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
        updateState(this.voiceState);
    }

    /**
     * Does not stop playback or reset the state; the next speak call uses the new text.
     */
    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    private final MLTtsCallback ttsCallback = new MLTtsCallback() {
        @Override
        public void onError(String taskId, MLTtsError err) {
            // The listed codes end playback and return to idle; any other code is ignored and
            // leaves the state unchanged.
            switch (err.getErrorId()) {
                case 11301:
                case 11302:
                case 11303:
                case 11304:
                case 11305:
                case 11306:
                    voiceState = 0;
                    stop();
                    updateState(voiceState);
                    break;
                case 11307:
                    // the access token has expired: fetch a new one, then speak again
                    if (voiceState == 1
                            || voiceState == 3) {
                        // Only playing or paused move to waiting, so a repeat of this error while
                        // already waiting does not start a second token request.
                        voiceState = 2;
                        updateState(voiceState);
                        new DeletePresenter(VoiceView.this).getAccessToken();
                    }
                    break;
                case 11398:
                case 11399:
                    voiceState = 0;
                    stop();
                    updateState(voiceState);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWarn(String taskId, MLTtsWarn warn) {

        }

        @Override
        public void onRangeStart(String taskId, int start, int end) {

        }

        @Override
        public void onAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset, Pair<Integer, Integer> range, Bundle bundle) {

        }

        @Override
        public void onEvent(String taskId, int eventId, Bundle bundle) {
            // A missing bundle or an interrupted flag ends handling; a bundle without the flag
            // counts as not interrupted.
            if (bundle == null || bundle.getBoolean("interrupted", false)) {
                return;
            }

            // Only the play stop event returns to idle, unless paused.
            if (eventId == MLTtsConstants.EVENT_PLAY_STOP && voiceState != 3) {
                voiceState = 0;
                updateState(voiceState);
            }
        }
    };
}
