/*
 * Shows a full-screen list of conference participants, with a title that includes their count, a
 * back button, an add button and a delete button. The list is a RecyclerView fed by an
 * AttendeeAdapter, which reports row delete clicks back to this view, and this view passes them to
 * the Listener. The title is rebuilt from a format string whenever the list is replaced or
 * extended. Clicks go through UiHook before onClick_aroundBody0 handles them.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.adapter.AttendeeAdapter;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ConfAttendee extends FrameLayout implements View.OnClickListener,
	AttendeeAdapter.Listener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static final String TAG = ConfAttendee.class.getSimpleName();
	/**
	 * Receives the delete, back and add events. It may be null, and each use checks it first.
	 */
	Listener mListener;
	private TextView mTitle;
	private View mBackBtn;
	private ImageView mAddAttendeeBtn;
	private ImageView mDeleteAttendeeBtn;
	private RecyclerView mAttendeeRecyclerView;
	private AttendeeAdapter mAttendeeAdapter;
	private LinearLayout mStatusBar;

	static {
		ajc$preClinit();
	}

	/**
	 * Fills ajc$tjp_0 with a description of onClick once per class, before any click can happen.
	 */
	private static void ajc$preClinit() {
		Factory factory;
		ajc$tjp_0 = (factory = new Factory("ConfAttendee.java", ConfAttendee.class))
			.makeSJP("method-execution",
			factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfAttendee",
			"android.view.View", "v", "", "void"), 165);
	}

	/**
	 * onItemDeleteClicked receives the row index exactly as the adapter reported it.
	 */
	public interface Listener {
		void onItemDeleteClicked(int index);
		void onClickConfAttendeeBack();
		void onmAddAttendeeBtnClicked();
	}

	public ConfAttendee(@NonNull Context context) {
		super(context);
		init(context);
	}

	public ConfAttendee(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConfAttendee(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ConfAttendee(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Every constructor calls this method. It inflates the layout, sizes the status spacer, sets a
	 * zero-count title, shows both title buttons with their icons, and attaches the list and its
	 * adapter.
	 */
	public void init(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.conf_attendee_layout, this, false);
		addView(root);

		mStatusBar = findViewById(R.id.conf_status_bar);
		if (null != mStatusBar) {
			ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
			if (null != params) {
				params.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
				mStatusBar.setLayoutParams(params);
			}
		}

		mTitle = findViewById(R.id.conf_title_text);
		// The title is formatted with a count of 0 until updateAttendee or addAttendee supplies a
		// real count.
		String participantTitle = String.format(Locale.getDefault(), Utils.getApp()
			.getString(R.string.conf_participant_title_and_num), 0);
		if (mTitle != null) {
			mTitle.setText(participantTitle);
		}

		mBackBtn = findViewById(R.id.conf_title_back_view);
		if (null != mBackBtn) {
			mBackBtn.setOnClickListener(this);
		}

		mAddAttendeeBtn = findViewById(R.id.conf_title_right_two_btn);
		if (null != mAddAttendeeBtn) {
			mAddAttendeeBtn.setVisibility(VISIBLE);
			mAddAttendeeBtn.setImageResource(R.drawable.conf_attendee_title_btn_add);
			mAddAttendeeBtn.setOnClickListener(this);
		}

		mDeleteAttendeeBtn = findViewById(R.id.conf_title_right_btn);
		if (null != mDeleteAttendeeBtn) {
			mDeleteAttendeeBtn.setVisibility(VISIBLE);
			mDeleteAttendeeBtn.setImageResource(R.drawable.conf_attendee_title_btn_delete);
			mDeleteAttendeeBtn.setOnClickListener(this);
		}

		mAttendeeRecyclerView = findViewById(R.id.conf_attendee_list);
		// The CustomLayoutManager gets a speed ratio of 0.5 before it is attached to the list.
		CustomLayoutManager customLayoutManager = new CustomLayoutManager(getContext());
		customLayoutManager.setSpeedRatio(0.5);
		if (null != mAttendeeRecyclerView) {
			mAttendeeRecyclerView.setLayoutManager(customLayoutManager);
			mAttendeeRecyclerView.setHasFixedSize(true);
			// Zero change and move durations, with change animations turned off below, make
			// updated rows redraw in place instead of cross-fading.
			if (mAttendeeRecyclerView.getItemAnimator() != null) {
				mAttendeeRecyclerView.getItemAnimator().setChangeDuration(0);
				mAttendeeRecyclerView.getItemAnimator().setMoveDuration(0);
			}

			if (mAttendeeRecyclerView.getItemAnimator() != null) {
				((SimpleItemAnimator) mAttendeeRecyclerView.getItemAnimator()).
					setSupportsChangeAnimations(false);
			}
		}

		// The adapter gets this view as its AttendeeAdapter.Listener, so row delete clicks arrive
		// in onItemDeleteClicked.
		mAttendeeAdapter = new AttendeeAdapter(this);
		if (mAttendeeRecyclerView != null) {
			mAttendeeRecyclerView.setAdapter(mAttendeeAdapter);
		}
	}

	public void setAddAttendeeBtnVisibility(int visibility) {
		if (null != mAddAttendeeBtn) {
			mAddAttendeeBtn.setVisibility(visibility);
		}
	}

	public void setDeleteAttendeeBtnVisibility(int visibility) {
		if (null != mDeleteAttendeeBtn) {
			mDeleteAttendeeBtn.setVisibility(visibility);
		}
	}

	/**
	 * Replaces the whole list. The title counts the given list, with null counted as 0, and null
	 * is still passed on to the adapter.
	 */
	public void updateAttendee(List<AttendeeModel> attendeeList) {
		String participantTitle = String.format(Locale.getDefault(), Utils.getApp()
			.getString(R.string.conf_participant_title_and_num), attendeeList == null ? 0 : attendeeList.size());
		if (mTitle != null) {
			mTitle.setText(participantTitle);
		}
		if (null != mAttendeeAdapter) {
			mAttendeeAdapter.updateAttendee(attendeeList);
		}
	}

	/**
	 * Appends rows. Null input or a missing adapter leaves both the list and the title unchanged.
	 */
	public void addAttendee(List<AttendeeModel> attendeeList) {
		if (null == attendeeList) {
			return;
		}
		if (null == mAttendeeAdapter) {
			return;
		}
		mAttendeeAdapter.addAttendees(attendeeList);
		// The title uses the adapter's item count after the add, not the size of the added list.
		int itemCount = mAttendeeAdapter.getItemCount();
		String participantTitle = String.format(Locale.getDefault(), Utils.getApp()
			.getString(R.string.conf_participant_title_and_num), itemCount);
		if (mTitle != null) {
			mTitle.setText(participantTitle);
		}
	}

	@Override
	public void onItemDeleteClicked(int index) {
		if (null != mListener) {
			mListener.onItemDeleteClicked(index);
		}
	}

	/**
	 * The delete button toggles the adapter's mode before the listener check, so it works even
	 * when no listener is set. Back notifies the listener and then resets the adapter mode to 0,
	 * but only when a listener exists. Add only notifies the listener.
	 */
	static final void onClick_aroundBody0(ConfAttendee attendee, View v, JoinPoint point) {
		int id = v.getId();
		if (id == R.id.conf_title_right_btn) {
			attendee.mAttendeeAdapter.changeMode();
		}
		if (null == attendee.mListener) {
			return;
		}

		if (R.id.conf_title_back_view == id) {
			attendee.mListener.onClickConfAttendeeBack();
			attendee.mAttendeeAdapter.setMode(0);
		}
		else if (R.id.conf_title_right_two_btn == id) {
			attendee.mListener.onmAddAttendeeBtnClicked();
		}
	}

	// Click handling is routed through the UI hook aspect.
	@Override
	public void onClick(View v) {
		// Uses the same hook route as the anonymous join view: the body runs only when UiHook
		// proceeds through AjcClosure1.run.
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
			UiHook hook = UiHook.aspectOf();
			Object[] state = {this, v, point};
			hook.aroundJoinClickPoint(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			// Lets any Throwable from the hook pass on unchanged without onClick declaring it.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The generic cast makes any Throwable count as unchecked. The method always throws.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Carries this view, the clicked View and the JoinPoint at indexes 0 to 2. run ignores its
	 * argument and calls onClick_aroundBody0 with these stored values.
	 */
	public static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			Object[] state = this.state;
			ConfAttendee ajc$this = (ConfAttendee) state[0];
			ConfAttendee.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
			return null;
		}
	}
}
