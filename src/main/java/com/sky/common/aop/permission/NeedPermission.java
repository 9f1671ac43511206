package com.sky.common.aop.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only once the permission is granted. The woven code reads it by
 * reflection and hands it to AspectManager. rationale and message are the text shown when the
 * permission is refused (callers name it either way).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {
    String permission();

    String rationale() default "";

    String message() default "";
}
