/*
 * Shows the media of one directory in a grid, lets the user pick items, switch directories through
 * ChooseDirWindow, and preview through PictureScanActivity (request 240). Intent extras fill the
 * fields; getItems refills the shared items list from the retriever, and applyGridData wraps that
 * list in a new ImageAdapter. The selection lives in selectPaths, which is shared with the adapter
 * and the scan screen, and scan results replace it. A content observer on the image and video
 * stores reloads media in the background, then refills items on the UI thread. The sure button
 * checks maxCount, then returns the selection as the activity result and posts it on EventBus.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.adapter.ChooseDirAdapter;
import com.huawei.hwmcommonui.media.mediapicker.adapter.ImageAdapter;
import com.huawei.hwmcommonui.media.model.Command;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.LooperTask;
import com.huawei.hwmcommonui.media.model.MediaAlbumContentObserver;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class PicturePreviewActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, ImageAdapter.ImageSelectedNotify {
  private static final String TAG = "PicturePreviewActivity";

  private TextView chooseDirTextView;

  private TextView picCountTextView;

  private MediaRetriever.Item mediaDir;

  private ChooseDirWindow chooseDirPop;

  /**
   * Label of the sure button; updateSelected appends the selected count to it.
   */
  private int resId = R.string.complete;

  private ArrayList<MediaRetriever.Item> selectDirs;

  /**
   * getItems clears and refills this one instance rather than replacing it.
   */
  private ArrayList<MediaRetriever.Item> items = new ArrayList<>();

  private boolean isVideo = false;

  private String type;

  private boolean isAll;

  private ListView dirListView;

  private ImageAdapter mImageAdapter;

  private int topicPicSelected;

  private long fileMaxSize;

  private boolean isFullImageChecked;

  private ArrayList<MediaRetriever.Item> selectPaths;

  private RelativeLayout footerLayout;

  private GridView mGridView;

  /**
   * Started in onResume and stopped in onPause, so the queued NotifyTask commands run only while
   * the activity is in the foreground.
   */
  private final LooperTask looperTask = new LooperTask(300);

  /**
   * Overridden by the max_count extra; onSureClicked refuses to send more items than this.
   */
  private int maxCount = MediaConstant.MAX_NUMBER;

  private int screenHeightPixels;

  private MediaAlbumContentObserver contentObserver;

  private ImageRetriever retriever;

  private ImageView selectFullImage;

  @Override
  public void initParamsFromIntent(Bundle bundle) {
    Intent intent = getIntent();
    if (null == intent) {
      return;
    }

    // Each extra is read in its own try, so one bad extra only resets its own field. For example,
    // a malformed directory extra leaves mediaDir null while fileMaxSize is still read.
    try {
      type = intent.getStringExtra("type");
      isAll = "all".equals(type);
      isVideo = intent.getBooleanExtra("is_video", false);
      maxCount = intent.getIntExtra("max_count", maxCount);
      final String mediaType = intent.getStringExtra("media_type");
      // Only "send" picks the send label; any other value, or a missing extra, keeps the complete
      // label.
      if ("send".equals(mediaType)) {
        resId = R.string.btn_send;
      } else {
        resId = R.string.complete;
      }
    } catch (Exception ex) {
      resId = R.string.complete;
    }

    try {
      fileMaxSize = intent.getLongExtra("fileMaxsize", 0L);
    } catch (Exception ex) {
      fileMaxSize = 0;
    }

    try {
      topicPicSelected = intent.getIntExtra("topic_pic_selected", 0);
    } catch (Exception ex) {
      topicPicSelected = 0;
    }

    try {
      mediaDir = (MediaRetriever.Item) intent.getSerializableExtra("directory");
    } catch (Exception ex) {
      mediaDir = null;
    }
    HCLog.i("", "type == " + type);

    try {
      selectPaths = (ArrayList<MediaRetriever.Item>) intent.getSerializableExtra("selectpaths");
    } catch (Exception ex) {
      selectPaths = null;
    }

    // A missing selection becomes an empty list, so later size() and isEmpty() calls need no null
    // check.
    if (selectPaths == null) {
      selectPaths = new ArrayList<MediaRetriever.Item>();
    }

    retriever = SystemMediaManager.getIns().getRetriever(this, getContentResolver());
  }

  @Override
  public int bindLayout() {
    return R.layout.select_sd_card_image;
  }

  @Override
  public void initView() {
    if (null != navigationBar) {
      navigationBar.setBackTextView(mediaDir.getBucketName());
    }

    footerLayout = findViewById(R.id.footer);
    chooseDirTextView = findViewById(R.id.tv_choose_dir);
    picCountTextView = findViewById(R.id.tv_pic_count);
    picCountTextView.setTextColor(getResources().getColor(R.color.black_80));
    selectFullImage = findViewById(R.id.select_full_image);
    picCountTextView.setOnClickListener(this);
    selectFullImage.setOnClickListener(this);

    // Sets the sure label and the enabled state of the count text from any preselected items
    // before the grid exists.
    updateSelected(selectPaths.size());

    applyGridData();

    // The bucket name is shown only when the directory has one; otherwise the layout's text stays.
    if (mediaDir != null && mediaDir.getBucketName() != null) {
      chooseDirTextView.setText((mediaDir.getBucketName() == null) ? "" : mediaDir.getBucketName());
    }
    chooseDirTextView.setOnClickListener(this);

    // Three adapter refreshes are queued on looperTask, which runs them once started in onResume.
    looperTask.addTask(new NotifyTask());
    looperTask.addTask(new NotifyTask());
    looperTask.addTask(new NotifyTask());
  }

  @Override
  public void initNavigation() {
    initNavigationBar(getString(R.string.album), getString(R.string.complete));
  }

  @Override
  public void initData() {
    // Cached for the directory popup, which takes 7/10 of this height.
    screenHeightPixels = LayoutUtil.getScreenHeight(this);
    getItems(mediaDir);

    refreshSystemMediaSource();

    registerContentObserver();
  }

  @Override
  public void setPresenter() {}

  @Override
  public void destroy() {
    super.destroy();
    if (null != contentObserver) {
      getContentResolver().unregisterContentObserver(contentObserver);
      contentObserver.setOnChangedListener(null);
      contentObserver = null;
    }
  }

  /**
   * One observer watches both the image and the video external stores, without descendants. Each
   * change reruns refreshSystemMediaSource, and destroy unregisters the observer.
   */
  private void registerContentObserver() {
    Handler handler = new MediaAlbumHandler();
    contentObserver = new MediaAlbumContentObserver(handler);
    contentObserver.setOnChangedListener(this::refreshSystemMediaSource);
    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    getContentResolver().registerContentObserver(videoUri, false, contentObserver);
    getContentResolver().registerContentObserver(imageUri, false, contentObserver);
  }

  private void refreshSystemMediaSource() {
    HCLog.i(TAG, "refreshSystemMediaSource");
    // Loading runs off the UI thread: it re-prepares the existing retriever or creates one, then
    // refills items on the UI thread because getItems touches views. Nothing is posted once the
    // activity is finishing or destroyed.
    Foundation.getThreadHandle()
        .start(
            () -> {
              Log.i(TAG, "start load system media");
              if (null != SystemMediaManager.getIns().getRetriver()) {
                SystemMediaManager.getIns().getRetriver().prepareall();
              } else {
                SystemMediaManager.getIns()
                    .getRetriever(getApplication(), getApplication().getContentResolver());
              }

              if (isFinishing() || isDestroyed()) {
                return;
              }
              runOnUiThread(
                  () -> getItems(mediaDir));
            });
  }

  /**
   * Builds a new adapter on every call, carrying the current selectPaths, size limit and item cap;
   * it is called at start, after a delayed refresh and after a directory pick.
   */
  private void applyGridData() {
    mGridView = findViewById(R.id.gridView);
    getItems(mediaDir);
    HCLog.i("", "items.size = " + items.size());
    mImageAdapter = new ImageAdapter(this, items, topicPicSelected);
    mImageAdapter.setFileMaxSize(fileMaxSize);
    mImageAdapter.setSelectPaths(selectPaths);
    mImageAdapter.setSelectImgMax(maxCount);
    mGridView.setAdapter(mImageAdapter);
    mGridView.setOnItemClickListener(this);
  }

  /**
   * Fills items for dir. With no dir, bucket id -1, no retriever, or a null result, the list stays
   * empty, the title switches to the all-pictures or all-videos label and the directory text is
   * hidden. Unless type is "all", items with a positive duration are then dropped; for example, a
   * bucket of 5 photos and 2 clips yields 5 items.
   */
  private ArrayList<MediaRetriever.Item> getItems(MediaRetriever.Item dir) {
    items.clear();
    if (null == dir
        || dir.getBucketId() == -1L
        || this.retriever == null
        || this.retriever.getItems(dir.getBucketId(), isAll) == null) {
      updateTitle();
    } else {
      items.addAll(this.retriever.getItems(dir.getBucketId(), isAll));
      chooseDirTextView.setVisibility(View.VISIBLE);
    }
    // 非all状态下去除视频
    if (!"all".equals(type)) {
      Iterator<MediaRetriever.Item> iter = items.iterator();
      while (iter.hasNext()) {
        MediaRetriever.Item item = iter.next();
        if (item != null && item.getDuration() > 0) {
          iter.remove();
        }
      }
    }
    return items;
  }

  /**
   * Always returns a new, non-null list, which is empty when there are no directories.
   * imageRetriever itself must be non-null.
   */
  private ArrayList<MediaRetriever.Item> getItems(ImageRetriever imageRetriever) {
    ArrayList<MediaRetriever.Item> media = new ArrayList<>();
    if (imageRetriever.getDirItems(isAll) != null && imageRetriever.getDirItems(isAll).size() > 0) {
      media.addAll(imageRetriever.getDirItems(isAll));
    }
    return media;
  }

  /**
   * After a 1000 ms delay, and only if the activity is still alive, a mediaDir without a bucket
   * name is replaced. With more than two directories, the one at index 1 becomes mediaDir and the
   * text shows the "all" label; with three directories, index 1 is chosen. The grid is then
   * rebuilt.
   */
  private void refreshGridView() {
    if (null == mGridView) {
      return;
    }

    mGridView.postDelayed(
        () -> {
          if (isDestroyed(PicturePreviewActivity.this)) {
            return;
          }

          if (mediaDir.getBucketName() == null || mediaDir.getBucketName().isEmpty()) {
            ArrayList<MediaRetriever.Item> directItems = getItems(retriever);
            if (null != directItems && directItems.size() > 2) {
              mediaDir = directItems.get(1);
              chooseDirTextView.setText(
                  isVideo
                      ? getResources().getString(R.string.all_sd_card_video)
                      : getResources().getString(R.string.all_sd_card_picture));
            }
          }
          applyGridData();
        },
        1000L);
  }

  @Override
  protected void onResume() {
    super.onResume();
    HCLog.i("", "onResume");
    // Refreshes the grid so that selection changes made elsewhere show up on return.
    looperTask.start(300);
    if (null != mImageAdapter) {
      mImageAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    looperTask.stop();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result from request 240 is processed. A cancelled 240 or 255 only triggers
    // a delayed grid rebuild.
    if (Activity.RESULT_OK != resultCode) {
      HCLog.i("", "result not ok , result code = " + resultCode);
      if (255 == requestCode
          || 240 == requestCode) {
        refreshGridView();
      }
      return;
    }

    switch (requestCode) {
      case 240:
        previewResult(data);
        break;

      default:
        break;
    }
  }

  /**
   * If send_message is set, the preview's data becomes this activity's result and the screen
   * closes. Otherwise the returned selection replaces selectPaths and is pushed to the adapter,
   * and the full-image flag is kept for the next scan launch.
   */
  private void previewResult(final Intent data) {
    if (null == data) {
      HCLog.d("", "intent data == null.");
      return;
    }
    boolean ifSendMsg = false;
    try {
      ifSendMsg = data.getBooleanExtra("send_message", false);
    } catch (Exception ex) {
      ifSendMsg = false;
    }

    if (ifSendMsg) {
      setResult(RESULT_OK, data);
      onBackPressed();
      return;
    }
    ArrayList<MediaRetriever.Item> selectItemList = null;

    try {
      selectItemList = (ArrayList<MediaRetriever.Item>) data.getSerializableExtra("selectpaths");
    } catch (Exception ex) {
      selectItemList = null;
    }

    try {
      isFullImageChecked = data.getBooleanExtra("select_full_img", false);
    } catch (Exception ex) {
      isFullImageChecked = false;
    }

    if (selectItemList != null) {
      this.selectPaths = selectItemList;
      mImageAdapter.setSelectPaths(selectPaths);
      mImageAdapter.notifyDataSetChanged();
      updateSelected(selectPaths.size());
    }
  }

  /**
   * Ignored in video mode. With a count above zero, the label gets the count in brackets (a count
   * of 3 adds "(3)") and the count text is enabled; with zero, the plain label is shown and the
   * text is disabled.
   */
  public void updateSelected(int number) {
    if (isVideo) {
      return;
    }
    if (number > 0) {
      picCountTextView.setEnabled(true);
      picCountTextView.setClickable(true);
      picCountTextView.setTextColor(getResources().getColor(R.color.black));
      refreshSureNavigationTxt(getString(resId) + "(" + String.valueOf(number) + ")");
    } else {
      refreshSureNavigationTxt(getString(resId));
      picCountTextView.setTextColor(getResources().getColor(R.color.black_80));
      picCountTextView.setEnabled(false);
      picCountTextView.setClickable(false);
    }
  }

  private void refreshSureNavigationTxt(String sureTxt) {
    if (null != navigationBar) {
      navigationBar.setSureTextView(sureTxt);
    }
  }

  /**
   * Passes the current selection, directory, limits and labels to the scan screen; request code
   * 240 ties its result to previewResult.
   */
  public void skipToScanActivity(
      Activity context,
      String oldPath,
      ArrayList<MediaRetriever.Item> selectpaths,
      MediaRetriever.Item dirItem,
      String scanType) {
    Intent intent = new Intent(context, PictureScanActivity.class);
    intent.putExtra("oldPath", oldPath);
    intent.putExtra("selectpaths", selectpaths);
    intent.putExtra("select_full_img", isFullImageChecked);
    intent.putExtra("choose_media", true);
    intent.putExtra("fileMaxsize", fileMaxSize);
    intent.putExtra("status", 2);
    intent.putExtra("directory", dirItem);
    intent.putExtra("topic_pic_selected", topicPicSelected);
    intent.putExtra("scan_type", scanType);
    intent.putExtra("max_count", maxCount);
    intent.putExtra("media_type", resId);
    intent.putExtra("type", type);
    context.startActivityForResult(intent, 240);
  }

  /**
   * The clicked media comes from the view's objKey tag, not from position, and clicks on views
   * without an Item tag are ignored.
   */
  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
    HCLog.d("", "PicturePreviewActivity onItemClick");
    Object tag = view.getTag(R.id.objKey);
    if (!(tag instanceof MediaRetriever.Item)) {
      return;
    }

    MediaRetriever.Item media = (MediaRetriever.Item) tag;
    String oldPath = media.getFilePath();
    skipToScanActivity(this, oldPath, selectPaths, mediaDir, "scan");
  }

  /**
   * The directory text marks itself open and toggles the popup. The full-image button only flips
   * its selected state. The count text opens the preview at the first selected item, and only when
   * something is selected.
   */
  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == R.id.tv_choose_dir) {
      changeDirText(true);
      showChooseDirPop();
    } else if (vId == R.id.select_full_image) {
      if (selectFullImage.isSelected()) {
        selectFullImage.setSelected(false);
      } else {
        selectFullImage.setSelected(true);
      }
    } else if (vId == R.id.tv_pic_count && !this.selectPaths.isEmpty()) {
      MediaRetriever.Item media = this.selectPaths.get(0);
      String oldPath = media.getFilePath();
      skipToScanActivity(this, oldPath, selectPaths, mediaDir, "preview");
    }
  }

  /**
   * A tap while the popup is showing closes it. Otherwise a new window is built each time, with a
   * height of 7/10 of the screen (a 2000 px screen gives 1400 px), and it is anchored 2 px below
   * the footer.
   */
  private void showChooseDirPop() {
    if (isFinishing() || isDestroyed(PicturePreviewActivity.this)) {
      return;
    }

    if (chooseDirPop != null && chooseDirPop.isShowing()) {
      chooseDirPop.dismiss();
      return;
    }

    ImageRetriever imageRetriever = SystemMediaManager.getIns().getRetriever(this, getContentResolver());
    chooseDirPop = new ChooseDirWindow(this, imageRetriever, type);
    chooseDirPop.setHeight(screenHeightPixels * 7 / 10);
    dirListView = chooseDirPop.findViewById(R.id.listview_choose_dir);
    if (null == dirListView) {
      return;
    }

    ((ChooseDirAdapter) dirListView.getAdapter()).notify(selectDirs);
    // Picking a directory makes selectDirs hold only that directory and switches mediaDir. It also
    // rebuilds the grid and updates both titles, then closes the popup if the activity is still
    // alive.
    dirListView.setOnItemClickListener(
        (parent, view, position, id) -> {
          Object tag = parent.getItemAtPosition(position);
          if (!(tag instanceof MediaRetriever.Item)) {
            return;
          }

          MediaRetriever.Item dir = (MediaRetriever.Item) tag;

          if (selectDirs == null) {
            selectDirs = new ArrayList<>();
          }
          selectDirs.clear();
          selectDirs.add(dir);

          ((ChooseDirAdapter) dirListView.getAdapter()).notify(selectDirs);
          mediaDir = dir;
          chooseDirTextView.setText(dir.getBucketName() == null ? "" : dir.getBucketName());
          applyGridData();
          navigationBar.setBackTextView(mediaDir.getBucketName());
          if (null != mImageAdapter) {
            mImageAdapter.notifyDataSetChanged();
          }

          if (isFinishing() || isDestroyed(PicturePreviewActivity.this)) {
            return;
          }

          if (chooseDirPop != null && chooseDirPop.isShowing()) {
            chooseDirPop.dismiss();
          }
        });
    chooseDirPop.setAnimationStyle(R.style.anim_choose_dir_pop);
    chooseDirPop.showAsDropDown(footerLayout, 0, 2);
  }

  /**
   * Reflects whether the directory popup is open; ChooseDirWindow calls this with false when it is
   * dismissed.
   */
  public void changeDirText(boolean isOpen) {
    chooseDirTextView.setSelected(isOpen);
  }

  /**
   * Queued on looperTask; each run refreshes the grid adapter if one exists.
   */
  private class NotifyTask implements Command {
    @Override
    public void run(final Object obj) {
      if (null != mImageAdapter) {
        mImageAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Keeps the default message handling; it only gives the content observer a Handler on the looper
   * of the thread that registers it.
   */
  private static class MediaAlbumHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  }

  private void updateTitle() {
    // initView reaches here before initNavigation has made the bar; initData sets the title.
    if (null != navigationBar) {
      navigationBar.setBackTextView(
          isVideo
              ? getResources().getString(R.string.all_sd_card_video)
              : getResources().getString(R.string.all_sd_card_picture));
    }
    chooseDirTextView.setVisibility(View.INVISIBLE);
  }

  /**
   * Returns the selection in two ways, as the activity result marked send_message and as a
   * MediaResultState on EventBus, then closes the screen.
   */
  private void sendPicture() {
    HCLog.i(TAG, "sendPicture");
    Intent intent = new Intent();
    intent.putExtra("selectpaths", selectPaths);
    intent.putExtra("choose_media", true);
    intent.putExtra("send_message", true);
    setResult(RESULT_OK, intent);
    EventBus.getDefault().post(new MediaResultState(selectPaths));
    onBackPressed();
  }

  /**
   * Activity.isDestroyed requires API 17.
   */
  @TargetApi(17)
  private boolean isDestroyed(Activity activity) {
    return activity.isDestroyed();
  }

  @Override
  protected void onBackClicked() {
    onBackPressed();
  }

  @Override
  protected void onSureClicked() {
    // For example, with maxCount 9 and 10 selected, a toast shows the formatted limit and nothing
    // is sent.
    if (selectPaths.size() > maxCount) {
      showPicturePreviewToast(
          String.format(getString(R.string.greatest_picture_count), Integer.valueOf(maxCount)));
    } else {
      sendPicture();
    }
  }

  /**
   * Called by ImageAdapter whenever its selection count changes.
   */
  @Override
  public void onImageSelected(int count) {
    updateSelected(count);
  }

  private void showPicturePreviewToast(String content) {
    ToastBuilder.getInstance()
        .setmContextReference(this)
        .setmText(content)
        .setmDuration(Toast.LENGTH_LONG)
        .showToast();
  }
}
