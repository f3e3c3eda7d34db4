/*
 * Runtime-retained annotation for method parameters: a mandatory name, an optional description,
 * and required and dictionary flags that both default to false.
 */
package top.dorririx.apidoc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDocParam {
    String name();

    String description() default "";

    boolean required() default false;

    boolean isDict() default false;
}
