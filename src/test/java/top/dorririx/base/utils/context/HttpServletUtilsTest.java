package top.dorririx.base.utils.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class HttpServletUtilsTest {

    @AfterEach
    void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void urlParamsBothWays() {
        assertEquals(Collections.singletonMap("a", "1"), HttpServletUtils.getUrlParams("a=1&b&c=x=y"));
        assertEquals(Collections.emptyMap(), HttpServletUtils.getUrlParams(""));
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "2");
        assertEquals("a=1&b=2", HttpServletUtils.makeUrlParamsByMap(map));
        assertEquals("", HttpServletUtils.makeUrlParamsByMap(null));
    }

    @Test
    void requestBodyUsesDeclaredCharset() {
        MockHttpServletRequest gbk = new MockHttpServletRequest();
        gbk.setCharacterEncoding("GBK");
        gbk.setContent("中文".getBytes(Charset.forName("GBK")));
        assertEquals("中文", HttpServletUtils.getRequestBodyString(gbk));

        MockHttpServletRequest plain = new MockHttpServletRequest();
        plain.setContent("中文".getBytes(Charset.forName("UTF-8")));
        assertEquals("中文", HttpServletUtils.getRequestBodyString(plain));
    }

    @Test
    void videoDownloadSetsTypeRangeAndBody() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), response));
        byte[] content = new byte[10];

        HttpServletUtils.makeDownloadResponse(content, "v.mp4");

        assertEquals("video/mp4", response.getContentType());
        assertEquals("bytes 0-9/10", response.getHeader("Content-Range"));
        assertEquals("attachment; filename=\"v.mp4\"", response.getHeader("Content-Disposition"));
        assertArrayEquals(content, response.getContentAsByteArray());
    }
}
