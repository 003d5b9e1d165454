package com.renveza.common.thread;

/**
 * com.renveza.common.util.ThreadUtil under the name that its callers use.
 */
public class ThreadUtil extends com.renveza.common.util.ThreadUtil {
}
