package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.synefen.bbdpro.AppDriver;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;
import backend.Store;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Signs a person in from the login screen, as a user does, and makes device input files. */
final class ScreensTestSupport {
    private ScreensTestSupport() {
    }

    /**
     * A person of their own for one test (so that what a test saves stays its own): a copy of the
     * seeded signed-up person 13800000001 under a new mobile number and person id.
     */
    static String newPerson(String mobile, String perId, String appLoginStep) throws Exception {
        BackendServer.start();
        JSONObject person = (JSONObject) Store.account("13800000001").clone();
        person.put("mobilePhone", mobile);
        person.put("perId", perId);
        person.put("appLoginStep", appLoginStep);
        if (!"5".equals(appLoginStep) && !"4".equals(appLoginStep)) {
            person.put("isAppInit", "0");
            person.put("name", null);
            person.put("idCardNo", "");
            person.put("authStatus", "0");
        }
        synchronized (Store.class) {
            Store.list("accounts").add(person);
        }
        return mobile;
    }

    static AppDriver signIn(String mobile, String password, Class<? extends android.app.Activity> expected) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver app = new AppDriver(false);
        app.launch(Login_linActivity.class);
        app.type("et_usertel", mobile);
        app.type("et_password", password);
        app.click("btn_login");
        assertTrue("reached " + app.screens(), app.waitForScreen(expected, 8000));
        return app;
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
