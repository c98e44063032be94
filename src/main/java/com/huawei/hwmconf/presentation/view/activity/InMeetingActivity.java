/*
 * The activity is the view side of the in-meeting screen. It inflates the meeting layout, finds
 * the toolbar, QoS panel, incoming-call page, audio-call page, bottom tips, recording tip and a
 * paged video area, and gives them one InMeetingPresenter as their listener. The presenter drives
 * the screen back through the InMeetingView methods. Many of these post their work with
 * runOnUiThread and null-check the target widget, so they can be called from any thread. Lifecycle
 * callbacks, back presses, page swipes, sensor orientation changes and the screen-capture result
 * are passed on to the presenter. setPresenter uses the widgets that initView finds, so initView
 * must run first, and initData does nothing until setPresenter has created the presenter.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.VideoPageAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelperImpl;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.presenter.InMeetingPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.SensorTracker;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ConfAudioCall;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfToolbar;
import com.huawei.hwmconf.presentation.view.component.ZoomViewPager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * 会议中界面
 */
public class InMeetingActivity extends ConfBaseActivity implements InMeetingView {
    /**
     * Log tag for every HCLog call in this activity.
     */
    private static final String TAG = InMeetingActivity.class.getSimpleName();

    /**
     * Owns the video page fragments. It is created in initView, emptied by clearVideoPage and
     * cleared again in destroy.
     */
    private VideoPageAdapter mVideoPagerAdapter;

    private ConfToolbar mConfToolbar;

    /**
     * Statistics panel fed by updateQosView and updateDataCodecInfo; while it is visible,
     * showOrHideToolbar ignores toggle requests.
     */
    private ConfQos mConfQos;

    private ConfIncoming mIncomingPage;

    /**
     * Audio-call page that mirrors several toolbar controls (share, mic, signal, exit,
     * participants, speaker), so those setters update both widgets.
     */
    private ConfAudioCall mAudioCallPage;

    /**
     * Page indicator container, rebuilt from scratch by refreshPageIndex with dots or a text
     * counter.
     */
    private LinearLayout pageIndexLayout;

    private ZoomViewPager viewPager;

    /**
     * Null until setPresenter runs; callbacks that check it simply drop events that arrive
     * earlier.
     */
    private InMeetingPresenter mInMeetingPresenter;

    /**
     * Holds the more-menu popup only between showMorePopupWindow and the next closePopWindow or
     * clearVideoPage, which dismiss it and reset the field to null; isMorePopupWindowShow reads
     * it.
     */
    private PopupWindowBuilder popupWindow = null;

    /**
     * Container handed out by getLocalVideoHideView and emptied by removeLocalVideoHideView.
     */
    private FrameLayout localVideoHideView;

    /**
     * Created in setPresenter but left disabled; it starts delivering angles only after
     * enableOrientationListener(true).
     */
    private OrientationEventListener mOrientationEventListener;

    // 录制提示
    private LinearLayout recordingLayout;

    //编辑窗
    private EditDialogBuilder mEditDialogBuilder;

    // 选择窗
    private CheckboxDialogBuilder mCheckboxDialogBuilder;

    //下方气泡提示
    private BottomTips mBottomTips;

    //加载页面
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    /**
     * Takes the keep-screen-on and front-to-lock settings that destroy releases, uses light
     * status-bar content and a black navigation bar, keeps the soft keyboard hidden, then binds
     * every widget and connects the adapter to the pager.
     */
    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        LayoutUtil.setKeepScreenOn(this);
        LayoutUtil.setFrontToLock(Utils.getApp(), this);
        setFontDark(false);
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mConfQos = findViewById(R.id.conf_qos);
        mConfToolbar = findViewById(R.id.conf_toolbar);
        pageIndexLayout = findViewById(R.id.page_index);
        viewPager = findViewById(R.id.view_pager);
        localVideoHideView = findViewById(R.id.video_small_hide);
        mIncomingPage = findViewById(R.id.conf_incoming);
        mAudioCallPage = findViewById(R.id.conf_audio_call);
        mBottomTips = findViewById(R.id.bottom_tips);
        recordingLayout = findViewById(R.id.recording_tips_wrapper);

        // The adapter is given the pager before it becomes the pager's adapter; the swipe listener
        // is added last and null-checks the presenter, so swipes before setPresenter are ignored.
        mVideoPagerAdapter = new VideoPageAdapter(getSupportFragmentManager());
        mVideoPagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(mVideoPagerAdapter);
        addOnPageChangeListener();
    }

    /**
     * 获取当前视频页数
     */
    public int getCurrentGalleryVideoPagerNo() {
        // Falls back to page 0 while the adapter has not been created yet.
        if (mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCurrentGalleryVideoPagerNo();
        }
        return 0;
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        ConfUI.getInstance().getInMeetingDifferenceHandle().prepareForCall(this);
    }

    @Override
    public void clearVideoPage() {
        mVideoPagerAdapter.clear();
        if (popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }

    @Override
    public void showEncryptCallInfo(String confUuid) {
        if (mAudioCallPage != null) {
            mAudioCallPage.showEncryptCallInfo(confUuid);
        }
    }

    @Override
    public void configProximityMonitoring() {
        SensorTracker.getInstance().registerSensor(this);
    }

    @Override
    public void unRegisterProximityMonitoring() {
        SensorTracker.getInstance().unRegisterSensor(this);
    }

    @Override
    public void moveTaskToBack() {
        moveTaskToBack(true);
    }

    @Override
    public void closePopWindow() {
        // Does nothing when no popup is held; after dismissal the field is nulled so
        // isMorePopupWindowShow reports false.
        if (popupWindow != null) {
            this.popupWindow.dismissPop();
            this.popupWindow = null;
        }
    }

    /**
     * 添加滑动监听
     */
    private void addOnPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setPresenter() {
        mInMeetingPresenter = new InMeetingPresenter(this, new InMeetingHelperImpl(this));
        mConfQos.setListener(mInMeetingPresenter);
        mConfToolbar.setListener(mInMeetingPresenter);
        mAudioCallPage.setListener(mInMeetingPresenter);
        mIncomingPage.setListener(mInMeetingPresenter);
        mBottomTips.setListener(mInMeetingPresenter);
        // Each sensor callback re-applies keep-screen-on and passes the raw angle in degrees to
        // the presenter, which includes ORIENTATION_UNKNOWN (-1) when the device lies flat.
        mOrientationEventListener = new OrientationEventListener(InMeetingActivity.this,
                SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mInMeetingPresenter != null) {
                    LayoutUtil.setKeepScreenOn(getActivity());
                    mInMeetingPresenter.handleOrientationChanged(orientation);
                }
            }
        };
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_in_meeting_layout;
    }

    @Override
    public void initData() {
        // The launch intent goes to the presenter only once it exists.
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onStart() {
        HCLog.i(TAG, " start onStart  task no: " + getTaskId());
        // The presenter's onStart runs before the framework's onStart.
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        // On each resume floatWindowReturnConf is called first, then the presenter's onResume,
        // then the framework's.
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.floatWindowReturnConf();
            mInMeetingPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only logs; pausing is not reported to the presenter.
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        // After stopping, the float window is requested only when ParticipantActivity's static
        // flag says that screen is not open and LayoutUtil.isUseMagicWindow is true; otherwise
        // stopping has no effect here.
        if (!ParticipantActivity.isInParticipantActivity && mInMeetingPresenter != null) {
            if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                mInMeetingPresenter.onShowFloatWindow();
            }
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        LayoutUtil.releaseScreenOn(this);
        LayoutUtil.releaseFrontToLock(this);
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onDestroy();
        }

        if (mVideoPagerAdapter != null) {
            mVideoPagerAdapter.clearData();
        }
    }

    @Override
    public void onBackPressed() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        HCLog.i(TAG, " onConfigurationChanged orientation: " + orientation);
        if (mConfQos != null) {
            mConfQos.onOrientationChanged(orientation);
        }
        if (mConfToolbar != null) {
            mConfToolbar.onOrientationChanged(orientation);
        }
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onConfigurationChanged(newConfig);
        }
        if (mAudioCallPage != null) {
            mAudioCallPage.onConfigurationChanged(newConfig);
        }
        // The value follows isMatexLargeScreen on each configuration change: 0 when it is true and
        // 1 otherwise.
        if (LayoutUtil.isMatex()) {
            if (LayoutUtil.isMatexLargeScreen(this)) {
                // 大屏, 展开状态
                HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 0");
                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {
                // 窄屏, 折叠状态
                HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 1");
                HwmConfInterface.getInstance().setDevFoledState(1);
            }
        }
    }

    @Override
    public void setDetailPageVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setConfDetailVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    preventScreenShot();
                } else {
                    enableScreenShot();
                }
            }
        });
    }

    @Override
    public void setQosVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                // resetPosition is called only when the panel is being shown, and before its
                // visibility changes.
                if (visibility == View.VISIBLE) {
                    mConfQos.resetPosition();
                }
                mConfQos.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setQosImgVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setQosImgVisibility(visibility);
            }
        });

    }

    @Override
    public void setToolbarVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                // Any value other than VISIBLE, including INVISIBLE, hides the toolbar.
                if (visibility == View.VISIBLE) {
                    mConfToolbar.showToolbar();
                } else {
                    mConfToolbar.hideToolbar();
                }
            }
        });
    }

    @Override
    public void setCameraBtnVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void updateShareBtn(final boolean btnImg) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateShareBtn(btnImg);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.updateShareBtn(btnImg);
            }
        });
    }

    @Override
    public void updateCameraBtn(final boolean btnImg) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateCameraBtn(btnImg);
            }
        });
    }

    @Override
    public void updateSignalImg(final int resId) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateSignalImg(resId);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateSignalImg(resId);
            }
        });
    }

    @Override
    public void updateMicBtn(final boolean isMicOn) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateMicBtn(isMicOn);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateMicBtn(isMicOn);
            }
        });
    }

    @Override
    public void switchViewPage(final int currentPageId) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.switchViews(currentPageId);
            }
        });
    }

    @Override
    public void refreshPageIndex(final int pageCount) {
        runOnUiThread(() -> {
            // Old indicators are removed first so repeated refreshes never stack views.
            pageIndexLayout.removeAllViews();
            final int totalPage = mVideoPagerAdapter.getCount();
            final int currentPage = pageCount + 1;
            HCLog.i(TAG, "totalPage: " + totalPage + ", currentPage:" + currentPage);
            // With zero or one page the indicator is left empty.
            if (totalPage < 2) {
                HCLog.i(TAG, "pageNum is smaller than two");
                return;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // One params object with 5 dp side margins is shared by every indicator view added
            // below.
            params.rightMargin = (int) LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);
            params.leftMargin = (int) LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);

            // More than five pages switch from dots to a single text counter.
            if (totalPage > 5) {
                TextView textView = new TextView(InMeetingActivity.this);
                textView.setText(currentPage + "/" + totalPage);
                textView.setTextColor(Color.WHITE);
                textView.setLayoutParams(params);
                pageIndexLayout.addView(textView);
            } else {
                for (int i = 0; i < totalPage; i++) {
                    ImageView imageView = new ImageView(InMeetingActivity.this);
                    imageView.setLayoutParams(params);
                    // Only the dot whose index equals pageCount uses the current-page shape.
                    if (i == pageCount) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.conf_current_page_shape));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.conf_other_page_shape));
                    }
                    pageIndexLayout.addView(imageView);
                }
            }
        });
    }

    @Override
    public void setPageIndexVisibility(int visibility) {
        if (pageIndexLayout != null) {
            pageIndexLayout.setVisibility(visibility);
        }
    }

    @Override
    public int getViewPageCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public int getViewPageItemCount() {
        if (mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCount();
        }
        return 0;
    }

    @Override
    public void setViewPageCurrentItem(int no) {
        if (viewPager != null) {
            viewPager.setCurrentItem(no, false);
        }
    }

    @Override
    public void setCurrentScreenOrientation() {
        if (Build.MODEL.contains("AGS") && LayoutUtil.isTablet(this)) {
            HCLog.i(TAG, " honor pad setCurrentScreenOrientation ");
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;
        HCLog.i(TAG, "current Screen orientation: " + orientation + " rotation: " + rotation);
        int screenRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape at rotation 0 or 90 gives LANDSCAPE, and at 180 or 270 gives
                // REVERSE_LANDSCAPE; for example, a display turned to ROTATION_270 is locked
                // reversed.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    screenRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    screenRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait at rotation 0 or 270 gives PORTRAIT, and at 90 or 180 gives
                // REVERSE_PORTRAIT.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    screenRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    screenRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            // Any other configuration value, such as ORIENTATION_UNDEFINED, falls back to
            // landscape, so the initial PORTRAIT value is always replaced by one of the branches.
            default:
                screenRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        setScreenOrientation(screenRotation);
    }

    @Override
    public void showOrHideToolbar() {
        runOnUiThread(() -> {
            if (mConfQos != null && mConfQos.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mConfToolbar != null) {
                mConfToolbar.showOrHideToolbar();
            }
        });
    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        if (localVideoHideView != null) {
            return localVideoHideView;
        }
        return null;
    }

    @Override
    public void removeLocalVideoHideView() {
        if (localVideoHideView != null) {
            localVideoHideView.removeAllViews();
        }
    }

    @Override
    public void setConfToolbarEnable(final boolean enable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnEnable(enable);
                mConfToolbar.setExitBtnEnable(enable);
                mConfToolbar.setMicBtnEnable(enable);
                mConfToolbar.setMoreBtnEnable(enable);
                mConfToolbar.setParticipantBtnEnable(enable);
                mConfToolbar.setSpeakerBtnEnable(enable);
            }
        });
    }

    @Override
    protected boolean isStatusBarFontDark() {
        // 会中特殊处理, true时判定时黑色内容
        return false;
    }

    @Override
    public void setCameraBtnEnable(final boolean enable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnEnable(enable);
            }
        });
    }

    @Override
    public void setLeaveBtnEnable(final boolean enable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setLeaveBtnEnable(enable);
            }
        });
    }

    @Override
    public void updateConfInfo(final ConfInfoModel model) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateConfInfo(model);
            }
        });
    }

    @Override
    public void updateCallInfo(final CallInfoModel model) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateCallInfo(model);
            }
        });
    }

    @Override
    public void refreshViewPager(final List<GalleryVideoPagerEntity> viewPagerDataList, final boolean switchPolicy) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.refreshViewPager(viewPagerDataList, switchPolicy);
            }
        });
    }

    @Override
    public void setRecordingTipVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (recordingLayout != null) {
                recordingLayout.setVisibility(visibility);
            }
        });
    }

    @Override
    public void startMultiStreamScanRequest(final int position) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.startMultiStreamScanRequest(position);
            }
        });
    }

    @Override
    public Fragment getFragmentItem(int position) {
        Fragment fragment = null;
        if (mVideoPagerAdapter != null) {
            fragment = mVideoPagerAdapter.getItem(position);
        }
        return fragment;
    }

    @Override
    public BaseFragment getCurrentFragment() {
        if (mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCurrFragment();
        }
        return null;
    }

    @Override
    public void enableOrientationListener(boolean isEnable) {
        HCLog.i(TAG, " enableOrientationListener isEnable : " + isEnable);
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            if (isEnable) {
                mOrientationEventListener.enable();
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    @Override
    public void showEditDialog(final String title, final String hint, final ButtonParams.OnDialogButtonClick confirmCallback) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }

            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str), (dialog, which, resultMap) -> ((EditDialog) dialog).dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback).show();
        });
    }

    @Override
    public void showPwdEditDialog(final String title, final String hint, final ButtonParams.OnDialogButtonClick confirmCallback) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }

            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputTypePassword()
                    .setAntiScreenshot(true)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str), (dialog, which, resultMap) -> ((EditDialog) dialog).dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback).show();
        });
    }

    @Override
    public void showPwdEditDialog(final String hint, final String title, final ButtonParams.OnDialogButtonClick quitCallback, final ButtonParams.OnDialogButtonClick confirmCallback) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }

            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(hint)
                    .setHint(title)
                    .setInputTypePassword()
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str), quitCallback)
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback).setAlterRelativeLayoutInvisibility()
                    .show();
        });
    }

    @Override
    public void showPwdEditDialogWithAlter(String title, String hint, String alterStr,
                                           ButtonParams.OnDialogButtonClick quitCallback,
                                           ButtonParams.OnDialogButtonClick confirmCallback) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }

            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setAlter(alterStr)
                    .setAlterRelativeLayoutVisibility()
                    .setInputTypePassword()
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str), quitCallback)
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback).show();
        });
    }

    @Override
    public void showCheckBoxDialog(String title, final String checkboxText,
                                   boolean checked, ButtonParams.OnDialogButtonClick confirmCallback) {
        mCheckboxDialogBuilder = new CheckboxDialogBuilder(this, checked);
        mCheckboxDialogBuilder.setTitle(title)
                .setCheckboxText(checkboxText)
                .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                        (dialog, which, resultMap) -> dialog.dismiss())
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback)
                .setCheckboxTextColor(R.color.conf_red)
                .show();
    }


    @Override
    public void showAlertDialog(final String title, final ButtonParams.OnDialogButtonClick confirmCallback) {
        runOnUiThread(() -> new BaseDialogBuilder(InMeetingActivity.this).setMessage(title)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmCallback).show());
    }

    @Override
    public void goRouteMainActivity() {
        runOnUiThread(() -> {
            finish();
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop");
        });
    }

    @Override
    public void goRouteLoginActivity() {
        runOnUiThread(() -> {
            finish();
            Router.openUrl("cloudlink://hwmeeting/launcher?page=firstlogin");
        });
    }

    @Override
    public void goRouteConfJoinActivity() {
        runOnUiThread(() -> {
            Intent intent = new Intent(InMeetingActivity.this, JoinConfActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void justFinish() {
        runOnUiThread(this::finish);
    }

    @Override
    public void goRouteParticipantActivity() {
        runOnUiThread(() -> {
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=confparticipant");
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void switchOnlyLargeVideo() {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.switchOnlyLargeVideo();
            }
        });
    }

    @Override
    public void setBottomTipsText(final String str) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                mBottomTips.setBottomTipsText(str);
            }
        });
    }

    @Override
    public boolean isToolbarShow() {
        if (mConfToolbar != null) {
            return mConfToolbar.isToolbarShow();
        }
        return false;
    }

    @Override
    public boolean isMorePopupWindowShow() {
        if (popupWindow != null) {
            return popupWindow.isShow();
        }
        return false;
    }

    @Override
    public void showMorePopupWindow(final View view,
                                    final List<PopWindowItem> popWindowItemList,
                                    final PopupWindowItemCallBack popupWindowItemCallBack) {
        runOnUiThread(() -> {
            InMeetingActivity.this.popupWindow = new PopupWindowBuilder(InMeetingActivity.this);
            popupWindow.setItemList(popWindowItemList)
                    .setOutsideCancel(true)
                    .setPopupWindowItemCallBack(popupWindowItemCallBack)
                    .showAsDropDown(view);
        });
    }

    @Override
    public void setAudioCallPageVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setIncomingPageVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mIncomingPage != null) {
                mIncomingPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setIncomingPage(final String title, final String bannerInfo, final boolean isVideo) {
        runOnUiThread(() -> {
            if (mIncomingPage != null) {
                mIncomingPage.setIncomingPage(title, bannerInfo, isVideo);
            }
        });
    }

    @Override
    public void setAudioCallTitle(final String title) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallTitle(title);
            }
        });
    }

    @Override
    public void setAudioCallId(final String id) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioConfId(id);
            }
        });
    }

    @Override
    public void setAudioCallDescVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDescVisibility(visibility);
            }
        });
    }

    @Override
    public void setAudioCallDesc(final String desc) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDesc(desc);
            }
        });
    }

    @Override
    public void setAudioCallDesc(final int id) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDesc(id);
            }
        });
    }

    @Override
    public void setConfAudioCallToolBarVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfAudioCallToolBarVisibility(visibility);
            }
        });
    }

    @Override
    public void setConfHangUpBtnVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setLeaveBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void seConfCtdHintVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.seConfCtdHintVisibility(visibility);
            }
        });
    }

    @Override
    public void setConfCtdNumberHint(final String hint) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfCtdNumberHint(hint);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HCLog.i(TAG, " onActivityResult: " + requestCode + " resultCode: " + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            HCLog.e(TAG, " resultCode is not ok requestCode: " + requestCode);
            return;
        }
        // REQUEST_MEDIA_PROJECTION is the request code that requestScreenSharePermission passes to
        // startActivityForResult. Any other code is ignored here, and screen sharing starts only
        // when capture data came back with RESULT_OK.
        if (requestCode == Constants.REQUEST_MEDIA_PROJECTION && data != null
                && null != mInMeetingPresenter) {
            mInMeetingPresenter.startShareScreen(data);
        }
    }

    @Override
    public void showToast(final String msg, final int duration, final int showColor) {
        runOnUiThread(() -> ToastBuilder
                .getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(msg)
                .setmDuration(duration)
                .setmGravity(showColor)
                .showToast());
    }

    @Override
    public void requestPermission(final String permission, final int requestCode,
                                  final CLPPermissionGrentListener listener) {
        runOnUiThread(() -> PermissionUtil.requestPermission(InMeetingActivity.this, permission, requestCode, listener));
    }

    @Override
    public void requestScreenSharePermission() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        if (mediaProjectionManager != null) {
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            intent.setPackage(this.getPackageName());
            if (ActivityUtil.isIntentAvailable(this, intent)) {
                try {
                    // A failure to start the consent screen is only logged, so no result ever
                    // reaches onActivityResult and sharing does not begin.
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), Constants.REQUEST_MEDIA_PROJECTION);
                } catch (Exception e) {
                    HCLog.e(TAG, " requestScreenSharePermission failed");
                }
            }
        }
    }

    @Override
    public int getCurrDisplayRotation() {
        return LayoutUtil.getCurrDispalyRotation(this);
    }

    @Override
    public void setShareBtnEnable(final boolean enable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnEnable(enable);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setShareBtnEnable(enable);
            }
        });
    }

    @Override
    public void setShareBtnVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnVisibility(visibility);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setShareBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setExitBtnVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setExitBtnVisibility(visibility);
            }
            if (mConfToolbar != null) {
                mConfToolbar.setExitBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setParticipantBtnVisibility(final int visibility, final boolean isToolbar) {
        runOnUiThread(() -> {
            if (isToolbar) {
                if (mConfToolbar != null) {
                    mConfToolbar.setParticipantBtnVisibility(visibility);
                }
            } else {
                if (mAudioCallPage != null) {
                    mAudioCallPage.setParticipantBtnVisibility(visibility);
                }
            }
        });

    }

    @Override
    public void setParticipantBtnText(final String text) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setParticipantBtnText(text);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setParticipantBtnText(text);
            }
        });
    }

    @Override
    public void setTransVideoBtnVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setTransVideoBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void initViewPager(final List<GalleryVideoPagerEntity> videoPageEntities, final boolean switchPolicy) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.initViewPager(videoPageEntities, switchPolicy);
            }
        });
    }

    @Override
    public void updateQosView(final List<ConfVideoStreamInfoModel> videoQualityList,
                              final ConfAudioStreamInfoModel audioQualityModel) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateQosView(videoQualityList, audioQualityModel);
            }
        });
    }

    @Override
    public void updateDataCodecInfo(final ConfDataStreamInfoModel dataStreamInfo) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateDataCodecInfo(dataStreamInfo);
            }
        });
    }

    @Override
    public void setBottomTipsParams(final String tipsText, final int tipsType) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                if (mBottomTips.checkBottomTipsParams(tipsText, tipsType)) {
                    if (TextUtils.isEmpty(tipsText)) {
                        if (mBottomTips != null) {
                            mBottomTips.setVisibility(View.GONE);
                        }
                    } else {
                        // This lambda already runs on the UI thread, so runOnUiThread inside
                        // updateBottomTipsLayout executes at once, and the layout is set before
                        // the tips become visible.
                        updateBottomTipsLayout(isToolbarShow());
                        if (mBottomTips != null) {
                            mBottomTips.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updateBottomTipsLayout(final boolean isToolbarShow) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                mBottomTips.updateBottomTipsLayout(isToolbarShow);
            }
        });
    }

    @Override
    public void updateCallTime(final String time) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateCallTime(time);
            }
        });
    }

    @Override
    public void updateLockImageVisibility(final int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateLockImage(visibility);
            }
        });
    }

    @Override
    public void updateSpeakerBtn(final boolean enable, final boolean selected) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateSpeakerBtn(enable, selected);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateSpeakerBtn(enable, selected);
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        runOnUiThread(() -> {
            mGlobalLoadingBuilder = new GlobalLoadingBuilder(InMeetingActivity.this);
            mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
        });
    }

    @Override
    public void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (mGlobalLoadingBuilder != null) {
                mGlobalLoadingBuilder.dismiss();
            }
        });
    }

    @Override
    public void endCtd() {
        runOnUiThread(() -> super.finish());
    }

    @Override
    public void setAvatarBackground(final Bitmap bitmap) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAvatarBackground(bitmap);
            }
        });
    }

    @Override
    public void goRouteFeedbackActivity() {
        HCLog.i(TAG, "go to feedback.");
        runOnUiThread(() -> {
            Router.openUrl("cloudlink://hwmeeting/login?action=feedback");
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void setMicBtnEnable(final boolean enable) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setMicBtnEnable(enable);
            }
        });
    }
}
