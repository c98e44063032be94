/*
 * Shows one image at a time from its own copy of a list. Once start is called, it advances on the
 * main thread every DELAY milliseconds and wraps back to the first image. Calls run in the order
 * setImageLoader, setImages, start; setImages alone does not redraw. A tap reports the index
 * currently shown.
 */
package com.synefen.bbdpro.bbd_lin.MyView.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synefen.bbdpro.bbd_lin.MyView.ImageLoader.MyImageLoader;
import com.synefen.bbdpro.bbd_lin.MyView.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/** Shows its images one at a time, turning to the next every 3 s; a tap reports the shown position. */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private MyImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Index into images of the picture on screen; show updates it even when no loader is set.
     */
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the cycle stops and is not posted again.
            if (images.size() > 1) {
                // The index wraps: with 3 images and current at 2, (2 + 1) % 3 gives 0.
                show((current + 1) % images.size());
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setImageLoader(MyImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        // The items are copied, so later changes to the caller's list do not reach the banner
        // until setImages is called again.
        images.addAll(list);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public int getCurrentItem() {
        return current;
    }

    public Banner start() {
        // A pending turn is removed first, so repeated start calls do not run two cycles at twice
        // the rate.
        handler.removeCallbacks(turn);
        if (!images.isEmpty()) {
            show(0);
            handler.postDelayed(turn, DELAY);
        }
        return this;
    }

    private void show(int position) {
        current = position;
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle while detached; start must be called again after reattaching.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
