/*
 * Builds the conference-booking form: the constructors inflate the layout, look up each row and
 * route every row's click through one onClick dispatcher to the Listener the owner sets with
 * setListener. The owner fills the form back in through setters for start time, duration, type, ID
 * type, password, incoming-call permission and attendees. The personal-ID switch and
 * setFixedConfIdSwitchChecked apply the same rule: the password-setting row is shown and the
 * password-switch row hidden when checked, and the reverse when unchecked. Attendees live in a
 * horizontal adapter, and after each add or update the count label is rebuilt from the adapter's
 * item count. Contact-picker data and activity results are handed to ConfUI's add-attendee
 * handler.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.AttendeeHorizontalAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conference book layout
 */
public class ConfBook extends FrameLayout implements View.OnClickListener {

    private TextView mTitle;

    private TextView mSelectedStartTime;

    private EditText mConfSubject;

    private TextView mSelectedDuration;

    private TextView mSelectedConfType;

    private TextView mBookConfBtn;

    private View mBackBtn;

    /**
     * Receives every forwarded click and switch change; while null, clicks are dropped and switch
     * changes only update visibility.
     */
    private Listener mListener;

    private TextView mAttendeeTxt;

    private RecyclerView mAttendeeRecyclerView;

    private RelativeLayout mAddAttendeesBtn;

    private RelativeLayout mSetIncomingUser;

    private TextView mAllowIncomingCall;

    private Switch mPersonalIdSwitch;

    private Switch mConfPwdSwitch;

    private TextView mPersonalId;

    /**
     * Holds the last non-empty password given to setConfVmrPwd; it starts empty and is not cleared
     * when an empty value arrives.
     */
    private String pwdStr = "";

    private TextView mSettingConfPwd;

    /**
     * Row that opens password settings; its visibility is driven opposite to mConfPwdSwitchArea by
     * the personal-ID switch.
     */
    private RelativeLayout mConfPwdArea;

    private RelativeLayout mPersonalConfIdSwitchArea;

    private TextView mSelectedConfIdType;

    /**
     * Row holding the password switch; shown when the personal-ID switch is off and hidden when it
     * is on.
     */
    private RelativeLayout mConfPwdSwitchArea;

    private RelativeLayout mConfIdTypeArea;

    private RelativeLayout mAttendee;

    /**
     * Created even when the recycler view is missing, so addAttendees and updateAttendees still
     * work and the count label still follows the adapter.
     */
    private AttendeeHorizontalAdapter mAttendeeHorizontalAdapter;

    /**
     * Each constructor ends in init, so the form is built the same way from code or from XML.
     */
    public ConfBook(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfBook(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfBook(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfBook(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Replacing the listener redirects later events; passing null silences clicks.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void init(Context context) {
        // Inflating with attachToRoot false and then calling addView makes the inflated root this
        // FrameLayout's child while keeping its own layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_book_layout, this, false));
        LinearLayout statusBar = findViewById(R.id.conf_book_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params != null) {
                // Sizes the status-bar placeholder to the device's status bar height, so the form
                // content begins below it.
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        mTitle = findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_book_meeting_fixed);
        }
        RelativeLayout setStartTimeLayout = findViewById(R.id.conf_set_start_time_layout);
        if (setStartTimeLayout != null) {
            setStartTimeLayout.setOnClickListener(this);
        }

        mSelectedStartTime = findViewById(R.id.conf_selected_start_time);
        mConfSubject = findViewById(R.id.conf_input_edittext);
        RelativeLayout setDurationLayout = findViewById(R.id.conf_set_duration_layout);
        if (setDurationLayout != null) {
            setDurationLayout.setOnClickListener(this);
        }

        mSelectedDuration = findViewById(R.id.conf_selected_duration);
        RelativeLayout setTypeLayout = findViewById(R.id.conf_set_type_layout);
        if (setTypeLayout != null) {
            setTypeLayout.setOnClickListener(this);
        }

        mSelectedConfType = findViewById(R.id.conf_selected_type);
        RelativeLayout setAdvancedSetting = findViewById(R.id.conf_set_advanced_setting_layout);
        if (setAdvancedSetting != null) {
            setAdvancedSetting.setOnClickListener(this);
        }
        mConfPwdArea = findViewById(R.id.set_conf_pwd_layout);
        if (mConfPwdArea != null) {
            mConfPwdArea.setOnClickListener(this);
        }
        mSettingConfPwd = findViewById(R.id.conf_pwd_set);

        // The book button reuses the title's string, so the header and the action read the same.
        mBookConfBtn = findViewById(R.id.conf_btn_one);
        if (mBookConfBtn != null) {
            mBookConfBtn.setText(R.string.conf_book_meeting_fixed);
            mBookConfBtn.setOnClickListener(this);
        }
        mBackBtn = findViewById(R.id.conf_title_back_view);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }
        mAttendee = findViewById(R.id.conf_attendee);
        mAttendeeTxt = findViewById(R.id.conf_attendee_num);
        if (mAttendee != null) {
            mAttendee.setOnClickListener(this);
        }

        mAddAttendeesBtn = findViewById(R.id.conf_add_attendee_layout);
        if (mAddAttendeesBtn != null) {
            mAddAttendeesBtn.setOnClickListener(this);
        }

        mConfPwdSwitchArea = findViewById(R.id.conf_guest_password_without_id);

        mConfIdTypeArea = findViewById(R.id.set_conf_id_type_layout);
        mSelectedConfIdType = findViewById(R.id.conf_id_selected_type);
        if (mConfIdTypeArea != null) {
            mConfIdTypeArea.setOnClickListener(this);
        }

        mPersonalIdSwitch = findViewById(R.id.conf_switch_personal_meeting);
        mPersonalId = findViewById(R.id.conf_personal_meeting_id_txt);
        // Starts with an empty ID in the template; setPersonalConfId later fills in the formatted
        // ID.
        mPersonalId.setText(String.format( Utils.getApp().getString(R.string.conf_use_personal_conf_id), ""));
        mPersonalConfIdSwitchArea = findViewById(R.id.conf_personal_meeting_switch_layout);
        if (mPersonalIdSwitch != null) {
            // Fires for user taps and for setChecked calls that change state; visibility is
            // updated first, then the listener is told.
            mPersonalIdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mConfPwdArea.setVisibility(VISIBLE);
                    mConfPwdSwitchArea.setVisibility(GONE);
                } else {
                    mConfPwdArea.setVisibility(GONE);
                    mConfPwdSwitchArea.setVisibility(VISIBLE);
                }

                if (mListener != null) {
                    mListener.onFixedIdSwitchCheckedChanged(isChecked);
                }
            });
        }
        mConfPwdSwitch = findViewById(R.id.conf_switch_conf_pwd);
        if (mConfPwdSwitch != null) {
            // Only forwards the new state; this switch changes no visibility itself.
            mConfPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onConfPwdSwitchCheckedChanged(isChecked);
                }
            });
        }
        mAttendeeRecyclerView = findViewById(R.id.conf_attendee_horizontal_list);
        CustomLayoutManager linearLayoutManager = new CustomLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setSpeedRatio(0.5);
        if (mAttendeeRecyclerView != null) {
            mAttendeeRecyclerView.setLayoutManager(linearLayoutManager);
            mAttendeeRecyclerView.setHasFixedSize(true);
            // Zero change and move durations, together with disabling change animations, make
            // attendee updates redraw items in place without fade or slide.
            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                mAttendeeRecyclerView.getItemAnimator().setChangeDuration(0);
                mAttendeeRecyclerView.getItemAnimator().setMoveDuration(0);
            }
            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mAttendeeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        mAttendeeHorizontalAdapter = new AttendeeHorizontalAdapter();
        if (mAttendeeRecyclerView != null) {
            mAttendeeRecyclerView.setAdapter(mAttendeeHorizontalAdapter);
        }

        mSetIncomingUser = findViewById(R.id.conf_allow_incoming_call_layout);
        if (mSetIncomingUser != null) {
            mSetIncomingUser.setOnClickListener(this);
        }
        mAllowIncomingCall = findViewById(R.id.conf_participant_type);

        // When Login.isIsWelinkcVersion() is true, the incoming-call permission row is hidden, so
        // onClickSettingAllowIncomingUser cannot be triggered from it.
        if (Login.isIsWelinkcVersion()) {
            if (mSetIncomingUser != null) {
                mSetIncomingUser.setVisibility(GONE);
            }
        }
    }

    /**
     * setConfBookAttendeeCount
     *
     * @param count Current attendees count
     */
    private void setConfBookAttendeeCount(int count) {
        if (mAttendeeTxt != null) {
            // Formats with the default locale, so the count's digits follow the device locale; for
            // example, 3 is inserted into the conf_participant_number template.
            String attendeeNum = String.format(Locale.getDefault(),
                    Utils.getApp().getString(R.string.conf_participant_number),
                    count);
            mAttendeeTxt.setText(attendeeNum);
        }
    }

    /**
     * addAttendees
     *
     * @param newAttendeeList newAttendeeList
     */
    public void addAttendees(List<AttendeeModel> newAttendeeList) {
        // The label shows the adapter's total after the call, not the size of newAttendeeList.
        mAttendeeHorizontalAdapter.addAttendee(newAttendeeList);
        setConfBookAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    /**
     * updateAttendees
     *
     * @param newAttendeeList newAttendeeList
     */
    public void updateAttendees(List<AttendeeModel> newAttendeeList) {
        // As with addAttendees, the count comes from the adapter after it has applied the update.
        mAttendeeHorizontalAdapter.updateAttendee(newAttendeeList);
        setConfBookAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    /**
     * setSelectedStartTime
     *
     * @param selectedStartTime selectedStartTime
     */
    public void setSelectedStartTime(String selectedStartTime) {
        if (mSelectedStartTime != null) {
            mSelectedStartTime.setText(selectedStartTime);
        }
    }

    /**
     * setSelectedDuration
     *
     * @param selectedDuration selectedDuration
     */
    public void setSelectedDuration(String selectedDuration) {
        if (mSelectedDuration != null) {
            mSelectedDuration.setText(selectedDuration);
        }
    }

    /**
     * setDefaultConfSubject
     *
     * @param confSubject confSubject
     */
    public void setDefaultConfSubject(String confSubject) {
        // Sets the hint rather than the text, so typed input wins and getConfSubject falls back to
        // this default; an empty value leaves the old hint.
        if (mConfSubject != null && !TextUtils.isEmpty(confSubject)) {
            mConfSubject.setHint(confSubject);
        }
    }

    /**
     * getConfSubject
     *
     * @return the entered subject, else the hint, else null
     */
    public String getConfSubject() {
        if (mConfSubject != null) {
            // Typed "Weekly" with hint "Default" returns "Weekly"; empty text returns "Default";
            // empty text and empty hint return null.
            return !TextUtils.isEmpty(mConfSubject.getText()) ? mConfSubject.getText().toString()
                    : TextUtils.isEmpty(mConfSubject.getHint()) ? null : mConfSubject.getHint().toString();
        }
        return null;
    }

    /**
     * set Fixed conf id switch checked
     * @param isChecked checked
     */
    public void setFixedConfIdSwitchChecked(boolean isChecked) {
        if (mPersonalIdSwitch != null) {
            // A change of state also fires the switch listener and notifies mListener; an
            // unchanged state fires nothing, so visibility is set explicitly below to keep the
            // rows in step either way.
            mPersonalIdSwitch.setChecked(isChecked);
        }
        if (isChecked) {
            mConfPwdArea.setVisibility(VISIBLE);
            mConfPwdSwitchArea.setVisibility(GONE);
        } else {
            mConfPwdArea.setVisibility(GONE);
            mConfPwdSwitchArea.setVisibility(VISIBLE);
        }
    }

    /**
     * set conf pwd switch checked
     * @param isChecked checked
     */
    public void setConfPwdSwitchChecked(boolean isChecked) {
        if (mConfPwdSwitch != null) {
            // A programmatic change that flips the state calls back into
            // onConfPwdSwitchCheckedChanged on the listener.
            mConfPwdSwitch.setChecked(isChecked);
        }
    }

    /**
     * set input pwd layout visibility
     * @param visibility layot visibility
     */
    public void setInputPwdAreaVisibility(int visibility) {
        // Overrides the visibility chosen by the switch; the next personal-ID switch change resets
        // it.
        if (mConfPwdArea != null) {
            mConfPwdArea.setVisibility(visibility);
        }
    }

    /**
     * set visibility of personal conf id switch layout
     * @param visibility layout visibility
     */
    public void setPersonalConfIdAreaVisibility(int visibility) {
        if (mPersonalConfIdSwitchArea != null) {
            mPersonalConfIdSwitchArea.setVisibility(visibility);
        }
    }

    /**
     * set visibility of conf password switch layout
     * @param visibility layout visibility
     */
    public void setConfPwdSwitchAreaVisibility(int visibility) {
        if (mConfPwdSwitchArea != null) {
            mConfPwdSwitchArea.setVisibility(visibility);
        }
    }

    /**
     * set visibility of conf id type layout
     * @param visibility layout visibility
     */
    public void setConfIdTypeAreaVisibility(int visibility) {
        if (mConfIdTypeArea != null) {
            mConfIdTypeArea.setVisibility(visibility);
        }
    }

    /**
     * set id type
     * @param type id type
     */
    public void setSelectedConfIdType(String type) {
        // Empty or null input is ignored, so the previous label stays.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (mSelectedConfIdType != null) {
            mSelectedConfIdType.setText(type);
        }
    }

    /**
     * set personal conf id
     * @param confId conf id
     */
    public void setPersonalConfId(String confId) {
        if (mPersonalId != null) {
            // The ID passes through StringUtil.formatConfId before it is inserted into the
            // conf_use_personal_conf_id template.
            mPersonalId.setText(String.format(Utils.getApp().getString(R.string.conf_use_personal_conf_id),
                    StringUtil.formatConfId(confId)));
        }
    }

    /**
     * onClick
     *
     * @param v view
     */
    public void onClick(View v) {
        int id = v.getId();
        // The listener is checked before any dispatch, so with no listener every click is a no-op;
        // ids not matched below are also ignored.
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_set_start_time_layout) {
            mListener.onClickConfStartTime();
        } else if (id == R.id.conf_set_duration_layout) {
            mListener.onClickConfDuration();
        } else if (id == R.id.conf_set_type_layout) {
            mListener.onClickConfType();
        } else if (id == R.id.conf_set_advanced_setting_layout) {
            mListener.onClickAdvancedSetting();
        } else if (id == R.id.conf_title_back_view) {
            mListener.onClickConfBookPageBack();
        } else if (id == R.id.conf_attendee) {
            mListener.onClickEnterAttendeePage();
        } else if (id == R.id.conf_btn_one) {
            mListener.onClickBookConf();
        } else if (id == R.id.set_conf_id_type_layout) {
            mListener.onClickConfIdType();
        } else if (id == R.id.conf_add_attendee_layout) {
            mListener.onClickAddAttendees();
        } else if (id == R.id.set_conf_pwd_layout) {
            mListener.onClickConfPwdSetting();
        } else if (id == R.id.conf_allow_incoming_call_layout) {
            mListener.onClickSettingAllowIncomingUser();
        }
    }

    /**
     * setConfSelected
     *
     * @param isVideoConf isVideoConf
     */
    public void setConfSelected(int isVideoConf) {
        // Only 0 means audio; any other value, such as 1 or 2, shows video.
        if (isVideoConf == 0) {
            mSelectedConfType.setText(R.string.conf_type_audio);
        } else {
            mSelectedConfType.setText(R.string.conf_type_video);
        }
    }

    /**
     * setConfVmrPwd
     *
     * @param str str
     */
    public void setConfVmrPwd(String str) {
        // A non-empty value shows the password and stores it in pwdStr; an empty or null value
        // shows the closed-password string, which getIsOpenPwdState compares against.
        if (!TextUtils.isEmpty(str)) {
            pwdStr = str;
            mSettingConfPwd.setText(pwdStr);
        } else {
            mSettingConfPwd.setText(Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close));
        }
    }

    /**
     * returnContactsData
     *
     * @param data data
     */
    public void returnContactsData(Intent data) {
        // getInstance() is called before the static getAddAttendees(), and its return value is not
        // used.
        ConfUI.getInstance();
        ConfUI.getAddAttendees().dealContactSelect(data);
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same call order as returnContactsData; the request code, result code and data are passed
        // through unchanged.
        ConfUI.getInstance();
        ConfUI.getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isOpen PwdState
     *
     * @return false if the password is closed
     */
    public boolean getIsOpenPwdState() {
        // The open state is read from the label text: it is open unless the label equals the
        // closed-password string, and a missing label yields false.
        return mSettingConfPwd != null && (!mSettingConfPwd.getText().equals(
                Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close)));
    }

    /**
     * setSelectedAllowIncomingUser
     *
     * @param callType callType
     */
    public void setSelectedAllowIncomingUser(int callType) {
        // Builds a fresh map on each call from the three permit call-type codes to their string
        // resources, then looks up callType.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode(), R.string.conf_everyone);
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode(), R.string.conf_enterprise_user);
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode(), R.string.conf_invited_user);
        mAllowIncomingCall.setText(map.get(callType));
    }

    /**
     * set book conf button enable
     * @param enable enable
     */
    public void setBookConfBtnEnable(boolean enable) {
        // A disabled button ignores taps, so onClickBookConf is not sent.
        if (mBookConfBtn != null) {
            mBookConfBtn.setEnabled(enable);
        }
    }

    /**
     * Implemented by the form's owner; click callbacks arrive through onClick, and the two switch
     * callbacks arrive for both user and programmatic changes.
     */
    public interface Listener {
        /**
         * onClickConfStartTime
         */
        void onClickConfStartTime();

        /**
         * onClickConfDuration
         */
        void onClickConfDuration();

        /**
         * onClickConfType
         */
        void onClickConfType();

        /**
         * onClickAdvancedSetting
         */
        void onClickAdvancedSetting();

        /**
         * onClickConfBookPageBack
         */
        void onClickConfBookPageBack();

        /**
         * onClickEnterAttendeePage
         */
        void onClickEnterAttendeePage();

        /**
         * onClickBookConf
         */
        void onClickBookConf();

        /**
         * onClickAddAttendees
         */
        void onClickAddAttendees();

        /**
         * onClickConfPwdSetting
         */
        void onClickConfPwdSetting();

        /**
         * onClickSettingAllowIncomingUser
         */
        void onClickSettingAllowIncomingUser();

        /**
         * on fixed conf id switch checked change
         * @param isChecked checked
         */
        void onFixedIdSwitchCheckedChanged(boolean isChecked);

        /**
         * on conf pwd switch checked change
         * @param isChecked checked
         */
        void onConfPwdSwitchCheckedChanged(boolean isChecked);

        /**
         * on click conf id type area
         */
        void onClickConfIdType();
    }
}
