/*
 * Converts between input streams, byte arrays, UTF-8 strings and Base64 text. Every stream-reading
 * conversion goes through inputStreamToByteArray, which reads to end of stream and closes the
 * stream. Each conversion to a stream returns a new ByteArrayInputStream and, for null or empty
 * input, an empty one rather than null. A failed read is logged and yields the same empty array as
 * null input.
 */
package top.dorririx.base.utils.basic;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class IOStreamUtils {
    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(IOStreamUtils.class);
    /**
     * 缓冲区
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * 输入流转字节数组
     *
     * @param inputStream
     * @return
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) {
        if (Objects.isNull(inputStream))
            return InitObjectUtils.initBytes();
        // try-with-resources语句
        try (BufferedInputStream bis = new BufferedInputStream(inputStream);
             ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int num;
            // Reads in 1024-byte chunks until read returns -1. Only num bytes are written because
            // the last chunk is usually shorter than the buffer.
            while ((num = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, num);
            }
            bos.flush();
            return bos.toByteArray();
        } catch (IOException ex) {
            log.error(ex.getMessage());
        }
        // Reached only after an IOException, which is why the partial data in bos is discarded.
        return InitObjectUtils.initBytes();
    }

    /**
     * 先将输入流读成 byte数组 -> 再将 byte数组 转换为字符串
     *
     * @param inputStream 输入流
     * @return 字符串
     */
    public static String inputStreamToString(InputStream inputStream) {
        // An empty or failed read decodes to an empty string.
        return new String(inputStreamToByteArray(inputStream), StandardCharsets.UTF_8);
    }

    /**
     * 先将输入流读成 byte数组 -> 再将 byte数组 转换为base64 字符串
     *
     * @param inputStream 输入流
     * @return base64编码
     */
    public static String inputStreamToBase64(InputStream inputStream) {
        return Base64.getEncoder().encodeToString(inputStreamToByteArray(inputStream));
    }

    /**
     * 把字节数组转成输入流
     *
     * @param bytes 字节数组
     * @return byte数组 转换得到的输入流
     */
    public static InputStream byteArrayToInputStream(byte[] bytes) {
        // Null or empty input yields a new stream with no bytes rather than null.
        if (Objects.isNull(bytes) || bytes.length == 0)
            return new ByteArrayInputStream(InitObjectUtils.initString().getBytes());
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 把字符串转成输入流
     *
     * @param str
     * @return
     */
    public static InputStream stringToInputStream(String str) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(str))
            return new ByteArrayInputStream(InitObjectUtils.initString().getBytes());
        // Encodes with the platform default charset, whereas inputStreamToString decodes as UTF-8.
        return byteArrayToInputStream(str.getBytes());
    }

    /**
     * 把base64字符串转成输入流
     *
     * @param base64
     * @return
     */
    public static InputStream base64ToInputStream(String base64) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(base64))
            return new ByteArrayInputStream(InitObjectUtils.initString().getBytes());
        // Base64.getDecoder().decode throws IllegalArgumentException on text that is not valid
        // Base64, and it is not caught here.
        return byteArrayToInputStream(Base64.getDecoder().decode(base64));
    }
}
