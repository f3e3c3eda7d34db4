/*
 * Holds every UserResolver bean in order and asks each in turn for the current request's user,
 * returning the first non-null result. Exceptions and null results from a resolver are reported on
 * standard error and skipped; if all fail or none are registered, resolve returns null.
 */
package top.dorririx.base.user;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.stereotype.Component;

/**
 * 聚合用户解析器：遍历所有 UserResolver 实现，按排序后的顺序尝试解析用户。
 * <p>
 * 如果某个解析器抛异常或返回 null，继续下一个，全部失败时返回 null。
 */
@Component
public class CompositeUserResolver {

    // 排序后的解析器链
    private final List<UserResolver> resolvers= new ArrayList<>();

    /**
     * AnnotationAwareOrderComparator uses getOrder from Ordered, so lower values run first and
     * UserDefaultResolver, at Integer.MAX_VALUE, runs last; the printout iterates the injected
     * parameter, not the sorted field, so it shows injection order.
     */
    @Autowired
    public CompositeUserResolver(List<UserResolver> resolvers) {

        // 排序
        resolvers.stream().sorted(AnnotationAwareOrderComparator.INSTANCE).forEach(this.resolvers::add);
        resolvers.forEach(r -> System.out.println("Loaded UserResolver: " + r.getClass().getSimpleName() + ", order=" + r.getOrder()));
    }

    /**
     * 遍历解析器链，返回第一个成功解析的用户，或最终返回 null
     */
    public UserBaseDTO  resolve(HttpServletRequest request) {
        for (UserResolver resolver : resolvers) {
            try {
               UserBaseDTO user = resolver.resolve(request);
                if (user == null) {
                    System.err.println("Resolver " + resolver.getClass().getSimpleName() + " 返回 null ");
                    continue;
                }
                return user;
            } catch (Exception e) {
                System.err.println("Resolver " + resolver.getClass().getSimpleName() + " failed: " + e.getMessage());
            }
        }
        return null;
    }
}
