package unnamed;

import android.util.Log;

/**
 * 应用日志入口，输出到 logcat 并经 {@link FileDownloadTask} 写入日志文件
 */
public final class Logger {
    private static final String TAG = "Poem";

    // 日志文件名称
    private static final String LOG_NAME = "poem";

    private static final Logger INSTANCE = new Logger();

    // 文件日志，应用上下文可用后创建
    private FileDownloadTask fileLogger;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void error(String msg) {
        error(TAG, msg);
    }

    public void error(String tag, String msg) {
        error(tag, msg, false);
    }

    /**
     * 打印错误日志
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param debugOnly 为 true 时仅在 Debug 模式打印到 logcat
     */
    public void error(String tag, String msg, boolean debugOnly) {
        print(Log.ERROR, tag, msg, debugOnly);
    }

    public void info(String tag, String msg) {
        info(tag, msg, false);
    }

    /**
     * 打印信息日志
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param debugOnly 为 true 时仅在 Debug 模式打印到 logcat
     */
    public void info(String tag, String msg, boolean debugOnly) {
        print(Log.INFO, tag, msg, debugOnly);
    }

    public void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, false);
    }

    public void log(String msg) {
        log(TAG, msg);
    }

    public void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, false);
    }

    private void print(int level, String tag, String msg, boolean debugOnly) {
        AsyncLogger logger = getFileLogger();
        if (logger != null) {
            logger.log(level, tag, msg, null, debugOnly);
        } else if (!debugOnly || AppContext.isDebug()) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    /**
     * 应用上下文可用时创建文件日志，日志写在 {@link LogFileUtils#getLogPath()} 下
     */
    private synchronized AsyncLogger getFileLogger() {
        if (fileLogger == null && AppContext.getContext() != null) {
            fileLogger = new FileDownloadTask();
            fileLogger.init(LOG_NAME, new LogConfig(LogFileUtils.getLogPath(), Log.DEBUG, 0, 0, true), null);
        }
        return fileLogger;
    }
}
