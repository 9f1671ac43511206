/*
 * Reflection helpers: gathering a class's fields across its hierarchy and reading one field's
 * annotation.
 */
package com.netease.nrtc.base.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * The declared fields of the class and its superclasses, made accessible.
     */
    public static List<Field> getFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // Walks up from cls and stops before Object. Subclass fields come first, and a field
        // hidden by a same-named subclass field appears twice.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            for (Field field : declared) {
                // This lets callers read private fields. Under a security manager it can throw
                // SecurityException.
                field.setAccessible(true);
            }
            Collections.addAll(fields, declared);
        }
        return fields;
    }

    /**
     * Returns null when the field does not carry the annotation.
     */
    public static <A extends Annotation> A getAnnotation(Field field, Class<A> annotationClass) {
        return field.getAnnotation(annotationClass);
    }
}
