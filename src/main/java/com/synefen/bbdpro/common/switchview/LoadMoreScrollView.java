/*
 * Wraps all content of a MyScrollView in one vertical LinearLayout holding an empty-state view,
 * caller-added rows and a clickable ScrollViewFooter, and asks a listener for more data. A load
 * starts either from a footer click or from a downward scroll near the bottom. Both paths set
 * loadMoring, so no second request fires until the caller calls stopLoadMore. showEmptyView and
 * hideEmptyView switch between the empty state and the list.
 */
package com.synefen.bbdpro.common.switchview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synefen.bbdpro.R;

public class LoadMoreScrollView extends MyScrollView {

    /**
     * Sole direct child of the scroll view; onScrollChanged measures it through getChildAt(0).
     */
    private LinearLayout scrollContainer = null;

    private boolean enableLoadMore = true;
    /**
     * True from the moment a load is triggered until stopLoadMore; both triggers check it to avoid
     * repeat requests.
     */
    private boolean loadMoring = false;
    private ScrollViewFooter footView = null;
    private OnLoadMoreScrollViewListener loadMoreListener = null;
    private View mEmptyView;

    public LoadMoreScrollView(Context context) {
        super(context);
        // Skipped in the layout editor preview so no child views or inflation run there.
        if (!isInEditMode())
            initView(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            initView(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            initView(context);
    }

    /**
     * Builds the container as [empty view, footer]. The empty view's MATCH_PARENT height with
     * weight 1 lets it take the remaining space, and its tv_to_learn click casts the context to
     * Activity, so the view must be created with an Activity context.
     */
    private void initView(Context context) {
        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);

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


        addView(scrollContainer);
    }

    /**
     * Inserts before the last child, which after initView is the footer, so rows stay above it;
     * with [empty, footer] a first row lands at index 1.
     */
    public void addChildView(View childView, LinearLayout.LayoutParams childLayoutParams) {
        if (childView == null)
            return;
        if (scrollContainer.getChildCount() > 0)
            scrollContainer.addView(childView, scrollContainer.getChildCount() - 1, childLayoutParams);
        else
            scrollContainer.addView(childView, childLayoutParams);
    }

    /**
     * Keeps only the footer and empty view; i is decremented because each removal shifts later
     * children down one index, and without it the next child would be skipped.
     */
    public void removeChildView() {
        for (int i = 0; i < scrollContainer.getChildCount(); i++) {
            View childView = scrollContainer.getChildAt(i);
            if (childView != footView && childView != mEmptyView) {
                scrollContainer.removeView(childView);
                i--;
            }
        }
    }

    public void addFootView() {
        // The footer is re-added only when it is not the last child, then shown and reset to its
        // normal state.
        if (scrollContainer.getChildAt(scrollContainer.getChildCount() - 1) != footView) {
            scrollContainer.addView(footView);
        }
        footView.show();
        footView.normal();
    }

    public void showEmptyView() {
        footView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        footView.setVisibility(View.GONE);
        footView.normal();
    }

    /**
     * Disabling hides the footer with the "no more" hint; enabling only sets the flag, so the
     * footer stays as it is until addFootView.
     */
    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
        if (!enable) {
            String loadText = getResources().getString(R.string.xlistview_footer_hint_no);
            footView.hide(loadText);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Fires only while scrolling down (t > oldt) and the viewport's bottom is within 2000 px
        // of the content's end; for example content 5000 px tall, viewport 1000, scrollY 2000
        // gives 3000 <= 3000, so a load starts.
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
     * Acts only if a load is in progress, so repeated calls do nothing; the footer is hidden with
     * the normal hint.
     */
    public void stopLoadMore() {
        if (loadMoring) {
            loadMoring = false;
            String loadText = getResources().getString(R.string.xlistview_footer_hint_normal);
            footView.hide(loadText);
        }
    }


    public void setOnLoadMoreScrollViewListener(OnLoadMoreScrollViewListener l) {
        this.loadMoreListener = l;
    }

    public interface OnLoadMoreScrollViewListener {
        public void onLoadMore();
    }


}
