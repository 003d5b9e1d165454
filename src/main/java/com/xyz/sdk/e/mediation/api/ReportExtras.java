/*
 * Extra report data for a request: a start time, string parameters, and a replaceable JSON object.
 */
package com.xyz.sdk.e.mediation.api;

import java.util.Map;

import org.json.JSONObject;

public interface ReportExtras {

    long getStartTime();

    Map<String, String> getExtraParams();

    JSONObject getJsonExtras();

    void setJsonExtras(JSONObject jsonObject);
}
