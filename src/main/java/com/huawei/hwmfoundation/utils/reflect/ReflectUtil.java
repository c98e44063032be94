package com.huawei.hwmfoundation.utils.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Clears references held by an object that is done with, so that what it points at can be
 * collected.
 */
public class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * Sets every non-static, non-final, non-primitive field declared by the object's own class
     * to null.
     */
    public static void setFieldsNull(Object object) {
        if (object == null) {
            return;
        }
        for (Field field : object.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(object, null);
            } catch (IllegalAccessException | RuntimeException e) {
                // a field that can't be reached is left as it is
            }
        }
    }
}
