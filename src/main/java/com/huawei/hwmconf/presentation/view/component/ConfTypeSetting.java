/*
 * A conference-type picker page. init inflates conf_type_setting_layout, sizes its status-bar
 * spacer to the device's status-bar height, sets the title and routes back, audio and video taps
 * to onClick. onClick turns those taps into Listener callbacks, using 0 for audio and 1 for video,
 * and setSelectedType takes the same codes to show the check mark on one row. A tap changes no
 * check mark by itself; the mark moves only when setSelectedType is called.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

public class ConfTypeSetting extends FrameLayout implements View.OnClickListener {

    private TextView mTitle;

    private ImageView mBackBtn;

    private RelativeLayout mAudioConfBtn;

    private RelativeLayout mVideoConfBtn;

    private ImageView mAudioSelectedImg;

    private ImageView mVideoSelectedImg;

    /**
     * Null until setListener is called; taps before then are ignored.
     */
    private Listener mListener;

    public void setListener(Listener listener){mListener = listener;};

    /**
     * Every constructor ends with init, so the child views exist whichever way the view is
     * created.
     */
    public ConfTypeSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfTypeSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // this FrameLayout's single child.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_type_setting_layout, this, false));
        //状态栏高度初始化
        LinearLayout statusBar = (LinearLayout) findViewById(R.id.conf_status_bar);
        if (statusBar != null) {
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            if (lp != null) {
                // The status-bar height is read through the application context from Utils, not
                // the passed context, so the content starts below the status bar.
                int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
                lp.height = statusBarHeight;
                statusBar.setLayoutParams(lp);
            }
        }
        mBackBtn = (ImageView) findViewById(R.id.conf_title_back);
        // Each lookup is null-checked, so a layout without one of these ids leaves that control
        // inert instead of crashing.
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }

        mAudioConfBtn = (RelativeLayout) findViewById(R.id.conf_type_audio);
        if (mAudioConfBtn != null) {
            mAudioConfBtn.setOnClickListener(this);
        }

        mVideoConfBtn = (RelativeLayout) findViewById(R.id.conf_type_video);
        if (mVideoConfBtn != null) {
            mVideoConfBtn.setOnClickListener(this);
        }

        mTitle = (TextView) findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_type);
        }

        mAudioSelectedImg = (ImageView) findViewById(R.id.conf_type_audio_selected_img);

        mVideoSelectedImg = (ImageView) findViewById(R.id.conf_type_video_selected_img);
    }

    @Override
    public void onClick(View view) {
        if (null == mListener) {
            return;
        }
        // Dispatch is by view id, so only the three views registered in init reach a branch; any
        // other id is ignored.
        int id = view.getId();
        if (id == R.id.conf_title_back) {
            mListener.onClickConfTypeSettingBack();
        } else if (id == R.id.conf_type_audio) {
            // 0: audio conference
            mListener.onSelectConfType(0);
        } else if (id == R.id.conf_type_video) {
            // 1: video conference
            mListener.onSelectConfType(1);
        }
    }

    public void setSelectedType(int selectType) {
        // Values other than 0 and 1 leave both check marks unchanged.
        if (selectType == 0) {
            if (null != mAudioSelectedImg) {
                mAudioSelectedImg.setVisibility(VISIBLE);
            }
            if (null != mVideoSelectedImg) {
                mVideoSelectedImg.setVisibility(GONE);
            }
        } else if (selectType == 1) {
            if (null != mAudioSelectedImg) {
                mAudioSelectedImg.setVisibility(GONE);
            }
            if (null != mVideoSelectedImg) {
                mVideoSelectedImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * onSelectConfType receives the same 0 and 1 codes that setSelectedType accepts.
     */
    public interface Listener {

        void onSelectConfType(int confType);

        void onClickConfTypeSettingBack();
    }
}
