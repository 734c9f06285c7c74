package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文本格式化
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp 毫秒时间戳
     * @return 例如 2020-01-01 12:00:00.000
     */
    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date(timestamp));
    }

    /**
     * 生成写入文件的一行日志
     *
     * @param tag 标签
     * @param time 格式化后的时间
     * @param msg 日志信息
     * @param tr 异常，可为 null
     * @return 以换行结尾的日志文本
     */
    public static String format(String tag, String time, String msg, Throwable tr) {
        StringBuilder builder = new StringBuilder(time).append(' ').append(tag).append(": ").append(msg);
        if (tr != null) {
            builder.append(System.lineSeparator()).append(Log.getStackTraceString(tr));
        }
        return builder.append(System.lineSeparator()).toString();
    }

    /**
     * 由日志名称得到日志文件名
     *
     * @param name 日志名称
     * @return 文件名
     */
    public static String toFileName(String name) {
        return name + ".log";
    }
}
