/*
 * Boots the app through StartApp, replays the start.steps property, then drives the one SDK
 * feature that the example property selects over whatever activity is current, printing each
 * callback's outcome with a "[result]" prefix. The ocr and update cases start local servers and
 * point the SDKs at them before the request is made. After the chosen feature starts, StartApp.run
 * lets the app run for five seconds of wall-clock time, which gives asynchronous callbacks a
 * chance to print; the screen is printed and then example.steps are replayed. An absent or unknown
 * example value ends the test with an exception.
 */
package com.synefen.bbdpro;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.manager.GalaxyHybridManager;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InviteHardTerminalActivity;
import com.huawei.hwmconf.presentation.view.fragment.ConfMainFragment;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.updatesdk.service.config.ServerConfig;
import com.huawei.updatesdk.service.config.UpdateSdkSettings;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.update.UpdateCallback;
import com.qihoo.appstore.common.update.UpdateEngine;
import com.qihoo.appstore.common.update.UpdateRequest;
import com.qihoo.appstore.stub.UpdateServer;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.stub.OcrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/**
 * The README's example for the SDK parts that no app code calls: boots the app as StartApp does and does its
 * -Dstart.steps, then does a caller's lines for the part that -Dexample names over the screen shown, printing
 * what the part hands back ("[result]"), then does -Dexample.steps as StartApp does its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void example() throws Exception {
        // One StartApp instance serves boot, run and steps, because its services map and last
        // printed notification carry over between those calls.
        StartApp start = new StartApp();
        AppDriver app = start.boot();
        // With no start.steps, the current screen is whatever StartPageActivity reached during
        // boot's five-second settle.
        start.steps(app, System.getProperty("start.steps", ""));
        // Captured once after the start steps; every case below acts on or launches over this
        // activity.
        Activity activity = app.current();
        // The empty default matches no case, so running without -Dexample reaches the throwing
        // default branch.
        switch (System.getProperty("example", "")) {
            case "ocr": // an ID card read by the OCR kit from the camera (-Dcamera.image), at the OCR stand-in that knows -Docr.data's images
                // The same id and key pair goes into the config and into OcrServer's map, and
                // whatever start() returns is passed as the config's last argument; ocr.data
                // defaults to the working directory.
                OcrSDKKit.getInstance().initWithConfig(activity, new OcrSDKConfig("id_card", 0, "AKID-EXAMPLE", "example-key", null,
                        "IDCardOCR", new OcrServer(Collections.singletonMap("AKID-EXAMPLE", "example-key"), new File(System.getProperty("ocr.data", "."))).start()));
                // The cast needs the current screen to be a FragmentActivity, otherwise a
                // ClassCastException is thrown before any OCR starts.
                OcrSDKKit.getInstance().startProcessOcr((FragmentActivity) activity, new CustomConfigUi(), new ISDKKitResultListener() {
                    @Override
                    public void onProcessSucceed(String response, String srcBase64Image, String requestId) {
                        System.out.println("[result] onProcessSucceed " + response);
                    }

                    @Override
                    public void onProcessFailed(String errorCode, String message, String requestId) {
                        System.out.println("[result] onProcessFailed " + errorCode + " " + message);
                    }
                });
                break;
            case "update": // the app's package at the update stand-in, which offers -Dupdate.version (code:name)
                UpdateServer server = new UpdateServer();
                // The server is started first so that its returned address can be set, and custom
                // addressing is then switched on so that queries go there.
                UpdateSdkSettings.getInstance().setCustomAddress(server.start());
                ServerConfig.ServerAddress.setUseCustomAddress(true);
                // The default "2:1.1" gives version code 2 and name "1.1"; a value without a colon
                // fails on version[1], and a non-numeric code fails in parseInt.
                String[] version = System.getProperty("update.version", "2:1.1").split(":");
                // Publishing under the app's own package name means the query below finds an
                // update for the running app.
                server.publish(activity.getPackageName(), Integer.parseInt(version[0]), version[1]);
                // The engine is initialised before addRequest, and the id that addRequest returns
                // is what startQuery uses to run this request.
                UpdateEngine.getInstance().init(activity.getApplicationContext());
                int id = UpdateEngine.getInstance().addRequest(activity.getPackageName(), new UpdateCallback() {
                    @Override
                    public int onQueryFinished(UpdateRequest request, Boolean[] result) {
                        // updateInfos is iterated as plain objects, and each one is cast to
                        // ApkUpdateInfo before its fields are printed.
                        for (Object info : request.updateInfos) {
                            ApkUpdateInfo apk = (ApkUpdateInfo) info;
                            System.out.println("[result] onQueryFinished " + apk.packageName + " " + apk.versionCode + " " + apk.versionName + " " + apk.downloadUrl);
                        }
                        System.out.println("[result] onQueryFinished " + request.updateInfos.size() + " update(s), forced " + result[0]);
                        return 2;
                    }

                    @Override
                    public void startDownload(boolean showDialog, int from, UpdateRequest request, ApkUpdateInfo info) {
                        System.out.println("[result] startDownload " + request.name);
                    }
                });
                UpdateEngine.getInstance().startQuery(activity, id);
                break;
            case "h5": // the H5 container on -Dh5.url
                GHConfigModel model = new GHConfigModel();
                // h5.url has no default, so the model's URL is null when the property is unset.
                model.setRequestURL(System.getProperty("h5.url"));
                GalaxyHybridManager.getInstance().startH5Container(activity, model);
                break;
            // Adds the fragment to the activity's content root, which again needs a
            // FragmentActivity.
            case "confmain":
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, ConfMainFragment.newInstance()).commit();
                break;
            case "guest": // the guest join on the meeting platform at -Dguest.server (none: the code takes the login setting's)
                ConfRouter.actionGoAnonymousJoinConf(System.getProperty("guest.server"));
                break;
            case "invite": // a hard terminal (-Dinvite.orgId, -Dinvite.number, -Dinvite.numberType) invited to a meeting
                // Integer.getInteger yields 0 when invite.numberType is absent or not a number;
                // the other two extras are null when unset.
                activity.startActivity(new Intent(activity, InviteHardTerminalActivity.class).putExtra("orgId", System.getProperty("invite.orgId"))
                        .putExtra("number", System.getProperty("invite.number")).putExtra("number_type", Integer.getInteger("invite.numberType", 0)));
                break;
            case "pair": // pairing with the hard terminal whose QR code gives -Dpair.device
                HwmStartPairParam pair = new HwmStartPairParam();
                pair.setDeviceId(System.getProperty("pair.device"));
                HWMConf.getInstance().getConfSdkApi().getPairConfApi().startQrCodePair(pair, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        System.out.println("[result] onSuccess " + result);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        System.out.println("[result] onFailed " + code + " " + message);
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("-Dexample: ocr, update, h5, confmain, guest, invite or pair");
        }
        // Any result lines from asynchronous callbacks print during this five-second run, before
        // example.steps begin.
        start.run(app);
        start.steps(app, System.getProperty("example.steps", ""));
    }
}
