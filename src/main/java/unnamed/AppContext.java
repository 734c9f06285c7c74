/*
 * Static holder for the Application instance set by init. getStoreName, getVersionCode and
 * getScreenWidth dereference it, so init must run before them. isDebug and getContext are safe to
 * call earlier and return false or null.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 全局应用上下文，由 Application 在 onCreate 中初始化
 */
public final class AppContext {
    private static final String TAG = "AppContext";

    private static Application application;

    private AppContext() {
    }

    /**
     * 保存应用实例，Application.onCreate 中调用
     *
     * @param app 应用实例
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * 获取应用上下文
     *
     * @return Application，未初始化时为 null
     */
    public static Application getContext() {
        return application;
    }

    /**
     * 获取本地存储名称，用于拼接 SharedPreferences 文件名
     *
     * @return 应用包名
     */
    public static String getStoreName() {
        // Before init this throws a NullPointerException.
        return application.getPackageName();
    }

    /**
     * 是否为可调试的构建
     *
     * @return boolean
     */
    public static boolean isDebug() {
        // Returns false before init instead of failing.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取应用版本号
     *
     * @return versionCode，查询失败时为 0
     */
    public static int getVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and reported as version 0 instead of being thrown.
            Logger.getInstance().error(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度像素值
     */
    public static int getScreenWidth() {
        // Read from the current display metrics each time it is called.
        return application.getResources().getDisplayMetrics().widthPixels;
    }
}
