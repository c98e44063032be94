package com.synefen.bbdpro.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowSettings;

/**
 * Stand-in for the phone's screen-capture prompt (the system UI screen that MediaProjectionManager's capture
 * intent opens), which Robolectric lacks: the intent resolves, and the prompt answers as a user who allows the
 * capture. The app may draw over other apps (the share's floating window), as that user allowed too.
 */
final class ScreenCapturePrompt {
    private ScreenCapturePrompt() {
    }

    static void install(Application app) {
        Intent capture = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent();
        ComponentName prompt = capture.getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(prompt);
        ShadowSettings.setCanDrawOverlays(true);
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor(prompt.getClassName(),
                new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()), true));
    }
}
