/*
 * Sets up a three-tab pager. Positions 0 and 1 each get an AttendanceCheckInFragment built with
 * that position, and position 2 gets a TaskFragment. The tabs take their titles from TITLES
 * through setupWithViewPager.
 */
package com.synefen.bbdpro.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.tesk.TaskFragment;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.fragment.AttendanceCheckInFragment;

/**
 * The attendance check-in task lists: the tasks in effect (0) and those not yet in effect (1),
 * one AttendanceCheckInFragment each, and my tasks of a city (TaskFragment).
 */
public class SelectTaskAllActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order matches the pager positions, and the length sets the page count; a fourth title
     * would add a page, which getItem would fill with a TaskFragment.
     */
    private static final String[] TITLES = {"生效中", "未生效", "我的任务"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_task_all;
    }

    @Override
    public void initView() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // This screen has no right-hand action, so the title bar's next button is hidden.
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("考勤打卡");
        ViewPager vp_task = (ViewPager) findViewById(R.id.vp_task);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, and keeps the
        // fragments it creates in the fragment manager.
        vp_task.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position is handed to the fragment as its list kind; every index of 2 or
                // more becomes a TaskFragment.
                return position < 2 ? new AttendanceCheckInFragment(position) : new TaskFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_task)).setupWithViewPager(vp_task);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back) {
            finish();
        }
    }
}
