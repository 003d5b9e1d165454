package com.renveza.common.systembar;

/**
 * SystemBarUtils under the name that its callers use.
 */
public class SystemBarHelper extends SystemBarUtils {
}
