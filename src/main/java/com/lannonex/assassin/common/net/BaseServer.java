/*
 * Envelope fields Gson fills from each successful response body's top level.
 */
package com.lannonex.assassin.common.net;

import java.io.Serializable;

public class BaseServer implements Serializable {
    public String code;
    public String msg;
    public String token;
}
