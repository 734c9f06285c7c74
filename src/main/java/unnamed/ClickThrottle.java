/*
 * Static tap debouncing with two separate timestamps, so the 800 ms check and the 300 ms check
 * never affect each other.
 */
package unnamed;

/**
 * 页面上点击事件防抖操作
 *
 */
public class ClickThrottle {

    private static long lastActionTime = 0L;

    private static long lastFastActionTime = 0L;

    private static final long NORMAL_INTERVAL = 800;
    private static final long FAST_INTERVAL = 300;

    /**
     * 判断两次点击的间隔是否不超过800ms
     *
     */
    public static boolean isRepeatTap() {
        long mCurrentTime = System.currentTimeMillis();
        boolean flag = mCurrentTime - lastActionTime <= NORMAL_INTERVAL;
        // The time is stored even for repeat taps, so taps every 500 ms keep being flagged. The
        // first call compares against 0 and returns false.
        lastActionTime = mCurrentTime;
        return flag;
    }

    /**
     * 判断两次点击的间隔是否不超过300ms
     *
     */
    public static boolean isFastTap() {
        long mCurrentTime = System.currentTimeMillis();
        boolean flag = mCurrentTime - lastFastActionTime <= FAST_INTERVAL;
        lastFastActionTime = mCurrentTime;
        return flag;
    }
}
