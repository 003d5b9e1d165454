/*
 * Mutable box holding a single public text field, null until assigned.
 */
package com.dorvevex.sdk.v.b;

public class TextHolder {
    public String text;

}
