/*
 * Shows a conference password screen with a switch that shows or hides a password input, a confirm
 * button and a back button. Turning the switch on fetches the stored meeting password through
 * HWMBizSdk and fills the field on the main thread, while turning it off hides the field. Confirm
 * and back both close the soft keyboard before calling the Listener, and confirm reports the typed
 * text together with the switch state held in isOpenPwdChecked. The host can set the switch and
 * the field from outside through setIsOpenPwdState, setOpenPwdSwitchChecked and setConfVmrPwd.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.model.VmrInfoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ConfPwdSetting extends FrameLayout implements View.OnClickListener{
    private final static String TAG = ConfPwdSetting.class.getSimpleName();
    private View mBackBtn;
    private TextView mTitle;
    /**
     * Null until setListener; while null, clicks are ignored, but switch changes still update the
     * field and its visibility.
     */
    Listener mListener;
    private TextView mConfirmBtn;
    //设置会议密码开关
    private Switch mOpenPwdSwitch;
    private Boolean isOpenPwdChecked= true;//开关初始状态为开，默认展示密码输入框
    //设置会议密输入框
    private LinearLayout mSetVmrConfPwd;
    private EditText mVmrConfPwdEditText;
    /**
     * Written with the guest password in setConfVmrPwd.
     */
    private VmrInfoModel mVmrInfoModel = new VmrInfoModel();

    public ConfPwdSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfPwdSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfPwdSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ConfPwdSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public void setListener(@Nullable Listener listener) {
        this.mListener = listener;
    }

    /**
     * updateOldGuestPwd is called only from setConfVmrPwd, with the value just written into the
     * field.
     */
    public interface Listener {
        void onClickConfPwdSettingBack();
        void onClickConfPwdSettingBtn(String conPwd,boolean openPwdSwitch);
        void onOpenPwdSwitchCheckedChanged(boolean isChecked);
        void updateOldGuestPwd(String guestPwd);
    }

    @Override
    public void onClick(View view) {
        handleOnClick(this, view);
    }

    /**
     * Confirm sends the field text as it stands even when the switch is off, so the receiver needs
     * the boolean to tell whether the text applies. The field is read without a null check.
     */
    private static void handleOnClick(ConfPwdSetting setting, View view) {
        if (setting.mListener == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.conf_title_back) {  //返回
            HCLog.i(TAG," userClick back");
            setting.hideInputSoft();
            setting.mListener.onClickConfPwdSettingBack();
        } else if (viewId == R.id.conf_btn_one) {  //确定按钮
            HCLog.i(TAG," userClick sure btn");
            setting.hideInputSoft();
            setting.mListener.onClickConfPwdSettingBtn(setting.mVmrConfPwdEditText.getText().toString(),setting.isOpenPwdChecked);
        }
    }
    /**
     * Called by every constructor; the switch listener set here is the only code that reacts to
     * the switch changing.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View conPwdView = inflater.inflate(R.layout.conf_pwd_setting_layout,this,false);
        addView(conPwdView);

        LinearLayout statusBar = findViewById(R.id.conf_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params != null) {
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        mTitle = findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_conf_pwd_setting);
        }
        mBackBtn = findViewById(R.id.conf_title_back);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }

        mConfirmBtn = findViewById(R.id.conf_btn_one);
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(R.string.conf_vmr_conf_pwd_confirm);
            mConfirmBtn.setOnClickListener(this);
        }

        //设置输入密码界面
        mSetVmrConfPwd = findViewById(R.id.input_vmr_conf_pwd_layout);
        mVmrConfPwdEditText = findViewById(R.id.vmr_conf_pwd_edit);
        mOpenPwdSwitch = findViewById(R.id.conf_open_pwd);
        if(mOpenPwdSwitch != null) {
            // The listener also fires when setChecked changes the state from code, so
            // setIsOpenPwdState and setOpenPwdSwitchChecked start the password fetch and the
            // listener callback as well.
            mOpenPwdSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    //开->展示，获取会议密码并填入输入框
                    isOpenPwdChecked = true;
                    // The fetch is asynchronous: an empty result leaves the field unchanged, and
                    // the selection set below uses the text present before the result arrives.
                    HWMBizSdk.getPrivateConfigApi().getVmrPwd()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(confPwd -> {
                        if (!"".equals(confPwd)) {
                            mVmrConfPwdEditText.setText(confPwd);
                        }
                    });
                    mSetVmrConfPwd.setVisibility(VISIBLE);
                    mVmrConfPwdEditText.setSelection(mVmrConfPwdEditText.getText().length());
                } else {
                    //关->不展示
                    isOpenPwdChecked = false;
                    mSetVmrConfPwd.setVisibility(GONE);
                }
                if (mListener != null) {
                    mListener.onOpenPwdSwitchCheckedChanged(isChecked);
                }
            });
        }
    }

    /**
     * Runs the switch listener only when the state actually changes; checking an already checked
     * switch does nothing.
     */
    public void setOpenPwdSwitchChecked(boolean isChecked) {
        if(mOpenPwdSwitch != null) {
            mOpenPwdSwitch.setChecked(isChecked);
        }
    }
    //设置是否显示密码栏
    public void setIsOpenPwdState(boolean openPwdState) {
        // Sets the field visibility first, then the switch, which may run the switch listener and
        // its fetch; the last assignment keeps isOpenPwdChecked equal to the argument either way.
        // Both views are used unchecked, so the layout must contain them.
        if (openPwdState) {
            mSetVmrConfPwd.setVisibility(VISIBLE);
        } else {
            mSetVmrConfPwd.setVisibility(GONE);
        }
        mOpenPwdSwitch.setChecked(openPwdState);
        isOpenPwdChecked = openPwdState;
    }

    //隐藏输入软键盘
    private void hideInputSoft() {
        // The application context supplies the service, and the field's window token picks the
        // window whose keyboard is closed; a missing service just skips the call.
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mVmrConfPwdEditText.getWindowToken(), 0);
        }
    }

    /**
     * Null or empty input is ignored. The string shown for a closed password is not stored, not
     * written to the field and not reported to the listener. The cursor goes after the field's text.
     */
    public void setConfVmrPwd(String pwd) {
        if (mVmrConfPwdEditText != null && !TextUtils.isEmpty(pwd)) {
            if (!"".equals(pwd) && !Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close).equals(pwd)) {
                mVmrInfoModel.setGuestPwd(pwd);
                mVmrConfPwdEditText.setText(pwd);
                if (mListener != null) {
                    mListener.updateOldGuestPwd(pwd);
                }
            }
            // Runs for every non-empty input, including the closed-password string, which leaves
            // the field text as it was.
            mVmrConfPwdEditText.setSelection(mVmrConfPwdEditText.getText().length());
        }
    }

}
