package com.renveza.common.permission;

/**
 * PermissionManager under the name that its callers use.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static PermissionManager getInstance() {
        return PermissionManager.getInstance();
    }
}
