/*
 * A popup that lists media directories from an ImageRetriever through a ChooseDirAdapter built
 * with the given type. The constructor stores the retriever and type, then initContent attaches
 * the adapter to the list view. When the popup is dismissed, it resets the directory label on the
 * PicturePreviewActivity that created it.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.huawei.hwmcommonui.media.mediapicker.adapter.ChooseDirAdapter;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PictureBasePopupWindow;
import com.mapp.hccommonui.R;

/**
 * Popup window listing the media directories to choose from.
 */
public class ChooseDirWindow extends PictureBasePopupWindow {
  private ListView listView;

  private ChooseDirAdapter adapter;

  private Context context;

  private String type;

  private ImageRetriever retriever;

  public ChooseDirWindow(final Context c, ImageRetriever retriever, String type) {
    super(c);
    this.context = c;
    this.type = type;
    this.retriever = retriever;
    // initContent needs listView to be set already, so initUi must have run by this point; if the
    // retriever is null, the list gets no adapter.
    initContent(c);
  }

  @Override
  public View inflate(final LayoutInflater inflater) {
    return inflater.inflate(R.layout.select_pic_popup_list, null);
  }

  @Override
  public void initUi() {
    contentView = findViewById(R.id.listview_choose_dir);
    listView = (ListView) contentView;
  }

  private void initContent(Context context) {
    if (this.retriever == null) {
      return;
    }

    adapter = new ChooseDirAdapter(context, retriever, type);
    listView.setAdapter(adapter);
  }

  /**
   * The cast means this window may only be created with a PicturePreviewActivity as its context.
   */
  @Override
  public void insertDismiss() {
    ((PicturePreviewActivity) this.context).changeDirText(false);
  }
}
