package com.dorvevex.sdk.state;

/**
 * A state change that was ignored, with the reason.
 */
public class StateIgnore {
    private final String reason;

    public StateIgnore(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
