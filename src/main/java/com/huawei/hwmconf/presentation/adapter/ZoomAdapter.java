package com.huawei.hwmconf.presentation.adapter;

import com.huawei.hwmconf.presentation.view.component.SwitchPager;

/**
 * Pager adapter whose pages may be zoomed; the pager asks it for the page at a position.
 */
public interface ZoomAdapter {
    SwitchPager currentPager(int position);
}
