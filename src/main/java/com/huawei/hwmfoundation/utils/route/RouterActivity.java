package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwmlogger.HCLog;

import java.util.Stack;

/**
 * Receives the intents that Router sends (action com.huawei.cloudlink.intent.action.ROUTER, data
 * cloudlink://hwmeeting/...) and starts the screen that the route names, with the route's query
 * parameters as string extras. It shows nothing and finishes at once; a result asked for by the
 * caller is forwarded to the screen.
 */
public class RouterActivity extends Activity {
    private static final String TAG = "RouterActivity";

    private static final String CONF_SCREENS = "com.huawei.hwmconf.presentation.view.activity.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = route(this, getIntent());
        if (target == null) {
            HCLog.e(TAG, "no screen for route " + getIntent().getData());
        } else {
            target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(target);
        }
        finish();
    }

    /**
     * The intent of the screen for a router intent, or null for an unknown route. Routes:
     * conf?action=createconf|joinconf|bookconf|confdetail|editconf|confparticipant|confqr|joinpairconf
     * (joinpairconf carries its own parameters after the action, as "joinpairconf&confId=..."),
     * homePage (back to the bottom screen of the app) and launcher (the app's start screen, as a
     * new task). The routes galaxy and qrcode go straight to the screens that declare them in the
     * manifest (GalaxyHybridActivity, the app's CaptureActivity).
     */
    static Intent route(Context context, Intent routerIntent) {
        Uri uri = routerIntent == null ? null : routerIntent.getData();
        if (uri == null || !"cloudlink".equals(uri.getScheme()) || !"hwmeeting".equals(uri.getHost())) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        Intent target;
        switch (path) {
            case "/conf":
                target = confScreen(context, uri.getQueryParameter("action"));
                break;
            case "/homePage":
                target = homeScreen(context);
                break;
            case "/launcher":
                target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (target != null) {
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                break;
            default:
                target = null;
                break;
        }
        if (target != null && routerIntent.getExtras() != null) {
            Bundle extras = new Bundle(routerIntent.getExtras());
            extras.putAll(target.getExtras() == null ? new Bundle() : target.getExtras());
            target.replaceExtras(extras);
        }
        return target;
    }

    private static Intent confScreen(Context context, String action) {
        if (action == null) {
            return null;
        }
        // "joinpairconf&confId=1&subject=A" gives the action and the extras confId and subject
        String[] parts = action.split("&");
        String screen;
        switch (parts[0]) {
            case "createconf":
                screen = "CreateConfActivity";
                break;
            case "joinconf":
                screen = "JoinConfActivity";
                break;
            case "bookconf":
                screen = "BookConfActivity";
                break;
            case "confdetail":
                screen = "ConfDetailActivity";
                break;
            case "editconf":
                screen = "EditConfActivity";
                break;
            case "confparticipant":
                screen = "ParticipantActivity";
                break;
            case "confqr":
                screen = "QRCodeActivity";
                break;
            case "joinpairconf":
                screen = "JoinPairConfActivity";
                break;
            default:
                return null;
        }
        Intent intent = new Intent().setClassName(context, CONF_SCREENS + screen);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                intent.putExtra(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
        }
        return intent;
    }

    /**
     * The bottom screen of the app's stack, brought back with all above it closed; the start
     * screen when the stack is empty.
     */
    private static Intent homeScreen(Context context) {
        Stack<Activity> stack = HCActivityManager.getActivityStack();
        Activity bottom;
        synchronized (stack) {
            bottom = stack.isEmpty() ? null : stack.firstElement();
        }
        if (bottom == null) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return new Intent(context, bottom.getClass())
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
