package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.synefen.bbdpro.AppDriver;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Signs a person in from the login screen, as a user does (each AppDriver starts the backend with
 * its seeded data afresh), and makes device input files.
 */
public final class ScreensTestSupport {
    private ScreensTestSupport() {
    }

    static AppDriver signIn(String mobile, String password, Class<? extends android.app.Activity> expected) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // the host's part for bound services: Robolectric hands out the binder of a service it built
        android.app.Application application = RuntimeEnvironment.getApplication();
        TaskLocationService service = Robolectric.buildService(TaskLocationService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, TaskLocationService.class), service.onBind(new Intent()));
        AppDriver app = new AppDriver(false);
        app.launch(Login_linActivity.class);
        app.type("et_usertel", mobile);
        app.type("et_password", password);
        app.click("btn_login");
        assertTrue("reached " + app.screens(), app.waitForScreen(expected, 8000));
        return app;
    }

    /**
     * Lets the app run for up to maxMs with its clock kept to the wall clock, for screens whose
     * java.util.Timer tasks (wall clock) and Handler messages (app clock) must keep their order.
     */
    static boolean waitInRealTime(AppDriver app, java.util.function.BooleanSupplier condition, long maxMs) throws Exception {
        for (long t = 0; t <= maxMs; t += 20) {
            if (app.waitFor(condition, 0)) {
                return true;
            }
            Thread.sleep(15);
        }
        return condition.getAsBoolean();
    }

    /** Types text (if any) into the showing popup's et_text and clicks the view of that id in it. */
    static void popupClick(String idName, String text, AppDriver app) {
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (text != null) {
            ((android.widget.EditText) pop.findViewById(AppDriver.id("et_text"))).setText(text);
        }
        pop.findViewById(AppDriver.id(idName)).performClick();
        app.settle(300);
    }

    /** A person's pause between two taps: the screens take a second tap only a second after the last. */
    static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Taps the work tab's service of that name. */
    static void clickService(AppDriver app, String name) {
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** A camera frame holding the QR code of the text. */
    public static File qrCode(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("frame", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A photo file: a face-like grey oval on a light ground. */
    static File photo(String name) throws Exception {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(230, 230, 230));
        g.fillRect(0, 0, 120, 160);
        g.setColor(new Color(150, 120, 100));
        g.fillOval(20, 20, 80, 110);
        g.dispose();
        File file = File.createTempFile(name, ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
