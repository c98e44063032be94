package com.huawei.hwmconf.presentation.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.view.component.SwitchPager;

import java.util.List;

/**
 * A page of the in-meeting video pager. A page that is not zoomable can always be swiped; the
 * pager adapter reads the position flag to know whether the page must be rebuilt.
 */
public abstract class BaseFragment extends Fragment implements SwitchPager {
    private int isPositionChanged = PagerAdapter.POSITION_UNCHANGED;

    public int getIsPositionChanged() {
        return isPositionChanged;
    }

    public void setIsPositionChanged(int isPositionChanged) {
        this.isPositionChanged = isPositionChanged;
    }

    /**
     * Asks the engine for the streams that this page shows.
     */
    public abstract void startMultiStreamScanRequest();

    /**
     * Puts the page's video views back after a float window held them.
     */
    public void restoreView() {
    }

    /**
     * Told which participants the conference lets this side watch.
     */
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> svcWatchInds) {
    }

    @Override
    public boolean notZoom() {
        return true;
    }

    @Override
    public boolean leftEdge() {
        return false;
    }

    @Override
    public boolean rightEdge() {
        return false;
    }
}
