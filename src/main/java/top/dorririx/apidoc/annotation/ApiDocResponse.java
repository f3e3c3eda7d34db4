/*
 * Runtime-retained method annotation describing a response: a mandatory name, optional description
 * and source strings defaulting to empty, and required and dictionary flags defaulting to false.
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
public @interface ApiDocResponse {

    String name();

    String description() default "";

    boolean required() default false;

    boolean isDict() default false;

    String source() default "";
}
