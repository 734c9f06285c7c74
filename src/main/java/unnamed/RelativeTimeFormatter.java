/*
 * Turns a yyyyMMddHHmmss timestamp into a localized "time ago" string. It takes the seconds
 * elapsed until now, picks the largest unit that fits, and looks up a plural resource for the
 * truncated count.
 */
package unnamed;

import com.huawei.poem.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeTimeFormatter {

    /**
     * @param dateT time in yyyyMMddHHmmss format
     * @return 距离现在距离，精确到分，小时，天
     */
    public static String formatTimeAgo(String dateT) {
        // Null input gives null, while text that fails to parse gives an empty string.
        if (dateT == null) {
            return null;
        }
        String curString;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = formatter.parse(dateT);
        } catch (ParseException e) {
            Logger.getInstance().info("DateUtil", e.getMessage());
        }
        if (date == null) {
            return "";
        }
        Date curDate = new Date();

        // Elapsed whole seconds; a time in the future yields a negative value and falls through to
        // just_now.
        long diff = (curDate.getTime() - date.getTime()) / 1000;
        // Thresholds are strict, and a year counts as 365 days and a month as 30. For example,
        // 90000 s exceeds 86400 and gives days_before with count 1, while exactly 60 s is not over
        // 60 and gives seconds_before with 60.
        if (diff > 365 * 24 * 3600) {
            curString = ResourceUtils.getQuantityString(R.plurals.years_before, (int) (diff / (365 * 24 * 3600)));
        } else if (diff > 30 * 24 * 3600) {
            curString = ResourceUtils.getQuantityString(R.plurals.month_before, (int) (diff / (30 * 24 * 3600)));
        } else if (diff > 7 * 24 * 3600) {
            curString = ResourceUtils.getQuantityString(R.plurals.weeks_before, (int) (diff / (7 * 24 * 3600)));
        } else if (diff > 24 * 3600) {
            curString = ResourceUtils.getQuantityString(R.plurals.days_before, (int) (diff / (24 * 3600)));
        } else if (diff > 3600) {
            curString = ResourceUtils.getQuantityString(R.plurals.hours_before, (int) (diff / 3600));
        } else if (diff > 60) {
            curString = ResourceUtils.getQuantityString(R.plurals.minutes_before, (int) (diff / 60));
        } else if (diff > 1) {
            curString = ResourceUtils.getQuantityString(R.plurals.seconds_before, (int) (diff));
        } else {
            curString = ResourceUtils.getString(R.string.just_now);
        }
        return curString;
    }
}
