/*
 * Tests UpdateEngine against a local UpdateServer. setUp starts the server and points the update
 * SDK at it, installs the target package at versionCode 5 in the shadow package manager, and inits
 * the engine; tearDown stops the server and turns the custom address off again. query adds a
 * request with a callback, starts it and polls until the callback hands back the request, then
 * returns its updateInfos. The tests check that only a published version above the installed one
 * is reported, and how checkApkUpdate compares versions.
 */
package com.qihoo.appstore.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.updatesdk.service.config.ServerConfig;
import com.huawei.updatesdk.service.config.UpdateSdkSettings;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.stub.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest {
    private static final String PKG = "com.example.target";

    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        // The address that start returns becomes the SDK's custom address, and the next line makes
        // it the one in use; tearDown switches it back so later tests don't reach a stopped
        // server.
        UpdateSdkSettings.getInstance().setCustomAddress(server.start());
        ServerConfig.ServerAddress.setUseCustomAddress(true);
        app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        installed.versionCode = 5;
        // Version 5 is the installed baseline that every version check in these tests compares
        // against.
        shadowOf(app.getPackageManager()).installPackage(installed);
        UpdateEngine.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ServerConfig.ServerAddress.setUseCustomAddress(false);
    }

    private List<Object> query() throws InterruptedException {
        // A one-element array lets the anonymous callback store the answered request, which a
        // plain local could not take.
        final UpdateRequest[] answered = new UpdateRequest[1];
        UpdateEngine engine = UpdateEngine.getInstance();
        int id = engine.addRequest(PKG, new UpdateCallback() {
            @Override
            public int onQueryFinished(UpdateRequest request, Boolean[] result) {
                answered[0] = request;
                return 2;
            }

            @Override
            public void startDownload(boolean showDialog, int from, UpdateRequest request, ApkUpdateInfo info) {
            }
        });
        engine.startQuery(app, id);
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so a
        // callback posted there runs; if no answer arrives, answered[0] stays null and the return
        // line throws a NullPointerException.
        for (int i = 0; i < 250 && answered[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        engine.removeRequest(id);
        return answered[0].updateInfos;
    }

    @Test
    public void reportsNewerVersionAndNoneWhenCurrent() throws Exception {
        server.publish(PKG, 6, "1.6");
        List<Object> infos = query();
        assertEquals(1, infos.size());
        ApkUpdateInfo info = (ApkUpdateInfo) infos.get(0);
        assertEquals(6, info.versionCode);
        assertTrue(UpdateEngine.getInstance().checkApkUpdate(info));

        // Publishing version 5, equal to the installed one, must give an empty list, so an equal
        // version is not reported as an update.
        server.publish(PKG, 5, "1.5");
        assertTrue(query().isEmpty());
    }

    @Test
    public void versionComparisonAgainstInstalled() {
        // Against the installed 5, versions 4 and 5 give false and 6 gives true; a package that is
        // not installed gives true.
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.packageName = PKG;
        info.versionCode = 4;
        assertFalse(UpdateEngine.getInstance().checkApkUpdate(info));
        info.versionCode = 5;
        assertFalse(UpdateEngine.getInstance().checkApkUpdate(info));
        info.versionCode = 6;
        assertTrue(UpdateEngine.getInstance().checkApkUpdate(info));
        info.packageName = "com.example.not.installed";
        assertTrue(UpdateEngine.getInstance().checkApkUpdate(info));
    }
}
