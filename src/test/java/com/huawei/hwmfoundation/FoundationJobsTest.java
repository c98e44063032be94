/*
 * Tests the foundation layer: HCLog reaching the logger given to Foundation.init, the foreground
 * service with its notification and status listeners, the API hook that wraps implementations and
 * reports calls and emitted values, and a cache whose load fails. initFoundation runs background
 * work inline on the calling thread with a trampoline scheduler, so each result can be checked
 * right after the call without waiting. Each test calls it first, because the foundation is set up
 * through static calls that every test repeats.
 */
package com.huawei.hwmfoundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationJobsTest {

    /** Records what HCLog hands on from the test's thread; the app's background threads log to it too. */
    static class RecordingLogger implements IJavaLoggerHandler {
        final List<String> lines = new ArrayList<>();
        /**
         * Taken when the logger is built, so only lines logged on that thread are kept and lines
         * from other threads cannot change the counts the tests check.
         */
        private final Thread owner = Thread.currentThread();

        private void add(String line) {
            if (Thread.currentThread() == owner) {
                lines.add(line);
            }
        }

        /**
         * Each line is the level letter, the tag and the message, so HCLog.i("Conf", "joined") is
         * recorded as "i Conf joined".
         */
        @Override public void v(String tag, String msg) { add("v " + tag + " " + msg); }
        @Override public void d(String tag, String msg) { add("d " + tag + " " + msg); }
        @Override public void i(String tag, String msg) { add("i " + tag + " " + msg); }
        @Override public void c(String tag, String msg) { add("c " + tag + " " + msg); }
        @Override public void w(String tag, String msg) { add("w " + tag + " " + msg); }
        @Override public void e(String tag, String msg) { add("e " + tag + " " + msg); }
        @Override public void j(String tag, String msg) { add("j " + tag + " " + msg); }
    }

    public interface DemoApi {
        void load(String name, HwmCallback<String> callback);

        Observable<String> fetch();

        Observable<String> watch();
    }

    /** What the sources of DemoApiImpl have released. */
    static final List<String> released = new ArrayList<>();

    public static class DemoApiImpl implements DemoApi {
        @Override
        public void load(String name, HwmCallback<String> callback) {
            callback.onSuccess("hello " + name);
        }

        @Override
        public Observable<String> fetch() {
            // Emits "a" and "b" and then completes, all at the moment of subscription.
            return Observable.create(emitter -> {
                emitter.onNext("a");
                emitter.onNext("b");
                emitter.onComplete();
            });
        }

        @Override
        public Observable<String> watch() {
            // Emits "online" and never completes; the cancel action records "watch" when the
            // subscriber disposes, which shows whether disposal reached the source.
            return Observable.create(emitter -> {
                emitter.setCancellable(() -> released.add("watch"));
                emitter.onNext("online");
            });
        }
    }

    private static RecordingLogger initFoundation(Application app) {
        RecordingLogger logger = new RecordingLogger();
        String logPath = FileUtil.getExternalFilesDir(app) + "/log/";
        Foundation.init(null, () -> logPath, new com.huawei.hwmfoundation.depency.IThreadpoolHandle() {
            @Override
            public void start(Runnable runnable) {
                // Running the runnable at once on the caller keeps background work on the test
                // thread, where RecordingLogger also keeps its lines.
                runnable.run();
            }

            @Override
            public io.reactivex.Scheduler getSubThreadSchedule() {
                return Schedulers.trampoline();
            }
        }, null, null, null, logger, null);
        return logger;
    }

    @Test
    public void hcLogReachesTheLoggerHandedInAndDropsBeforeInit() {
        Application app = RuntimeEnvironment.getApplication();
        // Logged under a set-up with no log path; the logger built afterwards receives only the
        // two later lines.
        Foundation.init(null, null, null, null, null, null, new RecordingLogger(), null);
        HCLog.i("T", "dropped");

        RecordingLogger logger = initFoundation(app);
        HCLog.i("Conf", "joined");
        HCLog.e("Conf", "failed");

        assertEquals(2, logger.lines.size());
        assertEquals("i Conf joined", logger.lines.get(0));
        assertEquals("e Conf failed", logger.lines.get(1));
        assertTrue(Foundation.getLogger().getLogPath().startsWith(FileUtil.getExternalFilesDir(app)));
        assertNotNull(Foundation.getForegroundServiceHandle());
    }

    @Test
    public void foregroundServiceShowsTheMeetingNotificationAndTellsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        initFoundation(app);
        List<String> events = new ArrayList<>();
        IServiceStatusListener listener = new IServiceStatusListener() {
            @Override public void onCreate() { events.add("create"); }
            @Override public void onStartCommand(Intent intent, int flags, int startId) { events.add("start"); }
            @Override public void onDestroy() { events.add("destroy"); }
        };
        // the app's start (HWMSdk.init) has set up the channels already; a second init changes nothing
        HCFgService.init(app, null, null, "meeting_channel", "normal_channel");
        HCFgService.addStatusChangeListener(listener);

        // This only queues an intent for HWForegroundService; Robolectric records the start
        // without running the service, so the test builds the service from that intent itself.
        HCFgService.startForegroundService(new Message(null, "Weekly sync", "In progress", android.R.drawable.sym_def_app_icon),
            NotificationManager.IMPORTANCE_HIGH);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HWForegroundService.class.getName(), started.getComponent().getClassName());
        HWForegroundService service = Robolectric.buildService(HWForegroundService.class, started)
            .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification goes to the default channel, and the requested high importance ends up
        // on that channel, as checked below.
        assertEquals("HWNotificationManager_Default", notification.getChannelId());
        assertEquals("Weekly sync", shadowOf(notification).getContentTitle().toString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel normal = manager.getNotificationChannel("HWNotificationManager_Low");
        // The low channel's name comes from the app's string resource.
        assertEquals(app.getString(R.string.conf_notification_channel_normal), normal.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("HWNotificationManager_Default").getImportance());

        HCFgService.stopForegroundService();
        // A second service instance is built and destroyed, so the listener sees create and start
        // from the first and create and destroy from the second; stopForegroundService added no
        // event of its own.
        Robolectric.buildService(HWForegroundService.class, started).create().destroy();
        HCFgService.removeListener(listener);
        assertEquals("[create, start, create, destroy]", events.toString());

        // started with no message, it shows the default notification, which needs a small icon too
        HCFgService.startForegroundService(NotificationManager.IMPORTANCE_LOW);
        HWForegroundService plain = Robolectric.buildService(HWForegroundService.class,
            shadowOf(app).getNextStartedService()).create().startCommand(0, 2).get();
        // The default notification, shown when no message is given, still carries a small icon.
        assertNotNull(shadowOf(plain).getLastForegroundNotification().getSmallIcon());
    }

    @Test
    public void hookedApiReportsEachCallbackResultAndEachEmittedValue() {
        initFoundation(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        ApiHookDispatcher.addHookListener(new ApiHookListener() {
            @Override public void onStart(Api api) { events.add("start " + api.getApiName()); }
            @Override public void onSuccess(Api api, long time, Object response) { events.add("ok " + response); }
            @Override public void onFailed(Api api, long time, Object response) { events.add("fail " + response); }
        });
        // The instance is a wrapper over DemoApiImpl that reports each call to the hook listeners,
        // naming the API as the class name plus the method, for example "DemoApiImpl_load".
        DemoApi api = ApiFactory.getInstance().getApiInstance(DemoApiImpl.class, true);
        List<String> results = new ArrayList<>();

        api.load("ann", new HwmCallback<String>() {
            @Override public void onSuccess(String result) { results.add(result); }
            @Override public void onFailed(int retCode, String desc) { results.add("failed " + retCode); }
        });
        api.fetch().subscribe(results::add);

        assertEquals("[hello ann, a, b]", results.toString());
        // Each call reports one start, then one ok per callback result or per emitted value;
        // completion of fetch adds nothing.
        assertEquals("[start DemoApiImpl_load, ok hello ann, start DemoApiImpl_fetch, ok a, ok b]", events.toString());
    }

    @Test
    public void disposingAHookedStreamReleasesWhatItsSourceHolds() {
        initFoundation(RuntimeEnvironment.getApplication());
        released.clear();
        DemoApi api = ApiFactory.getInstance().getApiInstance(DemoApiImpl.class, true);
        List<String> results = new ArrayList<>();

        Disposable watching = api.watch().subscribe(results::add);
        // Disposing the wrapped stream must reach the source's cancel action, which records
        // "watch".
        watching.dispose();

        assertEquals("[online]", results.toString());
        assertEquals("[watch]", released.toString());
    }

    @Test
    public void cacheWhoseLoadFailsHandsTheFailureToItsReader() {
        initFoundation(RuntimeEnvironment.getApplication());
        AbsCache<String> cache = new AbsCache<String>("settings") {
            @Override protected void beforeSetNewCacheData(String newCacheData) { }
            // Every load fails with "offline", so the cache never receives data.
            @Override protected Observable<String> forceLoad() { return Observable.error(new IllegalStateException("offline")); }
        };
        List<String> results = new ArrayList<>();

        cache.getCacheDataAsyncBlock().subscribe(results::add, err -> results.add("failed " + err.getMessage()));

        // The failure reaches the reader's error handler rather than an empty value or a hang.
        assertEquals("[failed offline]", results.toString());
    }
}
