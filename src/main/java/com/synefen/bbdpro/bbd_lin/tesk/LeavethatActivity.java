/*
 * Records an early departure from a task: the user picks a leave type, types a cause, attaches up
 * to three photos from the camera or gallery, then confirms. Confirming uploads the photos one at
 * a time. Each successful upload broadcasts "upImage" with a token that is regenerated on every
 * start, and the inner Receiver picks that up to upload the next photo or, once all are done,
 * submit the sign-out. The sign-out posts encoded JSON that carries the collected server paths. On
 * success it broadcasts "updateUI", briefly binds TaskLocationService to call endloadLocation,
 * starts that service and closes the screen. The receiver exists only between onStart and onStop,
 * so the upload chain advances only while the screen is started.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

public class LeavethatActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * This activity itself, used as the context for toasts, preferences, broadcasts and service
     * binding, including from inside the HTTP callbacks.
     */
    private LeavethatActivity mContext;
    /**
     * The launching intent. initData reads the task extras from it, and a "retType" 1 response
     * reuses it to open the login screen.
     */
    private Intent intent;
    private String taskImplementId;
    /**
     * Coordinates and address arrive as extras and are sent unchanged in the sign-out JSON.
     * "palceLatitude" is spelled the same way as both the extra key and the JSON field.
     */
    private String placeLongitude;
    private String palceLatitude;
    private String MyAddress;

    private EditText etCause;
    private RadioGroup rgView;
    private RadioButton rb_2, rb_3, rb_4;
    private View layout_photo;
    private TextView tv_photo;
    private TextView tv_album;
    private TextView tv_photoback;
    /**
     * Starts as "2", the code of rb_2, which initView checks before the listener is attached, so
     * the pre-checked button sends what choosing it sends.
     */
    private String leaveType = "2";
    private String leaveComment;        //离岗原因
    private boolean isEmer;
    private Intent serviceintent;
    private TaskLocationService mService;
    /**
     * While false, tapping any photo slot opens the camera/album panel. The back option of that
     * panel sets it back to false.
     */
    private Boolean isphoto = false;//是否显示了图片提示   false：没显示的时候

    /**
     * Bitmaps the user picked, in slot order: index 0 is the first slot. showimage draws the slots
     * from this list, and uploadPhoto reads it by index.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<Bitmap>();
    /**
     * Cleared on every confirm and then filled with one server path per successful upload, in
     * upload order, so the sign-out's imageUrl matches the photo order.
     */
    private ArrayList<String> listfile = new ArrayList<>();     //存放上传后的图片路径

    private int mTaskId = 0;
    private ImageView iv_photo1, iv_photo2, iv_photo3;
    private ImageView iv_rem1, iv_rem2, iv_rem3;
    /**
     * Index of the next bitmap to upload. Confirm resets it to 0, and it grows by one only after
     * the server accepts an upload.
     */
    private int BitmapIndex;
    private Receiver receiver;
    /**
     * A random value generated on each onStart and sent with every "upImage" broadcast. The
     * receiver acts only on broadcasts that carry the current value.
     */
    private String receiverToken;

    /**
     * Drives the upload chain. Each successful upload broadcasts "upImage", and this either
     * uploads the next bitmap or, once all are done, submits the sign-out.
     * With two photos, index 1 uploads the second photo, and index 2 reaches the list size of 2
     * and signs out.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops any broadcast whose extra differs from the current token, including one sent
            // with a token from an earlier start.
            if (receiverToken == null || !receiverToken.equals(intent.getStringExtra("upImage"))) {
                return;
            }

            Log.e("++++","onReceive");
            // BitmapIndex has already been advanced by the upload response, so this compares the
            // count of finished uploads with the number of photos.
            if(BitmapIndex>=listbit.size()){
                Signouttask(taskImplementId, placeLongitude, palceLatitude, "2", MyAddress);
            }else {
                uploadPhoto(BitmapIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavethat);
        mContext = this;
        // Kept in a field so initData can read it and the login redirect can reuse it.
        intent = getIntent();
        intiToolBar();
        initData();
        initView();
    }


    private void initData() {
        // Any missing extra stays null and is passed as null into the sign-out JSON.
        taskImplementId = intent.getStringExtra("taskImplementId");
        placeLongitude = intent.getStringExtra("placeLongitude");
        palceLatitude = intent.getStringExtra("palceLatitude");
        MyAddress = intent.getStringExtra("MyAddress");
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("提前离岗说明");
    }

    protected void initView() {
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);

        etCause = (EditText) findViewById(R.id.et_cause);
        rgView = (RadioGroup) findViewById(R.id.rg_view);

        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        // Checking rb_2 before the listener below is attached means onCheckedChanged does not run
        // for it, so leaveComment is filled in here by hand.
        rb_2.setChecked(true);
        leaveComment = rb_2.getText().toString();

        //离岗类型设置
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rgView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets the code sent as leaveType together with the button's text. Any
                // other id leaves both values unchanged.
                switch (checkedId) {
                    case R.id.rb_2:
                        leaveType = "2";
                        leaveComment = rb_2.getText().toString();
                        break;
                    case R.id.rb_3:
                        leaveType = "3";
                        leaveComment = rb_3.getText().toString();
                        break;
                    case R.id.rb_4:
                        leaveType = "4";
                        leaveComment = rb_4.getText().toString();
                        break;
                }
            }
        });

        //拍照选择
        layout_photo = findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_photoback = (TextView) findViewById(R.id.tv_photoback);
        tv_photoback.setOnClickListener(this);
        // Slots two and three start INVISIBLE rather than GONE, so they keep their space.
        // showimage reveals them as photos are added.
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);

        //图片回显
        intiImageView();
    }


    private void intiImageView() {
        iv_photo1 = (ImageView) findViewById(R.id.iv_photo1);
        iv_photo1.setOnClickListener(this);
        iv_photo2 = (ImageView) findViewById(R.id.iv_photo2);
        iv_photo2.setOnClickListener(this);
        iv_photo3 = (ImageView) findViewById(R.id.iv_photo3);
        iv_photo3.setOnClickListener(this);
        iv_rem1 = (ImageView) findViewById(R.id.iv_rem1);
        iv_rem1.setOnClickListener(this);
        // The first remove button starts hidden because slot one begins as an empty "add photo"
        // placeholder.
        iv_rem1.setVisibility(View.GONE);
        iv_rem2 = (ImageView) findViewById(R.id.iv_rem2);
        iv_rem2.setOnClickListener(this);
        iv_rem3 = (ImageView) findViewById(R.id.iv_rem3);
        iv_rem3.setOnClickListener(this);
    }

    /**
     * 任务签退
     */
    private void Signouttask(String taskId, String longitude, String latitude, String clockInWay, String address) {

        //表情过滤
        if (Validator.isEmote(etCause.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(etCause.getText().toString())) {
            Utils.showLongToast(mContext, "请填写日志");
            return;
        }

        // Joins the paths with commas: ["a","b"] gives "a,b", one path gives it alone, and no
        // paths give an empty string.
        StringBuffer buffer = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                buffer.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    buffer.append(",");
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        // The stored token goes into the request header. If nothing is stored, the literal default
        // "access_token" is sent.
        String token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        map.put("access_token", token);
        JSONObject json = new JSONObject();
        json.put("taskImplementId", taskId);
        json.put("placeLongitude", longitude);
        json.put("palceLatitude", latitude);
        json.put("attendAddress", address);
        json.put("imageUrl", buffer.toString());
        json.put("leaveType", leaveType);
        json.put("feedbackContent", etCause.getText().toString());
        json.put("clockInWay", clockInWay);
        String url = Constants_lin.TaskSignouttask;

        // The JSON text is passed through DES3Utils.encode and sent as the single form field
        // "appData", with the token in the headers.
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(json.toString())).build()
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
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // "retType" chooses the branch: "0" is success, "2" shows the server
                        // message in a dialog, "1" clears the token and opens login, and any other
                        // value only shows the message as a toast.
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            //0 是从详情回显    1是从任务列表返回
                            intent.putExtra("updateUI", 0);
                            mContext.sendBroadcast(intent);
                            // Binding through the application context keeps the binding alive
                            // after the finish call below. The connection then calls
                            // endloadLocation and unbinds itself, while startService keeps the
                            // service running afterwards.
                            serviceintent = new Intent(mContext, TaskLocationService.class);
                            mContext.getApplicationContext().bindService(serviceintent, conn, Context.BIND_AUTO_CREATE);
                            mContext.startService(serviceintent);
                            finish();
                        } else if (json.getString("retType").equals("2")) {
                            getHitiDialog(json.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, json.getString("msg"));
                            if (retType.equals("1")) {
                                // The stored token is blanked first, so the login screen starts
                                // with no token. The launching intent is re-pointed at the login
                                // screen and keeps its task extras.
                                SharedPreferencesUtils.setParam(mContext, "access_token", "");
                                intent.setClass(mContext, Login_linActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:

                // Cleared so that a repeated confirm after a failed or rejected attempt does not
                // join paths from the earlier attempt.
                listfile.clear();
                if (listbit.size() > 0) {
                    // Starts the chain at the first photo. Later photos are triggered by the
                    // Receiver, not by a loop here. With no photos, the sign-out is sent directly.
                    BitmapIndex = 0;
                    uploadPhoto(BitmapIndex);
                } else {
                    Signouttask(taskImplementId, placeLongitude, palceLatitude, "2", MyAddress);
                }
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_photo1:
                // All three slots open the same camera/album panel, whether the slot shows a photo
                // or the add placeholder.
                if (!isphoto) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo2:
                if (!isphoto) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo3:
                if (!isphoto) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_rem1:
                // Removing an earlier photo shifts later ones down one index. showimage then
                // redraws every slot from the list, so removing index 0 of three moves photos 2
                // and 3 into slots 1 and 2.
                listbit.remove(0);
                showimage();
                break;
            case R.id.iv_rem2:
                listbit.remove(1);
                showimage();
                break;
            case R.id.iv_rem3:
                listbit.remove(2);
                showimage();
                break;
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                select_photo();
                break;
            case R.id.tv_photoback:
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    private void uploadPhoto(int index) {
        // The file name has one-second resolution and uses "hh", a 12-hour hour, so two uploads
        // within the same second get the same name and overwrite each other.
        String createTime = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File path = new File("/sdcard/bbd/");
        path.mkdirs();
        String appDir = "/sdcard/bbd/";
        String fileName = createTime;
        String filePath = appDir + fileName;
        FileOutputStream out = null;
        Bitmap photo = null;
        try {
            // Writes the bitmap as JPEG at quality 80. saveBitmapFile below writes the same path
            // again at quality 100, so the uploaded file holds the quality-100 version.
            out = new FileOutputStream(filePath);
            photo = listbit.get(index);
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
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
        // If opening the stream failed, photo is still null when it reaches saveBitmapFile.
        File file = saveBitmapFile(photo, filePath);

        UpLoadFile(filePath, file);
    }


    /**
     * Returns the File whether or not the write succeeded. An IOException is only printed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 上传文件
     */
    private void UpLoadFile(final String filePath, File file) {
        HashMap<String, String> map = new HashMap<>();
        String token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        map.put("access_token", token);
        String url = Constants_lin.UploadFile;

        // Sent as a multipart field named "xfile", with the local path used as the file name.
        OkHttpUtils.post().url(url).headers(map).addFile("xfile", filePath, file).build().execute(new StringCallback() {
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
            public void onError(Call call, Exception e, int id) {
                Log.e("=====", e.toString());
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject json = JSON.parseObject(response);
                String retType = json.getString("retType");
                if (retType.equals("0")) {
                    // Advanced before the broadcast so the Receiver sees the index of the next
                    // photo. On a rejected response or a network error, nothing is broadcast and
                    // the chain stops until the user confirms again, which restarts from index 0.
                    BitmapIndex++;
                    // The server's "data" value for this upload, later joined into imageUrl.
                    listfile.add(json.getString("data"));
                    Intent intent = new Intent();
                    intent.setAction("upImage");
                    // The broadcast is limited to this app's package and carries the current token
                    // for the Receiver's check.
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("upImage", receiverToken);
                    mContext.sendBroadcast(intent);
                } else {
                    Utils.showLongToast(mContext, json.getString("msg"));
                }
            }
        });
    }


    /**
     * 拍照
     */
    private void take_photo() {
        // Hides the panel right after launching the camera. The taken photo comes back through the
        // 10606 branch of onActivityResult.
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * 从图库选择图片
     */
    private void select_photo() {
        // Building the config opens the picker for a single image. Its result is read by the 10607
        // branch below, which takes only the first entry.
        new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)//设置选取模式
                .maxPickSize(1)//最大选取数量
                .spanCount(3)//列表每行的条目数
                .checkImage(false)
                .useCursorLoader(false)//使用CursorLoader加载图片
                .toolbarColor(R.color.bar_color)//标题的背景颜色
                .build();

        layout_photo.setVisibility(View.GONE);
    }

    /**
     * 拍照和图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10607:
                // This branch does not check resultCode. A missing intent or a missing list is
                // what makes it a no-op.
                if(data != null && data.getStringArrayListExtra("extra_string_array_list") != null){
                    String file=data.getStringArrayListExtra("extra_string_array_list").get(0);
                    String filePath = ImageUtils.getRealFilePath(this, UriUtil.generatorUri(file,
                            "file"));

                    Bitmap bitmap = compressImageFromFile(filePath);
                    listbit.add(bitmap);
                    showimage();
                }
                break;
            case 10606:
                // The camera path depends on the static Uri that HeadImageUtils keeps. It is
                // skipped unless the result is RESULT_OK.
                if(resultCode == RESULT_OK && HeadImageUtils.photoCamare!=null){
                    String filePath = ImageUtils.getRealFilePath(this, HeadImageUtils.photoCamare);
                    Bitmap bitmap = compressImageFromFile(filePath);
                    listbit.add(bitmap);
                    showimage();
                }

                break;
            default:
                break;
        }
    }


    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so no pixels are allocated before the sample
        // size is chosen.
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放

        // A 3000×2000 image gives be = 3000/480 = 6 (6.25 truncated), and a 1080×1920 image gives
        // 1920/800 = 2. A square image is scaled by its height.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards inSampleSize against zero or negative values. The decoder treats 1 as full size.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // ARGB_4444 uses 2 bytes per pixel instead of 4, which halves memory for the up to three
        // bitmaps kept in listbit.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    private void showimage() {

        // For n photos, the first n slots show them with remove buttons, and slot n+1, if it
        // exists, shows the add placeholder. With three photos, no placeholder is shown.
        switch (listbit.size()) {
            case 0:
                iv_rem1.setVisibility(View.GONE);
                iv_photo1.setImageResource(R.mipmap.bg_addphoto);
                iv_photo2.setVisibility(View.GONE);
                iv_photo3.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.GONE);
                iv_rem3.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setVisibility(View.VISIBLE);
                iv_photo3.setVisibility(View.INVISIBLE);
                iv_photo2.setImageResource(R.mipmap.bg_addphoto);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);
                break;
            case 2:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);
                break;
            case 3:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Used only for the one-time bind after a successful sign-out.
     */
    ServiceConnection conn = new ServiceConnection() {
        /** 获取服务对象时的操作 */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to the service's LocalBinder, which works only because the service
            // runs in this process. It calls endloadLocation and then unbinds through the same
            // application context used to bind.
            TaskLocationService.LocalBinder binder = (TaskLocationService.LocalBinder) service;
            mService = binder.getService();
            mService.endloadLocation();
            getApplicationContext().unbindService(this);
        }

        /** 无法获取到服务对象时的操作 */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // A new token on every start. Any broadcast sent while the receiver was unregistered
        // between onStop and onStart is lost, and that upload chain does not continue.
        receiverToken = UUID.randomUUID().toString();
        receiver=new Receiver();
        //注册广播
        IntentFilter filter2 = new IntentFilter("upImage");
        registerReceiver(receiver, filter2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver is registered only while the
        // activity is started.
        unregisterReceiver(receiver);
    }



}
