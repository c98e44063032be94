/*
 * Builds the meeting home screen. It holds two alternative button pages (each with create, join,
 * book and cloud-meeting entries), a meeting-list RecyclerView with an empty-state placeholder, a
 * free-user tip and a whiteboard view. The owner picks the visible page through the setters and
 * pushes list data through updateConfList. Row clicks and row join-button clicks arrive from
 * ConfListItemAdapter through the adapter listener implemented here and are forwarded to this
 * view's Listener. Button clicks pass through onClick to UiHook's around advice and then to
 * onClick_aroundBody0, which drops them when no listener is set or when FastClickJudge reports a
 * fast click.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.adapter.ConfListItemAdapter;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ConfMain extends FrameLayout implements ConfListItemAdapter.Listener, View.OnClickListener {
    /**
     * Static join-point descriptor for onClick, set once by ajc$preClinit and used by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static final String TAG = ConfMain.class.getSimpleName();

    static {
        // Runs at class initialisation, so ajc$tjp_0 is ready before any click.
        ajc$preClinit();
    }

    private Listener mListener;

    private RelativeLayout mConfPageOne;
    private RelativeLayout mConfPageTwo;
    private LinearLayout mConfEmptyArea;
    private RecyclerView mConfListRecyclerView;
    private ConfListItemAdapter mConfListAdapter;
    /**
     * Created lazily on the first click that has a listener, then reused so the fast-click check
     * spans successive clicks.
     */
    private FastClickJudge fastClickJudge;
    private TextView mFreeUserTextView;
    private View mWhiteBoardView;

    private static void ajc$preClinit() {
        Factory factory = new Factory("ConfMain.java", ConfMain.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfMain",
                "android.view.View", "v", "", "void"), 193);
    }

    public ConfMain(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfMain(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfMain(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfMain(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(Listener listener) {
        // Logs the listener's string form, including null, to trace when the screen gets wired.
        HCLog.i(TAG," setListener listener: " + listener);
        this.mListener = listener;
    }

    private void init(Context context) {
        // Inflates without attaching and then adds the root, so the findViewById calls below
        // search the inflated subtree.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_main_layout, this, false));
        mFreeUserTextView = (TextView)findViewById(R.id.conf_main_free_user_tips);
        /* PageOne信息初始化 */
        mConfPageOne = findViewById(R.id.conf_main_page_one);

        RelativeLayout createBtn = findViewById(R.id.conf_main_page_one_create_conf_layout);
        if (createBtn != null) {
            createBtn.setOnClickListener(this);
        }

        RelativeLayout joinBtn = findViewById(R.id.conf_main_page_one_join_conf_layout);
        if (joinBtn != null) {
            joinBtn.setOnClickListener(this);
        }

        RelativeLayout bookBtn = findViewById(R.id.conf_main_page_one_book_conf_layout);
        if (bookBtn != null) {
            bookBtn.setOnClickListener(this);
        }

        RelativeLayout cloudBtn = findViewById(R.id.conf_main_page_one_cloud_meeting_layout);
        if (cloudBtn != null) {
            cloudBtn.setOnClickListener(this);
        }

        /* PageTwo信息初始化 */
        mConfPageTwo = findViewById(R.id.conf_main_page_two);
        // The page-two buttons get the same click handler as page one; the handler pairs their ids
        // with the page-one ids.
        LinearLayout createBtnTwo = findViewById(R.id.conf_main_page_two_create_conf_layout);
        if (createBtnTwo != null) {
            createBtnTwo.setOnClickListener(this);
        }

        LinearLayout joinBtnTwo = findViewById(R.id.conf_main_page_two_join_conf_layout);
        if (joinBtnTwo != null) {
            joinBtnTwo.setOnClickListener(this);
        }

        LinearLayout bookConfTwo = findViewById(R.id.conf_main_page_two_book_conf_layout);
        if (bookConfTwo != null) {
            bookConfTwo.setOnClickListener(this);
        }

        LinearLayout cloudMeetingTwo = findViewById(R.id.conf_main_page_two_cloud_meeting_layout);
        if (cloudMeetingTwo != null) {
            cloudMeetingTwo.setOnClickListener(this);
        }

        mConfListRecyclerView = findViewById(R.id.conf_list_recyclerview);
        CustomLayoutManager layoutManager = new CustomLayoutManager(getContext());
        layoutManager.setSpeedRatio(0.5);
        if (mConfListRecyclerView != null) {
            mConfListRecyclerView.setLayoutManager(layoutManager);
            // Tells the RecyclerView that adapter changes do not change its own size, so it can
            // skip a full relayout on updates.
            mConfListRecyclerView.setHasFixedSize(true);
            if (mConfListRecyclerView.getItemAnimator() != null) {
                // Zero durations make item changes and moves appear immediately.
                mConfListRecyclerView.getItemAnimator().setChangeDuration(0L);
                mConfListRecyclerView.getItemAnimator().setMoveDuration(0L);
            }
            // Turning off change animations stops a rebound row, for example one whose join button
            // is re-enabled, from cross-fading.
            if (mConfListRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mConfListRecyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
            }
        }

        // Registering this view as the adapter listener routes row events into onItemClicked and
        // onJoinConfBtnClicked.
        mConfListAdapter = new ConfListItemAdapter(this);
        if (mConfListRecyclerView != null) {
            mConfListRecyclerView.setAdapter(mConfListAdapter);
        }

        mConfEmptyArea = findViewById(R.id.conf_list_is_empty);

        mWhiteBoardView = findViewById(R.id.conf_main_white_board);
    }

    public void setConfMainPageOneVisibility(int visibility) {
        if (mConfPageOne != null) {
            mConfPageOne.setVisibility(visibility);
        }
    }

    public void setConfMainPageTwoVisibility(int visibility) {
        if (mConfPageTwo != null) {
            mConfPageTwo.setVisibility(visibility);
        }
    }

    public void setFreeUserTextViewVisibility(int visibility) {
        if(mFreeUserTextView != null) {
            mFreeUserTextView.setVisibility(visibility);
        }
    }

    public void updateConfList(List<ConfItemBaseModel> itemBaseModel) {
        if (mConfListAdapter != null) {
            mConfListAdapter.updateConfList(itemBaseModel);
        }
        // A null or empty list shows the placeholder: 0 items gives VISIBLE, 3 items gives GONE.
        if (itemBaseModel == null || itemBaseModel.size() == 0) {
            mConfEmptyArea.setVisibility(VISIBLE);
        } else {
            mConfEmptyArea.setVisibility(GONE);
        }
    }

    /**
     * Handed to the adapter, which applies it to the join buttons in its rows.
     */
    public void setConfJoinBtnEnable(boolean enabled) {
        if (mConfListAdapter != null) {
            mConfListAdapter.setConfJoinBtnEnable(enabled);
        }
    }

    /**
     * Shows or hides the whiteboard view, if the layout contains it.
     */
    public void setmWhiteBoardViewVisibility(int visibility) {
        if(mWhiteBoardView != null) {
            mWhiteBoardView.setVisibility(visibility);
        }
    }

    @Override
    public void onItemClicked(ConfItemContentModel data) {
        if (mListener != null) {
            mListener.enterConfDetailPage(data);
        }
    }

    @Override
    public void onJoinConfBtnClicked(ConfItemContentModel itemContentModel) {
        if (mListener != null) {
            mListener.onClickJoinConfBtn(itemContentModel);
        }
    }

    /**
     * Runs after the hook lets the click through. The null-listener check comes first, so a click
     * dropped for a missing listener never reaches isFastClick. Each branch matches a page-one id
     * and its page-two id, so both pages trigger the same listener calls.
     */
    static final void onClick_aroundBody0(ConfMain main, View v, JoinPoint point) {
        if (main.mListener == null) {
            HCLog.e(TAG," onClick mListener is null ");
            return;
        }

        if (main.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.conf_main_page_one_create_conf_layout || id == R.id.conf_main_page_two_create_conf_layout) {
            main.mListener.enterCreateConfPage();
        } else if (id == R.id.conf_main_page_one_book_conf_layout || id == R.id.conf_main_page_two_book_conf_layout) {
            main.mListener.enterBookConfPage();
        } else if (id == R.id.conf_main_page_one_join_conf_layout || id == R.id.conf_main_page_two_join_conf_layout) {
            main.mListener.enterJoinConfPage();
        } else if (id == R.id.conf_main_page_one_cloud_meeting_layout || id == R.id.conf_main_page_two_cloud_meeting_layout) {
            main.mListener.enterBookConfPage();
        }
    }

    // 点击事件经由 UiHook 切面分发
    @Override
    public void onClick(View v) {
        try {
            // Builds the runtime join point with this view as this and target and the clicked view
            // as the argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, point};
            // The hook controls whether the closure runs; only its run calls onClick_aroundBody0.
            hook.aroundJoinClickPoint(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable as-is, without wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Creates the judge on first use with a 1000 ms interval and returns its verdict for this
     * click.
     */
    private boolean isFastClick() {
        if (fastClickJudge == null) {
            fastClickJudge = new FastClickJudge();
            fastClickJudge.setInterval(1000L);
        }

        return fastClickJudge.isFastClick();
    }

    /**
     * The unchecked cast erases to Throwable, letting a checked exception pass out of onClick
     * undeclared; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented by the screen's owner; each method is a navigation or join request raised by
     * this view.
     */
    public interface Listener {
        void enterCreateConfPage();

        void enterBookConfPage();

        void enterJoinConfPage();

        void enterCloudMeetingPage();

        void enterConfDetailPage(ConfItemContentModel data);

        void onClickJoinConfBtn(ConfItemContentModel itemContentModel);
    }

    /**
     * Holds the view, the clicked view and the join point in its state; run ignores its arguments
     * and unpacks that state in the same order onClick stored it.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            {
                ConfMain confMain = (ConfMain) state[0];
                View v = (View) state[1];
                JoinPoint thisJoinPoint = (JoinPoint) state[2];
                ConfMain.onClick_aroundBody0(confMain, v, thisJoinPoint);
            }
            return null;
        }
    }
}
