package app.base.core.common.lib.util.text;

/**
 * app.util.text.TextChecks under the name that its callers use.
 */
public class TextChecks extends app.util.text.TextChecks {
}
