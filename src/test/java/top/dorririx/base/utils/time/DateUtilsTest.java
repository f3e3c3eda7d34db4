package top.dorririx.base.utils.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void timestampOfTextInDefaultZone() {
        long expected = LocalDateTime.of(2024, 2, 29, 13, 45, 6).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(expected, DateUtils.getTimestampByStr("2024-02-29 13:45:06"));
        assertEquals(expected, DateUtils.getTimestampByStr("20240229134506", "yyyyMMddHHmmss"));
        assertEquals(0L, DateUtils.getTimestampByStr(""));
    }

    @Test
    void currentTimestampIsTheRealInstantInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            long before = System.currentTimeMillis();
            long now = DateUtils.getCurrentTimestampLong();
            assertTrue(now >= before && now <= System.currentTimeMillis(), now + " vs " + before);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void sqlDateConversionKeepsMilliseconds() {
        Date date = new Date(1709214306789L);
        assertEquals(date.getTime(), DateUtils.date2sqlDate(date).getTime());
        assertEquals(date, DateUtils.sqlDate2date(DateUtils.date2sqlDate(date)));
    }
}
