/*
 * Produces current-time strings and epoch-millisecond values and converts between java.util.Date
 * and java.sql.Date. The string and parse helpers read the wall clock through the JVM default time
 * zone, so their results move with TimeZone.setDefault. getCurrentTimestampLong and
 * getCurrentTimestamp take System.currentTimeMillis directly.
 */
package top.dorririx.base.utils.time;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class DateUtils {



    public static String getCurrentDateString() {
        return getCurrentDateTimeString("yyyyMMdd");
    }

    public static String getCurrentDateTimeString() {
        return getCurrentDateTimeString("yyyyMMddHHmmss");
    }

    /**
     * Formats the default-zone wall clock with the given pattern, building a new formatter on each
     * call; an invalid pattern throws IllegalArgumentException. With yyyyMMddHHmmss the result is
     * 14 digits.
     */
    public static String getCurrentDateTimeString(String pattern) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
        LocalDateTime now = LocalDateTime.now();
        return dateTimeFormatter.format(now);
    }

    /**
     * 当前时间戳: 毫秒
     */
    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(getCurrentTimestampLong());
    }

    public static long getCurrentTimestampLong() {
        // The current instant itself, so the result does not depend on the JVM default zone.
        return getDefaultTimestampLong();
    }

    public static long getDefaultTimestampLong() {
        return System.currentTimeMillis();
    }

    /**
     * Convert from java.util.Date to java.sql.Date.
     */
    public static java.sql.Date date2sqlDate(java.util.Date date) {
        // Only the millisecond value is carried over, so a null argument throws
        // NullPointerException; sqlDate2date below works the same way.
        return new java.sql.Date(date.getTime());
    }

    /**
     * Convert from java.sql.Date to java.util.Date.
     */
    public static java.util.Date sqlDate2date(java.sql.Date date) {
        return new java.util.Date(date.getTime());
    }

    /**
     * Goes from the default-zone wall clock back to an instant, so it yields epoch milliseconds
     * like getCurrentTimestampLong.
     */
    public static long getCurrentTimestamp2() {
        LocalDateTime localDateTime = LocalDateTime.now();
        Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
        return instant.toEpochMilli();
    }

    public static long getTimestampByStr(String dateTimeStr) {
        return getTimestampByStr(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Blank input yields 0, and a blank format falls back to yyyy-MM-dd HH:mm:ss. The pattern must
     * supply both date and time fields for LocalDateTime.parse, and text that does not match
     * throws DateTimeParseException.
     */
    public static long getTimestampByStr(String dateTimeStr, String format) {
        if (StringUtils.isEmpty(dateTimeStr)) {
            return 0L;
        }
        if (StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        LocalDateTime localDateTime = LocalDateTime.parse(dateTimeStr, formatter);
        // The parsed wall time is read in the default zone: 1970-01-01 08:00:00 gives 0 when that
        // zone is UTC+8.
        Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
        return instant.toEpochMilli();
    }

    public static void main(String[] args) {
        // 这里修改时区
        System.out.println("当前本地时区：" + ZoneId.systemDefault());
        TimeZone timeZone = TimeZone.getDefault();
        System.out.println("System Default TimeZone: " + timeZone.getID());
        System.out.println("System Default TimeZone: " + System.currentTimeMillis());
        // This changes the default zone for the whole JVM, which shifts the results of the
        // zone-based helpers above.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        System.out.println("当前本地时区：" + ZoneId.systemDefault());
        System.out.println("System Default TimeZone1: " + timeZone.getID());
        System.out.println("System Default TimeZone1: " + System.currentTimeMillis());


    }


}
