package dev.base.app.android.core.util.parse;

/**
 * app.util.lang.NumberParser under the name that its callers use.
 */
public class NumberParser extends app.util.lang.NumberParser {
}
