/*
 * Plain holder for one cell-tower reading, stored as strings and turned into a JSONObject under
 * short keys for sending.
 */
package com.fenvenex.shadow.cell.model;

import org.json.JSONObject;

public class CellRecord {

    /**
     * The three values radioType takes, one per supported radio family.
     */
    public static final String TYPE_GSM = "gsm";

    public static final String TYPE_LTE = "lte";

    public static final String TYPE_CDMA = "cdma";

    /**
     * 移动国家代码
     */
    public String mcc;

    /**
     * 移动网络编号
     */
    public String mnc;

    /**
     * 地区区域码
     */
    public String lac;

    /**
     * 小区识别码
     */
    public String cid;

    /**
     * 信号强度
     */
    public String signalStrength;

    /**
     * 基站类型
     */
    public String radioType;

    /**
     * Signal strength is written under "ss" and radio type under "type". Android's JSONObject.put
     * with a null value removes the key, so unset fields, such as mcc when the operator is
     * unknown, are absent from the output.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mcc", mcc);
            jsonObject.put("mnc", mnc);
            jsonObject.put("lac", lac);
            jsonObject.put("cid", cid);
            jsonObject.put("ss", signalStrength);
            jsonObject.put("type", radioType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
