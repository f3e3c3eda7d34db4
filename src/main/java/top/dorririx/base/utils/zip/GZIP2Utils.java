/*
 * Compresses strings to GZIP bytes and back, and can also carry the compressed bytes as Base64
 * text. Each conversion returns null when given null or empty input, or when any exception is
 * caught; the exception is logged instead of thrown, so callers test for null rather than
 * catching. The single-argument overloads use UTF-8 and delegate to the Charset versions.
 * uncompressToString builds on uncompress, and the Base64 methods chain compress with encoding,
 * and decoding with uncompressToString.
 */
package top.dorririx.base.utils.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GZIP2Utils {

    // 使用 SLF4J 日志
    private static final Logger log = LoggerFactory.getLogger(GZIPUtils.class);

    /**
     * GZIP 压缩字符串
     * @param str 待压缩的字符串
     * @param encoding 字符编码
     * @return 压缩后的字节数组；压缩失败返回null
     */
    public static byte[] compress(String str, String encoding) {
        // An empty string is treated like null, so compressing "" yields null rather than a valid
        // GZIP stream of zero bytes.
        if (str == null || str.isEmpty()) {
            return null;
        }

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // finish() writes the remaining deflate output and the GZIP trailer before the
            // snapshot is taken. Without it, toByteArray would return a truncated stream that
            // GZIPInputStream cannot read to its end.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                // An unknown encoding name throws UnsupportedEncodingException, which is an
                // IOException, and ends in the first catch with a null result.
                byte[] data = str.getBytes(encoding);
                gzip.write(data);
                gzip.finish(); // 非常重要，确保压缩完成
                return out.toByteArray();
            }
        } catch (IOException e) {
            log.error("[GZIP压缩] 使用字符集 {} 压缩字符串时发生IO异常", encoding, e);
            return null;
        } catch (Exception e) {
            // Runtime failures, such as a null encoding name, are also logged and turned into null
            // here.
            log.error("[GZIP压缩] 使用字符集 {} 压缩字符串时发生未知异常", encoding, e);
            return null;
        }
    }

    /**
     * 压缩字符串（使用 Charset 对象）
     */
    public static byte[] compress(String str, Charset charset) {
        if (str == null || str.isEmpty()) {
            return null;
        }

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                // Unlike the String-name overload, this cannot fail on an unknown name; characters
                // the charset cannot map are replaced, not reported.
                byte[] data = str.getBytes(charset);
                gzip.write(data);
                gzip.finish();
                return out.toByteArray();
            }
        } catch (IOException e) {
            log.error("[GZIP压缩] 使用字符集 {} 压缩字符串时发生IO异常", charset, e);
            return null;
        } catch (Exception e) {
            log.error("[GZIP压缩] 使用字符集 {} 压缩字符串时发生未知异常", charset, e);
            return null;
        }
    }

    /**
     * 压缩字符串（使用默认 UTF-8）
     */
    public static byte[] compress(String str) {
        return compress(str, StandardCharsets.UTF_8);
    }

    /**
     * GZIP 解压缩
     * @param bytes 待解压的字节数组
     * @return 解压后的字节数组；解压失败返回null
     */
    public static byte[] uncompress(byte[] bytes) {
        // An empty array is not a GZIP stream, so it returns null without reaching the decoder.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        try (ByteArrayInputStream in = new ByteArrayInputStream(bytes);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {

            // The constructor reads and checks the GZIP header. Input that is not GZIP fails here
            // with an IOException and yields null.
            try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
                byte[] buffer = new byte[1024];
                int n;
                // read returns -1 only at the end of the compressed data, so the loop collects the
                // whole output in 1024-byte chunks.
                while ((n = ungzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            log.error("[GZIP解压] 解压缩字节数组时发生IO异常", e);
            return null;
        } catch (Exception e) {
            log.error("[GZIP解压] 解压缩字节数组时发生未知异常", e);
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
            byte[] uncompressedBytes = uncompress(bytes);
            // A null here means uncompress already logged a failure, so null is passed on without
            // trying to decode.
            if (uncompressedBytes == null) {
                return null;
            }
            // Invalid byte sequences for the encoding become replacement characters rather than
            // errors; only an unknown encoding name reaches the catch.
            return new String(uncompressedBytes, encoding);
        } catch (Exception e) {
            log.error("[GZIP解压] 使用字符集 {} 解码为字符串时发生异常", encoding, e);
            return null;
        }
    }

    /**
     * 解压缩并转换为字符串（使用 Charset）
     */
    public static String uncompressToString(byte[] bytes, Charset charset) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        try {
            byte[] uncompressedBytes = uncompress(bytes);
            if (uncompressedBytes == null) {
                return null;
            }
            return new String(uncompressedBytes, charset);
        } catch (Exception e) {
            log.error("[GZIP解压] 使用字符集 {} 解码为字符串时发生异常", charset, e);
            return null;
        }
    }

    /**
     * 解压缩并转换为字符串（使用默认 UTF-8）
     */
    public static String uncompressToString(byte[] bytes) {
        return uncompressToString(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 压缩字符串并返回 Base64 编码
     */
    public static String compressToBase64(String str) {
        byte[] compressed = compress(str);
        // Null or empty input, or a failed compression, gives null instead of encoding nothing.
        if (compressed == null) {
            return null;
        }
        // Uses the basic Base64 alphabet with padding and no line breaks, which is what
        // uncompressFromBase64 expects.
        return Base64.getEncoder().encodeToString(compressed);
    }

    /**
     * 从 Base64 编码的压缩数据解压缩
     */
    public static String uncompressFromBase64(String base64Str) {
        if (base64Str == null || base64Str.isEmpty()) {
            return null;
        }

        try {
            // The basic decoder rejects any character outside the alphabet, including line breaks,
            // with IllegalArgumentException.
            byte[] compressed = Base64.getDecoder().decode(base64Str);
            // Decompression and decoding failures come back as null from uncompressToString rather
            // than as exceptions.
            return uncompressToString(compressed);
        } catch (IllegalArgumentException e) {
            log.error("[Base64解码] 输入不是合法的 Base64 字符串", e);
            return null;
        } catch (Exception e) {
            log.error("[Base64解码+GZIP解压] 还原字符串时发生异常", e);
            return null;
        }
    }

    /**
     * 测试方法
     */
    public static void main(String[] args) {
        // The text mixes ASCII and Chinese, so its UTF-8 byte count is larger than length(), which
        // counts UTF-16 chars.
        String original = "123456789012345678901234567890123456789012345678901234567890AAAThis is a test string for GZIP compression utility. 中文测试：阿里巴巴云原生技术团队。Repeat to make it longer...";

        log.info("========== GZIPUtils 功能测试 ==========");

        // 测试压缩解压缩
        byte[] compressed = compress(original);
        log.info("原始字符串长度: {} 字符", original.length());
        log.info("压缩后字节长度: {} 字节", compressed != null ? compressed.length : 0);

        byte[] uncompressed = uncompress(compressed);
        log.info("解压后字节长度: {} 字节", uncompressed != null ? uncompressed.length : 0);

        String restored = uncompressToString(compressed);
        log.info("还原字符串长度: {} 字符", restored != null ? restored.length() : 0);
        // This is true only if both the UTF-8 encoding and the GZIP round trip reproduced every
        // character.
        log.info("还原是否一致: {}", original.equals(restored));

        // 测试 Base64 编码
        String base64Encoded = compressToBase64(original);
        log.info("Base64编码后长度: {} 字符", base64Encoded != null ? base64Encoded.length() : 0);

        String restoredFromBase64 = uncompressFromBase64(base64Encoded);
        log.info("从Base64还原是否一致: {}", original.equals(restoredFromBase64));

        // 测试空值处理
        log.info("压缩 null 字符串结果: {}", compress((String) null));
        log.info("压缩空字符串结果: {}", compress(""));
        log.info("解压 null 字节数组结果: {}", uncompressToString((byte[]) null));
        log.info("解压空字节数组结果: {}", uncompressToString(new byte[0]));

        log.info("========== 测试结束 ==========");
    }
}
