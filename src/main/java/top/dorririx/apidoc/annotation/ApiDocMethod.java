/*
 * Runtime-retained, documented method annotation with a mandatory name and an optional code and
 * description, both defaulting to the empty string.
 */
package top.dorririx.apidoc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDocMethod {
    String name();

    String code() default "";

    String description() default "";
}
