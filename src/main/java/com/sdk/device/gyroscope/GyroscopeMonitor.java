/*
 * Keeps the latest gyroscope reading in a singleton listener and exposes it as a pipe-joined
 * string or as a stillness test. start registers with the SensorManager once; onSensorChanged
 * stores each event's values and marks that a reading arrived. stop unregisters and clears the
 * manager, so a later start registers again. Before any reading, getValueString returns
 * DEFAULT_VALUE and isStill checks the zero-filled initial array, which counts as still.
 */
package com.sdk.device.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GyroscopeMonitor implements SensorEventListener {
    private static GyroscopeMonitor instance = null;
    /**
     * Replaced by reference with each event's values array; starts as three zeros.
     */
    private float[] values = new float[3];
    public static final String DEFAULT_VALUE = "null|null|null";
    private static final String SEPARATOR = "|";
    /**
     * Set to true on the first gyroscope event and not reset by stop.
     */
    private boolean receivedReading;
    private SensorManager sensorManager;

    private GyroscopeMonitor() {
    }

    public static GyroscopeMonitor getInstance() {
        if (instance == null) {
            synchronized (GyroscopeMonitor.class) {
                if (instance == null) {
                    instance = new GyroscopeMonitor();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        registerListener(context);
    }

    public void stop() {
        unregisterListener();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gyroscope 传感器
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            values = event.values;
            receivedReading = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public String getValueString() {
        return formatValues(getValues());
    }

    /**
     * 判断设备是否以静止状态放置
     */
    public boolean isStill(){
        return isStillWithin(0.05f);
    }

    /**
     * Still means no axis magnitude exceeds 2×threshold and the three magnitudes sum to at most
     * 3×threshold. With threshold 0.05: readings 0.08, 0.02, 0.01 pass the 0.1 axis limit and sum
     * to 0.11 ≤ 0.15, so still; 0.09, 0.05, 0.04 sum to 0.18, so not still.
     */
    public boolean isStillWithin(float threshold){
        float abx = Math.abs(values[0]);
        float aby = Math.abs(values[1]);
        float abz = Math.abs(values[2]);

        float gx = 2 * threshold;
        float gy = 2 * threshold;
        float gz = 2 * threshold;
        return !((abx > gx) || (aby > gy) || (abz > gz)) && (abx + aby + abz) <= (3 * threshold);
    }

    private String formatValues(float[] values) {
        // Float concatenation, e.g. "0.01|-0.02|0.0", once a reading has arrived.
        return receivedReading ? values[0] + SEPARATOR + values[1] + SEPARATOR + values[2] : DEFAULT_VALUE;
    }

    /**
     * 注册监听陀螺仪事件
     */
    private void registerListener(Context context) {
        // The null check prevents a second registration while one is active.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 解除监听陀螺仪事件
     */
    private void unregisterListener() {
        if (sensorManager != null) {
            // Removes this listener from every sensor, then clears the manager so start can
            // register again.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    private float[] getValues() {
        return values;
    }

    public boolean isReceivedReading() {
        return receivedReading;
    }
}
