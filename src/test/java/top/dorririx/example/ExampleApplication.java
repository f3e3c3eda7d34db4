package top.dorririx.example;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.Collections;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.dorririx.base.annotations.NoRespWrapper;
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

    @RestController
    public static class ExampleController {

        @GetMapping("/example/user")
        public UserBaseDTO user() {
            return UserContextHolder.get();
        }

        @GetMapping("/example/echo")
        public String echo(@RequestParam String text) {
            return text;
        }

        @NoRespWrapper
        @GetMapping("/example/raw")
        public Map<String, String> raw(@RequestParam String text) {
            return Collections.singletonMap("text", text);
        }

        @GetMapping("/example/fail")
        public String fail(@RequestParam Integer code, @RequestParam String msg) {
            throw new GeneralException(code, msg);
        }

        @GetMapping("/example/i18n")
        public String i18n(@RequestParam String name) {
            throw new GeneralI18nMsgException("example.missing", name);
        }

        @GetMapping("/example/boom")
        public String boom() {
            throw new IllegalStateException("boom");
        }

        @GetMapping("/example/download")
        public void download(@RequestParam String name) {
            HttpServletUtils.makeDownloadResponse(("file " + name).getBytes(UTF_8), name);
        }
    }
}
