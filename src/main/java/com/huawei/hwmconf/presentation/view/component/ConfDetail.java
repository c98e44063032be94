/*
 * Shows one conference's details in a FrameLayout and turns taps into calls on a host-supplied
 * Listener. Each constructor runs init, which inflates the layout, looks up the child views, sets
 * this object as the click handler for the back, join, more, attendee and QR-code views, and
 * attaches a horizontal attendee list with its adapter. The host then calls setListener, and calls
 * updateConfDetail whenever the model changes; each call rewrites every row from the model.
 * Record-row visibility is set in init, in updateConfDetail and by any direct
 * setRecordAreaVisibility call, so the last of these calls decides it.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmconf.presentation.adapter.AttendeeHorizontalAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The view fields are filled once in init by id lookups and stay null when the inflated layout has
 * no view with that id, which is why most uses check them first.
 */
public class ConfDetail extends FrameLayout implements View.OnClickListener {
    private static final String TAG = ConfDetail.class.getSimpleName();
    private TextView mTitle;
    private TextView mJoinConfBtn;
    private View mBackBtn;
    private ImageView mMoreBtn;
    private RelativeLayout mAttendeeArea;
    private RelativeLayout mConfRecordSwitch;
    private RelativeLayout mChairmanPassword;
    private RelativeLayout mGuestPassword;
    private View confAllowIncomingView;
    private TextView mAttendeeNum;
    private TextView mConfSubject;
    private TextView mConfTime;
    private TextView mTimeZone;
    private TextView mConfId;
    private TextView mChairmanPwd;
    private TextView mGuestPwd;
    private TextView mConfRestrict;
    private TextView mConfRecord;
    private RelativeLayout mAddAttendeeBtn;
    private RecyclerView mAttendeeRecyclerView;
    private AttendeeHorizontalAdapter mAttendeeHorizontalAdapter;
    private RelativeLayout mQRCode;
    /**
     * Stays null until setListener is called; onClick drops every tap while it is null.
     */
    private Listener mListener;

    public ConfDetail(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfDetail(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfDetail(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfDetail(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Replaces any earlier listener; it may be called at any time after construction, since
     * onClick reads the field on each tap.
     */
    public void setListener(Listener listener){
        mListener = listener;
    }

    /**
     * Callbacks the host implements; onClick chooses which one to call from the id of the tapped
     * view.
     */
    public interface Listener {
        void onClickJoinConf();
        void onClickEnterAttendeePage();
        void onClickEnterQRCodePage();
        void onClickMoreBtn(View view);
        void onClickBack();
        void onClickConfDetailPageBack();
    }

    private void init(Context context){
        // The layout is inflated with this view as parent but not attached, then added explicitly;
        // every findViewById below searches this view's tree and so only works after addView.
        View view = LayoutInflater.from(context).inflate(R.layout.conf_detail_layout, this, false);
        addView(view);

        // The status-bar placeholder is resized to the device's status-bar height so the title row
        // below it is not drawn under the system bar.
        LinearLayout statusBar = findViewById(R.id.conf_detail_status_bar);
        if(statusBar != null){
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if(params != null){
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        mTitle = findViewById(R.id.conf_title_text);
        if(mTitle != null){
            mTitle.setText(R.string.conf_info);
        }

        mJoinConfBtn = findViewById(R.id.conf_btn_one);
        if (mJoinConfBtn != null){
            mJoinConfBtn.setText(R.string.conf_join_conference_fixed);
            mJoinConfBtn.setOnClickListener(this);
        }
        mBackBtn = findViewById(R.id.conf_title_back_view);
        if(mBackBtn != null){
            mBackBtn.setOnClickListener(this);
        }
        // The right-hand title button is made visible with the conf_more icon and opens the host's
        // more-actions handling through onClickMoreBtn.
        mMoreBtn = findViewById(R.id.conf_title_right_btn);
        mMoreBtn.setVisibility(VISIBLE);
        mMoreBtn.setImageDrawable(Utils.getApp().getDrawable(R.drawable.conf_more));
        if(mMoreBtn != null){
            mMoreBtn.setOnClickListener(this);
        }
        mAttendeeArea = findViewById(R.id.conf_attendee);
        if(mAttendeeArea != null){
            mAttendeeArea.setOnClickListener(this);
        }
        mAttendeeNum = findViewById(R.id.conf_attendee_num);
        mConfSubject = findViewById(R.id.conf_subject);
        mConfTime = findViewById(R.id.conf_time);
        mTimeZone = findViewById(R.id.conf_time_zone);
        mConfId = findViewById(R.id.conf_id);
        mChairmanPwd = findViewById(R.id.conf_chairman_password);
        mGuestPwd = findViewById(R.id.conf_guest_password);
        mChairmanPassword = findViewById(R.id.chairman_pwd);
        mGuestPassword = findViewById(R.id.guest_pwd);
        mConfRestrict = findViewById(R.id.conf_restrict);
        confAllowIncomingView = findViewById(R.id.conf_allow_incoming_layout);


        mConfRecord = findViewById(R.id.conf_record);
        mConfRecordSwitch = findViewById(R.id.conf_record_switch);
        mAddAttendeeBtn = findViewById(R.id.conf_add_attendee_layout);
        if(mAddAttendeeBtn != null){
            mAddAttendeeBtn.setVisibility(GONE);
        }

        //与会者水平列表设置
        mAttendeeRecyclerView = findViewById(R.id.conf_attendee_horizontal_list);

        // A custom horizontal layout manager with a speed ratio of 0.5 drives the attendee strip.
        CustomLayoutManager layoutManager = new CustomLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setSpeedRatio(0.5);

        if(mAttendeeRecyclerView != null){
            mAttendeeRecyclerView.setLayoutManager(layoutManager);
            // The list's own size does not depend on its items, so adapter updates do not force
            // the RecyclerView itself to be measured again.
            mAttendeeRecyclerView.setHasFixedSize(true);
            // Zero change and move durations, plus disabled change animations below, make each
            // refresh from updateConfDetail replace the attendee items without a cross-fade; the
            // cast relies on the default animator being a SimpleItemAnimator.
            if(mAttendeeRecyclerView.getItemAnimator() != null){
                mAttendeeRecyclerView.getItemAnimator().setChangeDuration(0);
                mAttendeeRecyclerView.getItemAnimator().setMoveDuration(0);
            }

            if(mAttendeeRecyclerView.getItemAnimator() != null){
                ((SimpleItemAnimator) mAttendeeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }


        // The adapter is created even when the list view is missing, so updateConfDetail can
        // always pass attendees to it.
        mAttendeeHorizontalAdapter = new AttendeeHorizontalAdapter();
        if(mAttendeeRecyclerView != null){
            mAttendeeRecyclerView.setAdapter(mAttendeeHorizontalAdapter);
        }

        mQRCode = findViewById(R.id.conf_QR_code);
        if(mQRCode != null){
            mQRCode.setOnClickListener(this);
        }

        // When Login.isIsWelinkcVersion() is true, the record row and the allow-incoming row start
        // hidden; updateConfDetail applies the same test again for the record row on video
        // conferences.
        if (Login.isIsWelinkcVersion()){
            setRecordAreaVisibility(GONE);
            if (confAllowIncomingView != null){
                confAllowIncomingView.setVisibility(GONE);
            }
        }
    }

    public void setJoinConfBtnEnable(boolean enable){
        if(mJoinConfBtn != null){
            mJoinConfBtn.setEnabled(enable);
        }
    }

    public void setJoinConfBtnText(String text){
        if(mJoinConfBtn != null){
            mJoinConfBtn.setText(text);
        }
    }

    public void setMoreBtnEnable(boolean enable){
        if (mMoreBtn != null){
            mMoreBtn.setEnabled(enable);
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the whole record row, not
     * only to its text.
     */
    public void setRecordAreaVisibility(int visibility){
        if(mConfRecordSwitch != null){
            mConfRecordSwitch.setVisibility(visibility);
        }
    }

    /**
     * Expects a non-null model and may be called many times; mAttendeeNum and mConfRecord are used
     * without null checks, unlike the other views.
     */
    public void updateConfDetail(ConfDetailModel model){
        if(mConfSubject != null){
            mConfSubject.setText(model.getConfSubject());
            // The subject shows a video or an audio icon, and only video conferences can show the
            // record row.
            if(model.isVideo()){
                mConfSubject.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_video), null, null, null);
                setRecordAreaVisibility(Login.isIsWelinkcVersion() ? GONE : VISIBLE);
            }else{
                mConfSubject.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_audio), null, null, null);
                setRecordAreaVisibility(GONE);
            }
        }
        if(mConfTime != null){
            mConfTime.setText(DateUtil.getStartTimeString(model.getStartTime()));
        }
        if(mConfId != null){
            // The VMR id is shown whenever it is non-empty; for example, with vmrId "" and confId
            // "123456789", the conference id is formatted instead.
            String vmrId = model.getVmrConferenceId();
            String confId = model.getConfId();
            mConfId.setText(StringUtil.formatConfId(TextUtils.isEmpty(vmrId) ? confId : vmrId));
        }

        if(mTimeZone != null){
            // The time-zone label comes from TimeZoneUtil's default position, not from the model;
            // the text is the start–end range, two spaces, then that zone's name.
            int defaultPosition = TimeZoneUtil.getInstance().getDefaultTimeZonePos();
            mTimeZone.setText(DateUtil.getDateTimeForString(model.getStartTime(), model.getEndTime()) + "  " +
                    TimeZoneUtil.getInstance().getTimeZoneByPos(defaultPosition));
        }

        // An empty chairman password hides the whole row. A non-empty one shows the row again
        // on later updates.
        if (mChairmanPassword != null && TextUtils.isEmpty(model.getChairmanPwd())){
            // When mChairmanPassword is null, control falls to the else branch, which sets the
            // password text even if it is empty.
            mChairmanPassword.setVisibility(GONE);
        } else if (mChairmanPwd != null){
            if (mChairmanPassword != null){
                mChairmanPassword.setVisibility(VISIBLE);
            }
            mChairmanPwd.setText(model.getChairmanPwd());
        }

        // Both views must exist before the guest row is touched at all; otherwise it keeps its
        // current state.
        if (mGuestPwd != null && mGuestPassword != null){
            // An empty guest password hides the row. As with the chairman row, a non-empty one
            // shows it again.
            if (TextUtils.isEmpty(model.getGeneralPwd())){
                mGuestPassword.setVisibility(GONE);
            } else {
                mGuestPassword.setVisibility(VISIBLE);
                mGuestPwd.setText(model.getGeneralPwd());
            }
        }

        // The participant count is put into the localized conf_participant_number pattern using
        // the device's default locale.
        String attendeeNum = String.format(Locale.getDefault(), Utils.getApp().getString(R.string.conf_participant_number), model.getNumOfAttendees());
        mAttendeeNum.setText(attendeeNum);

        if(mAttendeeHorizontalAdapter != null){
            mAttendeeHorizontalAdapter.updateAttendee(model.getAttendeeModels());
        }

        if(mConfRestrict != null){
            // The map is rebuilt on every update and links each of the three permit-call codes to
            // its label resource; the looked-up Integer is unboxed and passed to setText as a
            // resource id.
            Map<Integer, Integer> restrictMap = new HashMap<>();
            restrictMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode(), R.string.conf_everyone);
            restrictMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode(), R.string.conf_enterprise_user);
            restrictMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode(), R.string.conf_invited_user);
            mConfRestrict.setText(restrictMap.get(model.getCallInRestrictionType()));
        }

        // Record type 0 shows closed and 2 shows open; any other value leaves the text from the
        // layout or from the previous update.
        if(model.getRecordType() == 0){
            mConfRecord.setText(getResources().getText(R.string.conf_close_fixed));
        }else if (model.getRecordType() == 2){
            mConfRecord.setText(getResources().getText(R.string.conf_open));
        }
    }

    /**
     * Maps the tapped view's id to one listener callback, and ignores taps on views with other
     * ids.
     */
    @Override
    public void onClick(View view) {
        if(mListener == null){
            return;
        }
        int id = view.getId();
        // The title back view reports onClickConfDetailPageBack, not onClickBack.
        if(id == R.id.conf_title_back_view){
            mListener.onClickConfDetailPageBack();
        }
        // 点击与会人员
        else if(id == R.id.conf_attendee){
            mListener.onClickEnterAttendeePage();
        }
        // 点击二维码
        else if(id == R.id.conf_QR_code){
            mListener.onClickEnterQRCodePage();
        }
        // 点击加入会议
        else if(id == R.id.conf_btn_one){
            mListener.onClickJoinConf();
        }
        else if(id == R.id.conf_title_right_btn){
            // The tapped more button is passed to the host along with the callback.
            mListener.onClickMoreBtn(view);
        }
    }
}
