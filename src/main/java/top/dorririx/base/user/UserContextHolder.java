/*
 * Keeps the current request's user in a thread-local slot that UserContextInterceptor fills before
 * handling and clears afterwards. Readers call get, getUserId, isLogin or getUserType, which
 * return null, null, false or "Unknown" respectively when nothing is stored. Being a
 * TransmittableThreadLocal, the value can also reach work run on other threads started from this
 * one.
 */
package top.dorririx.base.user;

import com.alibaba.ttl.TransmittableThreadLocal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户上下文持有者（线程安全）
 */
public class UserContextHolder {

    private static final Logger log = LoggerFactory.getLogger(UserContextHolder.class);

    // 使用 ThreadLocal 保存当前请求中的用户信息
    private static final ThreadLocal<UserBaseDTO> contextHolder = new TransmittableThreadLocal<>();

    /**
     * 设置用户信息
     */
    public static <T extends UserBaseDTO> void set(T user) {
        // user must be non-null: it is stored first, and then the trace call dereferences it.
        contextHolder.set(user);
        log.trace("User context set: userId={}, type={}", user.getUserId(), user.getClass().getSimpleName());
    }

    /**
     * 获取用户信息（泛型支持）
     */
    @SuppressWarnings("unchecked")
    public static <T extends UserBaseDTO> T get() {
        // Unchecked cast: a caller asking for a subclass that differs from what was stored gets a
        // ClassCastException at its own assignment.
        T user = (T) contextHolder.get();
        if (user != null) {
            log.trace("User context retrieved: userId={}, type={}", user.getUserId(), user.getClass().getSimpleName());
        } else {
            log.trace("No user context found in current thread.");
        }
        return user;
    }

    /**
     * 清理上下文（必须在请求处理后调用，防止内存泄漏）
     */
    public static void clearContext() {
        UserBaseDTO user = contextHolder.get();
        if (user != null) {
            log.debug("Clearing user context: userId={}", user.getUserId());
        }
        contextHolder.remove();
    }

    /**
     * 快捷获取用户 ID
     */
    public static String getUserId() {
        UserBaseDTO user = get();
        return user != null ? user.getUserId() : null;
    }

    /**
     * 判断是否已登录（用户上下文是否存在）
     */
    public static boolean isLogin() {
        return contextHolder.get() != null;
    }

    /**
     * 快捷获取用户类型（可用于多用户体系判断）
     */
    public static String getUserType() {
        UserBaseDTO user = get();
        return user != null ? user.getClass().getSimpleName() : "Unknown";
    }
}
