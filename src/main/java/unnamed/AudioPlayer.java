/*
 * Singleton that rotates one cover view at a time with an endlessly repeating ObjectAnimator.
 * start reuses the animator when called again for the same view; for a different view it first
 * releases the old one. pause keeps the current angle, stop cancels the animation and resets the
 * rotation to 0, and release also drops the animator and the view.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 音乐封面的旋转动画：音乐播放时封面转动
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * 转一圈的时长（毫秒）
     */
    private static final long ROUND_DURATION = 10000L;

    private ObjectAnimator animator;

    private View target;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * 封面开始转动；同一视图暂停后从原位置继续
     *
     * @param view 封面
     */
    public void start(View view) {
        // For the same view, a paused animation resumes and one not yet started starts; a running
        // one is left alone.
        if (animator != null && target == view) {
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isStarted()) {
                animator.start();
            }
            return;
        }
        // Releasing first puts the previous cover back at 0 degrees before the new view takes
        // over.
        release();
        target = view;
        // With a 10000 ms turn and a linear interpolator the cover turns at a constant 36 degrees
        // per second.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(ROUND_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * 暂停转动，封面停在当前角度
     */
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * 停止转动，封面回正
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        if (target != null) {
            // The view is reset even when no animator exists.
            target.setRotation(0f);
        }
    }

    /**
     * 停止转动并放开封面
     */
    public void release() {
        stop();
        // Dropping both references makes the next start build a new animator.
        animator = null;
        target = null;
    }
}
