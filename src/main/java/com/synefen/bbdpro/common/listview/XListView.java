/*
 * A list that reports pull-to-refresh and load-more to an IXListViewListener. A downward drag past
 * a threshold while the first row is visible starts a refresh on release. Stopping the scroll at
 * the last position, or tapping the footer, starts a load. The flags refreshing and loading block
 * repeat calls until the caller ends them with stopRefresh or stopLoadMore. The header and footer
 * only change their hint text.
 */
package com.synefen.bbdpro.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synefen.bbdpro.common.switchview.ScrollViewFooter;
import com.synefen.bbdpro.common.switchview.ScrollViewHeader;

/**
 * A list with pull-down refresh and load-more at its end, told to an IXListViewListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The drag is divided by this value, so a refresh needs over 180 raw pixels of pull.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private ScrollViewHeader headerView;
    private ScrollViewFooter footerView;
    private IXListViewListener listener;
    /**
     * Refresh is on by default; load-more stays off until setPullLoadEnable(true).
     */
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    /**
     * -1 means no drag is being tracked.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = new ScrollViewHeader(context);
        // The header is added as a non-selectable row.
        addHeaderView(headerView, null, false);
        footerView = new ScrollViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps repeated setAdapter calls from adding a second footer.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Re-enabling clears a pending load, so a new one can start.
            loading = false;
            footerView.show();
            footerView.normal();
        } else {
            // A null text hides the whole footer.
            footerView.hide(null);
        }
    }

    public void stopRefresh() {
        // The caller must call this when onRefresh's work ends; until then no further refresh
        // starts.
        refreshing = false;
        headerView.setState(0);
    }

    public void stopLoadMore() {
        // Likewise, this must follow each onLoadMore, or no further load starts.
        loading = false;
        footerView.normal();
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    private void startLoadMore() {
        if (enablePullLoad && !loading && listener != null) {
            loading = true;
            footerView.setState(2);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the drag distance doesn't change as the list scrolls.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Seeds the start point when no ACTION_DOWN was seen.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // Example: a 190 px pull gives 105.6 > 100, so the header shows the release hint.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (ev.getRawY() - lastY) / OFFSET_RADIO > 100) {
                    headerView.setState(1);
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and any other action; the refresh starts on release,
            // measured from the down point.
            default:
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0 && lastY != -1
                        && (ev.getRawY() - lastY) / OFFSET_RADIO > 100 && listener != null) {
                    refreshing = true;
                    headerView.setState(2);
                    listener.onRefresh();
                }
                // Clears the start point so the next gesture starts fresh.
                lastY = -1;
                break;
        }
        // The list still handles the event and scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer. A load
        // starts when the footer is on screen as scrolling stops, including when the whole list
        // fits.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
