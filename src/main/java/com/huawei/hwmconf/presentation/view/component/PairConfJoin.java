/*
 * Shows a full-screen confirmation page for a paired conference, with its subject, chairman,
 * conference ID and start time. The page has a title bar with a back button and a single OK
 * button. The host fills the fields by calling updatePairConfDetail after construction. It
 * receives OK and back taps through a Listener set with setListener; taps are dropped while no
 * listener is set.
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
import android.widget.TextView;

import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.Date;

public class PairConfJoin extends FrameLayout implements View.OnClickListener {

    private TextView             mSubject; //会议主题
    private TextView             mChairman;
    private TextView             mConfId;
    private TextView             mStartTime;

    private Listener mListener;

    public PairConfJoin(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PairConfJoin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PairConfJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PairConfJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs once from every constructor; it inflates the layout, sizes the status bar placeholder
     * to the system status bar height, and looks up the four detail views.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.conf_pair_join_layout, this, false));
        // 状态栏适配
        LinearLayout statusBar = findViewById(R.id.conf_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params != null) {
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBar.setLayoutParams(params);
            }
        }

        TextView textView = findViewById(R.id.conf_title_text);
        if(textView != null) {
            textView.setText( R.string.conf_join_conference_fixed);
        }

        View backView = findViewById(R.id.conf_title_back_view);
        if(backView != null) {
            backView.setOnClickListener(this);
        }

        // Reuses textView for the single bottom button, labels it OK, and sends its clicks to the
        // same onClick as the back view; onClick tells the two apart by id.
        textView = findViewById(R.id.conf_btn_one);
        if(textView != null) {
            textView.setOnClickListener(this);
            textView.setText(R.string.conf_common_ok);
        }

        mSubject = findViewById(R.id.pair_conf_subject);

        mChairman = findViewById(R.id.pair_conf_chairman);

        mConfId = findViewById(R.id.pair_conf_id);

        mStartTime = findViewById(R.id.pair_conf_start_time);
    }

    /**
     * pairConfDetail must not be null because its getters are called directly; each field is
     * written only when its view was found during init.
     */
    public void updatePairConfDetail(PairConfDetailModel pairConfDetail) {

        if (mSubject != null) {
            mSubject.setText(pairConfDetail.getSubject());
        }

        if (mStartTime != null) {
            // The start time string is parsed with the pattern yyyy-MM-dd HH:mm, then re-rendered
            // with the localized display pattern from conf_date_format_two.
            Date date = DateUtil.convertStringToDate(pairConfDetail.getStartTime(), "yyyy-MM-dd HH:mm");
            mStartTime.setText(
                    DateUtil.formatTime(date, Utils.getApp().getResources().getString(R.string.conf_date_format_two)));
        }

        if(mConfId != null) {
            // The raw conference ID goes through StringUtil.formatConfId before display rather
            // than being shown as received.
            mConfId.setText(StringUtil.formatConfId(pairConfDetail.getConfId()));
        }

        if (mChairman != null) {
            mChairman.setText(pairConfDetail.getChairman());
        }
    }

    @Override
    public void onClick(View view) {
        // Routes by view id: the OK button maps to onClickComplete and the title back view to
        // onClickBack.
        if (view.getId() == R.id.conf_btn_one) {
            if (mListener != null) {
                mListener.onClickComplete();
            }
        } else if(view.getId() == R.id.conf_title_back_view) {
            if (mListener != null) {
                mListener.onClickBack();
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to close or advance the flow when the user confirms with OK or goes
     * back.
     */
    public interface Listener {

        void onClickComplete();

        void onClickBack();
    }
}
