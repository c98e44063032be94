/*
 * ViewPager adapter over a list of media items. An item with a positive duration becomes a
 * VideoPage; any other item becomes a ZoomImageView holding the file decoded to at most the screen
 * size and turned by its EXIF orientation. Video pages are tracked by position while they exist,
 * so a caller can reach the current one through videoPage, and destroyItem can pause it before the
 * pager drops it. Single taps on pictures are passed to the OnPageClickListener; video pages do
 * not report taps through it.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.huawei.hwmcommonui.media.mediapicker.ui.ZoomImageView;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.util.BitmapUtil;
import com.huawei.hwmcommonui.media.util.ExifOriUtil;
import com.mapp.hccommonui.R;

import java.util.List;

/**
 * Pages of the picture viewer: a zoomable picture (its view id is its position) or a video with a
 * play button.
 */
public class MultiSendAdapter extends PagerAdapter {
    /**
     * Taps on a page.
     */
    public interface OnPageClickListener {
        void onClick(View view);
    }

    private final Context context;
    private final List<MediaRetriever.Item> files;
    /**
     * Holds only the positions whose page is instantiated and is a video; destroyItem removes the
     * entry.
     */
    private final SparseArray<VideoPage> videoPages = new SparseArray<>();
    /**
     * May be null or set after pages exist: the tap handler reads this field at tap time, so a
     * listener set later still gets taps on pages already built.
     */
    private OnPageClickListener listener;

    public MultiSendAdapter(Context context, List<MediaRetriever.Item> files) {
        this.context = context;
        this.files = files;
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike instantiateItem, this checks its bounds, so a null list or an out-of-range position
     * gives null instead of throwing.
     */
    public MediaRetriever.Item getFile(int position) {
        if (files == null || position < 0 || position >= files.size()) {
            return null;
        }
        return files.get(position);
    }

    /**
     * @return the video page at the position, or null when it holds a picture or is not made
     */
    public VideoPage videoPage(int position) {
        return videoPages.get(position);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaRetriever.Item item = files.get(position);
        View page;
        // A positive duration is what marks a video here; ImageRetriever sets a duration only on
        // video rows.
        if (item.getDuration() > 0) {
            VideoPage videoPage = new VideoPage(context, item.getFilePath());
            videoPages.put(position, videoPage);
            page = videoPage;
        } else {
            ZoomImageView image = new ZoomImageView(context);
            image.setId(position);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Decoding is bounded by the screen's pixel size, e.g. 1080x1920, to keep the bitmap
            // small; if decoding fails, the view is left empty and rotation is skipped.
            Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(item.getFilePath(), dm.widthPixels, dm.heightPixels);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                // Called after the bitmap is set because setting it refits with the old rotation;
                // rotateAction then refits with the file's orientation.
                image.rotateAction(ExifOriUtil.getExifOrientation(item.getFilePath()));
            }
            image.setSingleClick(new ZoomImageView.SingleClick() {
                @Override
                public void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }

                @Override
                public boolean onLongClick(View view) {
                    // ZoomImageView ignores this return value, so the long press does nothing
                    // here.
                    return false;
                }
            });
            page = image;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pausing first stops playback of a page that is leaving the pager; removing the key makes
        // videoPage return null for this position afterwards.
        VideoPage videoPage = videoPages.get(position);
        if (videoPage != null) {
            videoPage.pausePlayer();
            videoPages.remove(position);
        }
        container.removeView((View) object);
    }

    /**
     * A video with a play button over it; the button starts it, pausePlayer stops it.
     */
    public static class VideoPage extends FrameLayout {
        private final VideoView videoView;
        private final ImageView playButton;

        /**
         * A null path leaves the video view with no source; the play button is still shown.
         */
        VideoPage(Context context, String path) {
            super(context);
            videoView = new VideoView(context);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            playButton = new ImageView(context);
            playButton.setImageResource(R.mipmap.circle_video_default);
            addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (path != null) {
                videoView.setVideoURI(Uri.parse(path));
            }
            // A tap hides the button and starts playback; the completion listener shows it again,
            // so the video can be replayed.
            playButton.setOnClickListener(v -> {
                playButton.setVisibility(GONE);
                videoView.start();
            });
            videoView.setOnCompletionListener(mp -> playButton.setVisibility(VISIBLE));
        }

        /**
         * The button is shown again even when nothing was playing, so the page always returns to
         * its starting look.
         */
        public void pausePlayer() {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            playButton.setVisibility(VISIBLE);
        }
    }
}
