/*
 * Robolectric tests that drive the identity screens through AppDriver and check the results in the
 * backend's Store. One test follows a failed real-name check from the work tab's dialog. It fixes
 * the ID number, picks a nation and takes a face photo until the check passes. The other test
 * appeals a face-check failure, then sends the appeal again after it is refused. Images for the
 * camera, detection and gallery come in through system properties, and sendAppeal clears the ones
 * it sets in finally blocks.
 */
package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.common.ShadowPhoneApps;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    /** A failed check sends the person from the work tab to the identity screen: a mended ID number and a face make it pass. */
    @Test
    public void failedCheckIsMendedWithIdNumberAndFace() throws Exception {
        String mobile = "13800000004";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", Main_linActivity.class);
        // String.valueOf turns a missing dialog message into "null", so the wait polls without
        // throwing while no dialog is up yet.
        assertTrue(app.waitFor(() -> String.valueOf(app.dialogMessage()).contains("实名认证失败"), 5000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the failure dialog is what leads to the identity screen.
        assertTrue(app.waitForScreen(IdentityInfoActivity.class, 3000));
        // Passing describe() as the message prints the screen's contents if the wait times out.
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("姓名或身份证号不正确"), 5000));
        app.click("tv_right");
        // Submitting before anything is corrected must be refused, with the same text shown as a
        // toast.
        assertTrue(app.waitFor(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));

        app.click("tv_idCardNo");
        assertTrue(app.waitForScreen(EditorActivity.class, 3000));
        app.type("et_text", "11010519491231002X");
        app.click("right_next");
        // The editor writes straight to the account, so the wait polls the Store rather than the
        // screen.
        assertTrue(app.waitFor(() -> "11010519491231002X".equals(Store.account(mobile).getString("idCardNo")), 5000));
        app.click("tv_nation");
        // The nation picker is confirmed without choosing an item; the account must then hold code
        // 01 and the screen show the name beside it.
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        assertTrue(app.waitFor(() -> "01".equals(Store.account(mobile).getString("nation")) && app.describe().contains("汉族"), 5000));

        // Set before detection opens; its value is the path of a prepared face photo.
        System.setProperty("face.frame", ScreensTestSupport.photo("face").getAbsolutePath());
        app.click("iv_head");
        assertTrue(app.describe(), app.waitForScreen(DetectActivity.class, 3000));
        // Detection needs real time rather than the paused looper, hence waitInRealTime and the
        // long 20 second limit; the return to the identity screen marks it done.
        assertTrue(app.screens().toString(), ScreensTestSupport.waitInRealTime(app,
                () -> app.current() instanceof IdentityInfoActivity, 20000));
        assertTrue(app.describe(), app.waitFor(() -> Store.account(mobile).getString("photoUrl") != null, 5000));
        // photoUrl is a file URI, and its path must name a file that exists.
        assertTrue(new File(Uri.parse(Store.account(mobile).getString("photoUrl")).getPath()).isFile());

        app.click("tv_right");
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("认证通过"), 5000));
        // A passed check is stored as authStatus 1.
        assertEquals("1", Store.account(mobile).getString("authStatus"));
    }

    /** A failed face check is appealed with both sides of the ID card and a photo holding it; a refused appeal is sent anew. */
    @Test
    public void failedFaceCheckIsAppealed() throws Exception {
        String mobile = "13800000001";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", Main_linActivity.class);
        // Waits until UserInfoSp holds the signed-in user's value before the account is edited
        // under it.
        assertTrue(app.waitFor(() -> "0".equals(UserInfoSp.getInstance().getKeyIsleavejob()), 5000));
        // Both fields are put while holding the Store class lock, so they change as one step.
        synchronized (Store.class) {
            Store.account(mobile).put("authStatus", "4");
            Store.account(mobile).put("authResult", "人脸比对失败");
        }
        app.click("我的");
        app.settle(500);
        ScreensTestSupport.pause();
        // The profile row opens the identity screen, which must show the failure reason just
        // stored.
        app.click("ll_profile");
        assertTrue(app.waitForScreen(IdentityInfoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("人脸比对失败"), 5000));
        app.click("tv_appeal");
        assertTrue(app.waitForScreen(CertificationComplaintsActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("未选择"), 5000));

        sendAppeal(app);
        // A sent appeal is stored under authApprove with approveStatus 0, and its hold-card photo
        // as a file URI.
        assertEquals("0", Store.account(mobile).getJSONObject("authApprove").getString("approveStatus"));
        assertTrue(new File(Uri.parse(Store.account(mobile).getJSONObject("authApprove").getString("holdIdCardUrl")).getPath()).isFile());
        ScreensTestSupport.pause();
        app.click("tv_appeal");
        assertTrue(app.waitForScreen(CertificationComplaintsActivity.class, 3000));
        // Opened again while pending, the appeal screen shows its review state instead of an empty
        // form.
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("审批中"), 5000));
        app.current().finish();
        assertTrue(app.waitForScreen(IdentityInfoActivity.class, 3000));

        // the reviewer refuses it: the appeal is shown refused with the reason, and is sent anew
        synchronized (Store.class) {
            // Status 2 with approveContent marks the appeal refused; the screen must show that
            // reason after its label.
            Store.account(mobile).getJSONObject("authApprove").put("approveStatus", "2");
            Store.account(mobile).getJSONObject("authApprove").put("approveContent", "照片不清晰");
        }
        ScreensTestSupport.pause();
        app.click("tv_appeal");
        assertTrue(app.waitForScreen(CertificationComplaintsActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("审核失败原因：照片不清晰"), 5000));
        sendAppeal(app);
        assertEquals("0", Store.account(mobile).getJSONObject("authApprove").getString("approveStatus"));
    }

    /** Takes both sides of the ID card with the camera and the photo holding it from the phone's gallery, and sends them. */
    private static void sendAppeal(AppDriver app) throws Exception {
        File photo = ScreensTestSupport.photo("card");
        // The camera screen's frame property names the photo to capture; it is cleared in finally
        // so later camera use does not pick it up.
        System.setProperty(CameraActivity.FRAME_PROPERTY, photo.getPath());
        try {
            // The front and back sides are each taken through the popup's camera entry.
            for (String side : new String[]{"tv_card_z", "tv_card_f"}) {
                app.click(side);
                ScreensTestSupport.popupClick("item_popupwindows_camera", null, app);
            }
        } finally {
            System.clearProperty(CameraActivity.FRAME_PROPERTY);
        }
        app.click("tv_card_r");
        // The hold-card photo instead comes from the gallery, fed in through
        // ShadowPhoneApps.IMAGE.
        System.setProperty(ShadowPhoneApps.IMAGE, photo.getPath());
        try {
            ScreensTestSupport.popupClick("item_popupwindows_Photo", null, app);
            // Once the pick is done, no slot may still show the not-chosen text.
            assertTrue(app.describe(), app.waitFor(() -> !app.describe().contains("未选择"), 5000));
        } finally {
            System.clearProperty(ShadowPhoneApps.IMAGE);
        }
        ScreensTestSupport.pause();
        app.click("btn_next");
        assertTrue(app.describe(), app.waitForScreen(IdentityInfoActivity.class, 5000));
    }
}
