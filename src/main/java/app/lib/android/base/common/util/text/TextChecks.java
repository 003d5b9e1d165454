package app.lib.android.base.common.util.text;

/**
 * app.util.text.TextChecks under the name that its callers use.
 */
public class TextChecks extends app.util.text.TextChecks {
}
