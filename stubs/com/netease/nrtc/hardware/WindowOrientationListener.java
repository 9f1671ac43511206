// Stand-in for the engine's window orientation sensor listener: turns accelerometer readings into
// a rotation index (0 upright, 1 left side up, 2 upside down, 3 right side up) and reports changes
// on the handler's thread. The owner registers sensorEventListener itself.
package com.netease.nrtc.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public abstract class WindowOrientationListener {
    public final Object lock = new Object();
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final Handler handler;
    public final int rate = SensorManager.SENSOR_DELAY_UI;
    public boolean enabled;
    public final OrientationSensorListener sensorEventListener = new OrientationSensorListener();

    public WindowOrientationListener(Context context, Handler handler) {
        this.handler = handler;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public abstract void onOrientationChanged(int rotation);

    public final class OrientationSensorListener implements SensorEventListener {
        private int current = -1;

        public void reset() {
            current = -1;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            int rotation;
            if (Math.abs(y) >= Math.abs(x)) {
                rotation = y >= 0 ? 0 : 2;
            } else {
                rotation = x >= 0 ? 1 : 3;
            }
            if (rotation != current) {
                current = rotation;
                onOrientationChanged(rotation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }
    }
}
