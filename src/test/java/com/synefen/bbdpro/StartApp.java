package com.synefen.bbdpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.synefen.bbdpro.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LoginEndpoints;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start under Robolectric (README): boots the app with the backend and meeting platform
 * stand-ins running,
 * launches StartPageActivity as a user who allows the permissions that the app asks for, lets its
 * timers run and prints each screen it reaches. The steps of
 * -Dstart.steps (space separated) are then done in order, as a user would: "id" taps that view,
 * "id=text" types into it ("id=<sms:number>" the code that the SMS to that number gave), and a
 * label taps what shows it (AppDriver.click), and "js:method(a,b)" does what the shown H5 page's script does: calls
 * its bridge (AppDriver.js). The services that the app starts run as the system runs them, and the
 * notification that one puts in the foreground is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Map<String, Service> services = new LinkedHashMap<>();
    private String notification;

    @Test
    public void start() throws Exception {
        steps(boot(), System.getProperty("start.steps", ""));
    }

    /** Boots the app with the stand-ins running and launches StartPageActivity, as a user who allows what it asks for. */
    AppDriver boot() throws Exception {
        AppDriver app = new AppDriver(true);
        // a user who allows what the app asks for: the permissions that its manifest names
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.launch(StartPageActivity.class);
        app.settle(5000);
        return app;
    }

    /** Does the steps (space separated) in order, as a user would, printing the screen after each. */
    void steps(AppDriver app, String steps) throws Exception {
        steps = steps.trim();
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
                run(app);
            }
        }
    }

    /** Runs the app for five seconds of the phone's time, kept to the wall clock for the screens' java.util.Timer tasks, then prints the screen. */
    void run(AppDriver app) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            app.settle(20);
        }
        app.print();
        runServices();
    }

    /** As the phone's system does: runs the services that the app started, and shows the notification that one puts in the foreground. */
    private void runServices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Intent started = intent;
            services.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type, started).create().get()).onStartCommand(intent, 0, 1);
        }
        for (Service service : services.values()) {
            Notification shown = shadowOf(service).getLastForegroundNotification();
            String text = shown == null ? null : shadowOf(shown).getContentTitle() + " | " + shadowOf(shown).getContentText();
            if (text != null && !text.equals(notification)) {
                System.out.println("[notification] " + text);
                notification = text;
            }
        }
    }
}
