package com.synefen.bbdpro.bbd_lin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * Location upload on a shift: fixes every 2 s; only legal coordinates in China with accuracy under
 * 50 m count; the first is uploaded, then one 50 m or more away from the last upload; jumps over
 * 10 km are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.FIXES_PROPERTY);
    }

    private static List<String> uploadedLatitudes(String shift) {
        List<String> lats = new ArrayList<>();
        synchronized (Store.class) {
            for (Object o : Store.list("taskLoads")) {
                JSONObject load = (JSONObject) o;
                if (shift.equals(load.getString("taskImplementId"))) {
                    lats.add(load.getString("latitude"));
                }
            }
        }
        return lats;
    }

    @Test
    public void onlyGoodFixesThatMovedAreUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, String.join(";",
                "0,0,10",                 // illegal coordinates
                "39.900000,116.400000,80", // accuracy too poor
                "10.000000,-70.000000,10", // outside China
                "39.900000,116.400000,10", // first good fix: uploaded
                "39.900200,116.400000,10", // 22 m from it: kept back
                "39.900600,116.400000,10", // 67 m: uploaded
                "40.100000,116.400000,10", // 22 km jump: dropped
                "39.901000,116.400000,10")); // 44 m from the last upload: kept back
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        String shift = "T1_1001_upload" + System.nanoTime();
        TaskLocationService service = Robolectric.buildService(TaskLocationService.class).create().get();
        service.uploadLocation(shift);
        app.waitFor(() -> uploadedLatitudes(shift).size() > 2, 20000);
        service.endloadLocation();
        List<String> expected = new ArrayList<>();
        expected.add("39.9");
        expected.add("39.9006");
        assertEquals(expected, uploadedLatitudes(shift));
    }

    /** The next shift on the same service uploads its own first fix, though it is where the last one ended. */
    @Test
    public void nextShiftUploadsItsFirstFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, "39.900000,116.400000,10");
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        TaskLocationService service = Robolectric.buildService(TaskLocationService.class).create().get();
        service.uploadLocation("T1_1001_first");
        app.waitFor(() -> uploadedLatitudes("T1_1001_first").size() > 0, 5000);
        service.endloadLocation();
        service.uploadLocation("T1_1001_next");
        app.waitFor(() -> uploadedLatitudes("T1_1001_next").size() > 0, 5000);
        service.endloadLocation();
        assertEquals(1, uploadedLatitudes("T1_1001_next").size());
    }
}
