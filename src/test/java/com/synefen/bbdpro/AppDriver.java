package com.synefen.bbdpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.huawei.cloudlink.MeetingTestSupport;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.wheelview.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Runs the app as the host does: starts the backend and meeting platform stand-ins, launches activities, follows the
 * ones they start, lets the main looper's timers run while HTTP answers arrive, and describes each
 * screen (activity class and visible texts).
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> screens = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final boolean print;
    private String lastToast;
    private String lastScript;
    private String printed;
    /** The screens started for a result, with the screen that started each. */
    private final Map<Activity, Activity> callers = new HashMap<>();

    public AppDriver(boolean print) throws Exception {
        this.print = print;
        BackendServer.start();
        MeetingTestSupport.server();
        bindLocalService(TaskLocationService.class);
    }

    /** As the system does for a bound service of the app's own process: binding hands on its binder. */
    private static void bindLocalService(Class<? extends Service> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        Service instance = Robolectric.buildService(service, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), service), instance.onBind(intent));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The screens reached so far, as activity simple names. */
    public List<String> screens() {
        return screens;
    }

    /** The intents that the app sent outside itself (to other apps: installer, browser ...). */
    public List<Intent> outside() {
        return outside;
    }

    public void launch(Class<? extends Activity> activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(intent);
    }

    /**
     * Clicks the view of that id name on the current screen, or else the nearest clickable view or
     * list row that shows that label in a showing dialog or popup or on the screen, then lets the
     * app settle.
     */
    public void click(String idOrLabel) {
        View view = find(idOrLabel);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle(300);
    }

    /** The view of that id name on the current screen, or else the nearest clickable view or list row that shows that label in a showing dialog or popup or on the screen. */
    public View find(String idOrLabel) {
        View view = id(idOrLabel) == 0 ? null : current().findViewById(id(idOrLabel));
        for (Iterator<View> windows = windows().iterator(); view == null && windows.hasNext(); ) {
            view = labelled(windows.next(), idOrLabel);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idOrLabel + " on " + describe());
        }
        return view;
    }

    /** Taps that view as a finger does: a touch down and up at its centre, handed to its window, which passes it to what lies there; then lets the app settle. */
    public void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** The showing windows of the current screen, the top first: its dialogs and popups, then the screen. */
    public List<View> windows() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View screen = current().getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != screen; i--) {
            if (roots.get(i).isShown()) {
                windows.add(roots.get(i));
            }
        }
        windows.add(screen);
        return windows;
    }

    /** The nearest view that a tap on the shown text of that label (its spaces and line breaks left out; an empty field shows its hint) reaches: one with a click listener, a check box or a list row. */
    private static View labelled(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        text = text != null && text.length() == 0 ? ((TextView) view).getHint() : text;
        if (text != null && label.equals(text.toString().replaceAll("\\s", ""))) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners() || v instanceof CompoundButton || v.getParent() instanceof AdapterView) {
                    return v;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Does what a shown H5 page's script does with "name(a,b,...)": calls the method of that name and argument count of
     * the page's bridge ("android", or the hybrid container's "webView") with those strings, then lets the app settle.
     * An argument "<key>" is what the page has under that key: its URL's parameter, else the app's login value of it.
     */
    public void js(String call) throws Exception {
        WebView page = shown(current().getWindow().getDecorView(), WebView.class);
        if (page == null) {
            throw new IllegalStateException("no H5 page on " + describe());
        }
        String name = call.substring(0, call.indexOf('('));
        String[] args = call.substring(name.length() + 1, call.lastIndexOf(')')).split(",", -1);
        args = args.length == 1 && args[0].isEmpty() ? new String[0] : args;
        for (int i = 0; i < args.length; i++) {
            if (args[i].matches("<.+>")) {
                String key = args[i].substring(1, args[i].length() - 1);
                Matcher given = Pattern.compile("[?&]" + Pattern.quote(key) + "=([^&#]*)").matcher(String.valueOf(page.getUrl()));
                args[i] = given.find() ? Uri.decode(given.group(1)) : String.valueOf(SharedPreferencesUtils.getParam(page.getContext(), key, ""));
            }
        }
        for (String bridgeName : new String[]{"android", "webView"}) {
            Object bridge = shadowOf(page).getJavascriptInterface(bridgeName);
            for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.invoke(bridge, (Object[]) args);
                    settle(300);
                    return;
                }
            }
        }
        throw new IllegalStateException("no bridge method " + call + " on " + describe());
    }

    /** The first shown view of that type under the view. */
    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shown(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    /**
     * Types into the view of that id name; a control without an id of the app is named by its kind, and the first shown
     * one in a showing dialog or popup or on the screen is typed into or spun: "EditText", "TimePicker" (hh:mm),
     * "DatePicker" (yyyy-mm-dd; or a date of year, month and day number wheels), "WheelView" (the item's text).
     */
    public void type(String idName, String text) {
        View view = id(idName) == 0 ? null : current().findViewById(id(idName));
        Class<? extends View> kind = idName.equals("TimePicker") ? TimePicker.class : idName.equals("DatePicker") ? DatePicker.class
                : idName.equals("WheelView") ? WheelView.class : EditText.class;
        for (Iterator<View> windows = windows().iterator(); view == null && windows.hasNext(); ) {
            View window = windows.next();
            view = shown(window, kind);
            if (view == null && kind == DatePicker.class && shown(window, NumberPicker.class) != null) {
                view = (View) shown(window, NumberPicker.class).getParent();
            }
        }
        String[] parts = text.split("[:-]");
        if (view instanceof TimePicker) {
            ((TimePicker) view).setHour(Integer.parseInt(parts[0]));
            ((TimePicker) view).setMinute(Integer.parseInt(parts[1]));
        } else if (view instanceof DatePicker) {
            ((DatePicker) view).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } else if (kind == DatePicker.class) {
            // each wheel comes to rest on its number as after a finger's spin, which tells its listener
            for (int i = 0; i < 3; i++) {
                ReflectionHelpers.callInstanceMethod(((ViewGroup) view).getChildAt(i), "setValueInternal",
                        ClassParameter.from(int.class, Integer.parseInt(parts[i])), ClassParameter.from(boolean.class, true));
            }
        } else if (view instanceof WheelView) {
            spin((WheelView) view, text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /** Drags the wheel as a finger does, slowly so that it doesn't fling, until the item of that text stands in its middle. */
    private static void spin(WheelView wheel, String item) {
        List<String> items = ReflectionHelpers.getField(wheel, "items");
        if (!items.contains(item)) {
            throw new IllegalStateException("no " + item + " on the wheel " + items);
        }
        float y = 500;
        float to = y - (items.indexOf(item) - wheel.getSelectedItem()) * ReflectionHelpers.<Float>getField(wheel, "itemHeightOuter");
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 0, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 0, to, 0));
    }

    /** Runs the app's timers and callbacks for up to maxMs of app time, following new screens. */
    public void settle(long maxMs) {
        waitFor(() -> false, maxMs);
    }

    /**
     * Lets the app run until the condition holds or maxMs of app time passed; true if it holds.
     * While an HTTP call is out, the app's clock stands still and the driver waits for the answer.
     */
    public boolean waitFor(BooleanSupplier condition, long maxMs) {
        long realDeadline = System.currentTimeMillis() + 30000;
        for (long t = 0; t <= maxMs && System.currentTimeMillis() < realDeadline; ) {
            if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                t += 20;
            }
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    public boolean waitForScreen(Class<? extends Activity> activity, long maxMs) {
        return waitFor(() -> current() != null && current().getClass() == activity, maxMs);
    }

    /** The message of the last alert dialog shown, if it is still showing. */
    public String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
        }
        return null;
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent that names no class opens the app's own screen that its filters match, as on a phone.
            ResolveInfo own = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() == null && own != null
                    && own.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(next);
                log("(outside the app: " + (next.getAction() != null ? next.getAction() : next.getComponent().getClassName()) + ")");
                continue;
            }
            Activity caller = current();
            open(next);
            if (caller != null && requestCode(next) >= 0) {
                callers.put(current(), caller);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity closed = stack.pop().pause().stop().destroy().get();
            // as the system does: a screen beneath that is finishing too closes without coming back
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().restart();
                // as the system does: the screen that started the closed one for a result gets it before it resumes
                if (callers.remove(closed) == current()) {
                    shadowOf(current()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                }
                stack.peek().resume();
                log(describe());
            }
        }
    }

    /** The request code that the intent was started with, as the system keeps it (-1: not for a result). */
    private static int requestCode(Intent intent) {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Map<Intent.FilterComparison, Object> requests = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
        Object request = requests.get(new Intent.FilterComparison(intent));
        return request == null ? -1 : ReflectionHelpers.<Integer>getField(request, "requestCode");
    }

    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // as Android does by the manifest's launch mode and the intent's flags: a singleTask screen that is in the task,
            // or one started with CLEAR_TOP, finishes the screens above it, and a singleTop one on top is reached too; it gets
            // the intent (onNewIntent), unless it is a standard one started with CLEAR_TOP, which finishes and is created anew
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            ActivityController<? extends Activity> existing = stack.stream().filter(screen -> screen.get().getClass() == cls
                    && !screen.get().isFinishing()).filter(screen -> clearTop || singleTop && screen == stack.peek()).findFirst().orElse(null);
            boolean shown = existing != null && existing == stack.peek();
            if (existing != null) {
                while (stack.peek() != existing) {
                    stack.peek().get().finish();
                    stack.pop().pause().stop().destroy();
                }
                if (singleTask || singleTop) {
                    (shown ? existing.pause() : existing.restart()).newIntent(intent).resume();
                    log(describe());
                    return;
                }
                existing.get().finish();
                stack.pop().pause().stop().destroy();
            } else if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.push(controller);
            screens.add(cls.getSimpleName());
            log(describe());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current screen: activity class, visible texts, the texts of its showing popups and dialogs, a dialog's message, what its H5 page's script got last and the last toast. */
    public String describe() {
        Activity activity = current();
        StringBuilder sb = new StringBuilder("[screen] ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finished at once)" : "").append(" :");
        texts(activity.getWindow().getDecorView(), sb);
        List<View> windows = windows();
        for (View window : windows.subList(0, windows.size() - 1)) {
            texts(window, sb.append(" | window:"));
        }
        String dialog = dialogMessage();
        if (dialog != null) {
            sb.append(" | dialog: ").append(dialog);
        }
        WebView page = shown(activity.getWindow().getDecorView(), WebView.class);
        String script = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        if (script != null && !script.equals(lastScript)) {
            sb.append(" | page gets: ").append(script);
            lastScript = script;
        }
        String toast = toastText();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append(" | toast: ").append(toast);
            lastToast = toast;
        }
        return sb.toString();
    }

    /** The last toast's text; a toast that shows its own view in place of a text (the SDK's ToastBuilder) gives that view's texts. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return viewTexts(toast.getView()).trim();
    }

    /** The texts of the view and its visible children, as a toast shows them. */
    private static String viewTexts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            text += child.getVisibility() == View.VISIBLE ? viewTexts(child) : "";
        }
        return text;
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text).append('"');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /** Prints the current screen, unless it is what was printed last. */
    public void print() {
        String line = describe();
        if (!line.equals(printed)) {
            log(line);
        }
    }

    private void log(String line) {
        if (print) {
            System.out.println(line);
            printed = line;
        }
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.synefen.bbdpro");
    }
}
