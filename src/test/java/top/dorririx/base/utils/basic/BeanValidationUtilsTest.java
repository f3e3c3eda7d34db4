package top.dorririx.base.utils.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;

class BeanValidationUtilsTest {

    static class Item {
        @Min(value = 1, message = "too few")
        int count = 1;
    }

    static class Order {
        @NotNull(message = "name missing")
        String name = "n";
        @Valid
        Item item = new Item();
    }

    @Test
    void violationsAreListedWithPath() {
        assertNull(BeanValidationUtils.validate(new Order()));

        Order order = new Order();
        order.name = null;
        order.item.count = 0;
        assertEquals(new HashSet<>(Arrays.asList("name missing(name)", "too few(item.count)")),
            new HashSet<>(BeanValidationUtils.validate(order)));
    }
}
