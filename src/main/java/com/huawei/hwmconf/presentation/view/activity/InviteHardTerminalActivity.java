/*
 * Hosts the screen for inviting a hardware terminal into a conference. It finds one page component
 * and connects it to an InviteHardTerminalPresenter built with its interactor and a fresh
 * InviteHardTerminalModel, then forwards lifecycle calls to that presenter. The presenter pushes
 * the conference list and the terminal number back through the view methods and asks this activity
 * to open the conference detail screen. After destroy the presenter field is null, so later
 * lifecycle forwarding is skipped.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.interactor.InviteHardTerminalInteractorImpl;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.presentation.presenter.InviteHardTerminalPresenter;
import com.huawei.hwmconf.presentation.view.InviteHardTerminalView;
import com.huawei.hwmconf.presentation.view.component.InviteHardTerminal;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class InviteHardTerminalActivity extends ConfBaseActivity implements InviteHardTerminalView {
    private static final String TAG = "InviteHardTerminalActivity";

    /**
     * The only page of this screen; if the layout lacks its id it stays null and every page update
     * is skipped.
     */
    private InviteHardTerminal mInviteHardTerminalPage;

    private InviteHardTerminalPresenter mInviteHardTerminalPresenter;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView");
        mInviteHardTerminalPage = findViewById(R.id.invite_hard_terminal_page);
    }

    @Override
    public void setPresenter() {
        mInviteHardTerminalPresenter = new InviteHardTerminalPresenter(this,
                new InviteHardTerminalInteractorImpl(), new InviteHardTerminalModel());
        if (mInviteHardTerminalPage != null) {
            mInviteHardTerminalPage.setListener(mInviteHardTerminalPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_hard_terminal_join_conf_layout;
    }

    @Override
    public void initData() {
        if (mInviteHardTerminalPresenter != null) {
            mInviteHardTerminalPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mInviteHardTerminalPresenter != null) {
            mInviteHardTerminalPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mInviteHardTerminalPresenter != null) {
            mInviteHardTerminalPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mInviteHardTerminalPresenter != null) {
            mInviteHardTerminalPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mInviteHardTerminalPresenter != null) {
            mInviteHardTerminalPresenter.onDestroy();
            mInviteHardTerminalPresenter = null;
        }
    }

    @Override
    public void leaveInviteHardTerminalActivity() {
        finish();
    }

    @Override
    public void updateConfList(List<ConfItemBaseModel> itemData) {
        if (mInviteHardTerminalPage != null) {
            mInviteHardTerminalPage.updateConfList(itemData);
        }
    }

    @Override
    public void goRouteConfDetailActivity(String confId, String orgId, String number, int numberType) {
        HCLog.i(TAG, " goRouteConfDetailActivity ");
        Intent intent = new Intent(this, ConfDetailActivity.class);
        intent.putExtra("isInviteHardTerminal", true);
        intent.putExtra("inviteHardTerminal", getString(R.string.conf_hard_terminal_join_conf));
        intent.putExtra("confid", confId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("number", number);
        intent.putExtra("numberType", numberType);
        startActivity(intent);
    }

    @Override
    public void setTerminalNumber(String number) {
        if (mInviteHardTerminalPage != null) {
            mInviteHardTerminalPage.setTerminalNumber(number);
        }
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(text)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }
}
