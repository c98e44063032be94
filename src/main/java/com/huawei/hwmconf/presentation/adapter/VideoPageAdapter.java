/*
 * Supplies the pages of the conference video pager as an ordered list of BaseFragment. The list
 * holds an optional leading BFCP or data-conference page, then the large-video page, then one
 * gallery page per GalleryVideoPagerEntity. The init, refresh and switch methods rebuild that list
 * and call notifyDataSetChanged. getItemPosition then tells the ViewPager, for each old fragment,
 * whether it keeps its page (its own position flag) or is recreated (POSITION_NONE once it has
 * left the list). The list field keeps the last gallery entities so setVideoData can rebuild
 * gallery pages after a mode switch. setViewPager must be called before any method that reads the
 * current item.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.component.SwitchPager;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class VideoPageAdapter extends FragmentStatePagerAdapter implements ZoomAdapter {

    private static final String TAG = "VideoPageAdapter";

    private ViewPager viewPager;

    /**
     * Mode codes accepted by switchViews.
     */
    public static final int SWITCH_VIDEO = 0;

    public static final int SWITCH_BFCP = 1;

    public static final int SWITCH_DATACONF = 2;

    public static final int SWITCH_BFCP_SEND = 3;

    public static final int SWITCH_ONLY_DATACONF = 4;

    /**
     * Current pages in pager order. Index 0 is the BFCP or data page when one is present, then
     * comes the large-video page, then the gallery pages.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Last gallery entities received, reused by setVideoData when a switch rebuilds the gallery
     * pages.
     */
    private List<GalleryVideoPagerEntity> list = new ArrayList<>();

    /**
     * Single large-video page reused across every rebuild. Only the constructor creates it.
     */
    private LargeVideoFragment mLargeVideoFragment;

    private DataFragment mDataFragment;

    public VideoPageAdapter(FragmentManager fm) {
        super(fm);
        mLargeVideoFragment = LargeVideoFragment.newInstance();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void switchOnlyLargeVideo() {
        fragments.clear();
        fragments.add(mLargeVideoFragment);
        notifyDataSetChanged();
    }

    /**
     * Empties both lists and notifies the pager before releasing the two shared fragments.
     * getDataFragment recreates the data fragment on next use, but no method here recreates the
     * large-video fragment.
     */
    public void clearData() {
        if (fragments != null) {
            fragments.clear();
        }

        if (list != null) {
            list.clear();
        }

        notifyDataSetChanged();

        if (mLargeVideoFragment != null) {
            mLargeVideoFragment.clearData();
            mLargeVideoFragment = null;
        }
        if (mDataFragment != null) {
            mDataFragment.clearData();
            mDataFragment = null;
        }
    }

    public void startMultiStreamScanRequest(int position) {
        fragments.get(position).startMultiStreamScanRequest();
    }

    /**
     * Converts the pager index to a gallery page number. With a leading BFCP or data page, indexes
     * 0 and 1 give 0 and index 3 gives 2. Without one, the index is returned as it stands. An
     * empty fragment list makes getItem(0) return null, so the instanceof checks fail.
     */
    public int getCurrentGalleryVideoPagerNo() {
        int viewItem = viewPager.getCurrentItem();
        if (getItem(0) instanceof BFCPFragment || getItem(0) instanceof DataFragment) {
            return viewItem > 1 ? viewItem - 1 : 0;
        } else {
            return viewItem > 0 ? viewItem : 0;
        }
    }

    public void refreshViewPager(List<GalleryVideoPagerEntity> entityList, boolean isFirst) {
        HCLog.i(TAG, " refreshViewPager  start isFirst= " + isFirst);
        list.clear();
        list.addAll(entityList);
        int viewItem = viewPager.getCurrentItem();
        int currPagerNo = getCurrentGalleryVideoPagerNo();
        GalleryVideoFragment currFragment = null;
        // A positive page number means the current page is a gallery page, so the fragment at that
        // index is cast to GalleryVideoFragment.
        if (currPagerNo > 0) {
            currFragment = (GalleryVideoFragment) fragments.get(viewItem);
        }
        // The leading page is kept in kind: BFCP gets a fresh instance, while the data page reuses
        // the shared data fragment.
        if (getItem(0) instanceof BFCPFragment) {
            fragments.clear();
            fragments.add(BFCPFragment.newInstance());
        } else if (getItem(0) instanceof DataFragment) {
            fragments.clear();
            fragments.add(getDataFragment());
        } else {
            fragments.clear();
        }
        fragments.add(mLargeVideoFragment);
        for (GalleryVideoPagerEntity obj : entityList) {
            if (obj.getPagerNo() == currPagerNo) {
                if (currFragment != null) {
                    List<ConfAttendeeEntity> currAttendeeList = currFragment.getmAttendeeList();
                    List<ConfAttendeeEntity> attendeeList = obj.getAttendeeList();
                    HCLog.i(TAG, " refreshViewPager  pagerNo: " + currPagerNo);
                    // The current gallery fragment is kept only if the attendee count matches and
                    // every attendee number matches in the same order. For example, [A,B] against
                    // [B,A] counts as changed and creates a new fragment.
                    if (currAttendeeList.size() == attendeeList.size()) {
                        boolean isChanged = false;
                        for (int i = 0; i < attendeeList.size(); i++) {
                            if (!currAttendeeList.get(i).getConfAttendeeNumber().equals(attendeeList.get(i).getConfAttendeeNumber())) {
                                isChanged = true;
                                break;
                            }
                        }
                        if (!isChanged) {
                            HCLog.i(TAG, "[SvcConf_Key_Log] refreshView3 isChanged: false, pagerNo: " + currPagerNo);
                            // POSITION_UNCHANGED lets the ViewPager keep the existing page, while
                            // updatePagerInfo pushes the new attendee data into it in place.
                            currFragment.setIsPositionChanged(POSITION_UNCHANGED);
                            currFragment.updatePagerInfo(attendeeList);
                            fragments.add(currFragment);
                        } else {
                            fragments.add(GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo()));
                        }
                    } else {
                        fragments.add(GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo()));
                    }
                } else {
                    fragments.add(GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo()));
                }
            } else {
                GalleryVideoFragment fragment = GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo());
                // Gallery pages other than the current one are always new and flagged
                // POSITION_NONE, the value getItemPosition returns for them on a later rebuild.
                fragment.setIsPositionChanged(POSITION_NONE);
                fragments.add(fragment);
            }
        }
        HCLog.i(TAG, " refreshViewPager end and fragments size =" + fragments.size());
        notifyDataSetChanged();
    }

    /**
     * The data page comes first only when isReceiveData is true. A null or empty list leaves only
     * the data page (if any) and the large-video page.
     */
    public void initViewPager(List<GalleryVideoPagerEntity> list,  boolean isReceiveData) {
        HCLog.i(TAG, " initViewPager isReceiveData: " + isReceiveData);
        fragments.clear();
        this.list.clear();
        if (isReceiveData) {
            fragments.add(getDataFragment());
        }
        fragments.add(mLargeVideoFragment);
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            for (GalleryVideoPagerEntity obj : list) {
                GalleryVideoFragment fragment = GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo());
                fragments.add(fragment);
            }
        }
        notifyDataSetChanged();
    }

    private DataFragment getDataFragment() {
        if (mDataFragment == null) {
            mDataFragment = DataFragment.newInstance();
        }
        return mDataFragment;
    }

    /**
     * Appends the large-video page and one gallery page per stored entity. Callers clear the list
     * and add any leading page first.
     */
    private void setVideoData() {
        fragments.add(mLargeVideoFragment);
        for (GalleryVideoPagerEntity obj : list) {
            fragments.add(GalleryVideoFragment.newInstance(obj.getAttendeeList(), obj.getPagerNo()));
        }
        HCLog.i(TAG, " setVideoData end and fragments size = " + fragments.size());
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        HCLog.i(TAG, " notifyDataSetChanged ");
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HCLog.i(TAG, " instantiateItem  pos: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HCLog.i(TAG, "  destroyItem  pos: " + position + " object: " + object);
        super.destroyItem(container, position, object);
    }

    /**
     * An old fragment no longer in the list returns POSITION_NONE, so the ViewPager destroys its
     * page. One still present returns its own flag, and anything not a BaseFragment also gets
     * POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof BaseFragment) {
            if (!fragments.contains(object)) {
                HCLog.i(TAG, " fragments not contains object: " + object);
                return POSITION_NONE;
            }
            HCLog.i(TAG, " getItemPosition : " + ((BaseFragment) object).getIsPositionChanged() + " object: " + object);
            return ((BaseFragment) object).getIsPositionChanged();
        }
        return POSITION_NONE;
    }

    /**
     * Returns null when there are no pages, which the getItem(0) instanceof checks rely on.
     */
    @Override
    public Fragment getItem(int position) {
        if (fragments.size() == 0) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public boolean hasFragments(Fragment fragment) {
        return fragments.contains(fragment);
    }

    /**
     * Dispatches on the SWITCH_ constants; any other value does nothing.
     */
    public void switchViews(int position) {
        switch (position) {
            case SWITCH_VIDEO: {
                switchVideoFragment();
                break;
            }
            case SWITCH_BFCP: {
                switchBfcpFragment();
                break;
            }
            case SWITCH_DATACONF: {
                switchDataConfFragment();
                break;
            }
            case SWITCH_BFCP_SEND: {
                switchBfcpSend();
                break;
            }
            case SWITCH_ONLY_DATACONF: {
                switchOnlyDataConf();
                break;
            }
            default:
                break;
        }
    }

    public void switchVideoFragment() {
        HCLog.i(TAG, " switchVideoFragment ");
        // Before the list is cleared, the shared large-video and data fragments are flagged
        // POSITION_NONE so the ViewPager recreates their pages in their new positions. This call
        // also creates the data fragment if it is absent.
        setFragmentPositionNone();
        fragments.clear();
        setVideoData();
    }

    public void switchBfcpFragment() {
        HCLog.i(TAG, "[SvcConf_Key_Log] <SvcPagerAdapter> switchVideoAndBfcpFragment");
        setFragmentPositionNone();
        fragments.clear();
        fragments.add(BFCPFragment.newInstance());
        setVideoData();
    }

    private void switchDataConfFragment() {
        HCLog.i(TAG, " switchDataConfFragment");
        setFragmentPositionNone();
        fragments.clear();
        fragments.add(getDataFragment());
        setVideoData();
    }

    /**
     * Shows only the data page. Unlike the switches that rebuild video pages, it doesn't reset the
     * position flags. The stored entities are kept, so a later switch can rebuild the gallery
     * pages.
     */
    private void switchOnlyDataConf() {
        HCLog.i(TAG, " switchOnlyDataConf ");
        fragments.clear();
        fragments.add(getDataFragment());
        notifyDataSetChanged();
    }

    public void switchBfcpSend() {

        HCLog.d(TAG, "[BFCP] enter switchBfcpSend");
        fragments.clear();
        fragments.add(BFCPFragment.newInstance());
        notifyDataSetChanged();
    }

    public void setFragmentPositionNone() {
        mLargeVideoFragment.setIsPositionChanged(POSITION_NONE);
        getDataFragment().setIsPositionChanged(POSITION_NONE);
    }

    public void clear() {
        HCLog.i(TAG, "[SvcConf_Key_Log] SvcPagerAdapter clear");
        fragments.clear();
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses the ViewPager's current index; with no pages it returns null.
     */
    public BaseFragment getCurrFragment() {
        if (fragments.size() == 0) {
            return null;
        }
        return fragments.get(viewPager.getCurrentItem());
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * A position equal to the page count is clamped to the last page, and a larger one gives null.
     * With 3 pages, position 3 returns index 2 and position 4 returns null.
     */
    @Override
    public SwitchPager currentPager(int position) {
        if (fragments == null || fragments.size() == 0 || position > fragments.size()) {
            return null;
        }
        if (position == fragments.size()) {
            return fragments.get(position - 1);
        } else {
            return fragments.get(position);
        }
    }


}
