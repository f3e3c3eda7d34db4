/*
 * Checks an object against its Bean Validation annotations using one Validator built once in a
 * static initializer. Each violation is returned as a "message(propertyPath)" string. If no
 * validation provider can be built, class initialization fails with ExceptionInInitializerError,
 * and every later use of the class fails too.
 */
package top.dorririx.base.utils.basic;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

public class BeanValidationUtils {
    private static final Validator validator;

    static {
        try {
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            validator = factory.getValidator();
        } catch (Exception e) {
            throw new ExceptionInInitializerError("Failed to initialize Bean Validation: " + e.getMessage());
        }
    }
    /**
     *
     * @param data 参数是要验证的数据对象
     * @param groups 可变长度的组参数，用于指定只验证属于特定组的约束。如果没有指定组，则默认验证所有约束。
     * @return 返回的是验证失败后的错误信息列表，如果没有错误，则返回null。
     */
    public static <T> List<String> validate(T data, Class<?>... groups) {
        // 使用validator验证data对象，指定的groups，得到一个包含所有违反的约束集合violationSet。
        Set<ConstraintViolation<T>> violationSet = validator.validate(data, groups);
        // 如果没有违反任何约束，则返回null；否则，继续处理。
        if (violationSet.isEmpty()) return null;
        // 创建一个错误消息列表errorMessages。
        List<String> errorMessages = new ArrayList<>();
        // 遍历违反约束的集合：检查的字段名称。
        // 获取错误的违反信息。
        // 将错误信息和字段名称组合成一个字符串，并添加到errorMessages列表中。
        for (ConstraintViolation<T> violation : violationSet) {
            // The property path is the dotted path from the root object. For example, a violation
            // with message "must not be null" on user.name becomes "must not be null(user.name)".
            // List order follows the violation set's iteration order, which is not fixed, and an
            // empty result is returned as null, not an empty list.
            String propertyPath = violation.getPropertyPath().toString();
            String errorMessage = violation.getMessage();
            errorMessages.add(errorMessage +"(" + propertyPath+")");
        }
        // 返回包含所有错误消息的列表。
        return errorMessages;
    }
}
