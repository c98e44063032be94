/*
 * Drives the data-sharing area of the meeting screen: it builds a ConfGLView around the SDK's
 * ConfInstance, puts it in the DataView's layout, sizes that layout to the shared page and runs
 * the annotation tools. Input arrives in three ways: ConfMsgHandler messages through
 * viewDataChanged, EventBus events for share state, toolbar state and share name, and a recall
 * callback from the conference API. All of these are wired in registerListenerService, which
 * onCreate calls, and dropped in onDestroy. mConfGLView is the shared state; most paths do nothing
 * while it is null, and reloadConfGLView or a recall replaces or clears it. Pen colour, pen width
 * and annotation state persist across tool switches, so clearing the board and changing colour can
 * restore them.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataPresenter implements FragmentPresenter, IViewDataObserver {
    private static final String TAG = "DataPresenter";
    private DataView mDataView;
    private ConfGLView mConfGLView;
    /**
     * True while annotation is permitted. It decides whether leaving annotation (type 0) shows the
     * annotation button again, and it lets handleAnnotStateChange ignore a repeated permit.
     */
    private boolean isNeedShowAnnotBtn = false;
    /**
     * Starts true, so the first startAnnotation resets the annotation toolbar and the pen colour.
     * A colour change in handleAnnotSwitch sets it false, and nothing in this class sets it back,
     * so later sessions keep the chosen colour.
     */
    private boolean isNeedReset = true;
    /**
     * Colour sent with annotSetPen. startAnnotation writes this same literal back while
     * isNeedReset is true.
     */
    private int penColor = 0xF34B4BFF;
    /**
     * Last drawing state set on the view: 3 for pen or colour, 11 for erase. Clearing (type 4)
     * switches briefly to 8 and then restores this value.
     */
    private int annotState = 3;
    /**
     * Recomputed on each pen or colour selection from a dimension resource and the screen density.
     */
    private int penWidth = 0;
    /**
     * Set by resizeDataLayout when the window is taller than it is wide, so that
     * onConfigurationChanged runs the resize again after rotation.
     */
    private boolean resizeDelay = false;
    /**
     * Last share name, taken from ConfUIConfig on rebuild or from a ShareNameState event.
     */
    private String mScreenShareName = "";

    public DataPresenter(DataView view) {
        mDataView = view;
    }

    /**
     * Added in registerListenerService and removed in unRegisterListenService. Only the recall
     * callback is overridden, and reCallInfo and code are ignored.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        /**
         * 会议召回通知
         *
         * @param reCallInfo 召回信息
         * @param code       错误码
         */
        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int code) {
            handleRecallNotify();
        }
    };

    /**
     * 处理会议召回
     */
    private void handleRecallNotify() {
        // Dropping the view reference means the next show, or a share-state update, builds a fresh
        // view through reloadConfGLView.
        HCLog.i(TAG, " handleRecallNotify ");
        if (mDataView != null) {
            mDataView.dataLayoutRemoveView();
        }
        mConfGLView = null;
    }

    /**
     * An action of 1 permits annotation; any other value forbids it. Forbidding also ends an
     * active session: it clears the global flag, hides both the toolbar and the button, and sets
     * view mode 0, the same mode the exit case of handleAnnotSwitch uses.
     */
    private void handleAnnotStateChange(long action) {
        HCLog.i(TAG, "enter handleAnnotStateChange action: " + action);
        if (action == 1L) { // 允许批注
            if (isNeedShowAnnotBtn) { // 已经打开，重复收到消息，直接return
                return;
            } else {
                isNeedShowAnnotBtn = true;
                if (mDataView != null) {
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                }
            }
        } else { // 禁止批注
            isNeedShowAnnotBtn = false;
            ConfUIConfig.getInstance().setAnnotationStart(false);
            if (mDataView != null) {
                mDataView.setAnnoToolBarVisibility(View.GONE);
                mDataView.setAnnotbtnVisibility(View.GONE);
            }

            if (mConfGLView != null) {
                mConfGLView.setMode(0);
            }
        }
    }

    private void hideConfGLView() {
        // Hiding changes only visibility and keeps the view and its conf binding. Showing always
        // rebuilds the view.
        if (mConfGLView != null) {
            mConfGLView.setVisibility(View.INVISIBLE);
        }
    }

    private void showConfGLView() {
        reloadConfGLView();
    }

    /**
     * Swaps a newly built ConfGLView into the data layout. The old reference is dropped first, so
     * when the conf instance is null the method returns with mConfGLView still null; later
     * annotation and zoom checks then do nothing. A RuntimeException is only logged.
     */
    private void reloadConfGLView() {
        if (mConfGLView != null) {
            mConfGLView = null;
        }

        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();

        // This value is only logged; the view type below reads the share type again.
        int shareType = dataConfApi.getShareType();
        HCLog.i(TAG, "start reloadConfGLView shareType: " + shareType);

        try {
            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }

            mConfGLView = new ConfGLView(Utils.getApp());
            mConfGLView.setViewType(dataConfApi.getShareType());

            // Without a DataView the view is still built and bound, but it gets no gesture
            // detector and is not attached. addSurfaceView or restoreView can attach it later.
            if (mDataView != null) {
                GestureDetector gd = mDataView.initGestureDetector();
                mConfGLView.setGD(gd);
            }

            conf.asFlush();
            mConfGLView.setConf(conf);

            if (mDataView != null) {
                // Removing old children before adding keeps a single GL view in the layout.
                // Resizing first sets the layout params before the view is attached.
                mDataView.dataLayoutRemoveView();
                resizeDataLayout();
                LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
            }
        } catch (RuntimeException e) {
            HCLog.i(TAG, "start reloadConfGLView catch exception : " + e.toString() + e.toString());
        }
    }

    private void flushConfGLView() {
        if (mConfGLView == null) {
            HCLog.i(TAG, "start flushConfGLView fail, not isDataSharing");
            return;
        }

        HCLog.i(TAG, "start flushConfView");
        try {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }

            conf.asFlush();
        } catch (RuntimeException e) {
            HCLog.i(TAG, "start flushConfView catch exception : " + e.toString() + e.toString());
        }
    }

    /**
     * Runs on the RECV share state. An existing view keeps its conf binding and only takes the
     * current share type and redraws; with no view, a full reload is done.
     */
    private void updateConfGLView() {
        if (mConfGLView != null) {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            mConfGLView.setViewType(dataConfApi.getShareType());
            mConfGLView.update();
        } else {
            HCLog.i(TAG, "updateShareState reloadConfGLView");
            reloadConfGLView();
        }
    }

    private void onToolbarVisibilityChanged(boolean isShow) {
        if (mDataView != null) {
            // The share-name label takes the opposite visibility to the toolbar: it is shown while
            // the toolbar is hidden.
            mDataView.setShareNameVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Re-attaches the current view without rebuilding it, and does nothing when there is no view.
     */
    public void addSurfaceView() {
        if (mDataView == null) {
            return;
        }
        if (mConfGLView != null) {
            LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
        }
    }

    @Override
    public void viewDataChanged(int msgId, Object obj) {
        if (mDataView == null) {
            return;
        }
        switch (msgId) {
            case ObserverConstants.CONF_DATA_FRAGMENT_SHOW_VIEW:
                showConfGLView();
                break;
            case ObserverConstants.CONF_DATA_FRAGMENT_HIDE_VIEW:
                hideConfGLView();
                break;
            case ObserverConstants.CONF_DATA_FRAGMENT_REMOVE_VIEW:
                mDataView.dataLayoutRemoveView();
                break;
            case ObserverConstants.CONF_DATA_ANNOT_STATE_CHANGE:
                if (obj instanceof Long) {
                    handleAnnotStateChange((long) obj);
                }
                break;
            case ObserverConstants.CONF_DATA_PAGE_SIZE_CHANGE:
                resizeDataLayout();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState dataShareStatus) {
        // Only the RECV state acts; every other state is ignored.
        if (dataShareStatus.getState() == DataShareState.State.RECV) {
            updateConfGLView();
        }
    }

    /**
     * Because the subscription is sticky, register delivers the latest ToolbarState at once, so
     * the label matches the toolbar from the start.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState state) {
        onToolbarVisibilityChanged(state.isShow());
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        EventBus.getDefault().register(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);

        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_FRAGMENT_SHOW_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_FRAGMENT_HIDE_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_FRAGMENT_REMOVE_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_ANNOT_STATE_CHANGE, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_DATA_PAGE_SIZE_CHANGE, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners are active before onCreateView runs.
        HCLog.i(TAG, " onCreate ");
        registerListenerService();
    }

    @Override
    public void onCreateView() {
        // 重建surfaceView
        HCLog.i(TAG, " onCreateView ");
        // A LargeVideoFragment only gets a cleared layout. Any other fragment is rebuilt from
        // ConfUIConfig: share name, annotation button, then the view, then notice
        // CONF_VIDEO_FRAGMENT_REMOVE_VIEW.
        if (mDataView != null && mDataView.getCurrentFragment() instanceof LargeVideoFragment) {
            // 大屏第一次创建
            HCLog.i(TAG, " onCreateView dataLayout remove all view ");
            if (mDataView != null) {
                mDataView.dataLayoutRemoveView();
            }
        } else {
            // 重建
            HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
            mScreenShareName = ConfUIConfig.getInstance().getShareName();
            if (mDataView != null) {
                mDataView.setShareName(mScreenShareName);
                // 重建surfaceview
                if (ConfUIConfig.getInstance().isNeedShowAnnotBtn()) {
                    // Restoring the flag from ConfUIConfig lets leaving annotation later show the
                    // button again on the rebuilt fragment.
                    isNeedShowAnnotBtn = true;
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                }
            }
            reloadConfGLView();
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, null);
        }
    }

    @Override
    public void onDestroy() {
        unRegisterListenService();
        if (mDataView != null) {
            mDataView.dataLayoutRemoveView();
        }
        mConfGLView = null;
    }

    @Override
    public void showOrHideToolbar() {
        // During annotation a tap does not toggle the toolbar, so touches go to drawing.
        if (!ConfUIConfig.getInstance().isAnnotationStart()) {
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE, null);
        }
    }

    /**
     * The UI is switched in this order: hide the toolbar and the button, reset the annotation
     * toolbar as isNeedReset says, then show it. The session is marked as started, which stops
     * showOrHideToolbar from toggling. Type 1 then selects the pen, which sets the view mode and
     * sends the pen.
     */
    public void startAnnotation() {
        HCLog.i(TAG, " enter startAnnotation. ");
        if (mDataView == null) {
            HCLog.e(TAG, " mDataView is null ");
            return;
        }
        mDataView.hideToolBar();
        mDataView.setAnnotbtnVisibility(View.GONE);
        mDataView.resetAnnoToolBar(isNeedReset);
        mDataView.setAnnoToolBarVisibility(View.VISIBLE);

        if (isNeedReset) {
            // The colour is reset here because the type 1 switch below sends penColor to
            // annotSetPen.
            penColor = 0xF34B4BFF;
        }

        ConfUIConfig.getInstance().setAnnotationStart(true);

        AnnotTypeModel annotTypeModel = new AnnotTypeModel();
        annotTypeModel.setType(1);
        handleAnnotSwitch(annotTypeModel);

        HWMConf.getInstance().getConfSdkApi().getDataConfApi().annotSetParam(27L, 1L);
    }

    /**
     * 开始批注处理
     *
     * @param annotTypeModel 批注类别
     */
    public void handleAnnotSwitch(AnnotTypeModel annotTypeModel) {
        HCLog.i(TAG, " annot action type: " + annotTypeModel.getType() +
                " (0: exit 1: pen 2: color 3: erase 4: empty) value: " + annotTypeModel.getValue());
        if (mConfGLView == null || mDataView == null) {
            HCLog.e(TAG, "mConfGLView is null or mDataView is null ");
            return;
        }
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        switch (annotTypeModel.getType()) {
            case 0:
                // 退出选择
                mDataView.setAnnoToolBarVisibility(View.GONE);
                mConfGLView.setMode(0);
                if (isNeedShowAnnotBtn) { // 有批注权限则显示批注
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                }
                ConfUIConfig.getInstance().setAnnotationStart(false);
                break;
            case 1:
                // 画笔选择
                mConfGLView.setMode(3);
                mConfGLView.setAnnotState(3);
                annotState = 3;
                mConfGLView.setAnnotType(12, 1, 0);
                // The pixel size of the dimension is multiplied by 1440 and divided by the screen
                // dpi in int arithmetic; for example, 18 px at 480 dpi gives 18 * 1440 / 480 = 54.
                penWidth = Utils.getApp().getResources().getDimensionPixelSize(
                        R.dimen.conf_dp_6) * 1440 / LayoutUtil.getScreenDensityDpi();

                dataConfApi.annotSetPen(dataConfApi.getShareType(), penColor, penWidth);
                break;
            case 2:
                // 颜色选择
                mConfGLView.setAnnotState(3);
                annotState = 3;
                if (penColor != annotTypeModel.getValue()) {
                    penColor = annotTypeModel.getValue();
                    isNeedReset = false;
                    penWidth = Utils.getApp().getResources().getDimensionPixelSize(
                            R.dimen.conf_dp_6) * 1440 / LayoutUtil.getScreenDensityDpi();
                    dataConfApi.annotSetPen(dataConfApi.getShareType(), penColor, penWidth);
                }
                break;
            case 3:
                // 擦除选择
                mConfGLView.setUserId((int) dataConfApi.getUserId());
                mConfGLView.setAnnotState(11);
                annotState = 11;
                break;
            case 4:
                // 清空选择
                mConfGLView.setAnnotState(8);
                mConfGLView.clearAllAnnot((int) dataConfApi.getUserId());
                mConfGLView.setAnnotState(annotState);
                break;
            default:
                HCLog.w(TAG, "unsupport annot type ");
                break;
        }
    }

    /**
     * 是否没有缩放
     *
     * @return boolean
     */
    public boolean notZoom() {
        // True when the scale factor lies within 0.001 of 1. With no view, this check and both
        // edge checks return false.
        if (mConfGLView != null) {
            return mConfGLView.GetScaleFactor() > 0.999
                    && mConfGLView.GetScaleFactor() < 1.001;
        } else {
            return false;
        }
    }

    /**
     * 是否到了左边界
     *
     * @return boolean
     */
    public boolean leftEdge() {
        if (mConfGLView != null) {
            // GetOffsetBoundary is read on each call. Here 1 counts as the left edge, rightEdge
            // counts -1 as the right edge, and any other value counts as neither.
            return mConfGLView.GetOffsetBoundary() == 1;
        } else {
            return false;
        }
    }

    /**
     * 是否到了右边界
     *
     * @return boolean
     */
    public boolean rightEdge() {
        if (mConfGLView != null) {
            return mConfGLView.GetOffsetBoundary() == -1;
        } else {
            return false;
        }
    }

    public void startMultiStreamScanRequest() {
        // Sends fixed arguments. GalleryVideoPresenter's request differs in the first argument and
        // passes a page instead of -1.
        HWMConf.getInstance().getConfSdkApi().getConfApi().multiStreamPageInfoChangeNotify(
                2, -1, -1, 0, 0);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Runs the resize again only when the last resize saw a window taller than wide; that
        // resize then sets resizeDelay from the new size. The toolbar and annotation button are
        // repositioned on every change.
        if (resizeDelay) {
            HCLog.i(TAG, "delay call resizeDataLayout");
            resizeDataLayout();
        }
        if (mDataView != null) {
            mDataView.resetToolbarPosition();
            mDataView.resetAnnotBtnPosition();
        }
    }

    /**
     * 销毁了界面,但是 mConfGLView 不为空,重构界面的过程
     */
    public void restoreView() {
        if (mDataView.getDataLayout() != null && mConfGLView != null) {
            LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
        }
    }

    /**
     * Fits the layout to the page aspect ratio only when the share type is 512, the window is
     * wider than tall and all four sizes are non-zero; otherwise the layout fills its parent,
     * centred. For example, a 2400x1080 window with a 1920x1080 page gives scaleW 125 and scaleH
     * 100, so the width becomes 1920 * 1080 / 1080 = 1920, the height fills the parent and the
     * layout is centred horizontally.
     */
    private void resizeDataLayout() {
        int width = LayoutUtil.getRealWindowWidth(Utils.getApp());
        int height = LayoutUtil.getRealWindowHeight(Utils.getApp());
        // 屏幕方向是纵向的时候，延迟到onConfigurationChanged调用
        resizeDelay = width < height;
        boolean needScale = false;
        int pageWidth = ConfUIConfig.getInstance().getPageWidth();
        int pageHeight = ConfUIConfig.getInstance().getPageHeight();
        HCLog.i(TAG, "resizeDataLayout width: " + width + " height: " + height
                + " pageWidth: " + pageWidth + " pageHeight: " + pageHeight);
        if (HWMConf.getInstance().getConfSdkApi().getDataConfApi().getShareType() == 512) {
            // The zero checks also keep the divisions below from dividing by zero.
            if (width != 0 && height != 0 && pageWidth != 0 && pageHeight != 0 && width > height) {
                needScale = true;
            }
        }
        if (mDataView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDataView.getDataLayoutParams();
        if (needScale) {
            // The factor of 100 is computed in double; only the comparison of the two values is
            // used.
            float scaleW = (float) (width * 100.0 / pageWidth);
            float scaleH = (float) (height * 100.0 / pageHeight);
            // 高度的缩放比例更小，宽度按比例缩小并水平居中
            if (scaleH < scaleW) {
                int resizeWidth = pageWidth * height / pageHeight;
                if (params != null) {
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = resizeWidth;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                }
                HCLog.i(TAG, "resizeDataLayout scaleH < scaleW width: " + resizeWidth);
            } else if (scaleH > scaleW){ // 宽度的缩放比例更小，高度按比例缩小并垂直居中
                // For example, a 2000x1200 window with a 1600x800 page gives scaleW 125 and scaleH
                // 150, so the height becomes 800 * 2000 / 1600 = 1000, centred vertically. Int
                // division truncates.
                int resizeHeight = pageHeight * width / pageWidth;
                if (params != null) {
                    params.height = resizeHeight;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                }
                HCLog.i(TAG, "resizeDataLayout scaleH > scaleW height: " + resizeHeight);
            } else {
                HCLog.i(TAG, "resizeDataLayout scaleH = scaleW ");
                if (params != null) {
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER;
                }
            }
        } else {
            if (params != null) {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
            }
        }
        // A null params value is passed back unchanged.
        mDataView.setDataLayoutParams(params);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState state) {
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatString(state.getName()));
        mScreenShareName = state.getName();
        if (mDataView != null) {
            mDataView.setShareName(mScreenShareName);
        }
        EventBus.getDefault().removeStickyEvent(state);
    }
}
