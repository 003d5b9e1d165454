package com.xyz.sdk.e.components;

import com.xyz.sdk.e.components.core.DefaultComponents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Component manager: one registered implementation per interface. The basic utilities are
 * registered at class load, because static fields across the SDK call {@link #use} before any
 * initialisation runs.
 */
public final class CM {

    private static final Map<Class<?>, Object> COMPONENTS = new ConcurrentHashMap<>();

    static {
        DefaultComponents.registerInto(COMPONENTS);
    }

    private CM() {
    }

    /**
     * Returns the implementation registered for the type; throws RuntimeException when none is,
     * which callers use to register a default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T use(Class<T> type) {
        Object component = COMPONENTS.get(type);
        if (component == null) {
            throw new RuntimeException("no component registered for " + type.getName());
        }
        return (T) component;
    }

    /** Registers (or replaces) the implementation of a type; a null implementation is ignored. */
    public static <T> void register(Class<T> type, T component) {
        if (type != null && component != null) {
            COMPONENTS.put(type, component);
        }
    }
}
