/*
 * Tracks the SSID, BSSID and IP address of the current Wi-Fi connection in a single instance. Each
 * value starts as the text "null". start fetches at once and then registers for connectivity
 * broadcasts. Each broadcast with an available active network calls fetchInfo again through the
 * singleton. fetchInfo overwrites the values only when Wi-Fi is enabled, connection info exists
 * and more than thirty minutes have passed since the last update, so the values change at most
 * once per half hour. stop unregisters the receiver, so it belongs after start.
 */
package com.xm.xmrisk.security.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiInfoManager {
  /**
   * 30 * 60 * 1000 = 1,800,000 milliseconds.
   */
  private static final long TIME_GAP = 30 * 60 * 1000L;
  private static WifiInfoManager instance;
  private Context mContext;
  String mSSID = "null";
  String mBSSID = "null";
  String mIpAddress = "null";

  BroadcastReceiver netWorkBroadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
          NetworkInfo nInfo = cm.getActiveNetworkInfo();
          if (nInfo != null && nInfo.isAvailable()) {
            WifiInfoManager.getInstance(context).tryRefresh();
          }
        }
      }
    }
  };
  /**
   * This starts at 0, so the first fetch always passes the time-gap check.
   */
  private long lastUpdateTime;

  private WifiInfoManager(Context context) {
    mContext = context.getApplicationContext();
  }

  private void fetchInfo() {
    try {
      WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // When any condition fails, the earlier values are kept unchanged.
        if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED &&
            System.currentTimeMillis() - lastUpdateTime > TIME_GAP) {
          lastUpdateTime = System.currentTimeMillis();
          // The platform reports the SSID wrapped in double quotes, and those quotes are stripped
          // here.
          mSSID = repStartEndMark(wifiInfo.getSSID(), "\"");
          mBSSID = wifiInfo.getBSSID();
          mIpAddress = intToIp(wifiInfo.getIpAddress());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static WifiInfoManager getInstance(Context context) {
    if (instance == null) {
      synchronized (WifiInfoManager.class) {
        if (instance == null) {
          instance = new WifiInfoManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Reads the low byte first, so 0x0100A8C0 yields 192.168.0.1.
   */
  public static String intToIp(int ip) {
    return new StringBuffer("").append(ip & 0xFF).append(".").append((0xFFFF & ip) >>> 8).append(".").append(
        (0xFFFFFF & ip)
            >>> 16).append(".").append(ip >>> 24).toString();
  }

  private String repStartEndMark(String target, String mark) {

    // Null or empty input is returned unchanged. At most one mark is removed from each end, so
    // "\"home\"" becomes home.
    if (TextUtils.isEmpty(target)) {
      return target;
    }

    if (target.startsWith(mark)) {
      target = target.substring(mark.length());
    }

    if (target.endsWith(mark)) {
      target = target.substring(0, target.length() - mark.length());
    }

    return target;
  }

  private void tryRefresh() {
    fetchInfo();
  }

  public String getBSSID() {
    return mBSSID;
  }

  public String getIpAddress() {
    return mIpAddress;
  }

  public String getSSID() {
    return mSSID;
  }

  public void start() {
    fetchInfo();
    IntentFilter mNetworkStateIntentFilter = new IntentFilter();
    mNetworkStateIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    mContext.registerReceiver(netWorkBroadcastReceiver, mNetworkStateIntentFilter);
  }

  public void stop() {
    mContext.unregisterReceiver(netWorkBroadcastReceiver);
  }
}
