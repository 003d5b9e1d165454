/*
 * Names three close reasons: idle, logout and the app moving to background.
 */
package com.xm.xmantiaddiction.bean;

public enum CloseReason {
    IDLE, LOGOUT, ON_APP_BACKGROUND
}
