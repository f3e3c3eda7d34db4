/*
 * Starts a Spring Boot application that scans the whole top.dorririx package tree, so the shared
 * base components load next to a small demo controller. A filter bean wraps each incoming request
 * in WrapperRequest before it reaches the handlers. Each handler then exercises one behavior for
 * ExampleApplicationTest to check over HTTP: reading the current user, echoing a parameter, opting
 * out of response wrapping, throwing coded, message-key and plain exceptions, and writing a file
 * download.
 */
package top.dorririx.example;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.Collections;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.dorririx.base.annotations.NoRespWrapper;
import top.dorririx.base.dataset.wrapper.WrapperRequest;
import top.dorririx.base.exception.GeneralException;
import top.dorririx.base.exception.GeneralI18nMsgException;
import top.dorririx.base.user.UserBaseDTO;
import top.dorririx.base.user.UserContextHolder;
import top.dorririx.base.utils.context.HttpServletUtils;

/**
 * 示例应用：充当业务系统，扫描 top.dorririx 并提供几个演示接口
 */
@SpringBootApplication(scanBasePackages = "top.dorririx")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * 业务系统常见做法：用 WrapperRequest 包装每个请求，以便重复读取请求体
     */
    @Bean
    public Filter wrapperRequestFilter() {
        // The cast assumes a servlet HTTP request. Passing the wrapper to chain.doFilter means
        // every later filter and the handler see the wrapper rather than the original request.
        return (request, response, chain) -> chain.doFilter(new WrapperRequest((HttpServletRequest) request), response);
    }

    @RestController
    public static class ExampleController {

        @GetMapping("/example/user")
        public UserBaseDTO user() {
            // Returns whatever UserContextHolder holds for this request; the test expects its data
            // to carry userId "10011001".
            return UserContextHolder.get();
        }

        /**
         * Allowing POST lets a form-encoded body supply text, which is then read through the
         * wrapped request.
         */
        @RequestMapping(value = "/example/echo", method = {RequestMethod.GET, RequestMethod.POST})
        public String echo(@RequestParam String text) {
            return text;
        }

        /**
         * With NoRespWrapper, the test expects the bare map {text=x} with no code/data envelope
         * around it.
         */
        @NoRespWrapper
        @GetMapping("/example/raw")
        public Map<String, String> raw(@RequestParam String text) {
            return Collections.singletonMap("text", text);
        }

        @GetMapping("/example/fail")
        public String fail(@RequestParam Integer code, @RequestParam String msg) {
            // Both values come straight from the query, so code=40004&msg=nope is expected back as
            // code 40004 and msg "nope".
            throw new GeneralException(code, msg);
        }

        @GetMapping("/example/i18n")
        public String i18n(@RequestParam String name) {
            // Only a message key and one argument are given; the test expects code 50001 and "No
            // item named cup" for name=cup.
            throw new GeneralI18nMsgException("example.missing", name);
        }

        @GetMapping("/example/boom")
        public String boom() {
            // Carries no code of its own; the test expects code 50000, its message, and an
            // encrypted trace in the ex field.
            throw new IllegalStateException("boom");
        }

        @GetMapping("/example/download")
        public void download(@RequestParam String name) {
            // Nothing is returned; the test expects an octet-stream body of the bytes "file
            // <name>" with an attachment header naming the file.
            HttpServletUtils.makeDownloadResponse(("file " + name).getBytes(UTF_8), name);
        }
    }
}
