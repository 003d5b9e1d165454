/*
 * Maps the device's connectivity to a NetStateType code and prefers WIFI over MOBILE when both are
 * connected. A null Context or a missing ConnectivityManager yields NONE. Before Android 5.0 it
 * asks for the Wi-Fi and mobile NetworkInfo directly. From 5.0 on it walks every Network and
 * records whether each network type is connected.
 */
package com.lannonex.assassin.manager.netchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.lannonex.assassin.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NetStateType.NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetStateType.NONE;
        }
        // 5.0以下使用旧方法获取网络状态
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoWifi != null && networkInfoWifi.isConnected()) {
                return NetStateType.WIFI;
            } else if (networkInfoMobile != null && networkInfoMobile.isConnected()) {
                return NetStateType.MOBILE;
            }
            else {
                return NetStateType.NONE;
            }
        } else {
            // 5.0以上使用新方法获取网络状态
            Network[] networks = connectivityManager.getAllNetworks();
            // An empty or absent network list means NONE, without building the map.
            if (DeviceUtils.isEmptyArray(networks)) {
                return NetStateType.NONE;
            }
            int networkCount = networks.length;
            // The map holds one flag per network type. If two networks share a type, the later one
            // in the array overwrites the earlier one, so a connected Wi-Fi followed by a
            // disconnected Wi-Fi reads as not connected.
            final Map<Integer, Boolean> statesMap = new HashMap<>();
            NetworkInfo networkInfo;
            for (int i = 0; i < networkCount; i++) {
                // 获取ConnectivityManager对象对应的NetworkInfo对象
                networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null) {
                    statesMap.put(networkInfo.getType(), networkInfo.isConnected());
                }
            }
            Boolean wifiState = statesMap.get(ConnectivityManager.TYPE_WIFI);
            Boolean mobileState = statesMap.get(ConnectivityManager.TYPE_MOBILE);
            // Each Boolean is unboxed only after its null check, so a type missing from the map
            // counts as not connected. Connected networks of any type other than Wi-Fi or mobile
            // still give NONE.
            if (wifiState != null && wifiState) {
                return NetStateType.WIFI;
            } else if (mobileState != null && mobileState) {
                return NetStateType.MOBILE;
            } else {
                return NetStateType.NONE;
            }
        }
    }

    /**
     * 网络是否可用
     * @return true可用
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetStateType.NONE;
    }

}
