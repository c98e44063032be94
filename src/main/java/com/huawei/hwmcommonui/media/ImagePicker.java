/*
 * Lets the user pick images, and optionally videos, by opening PicturePreviewActivity and
 * receiving the chosen items on the EventBus as a MediaResultState. A static list keeps only the
 * most recently built picker. build() unregisters every earlier picker, and a picker removes
 * itself from the list when a result arrives or permission is denied. start() registers the picker
 * before opening the screen, after a storage-permission request if one is needed. Results are
 * turned into MediaModel objects, and a thumbnail file is generated for any video without one;
 * errors are -3 for a denied permission and -2 for an empty selection.
 */
package com.huawei.hwmcommonui.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.media.mediapicker.adapter.PictureMainAdapter;
import com.huawei.hwmcommonui.media.mediapicker.ui.PicturePreviewActivity;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePicker {

    public static final String TAG = "ImagePicker";

    private final static int pickerRequestCode = 13434;

    /**
     * Holds at most the one picker added by the latest build(), shared across all instances.
     */
    private static List<ImagePicker> imagePickers = new LinkedList<>();

    private final Activity activity;

    /**
     * Sent to the preview screen as max_count; 0 when the builder never sets it.
     */
    private final int maxLimit;

    private final boolean containVideo;

    /**
     * Sent to the preview screen under the media_type extra.
     */
    private final String rightBtnText;

    private final HwmCallback<List<MediaModel>> completeListener;

    private ImagePicker(Builder builder) {
        super();
        this.activity = builder.activity;
        this.maxLimit = builder.maxLimit;
        this.containVideo = builder.containVideo;
        this.rightBtnText = builder.rightBtnText;
        this.completeListener = builder.completeListener;
    }

    public void start() {
        if (permissionsGranted()) {
            // Registration comes before the screen opens, so a result posted from it finds this
            // subscriber.
            EventBus.getDefault().register(this);

            openPickActivity();
        } else {
            requestPermission("STORAGE_PERMISSION", pickerRequestCode);
        }
    }

    private void requestPermission(String permission, int requestCode) {
        String[] reqPerm = CLPermissionHelper.convertPermissionType2Perm(permission);
        CLEasyPermission.with(activity)
                .addPermissions(reqPerm)
                .setRequestCode(requestCode)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResults, int requestCode) {
                        if (permissionsGranted()) {
                            EventBus.getDefault().register(ImagePicker.this);
                            openPickActivity();
                        } else {
                            // On denial the picker leaves the static list; it was never registered
                            // on this path, so no unregister is needed.
                            imagePickers.remove(ImagePicker.this);
                            if (completeListener != null) {
                                completeListener.onFailed(-3, "permission denied!");
                            }
                        }
                    }

                    @Override
                    public void onCancel(String permission) {

                    }
                });
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(activity, "STORAGE_PERMISSION");
    }

    private void openPickActivity() {
        Log.i(TAG, "openPickActivity");
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        // type is "all" when videos are included and empty otherwise; the same value is given to
        // the adapter below.
        String type = this.containVideo ? "all" : "";
        intent.putExtra("type", type);
        intent.putExtra("is_video", false);
        intent.putExtra("media_type", this.rightBtnText);
        intent.putExtra("max_count", this.maxLimit);

        ContentResolver contentResolver = activity.getContentResolver();
        ImageRetriever imageRetriever = SystemMediaManager.getIns().getRetriever(activity, contentResolver);
        PictureMainAdapter mainAdapter = new PictureMainAdapter(activity, imageRetriever, type, false);
        // The adapter's first item is passed as the starting directory under the directory extra.
        MediaRetriever.Item item = (MediaRetriever.Item) mainAdapter.getItem(0);
        intent.putExtra("directory", item);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberTakePictureResult(MediaResultState event) {
        HCLog.i(TAG, "subscriber take pic");
        // Unregistering and leaving the list first makes this handler one-shot, even when
        // completeListener is null.
        EventBus.getDefault().unregister(this);
        imagePickers.remove(this);

        if (completeListener != null) {
            if (event.getMedias() != null && event.getMedias().size() > 0) {
                List<MediaModel> models = new ArrayList<>();
                for (MediaRetriever.Item item : event.getMedias()) {
                    // Each selected item becomes a MediaModel keyed by its id, in selection order,
                    // with its path, duration and video flag.
                    MediaModel mediaModel = new MediaModel(item.getId());
                    mediaModel.setVideo(item.isVideo());
                    mediaModel.setPath(item.getFilePath());
                    mediaModel.setDuration(item.getDuration());
                    String thumpPath = item.getThumbnailPath();
                    // Videos without a usable thumbnail get one generated and saved to the camera directory
                    if (item.isVideo() && (StringUtil.isEmpty(thumpPath) || !FileUtil.isFileExist(thumpPath))) {
                        Bitmap b = ThumbnailUtils.createVideoThumbnail(item.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        long now = System.currentTimeMillis();
                        // The generated thumbnail is written as picture_<millis>.png in the camera
                        // directory.
                        String thumbPath = MediaConfig.getCameraDir(activity.getApplication())
                                + File.separator
                                + "picture_"
                                + now
                                + ".png";
                        // If saving fails, the original thumbnail path, possibly empty, is kept.
                        if (FileUtil.saveBitmap(b, thumbPath)) {
                            HCLog.i(TAG, "thumb is null so read bitmap saved");
                            thumpPath = thumbPath;
                        }
                    }
                    mediaModel.setThumbnailPath(thumpPath);
                    models.add(mediaModel);
                    HCLog.i(TAG, "receive " + mediaModel.getThumbnailPath() + "and is video " + item.isVideo());
                }
                completeListener.onSuccess(models);
            } else {
                // A null or empty selection is reported as -2.
                completeListener.onFailed(-2, "camera open error");
            }
        }
    }

    /**
     * Only the activity is required; options left unset stay 0, false or null.
     */
    public static final class Builder {
        private final Activity activity;
        private int maxLimit;
        private boolean containVideo;
        private String rightBtnText;
        private HwmCallback<List<MediaModel>> completeListener;

        public Builder(Activity activity) {
            super();
            this.activity = activity;
        }

        public ImagePicker.Builder setMaxLimit(int maxLimit) {
            this.maxLimit = maxLimit;
            return this;
        }

        public ImagePicker.Builder setContainVideo(boolean containVideo) {
            this.containVideo = containVideo;
            return this;
        }

        public ImagePicker.Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public ImagePicker.Builder setCompleteListener(HwmCallback<List<MediaModel>> completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        public ImagePicker build() {
            ImagePicker imagePicker = new ImagePicker(this);
            // Only the newest picker stays subscribed to results
            if (imagePickers.size() > 0) {
                // An earlier picker still waiting for a result stops receiving it, and its
                // listener is never called.
                for (ImagePicker picker : imagePickers) {
                    EventBus.getDefault().unregister(picker);
                }
            }
            imagePickers.clear();
            imagePickers.add(imagePicker);
            return imagePicker;
        }
    }
}
