/*
 * Backs the album-directory list. Each row shows a directory's name, its item count and a cover
 * image. The directory list is copied once from the ImageRetriever in the constructor. The type
 * string, where "all" means one mode and anything else the other, sets three things: the flag
 * passed to the retriever queries, which count label is used, and which CoverBehavior loads
 * covers. Image loading goes through a Glide-based LoadStrategy.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategy;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategyGlide;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.mapp.hccommonui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChooseDirAdapter
 * @Description: 选择目录和相册目录的adapter
 */
public class ChooseDirAdapter extends BaseAdapter {

    private Context context;

    /**
     * All covers load through this Glide-based strategy.
     */
    private LoadStrategy strategy = new LoadStrategyGlide();

    private ImageRetriever retriever;

    /**
     * A copy made at construction. notify() redraws but does not reload it, so later changes in
     * the retriever do not show.
     */
    private List<MediaRetriever.Item> dirItems;

    private ArrayList<MediaRetriever.Item> selectedDirs;

    private LayoutInflater inflater;

    /**
     * Picked once in the constructor from type and used for every row.
     */
    private CoverBehavior coverBehavior;

    /**
     * type 对应相册模式
     */
    private String type = "";

    /**
     * A type of "all" selects AllCover and passes true to the retriever. Any other value, null
     * included, selects ImageCover and passes false.
     */
    public ChooseDirAdapter(Context context, ImageRetriever retriever, String type) {
        this.context = context;
        this.retriever = retriever;
        this.type = type;
        dirItems = getItems();
        inflater = LayoutInflater.from(this.context);
        coverBehavior = "all".equals(type) ? new AllCover() : new ImageCover();
    }

    /**
     * getCoverTip gives a string resource id. loadCover puts the item's cover into the holder's
     * image and, when refresh is true, redraws the whole list.
     */
    protected interface CoverBehavior {
        int getCoverTip();

        void loadCover(ItemViewHolder holder, MediaRetriever.Item coverItem, boolean refresh);
    }

    /**
     * The retriever's result is copied into a new list that this adapter owns.
     */
    private ArrayList<MediaRetriever.Item> getItems() {
        ArrayList<MediaRetriever.Item> dirItemList = new ArrayList<>();
        dirItemList.addAll(retriever.getDirItems("all".equals(type)));
        return dirItemList;
    }

    @Override
    public int getCount() {
        return dirItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dirItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new holder is created only for a fresh view. Its fields are looked up again on every bind,
     * so they always match the current convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.list_dir_item,viewGroup,false);
            viewHolder = new ItemViewHolder();
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ItemViewHolder)convertView.getTag();
        }
        viewHolder.imageView = convertView.findViewById(R.id.iv_dir_item_image);
        viewHolder.directoryName = convertView.findViewById(R.id.tv_dir_item_name);
        viewHolder.capacity = convertView.findViewById(R.id.tv_dir_item_count);

        MediaRetriever.Item dirInfo = (MediaRetriever.Item)getItem(position);
        
        viewHolder.directoryName.setText(dirInfo.getBucketName());
        long bucketId = dirInfo.getBucketId();
        // The count is queried from the retriever on every bind and fills the video or image count
        // format, depending on type.
        int count = retriever.getCount(bucketId, "all".equals(type));
        String capacityStr;
        if ("all".equals(type)) {
            capacityStr = String.format(context.getResources().getString(R.string.public_video_count), count);
        } else {
            capacityStr = String.format(context.getResources().getString(R.string.public_img_count), count);
        }

        viewHolder.capacity.setText(capacityStr);
        setCover(viewHolder, dirInfo, false);
        return convertView;
    }

    /**
     * Stores the selected directories and redraws the rows. dirItems is left as it is.
     */
    public void notify(ArrayList<MediaRetriever.Item> selectedDirs) {
        this.selectedDirs = selectedDirs;
        this.notifyDataSetChanged();
    }

    private static class ItemViewHolder {
        public CubicImageView imageView;
        public TextView directoryName;
        public TextView capacity;
        public ImageView checkBt;
    }


    /**
     * Clearing the image first stops a recycled row from showing the previous cover while the new
     * one loads.
     */
    public void setCover(ItemViewHolder holder, MediaRetriever.Item item, boolean refresh) {
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(0);
        coverBehavior.loadCover(holder, item, refresh);
    }

    private class AllCover implements CoverBehavior {
        @Override
        public int getCoverTip() {
            return R.string.all_photo;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item coverItem, boolean refresh) {
            // An item with a positive duration is handled as a video. The black color replaces the
            // background resource set just before, and the default video drawable is passed to
            // strategy.video as the fallback image.
            if (coverItem.getDuration() > 0) {
                String url = coverItem.getFilePath();
                final int res = R.mipmap.circle_video_default;
                holder.imageView.setBackgroundResource(res);
                holder.imageView.setBackgroundColor(Color.BLACK);
                strategy.video(context, url, holder.imageView, res);
                if (refresh) {
                    ChooseDirAdapter.this.notifyDataSetChanged();
                }
                return;
            }

            // The thumbnail file is used only if its path is non-empty and names an existing
            // regular file. Otherwise the original file path is loaded.
            if (TextUtils.isEmpty(coverItem.getThumbnailPath())) {
                strategy.thumbnail(context, coverItem.getFilePath(), holder.imageView);
            } else {
                File file = new File(coverItem.getThumbnailPath());
                if (file.exists() && file.isFile()) {
                    strategy.thumbnail(context, file, holder.imageView);
                } else {
                    strategy.thumbnail(context, coverItem.getFilePath(), holder.imageView);
                }
            }
            if (refresh) {
                ChooseDirAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same thumbnail-then-file lookup as AllCover, without the video branch.
     */
    private class ImageCover implements CoverBehavior {
        @Override
        public int getCoverTip() {
            return R.string.take_photo;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item coverItem, boolean refresh) {
            if (TextUtils.isEmpty(coverItem.getThumbnailPath())) {
                strategy.thumbnail(context, coverItem.getFilePath(), holder.imageView);
            } else {
                File file = new File(coverItem.getThumbnailPath());
                if (file.exists() && file.isFile()) {
                    strategy.thumbnail(context, file, holder.imageView);
                } else {
                    strategy.thumbnail(context, coverItem.getFilePath(), holder.imageView);
                }
            }

            if (refresh) {
                ChooseDirAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads every item as a video frame with the default video drawable, whatever its duration.
     */
    private class VideoCover implements CoverBehavior {
        @Override
        public int getCoverTip() {
            return R.string.video_take;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item coverItem, boolean refresh) {
            String url = coverItem.getFilePath();
            final int res = R.mipmap.circle_video_default;
            holder.imageView.setBackgroundResource(res);
            holder.imageView.setBackgroundColor(Color.BLACK);
            strategy.video(context, url, holder.imageView, res);
            if (refresh) {
                ChooseDirAdapter.this.notifyDataSetChanged();
            }
        }
    }

}
