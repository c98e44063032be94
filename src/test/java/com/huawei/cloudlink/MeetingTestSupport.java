package com.huawei.cloudlink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import meetingserver.MeetingServer;

/**
 * The host's part for the meeting SDK tests: the platform stand-in on the port that the app's
 * server.properties names, and waiting while the SDK's threads and the main looper work.
 */
public final class MeetingTestSupport {
    public static final String ACCOUNT = "hw1001";
    public static final String PASSWORD = "Hw@1001pass";
    private static MeetingServer server;

    private MeetingTestSupport() {
    }

    public static synchronized MeetingServer server() throws Exception {
        if (server == null) {
            server = new MeetingServer();
            server.start(8443);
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
