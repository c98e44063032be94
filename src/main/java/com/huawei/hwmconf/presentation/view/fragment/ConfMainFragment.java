/*
 * Shows the main conference screen and acts as the view for ConfMainPresenter. Lifecycle and
 * visibility events go to the presenter, and the presenter's requests come back through the
 * ConfMainView methods. The presenter is created in onCreate and released in onDestroy, while the
 * inflated layout is kept in parent and reused across onCreateView calls. Navigation methods open
 * cloudlink URLs through Router with a custom transition. UI updates are posted with runOnUiThread
 * and are dropped when the fragment has no activity. On a PC freeform layout, onCreate also
 * reports the platform type to HwmConfInterface.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmConfInitParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmNetworkTerminalInfo;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.interactor.ConfMainInteractorImpl;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.presenter.ConfMainPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.ConfMainView;
import com.huawei.hwmconf.presentation.view.component.ConfMain;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class ConfMainFragment extends Fragment implements ConfMainView {
    private static final String TAG = ConfMainFragment.class.getSimpleName();
    /**
     * Built in onCreate and set back to null in onDestroy. Calls that arrive before creation or
     * after destruction are skipped by the null checks.
     */
    private ConfMainPresenter mConfMainPresenter;
    /**
     * Replaced on every showLoadingDialog call, so hideLoadingDialog dismisses only the most
     * recently shown loading dialog.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    /**
     * Root view cached across onCreateView calls. When it is non-null it is returned again instead
     * of inflating a new layout.
     */
    private View parent;
    private ConfMain mConfMainPage;

    /**
     * Unlike setPresenter, this does not create the presenter; onCreate does that.
     */
    public static ConfMainFragment newInstance() {
        ConfMainFragment confMainFragment = new ConfMainFragment();
        HCLog.i(TAG, " newInstance confMainFragment " + confMainFragment);
        return confMainFragment;
    }

    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        mConfMainPresenter = new ConfMainPresenter(this, new ConfMainInteractorImpl());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        // Building the presenter here means it exists before onCreateView registers it as the page
        // listener.
        setPresenter();
        if (mConfMainPresenter != null) {
            mConfMainPresenter.onCreate(savedInstanceState);
        }
        // Only on a PC freeform layout does this send HwmConfInterface an init param whose sole
        // content is a terminal info of type "android_pc_freeform".
        if (LayoutUtil.isUsePcfreeform(getActivity())) {
            HwmConfInitParam hwmConfInitParam = new HwmConfInitParam();
            HwmNetworkTerminalInfo hwmNetworkTerminalInfo = new HwmNetworkTerminalInfo();
            hwmNetworkTerminalInfo.setType("android_pc_freeform");
            hwmConfInitParam.setTerminalInfo(hwmNetworkTerminalInfo);
            HwmConfInterface.getInstance().setPlatformType(hwmConfInitParam);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);

        // Inflation and listener wiring happen only the first time; later calls return the cached
        // view with the listener registered then.
        if (parent == null) {
            parent = inflater.inflate(R.layout.conf_fragment_main_layout, container, false);
            mConfMainPage = parent.findViewById(R.id.conf_main_page);
            mConfMainPage.setListener(mConfMainPresenter);
        }

        // Runs on every onCreateView, including when the cached view is reused.
        if (mConfMainPresenter != null) {
            mConfMainPresenter.onCreateView();
        }
        return parent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate has built the presenter, so the call is
        // guarded.
        if (mConfMainPresenter != null) {
            mConfMainPresenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        if (mConfMainPresenter != null) {
            mConfMainPresenter.onDestroy();
            // Clearing the field makes later view callbacks skip their presenter calls.
            mConfMainPresenter = null;
        }
    }

    @Override
    public void goRouteCreateConfActivity() {
        HCLog.i(TAG, " goRouteCreateConfActivity ");
        // With no attached activity, no route is opened and no transition is applied.
        if (getActivity() != null) {
            Router.openUrl("cloudlink://hwmeeting/conf?action=createconf");
            // Applies the enter and exit animations to the host activity right after the route is
            // opened.
            getActivity().overridePendingTransition(R.anim.enter_anim,
                    R.anim.exit_anim);
        }
    }

    @Override
    public void goRouteJoinConfActivity() {
        HCLog.i(TAG, " goRouteJoinConfActivity ");
        if (getActivity() != null) {
            Router.openUrl("cloudlink://hwmeeting/conf?action=joinconf");
            getActivity().overridePendingTransition(R.anim.enter_anim,
                    R.anim.exit_anim);
        }
    }

    @Override
    public void goRouteBookConfActivity() {
        HCLog.i(TAG, " goRouteBookConfActivity ");
        if (getActivity() != null) {
            Router.openUrl("cloudlink://hwmeeting/conf?action=bookconf");
            getActivity().overridePendingTransition(R.anim.enter_anim,
                    R.anim.exit_anim);
        }
    }

    @Override
    public void goRouteConfDetailActivity(String conferenceId) {
        HCLog.i(TAG, " goRouteConfDetailActivity ");
        if (getActivity() != null) {
            // The conference id is appended to the URL as given, without encoding.
            Router.openUrl("cloudlink://hwmeeting/conf?action=confdetail&confid=" + conferenceId);
            getActivity().overridePendingTransition(R.anim.enter_anim,
                    R.anim.exit_anim);
        }
    }

    @Override
    public void goRouteJoinPairConfActivity(PairConfDetailModel pairConfDetailModel) {
        HCLog.i(TAG, " goRouteJoinPairConfActivity ");
        if (getActivity() != null) {
            // Example: confId 123 and subject S give
            // "&confId=123&subject=S&chairman=...&startTime=...". Uri.encode then turns each '&'
            // and '=' into %26 and %3D before the result is appended.
            String param = "&confId=" + pairConfDetailModel.getConfId() + "&subject="
                    + pairConfDetailModel.getSubject() + "&chairman=" + pairConfDetailModel.getChairman()
                    + "&startTime=" + pairConfDetailModel.getStartTime();
            HCLog.i(TAG, " goRouteJoinPairConfActivity param: " + param);
            Router.openUrl("cloudlink://hwmeeting/conf?action=joinpairconf" + Uri.encode(param));
            getActivity().overridePendingTransition(R.anim.enter_anim,
                    R.anim.exit_anim);
        }
    }

    @Override
    public void updateConfList(List<ConfItemBaseModel> confList) {
        if (getActivity() != null) {
            // runOnUiThread runs the block immediately when already on the main thread and
            // otherwise queues it. mConfMainPage is checked inside the block because the block may
            // run later.
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.updateConfList(confList);
                }
            });
        }
    }

    @Override
    public void updateWhiteBoardImg(int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.setmWhiteBoardViewVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void setConfMainPageOneVisibility(int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.setConfMainPageOneVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void setConfMainPageTwoVisibility(int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.setConfMainPageTwoVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // A new builder is created for each call, so two calls without a hide in between
                // leave the field pointing at the second dialog.
                mGlobalLoadingBuilder = new GlobalLoadingBuilder(getActivity());
                mGlobalLoadingBuilder
                        .setCanceledOnTouchOutside(false)
                        .show();
            });
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mGlobalLoadingBuilder != null) {
                    // If dismiss throws IllegalArgumentException, the exception is caught and only
                    // logged, so it does not propagate out of the UI-thread runnable.
                    try {
                        mGlobalLoadingBuilder.dismiss();
                    } catch (IllegalArgumentException e) {
                        HCLog.i(TAG, " hideLoadingDialog " + e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void setJoinConfBtnEnable(boolean enable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.setConfJoinBtnEnable(enable);
                }
            });
        }
    }

    @Override
    public void requestPermission(String permission, int requestCode, CLPPermissionGrentListener listener) {
        if (getActivity() != null) {
            // When the fragment is detached, no request is made and the listener is not called.
            PermissionUtil.requestPermission(getActivity(), permission, requestCode, listener);
        }
    }

    @Override
    public void showAlertDialog(String content) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Cancelable message dialog with a single confirm action that only dismisses it.
                new BaseDialogBuilder(getActivity())
                        .setMessage(content)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitlePosition(Gravity.CENTER)
                        .addAction(getString(R.string.conf_dialog_confirm_btn_str),
                                (dialog, button, index) -> {
                                    dialog.dismiss();
                                }).show();
            });
        }
    }

    @Override
    public void showBaseDialog(String msg, String btnTxt, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The cancel action is added first and only dismisses; the caller's action with
                // btnTxt and its callback is added second.
                new BaseDialogBuilder(getActivity())
                        .setMessage(msg)
                        .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                                (dialog, button, index) -> dialog.dismiss())
                        .addAction(btnTxt, onDialogButtonClick)
                        .show();
            });
        }
    }

    @Override
    public void setFreeUserTextViewVisibility(int visible) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mConfMainPage != null) {
                    mConfMainPage.setFreeUserTextViewVisibility(visible);
                }
            });
        }
    }

    @Override
    public void showToast(String content, int duration, int gravity) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The toast is built on the application context from Utils.getApp rather than on
                // the activity; content and duration are passed through.
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                        .setmText(content).setmDuration(duration).setmGravity(-1).showToast();
            });
        }
    }
}
