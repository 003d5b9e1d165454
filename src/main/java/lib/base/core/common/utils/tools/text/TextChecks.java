package lib.base.core.common.utils.tools.text;

/**
 * app.util.text.TextChecks under the name that its callers use.
 */
public class TextChecks extends app.util.text.TextChecks {
}
