package com.gx.easttv.core.common.utils.text;

/**
 * app.util.lang.NumberParser under the name that its callers use.
 */
public class TimestampUtils extends app.util.lang.NumberParser {
}
