package top.dorririx.base.user;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册用户上下文拦截器，使每个请求都经过 UserContextInterceptor
 */
@Configuration
public class UserContextWebConfig implements WebMvcConfigurer {

    private final UserContextInterceptor userContextInterceptor;

    public UserContextWebConfig(UserContextInterceptor userContextInterceptor) {
        this.userContextInterceptor = userContextInterceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(userContextInterceptor);
    }
}
