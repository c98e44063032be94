package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager whose scrolling is slowed by a ratio: each scroll moves the list by the
 * finger's distance times the ratio (1 keeps the plain speed).
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private double speedRatio = 1.0d;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy((int) (speedRatio * dy), recycler, state);
        return scrolled == (int) (speedRatio * dy) ? dy : scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy((int) (speedRatio * dx), recycler, state);
        return scrolled == (int) (speedRatio * dx) ? dx : scrolled;
    }
}
