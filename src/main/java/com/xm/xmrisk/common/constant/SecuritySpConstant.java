/*
 * Holds the shared-preferences key string used for the CPU name.
 */
package com.xm.xmrisk.common.constant;

public class SecuritySpConstant {

    public static final String KEY_CPU_NAME = "cpu_name";
}
