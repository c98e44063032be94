/*
 * Drives the in-conference participant list screen. The ConfParticipant page forwards taps to a
 * ParticipantPresenter, which calls back through the ParticipantView methods here to refresh the
 * list and speakers, toggle buttons, and open dialogs, popups, sharing and the QR screen. Most
 * callbacks are posted with runOnUiThread, so the presenter may call them off the UI thread. The
 * display is kept on from initView until destroy, and a static flag tells other code whether the
 * screen is live. Leaving returns to the meeting screen when a conference or call still exists.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractor;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractorImpl;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.presenter.ParticipantPresenter;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.component.ConfParticipant;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class ParticipantActivity extends ConfBaseActivity implements ParticipantView {

    private static final String TAG = ParticipantActivity.class.getSimpleName();

    /**
     * Page view from the layout. Most UI updates below null-check it because it stays null if the
     * id is not found.
     */
    private ConfParticipant mParticipantPage;

    private FrameLayout localVideoHideView;

    private ParticipantPresenter mParticipantPresenter;

    private BaseDialogBuilder mBaseDialogBuilder;

    /**
     * Shared by the password, plain-text and nickname dialogs. Each of those dismisses the
     * previous dialog before building a new one, so at most one dialog is held in this field.
     */
    private EditDialogBuilder mEditDialogBuilder;

    private CheckboxDialogBuilder mCheckboxDialogBuilder;

    /**
     * Static, so it is shared by all instances of this screen and readable without one. It is true
     * from initData until destroy.
     */
    public static boolean isInParticipantActivity;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");

        // 让手机设置为常亮模式
        LayoutUtil.setKeepScreenOn(this);

        mParticipantPage = findViewById(R.id.participant_page);
        localVideoHideView = findViewById(R.id.video_small_hide_participant_page);
        // Keeps the soft keyboard hidden whenever the window gains focus, so it does not open over
        // the list on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void setPresenter() {
        mParticipantPresenter = new ParticipantPresenter(this, new ParticipantInteractorImpl());
        if (mParticipantPage != null) {
            // The listener is wired only when initView has already found the page. Otherwise taps
            // on the page never reach the presenter.
            mParticipantPage.setListener(mParticipantPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_participant_layout;
    }

    @Override
    public void initData() {
        // The flag is set before the presenter reads the intent, so it is already true while the
        // presenter initialises.
        isInParticipantActivity = true;
        if (mParticipantPresenter != null) {
            mParticipantPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume " + " task no: " + getTaskId());
        super.onResume();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause " + " task no: " + getTaskId());
        super.onPause();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop " + " task no: " + getTaskId());
        super.onStop();
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        isInParticipantActivity = false;
        HCLog.i(TAG, " start onDestroy " + " task no: " + getTaskId());
        // Undoes the keep-screen-on that initView applied.
        LayoutUtil.releaseScreenOn(this);
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onDestroy();
            // Nulling the presenter makes later lifecycle and back-press forwards do nothing.
            mParticipantPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen by itself. The presenter decides,
        // for example by calling finishParticipantActivity or leaveParticipantActivity. After
        // destroy, Back does nothing.
        if (mParticipantPresenter != null) {
            mParticipantPresenter.onBackPressed();
        }
    }

    @Override
    public List<ParticipantModel> getCurrentParticipantList() {
        // Returns the adapter's own list object, not a copy made here. It returns null, not an
        // empty list, when the page or adapter is missing, so callers must handle null.
        if (mParticipantPage != null && mParticipantPage.getListAdapter() != null) {
            return mParticipantPage.getListAdapter().getList();
        }
        return null;
    }

    @Override
    public void updateParticipant(List<ParticipantModel> list) {
        // Posted to the UI thread so the presenter can call it from any thread. The page null
        // check runs when the task executes, not when it is queued.
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.updateParticipant(list);
            }
        });
    }

    @Override
    public void setHandsUpBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setHandUpBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setHandsDownBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setHandsDownBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setRequestChairmanBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setRequestChairmanBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setAllMuteBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setAllMuteBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setParticipantOperAreaVisibility(int visibility) {
        // Unlike the other visibility setters, this one is not posted with runOnUiThread, so it
        // must be called on the UI thread.
        if (mParticipantPage != null) {
            mParticipantPage.setParticipantOperAreaVisibility(visibility);
        }
    }

    @Override
    public void setCancelMuteBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setCancelMuteBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setMoreBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setMoreBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setMessageBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setMessageBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void updateParticipantSpeaker(List<HwmSpeakerInfo> list) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.updateSpeaker(list);
            }
        });
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> list, String headStr,
                                           PopupWindowItemCallBack popupWindowItemCallBack) {
        // Opens a full-screen popup with header text and a dimmed backdrop, anchored to the bottom
        // of the participant page. It is not posted to the UI thread and uses the page as its
        // anchor, so it needs initView to have found the page and must run on the UI thread.
        new PopupWindowBuilder(this)
                .setItemList(list)
                .setPopupWindowItemCallBack(popupWindowItemCallBack)
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHeadStr(headStr)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mParticipantPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setBottomAreaVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setBottomAreaVisibility(visibility);
            }
        });
    }

    @Override
    public void setAddBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setAddBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setSpeakerAreaVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mParticipantPage != null) {
                mParticipantPage.setSpeakerAreaVisibility(visibility);
            }
        });
    }

    @Override
    public void leaveParticipantActivity(boolean isWatch, String groupUri) {
        // finish only schedules the close, so the code below still runs and can start the next
        // screen.
        finish();
        ParticipantInteractor interactor = new ParticipantInteractorImpl();
        // A fresh interactor is used only to ask whether a conference or call is still active. If
        // neither is active, the screen simply closes.
        if (interactor.getConfApi().isConfExist() || interactor.getCallApi().isCallExist()) {
            Intent intent = new Intent(this, InMeetingActivity.class);
            intent.putExtra("isWatch", isWatch);
            intent.putExtra("groupUri", groupUri);
            // The return-to-conference action and the isWatch and groupUri extras are passed along
            // in the intent, and FLAG_ACTIVITY_NEW_TASK is set for the launch.
            intent.setAction("ConfRouter.action.RETURN_TO_CONF");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void finishParticipantActivity() {
        finish();
    }

    @Override
    public void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmClickListener) {
        runOnUiThread(() -> {
            // Any edit dialog still held is dismissed first, so opening another one does not stack
            // them. The field is shared with showEditDialog and showChangeNickNameDialog.
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(this);
            // Differs from the plain edit dialog by using password input and enabling the
            // anti-screenshot setting.
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputTypePassword()
                    .setAntiScreenshot(true)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, button, which) -> ((EditDialog) dialog).dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmClickListener)
                    .show();
        });

    }

    @Override
    public void showBaseDialog(String message, String okStr, ButtonParams.OnDialogButtonClick confirmClickListener) {
        runOnUiThread(() -> {
            // The field is replaced on each call. Unlike with the edit dialogs, an earlier base
            // dialog is not dismissed first.
            mBaseDialogBuilder = new BaseDialogBuilder(this);
            mBaseDialogBuilder.setMessage(message)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, button, which) -> dialog.dismiss())
                    .addAction(okStr, confirmClickListener)
                    .show();
        });
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        // The toast takes its context from Utils.getApp() instead of from this activity.
        runOnUiThread(() -> ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(text)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast());
    }

    @Override
    public void showEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmClickListener) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(this);
            // Same flow as the password dialog, but with plain text input and no anti-screenshot
            // setting.
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, button, which) -> ((EditDialog) dialog).dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmClickListener)
                    .show();
        });
    }

    @Override
    public void showMorePopupWindow(View titleView, List<PopWindowItem> list,
                                    PopupWindowItemCallBack popupWindowItemCallBack) {
        // A drop-down menu below the title view, with a fixed conf_dp_200 width, that closes on an
        // outside touch.
        runOnUiThread(() -> new PopupWindowBuilder(this).setItemList(list)
                .setmWidth(getResources().getDimensionPixelSize(R.dimen.conf_dp_200))
                .setOutsideCancel(true)
                .setPopupWindowItemCallBack(popupWindowItemCallBack)
                .showAsDropDown(titleView));
    }

    @Override
    public void goRouteQRCodeActivity(String guestUri) {
        // Uri.encode percent-encodes the guest URI so its own characters cannot break the query.
        // For example, ':' becomes %3A and '@' becomes %40. The encoded value becomes the guesturi
        // parameter of an app deep link opened through Router.
        String guestUrl = "cloudlink://hwmeeting/conf?action=confqr&guesturi=" + Uri.encode(guestUri);
        Router.openUrl(guestUrl);
        // Called right after the route is opened, because overridePendingTransition only affects a
        // transition that is about to run.
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void showCheckboxDialog(String title, String checkboxText, boolean isSecretMsgChecked,
                                   ButtonParams.OnDialogButtonClick confirmClickListener) {
        runOnUiThread(() -> {
            // The checkbox starts in the isSecretMsgChecked state. Reading its final state is left
            // to confirmClickListener.
            mCheckboxDialogBuilder = new CheckboxDialogBuilder(this, isSecretMsgChecked);
            mCheckboxDialogBuilder.setTitle(title)
                    .setCheckboxText(checkboxText)
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, button, which) -> dialog.dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmClickListener)
                    .show();
        });
    }

    @Override
    public void showChangeNickNameDialog(ButtonParams.OnDialogButtonClick confirmClickListener,
                                         boolean isSelfChangeName) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(this);
            // setMaxLength caps the nickname at 64 characters.
            mEditDialogBuilder.setTitle(getString(R.string.conf_change_nick_name_title_fixed))
                    .setMaxLength(64)
                    .setHint(getString(R.string.conf_change_nick_name_hint_fixed))
                    .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, button, which) -> dialog.dismiss())
                    .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmClickListener);
            // A save checkbox, checked by default, is added only when users rename themselves.
            if (isSelfChangeName) {
                mEditDialogBuilder.addCheckboxBelow(getString(R.string.conf_change_nick_name_save), true);
            }
            mEditDialogBuilder.show();
        });
    }

    @Override
    public void showSharePopWindow(ConfDetailModel realConfDetail) {
        ConfUI.getInstance();
        List<IShareModel> shareModels = ConfUI.getShareHandle().buildShareItems(this, realConfDetail);
        // Nothing is shown when the share handle returns null or an empty list.
        if (shareModels != null && shareModels.size() > 0) {
            new SharePopupBuilder(this).addShareItems(shareModels).show();
        }
    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        // Null when the layout has no such container or initView has not run.
        if (localVideoHideView != null) {
            return localVideoHideView;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the page first. A contact-selection result that carries data is
        // then also passed to returnContactsData, so the page receives it by both paths.
        if (mParticipantPage != null) {
            mParticipantPage.onActivityResult(requestCode, resultCode, data);
        }
        // result of the contact selection
        if (requestCode == Constants.REQUEST_WELINK_CONTACT && data != null && mParticipantPage != null) {
            mParticipantPage.returnContactsData(data);
        }
    }

    @Override
    public Activity getParticipantActivity() {
        return this;
    }
}
