/*
 * Presenter for a screen that lists conferences and invites a hard terminal into one of them. The
 * terminal is identified by the org id, number and number type from the launching intent. The
 * constructor registers a conference listener, and both its list notifications and onResume's
 * direct fetch pass through handleConfList to refresh the view. Clicking join copies the
 * conference id and general password into the shared model and asks the interactor to send the
 * invitation. Results are moved to the main thread before the screen goes home or shows a failure
 * toast. onDestroy unregisters the listener and nulls the view, interactor and model, which is why
 * later callbacks test the view for null.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmconf.presentation.interactor.InviteHardTerminalInteractor;
import com.huawei.hwmconf.presentation.mapper.ConfListItemModelMapper;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.presentation.view.InviteHardTerminalView;
import com.huawei.hwmconf.presentation.view.component.InviteHardTerminal;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class InviteHardTerminalPresenter implements Presenter, InviteHardTerminal.Listener {
    static final String TAG = "InviteHardTerminalPresenter";

    InviteHardTerminalModel mInviteHardTerminalModel;

    InviteHardTerminalView mInviteHardTerminalView;

    private InviteHardTerminalInteractor mInviteHardTerminalInteractor;

    public InviteHardTerminalPresenter(InviteHardTerminalView inviteHardTerminalView,
                               InviteHardTerminalInteractor inviteHardTerminalInteractor,
                               InviteHardTerminalModel InviteHardTerminalModel) {
        mInviteHardTerminalView = inviteHardTerminalView;
        mInviteHardTerminalInteractor = inviteHardTerminalInteractor;
        mInviteHardTerminalModel = InviteHardTerminalModel;
        // Pairs with removeListener in onDestroy, so the listener is attached for exactly the
        // presenter's lifetime.
        mInviteHardTerminalInteractor.getConfApi().addListener(mSimpleConfListener);
    }

    @Override
    public void onPause() {
        // no code
    }

    @Override
    public void onStop() {
        // no code
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the interactor is nulled, since the interactor is the
        // only path to the conf API.
        mInviteHardTerminalInteractor.getConfApi().removeListener(mSimpleConfListener);
        mInviteHardTerminalView = null;
        mInviteHardTerminalInteractor = null;
        mInviteHardTerminalModel = null;
    }

    /**
     * Missing extras give null strings, and a missing number_type gives 0. A null intent leaves
     * view and model unchanged. The view and model must still be set, so this must run before
     * onDestroy.
     */
    public void initDataWithIntent(Intent intent) {
        if (null != intent) {
            String org_id = intent.getStringExtra("orgId");
            String number = intent.getStringExtra("number");
            int numberType = intent.getIntExtra("number_type", 0);
            mInviteHardTerminalView.setTerminalNumber(number);
            mInviteHardTerminalModel.setOrg_id(org_id);
            mInviteHardTerminalModel.setNumber(number);
            mInviteHardTerminalModel.setNumber_type(numberType);
        }
    }

    @Override
    public void onClickBack() {
        if (null != mInviteHardTerminalView) {
            mInviteHardTerminalView.leaveInviteHardTerminalActivity();
        }
    }

    @Override
    public void enterConfDetailPage(ConfItemContentModel confInfo) {
        if (null != mInviteHardTerminalView) {
            // Combines the clicked conference id with the terminal details that initDataWithIntent
            // stored in the model.
            mInviteHardTerminalView.goRouteConfDetailActivity(confInfo.getConfId(),
                    mInviteHardTerminalModel.getOrg_id(),
                    mInviteHardTerminalModel.getNumber(),
                    mInviteHardTerminalModel.getNumber_type());
        }
    }


    @Override
    public void onResume() {
        if (null != mInviteHardTerminalInteractor) {
            // Pulls the current list directly on each resume rather than waiting only for listener
            // notifications.
            handleConfList(mInviteHardTerminalInteractor.getConfApi().getConfList());
        }
    }

    @Override
    public void onClickJoinConfBtn(ConfItemContentModel confInfo) {
        HCLog.i(TAG, " userClick join conf btn in conf list confId: "
                + StringUtil.formatString(confInfo.getConfId()));
        if (null != mInviteHardTerminalInteractor && null != mInviteHardTerminalView && null != mInviteHardTerminalModel) {
            HCLog.i(TAG, mInviteHardTerminalModel.toString());
            // The model is changed in place, so each click overwrites the conference id and
            // password, and the invitation carries the most recently chosen conference.
            mInviteHardTerminalModel.setConfId(confInfo.getConfId());
            mInviteHardTerminalModel.setConfPwd(confInfo.getGeneralPwd());
            mInviteHardTerminalInteractor.inviteHardTerminalJoinConf(mInviteHardTerminalModel, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    HCLog.i(TAG, "invite hard terminal success");
                    // observeOn switches to the main thread before routing to the home page URL.
                    Observable.just(result).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop"));
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    // The return code is posted to the main thread and only logged. The toast
                    // shows the terminal number formatted into the failure string, not the code.
                    Observable.just(retCode).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                HCLog.i(TAG, "invite hard terminal failed retCode: " + integer);
                                if (null != mInviteHardTerminalView) {
                                    mInviteHardTerminalView.showToast(
                                            String.format(Utils.getApp().getString(R.string.conf_invite_hard_terminal_failed),
                                                    mInviteHardTerminalModel.getNumber())
                                            , 2000, -1);
                                }
                            });
                }
            });
        }
    }

    /**
     * A new mapper converts the raw list into item models on every call. The view must be non-null
     * here; the listener path checks this before calling.
     */
    final void handleConfList(List<HwmConfListInfo> hwmConfListInfos) {
        ConfListItemModelMapper confListItemModelMapper = new ConfListItemModelMapper();
        mInviteHardTerminalView.updateConfList(confListItemModelMapper.transform(hwmConfListInfos));
    }

    /**
     * Notifications are re-emitted on the main thread, and the view check inside skips any list
     * that arrives after onDestroy.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onGetConfListNotify(List<HwmConfListInfo> list) {
            Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hwmConfListInfos -> {
                        if (null != mInviteHardTerminalView) {
                            handleConfList(hwmConfListInfos);
                        }
                    });
        }
    };
}
