package com.huawei.hwmconf.presentation.view.component;

/**
 * A pager page that may be zoomed: the pager swipes only when the page is not zoomed or its
 * content reached the edge in the swipe direction.
 */
public interface SwitchPager {
    boolean notZoom();

    boolean leftEdge();

    boolean rightEdge();
}
