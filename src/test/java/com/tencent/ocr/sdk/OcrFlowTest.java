/*
 * Runs the OCR SDK's card detection against a local OcrServer. setUp writes a card image and its
 * expected JSON into a temporary folder that the server reads. start() initialises the SDK with
 * the server's URL and a chosen secret key, opens the detect fragment on a FragmentActivity, and
 * records the listener's answers in outcome. feedUntilAnswered passes preview frames straight to
 * FramePreviewCallback, then pumps the main looper until a response or a dialog appears. The last
 * test builds requests without starting the SDK, through the global config.
 */
package com.tencent.ocr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.synefen.bbdpro.common.ShadowPhoneCamera;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.SdkGlobals;
import com.tencent.ocr.sdk.component.OcrDialogView;
import com.tencent.ocr.sdk.fragment.FramePreviewCallback;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.net.OcrNetUtil;
import com.tencent.ocr.stub.OcrServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OcrFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OcrServer server;
    private String url;
    /**
     * 64 x 48 = 3072 bytes, the same length as the frames fed in.
     */
    private final byte[] card = new byte[64 * 48];
    /**
     * Index 0 holds a success response, index 1 a failure's error code; each test starts with both
     * null.
     */
    private final String[] outcome = new String[2];

    @Before
    public void setUp() throws Exception {
        // i * 37 is cut to a byte, so the card varies from byte to byte (i = 7 gives 259, stored
        // as 3), unlike the all-zero frame at 704.
        for (int i = 0; i < card.length; i++) {
            card[i] = (byte) (i * 37);
        }
        File data = tmp.newFolder("ocr");
        Files.write(new File(data, "card.img").toPath(), card);
        Files.write(new File(data, "card.json").toPath(),
                "{\"Name\":\"张三\",\"IdNum\":\"110101199001011234\"}".getBytes(StandardCharsets.UTF_8));
        // The server knows one key pair, so a request signed with any other secret key is refused;
        // badSignatureIsRefused relies on this.
        server = new OcrServer(Collections.singletonMap("AKID-TEST", "secret-key"), data);
        // start returns the base URL that start() puts in the SDK config.
        url = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OcrDetectFragment start(String secretKey) {
        OcrSDKKit.getInstance().initWithConfig(RuntimeEnvironment.getApplication(),
                new OcrSDKConfig("id_card", 0, "AKID-TEST", secretKey, null, "IDCardOCR", url));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OcrSDKKit.getInstance().startProcessOcr(activity, new CustomConfigUi(), new ISDKKitResultListener() {
            @Override
            public void onProcessSucceed(String response, String srcBase64Image, String requestId) {
                outcome[0] = response;
            }

            @Override
            public void onProcessFailed(String errorCode, String message, String requestId) {
                outcome[1] = errorCode;
            }
        });
        // Idling lets the fragment transaction commit; without it findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (OcrDetectFragment) activity.getSupportFragmentManager().findFragmentByTag("OcrDetectFragment");
    }

    private void feedUntilAnswered(OcrDetectFragment fragment) throws InterruptedException {
        FramePreviewCallback camera = new FramePreviewCallback(fragment);
        // An all-zero frame of the card's length must first give the not-found tip.
        camera.onPreviewFrame(new byte[card.length], null);
        assertEquals(fragment.getString(R.string.ocr_card_not_found), fragment.maskView.getMaskTips());
        camera.onPreviewFrame(card, null);
        camera.onPreviewFrame(card, null);
        // Waits up to 250 rounds of 20 ms, about five seconds; each sleep gives the network thread
        // time, and each idle runs the callbacks it posted.
        for (int i = 0; i < 250 && outcome[0] == null && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void detectedCardIsSentAndTheServersTextComesBack() throws Exception {
        feedUntilAnswered(start("secret-key"));
        JSONObject response = new JSONObject(outcome[0]);
        assertEquals("张三", response.getString("Name"));
        assertEquals("110101199001011234", response.getString("IdNum"));
        assertNull(outcome[1]);
    }

    /** A phone set to Arabic whose camera lists no HD preview size: the camera runs at its own size. */
    @Test
    public void cardIsReadOnAnArabicPhoneWithoutHdPreview() throws Exception {
        // The default locale is saved so that finally can restore it for later tests.
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        // With an empty list, ShadowPhoneCamera's startsWith("") check always passes, so no sizes
        // are prepended and only Robolectric's remain; hence width 640 at 732.
        System.setProperty(ShadowPhoneCamera.SIZES_PROPERTY, "");
        try {
            OcrDetectFragment fragment = start("secret-key");
            assertNull(outcome[1]);
            assertEquals(640, fragment.camera.getParameters().getPreviewSize().width);
            assertTrue(shadowOf(fragment.camera).isPreviewing());
            feedUntilAnswered(fragment);
        } finally {
            Locale.setDefault(phone);
            // Clearing the property brings back ShadowPhoneCamera's default of 1920x1080 and
            // 1280x720 for the other tests.
            System.clearProperty(ShadowPhoneCamera.SIZES_PROPERTY);
        }
        assertEquals("张三", new JSONObject(outcome[0]).getString("Name"));
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        // Requests are signed with a secret that the server does not hold.
        OcrDetectFragment fragment = start("wrong-key");
        feedUntilAnswered(fragment);
        assertNull(outcome[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog view is found by searching the dialog's decor view tree.
        OcrDialogView view = find(dialog.getWindow().getDecorView());
        assertEquals("AuthFailure.SignatureFailure", view.titleTextView.getText().toString());
    }

    /**
     * Searches depth first and returns the first OcrDialogView found, or null if the tree has
     * none.
     */
    private static OcrDialogView find(View v) {
        if (v instanceof OcrDialogView) {
            return (OcrDialogView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OcrDialogView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void requestRulesFollowTheOcrType() throws Exception {
        // Sets the global config's params directly; side flag 1 gives CardSide BACK.
        SdkGlobals.Holder.config.ocrInfo.params = new OcrSDKConfig("id_card", 1, "id", "key", "", "IDCardOCR", url);
        JSONObject body = new JSONObject(OcrNetUtil.createRequestData("QUJD"));
        assertEquals("BACK", body.getString("CardSide"));
        assertEquals(11, new JSONObject(body.getString("Config")).length());
        HashMap<String, String> headers = OcrNetUtil.getAuthorization(body.toString());
        assertEquals("ap-guangzhou", headers.get("X-TC-Region"));
        // An empty token string leads to no token header.
        assertFalse(headers.containsKey("X-TC-Token"));

        // The ML type selects a different region, and its token "tmp" is sent as a header.
        SdkGlobals.Holder.config.ocrInfo.params = new OcrSDKConfig("ML_id_card", 0, "id", "key", "tmp", "MLIDCardOCR", url);
        headers = OcrNetUtil.getAuthorization(OcrNetUtil.createRequestData("QUJD"));
        assertEquals("ap-singapore", headers.get("X-TC-Region"));
        assertEquals("tmp", headers.get("X-TC-Token"));
    }
}
