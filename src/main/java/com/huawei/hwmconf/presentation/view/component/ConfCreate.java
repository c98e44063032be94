/*
 * A custom frame layout that builds the meeting-creation screen from a layout resource and reports
 * each user action to a single Listener. The host installs the Listener, then pushes state in
 * through the setters: meeting type, ID type, personal meeting ID, password text, switch states
 * and the attendee list. Switch toggles and taps are handed back through Listener callbacks. The
 * personal-ID switch also swaps which password row is visible: the password entry row or the
 * password switch row. Attendees are held in a horizontal RecyclerView adapter, and the count
 * label is refreshed from the adapter after every add or update.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.AttendeeHorizontalAdapter;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;
import java.util.Locale;

public class ConfCreate extends FrameLayout implements View.OnClickListener {
    /**
     * Receives every click and switch callback; while it is null, taps are dropped in onClick and
     * switch changes are not reported.
     */
    private Listener mListener;
    private TextView mCreateConfBtn;
    private RelativeLayout mAttendee;
    private TextView mAttendeeTxt;
    private RelativeLayout mAddAttendeesBtn;
    private TextView mSelectedConfType;
    private TextView mSelectedConfIdType;
    private RelativeLayout mConfIdTypeArea;
    private RelativeLayout mPersonalConfIdSwitchArea;
    private Switch mPersonalIdSwitch;
    private TextView mPersonalId;
    private RelativeLayout mConfPwdArea;
    private RelativeLayout mConfPwdSwitchArea;
    private Switch mConfPwdSwitch;
    private TextView mSettingConfPwd;
    private RecyclerView mAttendeeRecyclerView;
    private AttendeeHorizontalAdapter mAttendeeHorizontalAdapter;
    /**
     * Keeps the last non-empty password passed to setConfVmrPwd; an empty value leaves it
     * unchanged.
     */
    private String pwdStr = "";

    /**
     * Each constructor runs the same init, so views inflated from XML and views created in code
     * end up with identical wiring.
     */
    public ConfCreate(@NonNull Context context) {
        super(context);
        init(context);

    }

    public ConfCreate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfCreate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfCreate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public interface Listener {
        void onClickConfCreateBack();

        void onClickCreateConf();

        void onClickConfIdType();

        void onClickConfType();

        void onClickAdvancedSetting();

        void onClickConfPwdSetting();

        void onClickAddAttendees();

        void onClickEnterAttendeePage();

        void onFixedIdSwitchCheckedChanged(boolean checked);

        void onConfPwdSwitchCheckedChanged(boolean checked);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Inflates the screen, looks up each child view, attaches this view as click handler for the
     * tappable rows, and sets up the attendee list. The lookups are null-checked, so a layout
     * variant missing a row just skips that row's wiring.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated against this parent so its layout params resolve, but it is
        // attached explicitly by addView on the next line.
        View view = inflater.inflate(R.layout.conf_create_layout, this, false);
        addView(view);

        LinearLayout statusBarLayout = findViewById(R.id.conf_status_bar);
        if (statusBarLayout != null) {
            ViewGroup.LayoutParams params = statusBarLayout.getLayoutParams();
            if (params != null) {
                // Resizes the spacer view to the system status bar height, so the title bar sits
                // below the status bar.
                int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
                params.height = statusBarHeight;
                statusBarLayout.setLayoutParams(params);
            }
        }
        View back = findViewById(R.id.conf_title_back_view);
        if (back != null) {
            back.setOnClickListener(this);
        }

        RelativeLayout layout = findViewById(R.id.conf_set_type_layout);
        if (layout != null) {
            layout.setOnClickListener(this);
        }
        mSelectedConfType = findViewById(R.id.conf_selected_type);

        TextView title = findViewById(R.id.conf_title_text);
        if (title != null) {
            title.setText(R.string.conf_start_meeting_fixed);
        }
        mConfPwdSwitchArea = findViewById(R.id.conf_guest_password_without_id);

        mConfIdTypeArea = findViewById(R.id.set_conf_id_type_layout);
        mSelectedConfIdType = findViewById(R.id.conf_id_selected_type);
        if (mConfIdTypeArea != null) {
            mConfIdTypeArea.setOnClickListener(this);
        }

        mPersonalConfIdSwitchArea = findViewById(R.id.conf_personal_meeting_switch_layout);
        mPersonalIdSwitch = findViewById(R.id.conf_switch_personal_meeting);
        mPersonalId = findViewById(R.id.conf_personal_meeting_id_txt);
        // Starts the personal ID label with an empty ID in the format string; setPersonalConfId
        // fills in the real value later.
        mPersonalId.setText(String.format(Utils.getApp().getString(R.string.conf_use_personal_conf_id), ""));
        if (mPersonalIdSwitch != null) {
            // Checked shows the password entry row and hides the password switch row; unchecked
            // does the reverse. The lambda reads mConfPwdArea when it fires, not when it is
            // registered, so it uses the view found further down in init.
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
            mConfPwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onConfPwdSwitchCheckedChanged(isChecked);
                }
            });
        }

        mConfPwdArea = findViewById(R.id.set_conf_pwd_layout);
        if (mConfPwdArea != null) {
            mConfPwdArea.setOnClickListener(this);
        }
        mSettingConfPwd = findViewById(R.id.conf_pwd_set);

        RelativeLayout advancedSettingLayout = findViewById(R.id.conf_set_advanced_setting_layout);
        if (advancedSettingLayout != null) {
            advancedSettingLayout.setOnClickListener(this);
        }

        mCreateConfBtn = findViewById(R.id.conf_btn_one);
        if (mCreateConfBtn != null) {
            mCreateConfBtn.setOnClickListener(this);
            mCreateConfBtn.setText(R.string.conf_start_now);
        }

        mAddAttendeesBtn = findViewById(R.id.conf_add_attendee_layout);
        if (mAddAttendeesBtn != null) {
            mAddAttendeesBtn.setOnClickListener(this);
        }

        mAttendee = findViewById(R.id.conf_attendee);
        if (mAttendee != null) {
            mAttendee.setOnClickListener(this);
        }

        mAttendeeTxt = findViewById(R.id.conf_attendee_num);

        mAttendeeRecyclerView = findViewById(R.id.conf_attendee_horizontal_list);
        // Speed ratio 0.5 is passed to the custom layout manager as is. The list scrolls
        // horizontally and uses fixed size.
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(getContext());
        customLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        customLayoutManager.setSpeedRatio(0.5);
        if (mAttendeeRecyclerView != null) {
            mAttendeeRecyclerView.setLayoutManager(customLayoutManager);
            mAttendeeRecyclerView.setHasFixedSize(true);
            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                // Zero change and move durations, together with disabled change animations, let
                // rebinding attendee items redraw in place without fading.
                mAttendeeRecyclerView.getItemAnimator().setChangeDuration(0);
                mAttendeeRecyclerView.getItemAnimator().setMoveDuration(0);
            }
            if (mAttendeeRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator)(mAttendeeRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
            }
        }
        mAttendeeHorizontalAdapter = new AttendeeHorizontalAdapter();
        if (mAttendeeRecyclerView != null) {
            mAttendeeRecyclerView.setAdapter(mAttendeeHorizontalAdapter);
        }
    }

    /**
     * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE and does nothing if that row is
     * absent from the layout.
     */
    public void setInputPwdAreaVisibility(int visibility) {
        if (mConfPwdArea != null) {
            mConfPwdArea.setVisibility(visibility);
        }
    }

    public void setPersonalConfIdAreaVisibility(int visibility) {
        if (mPersonalConfIdSwitchArea != null) {
            mPersonalConfIdSwitchArea.setVisibility(visibility);
        }
    }

    public void setConfPwdSwitchAreaVisibility(int visibility) {
        if (mConfPwdSwitchArea != null) {
            mConfPwdSwitchArea.setVisibility(visibility);
        }
    }

    public void setConfIdTypeAreaVisibility(int visibility) {
        if (mConfIdTypeArea != null) {
            mConfIdTypeArea.setVisibility(visibility);
        }
    }

    /**
     * A null or empty type is ignored, so the label keeps its previous text.
     */
    public void setSelectedConfIdType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (mSelectedConfIdType != null) {
            mSelectedConfIdType.setText(type);
        }
    }

    /**
     * Formats the ID with StringUtil.formatConfId and puts it into the "use personal meeting ID"
     * template.
     */
    public void setPersonalConfId(String confId) {
        if (mPersonalId != null) {
            mPersonalId.setText(String.format(Utils.getApp().getString(R.string.conf_use_personal_conf_id), StringUtil.formatConfId(confId)));
        }
    }

    /**
     * Passes the contact-picker result to the shared add-attendees handler held by the ConfUI
     * singleton; this view does not keep the result.
     */
    public void returnContactsData(Intent data) {
        ConfUI.getInstance().getAddAttendees().dealContactSelect(data);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches by view ID to exactly one Listener callback; an ID not in the chain is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_title_back_view) {
            mListener.onClickConfCreateBack();
        } else if (id == R.id.conf_set_type_layout) {
            mListener.onClickConfType();
        } else if (id == R.id.conf_set_advanced_setting_layout) {
            mListener.onClickAdvancedSetting();
        } else if (id == R.id.conf_btn_one) {
            mListener.onClickCreateConf();
        } else if (id == R.id.set_conf_id_type_layout) {
            mListener.onClickConfIdType();
        } else if (id == R.id.set_conf_pwd_layout){
            mListener.onClickConfPwdSetting();
        } else if (id == R.id.conf_attendee) {//与会者布局
            mListener.onClickEnterAttendeePage();
        } else if (id == R.id.conf_add_attendee_layout) {//添加与会者按钮
            mListener.onClickAddAttendees();
        }
    }

    /**
     * Only 0 selects the audio label; any other value, such as 1, shows video.
     */
    public void setConfSelected(int confType) {
        if (confType == 0) {
            mSelectedConfType.setText(R.string.conf_type_audio);
        } else {
            mSelectedConfType.setText(R.string.conf_type_video);
        }
    }

    /**
     * A non-empty password is stored and shown as the label. Null or empty shows the "password
     * closed" text but keeps the previous stored password.
     */
    public void setConfVmrPwd(String vmrPwd) {
        if (!TextUtils.isEmpty(vmrPwd)) {
            pwdStr = vmrPwd;
            mSettingConfPwd.setText(vmrPwd);
        } else {
            mSettingConfPwd.setText(Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close));
        }
    }

    public void setCreateConfBtnEnable(boolean enable) {
        if (mCreateConfBtn != null) {
            mCreateConfBtn.setEnabled(enable);
        }
    }

    /**
     * Setting the switch fires its listener only when the state actually changes. The explicit
     * visibility update below therefore keeps the two password rows correct even when the switch
     * already had this state.
     */
    public void setFixedConfIdSwitchChecked(boolean checked) {
        if (mPersonalIdSwitch != null) {
            mPersonalIdSwitch.setChecked(checked);
        }
        if (checked) {
            mConfPwdArea.setVisibility(VISIBLE);
            mConfPwdSwitchArea.setVisibility(GONE);
        } else {
            mConfPwdArea.setVisibility(GONE);
            mConfPwdSwitchArea.setVisibility(VISIBLE);
        }
    }

    public void setConfPwdSwitchChecked(boolean checked) {
        if (mConfPwdSwitch != null) {
            mConfPwdSwitch.setChecked(checked);
        }
    }

    /**
     * Reports the password as on whenever the label text differs from the "password closed"
     * string. It therefore follows whatever setConfVmrPwd last wrote, and returns false when the
     * label view is missing.
     */
    public boolean getIsOpenPwdState() {
        if (mSettingConfPwd != null) {
            return !mSettingConfPwd.getText().equals(Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close));
        }
        return false;
    }

    /**
     * Appends through the adapter, then shows the adapter's total item count. For example, adding
     * 2 to 3 existing attendees shows 5.
     */
    public void addAttendees(List<AttendeeModel> dataList) {
        mAttendeeHorizontalAdapter.addAttendee(dataList);
        setConfCreateAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    /**
     * Hands the list to the adapter's updateAttendee and then re-reads its item count, so the
     * label matches whatever the adapter now holds.
     */
    public void updateAttendees(List<AttendeeModel> dataList) {
        mAttendeeHorizontalAdapter.updateAttendee(dataList);
        setConfCreateAttendeeCount(mAttendeeHorizontalAdapter.getItemCount());
    }

    private void setConfCreateAttendeeCount(int count) {
        if (mAttendeeTxt != null) {
            // Formats the count into the participant-number template using the default locale, so
            // digits follow the device settings.
            String attendeeText = String.format(Locale.getDefault(), Utils.getApp().getString(R.string.conf_participant_number), count);
            mAttendeeTxt.setText(attendeeText);
        }
    }
}
