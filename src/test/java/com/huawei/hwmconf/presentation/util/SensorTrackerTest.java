/*
 * Checks proximity handling for a meeting screen. A proximity sensor is added to the sensor
 * manager's shadow and the tracker singleton is registered for a plain activity. A near reading
 * must start BlackActivity, and a reading at the full range must finish it. Unregistering must
 * then remove the tracker as a sensor listener, and both screens are torn down at the end.
 */
package com.huawei.hwmconf.presentation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.huawei.hwmconf.presentation.view.activity.BlackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The proximity monitoring of an audio meeting: holding the phone to the ear covers the meeting
 * with the black screen, taking it off removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorTrackerTest {
    @Test
    public void phoneAtTheEarShowsTheBlackScreen() {
        ActivityController<Activity> meetingController = Robolectric.buildActivity(Activity.class).setup();
        Activity meeting = meetingController.get();
        SensorManager sensorManager =
            (SensorManager) meeting.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensorManager);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, the events below read 0 (touching) and then 5 (the full
        // range).
        shadowOf(proximity).setMaximumRange(5f);
        // The sensor is added before registerSensor, so the tracker finds a proximity sensor when
        // it registers.
        shadowSensors.addSensor(proximity);

        SensorTracker.getInstance().registerSensor(meeting);
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        // The black screen is started from the meeting activity, so its intent is read from that
        // activity's shadow.
        Intent started = shadowOf(meeting).getNextStartedActivity();
        assertEquals(BlackActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<BlackActivity> blackController =
            Robolectric.buildActivity(BlackActivity.class, started).setup();
        BlackActivity black = blackController.get();
        assertFalse(black.isFinishing());

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        // Runs queued main-thread work, so the finish triggered by the far reading has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(black.isFinishing());
        SensorTracker.getInstance().unRegisterSensor(meeting);
        // The tracker singleton is itself the listener object, so after unregistering it must no
        // longer be registered with the sensor manager.
        assertFalse(shadowSensors.hasListener(SensorTracker.getInstance()));
        // Both screens go through to destroy, so neither stays live after the test.
        blackController.pause().stop().destroy();
        meetingController.pause().stop().destroy();
    }
}
