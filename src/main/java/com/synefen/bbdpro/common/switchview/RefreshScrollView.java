/*
 * Adds a pull-to-refresh header to the same load-more footer and empty-state logic, inside one
 * vertical container ordered [header, footer, empty view] plus an optional child foot view at the
 * end. The header is hidden by a negative top margin equal to its own height. updateHeader moves
 * that margin by drag deltas, while resetHeaderView and startRefresh animate it through a Scroller
 * whose position computeScroll applies each frame. The refreshing and loadMoring flags block
 * repeat requests until stopRefresh or stopLoadMore is called.
 */
package com.synefen.bbdpro.common.switchview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.synefen.bbdpro.R;

public class RefreshScrollView extends MyScrollView {

    /**
     * Duration in milliseconds of each header margin animation.
     */
    private static final int SCROLL_DURATION = 400;
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Measured header height; its negative is the margin that fully hides the header. Stays 0
     * until the first layout.
     */
    private int headerHeight = 0;

    private boolean enableRefresh = true;
    private boolean refreshing = false;

    private Scroller scroller = null;

    private OnRefreshScrollViewListener listener = null;

    private LinearLayout scrollContainer = null;
    private ScrollViewHeader headerView = null;


    private boolean enableLoadMore = true;
    private boolean loadMoring = false;
    private ScrollViewFooter footView = null;
    private OnLoadMoreScrollViewListener loadMoreListener = null;
    /**
     * Set by addChildFootView; addChildView inserts above it and removeChildView keeps it.
     */
    private View mChilsFootView;
    private boolean isHasChildsView;
    private int lastY;
    private int lastTouchY;
    private View mEmptyView;

    public RefreshScrollView(Context context) {
        super(context);
        if (!isInEditMode())
            initView(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            initView(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            initView(context);
    }

    /**
     * Initial order is header, footer, empty view. The empty view's tv_to_learn click casts the
     * context to Activity, so an Activity context is required.
     */
    private void initView(Context context) {
        scroller = new Scroller(context);

        headerView = new ScrollViewHeader(context);

        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.addView(headerView, headParams);

        footView = new ScrollViewFooter(context);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enableLoadMore && !loadMoring) {
                    loadMoring = true;
                    if (loadMoreListener != null) {
                        // 2: loading state
                        footView.setState(2);
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
        scrollContainer.addView(footView);

        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_list_empty, null);
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mEmptyView.findViewById(R.id.tv_to_learn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        scrollContainer.addView(mEmptyView, emptyViewParams);

        addView(scrollContainer);

        // The height is known only after layout, so it is read here, used to push the header up
        // out of sight, and the listener is removed so later layouts do not reset the margin
        // mid-pull.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerView.getHeight();
                headerView.updateMargin(-headerHeight);

                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void addChildView(View childView, LinearLayout.LayoutParams childLayoutParams) {
        if (childView == null)
            return;

        int childCount = scrollContainer.getChildCount();
        if (isHasChildsView)
            childCount -= 1;
        // With [header, footer, empty] the count is 3, so rows go to index 1, after the header and
        // before the footer. A child foot view added at the end is skipped by subtracting 1.
        if (childCount > 0)
            scrollContainer.addView(childView, childCount - 2, childLayoutParams);
        else
            scrollContainer.addView(childView, childLayoutParams);
    }

    /**
     * Appended after every existing child; only one is tracked, so a second call replaces the
     * reference that removeChildView spares.
     */
    public void addChildFootView(View footView, LinearLayout.LayoutParams footViewParams) {
        if (footView == null)
            return;
        this.isHasChildsView = true;
        this.mChilsFootView = footView;
        scrollContainer.addView(footView, footViewParams);
    }

    /**
     * Decrementing i after a removal keeps the loop on the child that shifted into the freed
     * index.
     */
    public void removeChildView() {
        for (int i = 0; i < scrollContainer.getChildCount(); i++) {
            View childView = scrollContainer.getChildAt(i);
            if (childView != headerView && childView != footView && childView != mChilsFootView && childView != mEmptyView) {
                scrollContainer.removeView(childView);
                i--;
            }
        }
    }

    public void addFootView() {
        // The footer is re-added only when it has no parent, since a view can have only one
        // parent.
        if (footView.getParent() == null) {
            scrollContainer.addView(footView);
        }
        footView.show();
        footView.normal();
    }

    /**
     * The header is hidden too, so only the empty view shows.
     */
    public void showEmptyView() {
        headerView.setVisibility(View.GONE);
        footView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        headerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        footView.setVisibility(View.GONE);
        footView.normal();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        if (enable) {
            // A view can have only one parent, so the header is added only when it is detached.
            if (headerView.getParent() == null)
                scrollContainer.addView(headerView, 0);
        } else {
            scrollContainer.removeView(headerView);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
        if (!enable) {
            // Unlike the load-more-only view, the footer is hidden with no hint text.
            footView.hide(null);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Same trigger as a plain load-more view: scrolling down with the viewport bottom within
        // 2000 px of the content end.
        if (t - oldt > 0 && getChildAt(0).getMeasuredHeight() - 2000 <= getScrollY() + getHeight()) {
            Log.i("Main", "即将滚动到底部");
            Log.i("Main", "MeasuredHeight:" + getMeasuredHeight() + ",ScrollY:" + getScrollY() + ",Height:" + getHeight());

            if (enableLoadMore && !loadMoring) {
                loadMoring = true;
                if (loadMoreListener != null) {
                    footView.setState(2);
                    loadMoreListener.onLoadMore();
                }
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Adds the drag delta to the current top margin; a margin above 0 means the header is fully
     * pulled into view. For example with a 100 px header at margin -100, a delta of 120 gives 20
     * and the ready state.
     */
    public void updateHeader(float delta) {
        int margin = (int) (headerView.getTopMargin() + delta);
        headerView.updateMargin(margin);

        if (enableRefresh && !refreshing) {
            // 1: ready to refresh, 0: normal
            if (margin > 0) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
    }

    /**
     * Falls back to the current height if the layout listener has not run yet.
     */
    public void resetHeaderView() {
        if (headerHeight == 0) {
            headerHeight = headerView.getHeight();
        }
        int topMargin = headerView.getTopMargin();
        // Already fully hidden, so there is nothing to animate.
        if (topMargin == -headerHeight) {
            return;
        }

        // During a refresh a partly hidden header is left where it is.
        if (topMargin < 0 && refreshing) {
            return;
        }

        // Target is hidden (scroll ends at headerHeight, margin -headerHeight) when idle with
        // margin <= 0, otherwise margin 0. The scroller runs y from -topMargin to finalHeight; for
        // example margin -40 with a 100 px header animates y 40 to 100, margin -40 to -100.
        int finalHeight = topMargin <= 0 && !refreshing ? headerHeight : 0;

        scroller.startScroll(0, -topMargin, 0, finalHeight + topMargin, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The flag and refreshing state are set even with no listener, but the animation and callback
     * run only when one is set; the animation moves y from 0 to headerHeight, so the margin goes
     * from 0 to -headerHeight.
     */
    public void startRefresh() {
        refreshing = true;
        // 2: refreshing state
        headerView.setState(2);

        if (listener != null) {
            scroller.startScroll(0, 0, 0, headerHeight, SCROLL_DURATION);
            invalidate();
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        // Clearing the flag first makes resetHeaderView treat the header as idle, so from margin 0
        // it animates back to -headerHeight.
        resetHeaderView();
    }

    public void stopLoadMore() {
        if (loadMoring) {
            loadMoring = false;
            String loadText = getResources().getString(R.string.xlistview_footer_hint_normal);
            footView.hide(loadText);
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame sets the margin to -currY, and postInvalidate
        // schedules the next frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            headerView.updateMargin(-scroller.getCurrY());
            postInvalidate();
        }

        super.computeScroll();
    }

    public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener l) {
        this.listener = l;
    }

    public void setOnLoadMoreScrollViewListener(OnLoadMoreScrollViewListener l) {
        this.loadMoreListener = l;
    }

    public interface OnRefreshScrollViewListener {
        public void onRefresh();
    }

    public interface OnLoadMoreScrollViewListener {
        public void onLoadMore();
    }
}
