/*
 * Shows a full-screen page listing conferences a hard terminal can join. It also shows a hint when
 * the list is empty and a line with the terminal number. The host pushes data in through
 * updateConfList and setTerminalNumber. The view reports user actions back through one Listener
 * set with setListener: back presses, card taps and join-button taps. The adapter's item callbacks
 * arrive here first, because this view is the adapter's listener, and are then passed on to that
 * Listener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.adapter.ConfListItemAdapter;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * Serves as the ConfListItemAdapter's listener and as the back button's click listener, so every
 * user action goes out through mListener.
 */
public class InviteHardTerminal extends FrameLayout implements ConfListItemAdapter.Listener, View.OnClickListener{

    private RecyclerView         mConfListRecyclerView;
    private ConfListItemAdapter  mConfListAdapter;
    private LinearLayout         mNoMeetingRemind;
    private TextView             mTerminalNumber;

    /**
     * Stays null until setListener is called; while it is null, every back, card and join event is
     * silently dropped.
     */
    private Listener mListener;

    public InviteHardTerminal(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InviteHardTerminal(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InviteHardTerminal(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public InviteHardTerminal(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so each instance inflates its layout once; the layout is
     * inflated with attachToRoot false and then added as a child of this frame.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.conf_hard_terminal_join_conf_layout, this, false));

        // 状态栏适配
        LinearLayout statusBar = findViewById(R.id.conf_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params != null) {
                // Sizes the placeholder bar to the system status bar height, so the title and list
                // start below the status bar instead of under it.
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        TextView textView = findViewById(R.id.conf_title_text);
        if(textView != null) {
            textView.setText( R.string.conf_hard_terminal_join_conf);
        }

        View backView = findViewById(R.id.conf_title_back_view);
        if(backView != null) {
            backView.setOnClickListener(this);
        }

        mConfListRecyclerView = findViewById(R.id.conf_list_recyclerview);
        // 设置 RecyclerView的布局管理器
        CustomLayoutManager layoutManager = new CustomLayoutManager(getContext());
        layoutManager.setSpeedRatio(0.5d);
        if (mConfListRecyclerView != null) {
            mConfListRecyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView its own size does not depend on adapter contents, so list updates
            // do not force a relayout of the RecyclerView itself.
            mConfListRecyclerView.setHasFixedSize(true);
            // Zero change and move durations, together with disabled change animations below, let
            // refreshed items redraw in place with no animated transition.
            if (mConfListRecyclerView.getItemAnimator() != null) {
                mConfListRecyclerView.getItemAnimator().setChangeDuration(0);
                mConfListRecyclerView.getItemAnimator().setMoveDuration(0);
            }
            if (mConfListRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mConfListRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }

        // The adapter is created even when the RecyclerView is not found, so updateConfList always
        // has a target.
        mConfListAdapter = new ConfListItemAdapter(this);
        if (mConfListRecyclerView != null) {
            mConfListRecyclerView.setAdapter(mConfListAdapter);
        }
        mNoMeetingRemind = findViewById(R.id.invite_hard_terminal_no_meeting);

        mTerminalNumber = findViewById(R.id.terminal_number);
    }

    /**
     * Hands the list to the adapter, then toggles the empty hint: a null or empty list shows the
     * hint, while a list of three conferences hides it.
     */
    public void updateConfList(List<ConfItemBaseModel> conflist) {
        if (mConfListAdapter != null) {
            mConfListAdapter.updateConfList(conflist);
        }
        if (conflist != null && conflist.size() != 0) {
            mNoMeetingRemind.setVisibility(GONE);
        } else {
            mNoMeetingRemind.setVisibility(VISIBLE);
        }
    }

    public void setTerminalNumber(String terminalNumber) {
        if (mTerminalNumber != null) {
            mTerminalNumber.setText(terminalNumber);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener in init, so any other id falls
        // through and is ignored.
        if(view.getId() == R.id.conf_title_back_view && mListener != null){
            mListener.onClickBack();
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClicked(ConfItemContentModel conf) {
        if (mListener != null) {
            mListener.enterConfDetailPage(conf);
        }
    }

    @Override
    public void onJoinConfBtnClicked(ConfItemContentModel conf) {
        if (mListener != null) {
            mListener.onClickJoinConfBtn(conf);
        }
    }


    /**
     * Implemented by the host page to receive the navigation and join actions forwarded from this
     * view.
     */
    public interface Listener {

        void onClickBack();

        /**
         * 点击卡片区域进入会议详情页面
         *
         * @param conf 会议
         */
        void enterConfDetailPage(ConfItemContentModel conf);

        /**
         * 点击入会按钮触发事件
         *
         * @param conf 会议
         */
        void onClickJoinConfBtn(ConfItemContentModel conf);
    }
}
