package top.dorririx.base.utils.jackson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 线程安全的日期格式化：每个线程持有自己的 SimpleDateFormat，格式 yyyy-MM-dd HH:mm:ss
 */
public class ThreadSafeDateFormatter {

    private static final ThreadLocal<DateFormat> FORMATTER =
        ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    public static Date parse(String text) throws ParseException {
        return FORMATTER.get().parse(text);
    }

    public static String format(Date date) {
        return FORMATTER.get().format(date);
    }
}
