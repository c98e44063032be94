/*
 * Shows the meeting hub: three entries open start, join and contact-list screens, and a
 * RecyclerView lists the conferences known to the Huawei meeting SDK. The list is refreshed from
 * two sources: a listener registered with BaseApplication in initView pushes updates, and each
 * onResume pulls the current list on a Timer thread after 50 ms. Both paths go through
 * updateMeetingList, which transforms the SDK objects and hands the adapter update to the main
 * thread. The listener is unregistered in onDestroy.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.ConfListItemAdapter;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.DemoUtil;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.IConfListUpdate;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.view.component.CustomLayoutManager;
import com.huawei.hwmfoundation.HwmContext;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MettingActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView       mConfListRecyclerView;
    private ConfListItemAdapter mConfListAdapter;

    public static final String TAG = "ListMeetingFragment";


    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private IConfListUpdate confListUpdate = new IConfListUpdate() {
        @Override
        public void onConfListUpdateNotify(List<HwmConfListInfo> confListInfoList) {
            // A null list is logged as size 0 and still passed on.
            Log.i(TAG, "onConfListUpdateNotify: " + (null == confListInfoList ? 0 : confListInfoList.size()));
            updateMeetingList(confListInfoList);
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_metting;
    }

    @Override
    public void initView() {
        intiToolBar();
        findViewById(R.id.rl_openmetting).setOnClickListener(this);
        findViewById(R.id.rl_addmetting).setOnClickListener(this);
        findViewById(R.id.rl_SMS).setOnClickListener(this);

        mConfListRecyclerView = (RecyclerView) findViewById(R.id.demo_conf_list_recyclerview);
        mConfListAdapter = new ConfListItemAdapter();
        if (null != mConfListRecyclerView) {
            mConfListRecyclerView.setAdapter(mConfListAdapter);
        }
        CustomLayoutManager linearLayoutManager = new CustomLayoutManager(this);
        // Passes a 0.5 speed ratio to the SDK's custom layout manager.
        linearLayoutManager.setSpeedRatio(0.5);
        mConfListRecyclerView.setLayoutManager(linearLayoutManager);

        // Registers the push path for list updates; it stays active until onDestroy.
        BaseApplication.registerConfListUpdateListener(confListUpdate);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new Timer whose one task fetches the list off the main thread
        // after 50 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                List<HwmConfListInfo> confListInfoList = HWMBizSdk.getBizOpenApi().getConfList();
                Log.i(TAG, "getConfList: " + (null == confListInfoList ? 0 : confListInfoList.size()));
                updateMeetingList(confListInfoList);
            }
        }, 50L);


    }

    /**
     * Callers may be on a background thread, so the transform runs on the caller's thread and only
     * the adapter update is posted to the main thread; nothing happens if the adapter has not been
     * created yet.
     */
    public void updateMeetingList(List<HwmConfListInfo> confListInfoList) {
        List confInfoItems = DemoUtil.getInstance().transform(confListInfoList);
        if (null != mConfListAdapter) {
            HwmContext.getInstance().runOnMainThread(() ->
                    mConfListAdapter.updateConfList(confInfoItems));
        }
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("会议");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_back:
                finish();
                break;
            case R.id.rl_openmetting:
                Intent intent = new Intent(this, OpenMettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_addmetting:
                intent = new Intent(this, AddMettingActivity.class);
                // The "from" extra tells the join screen it was opened from this hub.
                intent.putExtra("from","MettingActivity");
                startActivity(intent);
                break;
            case R.id.rl_SMS:
                intent = new Intent(this, HuaWeiPersonListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onDestroy() {
        Log.i("TAG", "onDestroy");
        super.onDestroy();
        BaseApplication.removeConfListUpdateListener(confListUpdate);
    }
}
