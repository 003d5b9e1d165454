/*
 * Integer connection states none, active and closed, numbered zero to two.
 */
package com.my.sdk.stpush.common.bean.source;

public interface ConnKind {
    int CONN_NONE = 0;
    int CONN_ACTIVE = 1;
    int CONN_CLOSED = 2;
}
