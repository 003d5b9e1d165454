/*
 * Caches the SIM state and the SIM operator code from TelephonyManager, and derives a presence
 * flag and a carrier category from them. refresh, or the first getSimFlag call, loads both through
 * loadSimInfo. That method does nothing without a context, the telephony service or coarse
 * location permission. getSimFlag reloads while the state is still unknown, but getOperatorType
 * only reads the cached code, so it returns OPERATOR_NONE until a load has succeeded.
 */
package com.sdk.device.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SimInfo {
    private static SimInfo instance = null;
    private Context context = null;
    public static final int OPERATOR_NONE = 0;// 未知
    public static final int OPERATOR_CMCC = 1;// 移动
    public static final int OPERATOR_CTCC = 2;// 电信
    public static final int OPERATOR_CUCC = 3;// 联通
    public static final int OPERATOR_OTHER = 99;// 其他运营商
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    TelephonyManager telephonyManager;
    /**
     * Starts as SIM_STATE_UNKNOWN, which getSimFlag treats as a reason to try loading again.
     */
    int simState = TelephonyManager.SIM_STATE_UNKNOWN;
    String simOperator;

    private SimInfo(Context con) {
        context = con.getApplicationContext();
    }

    public static SimInfo getInstance(Context con) {
        if (instance == null) {
            synchronized (SimInfo.class) {
                if (instance == null) {
                    instance = new SimInfo(con);
                }
            }
        }

        return instance;
    }

    public void refresh() {
        loadSimInfo();
    }

    private void loadSimInfo() {
        if (this.context == null) {
            return;
        }

        if (telephonyManager == null) {
            // Fetched lazily and kept for later reloads.
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        if (telephonyManager == null) {
            return;
        }

        // Without the permission both cached fields keep their previous values.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        simOperator = telephonyManager.getSimOperator();
        simState = telephonyManager.getSimState();
    }

    /**
     * 返回是否有SIM卡
     *
     * @return 0: 无或未知 1: 有
     */
    public String getSimFlag() {
        if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            loadSimInfo();
        }

        String flag = "";
        try {
            // Only UNKNOWN and ABSENT map to "0"; every other state, including not-ready or
            // PIN-locked, maps to "1".
            flag = simState == TelephonyManager.SIM_STATE_UNKNOWN
                    || simState == TelephonyManager.SIM_STATE_ABSENT ? FLAG_OFF
                    : FLAG_ON;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 返回运营商类型，需要有SIM卡
     *
     * @return 0: 未知 1: 移动 2: 电信 3: 联通 99: 其他
     */
    public int getOperatorType() {
        int operatorType = OPERATOR_NONE;

        // Uses the cached code only; call refresh or getSimFlag first to populate it.
        String operator = simOperator;
        if (TextUtils.isEmpty(operator)) {
            return operatorType;
        }

        // 按 SIM 卡的 MCC+MNC 判断运营商
        if (operator.equals("46000")
                || operator.equals("46002")
                || operator.equals("46004")
                || operator.equals("46007")) {
            operatorType = OPERATOR_CMCC; // "中国移动";
        } else if (operator.equals("46001")
                || operator.equals("46006")
                || operator.equals("46009")) {
            operatorType = OPERATOR_CUCC;// "中国联通";
        } else if (operator.equals("46003")
                || operator.equals("46005")
                || operator.equals("46011")) {
            operatorType = OPERATOR_CTCC;// "中国电信";
        } else {
            operatorType = OPERATOR_OTHER;// "其他";
        }

        return operatorType;
    }

    public void release(){

    }

}
