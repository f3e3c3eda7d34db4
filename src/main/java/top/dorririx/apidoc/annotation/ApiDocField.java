/*
 * Runtime-retained field annotation with a mandatory display name, an optional description, and
 * three flags for required, dictionary translation and ignore, each defaulting to false.
 */
package top.dorririx.apidoc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDocField {
    String name();

    String description() default "";

    /**
     * 是否必传
     */
    boolean required() default false;

    /**
     * 是否字典项待翻译
     */
    boolean isDict() default false;

    /**
     * 是否忽略该属性
     */
    boolean ignore() default false;
}
