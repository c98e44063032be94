/*
 * Builds a conference participant screen from one inflated layout: a title with online and total
 * counts, a speaker strip, a participant list backed by ParticipantAdapter, and a bar of action
 * buttons. Every button click goes through onClick to one static dispatcher that maps the view id
 * to one Listener callback, and row taps from the adapter are forwarded the same way. The host
 * shows or hides single controls through the visibility setters and pushes data in through
 * updateSpeaker and updateParticipant. Contact-picker results and activity results are passed on
 * to the add-attendees object reached through ConfUI.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.adapter.ParticipantAdapter;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * Serves as the click listener for its own child views and as the adapter's listener, so the host
 * registers only one Listener on this view.
 */
public class ConfParticipant extends FrameLayout implements View.OnClickListener,
                                                            ParticipantAdapter.Listener {

    private final static String TAG = ConfParticipant.class.getSimpleName();

    private TextView mMessageBtn;

    private View mParticipantOperArea;

    private RecyclerView mParticipantRecyclerView;

    private TextView mRequestChairmanBtn;

    private RelativeLayout mNoSpeakerArea;

    private LinearLayout mHasSpeakerArea;

    private LinearLayout mSpeakerTwoArea;

    private LinearLayout mSpeakerOneArea;

    private TextView mSpeakerOneName;

    private TextView mSpeakerTwoName;

    private ParticipantAdapter mParticipantAdapter;

    private LinearLayout mBottomArea;

    /**
     * Starts at counts 0 and 0 in init and is rewritten on each updateParticipant call.
     */
    TextView mTitle;

    private ImageView mAddBtn;

    private TextView mAllMuteBtn;

    private TextView mCancelMuteBtn;

    private TextView mHandsUpBtn;

    private TextView mHandsDownBtn;

    private TextView mMoreBtn;

    private LinearLayout mSpeakerArea;

    /**
     * Null until setListener is called; while null, clicks and row taps are dropped.
     */
    Listener mListener;

    public ConfParticipant(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfParticipant(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfParticipant(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfParticipant(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns the same adapter instance that init attached to the list.
     */
    public ParticipantAdapter getListAdapter() {
        return mParticipantAdapter;
    }

    /**
     * Null is accepted and makes handleOnClick and onItemClicked return without doing anything.
     */
    public void setListener(@Nullable Listener listener) {
        this.mListener = listener;
    }

    /**
     * Called by every constructor. Inflating with this view as root but attachToRoot false gives
     * the inflated root layout params built for this parent, and addView then attaches it.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.conf_participant_layout, this, false);
        addView(view);

        // Sizes the status bar placeholder to the device status bar height so the content begins
        // below it; skipped when the view or its params are missing.
        LinearLayout statusBar = findViewById(R.id.conf_participant_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params != null) {
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        mTitle = findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            String participantNumFormat = getResources().getString(R.string.conf_participant_num);
            // The format takes the online count first and the total second, the same order
            // updateParticipant uses.
            mTitle.setText(String.format(participantNumFormat, 0, 0));
        }
        View backLayout = findViewById(R.id.conf_title_back_view);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }
        mAddBtn = findViewById(R.id.conf_title_right_btn);
        if (mAddBtn != null) {
            mAddBtn.setImageResource(R.drawable.conf_attendee_title_btn_add);
            mAddBtn.setOnClickListener(this);
        }
        mAllMuteBtn = findViewById(R.id.conf_participant_bottom_all_mute);
        if (mAllMuteBtn != null) {
            mAllMuteBtn.setOnClickListener(this);
        }
        mCancelMuteBtn = findViewById(R.id.conf_participant_bottom_cancel_all_mute);
        if (mCancelMuteBtn != null) {
            mCancelMuteBtn.setOnClickListener(this);
        }
        mHandsUpBtn = findViewById(R.id.conf_participant_bottom_handup);
        if (mHandsUpBtn != null) {
            mHandsUpBtn.setOnClickListener(this);
        }
        mHandsDownBtn = findViewById(R.id.conf_participant_bottom_put_hands_down);
        if (mHandsDownBtn != null) {
            mHandsDownBtn.setOnClickListener(this);
        }
        mRequestChairmanBtn = findViewById(R.id.conf_participant_bottom_request_chairman);
        if (mRequestChairmanBtn != null) {
            mRequestChairmanBtn.setOnClickListener(this);
        }
        mMoreBtn = findViewById(R.id.conf_participant_bottom_more);
        if (mMoreBtn != null) {
            mMoreBtn.setOnClickListener(this);
        }
        mMessageBtn = findViewById(R.id.conf_participant_bottom_message);
        if (mMessageBtn != null) {
            mMessageBtn.setOnClickListener(this);
        }
        mParticipantRecyclerView = findViewById(R.id.conf_participant_list);
        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.setOnClickListener(this);
        }
        // The layout manager is created even when the list view is missing, but it is only
        // attached if the list exists.
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(getContext());
        customLayoutManager.setSpeedRatio(0.5);
        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.setLayoutManager(customLayoutManager);
            // A fixed size tells RecyclerView that adapter changes do not change the list's own
            // size, so it can skip a full layout pass.
            mParticipantRecyclerView.setHasFixedSize(true);
            // Zero change and move durations make list refreshes redraw rows in place without
            // animation.
            if (mParticipantRecyclerView.getItemAnimator() != null) {
                mParticipantRecyclerView.getItemAnimator().setChangeDuration(0);
                mParticipantRecyclerView.getItemAnimator().setMoveDuration(0);
            }
            // The cast requires the list's item animator to be a SimpleItemAnimator; any other
            // animator type would throw ClassCastException here.
            if (mParticipantRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mParticipantRecyclerView.getItemAnimator())
                        .setSupportsChangeAnimations(false);
            }
        }
        // The adapter receives this view as its listener, so row taps come back through
        // onItemClicked.
        mParticipantAdapter = new ParticipantAdapter(this);
        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.setAdapter(mParticipantAdapter);
        }

        // The speaker views are used without null checks here and in updateSpeaker, so the layout
        // must contain them.
        mSpeakerArea = findViewById(R.id.conf_participant_spokesman);
        mNoSpeakerArea = findViewById(R.id.conf_participant_no_spokesman);
        mHasSpeakerArea = findViewById(R.id.conf_participant_has_spokesman);
        mSpeakerOneArea = findViewById(R.id.spokesman_one);
        mSpeakerOneName = findViewById(R.id.spokesman_one_name);
        mSpeakerTwoArea = findViewById(R.id.spokesman_two);
        mSpeakerTwoName = findViewById(R.id.spokesman_two_name);
        mParticipantOperArea = findViewById(R.id.conf_participant_oper_area);

        // The screen starts in the no-speaker state until updateSpeaker is called with a non-empty
        // list.
        mNoSpeakerArea.setVisibility(VISIBLE);
        mHasSpeakerArea.setVisibility(GONE);

        mBottomArea = findViewById(R.id.conf_participant_bottom_area);
    }

    public void setBottomAreaVisibility(int visibility) {
        if (mBottomArea != null) {
            mBottomArea.setVisibility(visibility);
        }
    }

    public void setAddBtnVisibility(int visibility) {
        if (mAddBtn != null) {
            mAddBtn.setVisibility(visibility);
        }
    }

    public void setSpeakerAreaVisibility(int visibility) {
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(visibility);
        }
    }

    public void setHandUpBtnVisibility(int visibility) {
        if (mHandsUpBtn != null) {
            mHandsUpBtn.setVisibility(visibility);
        }
    }

    public void setHandsDownBtnVisibility(int visibility) {
        if (mHandsDownBtn != null) {
            mHandsDownBtn.setVisibility(visibility);
        }
    }

    public void setRequestChairmanBtnVisibility(int visibility) {
        if (mRequestChairmanBtn != null) {
            mRequestChairmanBtn.setVisibility(visibility);
        }
    }

    public void setAllMuteBtnVisibility(int visibility) {
        if (mAllMuteBtn != null) {
            mAllMuteBtn.setVisibility(visibility);
        }
    }

    public void setParticipantOperAreaVisibility(int visibility) {
        if (mParticipantOperArea != null) {
            mParticipantOperArea.setVisibility(visibility);
        }
    }

    public void setCancelMuteBtnVisibility(int visibility) {
        if (mCancelMuteBtn != null) {
            mCancelMuteBtn.setVisibility(visibility);
        }
    }

    public void setMoreBtnVisibility(int visibility) {
        if (mMoreBtn != null) {
            mMoreBtn.setVisibility(visibility);
        }
    }

    public void setMessageBtnVisibility(int visibility) {
        if (mMessageBtn != null) {
            mMessageBtn.setVisibility(visibility);
        }
    }

    /**
     * A null or empty list shows the no-speaker area. Otherwise only the first two entries are
     * read: for speakers A, B and C, names A and B are shown and C is ignored. With one speaker
     * the second slot is hidden and its text cleared, so a name from an earlier call does not stay
     * behind.
     */
    public void updateSpeaker(List<HwmSpeakerInfo> speakerInfoList) {
        if (speakerInfoList == null || speakerInfoList.size() == 0) {
            mNoSpeakerArea.setVisibility(View.VISIBLE);
            mHasSpeakerArea.setVisibility(View.GONE);
        } else {
            mNoSpeakerArea.setVisibility(View.GONE);
            mHasSpeakerArea.setVisibility(View.VISIBLE);
            //发言人1展示，发言人2要么展示正常内容，要么不展示并设置为空
            mSpeakerOneArea.setVisibility(View.VISIBLE);
            mSpeakerOneName.setText(speakerInfoList.get(0).getName());
            if (speakerInfoList.size() > 1) {
                mSpeakerTwoArea.setVisibility(View.VISIBLE);
                mSpeakerTwoName.setText(speakerInfoList.get(1).getName());
            } else {
                mSpeakerTwoArea.setVisibility(View.GONE);
                mSpeakerTwoName.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        handleOnClick(this, view);
    }

    /**
     * Static, taking the view explicitly. The listener check comes first, so without a listener no
     * branch runs, and any id that matches no branch does nothing. Only the add and more callbacks
     * receive the clicked view.
     */
    private static void handleOnClick(ConfParticipant participant, View view) {
        int viewId = view.getId();
        if (participant.mListener == null) {
            return;
        }
        if (viewId == R.id.conf_title_back_view) {
            participant.mListener.onClickConfParticipantBack();
        } else if (viewId == R.id.conf_title_right_btn) {
            participant.mListener.onClickAddBtn(view);
        } else if (viewId == R.id.conf_participant_bottom_all_mute) {
            participant.mListener.onClickAllMute();
        } else if (viewId == R.id.conf_participant_bottom_cancel_all_mute) {
            participant.mListener.onClickCancelAllMute();
        } else if (viewId == R.id.conf_participant_bottom_handup) {
            participant.mListener.onClickHandsUp();
        } else if (viewId == R.id.conf_participant_bottom_more) {
            participant.mListener.onClickBottomMore(view);
        } else if (viewId == R.id.conf_participant_bottom_request_chairman) {
            participant.mListener.onClickRequestChairman();
        } else if (viewId == R.id.conf_participant_bottom_put_hands_down) {
            participant.mListener.onClickHandsDown();
        } else if (viewId == R.id.conf_participant_bottom_message) {
            participant.mListener.onClickMessage();
        }
    }

    @Override
    public void onItemClicked(ParticipantModel participantModel) {
        if (mListener != null) {
            mListener.onParticipantItemClick(participantModel);
        }
    }

    /**
     * The list must be non-null, and the title must exist, because both are used without checks. A
     * model counts as online when getConfState() is PARTICIPANT_STATUS_IN_CONF (0). For example,
     * five models with three in that state give format(..., 3, 5). The title is updated before
     * the adapter gets the list.
     */
    public void updateParticipant(List<ParticipantModel> list) {
        int onlineNum = 0;
        for (ParticipantModel model : list) {
            if (model.getConfState() == ConfConstants.CONF_PARTICIPANT_STATUS.PARTICIPANT_STATUS_IN_CONF) {
                onlineNum++;
            }
        }
        String participantNumFormat = getResources().getString(R.string.conf_participant_num);
        mTitle.setText(String.format(participantNumFormat, onlineNum, list.size()));
        if (mParticipantAdapter != null) {
            mParticipantAdapter.updateParticipant(list);
        }
    }

    /**
     * Returns the adapter's list, or null only when the adapter is absent.
     */
    public List<ParticipantModel> getCurrentParticipantList() {
        if (mParticipantAdapter != null) {
            return mParticipantAdapter.getList();
        }
        return null;
    }

    /**
     * The getInstance call runs before the static getAddAttendees lookup and its return value is
     * not used; the Intent is handed over as received.
     */
    public void returnContactsData(Intent intent) {
        ConfUI.getInstance();
        ConfUI.getAddAttendees().dealContactSelect(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards all three activity-result values unchanged to the same add-attendees handler
        // used by returnContactsData.
        ConfUI.getInstance();
        ConfUI.getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each method matches one button id in handleOnClick, except onParticipantItemClick, which is
     * raised from the adapter through onItemClicked.
     */
    public interface Listener {
        void onClickConfParticipantBack();

        void onClickAddBtn(View view);

        void onClickAllMute();

        void onClickCancelAllMute();

        void onClickHandsUp();

        void onClickHandsDown();

        void onClickBottomMore(View view);

        void onClickRequestChairman();

        void onClickMessage();

        void onParticipantItemClick(ParticipantModel participantModel);
    }
}
