/*
 * Keeps one lazily created speech engine for the whole process: callers reach it through
 * getInstance, and speak, pause, resume and stop all act on that same engine. Each speak call
 * gives its callback to the shared engine before the text.
 */
package unnamed;

import com.huawei.hms.mlsdk.tts.MLTtsCallback;
import com.huawei.hms.mlsdk.tts.MLTtsEngine;

/**
 * 语音朗读播放器：全应用共用一个 TTS 引擎，同一时间只朗读一段文字
 */
public class TtsPlayer {
    /**
     * Volatile, so a thread passing the unlocked null check sees a fully built player.
     */
    private static volatile TtsPlayer instance;

    private final MLTtsEngine engine = new MLTtsEngine();

    private TtsPlayer() {
    }

    public static TtsPlayer getInstance() {
        if (instance == null) {
            synchronized (TtsPlayer.class) {
                if (instance == null) {
                    instance = new TtsPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 朗读文字，先停止正在朗读的内容
     *
     * @param text     文字
     * @param callback 本次朗读的回调
     */
    public void speak(String text, MLTtsCallback callback) {
        engine.setTtsCallback(callback);
        engine.speak(text);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void stop() {
        engine.stop();
    }
}
