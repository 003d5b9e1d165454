/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message): the result of a command (tag, alias).
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
