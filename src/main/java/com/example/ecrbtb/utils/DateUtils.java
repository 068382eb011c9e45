/*
 * Helpers for date-time strings in the yyyy-MM-dd HH:mm:ss pattern. They give the current time,
 * the gap between two such strings, a day, hour, minute and second rendering of a duration, and a
 * way to normalise variant formats.
 */
package com.example.ecrbtb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateAndTime() {
        // A new SimpleDateFormat is created per call, because that class is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 两个时间相差的毫秒数（to - from），无法解析时为0
     */
    public static long getDateTimeDistance(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            // The result is negative when to is earlier than from. A null argument makes parse
            // throw NullPointerException, which is caught and gives 0, the same as a parse error.
            return format.parse(to).getTime() - format.parse(from).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒数转为“X天XX小时XX分XX秒”
     */
    public static String getTimeExpend(long millis) {
        // Negative durations clamp to 0. Example: 90061000 ms is 90061 s, which is 1 day, 1 hour,
        // 1 minute and 1 second, printed as 1天01小时01分01秒.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%d天%02d小时%02d分%02d秒",
                seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 统一为 yyyy-MM-dd HH:mm:ss：把 "2017/01/02T03:04:05" 之类的写法规整
     */
    public static String dateToString4(String date) {
        if (date == null) {
            return null;
        }
        String value = date.replace('/', '-').replace('T', ' ');
        int dot = value.indexOf('.');
        // Everything from the first dot onward is cut, so 2017-01-02 03:04:05.123 becomes
        // 2017-01-02 03:04:05. A dot at index 0 is left in place.
        return dot > 0 ? value.substring(0, dot) : value;
    }
}
