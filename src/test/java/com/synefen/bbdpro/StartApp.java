package com.synefen.bbdpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.huawei.cloudlink.MeetingTestSupport;
import com.synefen.bbdpro.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LoginEndpoints;

/**
 * The app's start under Robolectric (README): boots the app with the backend and meeting platform
 * stand-ins running,
 * launches StartPageActivity as a user who allows the permissions that the app asks for, lets its
 * timers run and prints each screen it reaches. The steps of
 * -Dstart.steps (space separated) are then done in order, as a user would: "id" taps that view,
 * "id=text" types into it ("id=<sms:number>" the code that the SMS to that number gave), and a
 * label taps what shows it (AppDriver.click), and "js:method(a,b)" does what the shown H5 page's script does: calls
 * its bridge (AppDriver.js).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver(true);
        // a user who allows what the app asks for: the permissions that its manifest names
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        MeetingTestSupport.server();
        app.launch(StartPageActivity.class);
        app.settle(5000);
        String steps = System.getProperty("start.steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            int eq = step.indexOf('=');
            if (!step.startsWith("js:") && eq > 0) {
                String text = step.substring(eq + 1);
                // "<sms:number>": the code of the last SMS that the phone of that number received from the backend stand-in
                app.type(step.substring(0, eq), text.startsWith("<sms:") ? LoginEndpoints.lastCode(text.substring(5, text.length() - 1)) : text);
            } else {
                System.out.println("[tap] " + step);
                if (step.startsWith("js:")) {
                    app.js(step.substring(3));
                } else {
                    app.click(step);
                }
                // five seconds of the phone's time, kept to the wall clock for the screens' java.util.Timer tasks
                for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                    app.settle(20);
                }
                app.print();
            }
        }
    }
}
