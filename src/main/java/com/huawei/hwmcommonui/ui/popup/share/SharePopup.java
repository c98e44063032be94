/*
 * Full-screen share sheet built on PopupWindow: the constructor inflates the layout and makes the
 * cancel button and gray backdrop dismiss, addItems turns share models into ShareItem entries, and
 * loadItems inflates one equally weighted cell per entry. The item list is still empty while the
 * constructor runs, so its own loadItems call adds nothing; callers must add items and then call
 * loadItems before show, as SharePopupBuilder does. show needs an Activity context.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends PopupWindow {

    private Context mContext;

    private LinearLayout shareItemsContainer;

    /**
     * Filled by addItems and never cleared, so each further loadItems call appends another cell
     * for every entry.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    SharePopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.comui_popupwindow_share, null);
        shareItemsContainer = (LinearLayout) contentView.findViewById(R.id.share_items_container);
        contentView.findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.share_gray_area).setOnClickListener(v -> dismiss());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off, the full-size window may extend past the normal screen bounds.
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loadItems();
    }

    void loadItems() {
        for (ShareItem item : shareItems) {
            View itemContent = LayoutInflater.from(mContext).inflate(R.layout.comui_popupwindow_share_item, null);
            ImageView icon = (ImageView) itemContent.findViewById(R.id.share_item_image);
            TextView desc = (TextView) itemContent.findViewById(R.id.share_item_desc);
            icon.setBackgroundResource(item.getIconRes());
            // Only the icon gets the click listener; the label text has none.
            icon.setOnClickListener(item.getListener());
            desc.setText(item.getDesc());
            // Width 0 with weight 1 splits the container width evenly, so with four items each
            // cell gets a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            ViewGroup vg = (ViewGroup) itemContent.getParent();
            if (null != vg) vg.removeView(itemContent);
            shareItemsContainer.addView(itemContent, params);
        }
    }

    public void show() {
        if (!(mContext instanceof Activity)) {
            HCLog.e("SharePopup", "show failed. context must instance of Activity");
        } else {
            Activity activity = (Activity) mContext;
            View rootView = activity.findViewById(android.R.id.content);
            View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
            // With the navigation bar absent or hidden the window is pinned to the top; otherwise
            // it is anchored to the bottom and lifted by the bar's height so the bar stays
            // uncovered.
            if (navigationBar == null || navigationBar.getVisibility() != View.VISIBLE) {
                showAtLocation(rootView, Gravity.TOP, 0, 0);
            } else {
                showAtLocation(rootView, Gravity.BOTTOM, 0, navigationBar.getHeight());
            }
        }
    }

    public void addItems(List<IShareModel> iShareModels) {
        for (IShareModel shareModel : iShareModels) {
            // The label string is resolved now, while the share action runs only on click,
            // receiving the popup's context.
            shareItems.add(new ShareItem(shareModel.getPopupWinIconRes(),
                mContext.getResources().getString(shareModel.getPopupWinItemNameRes()),
                v -> shareModel.handleShareAction(mContext)));
        }
    }
}
