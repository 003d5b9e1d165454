package com.sdk.device.cell.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cell tower the device sees, as CellCollector reports it.
 */
public class CellRecord {

    public String type;
    public String mcc;
    public String mnc;
    public String areaCode;
    public String cellId;
    public String signalLevel;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", type);
            json.putOpt("mcc", mcc);
            json.putOpt("mnc", mnc);
            json.putOpt("areaCode", areaCode);
            json.putOpt("cellId", cellId);
            json.putOpt("signalLevel", signalLevel);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
