/*
 * Hosts the shared-data area of an in-meeting screen, with its share-name tip, annotation toolbar,
 * draggable annotation button and optional watermark, and passes nearly all behaviour to a
 * DataPresenter. newInstance builds the presenter, and lifecycle calls, taps, annotation events
 * and zoom or edge queries are then forwarded to it. Each forwarding call is guarded on the
 * presenter, so once clearData has run they do nothing and the queries return false. The view tree
 * is inflated once and cached, so later onCreateView calls hand back the same views. Toolbar and
 * button positions are reset on the global handler 200 ms after being requested.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.presenter.DataPresenter;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.AnnoToolBar;
import com.huawei.hwmconf.presentation.view.component.DragFloatActionButton;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * Acts as the DataView the presenter drives and as the click listener for the data background.
 */
public class DataFragment extends BaseFragment implements DataView, View.OnClickListener {

    private static final String TAG = "DataFragment";

    private TextView mScreenShareTip;

    /**
     * Set only by setPresenter and cleared by clearData; a DataFragment built with its no-arg
     * constructor without setPresenter keeps this null, and every guarded call skips it.
     */
    private DataPresenter mDataPresenter;

    /**
     * Container whose children and layout params the presenter reads and replaces through the
     * accessors below.
     */
    private FrameLayout dataLayout;

    private AnnoToolBar annoToolBar;

    private DragFloatActionButton annotFloatButton;

    /**
     * Cached root view; once set, onCreateView skips inflation and reuses the existing child views
     * and listeners.
     */
    private View parent;

    /**
     * Use this factory rather than the constructor, because it is where the presenter is attached.
     */
    public static DataFragment newInstance() {
        DataFragment fragment = new DataFragment();
        HCLog.i(TAG, " newInstance " + fragment);
        fragment.setPresenter();
        return fragment;
    }
    public void setPresenter() {
        mDataPresenter = new DataPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        if (mDataPresenter != null) {
            mDataPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start " + this);
        // Inflation and listener wiring happen only the first time; a recreated view hierarchy
        // reuses this same root.
        if (parent == null) {
            parent = inflater.inflate(R.layout.conf_fragment_data_layout, container, false);
            dataLayout = (FrameLayout) parent.findViewById(R.id.dataconf_background_view);
            dataLayout.setOnClickListener(this);
            mScreenShareTip = (TextView) parent.findViewById(R.id.data_conf_share_tip);
            // The share-name tip starts out visible; the presenter can hide it later through
            // setShareNameVisibility.
            setShareNameVisibility(View.VISIBLE);

            annoToolBar = (AnnoToolBar) parent.findViewById(R.id.anno_toolbar);
            // The lambdas below read the presenter through this reference when they fire, so after
            // clearData they do nothing.
            DataFragment fragment = this;
            annoToolBar.setAnnotSwitchListener((AnnotTypeModel model) -> {
                if (fragment.mDataPresenter != null) {
                    fragment.mDataPresenter.handleAnnotSwitch(model);
                }
            });

            annotFloatButton = (DragFloatActionButton) parent.findViewById(R.id.anno_float_button);
            annotFloatButton.setListener(() -> {
                if (fragment.mDataPresenter != null) {
                    fragment.mDataPresenter.startAnnotation();
                }
            });

            // The reset is posted with a delay rather than applied now, so it runs after the new
            // layout has been attached.
            resetToolbarPosition(); // 初始化界面给标注的工具栏设置位置

            ImageView watermarkImg = (ImageView) parent.findViewById(R.id.watermark_img);
            // Without a watermark handle the image view keeps whatever visibility the layout gives
            // it.
            if (ConfUI.getWatermarkHandle() != null) {
                watermarkImg.setVisibility(View.VISIBLE);
                watermarkImg.setImageBitmap(ConfUI.getWatermarkHandle().getWatermarkBitMap(getActivity()));
            }
        }
        // Runs on every onCreateView, including ones that reuse the cached view, before the
        // presenter's onCreateView.
        setIsPositionChanged(-1);
        if (mDataPresenter != null) {
            mDataPresenter.onCreateView();
        }
        HCLog.i(TAG, " onCreateView end");
        return parent;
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
    public void onDestroyView() {
        HCLog.i(TAG, " enter onDestroyView " + this);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
        // If clearData has already run, the presenter's onDestroy is never reached from here.
        if (mDataPresenter != null) {
            mDataPresenter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setShareNameVisibility(int visibility) {
        if (mScreenShareTip != null) {
            mScreenShareTip.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click on the data background toggles the toolbar through the presenter, the same
        // action as a single tap from the gesture listener.
        if (mDataPresenter != null) {
            mDataPresenter.showOrHideToolbar();
        }
    }

    @Override
    public void restoreView() {
        if (mDataPresenter != null) {
            mDataPresenter.restoreView();
        }
    }

    @Override
    public void dataLayoutRemoveView() {
        if (dataLayout != null) {
            dataLayout.removeAllViews();
        }
    }

    @Override
    public FrameLayout getDataLayout() {
        return dataLayout;
    }

    /**
     * This and the two edge queries below return false when there is no presenter.
     */
    @Override
    public boolean notZoom() {
        if (mDataPresenter != null) {
            return mDataPresenter.notZoom();
        }
        return false;
    }

    @Override
    public boolean leftEdge() {
        if (mDataPresenter != null) {
            return mDataPresenter.leftEdge();
        }
        return false;
    }

    @Override
    public boolean rightEdge() {
        if (mDataPresenter != null) {
            return mDataPresenter.rightEdge();
        }
        return false;
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest");
        if (mDataPresenter != null) {
            mDataPresenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void resetAnnoToolBar(boolean autoPlaceToolBar) {
        if (annoToolBar != null) {
            annoToolBar.reset(autoPlaceToolBar);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDataPresenter != null) {
            mDataPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void resetToolbarPosition() {
        // If the global handler does not exist, no position reset is scheduled at all.
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            DataFragment fragment = this;
            // The toolbar is re-read when the task runs 200 ms later, so a toolbar that no longer
            // exists by then is skipped.
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (fragment.annoToolBar != null) {
                    fragment.annoToolBar.resetToolbarPosition();
                }
            }, 200);
        }
    }

    @Override
    public void setAnnoToolBarVisibility(int visibility) {
        // The logged number is the raw View constant, where 0 is VISIBLE and 8 is GONE.
        HCLog.i(TAG, " setAnnoToolBarVisibility visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (annoToolBar != null) {
            // The reset is queued before the visibility change and runs about 200 ms later, after
            // the toolbar has its new visibility.
            resetToolbarPosition();
            annoToolBar.setVisibility(visibility);
        }
    }

    @Override
    public void setAnnotbtnVisibility(int visibility) {
        HCLog.i(TAG, " setAnnotbtnVisibility visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (annotFloatButton != null) {
            // Like the toolbar, the button's position reset is queued first and runs about 200 ms
            // after its visibility changes.
            resetAnnotBtnPosition();
            annotFloatButton.setVisibility(visibility);
        }
    }

    @Override
    public void resetAnnotBtnPosition() {
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            DataFragment fragment = this;
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (fragment.annotFloatButton != null) {
                    fragment.annotFloatButton.resetAnnotBtnPosition();
                }
            }, 200);
        }
    }

    @Override
    public ViewGroup.LayoutParams getDataLayoutParams() {
        if (dataLayout != null) {
            return dataLayout.getLayoutParams();
        }
        // Returns null before the view has been created.
        return null;
    }

    @Override
    public void setDataLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (dataLayout != null) {
            dataLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        if (getActivity() != null) {
            // Relies on the host activity being an InMeetingActivity, because the cast here is
            // made with no type check.
            return ((InMeetingActivity) getActivity()).getCurrentFragment();
        }
        return null;
    }

    @Override
    public void setShareName(String shareName) {
        if (mScreenShareTip != null) {
            mScreenShareTip.setText(shareName);
        }
    }

    @Override
    public void hideToolBar() {
        // Does nothing when the fragment is detached or hosted by any other activity.
        if (getActivity() == null || !(getActivity() instanceof InMeetingActivity)) {
            return;
        }
        ((InMeetingActivity) getActivity()).setToolbarVisibility(View.GONE);
    }

    @Override
    public GestureDetector initGestureDetector() {
        // Single taps are handled by MyGestureListener, which toggles the toolbar on tap-up.
        GestureDetector tapDetector = new GestureDetector(getActivity(), new MyGestureListener());
        tapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                HCLog.i(TAG, "start");
                // Each double-tap callback only logs and returns false, so no double-tap event is
                // reported as consumed.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                HCLog.i(TAG, "start");
                return  false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                HCLog.i(TAG, "start");
                return false;
            }
        });
        return tapDetector;
    }

    /**
     * After this, every forwarding method becomes a no-op, and the presenter is not destroyed by
     * this fragment's onDestroy.
     */
    public void clearData() {
        mDataPresenter = null;
    }

    /**
     * Of these callbacks only onSingleTapUp acts; the rest log or return false.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            HCLog.i(TAG, " onSingleTapUp start");
            if (mDataPresenter != null) {
                mDataPresenter.showOrHideToolbar();
            }
            // Returns false even after toggling the toolbar, so the tap is not reported as
            // consumed.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            HCLog.i(TAG, "start");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            HCLog.i(TAG, "start");
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from onDown reports the gesture as not consumed from its first
            // event.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
