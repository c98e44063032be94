/*
 * Builds the edit-meeting screen as a FrameLayout. init inflates one layout, caches its child
 * views, and makes this object the click handler for the back, save, start-time, duration, type,
 * attendee, add-attendee and incoming-call rows. onClick maps the clicked view id to one Listener
 * callback, so the host must call setListener before clicks have any effect. Record-switch changes
 * go through a separate checked-change callback. The host fills the screen through the setters and
 * attendee methods, reads the subject back with getConfSubject, and forwards picker and activity
 * results to the shared ConfUI attendee handler.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfEdit extends FrameLayout implements View.OnClickListener {

    /**
     * Callbacks to the hosting screen; each is invoked from onClick or from the record switch's
     * checked-change callback, and only while a listener is set.
     */
    public interface Listener {
        void onClickAddAttendees();

        void onClickConfBookPageBack();

        void onClickConfStartTime();

        void onClickConfDuration();

        void onClickConfType();

        void onClickModifyConfBtn();

        void onClickEnterAttendeePage();

        void onClickSettingAllowIncomingUser();

        void onRecordSwitchCheckedChanged(boolean checked);
    }

    private Listener mListener;

    private View mBackBtn;

    private TextView mTitle;

    private EditText mConfSubject;

    private TextView mSaveConfBtn;

    private TextView mSelectedDuration;

    private TextView mSelectedStartTime;

    private TextView mSelectedConfType;

    /**
     * Shows the label for the current incoming-call permission code; setAllowParticipants writes
     * it.
     */
    private TextView mAllowIncomingCall;
    private RelativeLayout mSetIncomingUser;

    private Switch mRecordSwitch;

    private RelativeLayout mAttendee;

    private TextView mAttendeeTxt;

    private RelativeLayout mAddAttendeesBtn;

    /**
     * Option rows whose visibility setConfSetting toggles; init also hides the record row for the
     * Welinkc version.
     */
    private  RelativeLayout  mMailArea;
    private  RelativeLayout  mRecordArea;
    private  RelativeLayout  mSMSArea;
    private  RelativeLayout  mTimeZoneArea;

    private RecyclerView mAttendeeRecyclerView;

    /**
     * Holds the attendee entries; its item count, not the size of any list passed in, drives the
     * number shown in mAttendeeTxt.
     */
    private AttendeeHorizontalAdapter mAttendeeHorizontalAdapter;

    /**
     * Each constructor delegates to the matching FrameLayout constructor and then runs init, so
     * the child views and listeners exist as soon as construction returns.
     */
    public ConfEdit(@NonNull final Context context) {
        super(context);
        init(context);
    }

    public ConfEdit(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfEdit(final @NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfEdit(final @NonNull Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Read by onClick and by the record switch callback; while it is null, neither sends any
     * callback.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as parent but attachToRoot false keeps the layout root's params, and
        // addView then attaches it exactly once as this view's child.
        addView(inflater.inflate(R.layout.conf_edit_conf_activity, this, false));
        LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.conf_edit_status_bar);
        if (statusBarLayout != null) {
            ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
            if (layoutParams != null) {
                // Sizes the placeholder bar to the system status bar height, so the title row
                // below it starts under the status bar.
                layoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBarLayout.setLayoutParams(layoutParams);
            }
        }

        mTitle = (TextView) findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_edit_conf);
        }
        mBackBtn = (View) findViewById(R.id.conf_title_back_view);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }

        mMailArea = (RelativeLayout)findViewById(R.id.conf_mail_layout);
        mRecordArea = (RelativeLayout)findViewById(R.id.conf_record_layout);
        mSMSArea = (RelativeLayout)findViewById(R.id.conf_sms_layout);
        mTimeZoneArea = (RelativeLayout)findViewById(R.id.conf_set_time_zone_layout);

        mConfSubject = (EditText) findViewById(R.id.conf_input_edittext);

        mSaveConfBtn = (TextView) findViewById(R.id.conf_btn_one);
        if (mSaveConfBtn != null ) {
            mSaveConfBtn.setText(R.string.conf_save_conf_detail);
            mSaveConfBtn.setOnClickListener(this);
        }

        mSelectedStartTime = (TextView) findViewById(R.id.conf_selected_start_time);
        // Rows that only need a click listener are kept in locals; onClick tells them apart by
        // view id.
        RelativeLayout mSetStartTime = (RelativeLayout) findViewById(R.id.conf_set_start_time_layout);
        if (mSetStartTime != null) {
            mSetStartTime.setOnClickListener(this);
        }

        mSelectedDuration = (TextView) findViewById(R.id.conf_selected_duration);
        RelativeLayout mSetDuration = (RelativeLayout) findViewById(R.id.conf_set_duration_layout);
        if (mSetDuration != null ) {
            mSetDuration.setOnClickListener(this);
        }

        mSelectedConfType = (TextView) findViewById(R.id.conf_selected_type);
        RelativeLayout mSetConfType = (RelativeLayout) findViewById(R.id.conf_set_type_layout);
        if (mSetConfType != null) {
            mSetConfType.setOnClickListener(this);
        }

        mAttendee = (RelativeLayout) findViewById(R.id.conf_attendee);
        if (mAttendee != null) {
            mAttendee.setOnClickListener(this);
        }
        mAttendeeTxt = (TextView) findViewById(R.id.conf_attendee_num);

        mAddAttendeesBtn = (RelativeLayout) findViewById(R.id.conf_add_attendee_layout);
        if (mAddAttendeesBtn != null) {
            mAddAttendeesBtn.setOnClickListener(this);
        }

        mAttendeeRecyclerView = (RecyclerView) findViewById(R.id.conf_attendee_horizontal_list);
        CustomLayoutManager attendeeLeftCustomLayoutManager = new CustomLayoutManager(getContext());
        attendeeLeftCustomLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        attendeeLeftCustomLayoutManager.setSpeedRatio(0.5);

        if ( mAttendeeRecyclerView != null ) {
            mAttendeeRecyclerView.setLayoutManager(attendeeLeftCustomLayoutManager);
            // Tells RecyclerView that adapter changes do not alter the list's own size, so updates
            // skip relayout of the list itself.
            mAttendeeRecyclerView.setHasFixedSize(true);
            // Zero change and move durations, together with disabling change animations below,
            // make attendee updates redraw in place without animating.
            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                mAttendeeRecyclerView.getItemAnimator().setChangeDuration(0);
                mAttendeeRecyclerView.getItemAnimator().setMoveDuration(0);
            }

            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator)mAttendeeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }

        mAttendeeHorizontalAdapter = new AttendeeHorizontalAdapter();
        if (mAttendeeRecyclerView != null) {
            mAttendeeRecyclerView.setAdapter(mAttendeeHorizontalAdapter);
        }


        mAllowIncomingCall = (TextView) findViewById(R.id.conf_participant_type);
        mSetIncomingUser = (RelativeLayout) findViewById(R.id.conf_allow_incoming_call_layout);
        if (mSetIncomingUser != null) {
            mSetIncomingUser.setOnClickListener(this);
        }

        mRecordSwitch = (Switch) findViewById(R.id.conf_switch_record_meeting);
        // Checked changes are forwarded to the listener, including those caused by setRecordType
        // calling setChecked.
        mRecordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onRecordSwitchCheckedChanged(isChecked);
            }
        });
        if (mRecordSwitch != null) {
            // The switch's id matches no branch in onClick, so this click listener sends no
            // callback. State changes reach the host only through the checked-change callback
            // above.
            mRecordSwitch.setOnClickListener(this);
        }
        // Welinkc 版本：录制关闭，允许哪类人群呼入关闭
        if(Login.isIsWelinkcVersion()){
            if(null != mRecordArea){
                mRecordArea.setVisibility(View.GONE);
            }
            if(mSetIncomingUser != null){
                mSetIncomingUser.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置编辑会议界面
     *
     * @param isRecordingAlowed 是否允许录制
     * @param isSendMailAlowed 是否允许发送邮件
     * @param isSendSMSAlowed 是否允许发送短信
     * @param isChangeTimeZoneAlowed 是否允许修改会议时区
     */
    public void setConfSetting(boolean isRecordingAlowed, boolean isSendMailAlowed,
        boolean isSendSMSAlowed, boolean isChangeTimeZoneAlowed){
        // Each flag maps to VISIBLE or GONE, so a disallowed row also gives up its space. Rows
        // missing from the layout are skipped.
        if(null != mRecordArea){
            mRecordArea.setVisibility(isRecordingAlowed ? View.VISIBLE : View.GONE);
        }
        if(null != mMailArea){
            mMailArea.setVisibility(isSendMailAlowed ? View.VISIBLE : View.GONE);
        }
        if(null != mSMSArea){
            mSMSArea.setVisibility(isSendSMSAlowed ? View.VISIBLE : View.GONE);
        }
        if(null != mTimeZoneArea){
            mTimeZoneArea.setVisibility(isChangeTimeZoneAlowed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置会议主题
     */
    public void setDefaultConfSubject(String defaultConfSubject) {
        // Setting the hint to the same text lets getConfSubject fall back to this default when the
        // user clears the field.
        if ( mConfSubject != null ) {
            mConfSubject.setText(defaultConfSubject);
            mConfSubject.setHint(defaultConfSubject);
        }
    }

    /**
     * 设置会议开始时间
     */
    public void setConfStartTime(String startTime) {
        // The input must be in yyyy-MM-dd HH:mm. It is parsed, then shown using the localized
        // pattern held in conf_date_format_two.
        Date date = DateUtil.convertStringToDate(startTime, "yyyy-MM-dd HH:mm");
        String formatDate = Utils.getApp().getResources().getString(R.string.conf_date_format_two);
        if (mSelectedStartTime != null) {
            mSelectedStartTime.setText(DateUtil.formatTime(date, formatDate));
        }
    }

    public void setDefaultConfType(boolean isVC) {
        if (mSelectedConfType != null) {
            if (isVC) {
                mSelectedConfType.setText(R.string.conf_type_video);
            } else {
                mSelectedConfType.setText(R.string.conf_type_audio);
            }
        }
    }

    public void setSaveConfBtnEnable(boolean enabled) {
        if ( mSaveConfBtn != null ) {
            mSaveConfBtn.setEnabled(enabled);
        }
    }

    public void setSelectedDuration(String duration) {
        if ( mSelectedDuration != null ) {
            mSelectedDuration.setText(duration);
        }
    }

    /**
     * Unlike setConfStartTime, this shows the string as given, with no parsing or reformatting.
     */
    public void setSelectedStartTime(String startTime) {
        if ( mSelectedStartTime != null ) {
            mSelectedStartTime.setText(startTime);
        }
    }

    public String getConfSubject() {
        if ( mConfSubject != null ) {
            // An empty field returns the hint, which setDefaultConfSubject sets to the default
            // subject. The method returns null only when the edit text is absent from the layout.
            return TextUtils.isEmpty(mConfSubject.getText()) ? mConfSubject.getHint().toString() : mConfSubject.getText().toString();
        }
        return null;
    }

    public void setAllowParticipants(int allowCallType) {
        if ( mAllowIncomingCall != null ) {
            // Only the three permit codes map to a label. The code is looked up and the matching
            // string resource id is passed to setText, and the map is rebuilt on every call.
            Map<Integer, Integer> callAllowTypeMap = new HashMap<>();
            callAllowTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode(), R.string.conf_everyone);
            callAllowTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode(), R.string.conf_enterprise_user);
            callAllowTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode(), R.string.conf_invited_user);

            mAllowIncomingCall.setText(callAllowTypeMap.get(allowCallType));
        }
    }

    /**
     * After the adapter changes, the label is recomputed from the adapter's item count, so it
     * reflects the adapter's whole contents rather than just the list passed in.
     */
    public void updateAttendees(List<AttendeeModel> attendeeModels) {
        mAttendeeHorizontalAdapter.updateAttendee(attendeeModels);
        setEditConfAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    public void addAttendees(List<AttendeeModel> attendeeModels) {
        mAttendeeHorizontalAdapter.addAttendee(attendeeModels);
        setEditConfAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    private void setEditConfAttendeeCount(int attendeeCount) {
        if ( mAttendeeTxt != null ) {
            // The resource string is a format pattern that receives the count. For example, a
            // count of 3 is written into its number placeholder using the default locale.
            String attendeeValue = String.format(Locale.getDefault(), Utils.getApp().getString(R.string.conf_participant_number), attendeeCount);
            mAttendeeTxt.setText(attendeeValue);
        }
    }

    public void setRecordType(int autoRecord) {
        if (mRecordSwitch != null) {

            // Only 0 and 2 change the switch; any other value leaves it as it is. A state change
            // fires the checked-change callback, so the listener is notified too.
            if (0 == autoRecord) {
                mRecordSwitch.setChecked(false);
            } else if (2 == autoRecord) {
                mRecordSwitch.setChecked(true);
            }

        }
    }

    /**
     * Holds no state here; the contact-picker result is handed to the attendee handler obtained
     * from the ConfUI singleton, so the host must route that result here.
     */
    public void returnContactsData(Intent data) {
        ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
    }

    /**
     * Like returnContactsData, this forwards the host activity's result to the shared ConfUI
     * attendee handler unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Returning before the id checks means no click does anything until setListener has been
        // called.
        if (mListener == null) {
            return;
        }
        if (vId == R.id.conf_title_back_view) {
            mListener.onClickConfBookPageBack();
        } else if (vId == R.id.conf_set_start_time_layout) {
            mListener.onClickConfStartTime();
        } else if (vId == R.id.conf_btn_one) {
            mListener.onClickModifyConfBtn();
        } else if (vId == R.id.conf_set_duration_layout) {
            mListener.onClickConfDuration();
        } else if (vId == R.id.conf_set_type_layout) {
            mListener.onClickConfType();
        } else if (vId == R.id.conf_attendee) {

            mListener.onClickEnterAttendeePage();
        } else if (vId == R.id.conf_add_attendee_layout) {
            mListener.onClickAddAttendees();
        } else if (vId == R.id.conf_allow_incoming_call_layout) {

            mListener.onClickSettingAllowIncomingUser();
        }
    }

    /**
     * 0 shows audio, and any other value, not only 1, shows video.
     */
    public void setConfSelected(int isVideo){
        if(isVideo==0){
            mSelectedConfType.setText(R.string.conf_type_audio);
        }else{
            mSelectedConfType.setText(R.string.conf_type_video);
        }
    }
}
