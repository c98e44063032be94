/*
 * Surfaces come from a walk of the window's view tree, posted when an activity resumes and run
 * again by a layout listener whenever layout runs, so SurfaceViews added after the first walk are
 * reached too. The two weak sets remember what was already handled without keeping it alive.
 */
package com.synefen.bbdpro.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The phone's display for every run: once a screen shows, the surfaces of its SurfaceViews, and of
 * those added to it later (a fragment's), are created (their holders' callbacks get surfaceCreated,
 * then surfaceChanged with the view's size), as on a phone; Robolectric creates none.
 */
public class PhoneSurfaces implements Application.ActivityLifecycleCallbacks {
    /**
     * Holders whose callbacks were already told; later walks skip them, so each holder gets
     * surfaceCreated once.
     */
    private final Set<SurfaceHolder> created = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Decor views that already carry the layout listener, so an activity resumed again does not
     * add a second one.
     */
    private final Set<View> watched = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            // Posted rather than run now, so the walk happens after the resume returns.
            decor.post(() -> create(decor));
            if (watched.add(decor)) {
                decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> create(decor));
            }
        }
    }

    private void create(View view) {
        if (view instanceof SurfaceView && view.isAttachedToWindow() && shadowOf(view) instanceof ShadowSurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
            if (created.add(holder)) {
                // The callbacks are copied first, so a callback that adds or removes a callback
                // while being told does not disturb the loop.
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                // The size is the view's current laid-out width and height.
                holder.emitSurfaceChanged(PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                create(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
