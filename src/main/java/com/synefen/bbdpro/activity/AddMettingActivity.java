/*
 * Joins a meeting from typed fields. initView wires the back and join buttons and finds the three
 * inputs; onClick either closes the screen or builds and sends a join request. The id is required,
 * while the password and nickname are passed trimmed even when they are empty. The screen closes
 * only when the SDK reports success; on failure it stays open and shows a toast with the SDK's
 * code and text.
 */
package com.synefen.bbdpro.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.DemoUtil;
import com.synefen.bbdpro.common.basedata.BaseActivity;

/**
 * Joins a meeting by its id (and password, if it has one) through the meeting SDK.
 */
public class AddMettingActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_confId;
    private EditText et_password;
    private EditText et_nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_metting;
    }

    @Override
    public void initView() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // This screen has no right-hand action, so the shared title bar's next button is hidden.
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("加入会议");
        et_confId = (EditText) findViewById(R.id.et_confId);
        et_password = (EditText) findViewById(R.id.et_password);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.bt_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_join:
                // Trimmed first, so an id made only of spaces counts as empty and is refused with
                // a toast.
                String confId = et_confId.getText().toString().trim();
                if (TextUtils.isEmpty(confId)) {
                    DemoUtil.showToast("会议ID不能为空");
                    return;
                }
                // The camera starts off and the mic on, whatever the user typed.
                JoinConfParam param = new JoinConfParam()
                        .setConfId(confId)
                        .setPassword(et_password.getText().toString().trim())
                        .setNickname(et_nickname.getText().toString().trim())
                        .setCameraOn(false)
                        .setMicOn(true);
                HWMSdk.getOpenApi(getApplication()).joinConf(param, new HwmCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Closes only after the SDK confirms the join, so the typed values stay on
                        // screen for a retry after a failure.
                        finish();
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        DemoUtil.showToast("加入会议失败 : " + retCode + "; " + desc);
                    }
                });
                break;
        }
    }
}
