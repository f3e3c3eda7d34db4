/*
 * Starts ExampleApplication on a random port and checks it end to end through TestRestTemplate,
 * which resolves relative URLs against that port. JSON bodies are read as plain maps, and the
 * tests assert on the code, msg, data and ex fields of the unified response. They cover wrapping
 * of GET and form POST calls, the opt-out and file cases, exception mapping with status codes and
 * an encrypted stack trace, and the error path for unknown URLs in JSON and HTML. The private
 * decrypt helper turns the ex field back into text so the trace content can be checked.
 */
package top.dorririx.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Runs the example app on a random port and calls it over real HTTP.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

    /**
     * In RANDOM_PORT mode Spring Boot supplies this template already aimed at the running server.
     */
    @Autowired
    private TestRestTemplate rest;

    @Test
    void echoIsWrapped() {
        // Jackson maps JSON numbers into Integer here, which is why codes are compared with int
        // literals such as 0.
        Map<?, ?> body = rest.getForObject("/example/echo?text=hi", Map.class);
        assertEquals(0, body.get("code"));
        assertEquals("hi", body.get("data"));
    }

    @Test
    void formPostKeepsFieldsThroughWrapperRequest() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // The request has no query string, so an echoed "hi" proves the field was read from the
        // form body.
        Map<?, ?> body = rest.postForObject("/example/echo", new HttpEntity<>("text=hi", headers), Map.class);
        assertEquals(0, body.get("code"));
        assertEquals("hi", body.get("data"));
    }

    @Test
    void responsesAreWrappedUnlessOptedOutOrFiles() {
        Map<?, ?> user = rest.getForObject("/example/user", Map.class);
        assertEquals(0, user.get("code"));
        // The userId is sent by no request, so it must come from the user context held on the
        // server.
        assertEquals("10011001", ((Map<?, ?>) user.get("data")).get("userId"));

        Map<?, ?> raw = rest.getForObject("/example/raw?text=x", Map.class);
        // Comparing the whole body shows that no envelope was added.
        assertEquals(Collections.singletonMap("text", "x"), raw);

        ResponseEntity<byte[]> file = rest.getForEntity("/example/download?name=a.txt", byte[].class);
        assertEquals(MediaType.APPLICATION_OCTET_STREAM, file.getHeaders().getContentType());
        assertEquals("attachment; filename=\"a.txt\"", file.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));
        assertArrayEquals("file a.txt".getBytes(UTF_8), file.getBody());
    }

    @Test
    void exceptionsBecomeUnifiedResponses() throws Exception {
        Map<?, ?> fail = rest.getForObject("/example/fail?code=40004&msg=nope", Map.class);
        assertEquals(40004, fail.get("code"));
        assertEquals("nope", fail.get("msg"));

        Map<?, ?> boom = rest.getForObject("/example/boom", Map.class);
        assertEquals(50000, boom.get("code"));
        assertEquals("boom", boom.get("msg"));
        // The key text has to match the one the application encrypts with, or decryption fails.
        String trace = decrypt((String) boom.get("ex"), "TRACE_ENC_KEY_PLACEHOLDER");
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"), trace);
        assertTrue(trace.contains("top.dorririx.example.ExampleApplication$ExampleController.boom"), trace);
        // \R splits on any line break. A frame line starts with a tab and "at", and every such
        // line must name a top.dorririx class, so frames from other packages are expected to be
        // left out.
        for (String line : trace.split("\\R")) {
            assertFalse(line.startsWith("\tat") && !line.contains("top.dorririx"), line);
        }

        // Leaving out the required text parameter is expected to give HTTP 400 with code 40000 in
        // the body.
        ResponseEntity<Map> missing = rest.getForEntity("/example/echo", Map.class);
        assertEquals(HttpStatus.BAD_REQUEST, missing.getStatusCode());
        assertEquals(40000, missing.getBody().get("code"));

        Map<?, ?> i18n = rest.getForObject("/example/i18n?name=cup", Map.class);
        assertEquals(50001, i18n.get("code"));
        assertEquals("No item named cup", i18n.get("msg"));
    }

    @Test
    void errorPathGivesUnifiedJsonOrPage() {
        // Map equality ignores entry order, so the LinkedHashMap only fixes how the expected value
        // reads.
        ResponseEntity<Map> json = rest.getForEntity("/nothing", Map.class);
        assertEquals(HttpStatus.NOT_FOUND, json.getStatusCode());
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("code", 404);
        expected.put("msg", "Not Found");
        expected.put("data", "/nothing");
        assertEquals(expected, json.getBody());

        HttpHeaders headers = new HttpHeaders();
        // With Accept set to text/html, the same 404 is expected as a page containing <h1>404</h1>
        // rather than JSON.
        headers.setAccept(Collections.singletonList(MediaType.TEXT_HTML));
        ResponseEntity<String> html = rest.exchange("/nothing", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.NOT_FOUND, html.getStatusCode());
        assertTrue(html.getBody().contains("<h1>404</h1>"), html.getBody());
    }

    private static String decrypt(String base64, String keyText) throws Exception {
        // A SHA-256 digest is always 32 bytes, so any key text yields an AES-256 key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF_8));
        // Plain "AES" leaves mode and padding to the provider's default, which for the standard
        // JDK provider is ECB with PKCS5 padding.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The Base64 text is decoded to cipher bytes, decrypted, and read as UTF-8.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), UTF_8);
    }
}
