/*
 * Wraps a fixed string and returns it unchanged as the code that TrackingConstants requires.
 */
package com.fenvenex.xm.report;

public class StringSource implements TrackingConstants {

    private String value;

    public StringSource(String value) {
        this.value = value;
    }

    @Override
    public String getCode() {
        return value;
    }
}
