package com.gx.easttv.core.common.utils.text;

/**
 * app.util.text.TextChecks under the name that its callers use.
 */
public class StringHelper extends app.util.text.TextChecks {
}
