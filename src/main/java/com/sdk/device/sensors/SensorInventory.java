/*
 * Builds once, on the first getInstance call, a sorted and de-duplicated list of the device's
 * sensors as "type|vendor" entries joined by "@#@", along with the number of distinct entries.
 * Type names lose their "android.sensor." prefix. On API 19 or lower, or when the sensor service
 * or list is missing, both strings stay empty. Nothing recomputes them afterwards.
 */
package com.sdk.device.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;
import java.util.TreeSet;

public class SensorInventory {
    private static SensorInventory instance;
    private static final String SEPARATOR = "@#@";
    private String sensorTypes = "";
    private String sensorCount = "";

    private SensorInventory(Context con) {
        loadSensors(con);
    }

    public static SensorInventory getInstance(Context con) {
        if (instance == null) {
            synchronized (SensorInventory.class) {
                if (instance == null) {
                    instance = new SensorInventory(con.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public String getSensorTypes() {
        return sensorTypes;
    }

    public String getSensorCount() {
        return sensorCount;
    }

    private void loadSensors(Context con) {
        try {
            // Sensor.getStringType exists only from API 20, so older devices are skipped.
            if (Build.VERSION.SDK_INT <= 19) {
                return;
            }

            SensorManager sm = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);
            if (sm == null) {
                return;
            }

            List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
            if (sensors == null) {
                return;
            }

            // 排序并去重
            TreeSet<String> vSensors = new TreeSet<String>();
            for (Sensor sensor : sensors) {
                String type = sensor.getStringType();
                if (type != null && type.startsWith("android.sensor.")) {
                    // 15 is the length of "android.sensor.", so "android.sensor.gyroscope" becomes
                    // "gyroscope"; a null type becomes the text "null" in the entry.
                    type = type.substring(15);
                }

                String item = type + '|' + sensor.getVendor();
                vSensors.add(item);
            }

            if (!vSensors.isEmpty()) {
                // 生成字符串
                StringBuffer buffer = new StringBuffer();
                for (String name : vSensors) {
                    if (buffer.length() > 0) {
                        buffer.append(SEPARATOR);
                    }

                    buffer.append(name);
                }

                // Counts distinct entries, not physical sensors.
                sensorCount = String.valueOf(vSensors.size());
                sensorTypes = buffer.toString();
            }
        } catch (Throwable e) {
            // Both fields are assigned only after the loop, so a failure leaves them empty rather
            // than half-built.
            e.printStackTrace();
        }
    }
}
