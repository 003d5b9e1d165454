/*
 * Stores SplashLoaderFactory objects by string key in a HashMap. Putting an existing key replaces
 * its factory, and an unknown key returns null.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.mediation.api.SplashLoaderFactory;
import com.xyz.sdk.e.mediation.api.SplashLoaderRegistry;

import java.util.HashMap;
import java.util.Map;

public class SourceRegistry implements SplashLoaderRegistry {

    private final Map<String, SplashLoaderFactory> entries = new HashMap<>();

    @Override
    public SplashLoaderFactory getLoaderFactory(String value) {
        return entries.get(value);
    }

    @Override
    public void putLoaderFactory(String value, SplashLoaderFactory factory) {
        entries.put(value, factory);
    }

}
