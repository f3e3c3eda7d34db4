/*
 * Fallback resolver that returns the same fixed sample user for every request, logging a warning
 * each time. Its order of Integer.MAX_VALUE places it last in CompositeUserResolver, so it answers
 * only after every earlier resolver returns null or throws.
 */
package top.dorririx.base.user;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 默认解析器：始终返回示例用户
 */
@Service
public class UserDefaultResolver implements UserResolver {

    private static final Logger log = LoggerFactory.getLogger(UserDefaultResolver.class);

    @Override
    public UserBaseDTO resolve(HttpServletRequest request) {
        log.warn("当前示例用户信息应仅用于开发环境，业务系统需自行实现 UserResolver 接口！");
        request.getHeader("Authorization");
        // A new instance per call, so callers may modify it without affecting later requests.
        UserBaseDTO user = new UserBaseDTO();
        user.setUserId("10011001");
        user.setAccount("usr001");
        user.setName("示例用户");
        user.setCertNo("000000199001010000");
        user.setCertType("01");
        user.setOrgCode("20022002");
        user.setOrgName("示例单位");
        user.setRoles(new String[]{"roleA", "roleB"});

        return user;
    }

    @Override
    public int getOrder() {
        return Integer.MAX_VALUE; // 最后兜底
    }
}
