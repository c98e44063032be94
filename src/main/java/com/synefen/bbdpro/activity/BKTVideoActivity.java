/*
 * Plays one course video and shows the chapter's sections as a horizontal list, where a section
 * can be opened only if the one before it is completed. initView registers on EventBus, builds the
 * list and fires three independent POST requests: video URL and cover (initData), the chapter's
 * sections (initListData) and the face flags (initselectSectionCollectData), which are stored in
 * OtherSp. A "face" event carries a bitmap that starts a chain: write a JPEG to the cache, upload
 * it, compare the face at the returned URL, then collect-and-authenticate or authenticate only. On
 * success the player's popup closes and playback starts. Ids travel through intent extras plus the
 * UserInfoSp and OtherSp preference singletons, and onDestroy unregisters from EventBus and stops
 * the player's timers.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer.JZMediaExo;
import com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer.MyJzvdStd;
import com.synefen.bbdpro.adapter.VideoListAdapter;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.widget.MyLinearLayoutManager;
import com.synefen.bbdpro.modle.SelectSectionCollect;
import com.synefen.bbdpro.modle.getFaceThanForBaidu;
import com.synefen.bbdpro.modle.videolist.Datum;
import com.synefen.bbdpro.modle.videolist.VideoList;
import com.synefen.bbdpro.modle.videourl.VideoUrl;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BKTVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title text above the player, filled from the title in the video URL response.
     */
    private TextView tv_titletext;
    /**
     * Player view: initData gives it the media URL and cover, the face chain closes its popup and
     * starts it, and onDestroy and the back button stop its timers.
     */
    private MyJzvdStd myJzvdStd;
    /**
     * Adapter bound to the same list instance as data_videolsit, so addAll on that list followed
     * by notifyDataSetChanged is enough to refresh the rows.
     */
    private VideoListAdapter videoListAdapter;
    /**
     * Sections of the current chapter, cleared at the start of every initListData and refilled
     * from its response; the click handler indexes it by adapter position and by position - 1.
     */
    private ArrayList<Datum> data_videolsit = new ArrayList<>();
    /**
     * Shows the section count from the last successful list response.
     */
    private TextView tv_total;
    private String fileName;
    private static boolean compress;

    private String eventString;
    /**
     * Bitmap from the latest "face" event; uploadPhoto reads it, and it is null until such an
     * event arrives.
     */
    private Bitmap eventBitmap = null;


    /**
     * Supplies the layout resource that this screen inflates.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_bktvideo;
    }

    /**
     * Registration on EventBus comes first so refresh and face events can reach onEvent; the list
     * and player views are wired before the three requests start, because their responses write
     * into those views.
     */
    @Override
    public void initView() {
        BaseApplication.getInstance().addActivity(this);//收集Activity
        EventBus.getDefault().register(this);//订阅广播
        intiToolBar();

        tv_total = findViewById(R.id.tv_total);
        tv_titletext = (TextView) findViewById(R.id.tv_titletext);
        findViewById(R.id.tv_all).setOnClickListener(this);
        RecyclerView rv_videolist = (RecyclerView) findViewById(R.id.rv_videolist);
        // Horizontal, non-reversed layout, so adapter position 0 is the leftmost section.
        rv_videolist.setLayoutManager(new MyLinearLayoutManager(BKTVideoActivity.this, MyLinearLayoutManager.HORIZONTAL, false));
        videoListAdapter = new VideoListAdapter(BKTVideoActivity.this, data_videolsit);
        rv_videolist.setAdapter(videoListAdapter);
        // Gate rule: position 0 always opens, and any later position opens only if the previous
        // item's completed equals 1. Example with completed values [1, 0, 0]: tapping index 1
        // opens it; tapping index 2 sees index 1 at 0 and, because index 2 itself is 0, shows the
        // in-order toast.
        videoListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("postion", "" + position);
                if (position == 0) {
                    // A video section reopens this same activity for the tapped section and
                    // finishes the current one. Section id, track id and completed flag are
                    // written to preferences first, because the new instance's initData and
                    // face-flag request read the section id from UserInfoSp rather than from the
                    // intent.
                    if (data_videolsit.get(position).getMediaType().equals("1")) {//视频类型
                        Intent intent = new Intent(BKTVideoActivity.this, BKTVideoActivity.class);
                        intent.putExtra("completed", "" + data_videolsit.get(position).getCompleted());
                        intent.putExtra("isAuthFace", data_videolsit.get(position).getIsAuthFace());
                        intent.putExtra("chapterId", "" + data_videolsit.get(position).getChapterId());
                        intent.putExtra("trackId", "" + data_videolsit.get(position).getTrackId());
                        intent.putExtra("trackName", data_videolsit.get(position).getTrackName());
                        UserInfoSp.getInstance().setKeySectionid("" + data_videolsit.get(position).getSectionId());//课程id
                        OtherSp.getInstance().setKeyTrackid("" + data_videolsit.get(position).getTrackId());//专辑id
                        OtherSp.getInstance().setKEY_Completed("" + data_videolsit.get(position).getCompleted());
                        startActivity(intent);
                        finish();
                    } else if (data_videolsit.get(position).getMediaType().equals("2")) {//h5测试
                        Intent intent = new Intent(BKTVideoActivity.this, WebView_linActivity.class);
                        intent.putExtra("linkUrl", UserInfoSp.getInstance().getKeyTrainurl() + "testing" + "?sectionId=" + data_videolsit.get(position).getSectionId()
                                + "&trackId=" + data_videolsit.get(position).getTrackId() + "&chapterId=" + data_videolsit.get(position).getChapterId());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // The toast below appears only when the tapped item itself has completed 0; if
                    // it has completed 1 but its predecessor does not, the tap is ignored.
                    if (data_videolsit.get(position - 1).getCompleted() == 1) {//前一小节已完成才可进入
                        if (data_videolsit.get(position).getMediaType().equals("1")) {//视频类型
                            Intent intent = new Intent(BKTVideoActivity.this, BKTVideoActivity.class);
                            intent.putExtra("completed", "" + data_videolsit.get(position).getCompleted());
                            intent.putExtra("isAuthFace", data_videolsit.get(position).getIsAuthFace());
                            intent.putExtra("chapterId", "" + data_videolsit.get(position).getChapterId());
                            intent.putExtra("trackId", "" + data_videolsit.get(position).getTrackId());
                            intent.putExtra("trackName", data_videolsit.get(position).getTrackName());
                            UserInfoSp.getInstance().setKeySectionid("" + data_videolsit.get(position).getSectionId());//课程id
                            OtherSp.getInstance().setKeyTrackid("" + data_videolsit.get(position).getTrackId());//专辑id
                            OtherSp.getInstance().setKEY_Completed("" + data_videolsit.get(position).getCompleted());
                            startActivity(intent);
                            finish();
                        } else if (data_videolsit.get(position).getMediaType().equals("2")) {//h5测试
                            Intent intent = new Intent(BKTVideoActivity.this, WebView_linActivity.class);
                            intent.putExtra("linkUrl", UserInfoSp.getInstance().getKeyTrainurl() + "testing" + "?sectionId=" + data_videolsit.get(position).getSectionId()
                                    + "&trackId=" + data_videolsit.get(position).getTrackId() + "&chapterId=" + data_videolsit.get(position).getChapterId());
                            startActivity(intent);
                            finish();
                        }
                    } else if (data_videolsit.get(position).getCompleted() == 0) {
                        ToastUtil.toastShortMessage("请按顺序操作");
                    }
                }

            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Looked up before initData runs, since that response calls setUp and loads the cover into
        // this view.
        myJzvdStd = (MyJzvdStd) findViewById(R.id.jz_video);
        initData();
        initListData();
        // Its flags decide, in faceCollectData, whether a matched face is collected first or only
        // authenticated.
        initselectSectionCollectData();//是否需要采集人脸
    }

    /**
     * Posts the current section id (taken from UserInfoSp) as JSON in the form field "data", with
     * the access token header. On retType "0" the isAuth and isCollectPhoto strings go into
     * OtherSp; any other retType shows the server message. faceAuth calls this again after success
     * to reload the flags.
     */
    private void initselectSectionCollectData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sectionId", UserInfoSp.getInstance().getKeySectionid());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());
        String url = Constants_lin.SelectSectionCollect;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after success and after error alike, so the loading dialog closes
                        // in both cases.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {

                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("SelectSectionCollect", "response:" + response);
                        // Parsed with Gson; retType is compared as the string "0", not as a
                        // number.
                        SelectSectionCollect selectSectionCollect = new Gson().fromJson(response, SelectSectionCollect.class);
                        if (selectSectionCollect.getRetType().equals("0")) {
                            String IsCollectPhoto = selectSectionCollect.getData().getIsCollectPhoto();
                            String IsAuth = selectSectionCollect.getData().getIsAuth();
                            OtherSp.getInstance().setKEY_IsAuth(IsAuth);
                            OtherSp.getInstance().setKEY_IsCollectPhoto(IsCollectPhoto);
                        } else {
                            ToastUtil.toastShortMessage(selectSectionCollect.getMsg());
                        }

                    }
                });

    }


    //接收EventBus
    @Subscribe
    public void onEvent(Event event) {
        // The playback-finished event reloads both the video URL and the section list, so
        // completion marks and the gate rule reflect the new state; initListData clears the list
        // first, so rows are not duplicated.
        if (event.getEvent().equals("视频播放完成，刷新界面")) {
            initData();
            initListData();
        } else if (event.getEvent().equals("face")) {
            // 上传头像，保存数据
            eventBitmap = event.getEventBitmap();
            Logger.t("face").e(eventBitmap.toString());

            OtherSp.getInstance().getKEY_Completed().equals("0");

            uploadPhoto();


        }
    }

    /**
     * Writes eventBitmap to a timestamped JPEG in the cache folder "bbd" and hands that file to
     * the upload. The name follows yyyyMMdd_hhmmss plus ".jpg", and hh is the 12-hour field in
     * Android's DateFormat.
     */
    private void uploadPhoto() {
        DateFormat dateFormat = new DateFormat();
        String nameData = dateFormat
                .format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                + ".jpg";

        File files = new File(getCacheDir(), "bbd");
        // mkdirs creates the cache subfolder on first use; its result is not checked, and it
        // leaves an existing folder as it is.
        files.mkdirs();

        String fileFolderRealPath = new File(files, nameData).getPath();
        // Passed to the upload as the file name of the multipart part; the bytes themselves come
        // from the cache file at fileFolderRealPath.
        String uploadFileRealPath = "/sdcard/bbd/" + nameData;

        FileOutputStream out = null;
        // First encodes at quality 80. If the file cannot be opened the method returns before any
        // upload; the finally block still runs and closes the stream when it was opened.
        try {
            out = new FileOutputStream(fileFolderRealPath);
            eventBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Rewrites the same path at quality 100, so the file that is uploaded holds the
        // quality-100 encoding.
        File uploadFileData = saveBitmapFile(eventBitmap, fileFolderRealPath);
        //File 为上传文件
        UpLoadBKTFaceFile(uploadFileRealPath, uploadFileData);
    }


    /**
     * Encodes the bitmap as a JPEG at quality 100 into the given path; try-with-resources closes
     * the stream. An IOException is only printed, and the File is returned either way, so the
     * caller gets a path even when writing failed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filename) {
        File file = new File(filename);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }


    /**
     * Uploads the face image as the multipart field "xfile". The token here comes from
     * SharedPreferencesUtils under "access_token", with the literal "access_token" as its default,
     * not from UserInfoSp as the other requests do. On retType "0" the returned photo path goes to
     * faceCollectData, and the loading dialog stays open for that next request.
     */
    private void UpLoadBKTFaceFile(String uploadFileRealPath, File uploadFileData) {
        HashMap<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.UploadFile;//上传图片
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addFile("xfile", uploadFileRealPath, uploadFileData)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The cache image is deleted once the request ends, whether it succeeded
                        // or failed.
                        uploadFileData.delete();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("加载中...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int i) {
                        Log.e("onError", e.toString());
                        getLoadingDialog("加载中...").dismiss();

                        Utils.showLongToast(getApplicationContext(), "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("onResponse", "response:" + response);

                        // Parsed with fastjson into a plain object; "data" is read as the stored
                        // photo path string.
                        JSONObject jsonObject = JSON.parseObject(response);

                        if (jsonObject.getString("retType").equals("0")) {

                            String photoPath = jsonObject.getString("data");//图片路径


                            faceCollectData(photoPath);

                        } else {

                            // The dialog is closed only on this branch and in onError; on success
                            // the next request takes over the dialog.
                            getLoadingDialog("加载中...").dismiss();
                            ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                        }

                    }
                });
    }


    /**
     * Sends the uploaded photo URL in the form field "photoUrl" for comparison; data equal to 1
     * means a match. On a match, isCollectPhoto "0" leads to uploadPhotoToBaiKeTang, which then
     * calls faceAuth; otherwise isAuth "0" leads straight to faceAuth. Example: isCollectPhoto "1"
     * and isAuth "0" call faceAuth(1); both not "0" only closes the dialog.
     */
    private void faceCollectData(String faceUrl) {
        Log.e("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());
        HashMap<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.getFaceThanForBaidu;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("photoUrl", faceUrl)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        // Closes nothing here: the dialog stays up across the next request, and
                        // each branch below closes it where the chain stops.
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        getLoadingDialog("正在获取数据...").dismiss();
                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("getFaceThanForBaidu", "response:" + response);
                        getFaceThanForBaidu getFaceThanForBaidu = new Gson().fromJson(response, getFaceThanForBaidu.class);
                        if (getFaceThanForBaidu.getRetType().equals("0")) {
                            int compareResult = getFaceThanForBaidu.getData();//1：识别成功，其他为失败
                            if (compareResult == 1) {
                                if (OtherSp.getInstance().getKEY_IsCollectPhoto().equals("0")) {//isCollectPhoto是否需要采集人脸
                                    uploadPhotoToBaiKeTang(faceUrl, compareResult);


                                } else if (OtherSp.getInstance().getKEY_IsAuth().equals("0")) {//是否认证人脸
                                    faceAuth(compareResult);

                                } else {
                                    getLoadingDialog("正在获取数据...").dismiss();
                                }
                            } else {
                                getLoadingDialog("正在获取数据...").dismiss();
                                ToastUtil.toastShortMessage("比对失败，请重新采集！");
                            }

                        } else {
                            getLoadingDialog("正在获取数据...").dismiss();
                            ToastUtil.toastLongMessage(getFaceThanForBaidu.getMsg());
                        }


                    }
                });
    }

    /**
     * Posts trackId and chapterId from the intent, the section id from UserInfoSp and authStatus
     * equal to the comparison result, which is 1 on every path that reaches here. The response is
     * read as VideoList only for retType and msg. A retType other than "0" or "-1" gets no
     * message.
     */
    private void faceAuth(int status) {
        Log.e("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", getIntent().getStringExtra("trackId"));

        jsonObject.put("chapterId", getIntent().getStringExtra("chapterId"));
        jsonObject.put("sectionId", UserInfoSp.getInstance().getKeySectionid());
        jsonObject.put("authStatus", status);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());
        String url = Constants_lin.FaceAuth;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    // Closes the loading dialog after success or error, which ends the chain that
                    // began in UpLoadBKTFaceFile.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("FaceCollect", "response:" + response);
                        VideoList videoList = new Gson().fromJson(response, VideoList.class);
                        if (videoList.getRetType().equals("0")) {
                            getLoadingDialog("正在获取数据...").dismiss();
                            //上传头像成功，开始播放视频
                            try {
                                myJzvdStd.popupWindows_tip_collectPhoto.dismiss();//关闭弹窗
                                myJzvdStd.mediaStart();//开始播放视频
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }


                            // Reloads the isAuth and isCollectPhoto flags after authentication, so
                            // the next face check uses the server's updated values.
                            initselectSectionCollectData();
                        } else if (videoList.getRetType().equals("-1")) {
                            ToastUtil.toastLongMessage(videoList.getMsg());
                        }

                    }
                });


    }

    /**
     * Posts trackId, chapterId, section id, the face URL and the stored current address as JSON.
     * On retType "0" it closes the popup, starts playback and then calls faceAuth with the same
     * status, so collection is always followed by authentication; faceAuth's own success starts
     * playback again.
     */
    private void uploadPhotoToBaiKeTang(String faceUrl, int status) {
        Log.e("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", getIntent().getStringExtra("trackId"));//专辑id
        jsonObject.put("chapterId", getIntent().getStringExtra("chapterId"));//章节id
        jsonObject.put("sectionId", UserInfoSp.getInstance().getKeySectionid());//课程id
        Log.e("faceUrl", faceUrl);

        jsonObject.put("faceUrl", faceUrl);
        Log.e("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());

        jsonObject.put("currentAddress", UserInfoSp.getInstance().getKeyUseraddress());//当前地理位置

        HashMap<String, String> headers = new HashMap<>();

        headers.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());
        String url = Constants_lin.FaceCollect;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("FaceCollect", "response:" + response);
                        VideoList videoList = new Gson().fromJson(response, VideoList.class);

                        if (videoList.getRetType().equals("0")) {
                            //上传头像成功，开始播放视频
                            try {
                                myJzvdStd.popupWindows_tip_collectPhoto.dismiss();//关闭弹窗
                                myJzvdStd.mediaStart();//开始播放视频
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }
                            faceAuth(status);
                        } else if (videoList.getRetType().equals("-1")) {

                            ToastUtil.toastLongMessage(videoList.getMsg());
                        }
                    }
                });
    }


    /**
     * Stops the player's timers, tells other EventBus subscribers to refresh the web screen, then
     * unregisters, which balances the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myJzvdStd.stopTimeMeter();
        myJzvdStd.stopTimer();//停止监听播放视频

        // Posted before unregistering, so this screen's subscription is still active at that
        // moment.
        EventBus.getDefault().post(new Event("刷新H5界面"));
        EventBus.getDefault().unregister(this);
        // Removes this screen from the activity list it joined in initView.
        BaseApplication.getInstance().removeActivity(this);
    }


    /**
     * Clears the list at once, before the request, so it stays empty if the request fails. The
     * adapter is notified only when retType is "0" and data is not null; for example, 5 sections
     * set the total text to "共5个小节".
     */
    private void initListData() {
        data_videolsit.clear();
        JSONObject jsonObject = new JSONObject();
        // The chapter comes from the intent extra, unlike the section id, which comes from
        // UserInfoSp.
        jsonObject.put("chapterId", getIntent().getStringExtra("chapterId"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());
        String url = Constants_lin.GetVidoList;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("GetVidoList", "response:" + response);
                        VideoList videoList = new Gson().fromJson(response, VideoList.class);
                        if (videoList.getRetType().equals("0")) {
                            List<Datum> data = videoList.getData();
                            if (data != null) {
                                data_videolsit.addAll(data);
                                videoListAdapter.notifyDataSetChanged();
                                tv_total.setText("共" + data.size() + "个小节");
                            }
                        } else if (videoList.getRetType().equals("-1")) {
                            ToastUtil.toastLongMessage(videoList.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches the media URL, cover, duration, completion and title for the section id stored in
     * UserInfoSp. Duration and completion are saved as strings in OtherSp, and each of media,
     * cover and title is applied only when it is not null. On retType "-1" the message is shown
     * and both the player and its start button are hidden.
     */
    private void initData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sectionId", UserInfoSp.getInstance().getKeySectionid());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());
        String url = Constants_lin.GetVidoURL;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        Utils.showLongToast(BKTVideoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("GetVidoURL", "response:" + response);
                        VideoUrl videoUrl = new Gson().fromJson(response, VideoUrl.class);
                        if (videoUrl.getRetType().equals("0")) {
                            String mediaUrl = videoUrl.getData().getMediaUrl();
                            String cover = videoUrl.getData().getCover();//视频封面
                            Integer duration = videoUrl.getData().getDuration();//视频播放时长
                            // Stored as a string, so a null duration becomes the text "null".
                            OtherSp.getInstance().setKeyServiceBktVideoTime("" + duration);//视频时长
                            OtherSp.getInstance().setKeyBktVideoStatus("" + videoUrl.getData().getCompleted());
                            if (mediaUrl != null) {
                                // Loads the media into the player through the JZMediaExo engine
                                // class, with an empty title and 0 as the third argument.
                                myJzvdStd.setUp(mediaUrl,
                                        "", 0,
                                        JZMediaExo.class);
                            }
                            if (cover != null) {
                                // Picasso loads the cover asynchronously into the player's
                                // thumbnail view.
                                Picasso.with(BKTVideoActivity.this)
                                        .load(cover)
                                        .into(myJzvdStd.thumbImageView);
                            }
                            if (videoUrl.getData().getTitle() != null) {
                                tv_titletext.setText(videoUrl.getData().getTitle());
                            }
                        } else if (videoUrl.getRetType().equals("-1")) {
                            ToastUtil.toastLongMessage(videoUrl.getMsg());
                            myJzvdStd.startButton.setVisibility(View.GONE);
                            myJzvdStd.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Sets up the shared toolbar: shows the right-hand container, hides its icon, wires the back
     * button to onClick and sets the title text.
     */
    private void intiToolBar() {
        TextView tv_title;
        findViewById(R.id.right_next).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.left_back).setOnClickListener(this);
        tv_title.setText("培训");
    }

    /**
     * Pauses the active JiaoZi player when the screen goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Jzvd.backPress returns true when the player took the back press itself, and then the
     * activity stays open; otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * The back button stops the player timer before finishing. The "all courses" item posts an
     * event carrying the education page URL, built from the stored training base URL and the
     * trackId and trackName intent extras, and then finishes this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                myJzvdStd.stopTimer();
                finish();
                break;

            case R.id.tv_all:
                EventBus.getDefault().post(new Event("查看全部课程", UserInfoSp.getInstance().getKeyTrainurl() + "education?trackId=" + getIntent().getStringExtra("trackId") + "&trackName=" + getIntent().getStringExtra("trackName")));
                finish();
                break;
        }
    }

}
