/*
 * Checks by reflection whether an enum class declares a constant with exactly a given name. A null
 * class or empty name returns false before the enum check; a non-enum class throws
 * IllegalArgumentException.
 */
package top.dorririx.base.utils.basic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumUtils {
    private static final Logger log = LoggerFactory.getLogger(EnumUtils.class);

    public static boolean hasName(Class<?> clzz,String name){
        if (Objects.isNull(clzz) || org.apache.commons.lang3.StringUtils.isEmpty(name)) return false;
        if (!clzz.isEnum()) {
            throw new IllegalArgumentException("Provided class is not an enum.");
        }
        boolean include = false;
        Object[] enumConstants = clzz.getEnumConstants();
        try{
            for (Object enumConstant : enumConstants) {
                // 获取 name 方法并调用它
                Method getName = clzz.getMethod("name");
                // Calls name() reflectively on each constant and stops at the first equal one. The
                // comparison is case-sensitive, so "red" does not match RED.
                String enumName = (String) getName.invoke(enumConstant);
                if (enumName.equals(name)) {
                    include = true;
                    break;
                }
            }
        }
        catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e){
            // Reflection failures are printed to stderr, not logged, and the method then returns
            // false.
            e.printStackTrace();
        }
        return include;
    }
}
