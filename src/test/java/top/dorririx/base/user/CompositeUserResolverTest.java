package top.dorririx.base.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class CompositeUserResolverTest {

    private static UserResolver resolver(String userId, int order) {
        return new UserResolver() {
            @Override
            public UserBaseDTO resolve(HttpServletRequest request) {
                if ("throw".equals(userId)) {
                    throw new IllegalStateException("no token");
                }
                return userId == null ? null : new UserBaseDTO().setUserId(userId);
            }

            @Override
            public int getOrder() {
                return order;
            }
        };
    }

    @Test
    void lowestOrderResolvesFirst() {
        CompositeUserResolver composite = new CompositeUserResolver(Arrays.asList(resolver("A", 5), resolver("B", 1)));
        assertEquals("B", composite.resolve(new MockHttpServletRequest()).getUserId());
    }

    @Test
    void failingAndEmptyResolversArePassedOver() {
        CompositeUserResolver composite = new CompositeUserResolver(
            Arrays.asList(resolver("throw", 1), resolver(null, 2), resolver("C", 3)));
        assertEquals("C", composite.resolve(new MockHttpServletRequest()).getUserId());
        assertNull(new CompositeUserResolver(Arrays.asList(resolver(null, 1))).resolve(new MockHttpServletRequest()));
    }
}
