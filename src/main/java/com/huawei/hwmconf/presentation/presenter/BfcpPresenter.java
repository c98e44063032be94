/*
 * Shows the auxiliary (BFCP) remote video surface inside a fragment layout. It remembers the call
 * ID announced for the stream and attaches the SDK's remote surface once the fragment view is
 * created. After that it shows or hides the surface on ConfMsgHandler notifications. onCreate
 * registers the observer and onDestroy removes it along with the reader listener, so notifications
 * arrive only between those calls. An orientation change resets the layout's render and move
 * state.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.view.BfcpView;
import com.huawei.hwmconf.presentation.view.component.ReaderChangeListener;
import com.huawei.hwmconf.presentation.view.component.VariationView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

/**
 * 辅流presenter
 */
public class BfcpPresenter implements FragmentPresenter, IViewDataObserver, ReaderChangeListener {

    /**
     * Presenter for the auxiliary stream view. It listens for the CONF_BFCP_FRAGMENT_SHOW_VIEW and
     * CONF_BFCP_FRAGMENT_HIDE_VIEW data changes and reader clicks.
     */
    private static final String TAG = DataPresenter.class.getSimpleName();

    /**
     * Holds the last orientation handled, starting at 0; a change is processed only when the new
     * value differs from the stored one.
     */
    public int oldOrientation = 0;

    private BfcpView mBfcpView;

    private SurfaceView mBfcpSurfaceView;

    /**
     * A value of -1 means no stream call ID is known; onCreateView attaches the stream only for
     * any other value.
     */
    private int callId = -1;

    public BfcpPresenter(BfcpView view) {
        mBfcpView = view;
    }

    /**
     * 移除view
     */
    public void hideView() {
        // The surface is hidden before the layout is emptied; the reference is kept so showView
        // can make it visible again.
        if (mBfcpSurfaceView != null) {
            mBfcpSurfaceView.setVisibility(View.INVISIBLE);
        }
        if (mBfcpView != null) {
            mBfcpView.bfcpLayoutRemoveView();
        }
    }

    /**
     * 添加view
     */
    public void showView() {
        // The previously held surface is made visible first, and then a surface is fetched from
        // the render API and added. If the layout is missing, only the visibility changes.
        if (mBfcpSurfaceView != null) {
            mBfcpSurfaceView.setVisibility(View.VISIBLE);
        }
        if (mBfcpView != null && mBfcpView.getBfcpLayout() != null) {
            mBfcpSurfaceView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteBfcpView();
            LayoutUtil.addViewToContain(mBfcpSurfaceView,
                mBfcpView.getBfcpLayout());
        }
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    /**
     * This puts the ID back to -1, so a later onCreateView skips attaching the stream.
     */
    public void resetCallID() {
        this.callId = -1;
    }

    /**
     * 接收服务器的辅流通知，记录呼叫ID
     *
     * @param callID 呼叫ID
     */
    public void handleBFCPComming(int callID) {
        HCLog.i(TAG, " handleBFCPComming debug info bfcp comming!!! callID: " + callID);
        // Only the ID is recorded here; drawing waits for onCreateView or for a show notification.
        this.callId = callID;
    }

    /**
     * 显示辅流窗口
     *
     * @param callID 呼叫ID
     */
    private void showBfcpView(int callID) {
        if (mBfcpView == null) {
            return;
        }

        HCLog.i(TAG, " showBfcpView callID: " + callID);

        this.callId = callID;

        // The surface is fetched before the layout is emptied, so the same object is re-added
        // after removal.
        mBfcpSurfaceView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteBfcpView();
        // 切换成辅流，remove掉之前的画面
        mBfcpView.bfcpLayoutRemoveView();
        LayoutUtil.addViewToContain(mBfcpSurfaceView,
            mBfcpView.getBfcpLayout());

        // In an SVC conference with LargeVideoFragment current, the layout is cleared again. In
        // every other case, observers of CONF_VIDEO_FRAGMENT_REMOVE_VIEW are notified
        // instead.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isSvcConf()) {
            if (mBfcpView != null && (mBfcpView.getCurrentFragment() instanceof LargeVideoFragment)) {
                HCLog.i(TAG, " bfcpLayout remove all view ");
                mBfcpView.bfcpLayoutRemoveView();
            } else {
                HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
                ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, null);
            }
        } else {
            HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_REMOVE_VIEW, null);
        }
    }

    public void resetRender(FrameLayout frameLayout) {
        if (frameLayout instanceof VariationView) {
            ((VariationView) frameLayout).resetData();
        }
    }

    public void resetMover(FrameLayout frameLayout) {
        if (frameLayout instanceof VariationView) {
            ((VariationView) frameLayout).resetMove();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerListenerService();
    }

    @Override
    public void onCreateView() {
        // A stream announced before the view existed is attached now, using the stored ID.
        if (this.callId != -1) {
            showBfcpView(this.callId);
        }

        // The reader listener is registered only for a VariationView layout, and onDestroy removes
        // it under the same type check.
        if (mBfcpView.getBfcpLayout() instanceof VariationView) {
            // set listener
            ((VariationView) mBfcpView.getBfcpLayout()).regReaderChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops show and hide notifications from reaching a layout that is
        // being torn down.
        unRegisterListenService();
        if (mBfcpView != null && mBfcpView.getBfcpLayout() != null) {
            if (mBfcpView.getBfcpLayout() instanceof VariationView) {
                // remove listener
                ((VariationView) mBfcpView.getBfcpLayout()).unregReaderChangeListener(this);
            }
        }
    }

    @Override
    public void showOrHideToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_TOOLBAR_SHOW_OR_HIDE, null);
    }

    @Override
    public void viewDataChanged(int dataType, Object data) {
        switch (dataType) {
            // Show and hide are the only two types this presenter reacts to; any other notified
            // type is ignored.
            case ObserverConstants.CONF_BFCP_FRAGMENT_SHOW_VIEW:
                showView();
                break;

            case ObserverConstants.CONF_BFCP_FRAGMENT_HIDE_VIEW:
                hideView();
                break;

            default:
                break;
        }
    }

    @Override
    public void unRegisterListenService() {
        // This unregisters every data type this object observes, not only
        // CONF_BFCP_FRAGMENT_SHOW_VIEW and CONF_BFCP_FRAGMENT_HIDE_VIEW.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_BFCP_FRAGMENT_SHOW_VIEW, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_BFCP_FRAGMENT_HIDE_VIEW, this);
    }

    @Override
    public void onReaderMove(MotionEvent firstMoveEvent, MotionEvent moveEvent, float scale) {
    }

    @Override
    public void onReaderClick() {
        // A tap on the reader toggles the toolbar through the CONF_TOOLBAR_SHOW_OR_HIDE
        // notification.
        showOrHideToolbar();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // When the orientation is unchanged, for example on a configuration change that keeps the
        // same rotation, the render and move state are left alone.
        if (oldOrientation == newConfig.orientation) {
            return;
        }
        oldOrientation = newConfig.orientation;
        // 重置画面
        resetRender(mBfcpView.getBfcpLayout());
        // 重置移动距离
        resetMover(mBfcpView.getBfcpLayout());
    }
}
