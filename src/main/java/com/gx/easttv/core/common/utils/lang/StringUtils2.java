package com.gx.easttv.core.common.utils.lang;

/**
 * app.util.text.TextChecks under the name that its callers use.
 */
public class StringUtils2 extends app.util.text.TextChecks {
}
