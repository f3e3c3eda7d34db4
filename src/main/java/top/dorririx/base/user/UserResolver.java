/*
 * Contract for turning a request into a UserBaseDTO; implementations that keep the default
 * getOrder take order 0 and so run before the default fallback.
 */
package top.dorririx.base.user;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.Ordered;

/**
 * 用户解析器接口：必须由业务系统实现
 */
public interface UserResolver extends Ordered {

    /** 解析当前请求用户，失败抛异常 */
    UserBaseDTO  resolve(HttpServletRequest request);

    /** 默认优先级 */
    default int getOrder() {
        return 0;
    }
}
