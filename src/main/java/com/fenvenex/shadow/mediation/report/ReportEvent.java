/*
 * Contract ReportTask relies on: a URL, encoded params, and an event name.
 */
package com.fenvenex.shadow.mediation.report;

import java.util.Map;

/**
 * 上报
 */
public interface ReportEvent {
    String getTagId();

    Map<String, String> getParams();

    void addParam(String k, String v);

    String getEventName();
}
