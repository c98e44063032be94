/*
 * Lets the picker load thumbnails without naming an image library: overloads take a path or a
 * File, with or without a placeholder resource, and video draws a frame of a video.
 */
package com.huawei.hwmcommonui.media.mediapicker.logic;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads a picture's or a video's thumbnail into an image view.
 */
public interface LoadStrategy {
    void thumbnail(Context context, String path, ImageView imageView);

    void thumbnail(Context context, File file, ImageView imageView);

    void thumbnail(Context context, String path, ImageView imageView, int placeholder);

    void thumbnail(Context context, File file, ImageView imageView, int placeholder);

    void video(Context context, String path, ImageView imageView, int placeholder);
}
