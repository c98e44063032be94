/*
 * Builds and drives the audio-only conference screen. init inflates the layout, caches its child
 * views, appends extra toolbar buttons from the conference menu handle, and routes clicks back to
 * this view. Public setters change the visibility, text and icons of the title, description,
 * toolbar buttons, signal icon and lock icon; most do nothing when the target view is absent.
 * onClick turns the clicked view id into one ConfToolbarListener callback, or passes unknown ids
 * to the menu handle along with the current conference info. setAvatarBackground takes two colors
 * from a bitmap and paints gradient backgrounds with them.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All four constructors call init, so the inflated layout and the cached views exist before any
 * setter runs.
 */
public class ConfAudioCall extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ConfAudioCall.class.getSimpleName();

    ImageView mExitBtn;

    private RelativeLayout mTopBackground;

    private ConfBottomBackgroundView mBottomBackgroundView;

    private ImageView mTransBackgroundOneView;

    private ImageView mTransBackgroundTwoView;

    private TextView mAudioCallTitle;

    private TextView mAudioCallDesc;

    private RelativeLayout mConfAudioCallToolBar;

    private LinearLayout mConfCtdHint;

    private TextView mConfCtdNumberHint;

    private ConfToolbarLayout mConfMenuContainer;

    private ImageView mLeaveBtn;

    private ImageView mQosImg;

    private TextView mIdtitle;

    private ImageView mLockImage;

    /**
     * Container for the encryption notice; showEncryptCallInfo hides it when the description is
     * empty.
     */
    private RelativeLayout encryptCall;

    private TextView infoEcryptView;

    /**
     * Receives toolbar clicks. It stays null until setListener is called, and onClick ignores
     * every click while it is null.
     */
    ConfToolbarListener mListener;

    /**
     * Root of the inflated layout, attached to this view by init.
     */
    View mContextView;

    /**
     * Runs once per instance from the constructors. Every field is looked up with findViewById on
     * the inflated tree, so a field stays null when the layout lacks its id, which is why most
     * setters check for null.
     */
    void init(Context context) {
        // Passing this as root with attach set to false lets the layout params come from this
        // LinearLayout, and addView then attaches the tree explicitly.
        mContextView = LayoutInflater.from(context).inflate(R.layout.conf_audio_call_layout, this, false);
        addView(mContextView);

        // Sets the status-bar placeholder to the device status bar height so the content below it
        // starts under the system bar.
        LinearLayout topbarLayout = findViewById(R.id.conf_audio_status_bar_layout);
        if (null != topbarLayout) {
            ViewGroup.LayoutParams layoutParams = topbarLayout.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                topbarLayout.setLayoutParams(layoutParams);
            }
        }

        // The click listener is on the wrapping layout, not the exit icon, so onClick matches
        // btn_audio_exit_layout for the exit action.
        View exitBtnLayout = findViewById(R.id.btn_audio_exit_layout);
        if (null != exitBtnLayout) {
            exitBtnLayout.setOnClickListener(this);
        }

        mExitBtn = findViewById(R.id.btn_audio_exit);
        mTopBackground = findViewById(R.id.conf_top_background);
        mBottomBackgroundView = findViewById(R.id.conf_bottom_background);

        mTransBackgroundOneView = findViewById(R.id.conf_transparent_background_one);
        mTransBackgroundTwoView = findViewById(R.id.conf_transparent_background_two);

        mAudioCallTitle = findViewById(R.id.conf_audio_title);
        mAudioCallDesc = findViewById(R.id.conf_audio_desc);
        mLeaveBtn = findViewById(R.id.conf_hang_up_btn);

        mConfMenuContainer = findViewById(R.id.bottom_tool_bar);

        // Each menu item from the handle becomes a toolbar button whose view id is the item's id.
        // onClick recognises the built-in ids and hands every other id to the handle's
        // onClickCustomMenu.
        if (ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> audioCallMenus = ConfUI.getConfMenuHandle().buildAudioCallAndConfMenuItems();
            if (audioCallMenus != null && audioCallMenus.size() > 0) {
                for (IConfMenu menuItem : audioCallMenus) {
                    ConfToolbarButton btn = buildToolBarBtn(menuItem.getId(), menuItem.getImage(), menuItem.getText());
                    btn.setOnClickListener(this);
                    btn.setClickable(true);
                    mConfMenuContainer.addView(btn);
                }
            }
        }

        mConfAudioCallToolBar = findViewById(R.id.conf_audio_call_toolbar);

        mConfCtdHint = findViewById(R.id.conf_ctd_hint);

        mConfCtdNumberHint = findViewById(R.id.conf_ctd_number_hint);

        mQosImg = findViewById(R.id.conf_audio_signal_image);

        mIdtitle = findViewById(R.id.conf_audio_title_id);

        mLockImage = findViewById(R.id.conf_audio_title_lock);

        // With the lock shown, updateLockImage also switches the participant button to its locked
        // icon.
        if (ConfUIConfig.getInstance().isConfLocked()) {// 控件刷新时锁的显示状态刷新
            updateLockImage(View.VISIBLE);
        }

        if (mQosImg != null) {
            mQosImg.setOnClickListener(this);
        }

        encryptCall = findViewById(R.id.conf_audio_call_encryptinfo);
        infoEcryptView = findViewById(R.id.conf_encryption_desc);

        // With null, the bundled conf_background image is used as the color source, so the
        // gradients are painted even before a real avatar arrives.
        setAvatarBackground(null);

        if (mLeaveBtn != null) {
            mLeaveBtn.setOnClickListener(this);
        }

        // This lookup runs after the menu buttons are added, so a trans-video button supplied by
        // the menu handle also starts hidden until setTransVideoBtnVisibility shows it.
        ConfToolbarButton transBtn =  findViewById(R.id.conf_menu_trans_video);
        if (transBtn != null) {
            transBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a focusable, wrap-content toolbar button. btnId is also the value onClick dispatches
     * on, while imgid and textid are resource ids.
     */
    private ConfToolbarButton buildToolBarBtn(int btnId, int imgid, int textid) {
        ConfToolbarButton toolBtn = new ConfToolbarButton(getContext());
        toolBtn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        toolBtn.setFocusable(true);
        toolBtn.setId(btnId);
        toolBtn.setImageResource(imgid);
        toolBtn.setText(textid);

        return toolBtn;
    }

    /**
     * A null or empty title is ignored, so the previous text stays.
     */
    public void setAudioCallTitle(String title) {
        if (null != mAudioCallTitle && !android.text.TextUtils.isEmpty(title)) {
            mAudioCallTitle.setText(title);
        }
    }

    /**
     * Does nothing unless TupConfig enables screen sharing, so in that case the share button keeps
     * whatever visibility it already has.
     */
    public void setShareBtnVisibility(int visibility) {
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton btn = findViewById(R.id.conf_menu_share);
        if (btn != null) {
            btn.setVisibility(visibility);
        }
    }

    public void setTransVideoBtnVisibility(int visibility) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_trans_video);
        if (btn != null) {
            btn.setVisibility(visibility);
        }
    }

    public void setShareBtnEnable(boolean enable) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_share);
        if (btn != null) {
            btn.setEnabled(enable);
        }
    }

    /**
     * Switches both the icon and the label between the sharing pair and the not-sharing pair;
     * repeating the same value has no further effect.
     */
    public void updateShareBtn(boolean isSharing) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_share);
        if (btn == null) {
            return;
        }

        if (isSharing) {
            btn.setImageResource(R.drawable.conf_toolbar_btn_sharing);
            btn.setText(R.string.conf_toolbar_btn_stop_share_str);
        } else {
            btn.setImageResource(R.drawable.conf_toolbar_btn_share);
            btn.setText(R.string.conf_toolbar_btn_share_str);
        }
    }

    /**
     * lock is a View visibility constant. View.VISIBLE equals 0, so showing the lock icon also
     * gives the participant button its locked icon, while INVISIBLE or GONE restore the normal
     * icon.
     */
    public void updateLockImage(int lock) {
        setmLockImageVisibility(lock);
        updateParticipantBtn(lock == 0);
    }

    private void updateParticipantBtn(boolean showLock) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn == null) {
            return;
        }

        if (showLock) {
            btn.setImageResource(R.drawable.conf_toolbar_btn_participan_lock);
        } else {
            btn.setImageResource(R.drawable.conf_toolbar_btn_participant);
        }
    }

    /**
     * Ignores null or empty text, unlike the int overload below, which sets a string resource
     * without any such check.
     */
    public void setAudioCallDesc(String desc) {
        if (null != mAudioCallDesc && !android.text.TextUtils.isEmpty(desc)) {
            mAudioCallDesc.setText(desc);
        }
    }

    public void setAudioCallDesc(int stringID) {
        if (null != mAudioCallDesc) {
            mAudioCallDesc.setText(stringID);
        }
    }

    public void setExitBtnVisibility(int visibility) {
        if (null != mExitBtn) {
            mExitBtn.setVisibility(visibility);
        }
    }

    public void setAudioCallDescVisibility(int visibility) {
        if (null != mAudioCallDesc) {
            mAudioCallDesc.setVisibility(visibility);
        }
    }

    public void setQosImgVisibility(int visibility) {
        if (null != mQosImg) {
            mQosImg.setVisibility(visibility);
        }
    }

    public void setConfAudioCallToolBarVisibility(int visibility) {
        if (mConfAudioCallToolBar != null) {
            mConfAudioCallToolBar.setVisibility(visibility);
        }
    }

    public void setLeaveBtnVisibility(int visibility) {
        if (mLeaveBtn != null) {
            mLeaveBtn.setVisibility(visibility);
        }
    }

    public void seConfCtdHintVisibility(int visibility) {
        if (mConfCtdHint != null) {
            mConfCtdHint.setVisibility(visibility);
        }
    }

    private void setmLockImageVisibility(int visibility) {
        if (mLockImage != null) {
            mLockImage.setVisibility(visibility);
        }
    }

    /**
     * Puts number into the conf_ctd_number_hint format string from resources.
     */
    public void setConfCtdNumberHint(String number) {
        if (mConfCtdNumberHint != null) {
            mConfCtdNumberHint.setText(String.format(getResources().getString(R.string.conf_ctd_number_hint), number));
        }
    }

    /**
     * Only asks the bottom background view to lay itself out again after a configuration change
     * such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.requestLayout();
        }
    }

    public void setListener(ConfToolbarListener listener) {
        mListener = listener;
    }

    public ConfAudioCall(Context context) {
        super(context);
        init(context);
    }

    public ConfAudioCall(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAudioCall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAudioCall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns before any dispatch while no listener is set, so custom menu items are also left
     * unhandled in that case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (mListener == null) {
            return;
        }

        if (id == R.id.conf_hang_up_btn) {
            mListener.onClickLeave();
        } else if (id == R.id.conf_menu_share) {
            mListener.onClickShare();
        } else if (id == R.id.conf_menu_participant) {
            mListener.onClickParticipant();
        } else if (id == R.id.conf_menu_mic) {
            mListener.onClickMic();
        } else if (id == R.id.conf_menu_trans_video) {
            mListener.onClickTransVideo();
        } else if (id == R.id.conf_menu_speaker) {
            mListener.onClickSpeaker();
        } else if (id == R.id.conf_audio_signal_image) {
            mListener.onClickQos();
        } else if (id == R.id.btn_audio_exit_layout) {
            mListener.onClickExit();
        } else {
            // Any id not matched above is treated as a custom menu item; the conference info is
            // read at click time and passed along with the id.
            if (ConfUI.getConfMenuHandle() != null) {
                ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                ConfUI.getConfMenuHandle().onClickCustomMenu(id, confInfo);
            }
        }
    }

    /**
     * The picture becomes the top background only when it is non-null. In both cases the bitmap
     * feeds Palette, whose generate call works asynchronously and calls back later, so the
     * gradient colors change after this method has returned.
     */
    public void setAvatarBackground(Bitmap picture) {
        Bitmap thePicture = picture;
        if (null == thePicture) {
            thePicture = BitmapFactory.decodeResource(getResources(), R.drawable.conf_background);
            if (null == thePicture) {
                return;
            }
        } else {
            mTopBackground.setBackground(new BitmapDrawable(getResources(), picture));
        }

        // Two colors are asked for because the callback uses exactly two, one for the top and one
        // for the bottom.
        Palette.Builder builder = new Palette.Builder(thePicture);
        builder.maximumColorCount(2);
        builder.generate(p -> {
            // Copied into a mutable list so the branches below can pad it to the two entries that
            // topSwatch and bottomSwatch need.
            List<Palette.Swatch> swatches = new ArrayList<>(p.getSwatches());
            // A single swatch is duplicated so top and bottom share one color. With no swatches,
            // the dark vibrant and dominant swatches are used instead; either may be null, and the
            // check below catches that.
            if (swatches.size() == 1) {
                swatches.add(p.getSwatches().get(0));
            } else if (p.getSwatches().size() == 0) {
                swatches.add(p.getDarkVibrantSwatch());
                swatches.add(p.getDominantSwatch());
            }

            Palette.Swatch topSwatch = swatches.get(0);
            Palette.Swatch bottomSwatch = swatches.get(1);
            if (topSwatch == null || bottomSwatch == null) {
                return;
            }

            int topColor = topSwatch.getRgb();
            int bottomColor = bottomSwatch.getRgb();

            // The bottom view gets the pair in reverse order, bottomColor first and then topColor.
            mBottomBackgroundView.setGradient(bottomColor, topColor, Utils.getApp());

            // Fades from bottomColor at the bottom edge to the same RGB at alpha 0 further up.
            int[] colorBottomOne = {bottomColor, getColorWithAlpha(0f, bottomColor)};
            GradientDrawable gradientBottomOne = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorBottomOne);
            mTransBackgroundTwoView.setBackground(gradientBottomOne);

            // 255f times 255 is clamped to 255, so the first stop is topColor fully opaque, fading
            // to transparent toward the bottom.
            int[] colorsTop = {getColorWithAlpha(255f, topColor), getColorWithAlpha(0f, topColor)};
            GradientDrawable gradientTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsTop);
            mTransBackgroundOneView.setBackground(gradientTop);
        });
    }

    /**
     * alpha is treated as a fraction, scaled to 0 to 255 and clamped, and it replaces the top byte
     * of baseColor. For example, alpha 0.5 with 0xFF336699 gives (int)127.5 = 127 = 0x7F, so the
     * result is 0x7F000000 + 0x336699 = 0x7F336699. The addition acts like a bitwise OR, because
     * rgb never touches the top byte.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int)(alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * The speaker wins: when usingSpeaker is true the speaker icon shows even if Bluetooth is
     * connected; otherwise the choice is Bluetooth or earpiece. The label and content description
     * follow the same choice.
     */
    public void updateSpeakerBtn(boolean usingSpeaker, boolean isBluetoothConnected) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_speaker);
        if (btn != null) {
            btn.setImageResource(usingSpeaker ? R.drawable.conf_topbar_btn_speaker :
                    (isBluetoothConnected ? R.drawable.conf_topbar_btn_bluetooth : R.drawable.conf_topbar_btn_earpiece));
            btn.setText(usingSpeaker ? R.string.conf_speaker :
                    (isBluetoothConnected ? R.string.conf_bluetooth : R.string.conf_earpiece));
            btn.setImageContentDescription(usingSpeaker ? "speaker" :
                    (isBluetoothConnected ? "bluetooth" : "earpiece"));
        }
    }

    /**
     * An empty desc hides the encryption container and any other text shows it; the text view is
     * updated in both cases.
     */
    public void showEncryptCallInfo(String desc){
        if (encryptCall != null){
            if (desc.equals("")){
                encryptCall.setVisibility(GONE);
            }else {
                encryptCall.setVisibility(VISIBLE);
            }
            if (infoEcryptView != null){
                infoEcryptView.setText(desc);
            }
        }
    }

    /**
     * Only the icon and the content description change; the label text stays as it was built.
     */
    public void updateMicBtn(boolean isMute) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_mic);
        if (btn != null) {
            btn.setImageResource(isMute ? R.drawable.conf_toolbar_btn_mic_mute : R.drawable.conf_toolbar_btn_mic);
            btn.setImageContentDescription(isMute ? "mute" : "unMute");
        }
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) {
            btn.setVisibility(visibility);
        }
    }
    public void setParticipantBtnText(String desc) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) {
            btn.setText(desc);
        }
    }

    /**
     * Skips null or empty ids. The id is passed through StringUtil.formatConfId before it goes
     * into the conf_tool_bar_conf_id format string.
     */
    public void setAudioConfId(String mTitle) {
        if (!TextUtils.isEmpty(mTitle)) {
            mIdtitle.setText(String.format(Utils.getApp().getString(R.string.conf_tool_bar_conf_id), StringUtil.formatConfId(mTitle)));
        }
    }

    public void setMicBtnEnable(boolean isEnable) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_mic);
        if (null != btn) {
            btn.setEnabled(isEnable);
        }
    }

    /**
     * Scores 1 to 5 pick the matching signal icon. Any other value, such as 0 or 6, falls back to
     * the five-bar icon set at the start.
     */
    public void updateSignalImg(int qosScore) {
        int resourceId = R.drawable.conf_topbar_img_signal_five;
        if (qosScore == 1) {
            resourceId = R.drawable.conf_topbar_img_signal_one;
        } else if (qosScore == 2) {
            resourceId = R.drawable.conf_topbar_img_signal_two;
        } else if (qosScore == 3) {
            resourceId = R.drawable.conf_topbar_img_signal_three;
        } else if (qosScore == 4) {
            resourceId = R.drawable.conf_topbar_img_signal_four;
        } else if (qosScore == 5) {
            resourceId = R.drawable.conf_topbar_img_signal_five;
        }
        if (mQosImg != null) {
            mQosImg.setImageDrawable(getResources().getDrawable(resourceId));
        }
    }
}
