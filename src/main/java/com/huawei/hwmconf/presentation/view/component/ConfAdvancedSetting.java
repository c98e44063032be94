/*
 * Builds the advanced meeting settings panel: a status-bar spacer, a title bar with a back button,
 * a local group with camera and microphone switches, and a meeting group with record, mail and SMS
 * switches plus time-zone and allowed-participant rows. Every constructor runs init, which
 * inflates the layout once and wires each switch and clickable row to one Listener, so the host
 * hears of toggles and taps only after setListener. The host chooses what is shown through the
 * visibility setters and pushes current values in through the checked and text setters. Because
 * the switch listeners are attached in init, a checked setter that changes a switch's state also
 * calls back into the Listener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.HashMap;
import java.util.Map;

public class ConfAdvancedSetting extends FrameLayout implements View.OnClickListener {

    /**
     * This group and mConfSettingView are shown or hidden as a whole by setLocalSettingVisibility
     * and setConfSettingVisibility, apart from the per-row flags.
     */
    private LinearLayout mLocalSettingView;
    private LinearLayout mConfSettingView;
    private TextView mTitle;
    private View mBackBtn;
    /**
     * Null until setListener is called; every callback path checks it first, so events raised
     * before then are dropped.
     */
    private Listener mListener;
    private RelativeLayout mRecordArea;
    private RelativeLayout mTimeZoneArea;
    private TextView mSelectedTimeZone;
    private Switch mRecordSwitch;

    private RelativeLayout mCameraArea;
    private Switch mCameraSwitch;

    private RelativeLayout mMicArea;
    private Switch mMicSwitch;

    // 关闭或开启邮件提醒
    private RelativeLayout mMailArea;
    private Switch mMailSwitch;

    // 关闭或开启短信提醒
    private RelativeLayout mSMSArea;
    private Switch mSMSSwitch;

    // 设置允许加入视频会议的与会者
    private RelativeLayout mSetIncomingUser;
    private TextView mAllowIncomingCall;

    /**
     * Each constructor passes its arguments to the matching FrameLayout constructor and then runs
     * init, so the child views exist however the view is created.
     */
    public ConfAdvancedSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAdvancedSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void init(Context context) {
        // Inflated with attachToRoot false so the root's layout params are built for this
        // FrameLayout, then attached explicitly by addView.
        View view = LayoutInflater.from(context).inflate(R.layout.conf_advanced_setting_layout, this, false);
        addView(view);
        LinearLayout linearLayout = findViewById(R.id.conf_status_bar);
        if (linearLayout != null) {
            ViewGroup.LayoutParams linearLayoutParams = linearLayout.getLayoutParams();
            if (linearLayoutParams != null) {
                // Sizes the spacer to the status bar height so the title bar sits below the status
                // bar; if the spacer or its params are missing, this step is skipped.
                linearLayoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                linearLayout.setLayoutParams(linearLayoutParams);
            }
        }


        mSelectedTimeZone = findViewById(R.id.conf_selected_time_zone);
        mCameraArea = findViewById(R.id.conf_switch_camera_layout);
        mCameraSwitch = findViewById(R.id.conf_switch_camera);
        // b is the new checked state. The listener fires for user toggles and also when
        // setCameraSwitchChecked changes the state.
        mCameraSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null) {
                mListener.onCameraSwitchCheckedChanged(b);
            }
        });
        mMicArea = findViewById(R.id.conf_switch_mic_layout);
        mMicSwitch = findViewById(R.id.conf_switch_mic);
        mMicSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null) {
                mListener.onMicSwitchCheckedChanged(b);
            }
        });
        // 邮件
        mMailArea = findViewById(R.id.conf_mail_layout);
        mMailSwitch = findViewById(R.id.conf_switch_mail);
        mMailSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null) {
                mListener.onMailSwitchCheckedChanged(b);
            }
        });

        // 短信
        mSMSArea = findViewById(R.id.conf_sms_layout);
        mSMSSwitch = findViewById(R.id.conf_switch_sms);
        mSMSSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null) {
                mListener.onSmsSwitchCheckedChanged(b);
            }
        });
        // 视频会议录制
        mRecordArea = findViewById(R.id.conf_record_layout);
        mRecordSwitch = findViewById(R.id.conf_switch_record_meeting);
        mRecordSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mListener != null) {
                mListener.onRecordSwitchCheckedChanged(b);
            }
        });
        mTitle = findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_advanced_settings);
        }
        if (mRecordSwitch != null) {
            mRecordSwitch.setOnClickListener(this);
        }
        // 返回
        mBackBtn = findViewById(R.id.conf_title_back_view);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }

        mLocalSettingView = findViewById(R.id.conf_include_local_include_setting);
        mConfSettingView = findViewById(R.id.conf_include_conf_meeting_setting);
        // 时区设置
        mTimeZoneArea = findViewById(R.id.conf_set_time_zone_layout);
        if (mTimeZoneArea != null) {
            mTimeZoneArea.setOnClickListener(this);
        }

        mSetIncomingUser = findViewById(R.id.conf_allow_incoming_call_layout);
        if (mSetIncomingUser != null) {
            mSetIncomingUser.setOnClickListener(this);
        }

        mAllowIncomingCall = findViewById(R.id.conf_participant_type);

        // When isIsWelinkcVersion is true, the allowed-participant and record rows start hidden. A
        // later setConfSetting or setRecordAreaVisibility call can show them again, so the order
        // of calls decides the final state.
        if (Login.isIsWelinkcVersion()) {
            if (mSetIncomingUser != null) {
                mSetIncomingUser.setVisibility(GONE);
            }

            if (mRecordArea != null) {
                mRecordArea.setVisibility(GONE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored. Otherwise the clicked view's id picks the
        // callback, and a view whose id matches none of the three branches does nothing.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.conf_title_back_view) {
            mListener.onClickAdvancedSettingBack();
        } else if (id == R.id.conf_set_time_zone_layout) {
            mListener.onClickTimeZone();
        } else if (id == R.id.conf_allow_incoming_call_layout) {
            mListener.onClickSettingAllowIncomingUser();
        }
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the whole
     * local group at once.
     */
    public void setLocalSettingVisibility(int visibility) {
        if (mLocalSettingView != null) {
            mLocalSettingView.setVisibility(visibility);
        }
    }

    public void setConfSettingVisibility(int visibility) {
        if (mConfSettingView != null) {
            mConfSettingView.setVisibility(visibility);
        }
    }

    /**
     * true shows a row; false sets it to GONE rather than INVISIBLE, so it takes no space and the
     * remaining rows close up.
     */
    public void setLocalSetting(boolean cameraVisibility, boolean micVisibility) {
        if (mCameraArea != null) {
            mCameraArea.setVisibility(cameraVisibility ? VISIBLE : GONE);
        }
        if (mMicArea != null) {
            mMicArea.setVisibility(micVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * Each flag drives one row, and enableAppInvite drives the allowed-participant row. For
     * example, (true, false, false, true, false) leaves record and time zone visible and sets
     * mail, SMS and allowed-participant to GONE.
     */
    public void setConfSetting(boolean recordVisibility, boolean mailVisibility, boolean smsVisibility, boolean timeZoneVisibility, boolean enableAppInvite) {
        if (mRecordArea != null) {
            mRecordArea.setVisibility(recordVisibility ? VISIBLE : GONE);
        }
        if (mMailArea != null) {
            mMailArea.setVisibility(mailVisibility ? VISIBLE : GONE);
        }
        if (mSMSArea != null) {
            mSMSArea.setVisibility(smsVisibility ? VISIBLE : GONE);
        }
        if (mTimeZoneArea != null) {
            mTimeZoneArea.setVisibility(timeZoneVisibility ? VISIBLE : GONE);
        }
        if (mSetIncomingUser != null) {
            mSetIncomingUser.setVisibility(enableAppInvite ? VISIBLE : GONE);
        }
    }

    /**
     * Overrides whatever setConfSetting or init last set for the record row, since all three write
     * the same view.
     */
    public void setRecordAreaVisibility(int visibility) {
        if (mRecordArea != null) {
            mRecordArea.setVisibility(visibility);
        }
    }

    /**
     * Only changes the displayed text; taps on the time-zone row are reported separately through
     * onClickTimeZone.
     */
    public void setSelectedTimeZone(String timeZone) {
        if (mSelectedTimeZone != null) {
            mSelectedTimeZone.setText(timeZone);
        }
    }

    /**
     * A programmatic change. If it differs from the current state, the checked listener set in
     * init relays it to onCameraSwitchCheckedChanged just as a user toggle would.
     */
    public void setCameraSwitchChecked(boolean isChecked) {
        if (mCameraSwitch != null) {
            mCameraSwitch.setChecked(isChecked);
        }
    }

    public void setMicSwitchChecked(boolean isChecked) {
        if (mMicSwitch != null) {
            mMicSwitch.setChecked(isChecked);
        }
    }

    public void setRecordSwitchChecked(boolean isChecked) {
        if (mRecordSwitch != null) {
            mRecordSwitch.setChecked(isChecked);
        }
    }

    //短信提醒
    public void setSmsSwitchChecked(boolean isChecked) {
        if (mSMSSwitch != null) {
            mSMSSwitch.setChecked(isChecked);
        }
    }

    // 邮件提醒
    public void setMailSwitchChecked(boolean isChecked) {
        if (mMailSwitch != null) {
            mMailSwitch.setChecked(isChecked);
        }
    }

    // 允许加入视频会议的与会者
    public void setSelectedAllowIncomingUser(int callType) {
        // Maps each permitted call type code to the string resource naming that audience; the map
        // is rebuilt on every call.
        Map permitCallTypeIsShownMap = new HashMap();
        permitCallTypeIsShownMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode(), R.string.conf_everyone);
        permitCallTypeIsShownMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode(), R.string.conf_enterprise_user);
        permitCallTypeIsShownMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode(), R.string.conf_invited_user);
        // callType is boxed for the lookup. For example, the PERMIT_EVERYONE code shows the
        // conf_everyone text. A code outside the three keys makes get return null, and unboxing
        // that null for setText throws a NullPointerException.
        mAllowIncomingCall.setText((Integer) permitCallTypeIsShownMap.get(callType));
    }

    /**
     * Callbacks raised by this view. The checked-change methods carry the switch's new state, and
     * the click methods come from onClick after the clicked view's id is matched.
     */
    public interface Listener {
        void onCameraSwitchCheckedChanged(boolean isChecked);
        void onMicSwitchCheckedChanged(boolean isChecked);
        void onClickAdvancedSettingBack();
        void onRecordSwitchCheckedChanged(boolean isChecked);
        void onMailSwitchCheckedChanged(boolean isChecked);
        void onSmsSwitchCheckedChanged(boolean isChecked);
        void onClickTimeZone();
        void onClickSettingAllowIncomingUser();
        void onClickGuestPassword();
    }
}
