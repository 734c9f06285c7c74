/*
 * Keeps a static list of open activities: each adds itself on creation and removes itself on
 * destruction. clean finishes every tracked activity that is not already finishing, then empties
 * the list. All three methods are synchronized on the class, so they do not interleave on the
 * shared list.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出应用时统一关闭
 */
public final class AppCleaner {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private AppCleaner() {
    }

    /**
     * 页面创建时记录
     *
     * @param activity 页面
     */
    public static synchronized void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    /**
     * 页面销毁时移除
     *
     * @param activity 页面
     */
    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public static synchronized void clean() {
        // The loop runs over a copy, so a removeActivity call made during the loop cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied here instead of waiting for each activity's removeActivity call.
        ACTIVITIES.clear();
    }
}
