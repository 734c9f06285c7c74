package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 格式化为日期，例如 2021-03-08
     *
     * @param time 毫秒时间戳
     * @return 日期文本
     */
    public static String formatTime(long time) {
        return formatTime(time, false);
    }

    /**
     * 格式化为日期，可带时分，例如 2021-03-08 14:05
     *
     * @param time     毫秒时间戳
     * @param withTime 是否带时分
     * @return 日期文本
     */
    public static String formatTime(long time, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
