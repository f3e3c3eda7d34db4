/*
 * Compresses a string into GZIP bytes and restores bytes back to a string, by default as UTF-8.
 * compress encodes the string by a charset name and writes it through a GZIPOutputStream;
 * uncompress reads a GZIPInputStream to its end. uncompressToString decodes what uncompress
 * returns. Null or empty input gives null, and only IOException is caught in compress and
 * uncompress, so runtime exceptions there reach the caller.
 */
package top.dorririx.base.utils.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GZIPUtils {

    // 使用 SLF4J 日志
    private static final Logger log = LoggerFactory.getLogger(GZIPUtils.class);

    /**
     * GZIP 压缩字符串
     * @param str 待压缩的字符串
     * @param encoding 字符编码
     * @return 压缩后的字节数组；压缩失败返回null
     */
    public static byte[] compress(String str, String encoding) {
        // An empty string returns null, so an empty value cannot make a round trip.
        if (str == null || str.isEmpty()) {
            return null;
        }

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                // An unknown name throws UnsupportedEncodingException and yields null. A runtime
                // exception, such as one caused by a null name, propagates.
                byte[] data = str.getBytes(encoding);
                gzip.write(data);
                // The trailer must be written before toByteArray, or the snapshot would lack the
                // final data and checksum.
                gzip.finish(); // 非常重要，确保压缩完成
                return out.toByteArray();
            }
        } catch (IOException e) {
            log.error("GZIP压缩时发生错误", e);
            return null;
        }
    }

    /**
     * 使用默认 UTF-8 编码压缩字符串
     */
    public static byte[] compress(String str) {
        // The name "UTF-8" is passed and resolved again by getBytes.
        return compress(str, StandardCharsets.UTF_8.name());
    }

    /**
     * GZIP 解压缩
     * @param bytes 待解压的字节数组
     * @return 解压后的字节数组；解压失败返回null
     */
    public static byte[] uncompress(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        try (ByteArrayInputStream in = new ByteArrayInputStream(bytes);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {

            // Non-GZIP input fails while the header is read, and the catch turns that into null.
            try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = ungzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            log.error("GZIP解压缩时发生错误", e);
            return null;
        }
    }

    /**
     * GZIP 解压缩并转换为字符串
     * @param bytes 待解压的字节数组
     * @param encoding 字符编码
     * @return 解压后的字符串
     */
    public static String uncompressToString(byte[] bytes, String encoding) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        try {
            // When uncompress fails and returns null, the String constructor throws, and the catch
            // below turns that into null too.
            return new String(uncompress(bytes), encoding);
        } catch (Exception e) {
            log.error("解压缩字节数组为字符串时发生错误", e);
            return null;
        }
    }

    /**
     * 使用默认 UTF-8 编码解压缩并转换为字符串
     */
    public static String uncompressToString(byte[] bytes) {
        return uncompressToString(bytes, StandardCharsets.UTF_8.name());
    }

    /**
     * 测试方法
     */
    public static void main(String[] args) throws IOException {
        // 63 ASCII characters with long repeats, so the compressed form still includes a GZIP
        // header and trailer of fixed size.
        String s = "123456789012345678901234567890123456789012345678901234567890AAA";

        log.debug("字符串长度：" + s.length());
        log.debug("压缩后长度：" + GZIPUtils.compress(s).length);
        // String concatenation with a byte array logs the array's type and hash, not its contents.
        log.debug("压缩后：" + GZIPUtils.compress(s));
        log.debug("解压后长度：" + GZIPUtils.uncompress(GZIPUtils.compress(s)).length);
        log.debug("解压后：" + GZIPUtils.uncompress(GZIPUtils.compress(s)));
        log.debug("解压字符串后：" + GZIPUtils.uncompressToString(GZIPUtils.compress(s)));
        // Logs 63 when the round trip restores the whole string.
        log.debug("解压字符串后：" + GZIPUtils.uncompressToString(GZIPUtils.compress(s)).length());
    }
}
