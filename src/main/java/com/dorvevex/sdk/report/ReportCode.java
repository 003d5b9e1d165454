package com.dorvevex.sdk.report;

/**
 * An event that carries its own report code.
 */
public interface ReportCode {
    String getValue();
}
