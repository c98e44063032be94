/*
 * Builds the join-meeting screen and passes user actions to a single Listener. The screen has a
 * title bar with a back button, a meeting-ID auto-complete field with a history drop-down, clear
 * and history buttons, a join button, an advanced-settings entry, and camera and microphone
 * switches. The view holds no join logic: the listener's owner reacts to the callbacks and drives
 * the view back through the public setters. Clicks pass through onClick, which wraps the real
 * handler in a closure for UiHook's around advice; that closure runs onClick_aroundBody0, which
 * dispatches by view id. Each listener call is guarded by a null check, so events before
 * setListener are dropped.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.adapter.ConfHistoryAdapter;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ConfJoin extends FrameLayout implements View.OnClickListener {
    /**
     * Static join-point descriptor for onClick. It is filled once by ajc$preClinit and handed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static final String TAG = ConfJoin.class.getSimpleName();

    static {
        // Runs at class initialisation, before any instance exists, so ajc$tjp_0 is set before the
        // first onClick.
        ajc$preClinit();
    }

    private TextView mJoinConfBtn;
    private AutoCompleteTextView mConfIdEditText;
    private ImageView mConfHistoryBtn;
    private ImageView mClearConfIdBtn;
    /**
     * Null until setListener is called; every callback site checks it before use.
     */
    private Listener mListener;
    /**
     * Backs the ID field's drop-down; its contents are replaced through updateHistoryConfList.
     */
    private ConfHistoryAdapter mConfListAdapter;
    private ImageView mConfIdUnderLine;
    private RelativeLayout mAdvancedSettingBtn;
    private Switch mCameraSwitch;
    private Switch mMicSwitch;

    /**
     * Describes onClick(View) as a method-execution join point of this class, which the hook
     * receives along with each click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ConfJoin.java", ConfJoin.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfJoin",
                "android.view.View", "v", "", "void"), 163);
    }

    /**
     * All four constructors end in init, so the child views exist whether the view is created in
     * code or inflated from XML.
     */
    public ConfJoin(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfJoin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void init(Context context) {
        // Inflating with attachToRoot false and then calling addView makes the layout root a child
        // of this FrameLayout; the findViewById calls below search that subtree.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_join_layout, this, false));

        LinearLayout mStatusBar = (LinearLayout) findViewById(R.id.conf_status_bar);
        if (mStatusBar != null) {
            ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
            if (layoutParams != null) {
                // Sizes the spacer to the system status bar height so the title bar sits below it.
                layoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                mStatusBar.setLayoutParams(layoutParams);
            }
        }

        TextView mTitle = (TextView) findViewById(R.id.conf_title_text);
        if (mTitle != null) {
            mTitle.setText(R.string.conf_join_conference_fixed);
        }
        View returnBackBtn = findViewById(R.id.conf_title_back_view);
        if (returnBackBtn != null) {
            returnBackBtn.setOnClickListener(this);
        }

        mConfIdEditText = (AutoCompleteTextView) findViewById(R.id.conf_include_conf_id_edit);
        // 注册输入框焦点变化检测
        mConfIdEditText.setOnFocusChangeListener(((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onConfIdEditTextFocusChangeListener(mConfIdEditText, hasFocus);
            }
        }));

        // 注册输入框内容变化检测
        mConfIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on each edit, including the setText calls made by the history item click
                // and by clearConfIdText.
                if (mListener != null) {
                    mListener.onConfIdEditTextChanged(mConfIdEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mConfListAdapter = new ConfHistoryAdapter(getContext());
        mConfIdEditText.setAdapter(mConfListAdapter);
        mConfIdEditText.setOnItemClickListener((parent, view, position, id) -> {
            // The position comes from the drop-down and maps straight to the adapter's item at
            // that index.
            ConfInfoDaoModel infoDaoModel = mConfListAdapter.getItem(position);
            // An entry with an empty name or an empty ID asks the listener to clear the history;
            // the entry's ID is still copied into the field afterwards.
            if ((TextUtils.isEmpty(infoDaoModel.getConfName()) || TextUtils
                .isEmpty(infoDaoModel.getConfId())) && mListener != null) {
                mListener.onClickClearConfHistory();
            }

            mConfIdEditText.setText(infoDaoModel.getConfId());
            // Puts the cursor after the last character; for example, an ID of "123456789" gives
            // selection 9.
            mConfIdEditText.setSelection(infoDaoModel.getConfId().length());
            mConfIdEditText.requestFocus();
        });
        // The join button starts disabled; setJoinConfBtnEnable is the way to turn it on.
        mJoinConfBtn = findViewById(R.id.conf_btn_one);
        mJoinConfBtn.setEnabled(false);
        if (mJoinConfBtn != null) {
            mJoinConfBtn.setOnClickListener(this);
            mJoinConfBtn.setText(R.string.conf_join_conference_fixed);
        }
        mConfHistoryBtn = findViewById(R.id.conf_include_conf_drop_down_btn);
        if (mConfHistoryBtn != null) {
            mConfHistoryBtn.setOnClickListener(this);
        }
        mClearConfIdBtn = findViewById(R.id.conf_include_clear_conf_id_btn);
        if (mClearConfIdBtn != null) {
            mClearConfIdBtn.setOnClickListener(this);
        }
        // Recoloured by setConfIdUnderLineBackgroud.
        mConfIdUnderLine = findViewById(R.id.conf_include_conf_id_underline);

        mAdvancedSettingBtn = findViewById(R.id.conf_set_advanced_setting_layout);
        if (mAdvancedSettingBtn != null) {
            mAdvancedSettingBtn.setOnClickListener(this);
        }

        mCameraSwitch = findViewById(R.id.conf_switch_camera);
        // CompoundButton also calls this listener when setCameraSwitchChecked changes the state,
        // so programmatic updates reach the listener too.
        mCameraSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onCameraSwitchCheckedChanged(isChecked);
            }
        });

        mMicSwitch = findViewById(R.id.conf_switch_mic);
        // As with the camera switch, setMicSwitchChecked triggers this listener whenever it
        // changes the state.
        mMicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onMicSwitchCheckedChanged(isChecked);
            }
        });
    }

    /**
     * Handles the click after the hook lets it through. The view id selects exactly one listener
     * callback, and ids not listed here are ignored.
     */
    static final void onClick_aroundBody0(ConfJoin join, View view, JoinPoint point) {
        int id = view.getId();
        if (id == R.id.conf_include_clear_conf_id_btn) {
            if (join.mListener != null) {
                join.mListener.onClickClearConfId();
            }
        } else if (id == R.id.conf_include_conf_drop_down_btn) {
            if (join.mListener != null) {
                join.mListener.onClickShowConfHistory();
            }
        } else if (id == R.id.conf_set_advanced_setting_layout) {
            if (join.mListener != null) {
                join.mListener.onEnterAdvancedSettingPage();
            }
        } else if (id == R.id.conf_btn_one) {
            if (join.mListener != null && join.mConfIdEditText != null) {
                // Passes the field text exactly as typed, without trimming or validation.
                join.mListener.onClickEnterConfById(join.mConfIdEditText.getText().toString());
            }
        } else if (id == R.id.conf_title_back_view) {
            if (join.mListener != null) {
                join.mListener.onClickConfJoinPageBack();
            }
        }
    }

    // 点击事件经由 UiHook 切面分发
    @Override
    public void onClick(View view) {
        try {
            // Builds the runtime join point with this view as both this and target, and the
            // clicked view as the argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, point};
            // The hook decides whether and when the closure runs; only the closure's run reaches
            // onClick_aroundBody0.
            hook.aroundJoinClickPoint(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable unchanged, checked or not, instead of wrapping
            // it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the raw field text, or an empty string if the field was never found.
     */
    public String getInputConfId() {
        if (mConfIdEditText != null) {
            return mConfIdEditText.getText().toString();
        }
        return "";
    }

    /**
     * Picks between two colour resources, loaded through the application context: the light blue
     * one while editing, the normal one otherwise.
     */
    public void setConfIdUnderLineBackgroud(boolean isEdit) {
        if (mConfIdUnderLine != null) {
            if (isEdit) {
                mConfIdUnderLine.setImageDrawable(
                    Utils.getApp().getDrawable(R.color.conf_blue_light));
            } else {
                mConfIdUnderLine.setImageDrawable(
                    Utils.getApp().getDrawable(R.color.conf_color_normal_three));
            }
        }
    }

    public void setJoinConfBtnEnable(boolean isEnable) {
        if (mJoinConfBtn != null) {
            mJoinConfBtn.setEnabled(isEnable);
        }
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setConfHistoryBtnVisibility(int visibility) {
        if (mConfHistoryBtn != null) {
            mConfHistoryBtn.setVisibility(visibility);
        }
    }

    public void setClearConfIdBtnVisibility(int visibility) {
        if (mClearConfIdBtn != null) {
            mClearConfIdBtn.setVisibility(visibility);
        }
    }

    public void clearConfIdText() {
        if (mConfIdEditText != null) {
            mConfIdEditText.setText("");
        }
    }

    /**
     * The id is a drawable resource id, resolved through the application context rather than this
     * view's context.
     */
    public void setConfHistoryBtnImageDrawable(int id) {
        if (mConfHistoryBtn != null) {
            mConfHistoryBtn.setImageDrawable(Utils.getApp().getDrawable(id));
        }
    }

    /**
     * Passes the list to the adapter, which uses it for the drop-down suggestions.
     */
    public void updateHistoryConfList(List<ConfInfoDaoModel> list) {
        if (mConfListAdapter != null) {
            mConfListAdapter.setList(list);
        }
    }

    /**
     * Opens the suggestion list on demand, independent of what has been typed.
     */
    public void showHistoryConfList() {
        if (mConfIdEditText != null) {
            mConfIdEditText.showDropDown();
        }
    }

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

    /**
     * The unchecked cast to the type parameter erases to Throwable, so the original exception can
     * be thrown without declaring it; the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented by the owner of this view; each method matches one UI event raised above.
     */
    public interface Listener {

        void onClickClearConfId();

        void onClickEnterConfById(String content);

        void onClickShowConfHistory();

        void onClickConfJoinPageBack();

        void onClickClearConfHistory();

        void onCameraSwitchCheckedChanged(boolean isChecked);

        void onMicSwitchCheckedChanged(boolean isChecked);

        void onEnterAdvancedSettingPage();

        void onConfIdEditTextFocusChangeListener(EditText editText, boolean hasFocus);

        void onConfIdEditTextChanged(EditText editText);
    }

    /**
     * Carries the view, the clicked view and the join point in its state array; run ignores its
     * own arguments and uses only that stored state.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ConfJoin ajc$this = (ConfJoin) state[0];
            ConfJoin.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}
