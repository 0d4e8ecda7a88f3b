package com.selrorex.arch;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the app's use cases. The app registers one instance per type at its start; get
 * returns it, and provide fills an object's @Provide fields by their type.
 */
public final class Provider {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static <T> void register(@NonNull Class<T> type, @NonNull T instance) {
        instances.put(type, instance);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(@NonNull Class<T> type) {
        return (T) instances.get(type);
    }

    /**
     * Fills the @Provide fields of the target's class and of its superclasses.
     */
    public static void provide(@NonNull Object target) {
        for (Class<?> clazz = target.getClass(); null != clazz; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(Provide.class)) {
                    field.setAccessible(true);
                    try {
                        field.set(target, get(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
