package top.dorririx.base.dataset.wrapper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.StreamUtils;

class WrapperTest {

    @Test
    void requestBodyCanBeReadTwiceAndReplaced() throws Exception {
        MockHttpServletRequest original = new MockHttpServletRequest();
        original.setContent("hello".getBytes(UTF_8));
        WrapperRequest request = new WrapperRequest(original);

        assertEquals("hello", StreamUtils.copyToString(request.getInputStream(), UTF_8));
        assertEquals("hello", request.getReader().readLine());

        request.setContentData("changed".getBytes(UTF_8));
        assertEquals("changed", StreamUtils.copyToString(request.getInputStream(), UTF_8));
        assertEquals(7, request.getContentLength());
        assertArrayEquals("hello".getBytes(UTF_8), request.getOriginalContentData());
    }

    @Test
    void requestParametersAndHeadersOverride() {
        MockHttpServletRequest original = new MockHttpServletRequest();
        original.addParameter("a", "1");
        original.addHeader("X-Id", "old");
        original.addHeader("Accept", "text/plain");
        WrapperRequest request = new WrapperRequest(original);

        request.setParameter("a", "2");
        assertEquals("2", request.getParameter("a"));
        request.setParameter(Collections.singletonMap("b", new String[]{"3"}));
        assertEquals(null, request.getParameter("a"));
        assertEquals("3", request.getParameterMap().get("b")[0]);

        request.addHeader("X-Id", "new");
        request.addHeader("X-Extra", "e");
        assertEquals("new", request.getHeader("X-Id"));
        assertEquals(Collections.singletonList("new"), Collections.list(request.getHeaders("X-Id")));
        List<String> names = Collections.list(request.getHeaderNames());
        assertEquals(Arrays.asList("X-Id", "Accept", "X-Extra"), names);
    }

    @Test
    void responseCapturesWriterAndStream() throws Exception {
        MockHttpServletResponse original = new MockHttpServletResponse();
        WrapperResponse response = new WrapperResponse(original);

        response.getOutputStream().write("bytes,".getBytes(UTF_8));
        response.getWriter().print("文字");

        assertEquals("bytes,文字", response.getResponseDataString());
        assertEquals(0, original.getContentAsByteArray().length);
    }
}
