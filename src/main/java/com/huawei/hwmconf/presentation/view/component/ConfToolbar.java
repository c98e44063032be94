/*
 * Builds the in-meeting overlay for an Android conference screen. It inflates a top bar (title,
 * detail panel toggle, signal, speaker, exit, leave and extra title-bar views) and a bottom bar
 * filled with menu buttons from the conf menu handle, and sends every click to a
 * ConfToolbarListener. showOrHideToolbar(boolean) shows or hides the top bar, bottom bar and
 * speaker area together, and keeps two posted runnables: one hides the bars after 5 s, the other
 * re-checks every 5 s while the listener reports its "more" popup open. Callers push meeting state
 * through the update and set methods, which rely on the views that init looks up in every
 * constructor.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * One FrameLayout holds the inflated layout and acts as the single OnClickListener for every
 * built-in and custom button, telling them apart by view id in onClick.
 */
public class ConfToolbar extends FrameLayout implements View.OnClickListener {
    private final static String TAG = ConfToolbar.class.getSimpleName();

    /**
     * Root of conf_toolbar_layout, inflated with attachToRoot false and then added as a child, so
     * later findViewById calls search inside it.
     */
    View mContextView;

    /**
     * Shown and hidden together with the top and bottom bars.
     */
    RelativeLayout mSpeakerArea;

    private LinearLayout mExtTitleBarMenuArea;

    /**
     * Same view as mConfMenuContainer (both come from R.id.bottom_bar), so hiding this also hides
     * every generated menu button.
     */
    View mBottomBar;

    /**
     * Its height is set in init and again in onOrientationChanged.
     */
    View mTopBar;

    private LinearLayout mBtnConfDetail;

    /**
     * Lock icon, made visible in init when ConfUIConfig reports a locked meeting, and set again by
     * updateConfInfo.
     */
    private ImageView mConfLickImg;

    private LinearLayout mConfEncryptionArea;

    private ImageView mBtnExit;

    private ImageView mBtnSpeaker;

    private LinearLayout mBtnLeave;

    // 底部工具栏按钮容器
    private ConfToolbarLayout mConfMenuContainer;

    private TextView mTitle;

    /**
     * Expanded detail panel; the no-argument showOrHideToolbar closes it before it toggles
     * anything.
     */
    private ScrollView mConfDetailExpand;

    private ImageView mSignalImg;

    private RelativeLayout mBtnShowQos;

    private TextView mConfSubject;

    private LinearLayout mConfSubjectArea;

    private TextView mConfGuestPwd;

    private LinearLayout mConfGuestPwdArea;

    private TextView mConfChairPwd;

    private LinearLayout mChairManPwdArea;

    private LinearLayout mConfLockArea;

    /**
     * With no listener, clicks do nothing beyond restarting the hide timer, and a hide request
     * takes the show path instead.
     */
    ConfToolbarListener mListener;

    private Context mContext;

    /**
     * Starts true and changes only in showOrHideToolbar(boolean), so the first toggle hides the
     * bars.
     */
    boolean isToolbarShow = true;

    public ConfToolbar(Context context) {
        super(context);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void startAutoShow() {
        // Removing the pending callback first keeps at most one autoShow queued; it then fires
        // 5000 ms later.
        stopAutoShow();
        postDelayed(autoShow, 1000 * 5);
    }

    private void stopAutoShow() {
        removeCallbacks(autoShow);
    }

    private void startAutoHide() {
        // Cancelling first means each call pushes the hide back a full 5000 ms instead of queuing
        // a second hide.
        stopAutoHide();
        postDelayed(autoHidden, 1000 * 5);
    }

    private void stopAutoHide() {
        removeCallbacks(autoHidden);
    }

    public void setListener(ConfToolbarListener listener) {
        mListener = listener;
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        mContext = context;

        // The layout must be inflated and added before the findViewById calls below, since they
        // search this view's children.
        mContextView = LayoutInflater.from(context).inflate(R.layout.conf_toolbar_layout, this, false);
        addView(mContextView);
        mTopBar = findViewById(R.id.top_bar);

        mBtnConfDetail = findViewById(R.id.conf_detail_area);
        mBtnExit = findViewById(R.id.btn_exit);
        mBtnSpeaker = findViewById(R.id.btn_speaker);
        mBtnLeave = findViewById(R.id.btn_leave_meeting);

        mExtTitleBarMenuArea = findViewById(R.id.conf_ext_area);
        if (ConfUI.getInMeetingTitleBarMenu() != null) {
            // Extra title-bar views from the menu provider are added in the order the returned
            // collection yields them.
            for (View view : ConfUI.getInMeetingTitleBarMenu().getOtherExtMenu(context)) {
                mExtTitleBarMenuArea.addView(view);
            }
        }

        //根据会议是否加锁设置图标显示
        mConfLickImg = findViewById(R.id.conf_lock_image);
        // Only turns the icon on; a meeting that is not locked keeps whatever visibility the
        // layout gives it.
        if(ConfUIConfig.getInstance().isConfLocked()) {
            updateLockImageVisibility(View.VISIBLE);
        }

        mSignalImg = findViewById(R.id.signal_image);
        mSpeakerArea = findViewById(R.id.conf_toolbar_speaker_area);

        if (mBtnConfDetail != null) {
            mBtnConfDetail.setOnClickListener(this);
        }
        if (mBtnExit != null) {
            mBtnExit.setOnClickListener(this);
        }
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setOnClickListener(this);
        }
        if (mBtnLeave != null) {
            mBtnLeave.setOnClickListener(this);
        }

        /*竖屏切换时候，toolbar高度动态调整*/
        mBottomBar = findViewById(R.id.bottom_bar);
        // The cast requires the top bar's parent to be a RelativeLayout. Its height is the
        // conf_dp_50 dimension plus the status bar height, the same value the portrait branch of
        // onOrientationChanged sets.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTopBar.getLayoutParams();
        if (getResources() != null) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.conf_dp_50) + LayoutUtil.getStatusBarHeight(context);
        }
        mTopBar.setLayoutParams(layoutParams);

        // 初始化底部工具栏
        mConfMenuContainer = (ConfToolbarLayout)findViewById(R.id.bottom_bar);
        // A null handle, or a null or empty list, leaves the bottom bar with only what the layout
        // defines.
        if(ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> confMenuList = ConfUI.getConfMenuHandle().buildVideoCallAndConfMenuItems();
            // 根据会议菜单列表，构造对应的菜单按钮
            if((confMenuList != null) && (confMenuList.size() > 0)) {
                for(IConfMenu menu : confMenuList) {
                    // The menu id becomes the view id. onClick checks the built-in ids first, so a
                    // custom item that reuses one of those ids acts as that built-in button; any
                    // other id goes to onClickCustomMenu.
                    ConfToolbarButton btn = buildToolBarBtn(menu.getId(), menu.getImage(), menu.getText());
                    btn.setOnClickListener(this);
                    btn.setClickable(true);
                    mConfMenuContainer.addView(btn);
                }
            }
        }

        mTitle = findViewById(R.id.conf_title);
        // The conference-id placeholder is filled with an empty string until updateConfInfo
        // supplies a real id.
        mTitle.setText(String.format(Utils.getApp().getString(R.string.conf_tool_bar_conf_id),""));
        mConfDetailExpand = findViewById(R.id.toolbar_conf_detail);
        mBtnShowQos = findViewById(R.id.conf_signal_layout);
        if (mBtnShowQos != null) {
            mBtnShowQos.setOnClickListener(this);
        }

        mConfLockArea = findViewById(R.id.conf_lock_layout);
        mConfEncryptionArea = findViewById(R.id.conf_encryption_layout);
        mConfSubject = findViewById(R.id.conf_subject);
        mConfSubjectArea = findViewById(R.id.conf_subject_layout);
        mConfChairPwd = findViewById(R.id.conf_chairman_pwd);
        mChairManPwdArea = findViewById(R.id.conf_chairman_pwd_layout);
        mConfGuestPwd = findViewById(R.id.conf_pwd);
        mConfGuestPwdArea = findViewById(R.id.conf_pwd_layout);

    }

    //构造一个新的菜单按钮
    private ConfToolbarButton buildToolBarBtn(int id, int image, int text) {
        // image and text are resource ids; the button gets wrap-content size and the caller's id,
        // so findViewById can find it later.
        ConfToolbarButton newBtn = new ConfToolbarButton(getContext());
        newBtn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        newBtn.setFocusable(true);
        newBtn.setId(id);
        newBtn.setImageResource(image);
        newBtn.setText(text);
        return newBtn;
    }

    /**
     * Posted by startAutoHide; asks to hide, which the popup check may turn into a show.
     */
    Runnable autoHidden = () -> showOrHideToolbar(false);

    /**
     * Posted by startAutoShow while the more popup is open, so the popup state is checked again
     * every 5 s.
     */
    Runnable autoShow = () -> showOrHideToolbar(true);

    private void showOrHideToolbar(boolean isShow) {
        // While the more popup is open, the show path schedules another check instead of a hide,
        // so the bars stay up as long as the popup does.
        if (isShow) {
            if (mListener != null && mListener.isMorePopupWindowShow()) {
                startAutoShow();
            } else {
                startAutoHide();
            }
            isToolbarShow = true;
            if (mTopBar != null) {
                mTopBar.setVisibility(View.VISIBLE);
            }
            if (mBottomBar != null) {
                mBottomBar.setVisibility(View.VISIBLE);
            }
            if(mSpeakerArea !=null){
                mSpeakerArea.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding needs a listener and a closed popup; both timers are cancelled so a queued
            // show or hide cannot undo it.
            if (mListener != null && !mListener.isMorePopupWindowShow()) {
                stopAutoShow();
                stopAutoHide();
                isToolbarShow = false;
                if (mTopBar != null) {
                    mTopBar.setVisibility(View.GONE);
                }
                if (mBottomBar != null) {
                    mBottomBar.setVisibility(View.GONE);
                }
                if(mSpeakerArea !=null){
                    mSpeakerArea.setVisibility(View.GONE);
                }
            } else {
                //show pop, keep toolbar visible
                showOrHideToolbar(true);
                return;
            }
        }

        // Reached after a real show or hide, with the requested state.
        if (mListener != null) {
            mListener.onToolbarVisibilityChanged(isShow);
        }
    }

    public boolean isToolbarShow() {
        return isToolbarShow;
    }

    private FastClickJudge fastClickJudge;

    private boolean isFastClick() {
        // Created on first click with a 600 ms interval; a click that comes sooner after the
        // previous one is dropped in onClick.
        if (fastClickJudge == null) {
            fastClickJudge = new FastClickJudge();
            fastClickJudge.setInterval(600);
        }
        return fastClickJudge.isFastClick();
    }

    public void hideToolbar() {
        showOrHideToolbar(false);
    }

    public void showToolbar() {
        showOrHideToolbar(true);
    }

    public void showOrHideToolbar() {
        // If the detail panel is open, a tap closes it and forces the bars visible, which restarts
        // the hide timer, instead of toggling them.
        if (mConfDetailExpand.getVisibility() == VISIBLE) {
            mConfDetailExpand.setVisibility(GONE);
            showOrHideToolbar(true);
        } else {
            showOrHideToolbar(!isToolbarShow);
        }
    }

    public void updateShareBtn(boolean isSharing) {
        // The share button only exists if the menu handle built an item with this id, so a null
        // result is ignored.
        ConfToolbarButton shareBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_share);
        if(shareBtn == null) {
            return;
        }
        if (isSharing) {
            shareBtn.setImageResource(R.drawable.conf_toolbar_btn_sharing);
            shareBtn.setText(R.string.conf_toolbar_btn_stop_share_str);
        } else {
            shareBtn.setImageResource(R.drawable.conf_toolbar_btn_share);
            shareBtn.setText(R.string.conf_toolbar_btn_share_str);
        }
    }

    public void setShareBtnVisibility(int visibility) {
        //Screen share not needed, leave share button untouched
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton shareBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_share);
        if (shareBtn != null) {
            shareBtn.setVisibility(visibility);
        }
    }

    public void setShareBtnEnable(boolean bEnabled) {
        ConfToolbarButton shareBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_share);
        if (shareBtn != null) {
            shareBtn.setEnabled(bEnabled);
        }
    }

    public void updateSignalImg(int value) {
        int resId;
        // Values 1 to 5 pick the matching image; anything else, such as 0, -1 or 7, falls back to
        // the five-bar image.
        if (value == 1) {
            resId = R.drawable.conf_topbar_img_signal_one;
        } else if (value == 2) {
            resId = R.drawable.conf_topbar_img_signal_two;
        } else if (value == 3) {
            resId = R.drawable.conf_topbar_img_signal_three;
        } else if (value == 4) {
            resId = R.drawable.conf_topbar_img_signal_four;
        } else if (value == 5) {
            resId = R.drawable.conf_topbar_img_signal_five;
        } else {
            resId = R.drawable.conf_topbar_img_signal_five;
        }
        if (mSignalImg != null) {
            mSignalImg.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    public void setCameraBtnEnable(boolean bEnabled) {
        ConfToolbarButton cameraBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_camera);
        if (cameraBtn != null) {
            cameraBtn.setEnabled(bEnabled);
        }
    }

    public void setCameraBtnVisibility(int visibility) {
        ConfToolbarButton cameraBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_camera);
        if (cameraBtn != null) {
            cameraBtn.setVisibility(visibility);
        }
    }

    public void setParticipantBtnEnable(boolean bEnabled) {
        ConfToolbarButton participantBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_participant);
        if (participantBtn != null) {
            participantBtn.setEnabled(bEnabled);
        }
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton participantBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_participant);
        if (participantBtn != null) {
            participantBtn.setVisibility(visibility);
        }
    }

    public void setParticipantBtnText(String text) {
        ConfToolbarButton participantBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_participant);
        if (participantBtn != null) {
            participantBtn.setText(text);
        }
    }

    public void setMoreBtnEnable(boolean bEnabled) {
        ConfToolbarButton moreBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_more);
        if (moreBtn != null) {
            moreBtn.setEnabled(bEnabled);
        }
    }

    public void setMicBtnEnable(boolean bEnabled) {
        ConfToolbarButton micBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_mic);
        if (micBtn != null) {
            micBtn.setEnabled(bEnabled);
        }
    }

    public void setSpeakerBtnEnable(boolean bEnabled) {
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setEnabled(bEnabled);
        }
    }

    public void setLeaveBtnEnable(boolean bEnabled) {
        if (mBtnLeave != null) {
            mBtnLeave.setEnabled(bEnabled);
        }
    }

    public void setExitBtnEnable(boolean bEnabled) {
        if (mBtnExit != null) {
            mBtnExit.setEnabled(bEnabled);
        }
    }

    public void setExitBtnVisibility(int visibility){
        if (mBtnExit != null) {
            mBtnExit.setVisibility(visibility);
        }
    }

    public void updateSpeakerBtn(boolean isSpeekerOn,boolean isBluetoothHeadsetConnected) {
        if (mBtnSpeaker != null) {
            // Speaker wins over bluetooth, which wins over earpiece; with the speaker on and a
            // headset connected the speaker icon is shown.
            mBtnSpeaker.setImageResource(isSpeekerOn ? R.drawable.conf_topbar_btn_speaker :
                    (isBluetoothHeadsetConnected ? R.drawable.conf_topbar_btn_bluetooth : R.drawable.conf_topbar_btn_earpiece));
            mBtnSpeaker.setContentDescription(isSpeekerOn ? "speaker" :
                    (isBluetoothHeadsetConnected ? "bluetooth" : "earpiece"));
        }
    }

    public void updateCameraBtn(boolean isOpen) {
        ConfToolbarButton cameraBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_camera);
        if (cameraBtn != null) {
            cameraBtn.setImageResource(isOpen ? R.drawable.conf_toolbar_btn_camera :
                    R.drawable.conf_toolbar_btn_camera_close);
            cameraBtn.setImageContentDescription(isOpen ? "openCamera" : "closeCamera");
        }
    }

    public void updateMicBtn(boolean isMute) {
        HCLog.i(TAG, "conf tool mute:" + isMute);
        ConfToolbarButton micBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_mic);
        if (micBtn != null) {
            micBtn.setImageResource(isMute ? R.drawable.conf_toolbar_btn_mic_mute : R.drawable.conf_toolbar_btn_mic);
            micBtn.setImageContentDescription(isMute ? "mute" : "unMute");
        }
    }

    /**
     * 更新参会者按钮的加锁图标
     * @param isLocked true 表示加锁会议，false 表示解锁会议
     */
    public void updateParticipantBtn(boolean isLocked) {
        HCLog.i(TAG, "conf tool participant lock : " + isLocked);
        ConfToolbarButton partBtn = (ConfToolbarButton)findViewById(R.id.conf_menu_participant);
        if (partBtn != null) {
            partBtn.setImageResource(isLocked ? R.drawable.conf_toolbar_btn_participan_lock
                    : R.drawable.conf_toolbar_btn_participant);
        }
    }

    public void updateCallTime(String time) {
        // Looked up on every call instead of being stored in a field.
        TextView callTime = findViewById(R.id.conf_call_time);
        if (callTime != null) {
            callTime.setText(time);
        }
    }

    public void updateLockImageVisibility(int visibility) {
        HCLog.i(TAG, "updateLockImageVisibility  visibility : " + visibility);
        if (mConfLickImg != null) {
            mConfLickImg.setVisibility(visibility);
        }
    }

    public void updateConfInfo(ConfInfoModel confInfoModel) {
        // A null model changes nothing. An empty conference id or subject leaves the earlier text,
        // and the subject row is only ever made visible here.
        if (confInfoModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(confInfoModel.getConfId())) {
            mTitle.setText(String.format(Utils.getApp().getString(R.string.conf_tool_bar_conf_id),
                StringUtil.formatConfId(confInfoModel.getConfId())));
        }

        if (!TextUtils.isEmpty(confInfoModel.getConfSubject())) {
            mConfSubject.setText(confInfoModel.getConfSubject());
            if (mConfSubjectArea != null) {
                mConfSubjectArea.setVisibility(View.VISIBLE);
            }
        }

        // The guest password row is always shown; with no password it shows the conf_no_pwd text
        // instead.
        if (!TextUtils.isEmpty(confInfoModel.getConfGuestPwd())) {
            mConfGuestPwd.setText(confInfoModel.getConfGuestPwd());
        } else {
            mConfGuestPwd.setText(Utils.getApp().getString(R.string.conf_no_pwd));
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(View.VISIBLE);
        }

        // These fields are used without a null check, so the layout must contain the chairman
        // password, lock and encryption views.
        if (!TextUtils.isEmpty(confInfoModel.getConfChairPwd())) {
            mChairManPwdArea.setVisibility(View.VISIBLE);
            mConfChairPwd.setText(confInfoModel.getConfChairPwd());
        } else {
            mChairManPwdArea.setVisibility(View.GONE);
        }

        // 设置锁会状态
        mConfLockArea.setVisibility(confInfoModel.isConfLocked() ? View.VISIBLE : View.GONE);
        // 设置参会者按钮 加锁/解锁 状态
        updateParticipantBtn(confInfoModel.isConfLocked());
        // 设置加锁图标显示状态
        updateLockImageVisibility(confInfoModel.isConfLocked() ? View.VISIBLE : View.GONE);

        // 设置加密会议状态
        mConfEncryptionArea.setVisibility(confInfoModel.isConfEncryption() ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the toolbar to call mode. The title uses the call name when one is given, and every
     * conference-only row is hidden. The model is dereferenced without a null check.
     */
    public void updateCallInfo(CallInfoModel confInfoModel) {
        if (!TextUtils.isEmpty(confInfoModel.getCallName())) {
            mTitle.setText(String.format(
                    Utils.getApp().getString(R.string.conf_call_title), confInfoModel.getCallName()));
        }
        if (mConfSubjectArea != null) {
            mConfSubjectArea.setVisibility(GONE);
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(GONE);
        }
        if (mChairManPwdArea != null) {
            mChairManPwdArea.setVisibility(GONE);
        }
        if (mConfLockArea != null) {
            mConfLockArea.setVisibility(GONE);
        }
        if (mConfEncryptionArea != null) {
            mConfEncryptionArea.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The hide timer restarts before the fast-click check, so even a dropped click keeps the
        // bars up for another 5 s.
        startAutoHide();
        if (isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (mListener == null) {
            return;
        }
        if (viewId == R.id.conf_menu_mic) {
            mListener.onClickMic();

        } else if (viewId == R.id.conf_menu_camera) {
            mListener.onClickCamera();

        } else if (viewId == R.id.conf_menu_share) {
            mListener.onClickShare();

        } else if (viewId == R.id.conf_menu_participant) {
            mListener.onClickParticipant();
        } else if (viewId == R.id.conf_menu_more) {
            // The more button is passed so the listener has the view it was opened from.
            mListener.showMoreMenu(findViewById(R.id.conf_menu_more));
        } else if (viewId == R.id.conf_detail_area) {
            mListener.onClickConfDetail();
        } else if (viewId == R.id.btn_exit) {
            mListener.onClickExit();
        } else if (viewId == R.id.btn_speaker) {
            mListener.onClickSpeaker();
        } else if (viewId == R.id.conf_signal_layout) {
            mListener.onClickQos();
        } else if (viewId == R.id.btn_leave_meeting) {
            mListener.onClickLeave();
        } else {
            // 处理自定义的菜单
            if(ConfUI.getConfMenuHandle() != null) {
                // Custom items get the conference info as it stands at click time from the SDK.
                ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                ConfUI.getConfMenuHandle().onClickCustomMenu(viewId, confInfo);
            }
        }
    }

    public void setConfDetailVisibility(int visibility) {
        if (mConfDetailExpand != null) {
            mConfDetailExpand.setVisibility(visibility);
        }
    }

    public void onOrientationChanged(int orientation) {
        int indicatorHeight;
        int topToolBarHeight;
        int statusBarHeight;
        // With no resources or context the bar heights stay unchanged.
        if (getResources() == null || mContext == null) {
            return;
        }

        // Landscape uses only the conf_dp_50 dimension; portrait adds the status bar. For example,
        // with a 150 px dimension and a 72 px status bar, portrait gives 222 px and landscape 150
        // px. Other orientation values change nothing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            indicatorHeight = getResources().getDimensionPixelSize(R.dimen.conf_dp_50);
            if (mTopBar != null) {
                ViewGroup.LayoutParams topBarParams = mTopBar.getLayoutParams();
                topBarParams.height = indicatorHeight;
                mTopBar.setLayoutParams(topBarParams);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            indicatorHeight = getResources().getDimensionPixelSize(R.dimen.conf_dp_50);
            statusBarHeight = LayoutUtil.getStatusBarHeight(mContext);
            topToolBarHeight = indicatorHeight + statusBarHeight;
            if (mTopBar != null) {
                ViewGroup.LayoutParams topBarParams = mTopBar.getLayoutParams();
                topBarParams.height = topToolBarHeight;
                mTopBar.setLayoutParams(topBarParams);
            }
        }
    }
}
