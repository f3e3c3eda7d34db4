/*
 * Resolves the user at the start of each intercepted request and publishes it through
 * UserContextHolder, then clears it once the request completes. Anonymous requests still proceed
 * with an empty context. Resolver failures are already absorbed by CompositeUserResolver, so the
 * catch here only sees errors from storing or logging, which are wrapped and rethrown.
 */
package top.dorririx.base.user;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 自动设置登录上下文
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 10)
public class UserContextInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(UserContextInterceptor.class);
    private final CompositeUserResolver compositeUserResolver;

    public UserContextInterceptor(CompositeUserResolver compositeUserResolver) {
        this.compositeUserResolver = compositeUserResolver;
    }

    @Override
    public boolean preHandle(HttpServletRequest request,
                             HttpServletResponse response,
                             Object handler) throws Exception {
        try {
            UserBaseDTO user = compositeUserResolver.resolve(request);
            if (user != null) {
                UserContextHolder.set(user);
                log.debug("User set in context: userId={}", user.getUserId());

            } else {
                log.trace("No user resolved for request: {}", request.getRequestURI());
            }
            // Always true, so a missing user never blocks the request.
            return true;
        } catch (Exception ex) {
            log.error("Unexpected error resolving user context", ex);
            throw new RuntimeException("用户信息解析失败", ex);
        }
    }

    @Override
    public void afterCompletion(HttpServletRequest request,
                                HttpServletResponse response,
                                Object handler,
                                Exception ex) {
        // 清理线程上下文
        UserContextHolder.clearContext();
        log.debug("User context cleared");
    }
}
