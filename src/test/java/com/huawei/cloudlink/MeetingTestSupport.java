package com.huawei.cloudlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import loginlogic.LoginCompletedResult;
import meetingserver.MeetingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the meeting SDK tests: the platform stand-in on a free port of this machine,
 * the app's meeting server settings pointed at it, and waiting while the SDK's threads and the
 * main looper work.
 */
public final class MeetingTestSupport {
    public static final String ACCOUNT = "hw1001";
    public static final String PASSWORD = "Hw@1001pass";
    private static MeetingServer server;
    private static int port;

    private MeetingTestSupport() {
    }

    public static MeetingServer server() throws Exception {
        return server(RuntimeEnvironment.getApplication());
    }

    /** Starts the stand-in once and points this test's app at it (open API and login setting). */
    public static synchronized MeetingServer server(Application app) throws Exception {
        if (server == null) {
            server = new MeetingServer();
            port = server.start(0);
        }
        HWMSdk.setServerConfig("127.0.0.1", String.valueOf(port));
        AtomicReference<Object> saved = new AtomicReference<>();
        LoginSettingCache.getInstance(app).updateLoginSetting(new JSONArray()
                .put(new JSONObject().put("key", "serverAddress").put("value", "127.0.0.1"))
                .put(new JSONObject().put("key", "serverPort").put("value", String.valueOf(port))))
                .subscribe(saved::set);
        await(() -> saved.get() != null);
        if (LoginStatusCache.isLogin()) {
            // A session left by an earlier test of this process ends first, as a new start would.
            Result<LoginCompletedResult> logout = new Result<>();
            HWMBizSdk.getLoginApi().logout(logout);
            await(logout::done);
        }
        return server;
    }

    public static boolean await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** A callback that keeps its outcome: the value, or the failure code and message. */
    public static class Result<T> implements HwmCallback<T> {
        public final AtomicReference<T> value = new AtomicReference<>();
        public final AtomicReference<String> failure = new AtomicReference<>();
        public volatile int code;

        @Override
        public void onSuccess(T t) {
            value.set(t);
        }

        @Override
        public void onFailed(int retCode, String desc) {
            code = retCode;
            failure.set(desc);
        }

        public boolean done() {
            return value.get() != null || failure.get() != null;
        }
    }
}
