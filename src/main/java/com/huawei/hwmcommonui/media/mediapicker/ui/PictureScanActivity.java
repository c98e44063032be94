/*
 * Shows one picture or a swipeable set of pictures and lets the user choose which to send,
 * returning the choice to the caller. initParamsFromIntent reads the launch extras, and initView
 * finds the views and, only when status is COMMON_VIEW_UNSEND, builds the selection UI. That UI
 * has two modes: choose mode pages through a MultiSendAdapter over a bucket or the prior
 * selection, and single mode shows a downscaled copy of one file. Every click handler edits the
 * shared itemsSelected list, then calls updateSelect and toggleCheck to redraw labels and check
 * marks. The selection leaves either through sendPicture (result plus an EventBus event) or
 * through backToOrigin (result only).
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.adapter.HorizontalRecycleViewAdapter;
import com.huawei.hwmcommonui.media.mediapicker.adapter.MultiSendAdapter;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmcommonui.media.util.ExifOriUtil;
import com.huawei.hwmcommonui.media.util.PhotoUtil;
import com.huawei.hwmcommonui.media.util.UmUtil;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to the pager for page changes and to the bottom strip for taps (insert), so both views
 * stay on the same item.
 */
public class PictureScanActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, HorizontalRecycleViewAdapter.HorizontalClick {
    /**
     * Status value that turns on the selection and send UI; with any other status the sure button
     * does nothing and back just closes the screen.
     */
    public static final int COMMON_VIEW_UNSEND = 2;
    private static final String TAG = "PictureScanActivity";
    private ImageView buttomCheck;
    private ImageView fullImageCheck;
    /**
     * Seeded from "select_full_img", flipped by clickFullImage and handed back by backToOrigin;
     * toggleCheck reads it to pick the check icon and, in single mode, the file path.
     */
    private boolean isFullImageChecked;
    private View bottomLayout, bottomList;
    private ZoomImageView bigHead;
    private ViewPager viewPager;
    private RecyclerView select_list;
    private Bitmap bitmap;
    private boolean isChoose = false;
    /**
     * Selection shared by the pager, the bottom strip and the result intents; it stays null until
     * prepareViewForSend. In preview mode an entry is only flagged deleted while the screen is
     * open, so code counting live entries must skip getIsDel() items.
     */
    private ArrayList<MediaRetriever.Item> itemsSelected = null;
    /**
     * oldPath is the file the screen was opened on; newPath is a new temp jpg that receives the
     * downscaled copy in single mode.
     */
    private String newPath, oldPath;
    /**
     * resId is the string resource used as the sure-button label, filled from "media_type" in
     * updateSendButton.
     */
    private int maxSelectCount = MediaConstant.MAX_NUMBER, resId;
    private ViewGroup selectLayout, fullImageLayout;
    private int fromActivity, status;
    /**
     * scanType "scan" or "preview" picks how selection works; type "all" keeps videos when a
     * bucket is loaded.
     */
    private String scanType, type;
    /**
     * A value of zero or less means no size limit; larger files are refused by addSelectedPath
     * without a toast.
     */
    private long fileMaxSize;
    /**
     * Shared by the select check and the full-image check, dispatching on view id;
     * prepareViewForSend also calls it directly to fake a tap on the select check.
     */
    private View.OnClickListener listener = view -> {
        if (view.getId() == R.id.chooseCheck) {
            clickChoose();
        } else if (view.getId() == R.id.full_image) {
            clickFullImage();
        }
    };
    /**
     * Pictures already picked elsewhere, taken off the limit: with max_count 9 and 3 here, scan
     * mode refuses a seventh pick.
     */
    private int topicPicSelected;

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Each extra is read in its own try block, so one bad extra falls back to its default
        // without touching the others.
        try {
            status = intent.getIntExtra("status", 0);
        } catch (Exception e) {
            status = 0;
        }
        try {
            fromActivity = intent.getIntExtra("from_activity", MediaConstant.SourceAct.IM_CHAT.ordinal());
        } catch (Exception e) {
            fromActivity = MediaConstant.SourceAct.IM_CHAT.ordinal();
        }

        try {
            topicPicSelected = intent.getIntExtra("topic_pic_selected", 0);
        } catch (Exception e) {
            topicPicSelected = 0;
        }

        try {
            isFullImageChecked = intent.getBooleanExtra("select_full_img", false);
        } catch (Exception e) {
            isFullImageChecked = false;
        }

        try {
            type = intent.getStringExtra("type");
        } catch (Exception e) {
            type = "";
        }

        // A missing "max_count" keeps the MAX_NUMBER default.
        maxSelectCount = intent.getIntExtra("max_count", maxSelectCount);
    }

    @Override
    public int bindLayout() {
        return R.layout.picture_scan_list;
    }

    @Override
    public void initView() {
        if (getWindow() != null && getResources() != null) {
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        }
        bottomLayout = findViewById(R.id.buttom_layout);
        bottomList = findViewById(R.id.bottom_list);
        buttomCheck = (ImageView) findViewById(R.id.chooseCheck);
        selectLayout = (ViewGroup) findViewById(R.id.select_layout);
        fullImageCheck = (ImageView) findViewById(R.id.full_image);
        fullImageLayout = (ViewGroup) findViewById(R.id.full_image_layout);
        fullImageCheck.setOnClickListener(listener);
        bigHead = (ZoomImageView) findViewById(R.id.big_head);
        // Pinch zoom on the single-picture view is limited to between 0.3x and 3x.
        bigHead.setMaxScaleMultiple(3);
        bigHead.setMinScaleMultiple(0.3f);
        viewPager = (ViewPager) findViewById(R.id.picture_viewpager);
        select_list = (RecyclerView) findViewById(R.id.select_list);
        // Placeholder label; updateSendButton replaces it with the "media_type" string and a
        // count.
        initNavigationBar("", getString(R.string.complete));
        // Must come last, because prepareViewForSend uses every view found above.
        initByStatus();
    }

    private void initByStatus() {
        if (status == COMMON_VIEW_UNSEND) {
            prepareViewForSend();
        }
    }

    /**
     * Taps on the picture only change the bars while the selection UI is active.
     */
    private void touchScreen(boolean isTouched) {
        if (status == COMMON_VIEW_UNSEND) {
            toggleTitle(isTouched);
        }
    }

    /**
     * The title flips on every call; the bottom bars are only ever shown here, on pager taps
     * (isTouched true), never hidden.
     */
    private void toggleTitle(boolean isTouched) {
        int visibility = navigationBar.getmNavigationView().getVisibility() == View.VISIBLE
            ? View.INVISIBLE
            : View.VISIBLE;
        navigationBar.getmNavigationView().setVisibility(visibility);
        if (isTouched) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (itemsSelected.size() > 0) {
                bottomList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initNavigation() {
    }

    /**
     * Shows or hides the title bar and the bottom bars.
     */
    public void isShowTitle(boolean isTouched) {
        // Unlike toggleTitle, this sets an explicit state, and hiding uses GONE so the bars take
        // no space.
        int visibility = isTouched ? View.VISIBLE : View.GONE;
        if (navigationBar != null) {
            navigationBar.getmNavigationView().setVisibility(visibility);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
        // The strip is only shown when something is selected, so an empty strip never appears.
        if (itemsSelected.size() > 0 && bottomList != null) {
            bottomList.setVisibility(visibility);
        }
    }

    /**
     * Reads the selection extras, wires the bottom strip to itemsSelected, then sets up either the
     * pager (choose mode) or the single-picture view.
     */
    private void prepareViewForSend() {
        Intent intent = getIntent();
        MediaRetriever.Item imageBucket = null;
        try {
            oldPath = intent.getStringExtra("oldPath");
        } catch (Exception e) {
            oldPath = null;
        }
        try {
            imageBucket = (MediaRetriever.Item) intent.getSerializableExtra("directory");
        } catch (Exception e) {
        }
        try {
            itemsSelected = (ArrayList<MediaRetriever.Item>) intent.getSerializableExtra("selectpaths");
        } catch (Exception e) {
            itemsSelected = null;
        }
        // A missing or unreadable "selectpaths" becomes an empty list, so the many size() calls
        // later never see null.
        if (itemsSelected == null) {
            itemsSelected = new ArrayList<>();
        }
        try {
            isChoose = intent.getBooleanExtra("choose_media", false);
        } catch (Exception e) {
            isChoose = false;
        }
        try {
            scanType = intent.getStringExtra("scan_type");
        } catch (Exception e) {
            // "scan" is used only when the read throws; a missing extra leaves null, which matches
            // neither "scan" nor "preview".
            scanType = "scan";
        }
        try {
            fileMaxSize = intent.getLongExtra("fileMaxsize", 0L);
        } catch (Exception e) {
            fileMaxSize = 0L;
        }

        LinearLayoutManager imageLayoutManger = new LinearLayoutManager(this);
        imageLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The strip of chosen thumbnails scrolls horizontally; updateSelect notifies its adapter
        // after each change to itemsSelected.
        select_list.setLayoutManager(imageLayoutManger);
        HorizontalRecycleViewAdapter imageAdapter =
            new HorizontalRecycleViewAdapter(this, itemsSelected);
        select_list.setAdapter(imageAdapter);
        imageAdapter.setHorizontalClick(this);
        // A new temp path on each open; operatePicture writes the scaled copy there.
        newPath = UmUtil.createTempResPath("jpg");
        HCLog.i("", "isChoose =" + isChoose);
        if (isChoose) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (itemsSelected.size() > 0) {
                bottomList.setVisibility(View.VISIBLE);
            }
            selectLayout.setVisibility(View.VISIBLE);
            if (MediaConstant.SourceAct.IM_CHAT.ordinal() == fromActivity) {
                fullImageLayout.setVisibility(View.VISIBLE);
            }
            buttomCheck.setOnClickListener(listener);

            // Preview with an existing selection pages through the selection itself; otherwise the
            // pager lists the whole bucket and starts at oldPath.
            if ("preview".equals(scanType) && itemsSelected.size() > 0) {
                prepareMultiSend(itemsSelected, oldPath);
            } else {
                prepareMultiSend(imageBucket, oldPath);
            }
        } else {
            // Single mode: one zoomable picture, where a tap toggles only the title bar.
            bigHead.setVisibility(View.VISIBLE);
            bigHead.setSingleClick(new ZoomImageView.SingleClick() {
                @Override
                public void onSingleClick(View view) {
                    touchScreen(false);
                }

                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
            // Runs in the background, so the picture appears only once scaling has finished.
            operatePicture(oldPath, newPath);
            // Fakes a tap on the select check so clickChoose selects the single picture right
            // away; getSelectPath gives an item pointing at newPath in this mode.
            listener.onClick(buttomCheck);
            // From IM chat the full-image toggle is offered while the select check is hidden,
            // because the one picture is always selected.
            if (MediaConstant.SourceAct.IM_CHAT.ordinal() == fromActivity) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomList.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                fullImageLayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the selection is known, so the label can carry its count.
        updateSendButton();

    }

    private void updateSendButton() {
        Intent intent = getIntent();
        try {

            // "media_type" holds a string resource id for the sure-button text.
            resId = intent.getIntExtra("media_type", R.string.complete);
        } catch (Exception e) {
            HCLog.e(TAG, "[updateSendButton]: " + e.toString());
        }
        if (navigationBar != null) {
            navigationBar.setSureTextView(getString(resId));
        }

        updateSelect(itemsSelected.size());
    }

    /**
     * Loads all items of the bucket; the second argument is true only for type "all", and unless
     * it is "all", items with a positive duration (videos) are removed before paging.
     */
    private void prepareMultiSend(MediaRetriever.Item imageBucket, String oldPath) {

        if (imageBucket == null || oldPath == null) {
            HCLog.d("", "directory == null || oldPath == null ");
            return;
        }
        ImageRetriever imageRetriever = SystemMediaManager.getIns().getRetriever(this,
                getContentResolver());
        if (imageRetriever == null) {
            return;
        }
        List<MediaRetriever.Item> files = imageRetriever.getItems(imageBucket.getBucketId(),
                "all".equals(type));
        HCLog.i("", "files.size = " + files.size());
        if (!"all".equals(type)) {
            Iterator<MediaRetriever.Item> iterator = files.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDuration() > 0) {
                    iterator.remove(); // drop video items.
                }
            }
        }

        prepareMultiSend(files, oldPath);
    }

    /**
     * Builds the pager over files and jumps to oldPath; does nothing if either is null.
     */
    private void prepareMultiSend(List<MediaRetriever.Item> files, String oldPath) {
        if (files == null || oldPath == null) {
            HCLog.d("", "directory == null || oldPath == null ");
            return;
        }
        HCLog.d("", "setOnPageChangeListener");
        MultiSendAdapter adapter = new MultiSendAdapter(this, files);
        adapter.setListener(view -> touchScreen(true));

        // Keeps two pages alive on each side of the current one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // getIndex gives -1 when oldPath is not in files, and the pager then stays on its first
        // page.
        int position = getIndex(oldPath, files);
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
        if (navigationBar != null) {
            navigationBar.setBackTextView((position+1) + "/" + files.size());
        }
        // 为了显示出图片的位置，需要调一次OnPageSelected方法。
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Linear search for the first item whose path equals oldPath exactly.
     */
    private int getIndex(String oldPath, List<MediaRetriever.Item> files) {
        if (files == null || oldPath == null) {
            return -1;
        }
        for (int i = 0; i < files.size(); i++) {
            if (oldPath.equals(files.get(i).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * selected is the count worked out by the caller (in preview, entries not flagged deleted).
     * Zero resets the label and hides the strip outside preview; a positive count gives "label(3)"
     * for three, but only when the current page item is not flagged deleted. Both adapters are
     * then notified so checks and thumbnails redraw.
     */
    private void updateSelect(int selected) {
        if (navigationBar == null) {
            return;
        }
        if (selected <= 0) {
            navigationBar.setSureTextView(getString(resId));
            if (!"preview".equals(scanType)) {
                bottomList.setVisibility(View.GONE);
            }
        } else {
            if (getSelectPath() != null && !getSelectPath().getIsDel()) {
                navigationBar.setSureTextView(getString(resId) + "(" + selected + ")");
            }

            // In scan mode the strip appears as soon as one item is picked.
            if ("scan".equals(scanType)) {
                bottomList.setVisibility(View.VISIBLE);
            }
        }
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        select_list.getAdapter().notifyDataSetChanged();
    }

    /**
     * Scales oldPath into newPath off the UI thread, keeping PNG when UmUtil.isSavePng says so and
     * using 1280 as the size limit, then decodes the result for display in onPostExecute on the UI
     * thread.
     */
    private void operatePicture(final String oldPath, final String newPath) {
        try {
            new AsyncTask<Integer, Integer, Object>() {

                @Override
                protected Object doInBackground(Integer... params) {
                    PhotoUtil.zoomPicture(oldPath, newPath, UmUtil.isSavePng(oldPath),
                            1280);
                    return null;
                }

                @Override
                protected void onPostExecute(Object obj) {
                    initView(newPath, bigHead);
                }
            }.execute();
        } catch (RejectedExecutionException e) {
            HCLog.e("", "RejectedExecutionException. ");
        }
    }

    /**
     * Decodes with the shorter screen side as width and the longer as height, so orientation does
     * not matter: 1920x1080 and 1080x1920 both give w=1080, h=1920. EXIF rotation is applied after
     * the bitmap is set.
     */
    private void decodeBitmapForShow(String path, ZoomImageView image) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        bitmap = decodeBitmap(path,
                dm.widthPixels > dm.heightPixels
                        ? dm.heightPixels
                        : dm.widthPixels,
                dm.widthPixels > dm.heightPixels
                        ? dm.widthPixels
                        : dm.heightPixels);

        // The bitmap is kept in a field so destroy can recycle it.
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
            image.rotateAction(ExifOriUtil.getExifOrientation(path));
        }
    }

    /**
     * On OutOfMemoryError it retries at half size each time, for example 1080x1920, then 540x960,
     * then 270x480; each result is also written to the bitmap field.
     */
    private Bitmap decodeBitmap(String path, int w, int h) {
        try {
            bitmap = BitmapUtil.decodeBitmapFromFile(path, w, h);
        } catch (OutOfMemoryError e) {
            bitmap = decodeBitmap(path, w / 2, h / 2);
        }
        return bitmap;
    }

    /**
     * Sure button: only acts in send status. Preview drops flagged entries first. If nothing is
     * selected outside preview, the current item is sent: the pager item in choose mode (a broken
     * picture shows a toast and stops) or the scaled copy in single mode.
     */
    private void handleRightButtonClick() {
        if (COMMON_VIEW_UNSEND == status) {
            // used for preview, remove deleted items.
            if ("preview".equals(scanType)) {
                Iterator<MediaRetriever.Item> iterator = itemsSelected.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getIsDel()) {
                        iterator.remove();
                    }
                }
            }
            if ((itemsSelected == null || itemsSelected.size() <= 0)
                    && !"preview".equals(scanType)) {
                itemsSelected = new ArrayList<>();
                if (isChoose) {
                    MediaRetriever.Item path = getSendPath();
                    if (path != null) {
                        if (path.getDuration() <= 0 && path.isDestoryed()) {
                            showPictureScanActToast(getString(R.string.broken_picture));
                            return;
                        }
                        itemsSelected.add(path);
                    }
                } else {
                    MediaRetriever.Item item =
                            new MediaRetriever.Item(-1, "", -1, "", -1, 0);
                    item.setFilePath(newPath);
                    itemsSelected.add(item);
                }
            }
            sendPicture();
        }
    }

    /**
     * Sums the file sizes of the given items, skipping null entries.
     */
    private long getSelectFileSize(ArrayList<MediaRetriever.Item> itemPaths) {
        long size = 0L;
        for (MediaRetriever.Item item : itemPaths) {
            if (item == null) {
                continue;
            }
            size += FileUtil.newFile(item.getFilePath()).length();
        }
        return size;
    }

    /**
     * Hands the selection back twice, as the activity result with "send_message" set and as a
     * MediaResultState event. It calls super.onBackPressed because this class's override goes
     * through backToOrigin, which would replace the result.
     */
    private void sendPicture() {
        Intent intent = new Intent();
        intent.putExtra("selectpaths", itemsSelected);
        intent.putExtra("send_message", true);
        intent.putExtra("choose_media", isChoose);
        setResult(Activity.RESULT_OK, intent);

        HCLog.i("PictureScanActivity", "sendPicture");
        EventBus.getDefault().post(new MediaResultState(itemsSelected));

        super.onBackPressed();
    }

    /**
     * Toggles full-image mode for the current item. In single mode the fresh newPath item is
     * swapped for the stored first selection so the flag lands on the entry that is returned. If
     * nothing is selected yet, the item is selected first, and if addSelectedPath refuses it the
     * toggle is skipped.
     */
    private void clickFullImage() {
        MediaRetriever.Item mutilItem = getSelectPath();
        if (mutilItem == null) {
            return;
        }
        if (!isChoose && newPath.equals(mutilItem.getFilePath())) {
            mutilItem = itemsSelected.get(0);
        }
        if (!mutilItem.isFullImage()
                && !itemsSelected.contains(mutilItem)
                && itemsSelected.size() == 0) {
            if (!addSelectedPath(mutilItem)) {
                return;
            }
        }
        // The item's flag is flipped and copied into isFullImageChecked, which toggleCheck reads
        // right after.
        mutilItem.setIsFullImage(!mutilItem.isFullImage());
        isFullImageChecked = mutilItem.isFullImage();
        updateSelect(itemsSelected.size());
        toggleCheck(mutilItem);
    }

    /**
     * Adds an item, or in preview un-flags one, then highlights it in the strip; returns false
     * when refused. The count limit applies only in scan mode, and the size limit only when
     * fileMaxSize > 0.
     */
    private boolean addSelectedPath(MediaRetriever.Item mutilItem) {
        if (itemsSelected.size() >= maxSelectCount - topicPicSelected
                && "scan".equals(scanType)) {
            showPictureScanActToast(
                String.format(getString(R.string.greatest_picture_count), maxSelectCount));
            return false;
        }
        if (fileMaxSize > 0 && FileUtil.newFile(mutilItem.getFilePath()).length() > fileMaxSize) {
            return false;
        }
        if ("preview".equals(scanType) && itemsSelected.contains(mutilItem)) {
            // An item already in the list was only marked deleted, so re-selecting clears the mark.
            mutilItem.setDel(false);
        } else if ("scan".equals(scanType) || "preview".equals(scanType)) {
            // Any other scanType adds nothing here, yet the method still returns true.
            itemsSelected.add(mutilItem);
        }
        HorizontalRecycleViewAdapter adapter =
            (HorizontalRecycleViewAdapter) select_list.getAdapter();
        adapter.showingMedia(mutilItem);
        return true;
    }

    @Override
    protected void onBackClicked() {
        // The navigation back button and the system back both go through onBack and backToOrigin.
        onBackPressed();
    }

    @Override
    protected void onSureClicked() {
        handleRightButtonClick();
    }

    protected void onBack() {
        backToOrigin();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Outside send status or choose mode it just closes with no result. Otherwise it returns the
     * live selection and full-image flag without "send_message", so the caller can keep the choice
     * without sending.
     */
    private void backToOrigin() {
        if (COMMON_VIEW_UNSEND != status || !isChoose) {
            super.onBackPressed();
            return;
        }
        if ("preview".equals(scanType)) {
            Iterator<MediaRetriever.Item> iterator = itemsSelected.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getIsDel()) {
                    iterator.remove();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("choose_media", true);
        intent.putExtra("selectpaths", itemsSelected);
        intent.putExtra("select_full_img", isFullImageChecked);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on key-down and then also passes the event to the superclass handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            backToOrigin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles selection of the current item. Broken non-video pictures are ignored. Scan removes a
     * selected item; preview only flags it, so with three selected and one flagged the count is 2.
     * An unselected item goes through addSelectedPath, then live entries are counted.
     */
    private void clickChoose() {
        if (itemsSelected == null) {
            itemsSelected = new ArrayList<>();
        }

        MediaRetriever.Item selectPath = getSelectPath();
        if (selectPath == null) {
            HCLog.d("", "don't have file path.");
            return;
        }
        if (selectPath.getDuration() <= 0 && selectPath.isDestoryed()) {
            return;
        }
        int totalItem = 0;
        if (itemsSelected.contains(selectPath) && !selectPath.getIsDel()) {
            if ("scan".equals(scanType)) {
                itemsSelected.remove(selectPath);
                totalItem = itemsSelected.size();
            } else if ("preview".equals(scanType)) {
                // Preview mode marks the item as deleted instead of removing it, so the list keeps
                // its length (the pager may be built on it). Marked items are stripped only when
                // sending or going back.
                selectPath.setDel(true);
                for (MediaRetriever.Item file : itemsSelected) {
                    if (!file.getIsDel()) {
                        totalItem++;
                    }
                }
            }
        } else {
            if (!addSelectedPath(selectPath)) {
                return;
            }

            for (MediaRetriever.Item file : itemsSelected) {
                if (!file.getIsDel()) {
                    totalItem++;
                }
            }
        }

        updateSelect(totalItem);
        toggleCheck(selectPath);
    }

    /**
     * Redraws both checks for the item. In single mode full-image checked points the item at the
     * original oldPath and unchecked at the scaled newPath. The select check is on only for a
     * listed, unflagged item.
     */
    private void toggleCheck(MediaRetriever.Item selectPath) {

        if (selectPath == null) {
            return;
        }
        if (isFullImageChecked) {
            if (!isChoose) {
                selectPath.setFilePath(oldPath);
            }
            fullImageCheck.setImageResource(R.mipmap.contact_checkmark_blue);
        } else {
            if (!isChoose) {
                selectPath.setFilePath(newPath);
            }
            fullImageCheck.setImageResource(R.mipmap.contact_checkmark_non);
        }
        if (itemsSelected.contains(selectPath) && !selectPath.getIsDel()) {
            buttomCheck.setImageResource(R.mipmap.pic_selected_click);
        } else {
            buttomCheck.setImageResource(R.mipmap.pic_selected_normal);
        }
    }

    /**
     * A null path is skipped, so nothing is decoded.
     */
    private void initView(String oldPath, ZoomImageView image) {
        if (oldPath != null) {
            decodeBitmapForShow(oldPath, image);
        }
    }

    @Override
    public void destroy() {
        // Frees the single-mode bitmap and detaches the pager click listener so the adapter no
        // longer calls back into this activity.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (viewPager == null) {
            HCLog.e("", "low memory. ");
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof MultiSendAdapter) {
            ((MultiSendAdapter) adapter).setListener(null);
        }
    }

    /**
     * Single mode returns a new item pointing at newPath on every call. Choose mode returns the
     * pager's current item with its page index stamped on it. Returns null if the pager has no
     * MultiSendAdapter, as when prepareMultiSend returned early.
     */
    public MediaRetriever.Item getSelectPath() {
        if (!isChoose) {
            MediaRetriever.Item imageItem = new MediaRetriever.Item(-1, "", -1, "", -1, 0);
            imageItem.setFilePath(newPath);
            return imageItem;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter instanceof MultiSendAdapter) {
            MultiSendAdapter multiSendAdapter = (MultiSendAdapter) adapter;
            int currentItem = viewPager.getCurrentItem();
            MediaRetriever.Item file = multiSendAdapter.getFile(currentItem);
            if (file == null) {
                HCLog.d("", "file not exist.");
                return null;
            }
            // insert reads this index in scan mode to jump back to the page.
            file.setPosition(currentItem);
            return file;
        }
        return null;
    }

    // postion为图片所在的位置 联动侧面
    @Override
    public void onPageSelected(int position) {
        // 对选中图片进行按钮触发
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter instanceof MultiSendAdapter) {
            MultiSendAdapter multiSendAdapter = (MultiSendAdapter) adapter;
            MediaRetriever.Item file = multiSendAdapter.getFile(position);
            HorizontalRecycleViewAdapter recycleAdapter = (HorizontalRecycleViewAdapter) select_list
                    .getAdapter();
            // Highlights the page's item in the bottom strip.
            recycleAdapter.showingMedia(file);

            // Leaving a video page pauses its player; image pages have zoom reset, found by a view
            // id equal to the page index.
            if (file.getDuration() > 0) {
                HCLog.d("", "onPageScroll");
                if (multiSendAdapter.videoPage(position) != null) {
                    multiSendAdapter.videoPage(position).pausePlayer();
                }
            } else {
                ZoomImageView imageView = (ZoomImageView) viewPager.findViewById(position);
                if (imageView != null) {
                    imageView.clear();
                    imageView.zoomAction();
                }
            }
            // Check marks and the "n/total" label follow the page that is now showing.
            toggleCheck(file);
            if (navigationBar != null) {
                navigationBar.setBackTextView((position+1) + "/" + multiSendAdapter.getCount());
            }
        }
    }

    /**
     * Same lookup as choose-mode getSelectPath, without the isChoose check.
     */
    public MediaRetriever.Item getSendPath() {
        if (!(viewPager.getAdapter() instanceof MultiSendAdapter)) {
            HCLog.e("", "error adapter");
            return null;
        }
        MultiSendAdapter sendAdapter = (MultiSendAdapter) viewPager.getAdapter();
        MediaRetriever.Item file = sendAdapter.getFile(viewPager.getCurrentItem());
        if (file == null) {
            HCLog.e("", "error file");
            return null;
        }
        file.setPosition(viewPager.getCurrentItem());
        return file;
    }

    @Override
    public void insert(MediaRetriever.Item path, int postion) {
        if ("preview".equals(scanType)) {
            if (itemsSelected.size() > 0) {
                viewPager.setCurrentItem(postion, false);
            }
        } else if ("scan".equals(scanType)) {
            viewPager.setCurrentItem(path.getPosition(), false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setPresenter() {
    }

    /**
     * scroll to position
     */
    public void scrollPosition(int position) {
        // Scrolls the bottom strip so the given index is in view.
        if (select_list != null) {
            select_list.scrollToPosition(position);
        }
    }

    private void showPictureScanActToast(String content) {
        // Long toast built on this activity.
        ToastBuilder.getInstance().setmContextReference(this).
            setmText(content).setmDuration(Toast.LENGTH_LONG).
            showToast();
    }
}
