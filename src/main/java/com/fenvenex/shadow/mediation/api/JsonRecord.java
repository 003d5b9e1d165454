/*
 * A JSON object held together with a timestamp, which can be set and read back.
 */
package com.fenvenex.shadow.mediation.api;

import org.json.JSONObject;

public interface JsonRecord {
    void setJson(JSONObject json);

    long getTimestamp();

    JSONObject getJson();
}
