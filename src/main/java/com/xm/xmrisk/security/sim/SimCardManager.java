/*
 * Caches the SIM operator code and the SIM state from TelephonyManager in a single instance. start
 * fetches them once. hasSimCard fetches again while the state is still unknown. getOperatorType
 * never fetches, so it returns UNKNOWN_OPERATOR until start or hasSimCard has run. stop does
 * nothing.
 */
package com.xm.xmrisk.security.sim;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SimCardManager {
  public static final int UNKNOWN_OPERATOR = 0;
  public static final int CHINA_MOBILE = 1;
  public static final int CHINA_TELECOM = 2;
  public static final int CHINA_UNICOM = 3;
  public static final int OTHER_OPERATOR = 99;
  public static final String SIM_ABSENT = "0";
  public static final String SIM_CONTAIN = "1";
  private static SimCardManager instance;
  String mSimOperatorCode;
  /**
   * 0 equals TelephonyManager.SIM_STATE_UNKNOWN, so the first hasSimCard call triggers a fetch.
   */
  int mSimState = 0;
  TelephonyManager mTelephonyManager;
  private Context mContext;

  private SimCardManager(Context context) {
    mContext = context.getApplicationContext();
  }

  private void fetchSimInfo() {
    try {
      if (mContext == null) {
        return;
      }
      // The service handle is looked up once and reused. An exception leaves the previous values
      // in place.
      if (mTelephonyManager == null) {
        mTelephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
      }
      if (mTelephonyManager == null) {
        return;
      }
      mSimOperatorCode = mTelephonyManager.getSimOperator();
      mSimState = mTelephonyManager.getSimState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static SimCardManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SimCardManager.class) {
        if (instance == null) {
          instance = new SimCardManager(context);
        }
      }
    }
    return instance;
  }

  public int getOperatorType() {

    // Codes are matched exactly against fixed lists, and each list maps to one operator constant.
    if (TextUtils.isEmpty(mSimOperatorCode)) {
      return UNKNOWN_OPERATOR;
    }
    // 中国移动
    if (mSimOperatorCode.equals("46000") || mSimOperatorCode.equals("46002") || mSimOperatorCode.equals("46004") || mSimOperatorCode.equals("46007")) {
      return CHINA_MOBILE;
    }
    // 中国联通
    else if (mSimOperatorCode.equals("46001") || mSimOperatorCode.equals("46006") || mSimOperatorCode.equals("46009")) {
      return CHINA_UNICOM;
    }
    // 中国电信
    else if (mSimOperatorCode.equals("46003") || mSimOperatorCode.equals("46005") || mSimOperatorCode.equals("46011")) {
      return CHINA_TELECOM;
    } else {
      return OTHER_OPERATOR;
    }
  }

  public String hasSimCard() {
    if (mSimState == TelephonyManager.SIM_STATE_UNKNOWN) {
      fetchSimInfo();
    }
    String state = "";
    try {
      // Absent or still-unknown gives "0". Any other state, such as ready or PIN required, gives
      // "1".
      state = (mSimState == TelephonyManager.SIM_STATE_ABSENT
          ||
          mSimState == TelephonyManager.SIM_STATE_UNKNOWN) ? SIM_ABSENT : SIM_CONTAIN;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return state;
  }

  public void start() {
    fetchSimInfo();
  }

  public void stop() {

  }
}
