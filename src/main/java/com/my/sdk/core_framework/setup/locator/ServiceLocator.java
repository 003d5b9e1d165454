package com.my.sdk.core_framework.setup.locator;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的单例注册表: one instance per class, made on first use through its no-argument
 * constructor.
 */
public abstract class ServiceLocator {

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    /** The instance registered for the class, or null when none is. */
    @SuppressWarnings("unchecked")
    protected static <T> T lookup(Class<T> clazz) {
        return clazz == null ? null : (T) INSTANCES.get(clazz);
    }

    /** The instance for the class, made and registered when there is none yet. */
    @SuppressWarnings("unchecked")
    protected static synchronized <T> T obtainInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                INSTANCES.put(clazz, instance);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) instance;
    }
}
