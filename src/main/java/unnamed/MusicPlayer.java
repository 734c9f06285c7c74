/*
 * Plays one piece of background music on a looping MediaPlayer and keeps the selected music
 * separately from the player. Music is chosen with setMusic, then load sets the data source and
 * starts asynchronous preparation; two flags tie this to later calls: isPrepared says the player
 * may be started or paused, and playWhenPrepared says whether it should be playing. play, pause
 * and stop only change the flags until preparation ends, and the prepared listener then acts on
 * them. stop keeps the MediaPlayer for reuse, while release drops it, so the next load builds a
 * new one.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.huawei.poem.common.entity.MediaEntity;

import java.io.IOException;

/**
 * 背景音乐播放器
 * getInstance() 是编辑页与选音乐页共用的播放器，保存当前选中的音乐；create() 为单个页面建一个播放器。
 * 本地音乐的路径是 assets 内的路径，其他音乐是已下载文件的路径或地址。音乐循环播放。
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";

    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private MediaPlayer mediaPlayer;

    private MediaEntity currentMusic;

    /**
     * Set true only by the prepared listener and cleared by load, stop and release; every call
     * into mediaPlayer's start, pause or isPlaying is guarded by it, because while it is false
     * mediaPlayer may be null or not yet prepared.
     */
    private boolean isPrepared;

    /**
     * 准备好后是否立即播放
     */
    private boolean playWhenPrepared;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * 为页面创建播放器并异步准备音乐，准备好后由 play() 开始播放
     *
     * @param music 音乐
     * @return 播放器
     */
    public static MusicPlayer create(MediaEntity music) {
        MusicPlayer player = new MusicPlayer();
        player.setMusic(music);
        try {
            // load leaves playWhenPrepared false here, so the music is only prepared and starts
            // when play() is called; an IOException is only logged and the player comes back with
            // isPrepared false.
            player.load();
        } catch (IOException e) {
            Logger.getInstance().error(TAG, e.getMessage());
        }
        return player;
    }

    /**
     * 当前选中的音乐，未选时为 null
     *
     * @return 音乐
     */
    public MediaEntity getCurrentMusic() {
        return currentMusic;
    }

    /**
     * 选中音乐，null 表示不使用音乐；由 prepare() 加载
     *
     * @param music 音乐
     */
    public void setMusic(MediaEntity music) {
        currentMusic = music;
    }

    /**
     * 加载并播放选中的音乐
     *
     * @param music 音乐
     * @throws IOException 音乐文件无法打开
     */
    public void prepare(MediaEntity music) throws IOException {
        setMusic(music);
        prepare();
    }

    /**
     * 加载当前选中的音乐，准备好后开始播放
     *
     * @throws IOException 音乐文件无法打开
     */
    public void prepare() throws IOException {
        // Unlike create(), the flag is set before loading, so the prepared listener starts the
        // music as soon as it is ready.
        playWhenPrepared = true;
        load();
    }

    private void load() throws IOException {
        // No music or no path: stop() clears both flags and resets any player, so isPlaying()
        // reports false and nothing is loaded.
        if (currentMusic == null || TextUtils.isEmpty(currentMusic.getFilePath())) {
            stop();
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset returns a reused player to its idle state, which setDataSource needs; clearing
        // isPrepared makes play and pause wait for the new preparation.
        mediaPlayer.reset();
        isPrepared = false;
        if (currentMusic.isLocal()) {
            try (AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd(currentMusic.getFilePath())) {
                mediaPlayer.setDataSource(afd);
            }
        } else {
            mediaPlayer.setDataSource(currentMusic.getFilePath());
        }
        mediaPlayer.setLooping(true);
        // Starts only if no pause() or stop() cleared playWhenPrepared while preparing.
        mediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * 播放；尚未准备好时在准备好后播放
     */
    public void play() {
        playWhenPrepared = true;
        // Before preparation ends only the flag is set, and the prepared listener does the start.
        if (isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * 选中了音乐时继续播放
     */
    public void resume() {
        if (currentMusic != null) {
            play();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放，再播放需重新 prepare()
     */
    public void stop() {
        playWhenPrepared = false;
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public boolean isPlaying() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * 释放播放器，选中的音乐保留
     */
    public void release() {
        playWhenPrepared = false;
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so a later load creates a fresh MediaPlayer instead of touching the released
            // one.
            mediaPlayer = null;
        }
    }
}
