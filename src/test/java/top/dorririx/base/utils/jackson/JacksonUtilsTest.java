package top.dorririx.base.utils.jackson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JacksonUtilsTest {

    static class Bean {
        Long id;
        Date created;
        LocalDateTime updated;
        String name;
    }

    @Test
    void beanGoesToJsonAndBack() throws Exception {
        Bean bean = new Bean();
        bean.id = 9007199254740993L;
        bean.created = ThreadSafeDateFormatter.parse("2024-02-29 13:45:06");
        bean.updated = LocalDateTime.of(2024, 3, 1, 8, 9, 10);
        bean.name = "名字";

        String json = JacksonUtils.toJSON(bean);
        assertEquals("{\"created\":\"2024-02-29 13:45:06\",\"id\":\"9007199254740993\","
            + "\"name\":\"名字\",\"updated\":\"2024-03-01 08:09:10\"}", json);

        Bean back = JacksonUtils.toPOJO(json, Bean.class);
        assertEquals(bean.id, back.id);
        assertEquals(bean.created, back.created);
        assertEquals(bean.updated, back.updated);
        assertEquals(bean.name, back.name);
        // A Long written as a bare number is read too.
        assertEquals(7L, JacksonUtils.toPOJO("{\"id\":7}", Bean.class).id);
    }

    @Test
    void malformedJsonGivesNull() {
        assertNull(JacksonUtils.toPOJO("{\"id\":", Bean.class));
        assertNull(JacksonUtils.toPOJO("{\"created\":\"yesterday\"}", Bean.class));
        assertNull(JacksonUtils.toMAP("{\"a\":", Integer.class));
    }

    @Test
    void mapsAndListsReadTypedValues() {
        Map<String, Integer> ints = JacksonUtils.toMAP("{\"a\":1,\"b\":2}", Integer.class);
        assertEquals(Integer.valueOf(2), ints.get("b"));
        Map<String, String> strings = JacksonUtils.toMAP("{\"a\":\"x\"}");
        assertEquals("x", strings.get("a"));
        List<BigDecimal> decimals = JacksonUtils.toLIST("[1.5, 2]", BigDecimal.class);
        assertEquals(Arrays.asList(new BigDecimal("1.5"), new BigDecimal("2")), decimals);
        List<Bean> beans = JacksonUtils.toLIST("[{\"id\":\"5\"}]", Bean.class);
        assertEquals(Long.valueOf(5), beans.get(0).id);
        assertTrue(JacksonUtils.toLIST("").isEmpty());
    }
}
