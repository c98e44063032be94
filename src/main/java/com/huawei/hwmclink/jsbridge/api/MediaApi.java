/*
 * Connects web pages to native media features: camera capture, multi-image picking, saving an
 * image to the gallery, reading a photo's rotation, and extracting a theme colour from an image
 * file. Camera and picker objects are built from the current activity and started through
 * runOnUiThread. Their results come back through HwmCallback listeners that answer the page's
 * callback. Both of these results pass through sendSuccessCallback, so the page receives the same
 * {"medias": [...]} shape whichever source produced it.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.media.Camera;
import com.huawei.hwmcommonui.media.DICMHelper;
import com.huawei.hwmcommonui.media.ImagePicker;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.MediaModel;
import com.huawei.hwmcommonui.media.util.MediaUtil;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaApi implements IBridgeImpl {
    public static String RegisterName = "media";


    /**
     * Maps the numeric "mode" field to a camera mode: 1 records video only and 2 allows photo or
     * video. 0, a missing field, or any other number captures photos only.
     */
    public static void takeCamera(GalaxyHybridViewController controller,
                                  WebView webView,
                                  JSONObject jsonObject,
                                  Callback callback) {
        int type = jsonObject.optInt("mode");
        MediaConstant.CameraMode mode = MediaConstant.CameraMode.ONLY_CAPTURE;
        if (type == 1) {
            mode = MediaConstant.CameraMode.ONLY_RECORDER;
        } else if (type == 2) {
            mode = MediaConstant.CameraMode.BOTH;
        }
        Activity activity = controller.getCurActivity();
        // The method reference evaluates build() immediately on the calling thread; only the
        // takeCamera call on the built object is posted to the UI thread.
        activity.runOnUiThread(new Camera.Builder(activity)
                .setMode(mode)
                .setTipText(activity.getResources().getString(R.string.take_pic_or_video))
                .setTipDuration(3000)
                .setCompleteListener(new HwmCallback<MediaModel>() {
                    @Override
                    public void onSuccess(MediaModel mediaModel) {
                        HCLog.i(RegisterName, "take camera  result ");
                        List<MediaModel> list = new ArrayList<>();
                        list.add(mediaModel);
                        // A single capture is wrapped in a one-element list so the page gets the
                        // same medias array the picker produces.
                        sendSuccessCallback(list, callback);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        HCLog.i(RegisterName, "take camera fail");
                        callback.applyFail(message);
                    }
                }).build()::takeCamera);
    }

    /**
     * maxLimit is clamped into the picker's range: 0 or missing becomes 1 and values over 9 become
     * 9, so 12 yields 9 while 4 stays 4. filterType 0, which is also the default when the field is
     * missing, lets videos appear alongside images. actionType 1 labels the confirm button with
     * the complete string; any other value uses the send string.
     */
    public static void pickerImage(GalaxyHybridViewController controller,
                                   WebView webView,
                                   JSONObject jsonObject,
                                   Callback callback) {
        int maxLimit = jsonObject.optInt("maxLimit");
        if (maxLimit == 0) {
            maxLimit = 1;
        }
        maxLimit = maxLimit > 9 ? 9 : maxLimit;
        int showType = jsonObject.optInt("actionType");
        int filterType = jsonObject.optInt("filterType");
        Activity activity = controller.getCurActivity();
        activity.runOnUiThread(new ImagePicker.Builder(activity)
                .setContainVideo(filterType == 0)
                .setMaxLimit(maxLimit)
                .setRightBtnText(
                        activity.getResources().
                                getString(
                                        showType == 1 ? R.string.complete : R.string.send))
                .setCompleteListener(new HwmCallback<List<MediaModel>>() {
                    @Override
                    public void onSuccess(List<MediaModel> mediaModelList) {
                        HCLog.i(RegisterName, "picker image  result size:" + mediaModelList.size());
                        sendSuccessCallback(mediaModelList, callback);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        HCLog.i(RegisterName, "take camera fail");
                        callback.applyFail(message);
                    }
                }).build()::start);
    }

    /**
     * Requires a non-empty "path". optString returns "" when the field is absent, so a missing
     * path and an empty one both fail with "args error". The Integer that DICMHelper reports is
     * not passed on; the page only learns of success or receives the failure description.
     */
    public static void saveImageToGallery(GalaxyHybridViewController controller,
                                   WebView webView,
                                   JSONObject jsonObject,
                                   Callback callback) {
        String path = jsonObject.optString("path");
        if (TextUtils.isEmpty(path)) {
            callback.applyFail("args error");
            return;
        }
        DICMHelper helper = new DICMHelper(controller.getCurActivity());
        helper.saveImageToGallery(path, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(int errCode, String desc) {
                callback.applyFail(desc);
            }
        });
    }

    /**
     * Replies with {"path": ..., "degree": ...}, echoing the input path next to the rotation that
     * MediaUtil reads from the file. An IO error while reading and a JSON error while building the
     * reply each fail with a fixed message rather than the exception text.
     */
    public static void readPictureDegree(GalaxyHybridViewController controller,
                                         WebView webView,
                                         JSONObject jsonObject,
                                         Callback callback) {
        String path = jsonObject.optString("path");
        if (TextUtils.isEmpty(path)) {
            callback.applyFail("args error");
            return;
        }
        try {
            int degree = MediaUtil.readPictureDegree(path);
            JSONObject result = new JSONObject();
            result.put("path", path);
            result.put("degree", degree);
            callback.applySuccess(result);
        } catch (IOException e) {
            callback.applyFail("io exception");
        } catch (JSONException e) {
            callback.applyFail("result json exception");
        }

    }

    /**
     * Gson's JSON text is re-parsed into an org.json JSONArray because the reply object is an
     * org.json JSONObject. A parse or put failure is reported as "result json exception".
     */
    private static void sendSuccessCallback(List<MediaModel> mediaModelList, Callback callback) {
        try {
            JSONObject jo = new JSONObject();
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(mediaModelList);
            jo.put("medias", new JSONArray(json));
            callback.applySuccess(jo);
        } catch (JSONException e) {
            callback.applyFail("result json exception");
        }
    }

    public static void pickColor(GalaxyHybridViewController controller,
                                   WebView webView,
                                   JSONObject jsonObject,
                                   Callback callback) {
        String path = jsonObject.optString("path");
        // Decoding and colour extraction run inside the task handed to Foundation's thread handle,
        // not directly in this call. Any exception thrown inside that task, including one from
        // decoding, becomes a failure carrying its text.
        Foundation.getThreadHandle().start(() -> {
            String filePath = path.trim().replace("file://","");

            try {
                ColorPicker.pickThemeColor(BitmapFactory.decodeFile(filePath), new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // toHexString prints the raw ARGB int and drops leading zeros. For
                        // example, 0xFF336699 gives "ff336699", while 0x00336699 gives "336699".
                        String color = Integer.toHexString(result);
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("color", ""+color);
                        callback.applySuccess(resultMap);
                    }

                    @Override
                    public void onFailed(int errCode, String desc) {
                        callback.applyFail(desc);
                    }
                });
            } catch (Exception e) {
                callback.applyFail(e.toString());
            }


        });
    }
}
