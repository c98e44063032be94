/*
 * Feeds a grid of media thumbnails in which each entry is a camera entry, an image or a video, and
 * lets the user toggle a selection among them. getView inflates one of three layouts by view type,
 * keeps a holder on the row, and passes it to the matching load method. Every row's select area
 * shares one click listener, which reads the bound item from the view tag and calls onSelect.
 * onSelect adds to or removes from selectPaths under the size and count limits, tells the host
 * activity the new count when it implements ImageSelectedNotify, and rebinds all rows so the
 * selection marks refresh.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategy;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategyGlide;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ImageAdapter extends BaseAdapter {
    private static final String TAG = "ImageAdapter";

    /**
     * The index into this array is the view type from getItemViewType: 0 camera, 1 image, 2 video.
     * getViewTypeCount returns its length, so the order must stay in step with those numbers.
     */
    private static final int[] LAYOUTS = new int[]{R.layout.thumbnail_camera, R.layout.thumbnail_image, R.layout.thumbnail_video};

    /**
     * Static, so all adapters share it. Each pattern string gets one formatter, created the first
     * time it is asked for and reused after that.
     */
    private static Map<String, DateFormat> sFormatAndDateFormat = new HashMap<>();

    /**
     * The same listener is set on every row's select area. It finds its item only through the
     * objKey tag written while binding.
     */
    private OnSelectBtnClick mOnSelectBtnClick = new OnSelectBtnClick();

    private LoadStrategy strategy = new LoadStrategyGlide();

    private Activity mContext;
    // 存放已选中的图片地址
    private ArrayList<MediaRetriever.Item> selectPaths;
    //是否选择video
    private boolean isVideo = false;
    //是否是仅仅显示图片，不需要选择图片
    private boolean justShowPics = false;
    private List<MediaRetriever.Item> files;
    /**
     * selectImgMax is the overall limit. selectedPicNums counts pictures already chosen elsewhere,
     * and onSelect subtracts it from the limit.
     */
    private int selectImgMax = MediaConstant.MAX_NUMBER;
    private int selectedPicNums;
    private LayoutInflater inflater;
    /**
     * A value of zero or below turns off the per-file size check in onSelect.
     */
    private long fileMaxSize;

    public ImageAdapter(Activity activity, List<MediaRetriever.Item> files, int selectedPicNums) {
        HCLog.d(TAG, "ImageAdapter prepare");
        mContext = activity;
        inflater = LayoutInflater.from(mContext);
        this.selectedPicNums = selectedPicNums;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (files == null) {
            files = new ArrayList<>();
        }
        this.files = files;
    }

    public ImageAdapter(Activity activity, List<MediaRetriever.Item> files, int selectedPicNums, Boolean justShowPics) {
        this(activity, files, selectedPicNums);
        this.justShowPics = justShowPics;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public MediaRetriever.Item getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The camera check comes first, so a camera entry is type 0 whatever its duration. A
        // positive duration means video (type 2); a duration of 0 means image (type 1).
        MediaRetriever.Item item = getItem(position);
        if (item.isForCamera()) {
            // 拍照
            return 0;
        } else if (item.getDuration() > 0) {
            // 视频
            return 2;
        } else {
            // 图片
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder;
        // A recycled view already holds a holder for its own type. The holder and the item sit
        // under two separate tag keys, holderKey and objKey.
        if (convertView == null) {
            int type = getItemViewType(position);
            convertView = inflater.inflate(LAYOUTS[type],
                    parent, false);
            holder = initHolder(type, convertView);
            convertView.setTag(R.id.holderKey, holder);
        } else {
            holder = (AbsViewHolder) convertView.getTag(R.id.holderKey);
        }

        MediaRetriever.Item item = getItem(position);
        // The item's position is rewritten on every bind, so it always reflects the row it was
        // last shown in.
        item.setPosition(position);

        convertView.setTag(R.id.objKey, item);

        loadItem(item, holder);

        return convertView;
    }

    class OnSelectBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object objKey = v.getTag(R.id.objKey);
            // The tag is set only by loadImageItem and loadVideoItem. A click on a view without an
            // item tag changes nothing.
            if (!(objKey instanceof MediaRetriever.Item)) {
                return;
            }

            onSelect(((MediaRetriever.Item) objKey));
        }
    }

    /**
     * 选择图片
     */
    public void onSelect(MediaRetriever.Item item) {
        // Toggles the item. Removing it needs no checks; adding it must pass the broken-image,
        // file-size and count checks in that order. With selectImgMax 9 and selectedPicNums 3, six
        // more items can be added, and a seventh shows the toast naming 9.
        Log.i(TAG, "did selected item is video:" + item.isVideo() + " and thumbnail:" + item.getThumbnailPath());
        // The list is created on first use. A list passed to setSelectPaths is edited in place
        // here.
        if (selectPaths == null) {
            selectPaths = new ArrayList<>();
        }

        if (selectPaths.contains(item)) {
            selectPaths.remove(item);
        } else {
            // 灰图不能选中
            if (item.getDuration() <= 0 && item.isDestoryed()) {
                popupAlarmWindow(mContext.getString(R.string.broken_picture));
                return;
            }

            //选取单张图片大小不能超过上传文件的 大小
            if (fileMaxSize > 0
                    && FileUtil.newFile(item.getFilePath()).length() > fileMaxSize) {
                return;
            }

            if (selectPaths.size() >= (selectImgMax - selectedPicNums)) {
                popupAlarmWindow(String.format(mContext.getString(R.string.greatest_picture_count),
                        selectImgMax));
                return;
            }
            selectPaths.add(item);
        }
        // The host hears the new total only when it implements ImageSelectedNotify; otherwise the
        // count is not reported.
        if (mContext instanceof ImageSelectedNotify) {
            ((ImageSelectedNotify) mContext).onImageSelected(selectPaths.size());
        }

        // Rebinds every row so each selection mark matches selectPaths.
        notifyDataSetChanged();
    }

    private void popupAlarmWindow(String msg) {
        ToastBuilder.getInstance().setmContextReference(mContext)
                .setmDuration(Toast.LENGTH_SHORT)
                .setmText(msg)
                .showToast();
    }

    /**
     * The given list is kept as it is and becomes the selection that onSelect adds to and removes
     * from.
     */
    public void setSelectPaths(ArrayList<MediaRetriever.Item> selectPaths) {
        this.selectPaths = selectPaths;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setSelectImgMax(int selectImgMax) {
        this.selectImgMax = selectImgMax;
    }

    public void setFileMaxSize(long fileMaxSize){
        this.fileMaxSize = fileMaxSize;
    }

    /**
     * Maps view types to holders, and any unexpected type gets an image holder. The camera holder
     * looks up no views.
     */
    private AbsViewHolder initHolder(int type, View convertView) {
        AbsViewHolder holder;
        switch (type) {
            case 0:
                holder = new CameraViewHolder();
                break;
            case 2:
                holder = new VideoViewHolder(convertView);
                break;
            case 1:
            default:
                holder = new ImageViewHolder(convertView);
                break;
        }
        return holder;
    }

    /**
     * Picks the load method by holder class. A camera row needs no loading.
     */
    private void loadItem(MediaRetriever.Item item, AbsViewHolder holder) {
        if (holder instanceof CameraViewHolder) {
            // 拍照入口无需加载内容
        } else if (holder instanceof ImageViewHolder) {
            loadImageItem(item, ((ImageViewHolder) holder));
        } else if (holder instanceof VideoViewHolder) {
            loadVideoItem(item, ((VideoViewHolder) holder));
        } else {
            HCLog.e(TAG, "Not support!");
        }
    }


    private abstract class AbsViewHolder {
    }

    private class CameraViewHolder extends AbsViewHolder {
    }

    private class VideoViewHolder extends AbsViewHolder {
        private CubicImageView glideIv;
        private ImageView videoTipIv;
        private TextView videoTimeTv;
        private ImageView selectIv;
        private View selectDelegate;

        public VideoViewHolder(View view) {
            glideIv = (CubicImageView) view.findViewById(R.id.glide_iv);
            videoTipIv = (ImageView) view.findViewById(R.id.video_tip_iv);
            videoTimeTv = (TextView) view.findViewById(R.id.video_time_tv);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);
            selectDelegate = view.findViewById(R.id.select_delegate);
        }
    }

    /**
     * Loads the video frame through the load strategy, with a placeholder resource, and wires the
     * select area the same way image rows do. A positive duration is shown as minutes and seconds.
     */
    private void loadVideoItem(MediaRetriever.Item item, VideoViewHolder holder) {
        String path = item.getFilePath();
        long time = item.getDuration();
        int holderResId = R.mipmap.circle_video_default;
        strategy.video(mContext, path, holder.glideIv, holderResId);
        holder.selectDelegate.setTag(R.id.objKey, item);
        holder.selectDelegate.setOnClickListener(mOnSelectBtnClick);
        holder.selectIv.setSelected(isSelected(item));
        if (time > 0) {
            holder.videoTipIv.setVisibility(View.VISIBLE);
            // For example, 75000 ms becomes "01:15". The mm field holds only minutes within the
            // hour, so 3725000 ms shows "02:05".
            String strTime = formatMillisInterval(time, "mm:ss");
            holder.videoTimeTv.setText(strTime);
        } else {
            holder.videoTimeTv.setVisibility(View.GONE);
        }
    }

    private String formatMillisInterval(long timeMillis, String format) {
        DateFormat formatter = checkDateFormat(format);
        // With the GMT zone, the millisecond count is read as an interval from the epoch and is
        // not shifted by the device's local offset.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(new Date(timeMillis));
    }

    /**
     * Returns the cached formatter for the pattern, or builds one with an English locale and
     * stores it.
     */
    private DateFormat checkDateFormat(String format) {
        DateFormat formatter = sFormatAndDateFormat.get(format);
        if (formatter == null) {
            formatter = new SimpleDateFormat(format, Locale.ENGLISH);
            sFormatAndDateFormat.put(format, formatter);
        }

        return formatter;
    }

    private class ImageViewHolder extends AbsViewHolder {
        private ImageView glideIv;
        private ImageView selectIv;
        private View selectDelegate;

        public ImageViewHolder(View view) {
            glideIv = (ImageView) view.findViewById(R.id.glide_iv);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);
            selectDelegate = view.findViewById(R.id.select_delegate);
        }
    }

    /**
     * Uses the item's stored thumbnail only when its path is non-empty and points to an existing
     * regular file. Otherwise it loads from the original file path.
     */
    private void loadThumbnail(MediaRetriever.Item item, ImageView imageView) {
        int holderResId = R.mipmap.circle_pic_default_small;
        if (TextUtils.isEmpty(item.getThumbnailPath())) {
            strategy.thumbnail(mContext, item.getFilePath(), imageView, holderResId);
        } else {
            File thumbnail = new File(item.getThumbnailPath());
            if (thumbnail.exists() && thumbnail.isFile()) {
                strategy.thumbnail(mContext, thumbnail, imageView, holderResId);
            } else {
                strategy.thumbnail(mContext, item.getFilePath(), imageView, holderResId);
            }
        }
    }

    /**
     * A null selectPaths means nothing has been selected yet.
     */
    private boolean isSelected(MediaRetriever.Item item) {
        return selectPaths != null && selectPaths.contains(item);
    }

    /**
     * In show-only mode the selection views are hidden and get no listener, so image rows cannot
     * be toggled.
     */
    private void loadImageItem(MediaRetriever.Item item, ImageViewHolder holder) {
        loadThumbnail(item, holder.glideIv);
        if (justShowPics) {
            holder.selectIv.setVisibility(View.GONE);
            holder.selectDelegate.setVisibility(View.GONE);
        } else {
            holder.selectIv.setSelected(isSelected(item));
            holder.selectDelegate.setTag(R.id.objKey, item);
            holder.selectDelegate.setOnClickListener(mOnSelectBtnClick);
        }
    }

    /**
     * The host activity implements this to receive the total selection count after each accepted
     * toggle.
     */
    public interface ImageSelectedNotify {
        void onImageSelected(int selectCount);
    }

}
