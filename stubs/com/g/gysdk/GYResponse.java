/*
 * Stand-in for the Getui one-click login SDK (com.g.gysdk): the answer of each call, a code and
 * a JSON message.
 */
package com.g.gysdk;

public class GYResponse {

    private final String gyuid;
    private final int code;
    private final String msg;

    GYResponse(String gyuid, int code, String msg) {
        this.gyuid = gyuid;
        this.code = code;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{code=" + code + ", msg=" + msg + '}';
    }
}
