/*
 * Shows a full-screen form for joining a conference without an account, with a nickname field, a
 * conference ID field with a history drop-down, camera and microphone switches, a join button, and
 * a title bar with back and scan buttons. Each user action (focus change, text change, switch
 * toggle, click) goes to the one Listener set through setListener, and is dropped while that
 * listener is null. The listener drives the view back through the public setters, for example to
 * enable the join button or recolour an underline. Clicks pass through UiHook before
 * onClick_aroundBody0 sends them on by view ID.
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

public class ConfAnonymousJoin extends FrameLayout implements View.OnClickListener {
    /**
     * Static description of the onClick execution. It is filled once in the static initializer and
     * reused by onClick to build each JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static final String TAG = ConfAnonymousJoin.class.getSimpleName();
    private AutoCompleteTextView mConfNickNameEditText;
    AutoCompleteTextView mConfIdEditText;
    ImageView mConfIdUnderLine;
    private ImageView mConfNickNameUnderLine;
    private ConfHistoryAdapter mConfListAdapter;
    private Switch mCameraSwitch;
    private Switch mMicSwitch;
    private ImageView mScanBtn;
    private ImageView mClearConfNickNameBtn;

    ImageView mClearConfIdBtn;

    ImageView mConfHistoryBtn;

    TextView mAnonymousJoinConfBtn;

    TextView mTitle;

    View mBackBtn;

    /**
     * The only receiver of this view's events. Null is allowed, and every forwarding site checks
     * it before calling it.
     */
    private Listener mListener;

    static {
        // Runs when the class loads, before any instance exists, so ajc$tjp_0 is set before the
        // first click.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Describes onClick as a method that takes one View and returns void. The resulting static
        // part is shared by all instances.
        ajc$tjp_0 = (factory = new Factory("ConfAnonymousJoin.java", ConfAnonymousJoin.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmconf.presentation.view.component.ConfAnonymousJoin", "android.view.View", "v", "",
                "void"), 201);
    }

    /**
     * Replaces any earlier listener. Passing null stops all forwarding.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
    /**
     * Every constructor ends in init, so a view built in code and one inflated from XML are wired
     * the same way.
     */
    public ConfAnonymousJoin(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfAnonymousJoin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAnonymousJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAnonymousJoin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with attachToRoot false and adds the root itself, then looks up each
     * child by ID and wires it to this view or to mListener. Children looked up behind a null
     * check may be missing from the layout. The nickname field, the ID field and both switches are
     * used without a check.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.conf_anonymous_join_layout, this, false);

        addView(root);

        // Sets the spacer bar's height to the system status bar height so the title row sits below
        // it.
        LinearLayout confStatusBar = findViewById(R.id.conf_status_bar);
        if (null != confStatusBar) {
            ViewGroup.LayoutParams params = confStatusBar.getLayoutParams();
            if (null != params) {
                params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                confStatusBar.setLayoutParams(params);
            }
        }

        mTitle = findViewById(R.id.conf_title_text);
        if (null != mTitle) {
            mTitle.setText(R.string.conf_join_conference_fixed);
        }

        mBackBtn = findViewById(R.id.conf_title_back_view);
        if (null != mBackBtn) {
            mBackBtn.setOnClickListener(this);
        }

        mScanBtn = findViewById(R.id.conf_title_right_btn);
        if (null != mScanBtn) {
            mScanBtn.setOnClickListener(this);
            mScanBtn.setVisibility(View.VISIBLE);
            mScanBtn.setImageDrawable(getResources()
                .getDrawable(R.drawable.conf_title_scan));
        }

        mConfNickNameEditText = findViewById(R.id.anonymous_join_conf_conf_name_edit);
        // Reports focus changes together with the field itself. The view never recolours its own
        // underline; that is left to the listener through setConfNickNameUnderLineBackground.
        mConfNickNameEditText.setOnFocusChangeListener(
            (v, hasFocus) -> {
                if (mListener != null) {
                    mListener.onConfNickNameEditTextFocusChangeListener(mConfNickNameEditText, hasFocus);
                }
            });
        mConfNickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires on every edit, including the empty text from clearConfNickNameText and the
            // text from setConfNickName, so the listener also sees changes made in code.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onConfNickNameEditTextChanged(mConfNickNameEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mConfIdEditText = findViewById(R.id.conf_include_conf_id_edit);
        mConfIdEditText.setOnFocusChangeListener(
            (v, hasFocus) -> {
                if (mListener != null) {
                    mListener.onConfIdEditTextFocusChangeListener(mConfIdEditText, hasFocus);
                }
            });
        mConfIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Also fires when clearConfIdText runs and when a history row is picked, because both
            // call setText on this field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onConfIdEditTextChanged(mConfIdEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The history adapter backs the ID field's auto-complete drop-down. Its rows come only
        // from updateHistoryConfList.
        mConfListAdapter = new ConfHistoryAdapter(getContext());
        mConfIdEditText.setAdapter(mConfListAdapter);
        // For the picked history row, an empty name or empty ID triggers onClickClearConfHistory.
        // The row's ID is then still written into the field, the cursor is moved to its end, and
        // focus is requested, which fires the text watcher and possibly the focus callback.
        mConfIdEditText.setOnItemClickListener((parent, view, position, id) -> {
            ConfInfoDaoModel selectItem = mConfListAdapter.getItem(position);
            if (TextUtils.isEmpty(selectItem.getConfName()) || TextUtils.isEmpty(selectItem.getConfId())) {
                if (mListener != null) {
                    mListener.onClickClearConfHistory();
                }
            }
            mConfIdEditText.setText(selectItem.getConfId());
            mConfIdEditText.setSelection(selectItem.getConfId().length());
            mConfIdEditText.requestFocus();
        });

        mAnonymousJoinConfBtn = findViewById(R.id.conf_btn_one);
        // The join button starts disabled, and only setJoinConfBtnEnable turns it on.
        mAnonymousJoinConfBtn.setEnabled(false);
        if (null != mAnonymousJoinConfBtn) {
            mAnonymousJoinConfBtn.setOnClickListener(this);
            mAnonymousJoinConfBtn.setText(R.string.conf_join_conference_fixed);
        }

        mConfHistoryBtn = findViewById(R.id.conf_include_conf_drop_down_btn);
        if (null != mConfHistoryBtn) {
            mConfHistoryBtn.setOnClickListener(this);
        }

        mClearConfIdBtn = findViewById(R.id.conf_include_clear_conf_id_btn);
        if (null != mClearConfIdBtn) {
            mClearConfIdBtn.setOnClickListener(this);
        }

        mClearConfNickNameBtn = findViewById(R.id.anonymous_join_conf_clear_conf_name_btn);
        if (null != mClearConfNickNameBtn) {
            mClearConfNickNameBtn.setOnClickListener(this);
        }

        // The underlines are ImageViews whose drawable is swapped by the two
        // set...UnderLineBackground methods.
        mConfIdUnderLine = findViewById(R.id.conf_include_conf_id_underline);
        mConfNickNameUnderLine = findViewById(R.id.anonymous_join_conf_conf_name_underline);

        mCameraSwitch = findViewById(R.id.conf_switch_camera);
        mCameraSwitch.setOnCheckedChangeListener(
            (buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onCameraSwitchCheckedChanged(isChecked);
                }
            });

        mMicSwitch = findViewById(R.id.conf_switch_mic);
        mMicSwitch.setOnCheckedChangeListener(
            (buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onMicSwitchCheckedChanged(isChecked);
                }
            });
    }

    /**
     * Matches the clicked view's ID against the six known buttons and calls the matching listener
     * method. Unknown IDs and a null listener do nothing.
     */
    static final void onClick_aroundBody0(ConfAnonymousJoin join, View view, JoinPoint point) {
        int id = view.getId();
        if (id == R.id.conf_include_clear_conf_id_btn) {
            if (join.mListener != null) {
                join.mListener.onClickClearConfId();
            }
        }
        else if (id == R.id.anonymous_join_conf_clear_conf_name_btn) {
            if (join.mListener != null) {
                join.mListener.onClickClearConfNickName();
            }
        }
        else if (id == R.id.conf_include_conf_drop_down_btn) {
            if (join.mListener != null) {
                join.mListener.onClickShowConfHistory();
            }
        }
        else if (id == R.id.conf_btn_one) {
            // Sends the ID text exactly as typed, so an empty field gives the listener an empty
            // string.
            if (join.mListener != null && null != join.mConfIdEditText) {
                join.mListener.onClickAnonymousJoinConfConfById(join.mConfIdEditText.getText().toString());
            }
        }
        else if (id == R.id.conf_title_back_view) {
            if (join.mListener != null) {
                join.mListener.onClickConfAnonymousJoinPageBack();
            }
        }
        else if (id == R.id.conf_title_right_btn) {
            if (join.mListener != null) {
                join.mListener.onClickQrScan();
            }
        }
    }

    // Click handling is routed through the UI hook aspect.
    @Override
    public void onClick(View view) {
        // Packs this view, the clicked view and a new JoinPoint into the closure's state array.
        // The click body runs only when UiHook.aroundJoinClickPoint proceeds through
        // AjcClosure1.run.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, point};
            hook.aroundJoinClickPoint(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * true picks R.color.conf_color_0d94ff and false picks R.color.conf_color_e9e9e9. Both are
     * loaded through the application context, not this view's context.
     */
    public void setConfIdUnderLineBackground(boolean isEditTextSelect) {
        if (null != mConfIdUnderLine) {
            if (isEditTextSelect) {
                mConfIdUnderLine.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_0d94ff));
            } else {
                mConfIdUnderLine.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_e9e9e9));
            }
        }
    }

    public void setConfNickNameUnderLineBackground(boolean isEditTextSelect) {
        if (null != mConfNickNameUnderLine) {
            if (isEditTextSelect) {
                mConfNickNameUnderLine.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_0d94ff));
            } else {
                mConfNickNameUnderLine.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_e9e9e9));
            }
        }
    }

    public void setJoinConfBtnEnable(boolean isEnable) {
        if (null != mAnonymousJoinConfBtn) {
            mAnonymousJoinConfBtn.setEnabled(isEnable);
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, and is ignored if the layout lacks the button. The
     * other visibility setters follow the same rule.
     */
    public void setConfHistoryBtnVisibility(int visibility) {
        if (null != mConfHistoryBtn) {
            mConfHistoryBtn.setVisibility(visibility);
        }
    }

    public void setClearConfIdBtnVisibility(int visibility) {
        if (null != mClearConfIdBtn) {
            mClearConfIdBtn.setVisibility(visibility);
        }
    }

    public void setClearConfNickNameBtnVisibility(int visibility) {
        if (null != mClearConfNickNameBtn) {
            mClearConfNickNameBtn.setVisibility(visibility);
        }
    }

    public void setScanBtnVisibility(int visibility) {
        if (null != mScanBtn) {
            mScanBtn.setVisibility(visibility);
        }
    }

    /**
     * Setting the text to empty fires onConfIdEditTextChanged through the field's watcher.
     */
    public void clearConfIdText() {
        if (mConfIdEditText != null) {
            mConfIdEditText.setText("");
        }
    }

    public void clearConfNickNameText() {
        if (mConfNickNameEditText != null) {
            mConfNickNameEditText.setText("");
        }
    }

    /**
     * resId is resolved through the application context.
     */
    public void setConfHistoryBtnImageDrawable(int resId) {
        if (null != mConfHistoryBtn) {
            mConfHistoryBtn.setImageDrawable(Utils.getApp().getDrawable(resId));
        }
    }

    /**
     * setChecked fires the switch's change listener when the state actually changes, so mListener
     * also hears onCameraSwitchCheckedChanged for changes made in code.
     */
    public void setCameraSwitchChecked(boolean status) {
        if (null != mCameraSwitch) {
            mCameraSwitch.setChecked(status);
        }
    }

    public void setMicSwitchChecked(boolean status) {
        if (null != mMicSwitch) {
            mMicSwitch.setChecked(status);
        }
    }

    /**
     * A null or empty name is ignored and leaves the current text in place.
     */
    public void setConfNickName(String confNickName) {
        if (!TextUtils.isEmpty(confNickName) && null != mConfNickNameEditText) {
            mConfNickNameEditText.setText(confNickName);
        }
    }
    /**
     * Only replaces the adapter's data. Call showHistoryConfList to open the drop-down.
     */
    public void updateHistoryConfList(List<ConfInfoDaoModel> confHistoryList) {
        if (mConfListAdapter != null) {
            mConfListAdapter.setList(confHistoryList);
        }
    }
    public void showHistoryConfList() {
        if (mConfIdEditText != null) {
            mConfIdEditText.showDropDown();
        }
    }

    /**
     * The generic cast makes Java treat any Throwable as unchecked here. The method always throws
     * and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onClickAnonymousJoinConfConfById receives the raw ID text. The two text-change callbacks
     * pass the field itself, so the listener reads the current text from it.
     */
    public interface Listener {
        void onConfNickNameEditTextFocusChangeListener(EditText editText, boolean hasFocus);
        void onConfIdEditTextFocusChangeListener(EditText editText, boolean hasFocus);
        void onCameraSwitchCheckedChanged(boolean status);
        void onMicSwitchCheckedChanged(boolean status);
        void onClickClearConfHistory();
        void onClickClearConfId();
        void onClickClearConfNickName();
        void onClickShowConfHistory();
        void onClickAnonymousJoinConfConfById(String confId);
        void onClickConfAnonymousJoinPageBack();
        void onClickQrScan();
        void onConfNickNameEditTextChanged(EditText editText);
        void onConfIdEditTextChanged(EditText editText);
    }

    /**
     * Holds the array built in onClick: index 0 is this view, 1 is the clicked View and 2 is the
     * JoinPoint. run ignores its argument and calls onClick_aroundBody0 with these stored values.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ConfAnonymousJoin ajc$this = (ConfAnonymousJoin) state[0];
            ConfAnonymousJoin.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}
