/*
 * Keeps the latest battery readings in one process-wide instance. After registerReceiver, each
 * battery-changed broadcast copies level, status, temperature and scale into fields, and the
 * getters turn them into strings: status is mapped onto this class's own codes and temperature is
 * divided by ten. Until the first broadcast arrives, level, status and temperature read 0 and
 * scale reads -1. Total capacity is read by reflection only when asked for, and it is kept once
 * the result is non-empty.
 */
package com.xm.xmrisk.security.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.xm.xmrisk.common.util.SecurityUtils;

public class BatteryManager {

  public static final int STATUS_UNKNOWN = 0;
  public static final int STATUS_NOT_CHARGING = 1;
  public static final int STATUS_CHARGING = 2;
  public static final int STATUS_FULL = 3;
  /**
   * The battery temperature extra is reported in tenths of a degree Celsius, so it is divided by
   * this value.
   */
  private static final int TEMPER_SCALE_VALUE = 10;
  private static BatteryManager ourInstance;
  private Context mContext;
  private String mCapacityTotalSize = "";
  private int mLevel;
  private int mStatus;
  private int mTemperature;
  private boolean mAlreadyRegister;
  int totalScale = -1;

  BroadcastReceiver mBatteryChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) {
        return;
      }
      // The low and okay actions are also delivered by the filter, but only the changed action
      // updates fields. Each extra falls back to -1 when it is absent.
      if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
        mLevel = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        mStatus = intent.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1);
        mTemperature = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, -1);
        totalScale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
      }
    }
  };

  /**
   * The application context is kept, so the instance does not hold on to a caller's activity.
   */
  private BatteryManager(Context context) {
    mContext = context.getApplicationContext();
  }

  private String fetchCapacity(Context context) {

    Object object;
    double total = 0;
    try {
      // Uses reflection on the platform's internal power profile class. Any failure is caught and
      // leaves total at 0.
      object = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
      total = (Double) Class.forName("com.android.internal.os.PowerProfile")
          .getMethod("getBatteryCapacity")
          .invoke(object);
    } catch (Exception exp) {
      exp.printStackTrace();
    }
    // A failed or non-positive read yields "", so getCapacityTotalSize tries again on the next
    // call. For example, 3000.0 becomes "3000.0".
    if (total > 0) {
      return String.valueOf(total);
    }
    return "";
  }

  private IntentFilter getFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    filter.addAction(Intent.ACTION_BATTERY_LOW);
    filter.addAction(Intent.ACTION_BATTERY_OKAY);
    return filter;
  }

  /**
   * Only the first caller's context is used. Later calls return the same instance whatever context
   * they pass.
   */
  public static BatteryManager getInstance(Context context) {
    if (ourInstance == null) {
      synchronized (BatteryManager.class) {
        if (ourInstance == null) {
          ourInstance = new BatteryManager(context);
        }
      }
    }
    return ourInstance;
  }

  private String takeStatus(int status) {
    int taken = STATUS_UNKNOWN;
    switch (status) {
      case android.os.BatteryManager.BATTERY_STATUS_CHARGING:
        taken = STATUS_CHARGING;
        break;
      // Discharging and not-charging both map to 1. Any other value, including the -1 default,
      // stays 0.
      case android.os.BatteryManager.BATTERY_STATUS_DISCHARGING:
      case android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        taken = STATUS_NOT_CHARGING;
        break;
      case android.os.BatteryManager.BATTERY_STATUS_FULL:
        taken = STATUS_FULL;
        break;
    }
    return String.valueOf(taken);
  }

  public String getBatteryLevel() {
    return String.valueOf(mLevel);
  }

  public String getBatteryStatus() {
    return takeStatus(mStatus);
  }

  public String getBatteryTemper() {
    // Integer division truncates, so 315 gives "31".
    return String.valueOf(mTemperature / TEMPER_SCALE_VALUE);
  }

  public String getCapacityTotalSize() {
    if (SecurityUtils.isEmpty(mCapacityTotalSize)) {
      mCapacityTotalSize = fetchCapacity(mContext);
    }
    return mCapacityTotalSize;
  }

  public int getTotalScale() {
    return totalScale;
  }

  public void registerReceiver() {
    // The flag stops the receiver from being registered twice, and it lets unRegisterReceiver skip
    // the call when nothing is registered.
    if (!mAlreadyRegister) {
      mContext.registerReceiver(mBatteryChangedReceiver, getFilter());
      mAlreadyRegister = true;
    }
  }

  public void unRegisterReceiver() {
    if (mAlreadyRegister) {
      mContext.unregisterReceiver(mBatteryChangedReceiver);
      mAlreadyRegister = false;
    }
  }
}
