/*
 * Static helpers for servlet web code. getRequest and getResponse fetch the objects bound to the
 * current thread through Spring's RequestContextHolder. The query helpers convert between
 * "k=v&k2=v2" strings and maps, and the body helpers read a request's raw bytes or decoded text.
 * makeDownloadResponse sets headers on the current response and passes the bytes to writeResponse,
 * which copies an InputStream to the servlet output stream in 4 KB chunks; the byte[] overload
 * wraps its array in such a stream. Failures are logged and swallowed, so callers get an empty or
 * default value instead of an exception.
 */
package top.dorririx.base.utils.context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import top.dorririx.base.utils.basic.IOStreamUtils;
import top.dorririx.base.utils.basic.InitObjectUtils;

/**
 * http请求工具类
 */
public class HttpServletUtils {

    // ================ log ================

    private static Logger log = LoggerFactory.getLogger(HttpServletUtils.class);

    // ====================================== HttpServlet ======================================

    public static HttpServletRequest getRequest() {
        // Only works on a thread with a bound request; elsewhere RequestContextHolder yields null
        // and this dereference throws a NullPointerException.
        ServletRequestAttributes attributes = getRequestAttributes();
        return attributes.getRequest();
    }

    public static HttpServletResponse getResponse() {
        ServletRequestAttributes attributes = getRequestAttributes();
        return attributes.getResponse();
    }

    private static ServletRequestAttributes getRequestAttributes() {
        return getRequestAttributes(false);
    }

    /**
     * 获取请求属性
     */
    private static ServletRequestAttributes getRequestAttributes(boolean inheritable) {
        // With inheritable true the same attributes are rebound as inheritable, so threads started
        // afterwards by this thread can see the request; the shown callers pass false.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (inheritable) {
            RequestContextHolder.setRequestAttributes(attributes, true);
        }
        return attributes;
    }

    // ====================================== UrlParams ======================================

    /**
     * 将url参数转换成map
     */
    public static Map<String, String> getUrlParams(String query) {
        Map<String, String> map = new HashMap<>(0);
        if (StringUtils.isEmpty(query)) {
            return map;
        }
        // Only pieces with exactly one '=' are kept: "a=1&b&c=x=y" gives {a=1}, and "k=" is
        // dropped because split discards the trailing empty part. Values are not URL-decoded, and
        // a repeated key keeps its last value.
        String[] params = query.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * 将map转换成url参数
     */
    public static String makeUrlParamsByMap(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Order follows the map's iteration order, keys and values are not URL-encoded, and a null
        // value is appended as the text "null".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Removes the separator added after the last entry: {a=1} builds "a=1&" and returns "a=1".
        if (s.endsWith("&")) {
            s = StringUtils.substringBeforeLast(s, "&");
        }
        return s;
    }

    // ====================================== RequestBody ======================================

    /**
     * 获取请求主体
     */
    public static String getRequestBodyString(HttpServletRequest req) {
        try {
            // Decodes with the request's declared charset, or UTF-8 when none is set; an unknown
            // charset name is logged and replaced by the default from InitObjectUtils.
            return new String(getRequestBodyBytes(req),
                StringUtils.isEmpty(req.getCharacterEncoding()) ? StandardCharsets.UTF_8.name() : req
                    .getCharacterEncoding());
        } catch (UnsupportedEncodingException e) {
            log.error("RequestBody读取错误[{}],{}", req.getRequestURI(), e.getMessage());
            return InitObjectUtils.initString();
        }
    }

    /**
     * 获取请求主体
     */
    public static byte[] getRequestBodyBytes(HttpServletRequest req) {
        // Reads the whole body into memory; try-with-resources closes the request stream
        // afterwards.
        try (ServletInputStream servletInputStream = req.getInputStream()) {
            return IOStreamUtils.inputStreamToByteArray(servletInputStream);
        } catch (IOException e) {
            log.error("RequestBody读取错误[{}],{}", req.getRequestURI(), e.getMessage());
            return InitObjectUtils.initBytes();
        }
    }

    // ====================================== ResponseBody ======================================

    /**
     * 生成下载响应
     */
    public static void makeDownloadResponse(byte[] content) {
        makeDownloadResponse(content, null, false);
    }

    /**
     * 生成下载响应
     */
    public static void makeDownloadResponse(byte[] content, String fileName) {
        makeDownloadResponse(content, fileName, true);
    }

    /**
     * 生成下载响应
     */
    public static void makeDownloadResponse(byte[] content, String fileName, boolean allowDownload) {
        // Null content becomes an empty body, and an empty name becomes "download", which has no
        // extension and so resolves to application/octet-stream below.
        if (content == null) {
            content = new byte[0];
        }
        if (StringUtils.isEmpty(fileName)) {
            fileName = "download";
        }

        HttpServletResponse resp = getResponse();
        // reset discards headers, status and buffered output set earlier, so the response carries
        // only the download headers set here.
        resp.reset();
        resp.setHeader("Content-Type", "application/octet-stream");
        resp.setHeader("Pragma", "No-cache");
        resp.setHeader("Cache-Control", "No-cache");
        resp.setDateHeader("Expires", 0);
        resp.setContentLength(content.length);

        Optional<MediaType> optional = MediaTypeFactory.getMediaType(fileName);
        MediaType mediaType = optional.orElse(MediaType.APPLICATION_OCTET_STREAM);
        // For video types the whole body is declared as one range, e.g. 1000 bytes gives "bytes
        // 0-999/1000", and the Content-Type is replaced by the video type; other types keep
        // application/octet-stream.
        if (mediaType.toString().startsWith("video/")) {
            resp.setHeader("Content-Range", "bytes 0-" + (content.length - 1) + "/" + content.length);
            resp.setHeader("Accept-Ranges", "bytes");
            resp.setContentType(mediaType.toString());
        }

        // The one-argument overload passes false and so omits Content-Disposition; the name is
        // URL-encoded as UTF-8, so a space becomes '+'.
        if (allowDownload) {
            try {
                resp.setHeader("Content-Disposition",
                    "attachment; filename=\"" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name())
                        + "\"");
            } catch (UnsupportedEncodingException e) {
                log.error("文件名编码错误:{}", e.getMessage(), e);
            }
        }
        writeResponse(resp, content);
    }

    /**
     * 写响应
     */
    public static void writeResponse(ServletResponse resp, String content) {
        // Once the writer is taken, the output stream of the same response can no longer be
        // fetched; the writer is closed when done.
        try (PrintWriter out = resp.getWriter();) {
            out.print(content);
            out.flush();
        } catch (IOException e) {
            log.error("写入响应字符串错误:{}", e.getMessage(), e);
        }
    }

    /**
     * 写响应
     */
    public static void writeResponse(ServletResponse resp, byte[] content) {
        if (content == null) {
            content = new byte[0];
        }
        writeResponse(resp, new ByteArrayInputStream(content));
    }

    /**
     * 写响应
     */
    public static void writeResponse(ServletResponse resp, InputStream contentIS) {
        if (contentIS == null) {
            contentIS = new ByteArrayInputStream(new byte[0]);
        }

        // Copies until read reports end of stream, then flushes; try-with-resources closes the
        // servlet output stream, which commits the response.
        try (ServletOutputStream respOS = resp.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int readCount = 0;
            while ((readCount = contentIS.read(buffer)) > 0) {
                respOS.write(buffer, 0, readCount);
            }
            respOS.flush();
            contentIS.close();
        } catch (IOException e) {
            log.error("写入响应字节流流错误:{}", e.getMessage(), e);
        }
    }

}
