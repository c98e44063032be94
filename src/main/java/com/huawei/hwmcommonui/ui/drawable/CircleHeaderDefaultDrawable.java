/*
 * Draws a placeholder image for a header. It chooses a vector drawable by the first character of a
 * display name, tints it with one of four theme colors picked from a color level string, and
 * stretches it over the whole canvas each time it draws. All choosing and tinting happens once in
 * the constructor, and draw only resizes and paints the stored result.
 */
package com.huawei.hwmcommonui.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

public class CircleHeaderDefaultDrawable extends Drawable {
    private static final String TAG = "CircleHeaderDefaultDrawable";

    /**
     * Four themes whose declaration order is what build's index maps to, so reordering them
     * changes which theme a given color level gets.
     */
    private enum HeaderColorTheme {
        YELLOW(Color.parseColor("#dd753b"), Color.parseColor("#fde2ac")),
        BLUE(Color.parseColor("#4868d8"), Color.parseColor("#c3e9fd")),
        PURPLE(Color.parseColor("#6837cf"), Color.parseColor("#dadcff")),
        GREEN(Color.parseColor("#40b353"), Color.parseColor("#d1fed9"));

        int maincolor;
        int lightcolor;

        HeaderColorTheme(int main, int light) {
            this.maincolor = main;
            this.lightcolor = light;
        }

        public static HeaderColorTheme build(String colorLevel) {
            int unicode = StringUtil.getUnicode(colorLevel);
            // The remainder modulo 4 picks a theme by declaration order, e.g. a value of 6 gives
            // index 2, PURPLE.
            return HeaderColorTheme.values()[unicode % 4];
        }
    }

    HeaderColorTheme headerColorTheme = HeaderColorTheme.YELLOW;
    private Drawable srcDrawable;

    public CircleHeaderDefaultDrawable(Context context, String displayName, String colorLevel) {
        // An empty or null name falls back to '#', which selects the hashtag image; otherwise the
        // lower-cased first character is the key, e.g. "Bob" gives 'b'.
        char key = '#';
        if (!TextUtils.isEmpty(displayName)) {
            key = displayName.toLowerCase().charAt(0);
        }
        headerColorTheme = HeaderColorTheme.build(colorLevel);
        Drawable src = buildSvgSourceDrawable(context, key);
        srcDrawable = tintDrawable(src, headerColorTheme.maincolor);
    }

    private Drawable buildSvgSourceDrawable(Context context, char key) {
        int resId = R.drawable.commonui_svg_col_small_default_ot;
        if (key == '*') {
            resId = R.drawable.commonui_svg_col_small_default_star_key;
        } else if (key == '#') {
            resId = R.drawable.commonui_svg_col_small_default_hashtag;
        } else {
            // Other keys are looked up by resource name, e.g. 'b' asks for
            // commonui_svg_col_small_default_b; getIdentifier returns 0 when no such drawable
            // exists, and the generic _ot image chosen above then stays in place.
            try {
                String name = "commonui_svg_col_small_default_" + key;
                int tempResId = context.getResources().getIdentifier(name, "drawable",
                        context.getPackageName());
                if (tempResId != 0) {
                    resId = tempResId;
                }
            } catch (Exception e) {
                HCLog.e(TAG, "drawable for " + key + "  not existed ");
            }
        }
        return VectorDrawableCompat.create(context.getResources(), resId, null);
    }

    private static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // mutate gives the wrapper its own state, so setting the tint does not recolor other
        // drawables loaded from the same resource.
        final Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are reset from the canvas size on every draw, so the image fills the whole canvas
        // rather than this drawable's own bounds.
        srcDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        srcDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(@NonNull ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return 0;
    }

}
