/*
 * One shared listener is tied to one activity at a time. registerSensor drops any earlier activity
 * and listens to the proximity sensor, each reading switches the black screen on or off, and
 * unRegisterSensor stops listening and hides the black screen. On devices without the sensor,
 * nothing is registered.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hwmconf.presentation.view.activity.BlackActivity;
import com.huawei.hwmlogger.HCLog;

/**
 * Proximity monitoring during an audio conference or call: when the phone is held to the ear the
 * black screen covers the meeting, and it goes away when the phone is taken off.
 */
public class SensorTracker implements SensorEventListener {
    private static final String TAG = "SensorTracker";
    private static final String ACTION_FINISH_BLACK = "com.huawei.blackActivityFinish";
    private static final SensorTracker INSTANCE = new SensorTracker();

    private Activity activity;
    private SensorManager sensorManager;
    /**
     * The last state applied, so showBlack acts only when a reading changes it.
     */
    private boolean isNear = false;

    public static SensorTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void registerSensor(Activity activity) {
        // The stored activity always passes the match check, so any earlier registration is
        // removed before the new one is made.
        unRegisterSensor(this.activity);
        this.activity = activity;
        sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity == null) {
            HCLog.i(TAG, " no proximity sensor ");
            return;
        }
        sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public synchronized void unRegisterSensor(Activity activity) {
        // A call from any activity other than the registered one does nothing, so tearing down an
        // old screen cannot stop tracking for a newer one.
        if (activity == null || activity != this.activity) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Runs before the activity is cleared, because showBlack needs it to send the close
        // broadcast.
        showBlack(false);
        this.activity = null;
        sensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        // Near means a reading below the sensor's maximum range: with a range of 5, a reading of 0
        // is near and a reading of 5 is far.
        showBlack(event.values[0] < event.sensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void showBlack(boolean near) {
        if (activity == null || near == isNear) {
            return;
        }
        isNear = near;
        BlackActivity.setShow(near);
        if (near) {
            activity.startActivity(new Intent(activity, BlackActivity.class));
        } else {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_FINISH_BLACK));
        }
    }
}
