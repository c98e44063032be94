package com.huawei.hwmclink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmclink.h5container.GHLocalWebViewActivity;
import com.huawei.hwmclink.h5container.model.GHLocalWebViewModel;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import loginlogic.LoginCompletedResult;

@RunWith(RobolectricTestRunner.class)
public class GalaxyHybridTest {
    /**
     * Asset page for the bridge tests. The container must load exactly this URL.
     */
    private static final String PAGE = "file:///android_asset/Galaxy/general/general.html";

    /**
     * Runs queued main-looper work first so the answer is loaded. It then checks that the last URL
     * starts with the onComplete call for this port and parses what follows, minus its last two
     * characters. For example, a URL ending in {"code":0}); gives {"code":0}.
     */
    private static JSONObject answer(WebView webView, String port) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:window.GalaxyBridge.onComplete('" + port + "', ";
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    @Test
    public void pageOpenedByRouteCallsBridgeModules() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The galaxy prefix is followed by the page URL and query parameters for title and program
        // id. The route starts an activity, and the started intent must resolve to
        // GalaxyHybridActivity.
        Router.openUrl(caller, Router.GALAXY_SCHEMA_PREFIX + PAGE + "&pageTitle=Contacts&smartProgramID=contacts", false);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(GalaxyHybridActivity.class.getName(),
                caller.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // The container is built from that same intent, and it loads the page URL without the
        // extra parameters.
        GalaxyHybridActivity activity = Robolectric.buildActivity(GalaxyHybridActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebLoaderControl control = activity.getWebLoaderControl();
        WebView webView = activity.getGHWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // Page start and finish are fired by hand on the registered client. After onPageFinished,
        // the last loaded URL is the bridge script injection.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        String injected = shadowOf(webView).getLastLoadedUrl();
        // The injected URL carries the script as Base64 inside atob('...'). The text between
        // atob(' and the next ') is decoded as UTF-8 and must assign window.galaxy.
        int start = injected.indexOf("atob('") + 6;
        String script = injected.substring(start, injected.indexOf("')", start));
        assertTrue(new String(Base64.decode(script, Base64.DEFAULT), "UTF-8").contains("window.galaxy = galaxy;"));

        control.callJava("galaxy://foundation:1/cache?{\"key\":\"picked\",\"value\":{\"name\":\"Li\"},\"pageNumber\":0}");
        assertEquals(0, answer(webView, "1").getInt("code"));
        control.callJava("galaxy://foundation:2/cacheGet?{\"key\":\"picked\"}");
        JSONObject got = answer(webView, "2");
        assertEquals("Li", got.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("name"));

        // doCopy with a message must answer code 0.
        control.callJava("galaxy://foundation:5/doCopy?{\"message\":\"Li\"}");
        assertEquals(0, answer(webView, "5").getInt("code"));

        // Unknown modules and methods still get an answer: code -1 with a message starting "module
        // not found" or "method not found".
        control.callJava("galaxy://nosuch:3/call?{}");
        JSONObject unknown = answer(webView, "3");
        assertEquals(-1, unknown.getInt("code"));
        assertTrue(unknown.getString("msg").startsWith("module not found"));
        control.callJava("galaxy://foundation:4/nosuch?{}");
        assertTrue(answer(webView, "4").getString("msg").startsWith("method not found"));

        // an engine reply for the smart program reaches its page as a string
        CallBackId.buildCallbackId(7, 1, "onReply");
        // The callback id is built for id 7, and triggering id 7 must load a notifyJsTupCallback
        // call. The JSON is passed as a JS string literal with its quotes escaped.
        TupCallbackManager.getInstance().trigeCallback(7, "{\"rsp\":7,\"sno\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.notifyJsTupCallback(7,\"{\\\"rsp\\\":7,\\\"sno\\\":1}\");", shadowOf(webView).getLastLoadedUrl());
    }

    private static long passwordPrompts() {
        // Counts EditDialog instances still showing among all dialogs shown so far, so a prompt
        // dismissed earlier is not counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof EditDialog && d.isShowing()).count();
    }

    @Test
    public void pageConfCallReachesTheConferenceSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app at the local server and ends any leftover session before this test logs
        // in.
        MeetingTestSupport.server(app);
        // Audio and camera permissions are granted before any conference call from the page.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeetingTestSupport.Result<LoginResult> login = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).login(new LoginParam().setAccount(MeetingTestSupport.ACCOUNT)
            .setPassword(MeetingTestSupport.PASSWORD), login);
        assertTrue(MeetingTestSupport.await(login::done));
        assertNull(login.failure.get());
        // Taken before the try, so the finally block can end a conference the test created even
        // after a failed assertion.
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Router.openUrl(caller, Router.GALAXY_SCHEMA_PREFIX + PAGE, false);
            GalaxyHybridActivity activity = Robolectric.buildActivity(GalaxyHybridActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
            WebView webView = activity.getGHWebView();
            // A failed join by id leaves no password prompt behind for the next join.
            activity.getWebLoaderControl().callJava("galaxy://conf:3/joinConf?{\"confId\":\"123456789\"}");
            // The join of an unknown id must still answer port 3 before the next join starts.
            assertTrue(MeetingTestSupport.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl())
                .contains("onComplete('3'")));
            // Books a conference through HwmConfInterface and takes its id, so the second join
            // targets an existing conference.
            String locked = HwmConfInterface.getInstance().bookFor("bob", "Locked", 1, "2030-01-01 10:00", 60, new ArrayList<>()).getConfId();
            activity.getWebLoaderControl().callJava("galaxy://conf:4/joinConf?{\"confId\":\"" + locked + "\"}");
            assertTrue(MeetingTestSupport.await(() -> passwordPrompts() > 0));
            // Exactly one password prompt must be showing: the one from this join, with none left
            // over from the failed join.
            assertEquals(1, passwordPrompts());

            // Creating a conference with mediaType 0 must answer code 0. The new conference must
            // be reported both by ConfApi and by the page's isConfExist call.
            activity.getWebLoaderControl().callJava("galaxy://conf:1/createConf?{\"mediaType\":0}");
            assertTrue(MeetingTestSupport.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl())
                .contains("onComplete('1'")));
            assertEquals(0, answer(webView, "1").getInt("code"));
            assertTrue(confApi.isConfExist());
            activity.getWebLoaderControl().callJava("galaxy://conf:2/isConfExist?{}");
            assertTrue(answer(webView, "2").getJSONObject("data").getBoolean("isConfExist"));
        } finally {
            // Cleanup ends any conference left running and waits for it to close, then logs out.
            // The next test then starts with no conference and no session.
            if (confApi.isConfExist()) {
                confApi.endConf(new MeetingTestSupport.Result<>());
                MeetingTestSupport.await(() -> !confApi.isConfExist());
            }
            MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
            HWMSdk.getOpenApi(app).logout(logout);
            MeetingTestSupport.await(logout::done);
        }
    }

    /** The meeting's Contacts item opens the contact picker page; what the page hands back through the applet response reaches the meeting. */
    @Test
    public void contactPickerPageHandsThePickBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (java.io.InputStream page = app.getAssets().open("contact_select/contact_select.html")) {
            // The picker page asset must contain the applet response call it uses to hand its pick
            // back.
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("galaxy.applet.response"));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is registered with HCActivityManager before doAddAttendees runs from it.
        HCActivityManager.getInstance().add(caller);
        List<AttendeeModel> picked = new ArrayList<>();
        // The callback collects the attendees returned, and failures are ignored. A failed pick
        // therefore shows up as an empty list at the size check.
        ConfUI.getAddAttendees().doAddAttendees(caller, new ArrayList<>(), "1", false, new HwmCallback<List<AttendeeModel>>() {
            @Override
            public void onSuccess(List<AttendeeModel> result) {
                picked.addAll(result);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        GalaxyHybridActivity activity = Robolectric.buildActivity(GalaxyHybridActivity.class,
            shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The assertion message is the loaded URL. Only the prefix is compared, so anything after
        // the asset path is allowed.
        assertTrue(shadowOf(activity.getGHWebView()).getLastLoadedUrl(),
            shadowOf(activity.getGHWebView()).getLastLoadedUrl().startsWith("file:///android_asset/contact_select/contact_select.html"));

        // sno must equal the container's request id so the response is matched to this picker.
        // result is a JSON string, not an object, and holds formatedData with one name and number.
        JSONObject response = new JSONObject().put("sno", activity.getGHConfigModel().getRequestId()).put("data", new JSONObject())
            .put("result", "{\"resultData\":{\"formatedData\":[{\"name\":\"Wang\",\"number\":\"13800000009\"}]}}");
        activity.getWebLoaderControl().callJava("galaxy://applet:1/response?" + response);
        // Once the looper runs, the single picked contact must reach the meeting callback with its
        // number.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        assertEquals("13800000009", picked.get(0).getNumber());
    }

    @Test
    public void localPageIsBuiltFromItsTemplate() {
        // The model in the intent gives a title and an HTML fragment. The activity must wrap the
        // fragment in the template's content div and load it with the Galaxy general folder as
        // base URL.
        GHLocalWebViewModel model = new GHLocalWebViewModel();
        model.setNavigationTitle("Help");
        model.setLocalHTMLString("<p>hello</p>");
        Intent intent = new Intent().putExtra(GHLocalWebViewActivity.LOCAL_WEBVIEW_MODEL, model);
        GHLocalWebViewActivity activity = Robolectric.buildActivity(GHLocalWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/Galaxy/general/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<div id=\"content\"><p>hello</p></div>"));
    }
}
