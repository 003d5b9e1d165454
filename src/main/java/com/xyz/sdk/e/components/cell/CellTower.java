/*
 * Holds one cell tower's readings as public strings and turns them into a JSONObject whose keys
 * match the field names.
 */
package com.xyz.sdk.e.components.cell;

import org.json.JSONObject;

public class CellTower {

    public static final String NETWORK_GSM = "gsm";
    public static final String NETWORK_CDMA = "cdma";
    public static final String NETWORK_LTE = "lte";

    public String mcc; // mobile country code
    public String mnc;
    public String lac; // Area code
    public String cid; // cell id
    public String ss; // Signal strength
    public String type; // network type (GSM/LTE/CDMA)

    /**
     * A field left null is passed to put with a null value, which in org.json removes that key, so
     * the key is missing from the result rather than mapped to null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("lac", lac);
            json.put("cid", cid);
            json.put("ss", ss);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
