/*
 * Contract for an object that supplies a request's URL, query parameters, headers and an array of
 * URLs.
 */
package com.fenvenex.xm.report;

import java.util.Map;

public interface ReportSource {

    String getUrl();

    Map<String, String> getQueryParams();

    Map<String, String> getHeaders();

    String[] getUrls();
}
