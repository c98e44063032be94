/*
 * Hosts a web page in an X5 WebView and connects it to native features. The page calls methods on
 * the object registered as "android" to navigate, set the toolbar, capture photos or videos, add a
 * chat friend, open a map app or start face verification. Native code answers by calling page
 * functions such as androidResponseUrl. Captured media goes through startActivityForResult into
 * onActivityResult, is resized or compressed where needed, uploaded with OkHttpUtils, and the
 * returned URL goes back to the page with the key the page supplied earlier. String flags such as
 * Isshowpopwindow, and the save/back URLs kept in OtherSp, are shared by the bridge, the back key,
 * the toolbar button and onResume.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.timsdk.chat.ChatActivity;
import com.synefen.bbdpro.ThirdParty.timsdk.utils.DemoLog;
import com.synefen.bbdpro.bbd_lin.tesk.OtherTaskDetailActivity;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.BitmapCompressorUtils;
import com.synefen.bbdpro.common.utils.BitmapUtils;
import com.synefen.bbdpro.common.utils.CacheUtils;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.FileUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.synefen.bbdpro.modle.getFaceThanForBaidu;
import com.google.gson.Gson;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.hw.videoprocessor.VideoProcessor;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is both the click listener for the toolbar back button and the owner of every
 * callback here. The inner classes reach its fields directly, so the bridge, the receivers and the
 * popups all read and write the same state.
 */
public class WebView_linActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView mWebView;
    private View layout_bar;

    private ProgressDialog progressDialog;
    /**
     * Output path of the compressed video. It is set on the main thread before the compression
     * thread starts, and read again by the dismiss listener that uploads the file.
     */
    private String filePath;
    private Uri fileUri;

    private View toolleft_back;
    private TextView tv_tooltitle;

    private Uri imageUri;
    private Receiver receiver;
    /**
     * Toolbar flags are kept as the strings the page sends. Anything but "true" hides the bar, and
     * anything but "false" shows the back button.
     */
    private String Isshowback = "true";
    private String IsshowNavigationBar = "true";
    private String Title;
    private String linkUrl;
    private Intent intent;
    private xWebChromeClient mWebchromeClient;
    private WebView_linActivity mContext;
    private ProgressBar mProgressBar;
    /**
     * Set by the page through hybirdSetNavigationBarHiddenPopWindows. While it equals "true", the
     * back key and hybirdcloseAcitvity open the exit-confirm popup instead of navigating, and
     * onResume reports long absences to the page.
     */
    private String Isshowpopwindow = "false";

    private static final String TAG = "WebView_linActivity";

    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int VIDEO_REQUEST = 120;

    /**
     * Pending file-input callbacks, in the legacy single-Uri form and the array form. The chrome
     * client stores one, and onActivityResult delivers the result and sets it back to null. When
     * both are null, chooser results are ignored.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private String androidOS = "";

    private Bitmap eventBitmap;
    /**
     * Uri the camera app writes the photo to. openCamera sets it, possibly to null, and it is read
     * after the camera returns, both to decode the bitmap and to measure the source file.
     */
    private Uri mCameraUri;
    private String mCameraImagePath;
    /**
     * Epoch milliseconds kept as strings. The begin value is stamped in onPause and by the
     * home-key receiver, the end value in onResume. Their difference decides whether the page is
     * told the user went away.
     */
    private String time_record_begin;
    private String time_record_end;
    private final int PIC_FROM_CAMERA = 2;
    // Android 9 及以上通过 MediaStore 生成拍照 Uri
    private boolean isAndroidP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    // 监听Home键/最近任务键，记录离开页面的时间
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS arrives for Home, recent apps and other system dialogs.
            // The leave time is stamped whatever the reason extra holds.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                intent.getStringExtra(SYSTEM_REASON);
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                time_record_begin = String.valueOf(curDate.getTime());
                Log.e("time2", "Date获取当前日期时间" + time_record_begin);
            }
        }
    };

    /**
     * 录制视频
     */
    private void recordVideo() {
        // Recorder for a page file input whose accept type is video. Quality 1 asks for high
        // quality, and the limit caps the clip at 30 seconds. The result comes back under
        // VIDEO_REQUEST and goes straight to the pending ValueCallback, without an upload.
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(videoIntent, VIDEO_REQUEST);
    }

    /**
     * Uploads a photo or video as the multipart field "xfile" and hands the server's URL back to
     * the page. The key stored by getAndroidVideoField is passed as the first argument of
     * androidResponseUrl.
     */
    private void UpLoadFile(String filename, File file) {
        Logger.t("filename").e(filename);
        Logger.t("file").e(file.toString());
        HashMap<String, String> headers = new HashMap<String, String>();
        // The token comes from SharedPreferences. When none is stored, the default literal
        // "access_token" is sent as the header value.
        String token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", token);
        String url = Constants_lin.UploadFile;
        // All three timeouts are 120000 ms, two minutes. The loading dialog is shown in onBefore
        // and dismissed in both onAfter and onError.
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addFile("xfile", filename, file)
                .build()
                .readTimeOut(120000)
                .connTimeOut(120000)
                .writeTimeOut(120000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Log.e("UploadFile", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        getLoadingDialog("上传中，请耐心等待...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // 开启加载框
                        getLoadingDialog("上传中，请耐心等待...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // 关闭加载框
                        getLoadingDialog("上传中，请耐心等待...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.t("UploadFile").e(response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        // retType "0" means data holds the uploaded file's URL, and "-1" shows the
                        // server msg. Any other value produces no reply to the page and no toast.
                        if (retType.equals("0")) {
                            String url = jsonObject.getString("data");
                            // The arguments are wrapped in single quotes. For example, key k1 and
                            // URL u give javascript:androidResponseUrl('k1','u').
                            String jsFunction = "javascript:androidResponseUrl('" + OtherSp.getInstance().getKeyKey() + "','" + url + "')";
                            Log.e("jsFunction", jsFunction);
                            mWebView.evaluateJavascript(jsFunction, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Log.e("onReceiveValue", s);
                                }
                            });
                        } else if (retType.equals("-1")) {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * 处理 Android 5.0 及以上的文件选择结果
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Delivers file-chooser results on Android 5.0+ to mUploadCallbackAboveL and then clears
        // it, so a later chooser can store a new callback. A result that is not OK delivers null.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // A camera app that honoured EXTRA_OUTPUT returns no data Intent, so the Uri prepared
            // in take() is reported instead.
            if (data == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multiple selections come back as ClipData, one Uri per item, in order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When getDataString is non-null, it replaces the ClipData list with a single Uri.
                // The multi-item array survives only when the data string is null.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;

        return;
    }

    /**
     * Builds a chooser offering the gallery plus every installed camera app. Each camera intent
     * writes into Pictures/MyApp/IMG_<millis>.jpg, and that file's Uri is kept in imageUri for
     * results that carry no data.
     */
    private void take() {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                , "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(
                imageStorageDir + File.separator + "IMG_"
                        + String.valueOf(System.currentTimeMillis())
                        + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit Intent per camera activity, each with the same EXTRA_OUTPUT, so whichever
        // camera is picked writes to the same file.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // The gallery GET_CONTENT intent is the chooser's main target, and the camera intents are
        // added as EXTRA_INITIAL_INTENTS. The result returns under FILECHOOSER_RESULTCODE.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // This registration pairs with the unregister in onDestroy. onEvent then receives the
        // close, refresh and face events.
        EventBus.getDefault().register(this);
        mContext = this;
        // Pairs with the unregisterReceiver in onDestroy. The receiver stamps time_record_begin
        // when Home or recent apps is pressed.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // initData must come before initView, because initView loads linkUrl, which initData reads
        // from the launch Intent.
        initData();
        initView();
    }

    /**
     * Binds the toolbar and always hides the right button. The title starts empty and is filled by
     * onReceivedTitle or by the page through the navigation-bar broadcast.
     */
    private void intiToolBar() {
        layout_bar = findViewById(R.id.layout_bar);
        toolleft_back = findViewById(R.id.left_back);
        toolleft_back.setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        tv_tooltitle = (TextView) findViewById(R.id.tv_title);
        tv_tooltitle.setText("");
    }

    /**
     * 打开系统权限设置界面
     */
    private void goToAppSetting() {
        // Opens this app's system details page, where the user can grant the camera or storage
        // permission that startToDetectActivity found missing.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Opens directions to lat,lng in the first supported map app that is installed, checking
     * com.baidu.BaiduMap before com.autonavi.minimap. lat and lng go into the URI exactly as the
     * page sent them. With neither app installed, only a toast is shown.
     */
    private void goDanghang(String lat, String lng) {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=" +
                    "|latlng:" + lat +   // 1.纬度
                    "," + lng +   //2.经度
                    "&coord_type=bd09ll" +//3.坐标系
                    "&sy=3&index=0&target=1" +
                    "&src=andr.baidu.openAPIdemo"));
            startActivity(intent);
        } else if (isAvilible(this, "com.autonavi.minimap")) {
            StringBuffer stringBuffer = new StringBuffer()
                    .append("amapuri://route/plan/?sid=")
                    .append("&did=")
                    .append("&dlat=" + lat)     //1.纬度
                    .append("&dlon=" + lng)     //2.经度
                    .append("&dname=" + "B")
                    .append("&dev=0")
                    .append("&t=" + 0);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);

        } else {
            ToastUtils.showToast("您尚未安装地图软件，系统仅支持：百度地图、高德地图");
        }
    }

    // 判断指定包名的应用是否已安装
    public static boolean isAvilible(Context context, String packageName) {
        // Returns true only when the exact package name appears among the installed packages the
        // PackageManager reports. A null list counts as nothing installed.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        if (packageNames.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns cache/movie, creating it if needed. Compressed videos are written here under
     * numbered names.
     */
    private File getTempMovieDir() {
        File root = getCacheDir();
        File picDir = new File(root, "movie");
        picDir.mkdirs();
        return picDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches on requestCode. FILECHOOSER_RESULTCODE and VIDEO_REQUEST answer a pending
        // page file input, 2 is the page's video capture, and CAMERA_REQUEST_CODE is the page's
        // photo capture. The last two upload the file and report back through androidResponseUrl.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending callback is dropped. This includes a result that arrives
            // after its callback was already answered.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // result is the returned data Uri, or null when the user cancelled or the camera
            // returned no Intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                Log.e("result", result + "");
                if (result == null) {
                    // Legacy path. With no data Uri, an OK result means the camera wrote to
                    // imageUri, so that Uri is sent; a cancel sends null.
                    mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                    Log.e("imageUri", imageUri + "");
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }


            }
        } else if (requestCode == 2) {
            // Only an OK result is handled. The recorder wrote into fileUri, which
            // getAndroidVideoField created, so its path is used for the checks.
            if (resultCode == RESULT_OK) {
                String path = fileUri.getPath();
                // Duration is in whole seconds, truncated, and is 0 when the metadata can't be
                // read, so unreadable files fall into the too-short branch.
                int localVideoDuration = getLocalVideoDuration(path);
                Log.e("localVideoDuration", "" + localVideoDuration);
                Log.e("fileUri", fileUri.toString());
                double fileOrFilesSize = FileUtil.getFileOrFilesSize(path, 3);
                Log.e("fileOrFilesSize", "" + fileOrFilesSize);
                // Clips under 15 seconds are rejected with a toast and nothing is uploaded. For
                // example, 14.9 s truncates to 14 and is rejected.
                if (localVideoDuration >= 15) {
                    // Size comes from FileUtil.getFileOrFilesSize with size type 3. Above 20 the
                    // clip is scaled down first; otherwise the original file is uploaded as it is.
                    if (fileOrFilesSize > 20) {
                        // 视频过大时先压缩再上传
                        File tempMovieDir = getTempMovieDir();
                        progressDialog.show();
                        // Picks the first free name: scale_video.mp4, then scale_video1.mp4,
                        // scale_video2.mp4 and so on, so earlier outputs in the cache folder are
                        // not overwritten.
                        int index = 0;
                        File file = new File(tempMovieDir, "scale_video" + ".mp4");
                        while (file.exists()) {
                            index++;
                            file = new File(tempMovieDir, "scale_video" + index + ".mp4");
                        }
                        filePath = file.getAbsolutePath();
                        // process() is called synchronously inside this thread, so the main thread
                        // stays free while the file is written. The upload is set up only after
                        // process() returns.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(WebView_linActivity.this, fileUri);
                                    int originWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                    int originHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                    int bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                                    releaseRetriever(retriever);
                                    // Width, height and bitrate are each divided by three with
                                    // integer division. For example, 1920x1080 at 6000000 bps
                                    // becomes 640x360 at 2000000 bps.
                                    int outWidth = originWidth / 3;
                                    int outHeight = originHeight / 3;
                                    VideoProcessor.processor(getApplicationContext())
                                            .input(fileUri)
                                            .output(filePath)
                                            .outWidth(outWidth)
                                            .outHeight(outHeight)
                                            .bitrate(bitrate / 3)
                                            .process();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Exception", e.toString());
                                    releaseRetriever(retriever);
                                    // On failure the dismiss listener is cleared before
                                    // dismissing, so no upload of a missing output starts, and the
                                    // thread returns.
                                    progressDialog.setOnDismissListener(null);
                                    progressDialog.dismiss();
                                    return;
                                }
                                Log.e("filePath", filePath);
                                progressDialog.dismiss();
                                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        File file = new File(filePath);
                                        UpLoadFile(file.getName(), file);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // Clips of at least 15 seconds with a size of 20 or less are uploaded
                        // unchanged, under their own file name.
                        File file = new File(path);
                        UpLoadFile(file.getName(), file);
                    }
                } else {
                    ToastUtils.showShortToast(this, "视频小于15秒，请重新拍摄");
                }
            }
        } else if (requestCode == WebLoaderControl.CAMERA_REQUEST_CODE) {
            // The camera wrote the full image into mCameraUri: a MediaStore row on Android 9+, or
            // a FileProvider or file Uri below that. The bitmap is decoded from there, and
            // uploadPhoto saves it, shrinks it if needed and uploads it. A decode IOException only
            // prints the stack trace.
            if (resultCode == RESULT_OK) {
                if (isAndroidP) {
                    try {
                        eventBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mCameraUri);
                        uploadPhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        eventBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mCameraUri);
                        uploadPhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Any result that is not OK, including a plain cancel, shows the camera-permission
                // toast.
                Toast.makeText(this, "请打开相机权限", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == VIDEO_REQUEST) {
            // Recorder result for a page file input. The array callback gets one Uri on success
            // and an empty array on cancel; the legacy callback gets the Uri or Uri.EMPTY. Each
            // callback is cleared once answered.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadMessage != null) {
                if (resultCode == RESULT_OK) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Saves eventBitmap as a JPEG at quality 80 under /sdcard/bbd with a timestamp name, then
     * overwrites that same file through BitmapUtils and uploads it. The bitmap is compressed first
     * when the camera's source file is large. The full path is used as the upload file name.
     */
    private void uploadPhoto() {
        DateFormat df = new DateFormat();
        String fileName = df.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // 如果指定文件夹不存在，则创建新文件夹
        String mFileName = "";
        new File("/sdcard/bbd/").mkdirs();
        mFileName = "/sdcard/bbd/" + fileName;
        FileOutputStream outputPicFile = null;
        try {
            outputPicFile = new FileOutputStream(mFileName);
            eventBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                    outputPicFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputPicFile != null) {
                    outputPicFile.flush();
                    outputPicFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Size is measured on the camera's source file behind mCameraUri, using size type 3, not
        // on the JPEG just written.
        String path = FileUtil.getPath(mContext, mCameraUri);
        Log.e("fileUri", mCameraUri.toString());
        double fileOrFilesSize = FileUtil.getFileOrFilesSize(path, 3);
        Log.e("fileOrFilesSize", "" + fileOrFilesSize);
        // Above 2, the bitmap goes through BitmapCompressorUtils.compressBitmap with 500 before
        // saving. Otherwise the decoded bitmap is saved as it is.
        if (fileOrFilesSize > 2) {
            Bitmap createScaledBitmap = BitmapCompressorUtils.compressBitmap(eventBitmap, 500);
            File file = BitmapUtils.saveBitmapFile(createScaledBitmap, mFileName);
            UpLoadFile(mFileName, file);
        } else {
            File file = BitmapUtils.saveBitmapFile(eventBitmap, mFileName);
            UpLoadFile(mFileName, file);
        }
    }

    /**
     * Reads METADATA_KEY_DURATION in milliseconds and integer-divides by 1000, so 15999 ms gives
     * 15. Any exception, including a missing duration, leaves 0. The retriever is released in
     * finally on every path.
     */
    public static int getLocalVideoDuration(String path) {
        int duration = 0;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(mmr);
        }
        return duration;
    }

    /**
     * release() is wrapped so a failure while releasing only prints. This lets callers call it
     * from both catch and finally paths.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the myvideo folder at the external storage root if needed and returns a File that
     * does not exist yet, for the recorder. It returns null when storage isn't mounted or the
     * folder can't be made, and getAndroidVideoField then stops.
     */
    private File createMediaFile() throws IOException {
        File sdDir = null;
        boolean success = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            String path = sdDir.getPath() + "/myvideo/";
            File destDir = new File(path);
            if (!destDir.exists()) {
                success = destDir.mkdirs();
                if (!success) {
                    Log.e("TAG", "文件夹创建失败");
                    return null;
                }
            }
            // Keeps the digits from index 7 of the millisecond clock on. A 13-digit value such as
            // 1234567890123 gives V890123.mp4.
            String fileName = "V" + String.valueOf(System.currentTimeMillis()).substring(7);
            return new File(destDir + File.separator + fileName + ".mp4");
        }
        return null;
    }

    /**
     * Sends a friend request for friendId through TIMFriendshipManager. On success it opens a
     * one-to-one chat with that user, titled nickName, and closes this page. An empty id does
     * nothing.
     */
    public void addFriend(String friendId, final String nickName) {
        Log.e("addFriend", friendId + "," + nickName);
        final String id = friendId;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        //构造申请加好友请求
        TIMFriendRequest req = new TIMFriendRequest(id);
        req.setAddWording("");
        req.setAddSource("android");
        TIMFriendshipManager.getInstance().addFriend(req, new TIMValueCallBack<TIMFriendResult>() {

            @Override
            public void onError(int code, String desc) {
                DemoLog.e(TAG, "addFriend err code = " + code + ", desc = " + desc);
                // Error 30003 gets its own message, saying the user hasn't activated the account
                // yet. Every other error shows the raw code and description.
                if (code == 30003) {
                    ToastUtil.toastShortMessage("该用户暂未登录激活账号，无法向其发送消息！");
                } else {
                    ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                }

            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                DemoLog.i(TAG, "addFriend success result = " + result.toString());
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C);
                info.setId(id);
                info.setChatName(nickName);
                // The chat is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // needed. The "form" extra names this activity as the origin, and chatInfo carries
                // the C2C conversation.
                Intent intent = new Intent(BaseApplication.getInstance(), ChatActivity.class);
                intent.putExtra("form","WebView_linActivity");
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Applies the toolbar flags that hybirdSetNavigationBarHidden stored. The bridge sends a
     * broadcast instead of touching views itself; this receiver is registered with
     * registerReceiver and so runs on the main thread, where view changes are allowed.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The title is applied only while the bar is shown. A hidden bar keeps its previous
            // title.
            if (IsshowNavigationBar.equals("true")) {
                layout_bar.setVisibility(View.VISIBLE);
                tv_tooltitle.setText(Title);
                if (Isshowback.equals("false")) {
                    toolleft_back.setVisibility(View.GONE);
                } else {
                    toolleft_back.setVisibility(View.VISIBLE);
                }
            } else {
                layout_bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered once per instance. onStart runs again after each return from another
        // activity, and the null check prevents a second registration. onDestroy unregisters it.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter("hybirdSetNavigationBarHidden");
            registerReceiver(receiver, filter);
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        // Events are matched by their text. The close event destroys the WebView and finishes, the
        // refresh event calls the page's reloadCoursePageForApp, and "face" carries the captured
        // face bitmap into the verification upload.
        if (event.getEvent().equals("关闭浏览器")) {
            mWebView.removeAllViews();
            mWebView.destroy();
            finish();
        } else if (event.getEvent().equals("刷新H5界面")) {
            mWebView.evaluateJavascript("javascript:reloadCoursePageForApp()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.e("onReceiveValue", s);
                }
            });
        } else if (event.getEvent().equals("face")) {
            // The bitmap is kept in eventBitmap, the same field the camera path uses, and
            // uploadPhotoToBKT reads it from there.
            eventBitmap = event.getEventBitmap();
            Logger.t("face").e(eventBitmap.toString());
            uploadPhotoToBKT();
        }
    }

    /**
     * Writes eventBitmap to cache/bbd/<timestamp>.jpg and uploads it for face comparison.
     * saveBitmapFile overwrites the quality-80 JPEG at quality 100. The upload name is the
     * /sdcard/bbd form of the path, while the bytes come from the cache file.
     */
    private void uploadPhotoToBKT() {
        DateFormat df = new DateFormat();
        String fileName = df.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // 如果指定文件夹不存在，则创建新文件夹
        String mFileName = "";
        new File(getCacheDir(), "bbd").mkdirs();
        mFileName = "/sdcard/bbd/" + fileName;
        String filePath = getCacheDir() + "/bbd/" + fileName;
        FileOutputStream outputPicFile = null;
        try {
            outputPicFile = new FileOutputStream(filePath);
            eventBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                    outputPicFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputPicFile != null) {
                    outputPicFile.flush();
                    outputPicFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file = saveBitmapFile(eventBitmap, filePath);
        UpLoadBKTFaceFile(mFileName, file);
    }

    /**
     * First step of face verification: uploads the image, then passes the returned URL to
     * faceCollectData. After a successful upload the loading dialog stays up until
     * faceCollectData's callbacks close it; failures close it here.
     */
    private void UpLoadBKTFaceFile(String filename, File file) {

        HashMap<String, String> headers = new HashMap<String, String>();
        String token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", token);
        String url = Constants_lin.UploadFile;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addFile("xfile", filename, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Log.e("onError", e.toString());
                        Utils.showLongToast(getApplicationContext(), "网络不稳定，请稍后尝试!");
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("加载中...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The cache copy of the image is deleted in onAfter, once the request is
                        // done.
                        file.delete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        // Any retType other than "0" closes the dialog and shows the server msg,
                        // and the face comparison is not started.
                        if (retType.equals("0")) {
                            String url = jsonObject.getString("data");
                            faceCollectData(url);
                        } else {
                            getLoadingDialog("加载中...").dismiss();
                            ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Posts the uploaded photo's URL to the face comparison endpoint. retType "0" with data 1
     * counts as a match and calls the page's androidLinseningPopIdentificationResult(0). Any other
     * data value shows a toast and the retry popup PopupWindows_AuthTip, and a non-zero retType
     * shows the server message.
     */
    private void faceCollectData(String url) {
        Log.e("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());
        HashMap<String, String> headers = new HashMap<String, String>();
        String token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", token);
        String getFaceThanForBaidu1 = Constants_lin.getFaceThanForBaidu;
        OkHttpUtils.post()
                .url(getFaceThanForBaidu1)
                .headers(headers)
                .addParams("photoUrl", url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getFaceThanForBaidu", "response:" + response);
                        getFaceThanForBaidu faceThanForBaidu = new Gson().fromJson(response, getFaceThanForBaidu.class);
                        if (faceThanForBaidu.getRetType().equals("0")) {
                            if (faceThanForBaidu.getData() == 1) {
                                getLoadingDialog("正在获取数据...").dismiss();
                                ToastUtils.showToast("认证成功！");
                                mWebView.evaluateJavascript("javascript:androidLinseningPopIdentificationResult(0)",
                                        new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {
                                                Log.e("onReceiveValue", "androidLinseningPopIdentificationResult调用成功");
                                            }
                                        });
                            } else {
                                getLoadingDialog("正在获取数据...").dismiss();
                                ToastUtils.showToast("不是本人");
                                // layout_bar serves only as the anchor view for showAtLocation.
                                new PopupWindows_AuthTip(mContext, layout_bar);
                            }
                        } else {
                            ToastUtil.toastLongMessage(faceThanForBaidu.getMsg());
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }
                });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to filePath, replacing any file there, and
     * try-with-resources closes the stream. The File is returned even when writing failed, since
     * an IOException is only printed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);//将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            Log.e("webView", "callPhone:" + phone);
        }

        @JavascriptInterface
        public void hybirdSetNavigationBarHidden(String isshowback, String title, String isshowNavigationBar) {
            Log.e("webView", "hybirdSetNavigationBarHidden");
            Log.e("webView", "isshowback:" + isshowback);
            Log.e("webView", "" + title);
            Log.e("webView", "isshowNavigationBar:" + isshowNavigationBar);
            // The three values are stored before the broadcast, so Receiver reads the new ones
            // when it runs.
            Isshowback = isshowback;
            IsshowNavigationBar = isshowNavigationBar;
            Title = title;
            Intent intent = new Intent();
            intent.setAction("hybirdSetNavigationBarHidden");
            sendBroadcast(intent);
        }

        @JavascriptInterface
        public void hybirdSetNavigationBarHiddenPopWindows(String isshowpopwindows) {
            Log.e("webView1", "hybirdSetNavigationBarHiddenPopWindows");
            Log.e("webView1", "isshowpopwindows:" + isshowpopwindows);
            // Only stores the flag. It takes effect on the next back press, hybirdcloseAcitvity
            // call or onResume.
            Isshowpopwindow = isshowpopwindows;
        }

        @JavascriptInterface
        public void hybirdcloseAcitvity() {
            Log.e("webView", "hybirdcloseAcitvity");
            // Without the popup flag, this acts like the toolbar back button minus the saved-URL
            // check: it goes back in history if possible and otherwise finishes.
            if (!Isshowpopwindow.equals("true")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("boolean", mWebView.canGoBack() + "");
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            Utils.finish(WebView_linActivity.this);
                        }

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PopupWindows(mContext, mWebView);
                    }
                });
            }

        }

        @JavascriptInterface
        public void hybirdSignOut(String bool) {
            Log.e("webView", "isboolean");
        }

        @JavascriptInterface
        public void hybirdReLogin() {
            Log.e("webView", "hybirdReLogin");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // clearCache touches the WebView, so it goes to the UI thread. The cache and
                    // token wipe and the login launch below run on the calling thread without
                    // waiting for it.
                    mWebView.clearCache(true);
                }
            });
            CacheUtils.clearCache(mContext);
            SharedPreferencesUtils.setParam(mContext, "access_token", "");
            // Reuses the activity's launch Intent, so its linkUrl extra and any extras added by
            // earlier bridge calls go along to the login screen.
            intent.setClass(mContext, Login_linActivity.class);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void GoToOtherTaskDetail(String comTaskId,String userInfo) {
            Log.e("webView", "hybirdReLogin");
            // Also changes the shared launch Intent. comTaskId and userinfo stay on it for any
            // later bridge call that starts a screen with it.
            intent.putExtra("comTaskId",comTaskId);
            intent.putExtra("userinfo",userInfo);
            intent.setClass(mContext, OtherTaskDetailActivity.class);
            mContext.startActivity(intent);
        }
        @JavascriptInterface
        public void goonAddFriendActivity(String userId,String nickname,String icon) {
            // Forwards userId and nickname to addFriend, which opens a chat on success and closes
            // this page.
            addFriend(userId,nickname);
        }

        @JavascriptInterface
        public String getUserAddress() {
            return UserInfoSp.getInstance().getKeyUseraddress();
        }

        @JavascriptInterface
        public String getUserLongitudeAndLatitude() {
            // Returns "longitude,latitude" in that order, joined by a comma, from UserInfoSp.
            return UserInfoSp.getInstance().getKeyLongitude() + "," + UserInfoSp.getInstance().getKeyLatitude();
        }

        @JavascriptInterface
        public void getAndroidVideoField(String key, String type) {
            // Key and type are stored in OtherSp, and UpLoadFile reads the key back when its
            // upload finishes. A second call before then replaces the key that the first upload
            // reports.
            OtherSp.getInstance().setKeyKey(key);
            OtherSp.getInstance().setKeyType(type);
            // Only "video" and "picture" start a capture. Any other type only stores the key and
            // type.
            if (type.equals("video")) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                File videoFile = null;
                try {
                    videoFile = createMediaFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }// 创建文件
                // When no file can be created, no capture is started and the page gets no reply.
                if (videoFile == null) {
                    return;
                }
                fileUri = Uri.fromFile(videoFile);
                // 适配android7
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(WebView_linActivity.this, getPackageName() + ".fileprovider", videoFile) : fileUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                startActivityForResult(intent, 2);
            } else if (type.equals("picture")) {
                openCamera();
            }
        }

        /**
         * Starts the photo capture for the page. On Android 9+ the target is a new MediaStore row;
         * below that it is a file in the app's external Pictures folder, shared through
         * FileProvider on 7+. With no camera app or no target Uri, nothing is launched.
         */
        private void openCamera() {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureIntent.resolveActivity(getPackageManager()) == null) {
                return;
            }
            Uri imageUri = null;
            if (isAndroidP) {
                // 适配android9及以上
                imageUri = createImageUri();
            } else {
                File imageFile = null;
                try {
                    imageFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (imageFile != null) {
                    mCameraImagePath = imageFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 适配android7
                        Log.e("getPackageName", getPackageName());
                        imageUri = FileProvider.getUriForFile(WebView_linActivity.this, getPackageName() + ".fileprovider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                }
            }

            // mCameraUri is updated even when the new Uri is null, which replaces any Uri from an
            // earlier capture.
            mCameraUri = imageUri;
            if (imageUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, WebLoaderControl.CAMERA_REQUEST_CODE);
            }
        }

        /**
         * Inserts an empty MediaStore image row and returns its content Uri, using external
         * storage when it is mounted and internal storage otherwise. insert may return null, which
         * openCamera treats as no target.
         */
        private Uri createImageUri() {
            String status = Environment.getExternalStorageState();
            // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } else {
                return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }
        }

        /**
         * The file name is the timestamp with no extension. Returns null when the storage that
         * would hold it isn't mounted.
         */
        private File createImageFile() throws IOException {
            String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
            File tempFile = new File(storageDir, imageName);
            if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
                return null;
            }
            return tempFile;
        }


        @JavascriptInterface
        public void startActivity(String index) {
            // Maps "1" to "9" onto native screens using the shared launch Intent. "1" and "3" also
            // finish this page, "4" marks the origin with a from extra, and "5" and "6" first
            // store the photo background colour. Other values do nothing.
            if (index.equals("1")) {
                intent.setClass(mContext, Main_linActivity.class);
                mContext.startActivity(intent);
                finish();
            } else if (index.equals("2")) {
                intent.setClass(mContext, AlterPhoneActivity.class);
                mContext.startActivity(intent);
            } else if (index.equals("3")) {
                intent.setClass(mContext, CertificatelistActivity.class);
                mContext.startActivity(intent);
                finish();
            } else if (index.equals("4")) {
                intent.putExtra("from", "WebView_linActivity");
                intent.setClass(mContext, PerfectInfo2Activity.class);
                mContext.startActivity(intent);
            } else if (index.equals("5")) {
                //白色底纹
                OtherSp.getInstance().setKeyPhotoBg("white");
                intent.setClass(mContext, OneInchPhotoActivity.class);
                mContext.startActivity(intent);
            } else if (index.equals("6")) {
                //蓝色底纹
                OtherSp.getInstance().setKeyPhotoBg("blue");
                intent.setClass(mContext, TwoInchPhotoActivity.class);
                mContext.startActivity(intent);
            } else if (index.equals("7")) {
                intent.setClass(mContext, BasicInfoActivity.class);
                mContext.startActivity(intent);
            } else if (index.equals("8")) {
                intent.setClass(mContext, EmploymentActivity.class);
                mContext.startActivity(intent);
            } else if (index.equals("9")) {
                intent.setClass(mContext, EditAdrressInfoActivity.class);
                mContext.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void StartActivity(String saveUrl, String backUrl) {
            // Stores both URLs and replaces this page with a new instance loading saveUrl. Later,
            // back or the toolbar button on a page whose URL equals saveUrl reopens backUrl
            // instead of going back in history.
            OtherSp.getInstance().setKEY_SaveUrl(saveUrl);
            OtherSp.getInstance().setKEY_BackUrl(backUrl);
            finish();
            Log.e("StartActivity", "url:" + saveUrl);
            Intent intent = new Intent(mContext, WebView_linActivity.class);
            intent.putExtra("linkUrl", saveUrl);
            mContext.startActivity(intent);
        }
        @JavascriptInterface
        public void openMap(String lat,String lng) {
            goDanghang(lat, lng);
        }

        @JavascriptInterface
        public void startPopIdentification() {
            Log.e("webView", "startPopIdentification");
            // Runs the same gated entry to face capture as the retry button in
            // PopupWindows_AuthTip.
            startToDetectActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters everything that onCreate and onStart registered, and clears the fromactivity
        // key in OtherSp.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OtherSp.getInstance().setKeyFromactivity("");
        unregisterReceiver(receiver);
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    /**
     * Sets up the toolbar, the non-cancelable video compression dialog, and the WebView's
     * settings, clients and bridge, then loads linkUrl.
     */
    protected void initView() {
        intiToolBar();
        //初始化压缩对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("视频压缩中，请耐心等待...");
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (X5WebView) findViewById(R.id.mwebview);
        // The constant comes from android.webkit but is passed to the X5 settings. It stops https
        // pages from loading http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        final WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        // The geolocation database lives in the app's private "database" directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        mWebchromeClient = new xWebChromeClient();
        mWebView.setWebChromeClient(mWebchromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // "android" is the name page script uses, for example window.android.openMap(lat, lng).
        mWebView.addJavascriptInterface(new JavaScriptinterface(mContext), "android");
        mWebView.loadUrl(linkUrl);
        Log.e("linkUrl", linkUrl);

    }

    protected void initData() {
        // Keeps the launch Intent in a field. Bridge calls later reuse this same object to start
        // other screens.
        intent = getIntent();
        linkUrl = intent.getStringExtra("linkUrl");

    }

    /**
     * Keeps navigation inside this WebView. Below Android 8.0 the URL is loaded explicitly and
     * true is returned; from 8.0 on, returning false lets the WebView load it itself.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                webView.loadUrl(s);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("onReceivedError", description + "," + failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e("onReceivedHttpError", errorResponse.getStatusCode() + "");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the saved page, the back key reopens the back URL. Otherwise, without the popup flag,
        // it asks the page through androidIsShowBackTipModal() whether to show its own exit modal,
        // falling back to history back or finish. Volume keys return false, and other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.getUrl().equals(OtherSp.getInstance().getKEY_SaveUrl())) {
                finish();
                Log.e("BackActivity", "url:" + OtherSp.getInstance().getKEY_BackUrl());
                Intent intent = new Intent(mContext, WebView_linActivity.class);
                intent.putExtra("linkUrl", OtherSp.getInstance().getKEY_BackUrl());
                mContext.startActivity(intent);
                return false;
            }
            if (!Isshowpopwindow.equals("true")) {
                // evaluateJavascript answers asynchronously, so the decision happens in the
                // callback after onKeyDown has returned. The page's value arrives as a string, and
                // only exactly "true" opens the modal.
                mWebView.evaluateJavascript("androidIsShowBackTipModal()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Logger.t("s").e(s);
                        if (s.equals("true")) {
                            mWebView.loadUrl("JavaScript:androidShowBackTipModal()");
                        } else {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }

                        }
                    }
                });
                return false; // 已处理
            } else {
                // With the popup flag set, back always shows the exit confirmation, even when
                // there is history to go back to.
                new PopupWindows(mContext, mWebView);
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    public class xWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Every loaded page's title overwrites the toolbar title, including one set through
            // the bridge.
            tv_tooltitle.setText(title);
            Log.e("webView", "onReceivedTitle");
            super.onReceivedTitle(view, title);
        }

        /**
         * 监听网页加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("onProgressChanged", newProgress + "");
            // The bar shows only strictly between 0 and 100. For example, 45 shows 45, while 0 and
            // 100 hide it.
            if (newProgress > 0 && newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] strings = fileChooserParams.getAcceptTypes();
            Log.e("acceptTypes", strings[0]);
            if (strings[0].equals("video/*")) {
                recordVideo();
            } else {
                take();
            }
            // The callback is stored after launching, and onActivityResult answers it later.
            // Returning true tells the WebView that this method handles the chooser.
            mUploadCallbackAboveL = filePathCallback;
            return true;
        }

        /**
         * Older WebView hooks fill mUploadMessage instead. This one-argument form always opens the
         * image chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            take();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.e("openFileChooser", acceptType);
            if (acceptType.equals("video/*")) {
                recordVideo();
            } else {
                take();
            }
            mUploadMessage = uploadMsg;

        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("openFileChooser", capture);
            // capture is only logged; acceptType alone chooses between the recorder and the image
            // chooser.
            mUploadMessage = uploadMsg;
            if (acceptType.equals("video/*")) {
                recordVideo();
            } else {
                take();
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // 直接允许网页获取地理位置
            callback.invoke(origin, true, false);
            // The preceding invoke(origin, true, false) grants location to every origin without
            // keeping the grant, so each request is granted again.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button follows the back key's saved-URL rule. Otherwise it moves
        // through history directly, without asking the page or checking the popup flag.
        switch (v.getId()) {
            case R.id.left_back:
                if (mWebView.getUrl().equals(OtherSp.getInstance().getKEY_SaveUrl())) {
                    finish();
                    Log.e("BackActivity", "url:" + OtherSp.getInstance().getKEY_BackUrl());
                    Intent intent = new Intent(mContext, WebView_linActivity.class);
                    intent.putExtra("linkUrl", OtherSp.getInstance().getKEY_BackUrl());
                    mContext.startActivity(intent);
                    return;
                }
                if (mWebView.canGoBack()) { // 表示按返回键时的操作
                    mWebView.goBack();
                } else {
                    Utils.finish(this);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Leaving the page stamps time_record_begin, and onResume measures the absence from it.
        super.onPause();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        time_record_begin = String.valueOf(curDate.getTime());
        Log.e("time2", "Date获取当前日期时间" + time_record_begin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the popup flag is "true": if the absolute difference in whole seconds is above
        // 10, the page's androidLinseningHome is called.
        if (Isshowpopwindow.equals("true")) {
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            time_record_end = String.valueOf(curDate.getTime());
            Log.e("time1", "Date获取当前日期时间" + time_record_end);
            if (time_record_begin != null && time_record_end != null) {
                // For example, begin 1000000 and end 1012500 give 12500 ms, which is 12 s and
                // exceeds 10. An absence of 10.9 s truncates to 10 and does not trigger the call.
                long timeDiff = Math.abs(Long.parseLong(time_record_begin) - Long.parseLong(time_record_end)) / 1000;
                Log.e("time3", "時間差" + timeDiff);
                if (timeDiff > 10) {
                    mWebView.loadUrl("JavaScript:androidLinseningHome()");
                }
            }
        }

    }

    /**
     * Full-screen exit confirmation, shown as soon as it is constructed. OK finishes the activity,
     * while cancel and tapping the background only dismiss it.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow_tips, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.tv_cancle).setOnClickListener(this);
            view.findViewById(R.id.tv_ok).setOnClickListener(this);
            view.findViewById(R.id.rl_all).setOnClickListener(this);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancle:
                    dismiss();
                    break;
                case R.id.tv_ok:
                    finish();
                    break;
                case R.id.rl_all:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Retry prompt after a failed face match. It reuses the layout of PopupWindows but wires
     * cancel and tv_restart; tv_restart runs startToDetectActivity again before dismissing.
     */
    public class PopupWindows_AuthTip extends PopupWindow implements View.OnClickListener {

        public PopupWindows_AuthTip(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow_tips, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.tv_cancle).setOnClickListener(this);
            view.findViewById(R.id.tv_restart).setOnClickListener(this);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancle:
                    dismiss();
                    break;
                case R.id.tv_restart:
                    startToDetectActivity();
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Gate before face capture. It ignores the call when CustomClickListenerUtils.isFastClick()
     * returns false, refuses the four listed Android 5.x release strings with a toast and records
     * two analytics events. It then requires the camera and storage permissions, sending the user
     * to app settings for the first one missing, and opens DetectActivity when both are granted.
     */
    public void startToDetectActivity() {
        if (!CustomClickListenerUtils.isFastClick()) {
            return;
        }
        androidOS = android.os.Build.VERSION.RELEASE;
        // The match is on the exact release string, so a 5.x release not listed here passes.
        if (androidOS.equals("5.0") || androidOS.equals("5.1") || androidOS.equals("5.1.1") || androidOS.equals("5.0.2")) {
            ToastUtil.toastShortMessage("您的手机安卓系统版本为" + androidOS + "不支持人脸采集，请更换安卓系统5.0以上手机重新采集！");
        } else {
            //友盟统计
            MobclickAgent.onEvent(mContext, "AllAuthentication_ID");
            MobclickAgent.onEvent(mContext, "FirstAllAuthentication_ID");
            // The camera permission is checked first. If both are missing, only the camera toast
            // appears, and storage is asked for on the next attempt.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                goToAppSetting();
                Utils.showShortToast(mContext, "请开启相机权限，才能完成人脸认证");
                return;
            } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                goToAppSetting();
                Utils.showShortToast(mContext, "请开启存储权限，才能完成人脸认证");
                return;
            } else {
                ToastUtils.showLongToast(mContext, "请摆正脸部，正视采集框");
                Intent intent2 = new Intent(mContext, DetectActivity.class);
                mContext.startActivity(intent2);
            }
        }
    }
}
