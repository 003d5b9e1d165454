/*
 * Holds the custom push-message permission names as string constants in a nested holder class with
 * no behaviour. Each name starts with the app's package prefix.
 */
package com.lannonex.assassin;

/**
 * 常量
 */

public final class PermissionConstants {

    /**
     * 消息推送权限
     */
    public final static class PushPermissions {
        public static final String PUSH_MSG_PERMISSION = "com.lannonex.assassin.permission.PROCESS_PUSH_MSG";
        public static final String MESSAGE_PERMISSION = "com.lannonex.assassin.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.lannonex.assassin.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.lannonex.assassin.permission.MIPUSH_RECEIVE";
    }

}
