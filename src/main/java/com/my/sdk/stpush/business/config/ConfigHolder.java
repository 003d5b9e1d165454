package com.my.sdk.stpush.business.config;

/**
 * Switches of the push statistics: its log (enabled) and its test server (verbose). Both stay off;
 * nothing in the app turns them on, so the statistics log is quiet and its URLs are the
 * production ones.
 */
public final class ConfigHolder {

    private static ConfigHolder instance;

    private boolean enabled;
    private boolean verbose;

    private ConfigHolder() {
    }

    public static synchronized ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVerbose() {
        return verbose;
    }
}
