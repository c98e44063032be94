package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.SelectTaskAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My tasks: the work tab's task screen lists the signed-in person's tasks of the city kept at sign-in, with their status. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {

    @Test
    public void myTasksAreListedForTheCity() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        assertTrue(app.waitFor(() -> view(app, R.id.rv_com) != null
                && ((RecyclerView) view(app, R.id.rv_com)).findViewHolderForAdapterPosition(0) != null, 5000));
        ((RecyclerView) view(app, R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));

        ((ViewPager) view(app, R.id.vp_task)).setCurrentItem(2);
        boolean listed = app.waitFor(() -> app.describe().contains("我的任务·北京市") && app.describe().contains("国贸巡逻")
                && app.describe().contains("即将执行"), 5000);
        assertTrue(app.describe(), listed);
    }
}
