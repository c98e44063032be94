/*
 * Shows the incoming-meeting screen. init inflates the layout, caches its views and makes this
 * object the click handler for the accept, reject and audio-accept controls, which onClick turns
 * into Listener calls. setIncomingPage fills in the title and description and stores the video
 * flag. That flag picks the accept icon, decides whether the audio-accept layer shows, and is
 * passed to onClickAccept. getMainColor runs during init and, asynchronously, takes two colors
 * from the background drawable to tint the bottom view and two fading overlays.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfIncoming extends FrameLayout implements View.OnClickListener {
    public interface Listener {
        void onClickAccept(boolean isVideo);

        void onClickReject();
    }

    private ConfBottomBackgroundView mBottomBackgroundView;

    private Listener mListener;

    private ImageView mTransBackgroundOneView;

    private ImageView mTransBackgroundTwoView;

    private TextView mTittle;

    private TextView mDesc;

    private ImageView mAcceptBtn;

    private ImageView mRejectBtn;

    private View mAudioAcceptLayout;

    private View mAudioAccept;

    /**
     * False until setIncomingPage sets it. init runs before that, so the checks in init always see
     * false.
     */
    private boolean mIsVideo;

    public ConfIncoming(@NonNull final Context context) {
        super(context);
        init(context);
    }

    public ConfIncoming(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfIncoming(final @NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfIncoming(final @NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.conf_incoming_layout, this, false));

        mBottomBackgroundView = (ConfBottomBackgroundView) findViewById(R.id.conf_bottom_background);
        mTransBackgroundOneView = (ImageView) findViewById(R.id.conf_transparent_background_one);
        mTransBackgroundTwoView = (ImageView) findViewById(R.id.conf_transparent_background_two);
        mTittle = (TextView) findViewById(R.id.conf_incoming_title);
        mDesc = (TextView) findViewById(R.id.conf_incoming_desc);
        getMainColor();

        mAudioAcceptLayout = findViewById(R.id.transfer_layer);
        // mIsVideo is still false here, so the layer starts visible. setAudioAcceptBtnVisibility
        // later shows it only for video calls and hides it otherwise.
        if (mAudioAcceptLayout != null && !mIsVideo) {
            mAudioAcceptLayout.setVisibility(View.VISIBLE);
        }

        mAudioAccept = (View) findViewById(R.id.conf_btn_call_access);
        if (mAudioAccept != null ) {
            mAudioAccept.setOnClickListener(this);
        }

        mAcceptBtn = (ImageView) findViewById(R.id.conf_accept_btn);
        if ( mAcceptBtn != null) {
            mAcceptBtn.setOnClickListener(this);
        }

        mRejectBtn = (ImageView) findViewById(R.id.conf_reject_btn);
        if ( mRejectBtn != null) {
            mRejectBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.conf_reject_btn) {
            if (mListener != null) {
                mListener.onClickReject();
            }
        } else if (vId == R.id.conf_accept_btn) {
            if (mListener != null) {
                mListener.onClickAccept(mIsVideo);
            }
        } else if (vId == R.id.conf_btn_call_access) {
            if (mListener != null) {
                mListener.onClickAccept(false);
            }
        }
    }

    /**
     * Replaces the alpha byte of baseColor. alpha is a fraction scaled by 255 and clamped to
     * 0–255. For baseColor 0xFF336699 and alpha 0.5, (int) 127.5 = 127 gives 0x7F000000 + 0x336699
     * = 0x7F336699. Alpha 0 gives a fully transparent color, and any alpha of 1 or more clamps to
     * 255, which is opaque.
     */
    public int getColorWithAlpha(float alpha, int baseColor) {
        // Shifting 255 left by 24 yields a negative int. Adding the 24-bit rgb still gives the
        // right bits because the two parts never overlap.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void setTitle(String title) {
        if (mTittle != null) {
            mTittle.setText(title);
        }
    }

    private void setDesc(String desc) {
        if (mDesc != null) {
            mDesc.setText(desc);
        }
    }

    private void setAcceptBtnImg() {
        if (mAcceptBtn != null) {
            mAcceptBtn.setImageResource(mIsVideo ? R.drawable.conf_btn_call_accept : R.drawable.conf_btn_audio_accept);
        }
    }

    private void setAudioAcceptBtnVisibility() {
        if(mAudioAcceptLayout != null) {
            mAudioAcceptLayout.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Order matters: mIsVideo is set before the icon and layer updates read it.
     */
    public void setIncomingPage(String title, String desc, boolean isVideo) {
        setTitle(title);
        setDesc(desc);
        mIsVideo = isVideo;
        setAcceptBtnImg();
        setAudioAcceptBtnVisibility();
    }

    public void getMainColor() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.conf_background);
        if (bitmap == null) {
            return;
        }
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.maximumColorCount(2);
        // generate with a listener runs the extraction in the background and delivers the palette
        // later on the main thread, so the views are tinted after init has returned.
        builder.generate(palette -> {
            // 提取到的颜色个数
            List<Palette.Swatch> colorsList = new ArrayList<>(palette.getSwatches());
            // Ensures two entries. A single swatch is duplicated; with none, the dark vibrant and
            // dominant swatches are added, and either may be null, which the check below catches.
            // With two or more swatches, the first two are used.
            if (colorsList.size() == 1) {
                colorsList.add(palette.getSwatches().get(0));
            } else if (palette.getSwatches().size() == 0) {
                colorsList.add(palette.getDarkVibrantSwatch());
                colorsList.add(palette.getDominantSwatch());
            }

            Palette.Swatch mostSwatch = colorsList.get(0);
            Palette.Swatch secondSwatch = colorsList.get(1);
            if (mostSwatch == null || secondSwatch == null) {
                return;
            }

            // 图片中的后的主题色
            int mostColor = mostSwatch.getRgb();
            int secondColor = secondSwatch.getRgb();
            // The second swatch's color is passed first and the first swatch's color second.
            mBottomBackgroundView.setGradient(secondColor, mostColor, Utils.getApp());

            // 设置透明渐变
            int[] bottomColors = new int[]{secondColor, getColorWithAlpha(0, secondColor)};
            GradientDrawable bottomDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomColors);
            mTransBackgroundTwoView.setBackground(bottomDrawable);
            // An alpha of 255 clamps to opaque, so the top overlay fades from opaque mostColor at
            // the top to transparent. The bottom overlay above keeps secondColor's own alpha at
            // its bottom end.
            int[] topColors = new int[]{getColorWithAlpha(255, mostColor), getColorWithAlpha(0, mostColor)};
            GradientDrawable topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topColors);
            mTransBackgroundOneView.setBackground(topDrawable);
        });
    }
}
