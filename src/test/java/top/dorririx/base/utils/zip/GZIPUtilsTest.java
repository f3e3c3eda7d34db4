package top.dorririx.base.utils.zip;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class GZIPUtilsTest {

    private static final String TEXT = "压缩测试 GZIP round trip, 中文也要原样还原。";

    @Test
    void gzipUtilsRoundTrip() {
        byte[] packed = GZIPUtils.compress(TEXT);
        assertArrayEquals(TEXT.getBytes(UTF_8), GZIPUtils.uncompress(packed));
        assertEquals(TEXT, GZIPUtils.uncompressToString(packed));
        assertEquals(TEXT, GZIPUtils.uncompressToString(GZIPUtils.compress(TEXT, "GBK"), "GBK"));
    }

    @Test
    void gzip2UtilsRoundTrip() {
        byte[] packed = GZIP2Utils.compress(TEXT);
        assertArrayEquals(TEXT.getBytes(UTF_8), GZIP2Utils.uncompress(packed));
        assertEquals(TEXT, GZIP2Utils.uncompressToString(packed));
        assertEquals(TEXT, GZIP2Utils.uncompressToString(GZIP2Utils.compress(TEXT, "GBK"), "GBK"));
        assertEquals(TEXT, GZIP2Utils.uncompressFromBase64(GZIP2Utils.compressToBase64(TEXT)));
    }

    @Test
    void emptyOrForeignInputGivesNull() {
        byte[] notGzip = "plain text".getBytes(UTF_8);
        assertNull(GZIPUtils.compress(""));
        assertNull(GZIPUtils.compress(null));
        assertNull(GZIPUtils.uncompress(new byte[0]));
        assertNull(GZIPUtils.uncompress(notGzip));
        assertNull(GZIPUtils.uncompressToString(notGzip));
        assertNull(GZIP2Utils.compress(""));
        assertNull(GZIP2Utils.compressToBase64(null));
        assertNull(GZIP2Utils.uncompress(null));
        assertNull(GZIP2Utils.uncompress(notGzip));
        assertNull(GZIP2Utils.uncompressToString(notGzip));
        assertNull(GZIP2Utils.uncompressFromBase64("not base64!"));
    }
}
