package com.gx.easttv.core.common.infrastructure.singleton;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the app's singletons: holds one instance per class, made on first request through the
 * class's no-argument constructor (private ones too).
 */
public class BaseSingleton {

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    protected BaseSingleton() {
    }

    public static <T> T getInstance(Class<T> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            synchronized (INSTANCES) {
                instance = INSTANCES.get(cls);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = cls.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + cls.getName(), e);
                    }
                    INSTANCES.put(cls, instance);
                }
            }
        }
        return cls.cast(instance);
    }

    public static <T> T obtain(Class<T> cls) {
        return getInstance(cls);
    }

    public static <T> T getSingleton(Class<T> cls) {
        return getInstance(cls);
    }
}
