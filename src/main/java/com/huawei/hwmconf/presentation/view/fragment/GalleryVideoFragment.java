/*
 * Shows one page of a conference video gallery: up to four attendee tiles in a two-by-two grid,
 * with the local video in the first tile and remote video streams in the other three. newInstance
 * stores the page's attendee list and page number and creates the GalleryVideoPresenter.
 * onCreateView builds the grid and, if this page is the one currently shown, binds video surfaces
 * through initViews and asks the presenter for streams. After that, the presenter and callers push
 * speaker changes, watch notifications, name updates and orientation changes into the same frames,
 * using the speaker map and attendee list that initViews and updatePagerInfo keep.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.presenter.GalleryVideoPresenter;
import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's GalleryVideoView and listens to touches on the four quadrant layouts.
 * Those touches are fed into a GestureDetector, so single taps toggle the toolbar and double taps
 * ask for the tapped attendee to be watched.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class GalleryVideoFragment extends BaseFragment implements GalleryVideoView,
        GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    private static final String TAG = GalleryVideoFragment.class.getSimpleName();

    /**
     * Maps an attendee number to that attendee's video container; it is rebuilt by each initViews
     * call and read by handleSvcSpeakerChanged to move the speaker highlight.
     */
    private HashMap<String, ViewGroup> mNumberAndViewGroupMap = new HashMap<>();
    /**
     * Attendees of this page; position i is drawn in frames.get(i). Set by newInstance and
     * replaced by updatePagerInfo.
     */
    private List<ConfAttendeeEntity> mAttendeeList;
    /**
     * Page number within the gallery; its parity decides which set of remote surface views this
     * page uses.
     */
    private int mPagerNo;
    /**
     * Starts true, so a fragment that never receives a visibility hint can still bind its views in
     * onCreateView; setUserVisibleHint writes it from another callback path, hence volatile.
     */
    private volatile boolean mUserVisibleHint = true;
    /**
     * The four tile containers in layout order frame1..frame4, so tile index 0 is the local video
     * and indices 1..3 are remote.
     */
    private List<ViewGroup> frames;
    private String sameGradeMcuNumber = "";
    /**
     * When not empty, replaces the displayed name of any attendee flagged as a same-grade MCU; set
     * only through setSameGradeMcuConfNameTxt.
     */
    private String sameGradeMcuName = "";
    /**
     * True between onActivityCreated and onDestroy; setUserVisibleHint binds views only while this
     * is true.
     */
    private boolean isViewInitFinished = false;
    private GalleryVideoPresenter mGalleryVideoPresenter;
    private Drawable muteDrawable;
    private Drawable handUpDrawable;
    private ViewGroup top_left_layout;
    private ViewGroup top_right_layout;
    private ViewGroup bottom_left_layout;
    private ViewGroup bottom_right_layout;
    private View parent;
    private LinearLayout topLayout;
    /**
     * Quadrant index 0..3 of the last touched layout, written in onTouch before the event reaches
     * the gesture detector, so onDoubleTap reads the tile that was tapped.
     */
    private int touchIndex;
    private GestureDetector gestureDetector;

    /**
     * Factory that is the intended entry point: it attaches the data and the presenter before any
     * lifecycle callback runs, so onCreate finds a presenter.
     */
    public static GalleryVideoFragment newInstance(List<ConfAttendeeEntity> attendeeList, int pagerNo) {
        GalleryVideoFragment videoFragment = new GalleryVideoFragment();

        videoFragment.setMultiVideoPagerEntity(attendeeList, pagerNo);
        videoFragment.setPresenter();
        return videoFragment;
    }

    /**
     * Creates a presenter bound to this fragment as its view; calling it again replaces the
     * previous presenter.
     */
    public void setPresenter() {
        mGalleryVideoPresenter = new GalleryVideoPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate  pagerNo = " + mPagerNo);
        super.onCreate(savedInstanceState);

        // The presenter exists only when the fragment came from newInstance, so every presenter
        // call in this class is null-guarded.
        if (mGalleryVideoPresenter != null) {
            mGalleryVideoPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in parent, so the lookups, listeners and drawables below run
        // once per fragment instance and later onCreateView calls reuse the same view.
        if (parent == null) {
            parent = inflater.inflate(R.layout.conf_fragment_gallery_video_layout, container, false);
            ViewGroup frame1 = parent.findViewById(R.id.frame1);
            ViewGroup frame2 = parent.findViewById(R.id.frame2);
            ViewGroup frame3 = parent.findViewById(R.id.frame3);
            ViewGroup frame4 = parent.findViewById(R.id.frame4);
            // List order fixes the tile index used by initViews, updatePagerInfo and the
            // watch-name methods.
            frames = new ArrayList<>(4);
            frames.add(frame1);
            frames.add(frame2);
            frames.add(frame3);
            frames.add(frame4);
            topLayout = parent.findViewById(R.id.top_layout);
            top_right_layout = parent.findViewById(R.id.top_right_layout);
            top_left_layout = parent.findViewById(R.id.top_left_layout);
            bottom_right_layout = parent.findViewById(R.id.bottom_right_layout);
            bottom_left_layout = parent.findViewById(R.id.bottom_left_layout);
            // Each quadrant routes its touches to onTouch, which records which quadrant was hit.
            top_left_layout.setOnTouchListener(this);
            top_right_layout.setOnTouchListener(this);
            bottom_left_layout.setOnTouchListener(this);
            bottom_right_layout.setOnTouchListener(this);
            // setCompoundDrawables draws a drawable only within its bounds, so the icons get their
            // intrinsic size here before initViews and updatePagerInfo attach them to name labels.
            if (this.getResources() != null) {
                muteDrawable = this.getResources().
                        getDrawable(R.drawable.conf_vector_drawable_mute);
                handUpDrawable = this.getResources().
                        getDrawable(R.drawable.conf_vector_drawable_hand_up);
            }
            if (muteDrawable != null) {
                muteDrawable.setBounds(0, 0,
                        muteDrawable.getIntrinsicWidth(), muteDrawable.getIntrinsicHeight());
            }
            if (handUpDrawable != null) {
                handUpDrawable.setBounds(0, 0,
                        handUpDrawable.getIntrinsicWidth(), handUpDrawable.getIntrinsicHeight());
            }
            // The base listener does nothing; the fragment registers itself for the single-tap and
            // double-tap callbacks.
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(this);
        }
        // Rotations of 90 and 270 count as landscape and all others as portrait, so the top margin
        // is correct before any configuration change arrives.
        int orientation = LayoutUtil.getRotation(getActivity());
        if (orientation != Surface.ROTATION_90 && orientation != Surface.ROTATION_270) {
            onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
        } else {
            onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
        }
        HCLog.i(TAG, " onCreateView savedInstanceState flag = " + mPagerNo
                + " getUserVisibileHint = " + getUserVisibleHint());
        // Only the page the activity is currently showing binds surfaces and requests streams. For
        // example, if page 2 is created while page 1 is shown, it skips this block and waits for
        // setUserVisibleHint.
        if (mUserVisibleHint) {
            // Defaults to page 1 when the fragment is not attached to an activity.
            int currPagerNo = 1;
            if (getActivity() != null) {
                currPagerNo = ((InMeetingActivity) getActivity()).getCurrentGalleryVideoPagerNo();
            }
            HCLog.i(TAG, " onCreateView currPagerNo = " + currPagerNo + " pagerNo = " + mPagerNo);
            if (currPagerNo == mPagerNo) {
                initViews();
                if (mGalleryVideoPresenter != null) {
                    mGalleryVideoPresenter.startMultiStreamScanRequest(mPagerNo);
                }
            }
        }
        return parent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, "enter onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
        // From here on, a visibility hint of true triggers initViews directly.
        isViewInitFinished = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared first so that no later hint rebinds views; the quadrant containers
        // are then emptied before the presenter is told to clean up.
        super.onDestroy();
        isViewInitFinished = false;
        HCLog.i(TAG, " onDestroy pagerNo = " + mPagerNo);
        removeSurfaceView();
        if (mGalleryVideoPresenter != null) {
            mGalleryVideoPresenter.onDestroy();
        }
    }

    /**
     * Shows or hides the placeholder image of a remote tile. frameIndex 0, 1 and 2 map to the
     * second, third and fourth tiles (images camera_2..camera_4), matching watch-notification
     * order. Any other index only logs an error.
     */
    public void dealDefaultImgToFrame(int frameIndex, int visible) {
        ImageView imageView = null;
        switch (frameIndex) {
            case 0:
                imageView = parent.findViewById(R.id.multi_screen_default_camera_2);
                break;
            case 1:
                imageView = parent.findViewById(R.id.multi_screen_default_camera_3);
                break;
            case 2:
                imageView = parent.findViewById(R.id.multi_screen_default_camera_4);
                break;
            default:
                HCLog.e(TAG, "can not find a frame");
                break;
        }
        if (null != imageView) {
            imageView.setVisibility(visible);
        }
    }

    public List<ConfAttendeeEntity> getmAttendeeList() {
        return mAttendeeList;

    }

    /**
     * Binds this page's attendees to their tiles: it sets the self-name prefix and mute or hand-up
     * icons, inserts the proper surface view into each video container, highlights the current
     * speaker, and then detaches the other parity's remote surfaces. It does nothing unless the
     * list holds at least two entries.
     */
    public void initViews() {
        if (null != mAttendeeList && mAttendeeList.size() > 1) {
            RenderApi mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
            HCLog.i(TAG, " initViews mAttendeeList size= " + mAttendeeList.size());
            // The first entry returned by getSpeakers counts as the current speaker; with no
            // speakers the empty string matches no tile, so nothing is highlighted.
            String currentSpeaker = "";
            List<HwmSpeakerInfo> tmpList = HWMConf.getInstance().getConfSdkApi()
                    .getConfApi().getSpeakers();
            if (null != tmpList && tmpList.size() > 0) {
                currentSpeaker = tmpList.get(0).getNumber();
            }

            // Cleared so numbers from an earlier binding cannot keep pointing at tiles.
            mNumberAndViewGroupMap.clear();

            for (int i = 0; i < mAttendeeList.size(); i++) {
                String confAttendeeName;
                String confAttendeeNumber;
                boolean isMute;
                boolean isHandUp;
                int confAttendeeType;
                ConfAttendeeEntity confAttendeeEntity = mAttendeeList.get(i);
                confAttendeeName = confAttendeeEntity.getConfAttendeeName();
                isMute = confAttendeeEntity.isMute();
                isHandUp = confAttendeeEntity.isHandUp();
                confAttendeeNumber = confAttendeeEntity.getConfAttendeeNumber();
                confAttendeeType = confAttendeeEntity.getConfAttendeeType();

                // Each frame holds its video container at child 0 and its name container at child
                // 2, whose first child is the name TextView.
                ViewGroup videoContain = (ViewGroup) frames.get(i).getChildAt(0);
                SurfaceView attendeeSf = null;

                ViewGroup nameContain = (ViewGroup) frames.get(i).getChildAt(2);
                TextView nameTextView = (TextView) nameContain.getChildAt(0);

                nameContain.setVisibility(View.VISIBLE);
                // For a same-grade MCU entry, the stored name wins over the attendee's own name
                // once one has been set.
                if (confAttendeeEntity.isSameGradeMcu() && StringUtil.isNotEmpty(sameGradeMcuName)) {
                    confAttendeeName = sameGradeMcuName;
                }
                if (confAttendeeType == 0) {
                    nameTextView.setText(getString(R.string.conf_me_fixed) + confAttendeeName);
                }
                // Hand-up takes precedence over mute; an attendee who is both shows only the
                // hand-up icon.
                if (isHandUp) {
                    nameTextView.setCompoundDrawables(handUpDrawable, null, null, null);
                } else if (isMute) {
                    nameTextView.setCompoundDrawables(muteDrawable, null, null, null);
                } else {
                    nameTextView.setCompoundDrawables(null, null, null, null);
                }
                // If two attendees share a number, the later tile replaces the earlier one in the
                // map.
                mNumberAndViewGroupMap.put(confAttendeeNumber, videoContain);

                // Tile 0 always gets the local view. Remote tiles follow page parity: on page 1
                // (odd), tiles 1..3 get the first, second and third remote views; on page 2
                // (even), they get the fourth, fifth and sixth.
                if (i == 0) {
                    attendeeSf = mRenderApi.getLocalCallView();
                    LayoutUtil.addViewToContain(attendeeSf, videoContain);
                    HCLog.i(TAG, "add local View" + attendeeSf);
                } else if (i == 1) {
                    if (mPagerNo % 2 == 1) {
                        attendeeSf = mRenderApi.getRemoteFirstSurfView();
                    } else {
                        attendeeSf = mRenderApi.getRemoteFourthSurfView();
                    }
                    LayoutUtil.addViewToContain(attendeeSf, videoContain);
                    HCLog.i(TAG, "add first View " + attendeeSf);
                } else if (i == 2) {
                    if (mPagerNo % 2 == 1) {
                        attendeeSf = mRenderApi.getRemoteSecondSurfView();
                    } else {
                        attendeeSf = mRenderApi.getRemoteFifthSurfView();
                    }
                    LayoutUtil.addViewToContain(attendeeSf, videoContain);
                    HCLog.i(TAG, "add second View " + attendeeSf);
                } else if (i == 3) {
                    if (mPagerNo % 2 == 1) {
                        attendeeSf = mRenderApi.getRemoteThirdSurfView();
                    } else {
                        attendeeSf = mRenderApi.getRemoteSixthSurfView();
                    }
                    LayoutUtil.addViewToContain(attendeeSf, videoContain);
                    HCLog.i(TAG, "add third View " + attendeeSf);
                }

                if (null != videoContain) {
                    videoContain.setActivated(true);
                    if (currentSpeaker.equals(confAttendeeNumber)) {
                        videoContain.setSelected(true);
                    } else {
                        videoContain.setSelected(false);
                    }
                } else {
                    HCLog.i(TAG, "videoContain is null");
                }

            }
            if ((mPagerNo % 2) == 1) { // 奇偶页各用一组远端surfaceView, 移除另一组在旧容器中的视图
                // On an odd page, the even set is detached. Because neighbouring page numbers
                // differ in parity, the page being shown and the one beside it never claim the
                // same surfaces.
                SurfaceView first = mRenderApi.getRemoteFourthSurfView();
                SurfaceView second = mRenderApi.getRemoteFifthSurfView();
                SurfaceView third = mRenderApi.getRemoteSixthSurfView();
                if (null != first) {
                    // The whole container that holds the surface is emptied, not just the surface;
                    // a surface with no parent is skipped.
                    ViewGroup parent = (ViewGroup) first.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
                if (null != second) {
                    ViewGroup parent = (ViewGroup) second.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
                if (null != third) {
                    ViewGroup parent = (ViewGroup) third.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
            } else {
                SurfaceView first = mRenderApi.getRemoteFirstSurfView();
                SurfaceView second = mRenderApi.getRemoteSecondSurfView();
                SurfaceView third = mRenderApi.getRemoteThirdSurfView();
                if (null != first) {
                    ViewGroup parent = (ViewGroup) first.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
                if (null != second) {
                    ViewGroup parent = (ViewGroup) second.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
                if (null != third) {
                    ViewGroup parent = (ViewGroup) third.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
            }
            // The data-change notice is sent only while the fragment is attached to an activity.
            if (null != getActivity()) {
                ConfMsgHandler.getInstance().noticeDataChange(900003, true);
            }
        } else {
            HCLog.d(TAG, "mAttendeeList data is error, pagerNo= " + mPagerNo);
        }
    }

    /**
     * Records the hint and, once views are ready, rebinds when the page becomes visible. A false
     * hint only stores the value; it does not detach surfaces.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " isViewInitFinished : " + isViewInitFinished + " isVisibleToUser : " + mUserVisibleHint
                + " mPageNo: " + mPagerNo);
        if (isViewInitFinished && mUserVisibleHint) {
            initViews();
        }
    }

    /**
     * Empties the four quadrant layouts, including the surfaces that initViews placed in them;
     * each layout is null until onCreateView has run.
     */
    public void removeSurfaceView() {
        HCLog.i(TAG, "remove surfaceview");
        if (null != top_left_layout) {
            top_left_layout.removeAllViews();
        }
        if (null != top_right_layout) {
            top_right_layout.removeAllViews();
        }
        if (null != bottom_left_layout) {
            bottom_left_layout.removeAllViews();
        }
        if (null != bottom_right_layout) {
            bottom_right_layout.removeAllViews();
        }
    }

    /**
     * Replaces the attendee list and refreshes only the name labels and icons, with the same
     * same-grade-MCU and icon precedence rules as initViews. Surfaces and the speaker map are left
     * unchanged. A null or empty list changes nothing.
     */
    public void updatePagerInfo(List<ConfAttendeeEntity> updateList) {
        if (null != updateList && updateList.size() > 0) {
            this.mAttendeeList = updateList;
            for (int i = 0; i < updateList.size(); i++) {
                String confAttendeeName;
                boolean isMute;
                boolean isHandUp;
                int confAttendeeType;
                ConfAttendeeEntity confAttendeeEntity = updateList.get(i);
                confAttendeeName = confAttendeeEntity.getConfAttendeeName();
                isMute = confAttendeeEntity.isMute();
                isHandUp = confAttendeeEntity.isHandUp();
                confAttendeeType = confAttendeeEntity.getConfAttendeeType();

                ViewGroup nameContain = (ViewGroup) frames.get(i).getChildAt(2);
                TextView textView = (TextView) (nameContain.getChildAt(0));
                if (confAttendeeEntity.isSameGradeMcu() && StringUtil.isNotEmpty(sameGradeMcuName)) {
                    confAttendeeName = sameGradeMcuName;
                }
                // Unlike in initViews, names of other attendee types are written here too, without
                // the prefix.
                if (confAttendeeType == 0) {
                    textView.setText(getString(R.string.conf_me_fixed) + confAttendeeName);
                } else {
                    textView.setText(confAttendeeName);
                }
                if (isHandUp) {
                    textView.setCompoundDrawables(handUpDrawable, null, null, null);
                } else if (isMute) {
                    textView.setCompoundDrawables(muteDrawable, null, null, null);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                }

            }
        }
        HCLog.i(TAG, " updatePagerInfo is called, mPagerNo=" + mPagerNo);

    }

    /**
     * Stores data only; nothing is drawn until initViews runs.
     */
    private void setMultiVideoPagerEntity(List<ConfAttendeeEntity> attendeeList, int pagerNo) {
        this.mAttendeeList = attendeeList;
        this.mPagerNo = pagerNo;
    }

    /**
     * Reapplies the top margin whenever the device orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation = " + newConfig.orientation
                + " mPagerNo: " + mPagerNo);
        onOrientationChange(newConfig.orientation);
    }

    /**
     * @param speakerNumber 当前发言人号码
     * @see GalleryVideoView#handleSvcSpeakerChanged(String)
     */
    @Override
    public void handleSvcSpeakerChanged(String speakerNumber) {
        // Uses the map built by the last initViews, so attendees added since then by
        // updatePagerInfo have no tile entry and are skipped.
        if (null != mAttendeeList) {
            for (ConfAttendeeEntity mAttendee : mAttendeeList) {
                String videoNumber = mAttendee.getConfAttendeeNumber();
                ViewGroup videoContain = mNumberAndViewGroupMap.get(videoNumber);
                if (null != videoContain) {
                    videoContain.setActivated(true);
                    // Every mapped tile stays activated; only the tile whose number equals
                    // speakerNumber is selected.
                    if (speakerNumber.equals(videoNumber)) {
                        videoContain.setSelected(true);
                    } else {
                        videoContain.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * @param svcConfInfos 选看通知列表
     * @see GalleryVideoView#handleSvcWatchNotify(List)
     */
    @Override
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> svcConfInfos) {
        // A null or empty notification leaves placeholders and names unchanged.
        if (null == svcConfInfos || svcConfInfos.size() == 0) {
            HCLog.i(TAG, " processWatchInd svcConfInfos is empty ");
            return;
        }
        // Each notification entry becomes an entity carrying only a name, in notification order.
        List<ConfAttendeeEntity> attendeeList = new ArrayList<ConfAttendeeEntity>(3);
        for (int i = 0; i < svcConfInfos.size(); i++) {
            String confName = svcConfInfos.get(i).getConfName();
            ConfAttendeeEntity attendeeEntity = new ConfAttendeeEntity();
            attendeeEntity.setConfAttendeeName(confName);
            attendeeList.add(attendeeEntity);
            /*
             * 号码为默认值M0T0时显示默认图片
             */
            if ("M0T0".equalsIgnoreCase(svcConfInfos.get(i).getNumber())) {
                // For example, with a default number at notification index 0,
                // dealDefaultImgToFrame(0, VISIBLE) shows the placeholder in the second tile.
                dealDefaultImgToFrame(i, View.VISIBLE);
            } else {
                dealDefaultImgToFrame(i, View.INVISIBLE);
            }
        }
        // Names go to tiles 1 onward, matching the placeholder mapping above.
        onWatchIndRefreshName(attendeeList);
    }

    /**
     * Called only after the detector rules out a double tap, so a double tap does not also toggle
     * the toolbar.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != mGalleryVideoPresenter) {
            mGalleryVideoPresenter.showOrHideToolbar();
        }
        return true;
    }

    /**
     * Sends the tapped attendee's user id in a WatchInfoModel with value 1 and mode 1 as message
     * 400011.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        HCLog.i(TAG, "onTouch double tap show the large fragment");
        // touchIndex can reach 3, so tiles without an attendee are ignored.
        if (null != mAttendeeList && touchIndex < mAttendeeList.size()) {
            int currentUserId = mAttendeeList.get(touchIndex).getConfAttendeeUserId();
            WatchInfoModel watchInfoModel = new WatchInfoModel(currentUserId, 1);
            watchInfoModel.setMode(1);
            ConfMsgHandler.getInstance().noticeDataChange(400011, watchInfoModel);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Records the quadrant, then forwards the event. Returning true keeps the later events of the
     * gesture coming to this view, which the detector needs to recognize taps and double taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        if (viewId == R.id.top_left_layout) {
            touchIndex = 0;
        } else if (viewId == R.id.top_right_layout) {
            touchIndex = 1;
        } else if (viewId == R.id.bottom_left_layout) {
            touchIndex = 2;
        } else if (viewId == R.id.bottom_right_layout) {
            touchIndex = 3;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * View callback that repeats this page's stream scan request through the presenter.
     */
    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest. " + mAttendeeList.toString());
        if (mGalleryVideoPresenter != null) {
            mGalleryVideoPresenter.startMultiStreamScanRequest(mPagerNo);
        }
    }

    /**
     * Stores a non-empty name for later bindings and writes it at once into tile 1 when that
     * tile's attendee is a same-grade MCU. Lists shorter than two entries only store it.
     */
    public void setSameGradeMcuConfNameTxt(String confName) {
        HCLog.i(TAG, " enter setsameGradeMcuConfName confName : " + confName);
        if (StringUtil.isNotEmpty(confName)) {
            setSameGradeMcuName(confName);
            int size = mAttendeeList.size();

            if (size < 2) {
                return;
            }

            if (!mAttendeeList.get(1).isSameGradeMcu()) {
                return;
            }

            // Catches the case where frames is shorter than expected, logging a warning instead of
            // failing.
            try {
                ViewGroup nameContain = (ViewGroup) frames.get(1).getChildAt(2);
                TextView textView = (TextView) (nameContain.getChildAt(0));
                textView.setText(confName);
            } catch (IndexOutOfBoundsException e) {
                HCLog.w(TAG, "set NameTxt faled because of indexOutOfBounds");
            }
        }
    }

    /**
     * Stores the number without touching any view.
     */
    public void setSameGradeMcuNumber(String sameGradeMcuNumber) {
        this.sameGradeMcuNumber = sameGradeMcuNumber;
    }

    private void setSameGradeMcuName(String sameGradeMcuName) {
        this.sameGradeMcuName = sameGradeMcuName;
    }

    /**
     * Writes each entry's name into the label of tile i + 1. For example, entries 0 and 2 go to
     * tiles 1 and 3.
     */
    public void onWatchIndRefreshName(List<ConfAttendeeEntity> watchInd) {
        if (null == watchInd || watchInd.size() <= 0) {
            return;
        }
        HCLog.i(TAG, " onWatchIndRefreshName pageNo: " + mPagerNo + " WatchInd: " + watchInd.toString());
        // 第一个窗格为本端，选看名称从第二个窗格开始显示
        for (int i = 0; i < watchInd.size(); i++) {
            String nickName = watchInd.get(i).getConfAttendeeName();
            ViewGroup nameContain = (ViewGroup) frames.get(i + 1).getChildAt(2);
            TextView textView = (TextView) (nameContain.getChildAt(0));
            textView.setText(nickName);
        }
    }

    /**
     * In landscape the top bar sits at the screen edge; in portrait it is pushed down by the
     * status bar height. It returns early until the view exists, so onCreateView calls it after
     * inflation.
     */
    private void onOrientationChange(int orientation) {
        if (topLayout == null || topLayout.getLayoutParams() == null) {
            return;
        }
        LinearLayout.LayoutParams topLayoutLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // The height comes from the application context, so the margin can be computed even when
        // the fragment has no activity.
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLayoutLayoutParams.topMargin = 0;
        } else {
            topLayoutLayoutParams.topMargin = statusBarHeight;
        }
        topLayout.setLayoutParams(topLayoutLayoutParams);
    }
}
