/*
 * Detects shakes from the accelerometer and notifies an OnShakeListener. Readings are processed at
 * most every 60 ms. The change in the three axis values since the last processed reading is turned
 * into a speed, and a speed of 3000 or more fires onShake, at most once per 500 ms. start
 * registers for readings and stop unregisters. The listener must be set before readings arrive,
 * since onShake is called on it directly.
 */
package com.nearme.themespace.web;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听类
 */
public final class ShakeDetector implements SensorEventListener {
    /**
     * Scaled speed that counts as a shake; the scale is set in onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum milliseconds between two processed readings.
     */
    private static final int UPTATE_INTERVAL_TIME = 60;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastSensorTime;
    private OnShakeListener shakeListener;
    private Context context;
    private long lastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * 构造方法 初始化
     */
    public ShakeDetector(Context context) {
        this.context = context;
    }

    /**
     * 注册侦听器
     */
    public void start() {
        // Without a sensor service or an accelerometer nothing is registered, and no shake is ever
        // reported.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 停止检测
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    /**
     * 重力感应器感应获得变化数据
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // On the first reading lastSensorTime is 0, so the interval is the whole current epoch
        // time and the speed is near zero. That reading only seeds lastX, lastY and lastZ.
        long timeInterval = currentUpdateTime - lastSensorTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastSensorTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dX = x - lastX;
        float dY = y - lastY;
        float dZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        double dd = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
        // Example: a 60 ms gap with an axis change of length 18 gives 18 / 60 * 10000 = 3000, just
        // enough for a shake.
        double speed = dd / timeInterval * 10000;
        // The 500 ms gap keeps one physical shake from firing several times.
        if (speed >= SPEED_SHRESHOLD && currentUpdateTime - lastShakeTime > 500) {
            lastShakeTime = System.currentTimeMillis();
            shakeListener.onShake();
        }
    }

    /**
     * 传感器精度变化
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
