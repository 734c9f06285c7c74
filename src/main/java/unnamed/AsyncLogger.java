package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @desc 异步日志记录器
 */
public abstract class AsyncLogger {
    // 执行器，用于异步执行任务
    private final Executor executor = Executors.newSingleThreadExecutor();
    // 日志等级字段，默认为 Log.DEBUG
    private int level = Log.DEBUG;
    // 日志过滤器字段
    private LogFilter filter;
    // 是否异步执行标志位
    private boolean async;
    // 日志文件路径字段
    String filePath;
    // 最大文件大小字段
    int maxFileSize;
    // 最大缓存大小字段
    int maxCacheSize;

    /**
     * 日志过滤器接口
     */
    public interface LogFilter {
        /**
         * 过滤是否允许记录日志
         *
         * @return boolean
         */
        boolean isAllowed();
    }

    /**
     * 打印日志
     * @param level 日志等级
     * @param tag 标签
     * @param msg 日志信息
     * @param tr 异常
     * @param debugOnly 为 true 时仅在 Debug 模式打印到 logcat
     */
    void log(int level, String tag, String msg, Throwable tr, boolean debugOnly) {
        // Until open sets filePath, or when msg is empty, the entry is dropped entirely, including
        // the logcat output.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(msg)) {
            return;
        }
        // 记录时间戳和线程ID
        final long timestamp = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        // 执行异步任务
        execute(() -> {
            String time = LogFormatter.formatTime(timestamp);
            // 如果在Debug模式下或者未限制仅在Debug模式打印，则打印到logcat中
            if (AppContext.isDebug() || !debugOnly) {
                Log.println(level, tag, threadId + "/" + msg
                        + System.lineSeparator() + Log.getStackTraceString(tr));
            }
            // 日志等级不足或者被过滤器过滤时，不输出到文件
            if (this.level > level || (filter != null && !filter.isAllowed())) {
                return;
            }
            // 输出到文件中
            write(LogFormatter.format(tag, time, msg, tr));
        });
    }

    /**
     * 执行异步任务
     *
     * @param runnable 运行
     */
    private void execute(Runnable runnable) {
        // The single-thread executor runs queued tasks in submission order, so file writes keep
        // the call order.
        if (async) {
            executor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 子类需要实现，用于输出日志到文件
     *
     * @param content 日志字符串
     */
    abstract void write(String content);

    /**
     * 打印警告级别
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr 异常
     */
    void warn(String tag, String msg, Throwable tr, boolean debugOnly) {
        log(Log.WARN, tag, msg, tr, debugOnly);
    }

    void warn(String tag, String msg, boolean debugOnly) {
        warn(tag, msg, null, debugOnly);
    }
    /**
     * 以异步执行方式打开文件
     * @param tag 日志标签
     * @param config 配置项
     * @param filter 过滤器
     */
    void init(String tag, LogConfig config, LogFilter filter) {
        // init always runs work on the executor.
        open(tag, config, filter, true);
    }

    /**
     * 按配置中的预加载标志进行准备，由子类实现
     * @param preload 配置中的预加载标志
     */
    abstract void prepare(boolean preload);


    /**
     * 打开文件
     * @param tag 标签
     * @param config 配置文件
     * @param filter 日志过滤器
     * @param async 是否异步执行
     */
    void open(String tag, LogConfig config, LogFilter filter, boolean async) {
        // The fourth argument decides whether later work runs on the executor.
        this.async = async;
        this.filePath = LogFileUtils.getFilePath(config.getDirectory(), tag);
        this.level = config.getLevel();
        this.filter = filter;
        this.maxFileSize = config.getMaxFileSize();
        this.maxCacheSize = config.getMaxCacheSize();
        // Non-positive sizes fall back to 8 MiB (8388608) for files and 4 MiB (4194304) for the
        // cache.
        if (maxFileSize <= 0) {
            maxFileSize = 8388608;
        }
        if (maxCacheSize <= 0) {
            maxCacheSize = 4194304;
        }
        // 预加载
        execute(() -> prepare(config.isPreload()));
    }

    /**
     * 打印信息级别的日志
     *
     * @param tag 标签
     * @param msg 日志信息
     * @param tr 异常
     */
    void info(String tag, String msg, Throwable tr, boolean debugOnly) {
        log(Log.INFO, tag, msg, tr, debugOnly);
    }

    void info(String tag, String msg, boolean debugOnly) {
        info(tag, msg, null, debugOnly);
    }
}
