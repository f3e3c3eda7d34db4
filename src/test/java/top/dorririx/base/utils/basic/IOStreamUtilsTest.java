package top.dorririx.base.utils.basic;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class IOStreamUtilsTest {

    @Test
    void streamsConvertBothWays() {
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        assertArrayEquals(bytes, IOStreamUtils.inputStreamToByteArray(new ByteArrayInputStream(bytes)));
        assertArrayEquals(bytes, IOStreamUtils.inputStreamToByteArray(IOStreamUtils.byteArrayToInputStream(bytes)));

        String base64 = IOStreamUtils.inputStreamToBase64(new ByteArrayInputStream(bytes));
        assertEquals(Base64.getEncoder().encodeToString(bytes), base64);
        assertArrayEquals(bytes, IOStreamUtils.inputStreamToByteArray(IOStreamUtils.base64ToInputStream(base64)));

        String text = "流 stream";
        assertEquals(text, IOStreamUtils.inputStreamToString(new ByteArrayInputStream(text.getBytes(UTF_8))));
        assertEquals("ascii", IOStreamUtils.inputStreamToString(IOStreamUtils.stringToInputStream("ascii")));
    }

    @Test
    void nullGivesEmptyResult() {
        assertEquals(0, IOStreamUtils.inputStreamToByteArray(null).length);
        assertEquals("", IOStreamUtils.inputStreamToString(null));
        assertEquals("", IOStreamUtils.inputStreamToBase64(null));
        assertEquals(0, IOStreamUtils.inputStreamToByteArray(IOStreamUtils.byteArrayToInputStream(null)).length);
        assertEquals(0, IOStreamUtils.inputStreamToByteArray(IOStreamUtils.stringToInputStream(null)).length);
        assertEquals(0, IOStreamUtils.inputStreamToByteArray(IOStreamUtils.base64ToInputStream(null)).length);
    }
}
