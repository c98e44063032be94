/*
 * Hosts the large-video screen of a meeting by inflating one layout with local and remote video
 * containers, a default camera image and a name label, then forwarding lifecycle, orientation,
 * visibility and touch events to a LargeVideoPresenter built with this fragment as its
 * LargeVideoView. The presenter is made by newInstance, or in onCreateView when it is missing, and
 * clearData drops it so the next onCreateView builds a new one. Touches on the remote container
 * feed a GestureDetector, so a confirmed single tap toggles the toolbar and a double tap goes to
 * the presenter. The last toolbar state is cached so the name label's bottom margin can be
 * reapplied whenever its visibility changes.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.presenter.LargeVideoPresenter;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class LargeVideoFragment extends BaseFragment implements LargeVideoView, GestureDetector.OnDoubleTapListener, View.OnTouchListener {

    private static final String TAG = LargeVideoFragment.class.getSimpleName();

    private GestureDetector gestureDetector;

    private FrameLayout localVideoView;

    private FrameLayout remoteVideoView;

    private ImageView mDefaultLargeVideo;

    private View parent;

    private RelativeLayout localVideoViewLayout;

    private TextView textName;

    private LinearLayout textNameLayout;

    private LargeVideoPresenter mLargeVideoPresenter;

    /**
     * Last toolbar state given to updateNamePosition; setNameVisibility reuses it, and it starts
     * false, so the label uses the smaller margin until the first update.
     */
    private boolean isToolbarShow;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        // A fragment cleared by clearData or created through its no-arg constructor has no
        // presenter here, so this forward is skipped and the presenter that onCreateView builds
        // later never gets onCreate.
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start ");

        setIsPositionChanged(-1);

        // The view tree is inflated and wired only on the first call and cached in parent, so
        // later calls return the same views with their listeners and state intact.
        if (null == parent) {
            parent = inflater.inflate(R.layout.conf_fragment_large_video_layout,
                container,
                false);
            localVideoView = parent.findViewById(R.id.video_local_view);
            localVideoViewLayout = parent.findViewById(R.id.video_local_view_layout);
            remoteVideoView = parent.findViewById(R.id.video_remote_view);
            mDefaultLargeVideo = parent.findViewById(R.id.large_default_camera);
            textName = parent.findViewById(R.id.text_name);
            textNameLayout = parent.findViewById(R.id.text_name_wrapper);
            // The label starts hidden; setNameVisibility also reapplies the bottom margin for the
            // cached toolbar state.
            setNameVisibility(View.GONE);

            // The simple listener supplies no-op gesture callbacks, and this fragment is set as
            // the double-tap listener so that onSingleTapConfirmed and onDoubleTap run here. The
            // detector only sees the events that onTouch passes from remoteVideoView.
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(this);   //设置双击监听器
            remoteVideoView.setOnTouchListener(this);
        }

        int rotation = LayoutUtil.getRotation(getActivity());
        HCLog.i(TAG, "rotation: " + rotation);
        
        if (mLargeVideoPresenter == null) {
            setPresenter();
        }

        if (mLargeVideoPresenter != null) {
            // Rotation 0 or 180 counts as portrait and 90 or 270 as landscape. For example,
            // ROTATION_90 sends ORIENTATION_LANDSCAPE to the presenter and 2 to setDevFoledState.
            if (Surface.ROTATION_0 == rotation || Surface.ROTATION_180 == rotation) {
                mLargeVideoPresenter.onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {
                mLargeVideoPresenter.onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
                HwmConfInterface.getInstance().setDevFoledState(2);
            }
            // Runs after the orientation is set, so the presenter's view setup sees the current
            // orientation.
            mLargeVideoPresenter.onCreateView();
        }

        return parent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        HCLog.i(TAG, " enter onStart ");
        super.onStart();
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " enter onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        HCLog.i(TAG, " enter onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " enter onStop ");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDestroy();
        }
    }

    /**
     * 重置数据，下次 create 的时候 会重新设置
     */
    public void clearData() {
        // Until onCreateView calls setPresenter again, every method that forwards to the presenter
        // does nothing.
        mLargeVideoPresenter = null;
    }

    public static LargeVideoFragment newInstance() {
        LargeVideoFragment largeVideoFragment = new LargeVideoFragment();
        // Building the presenter before the fragment is attached lets onCreate and
        // setUserVisibleHint forward to it.
        largeVideoFragment.setPresenter();
        return largeVideoFragment;
    }

    @Override
    public void restoreView() {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.restoreView();
        }
    }

    public void setPresenter() {
        // Each call builds a new presenter bound to this fragment and replaces the field, so
        // callers other than newInstance check for null first.
        mLargeVideoPresenter = new LargeVideoPresenter(this);
    }

    @Override
    public void removeSurfaceView() {
        HCLog.i(TAG, " enter remove surfaceview ");
        // Null checks let this run before the layout is inflated; clearing both containers removes
        // any video surfaces the presenter added.
        if (null != localVideoView) {
            localVideoView.removeAllViews();
        }

        if (null != remoteVideoView) {
            remoteVideoView.removeAllViews();
        }
    }

    /**
     * 会议界面单击显示和隐藏底部控制栏
     * @param e
     * @return
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.showOrHideToolbar();
        }

        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public void updateNamePosition(boolean toolbarShow) {
        // The state is stored before the null check, so a call made before inflation still takes
        // effect when setNameVisibility later runs.
        this.isToolbarShow = toolbarShow;
        if (textNameLayout == null || textName == null) {
            return;
        }

        // The cast relies on the name wrapper's parent in the layout being a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textNameLayout.getLayoutParams();

        if(toolbarShow){
            // With the toolbar shown, the label sits higher (conf_dp_54) so it stays above the
            // toolbar; otherwise it uses conf_dp_4.
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.conf_dp_54);
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.conf_dp_4);
        }
        textNameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 会议界面双击切换视频比例标准模式与充满模式
     * @param e
     * @return
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        HCLog.i(TAG, " double tap change largeModeStatus ");
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDoubleTap();
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the individual events inside a double tap unhandled; the toggle
        // itself happens in onDoubleTap.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true for every event, even when the detector is null, keeps the remote view
        // receiving the later move and up events of a gesture, which the detector needs to tell
        // single taps from double taps.
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before the view exists, so it relies on the presenter from
        // newInstance.
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setDefaultRemoteImgVisibility(int visibility) {
        if (null != mDefaultLargeVideo) {
            mDefaultLargeVideo.setVisibility(visibility);
        }
    }

    @Override
    public FrameLayout getLocalVideoLayout() {
        return localVideoView;
    }

    @Override
    public FrameLayout getRemoteVideoLayout() {
        return remoteVideoView;
    }

    @Override
    public void setNameVisibility(int visibility) {
        if (null == textName || null == textNameLayout) {
            return;
        }

        textName.setVisibility(visibility);
        textNameLayout.setVisibility(visibility);
        updateNamePosition(isToolbarShow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest ");
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchInds) {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.handleSvcWatchNotify(hwmSvcWatchInds);
        }
    }

    @Override
    public void setLocalVideoVisibility(int visibility) {
        HCLog.i(TAG, "setLocalVideoVisibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (localVideoViewLayout != null) {
            localVideoViewLayout.setVisibility(visibility);
        }
        if (localVideoView != null) {
            localVideoView.setVisibility(visibility);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLocalVideoLayoutParams() {
        // Returns null before the layout is inflated; callers must handle that.
        if (localVideoViewLayout != null) {
            return localVideoViewLayout.getLayoutParams();
        }
        return null;
    }

    @Override
    public void setLocalVideoLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (localVideoViewLayout != null) {
            localVideoViewLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setConfName(String name) {
        if (textName != null) {
            textName.setText(name);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns null when detached; otherwise the host must be an InMeetingActivity, or the cast
        // throws ClassCastException.
        return getActivity() != null ? ((InMeetingActivity) getActivity()).getCurrentFragment() : null;
    }
}
