/*
 * Builds each page as a vertical LinearLayout, with a generated title bar on top and the
 * subclass's inflated layout filling the rest. onCreate asks the hooks in a fixed order:
 * isShowTitleBar, isShowStatusBar, then the layout id and, while building the bar, the title,
 * colours and right icon. After setContentView it hands the content view to
 * initViewAndEventListeners and then calls initData. The back arrow and the system back key both
 * go through onBackClick, and resumeData runs on every onResume.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the hybrid container's pages: a title bar (back, title, an optional right icon) above
 * the page's layout. isShowTitleBar is asked first, so a page may read its intent there.
 */
public abstract class HCBaseActivity extends AppCompatActivity {

    /**
     * Stays null when the bar is not shown, and then refreshTitleContentText does nothing.
     */
    private TextView titleView;

    protected abstract int getLayoutResId();

    protected abstract String getTAG();

    protected abstract void initViewAndEventListeners(View view);

    protected abstract void initData();

    protected void resumeData() {
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isShowStatusBar() {
        return true;
    }

    protected boolean isWebViewTop() {
        return false;
    }

    protected boolean isSmartProgram() {
        return false;
    }

    protected int getTitleRightIconResId() {
        return 0;
    }

    protected void onRightIconClick() {
    }

    protected String getTitleContentText() {
        return "";
    }

    protected int getTitleContentColor() {
        return Color.BLACK;
    }

    protected int getTitleLayoutColor() {
        return Color.WHITE;
    }

    public void onBackClick() {
        finish();
    }

    protected void refreshTitleContentText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked before anything is inflated, so a subclass may set fields there that later hooks
        // read.
        boolean showTitleBar = isShowTitleBar();
        if (!isShowStatusBar()) {
            // The full-screen flag is added before setContentView so the first layout already
            // leaves out the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Inflated with no parent, so the layout's own root params are ignored and the ones given
        // to addView below apply.
        View content = getLayoutInflater().inflate(getLayoutResId(), null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (showTitleBar) {
            root.addView(buildTitleBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        }
        // A height of 0 with weight 1 gives the content all the height left under the 48 dp bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The content view, not the generated root, is passed, so subclasses find their own views
        // in it; views are set up before initData runs.
        initViewAndEventListeners(content);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeData();
    }

    @Override
    public void onBackPressed() {
        // The back key and the title bar's arrow both end in onBackClick, so one override changes
        // both.
        onBackClick();
    }

    private View buildTitleBar() {
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(getTitleLayoutColor());
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setTextColor(getTitleContentColor());
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> onBackClick());
        bar.addView(back, new FrameLayout.LayoutParams(dp(48), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(this);
        titleView.setText(getTitleContentText());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(getTitleContentColor());
        bar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int icon = getTitleRightIconResId();
        // A resource id of 0 means no right icon, and nothing is added on the end side.
        if (icon != 0) {
            ImageView right = new ImageView(this);
            right.setImageResource(icon);
            right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            right.setOnClickListener(v -> onRightIconClick());
            bar.addView(right, new FrameLayout.LayoutParams(dp(48), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
        }
        return bar;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
        // + 0.5, which is 23 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
