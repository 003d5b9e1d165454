/*
 * Stand-in for the Getui one-click login SDK (com.g.gysdk): what the pre-login found, the masked
 * number and the carrier's terms.
 */
package com.g.gysdk;

public class GyPreloginResult {

    private final String operator;
    private final String number;
    private final String privacyName;
    private final String privacyUrl;

    GyPreloginResult(String operator, String number, String privacyName, String privacyUrl) {
        this.operator = operator;
        this.number = number;
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public boolean isValid() {
        return number != null;
    }

    public String getOperator() {
        return operator;
    }

    public String getNumber() {
        return number;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
