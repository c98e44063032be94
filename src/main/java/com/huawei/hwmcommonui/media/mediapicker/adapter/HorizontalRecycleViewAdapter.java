/*
 * Drives the horizontal thumbnail strip under the preview. Items with a positive duration use a
 * video holder that shows the formatted duration; the others use an image holder. Both use one
 * layout and load through Glide. bluePosition marks the highlighted item with a frame drawable,
 * and items flagged as deleted get a white_50 overlay. A tap sets bluePosition, redraws and
 * reports the item to the HorizontalClick listener. showingMedia moves the highlight to match the
 * shown media and asks the hosting PictureScanActivity to scroll.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.hwmcommonui.media.mediapicker.ui.PictureScanActivity;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.huawei.hwmcommonui.utils.DateUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.List;

/**
 * @ClassName: HorizontalRecycleViewAdapter
 * @Description: 预览底部缩略图展示adapter
 */

public class HorizontalRecycleViewAdapter extends RecyclerView.Adapter<HorizontalRecycleViewAdapter.AbsViewHolder> implements View.OnClickListener {
    private static final String TAG ="HorizontalRecycleViewAdapter";
    private LayoutInflater inflater;
    private Activity context;
    private List<MediaRetriever.Item> files;
    /**
     * Index of the highlighted thumbnail. It starts at 0 and is -1 when the shown media is not in
     * the list.
     */
    private int bluePosition = 0;
    private HorizontalClick horizontalClick;

    public HorizontalRecycleViewAdapter(Activity context, List<MediaRetriever.Item> pictures) {
        this.context = context;
        // The list is kept by reference, so changes made to it elsewhere show up only after a
        // notify call.
        this.files = pictures;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.scan_list_image, parent, false);
        // View type 1 comes from getItemViewType for items with a duration; both holders inflate
        // the same layout.
        if (viewType == 1) {
            return new VideoViewHolder(rootView);
        } else {
            return new ImageViewHolder(rootView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (files.get(position).getDuration() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
        // Video rows show the time row with the duration formatted as mm:ss.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.timelayout.setVisibility(View.VISIBLE);
            videoViewHolder.videoTimeTv.setText(DateUtil.formatMillisInterval(files.get(position).getDuration(), "mm:ss"));

            videoViewHolder.select.setOnClickListener(this);
            // The position stored in the tag is read back in onClick.
            videoViewHolder.select.setTag(position);

            Glide.with(context).load(files.get(position).getFilePath()).into(videoViewHolder.glideIv);
            // Only the row at bluePosition gets the frame; other rows clear it, since holders are
            // recycled.
            if (bluePosition == position) {
              videoViewHolder.select.setBackground(context.getDrawable(R.drawable.scan_list_shape));
            } else {
              videoViewHolder.select.setBackground(null);
            }
            // Rows flagged as deleted get a half-white overlay, and the others get a transparent
            // one.
            if (files.get(position).getIsDel()) {
                videoViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.white_50));
            } else {
                videoViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.select.setOnClickListener(this);
          imageViewHolder.select.setTag(position);

            if (bluePosition == position) {
                imageViewHolder.select.setBackground(context.getDrawable(R.drawable.scan_list_shape));
            } else {
                imageViewHolder.select.setBackground(null);
            }
            if (files.get(position).getIsDel()) {
                imageViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.white_50));
            } else {
                imageViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // The time row is in the shared layout, so image rows hide it.
            imageViewHolder.timelayout.setVisibility(View.GONE);
            Glide.with(context).load(files.get(position).getFilePath()).into(imageViewHolder.glideIv);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    public class VideoViewHolder extends AbsViewHolder {
        private CubicImageView glideIv;
        private CubicImageView select;
        private TextView videoTimeTv;
        private CubicImageView del;
        private View timelayout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            glideIv = itemView.findViewById(R.id.glide_iv);
            select = itemView.findViewById(R.id.picture_select);
            videoTimeTv = itemView.findViewById(R.id.video_time_tv);
            del = itemView.findViewById(R.id.picture_del);
            timelayout = itemView.findViewById(R.id.time_layout);
        }
    }

    public class ImageViewHolder extends AbsViewHolder {
        private CubicImageView glideIv;
        private CubicImageView select;
        private CubicImageView del;
        private View timelayout;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            glideIv = itemView.findViewById(R.id.glide_iv);
            select = itemView.findViewById(R.id.picture_select);
            del = itemView.findViewById(R.id.picture_del);
            timelayout = itemView.findViewById(R.id.time_layout);
        }
    }

    /**
     * Common base type, so onCreateViewHolder can return either holder.
     */
    public abstract class AbsViewHolder extends RecyclerView.ViewHolder {

        public AbsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Reads the position from the tag, highlights that row, redraws all rows, then passes the item
     * and its position to the listener if one is set.
     */
    @Override
    public void onClick(View v) {
        bluePosition = (int) v.getTag();
        HCLog.i(TAG, "bluePosition =" + bluePosition);
        this.notifyDataSetChanged();
        if (horizontalClick != null) {
            horizontalClick.insert(files.get((Integer)v.getTag()), bluePosition);
        }
    }

    public interface HorizontalClick {
         void insert(MediaRetriever.Item selectedPicture, int position);
    }

    public void setHorizontalClick(HorizontalClick horizontalClick) {
        this.horizontalClick = horizontalClick;
    }

    /**
     * Linear search using equals. The first match is highlighted and the activity scrolls to it;
     * the cast needs the context to be a PictureScanActivity. With no match, bluePosition becomes
     * -1, so no row is highlighted.
     */
    public void showingMedia(MediaRetriever.Item item) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).equals(item)) {
                this.bluePosition = i;
                ((PictureScanActivity) context).scrollPosition(bluePosition);
                this.notifyDataSetChanged();
                return;
            }
        }
        this.bluePosition = -1;
        this.notifyDataSetChanged();
    }

}
