package com.xyz.sdk.engine.mediation.report;

import java.util.Map;

/** One report: where it goes, under what name, and its fields. */
public interface IReportBiz {

    Map<String, String> params();

    void put(String key, String value);

    String reportUrl();

    String name();
}
