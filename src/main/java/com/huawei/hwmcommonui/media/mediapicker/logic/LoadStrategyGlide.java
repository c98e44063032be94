/*
 * Every call builds the same request options: centre-crop, decode to 200x200 pixels and, if given,
 * a placeholder. It then loads the path or file through Glide, tied to the given context, into the
 * image view. Callers get the same thumbnail size whichever overload they use.
 */
package com.huawei.hwmcommonui.media.mediapicker.logic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Thumbnails through Glide, center-cropped; videos show their first frame.
 */
public class LoadStrategyGlide implements LoadStrategy {
    /**
     * Pixels, used for both width and height of each decoded thumbnail.
     */
    private static final int THUMB_SIZE = 200;

    @Override
    public void thumbnail(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(options(0)).into(imageView);
    }

    @Override
    public void thumbnail(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).apply(options(0)).into(imageView);
    }

    @Override
    public void thumbnail(Context context, String path, ImageView imageView, int placeholder) {
        Glide.with(context).load(path).apply(options(placeholder)).into(imageView);
    }

    @Override
    public void thumbnail(Context context, File file, ImageView imageView, int placeholder) {
        Glide.with(context).load(file).apply(options(placeholder)).into(imageView);
    }

    @Override
    public void video(Context context, String path, ImageView imageView, int placeholder) {
        // frame(0) asks Glide's video decoder for the frame at time zero, so a video shows its
        // first frame.
        Glide.with(context).load(path).apply(options(placeholder).frame(0)).into(imageView);
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions().centerCrop().override(THUMB_SIZE, THUMB_SIZE);
        // Zero means no placeholder, since Android never issues resource id 0; any other id is
        // shown both while loading and when loading fails.
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }
}
