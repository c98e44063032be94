package com.synefen.bbdpro.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/** The display's drawing surface, which Robolectric's TextureView lacks: a canvas over a bitmap. */
@Implements(TextureView.class)
public class ShadowDisplayTextureView extends ShadowView {
    @Implementation
    protected Canvas lockCanvas() {
        return new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
    }
}
