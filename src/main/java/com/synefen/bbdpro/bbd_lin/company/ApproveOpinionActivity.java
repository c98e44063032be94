/*
 * Collects an approver's written opinion and up to five photos, then posts an approval or refusal
 * for one application to an endpoint chosen by its approveType. Photos from the camera or a picker
 * are scaled down into listbit, and showimage redraws the five slots from that list. On submit,
 * checkImage either posts the opinion at once or starts a chain: uploadPhoto saves one bitmap as a
 * JPEG, UpLoadFile sends it and records the returned reference in listfile, and the handler moves
 * to the next index. After the last upload, the handler calls the matching SubmitapprovalActionNN
 * method. That method joins listfile into pictureUrl, encrypts the JSON body and finishes the
 * screen on success.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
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
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Every clickable view on the screen is routed to the single onClick switch, which is keyed by
 * view id.
 */
public class ApproveOpinionActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Button                      btn_submit;      //提交审批
    private EditText                    et_reason;       //审批意见
    private Intent                      intent;
    /**
     * Read once in intiData and then reused as the header by every submit request.
     */
    private String                      access_token;    //登录后返回用户唯一标识
    private String                      approveApplyId;  //申请Id
    /**
     * Also picks the input hint in intiView and is passed to the server unchanged.
     */
    private String                      approvalAction;  //审批动作(1:通过；2:拒绝)
    private String                      approveType;     //申请类型
    /**
     * The same value is sent under a different JSON key for each approval type, for example
     * approveAttendOvertimeProcessId for type 14.
     */
    private String                      approveAttendLeaveProcessId; //流程数据id   对应记录的详情id
    private ApproveOpinionActivity mContext;
    /**
     * The iv_photoN views are the five picture slots, and the iv_remN views are their remove
     * buttons. The slot at position listbit.size() shows the add placeholder.
     */
    private ImageView iv_photo1,iv_photo2,iv_photo3,iv_photo4,iv_photo5,iv_rem1,iv_rem2,iv_rem3,iv_rem4
            ,iv_rem5;
    private View layout_photo,ll_photo2;
    private TextView tv_photoback,tv_photo,tv_album;
    private Boolean isphoto=false;
    /**
     * Index of the bitmap being uploaded. The handler advances it, and UpLoadFile's response reads
     * it back to tag its message.
     */
    private int BitmapIndex;
    /**
     * The picked photos in slot order. Its size (0 to 5) drives showimage and the number of
     * uploads.
     */
    private ArrayList<Bitmap> listbit=new ArrayList<>();
    /**
     * Server references returned by each successful upload, in upload order. It is cleared on
     * every submit, so a retry starts from an empty list.
     */
    private ArrayList<String> listfile=new ArrayList<>();//照片路径
    /**
     * Runs the upload chain step by step: each message signals that the upload at index msg.obj
     * finished. The handler then either uploads the next bitmap or, after the last one, submits
     * the opinion.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://图片上传成功
                    int lastIndex=(int)msg.obj;
                   // With three photos, uploads finish at 0, 1 and 2, so BitmapIndex becomes 1, 2
                   // and then 3. Only the value 3 equals listbit.size() and leads to submitting.
                   BitmapIndex= lastIndex+1;
                    if (BitmapIndex==listbit.size()){//全部图片上传成功，再继续提交
                        // The upload callback's onAfter also dismisses this dialog. The submit
                        // request that follows shows it again in its own onBefore.
                        getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                        switch (approveType) {
                            case "11":
                                SubmitapprovalAction11(et_reason.getText().toString());//事假调休审批
                                break;
                            case "14":
                                SubmitapprovalAction14(et_reason.getText().toString());//加班审批
                                break;
                            case "15":
                                SubmitapprovalAction15(et_reason.getText().toString());//公差审批
                                break;
                            case "51":
                                SubmitapprovalAction51(et_reason.getText().toString());//任务请假审批
                                break;
                            case "52":
                                SubmitapprovalAction52(et_reason.getText().toString());//任务补卡审批
                                break;
                            case "53":
                                SubmitapprovalAction53(et_reason.getText().toString());//任务调岗审批
                                break;
                        }
                    }else{
                        // Passes the advanced field value, so UpLoadFile's response later reports
                        // this same index.
                        uploadPhoto(BitmapIndex);
                    }
                    // Fires after each completed upload, including the last, so the log shows the
                    // count of finished uploads.
                    Log.e("====", "BitmapIndex:" +BitmapIndex);
                    break;
            }
        }
    };
    private final int IS_FINSIH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intiData must run before intiView, because intiView switches on approvalAction, which
        // intiData reads from the launching intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_opinion);
        mContext=this;
        // listact is inherited from the base activity. This screen adds itself here and removes
        // itself again in the back-button branch.
        listact.add(mContext);
        intiToolBar();
        intiData();
        intiView();
    }

    private void intiView() {
        btn_submit= (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_reason= (EditText) findViewById(R.id.et_reason);
        et_reason.setOnClickListener(this);

        // Any other value, including a missing extra, leaves the layout's default hint in place.
        switch (approvalAction) {
            case "1":
                et_reason.setHint("请填写同意意见");
                break;
            case "2":
                et_reason.setHint("请填写拒绝意见");
                break;
        }


        layout_photo=findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo=(TextView)findViewById(R.id.tv_photo);//拍照
        tv_photo.setOnClickListener(this);
        tv_album=(TextView)findViewById(R.id.tv_album);//选择相册
        tv_album.setOnClickListener(this);
        tv_photoback=(TextView)findViewById(R.id.tv_photoback);//取消
        tv_photoback.setOnClickListener(this);

        // Slot containers 2 to 5 start hidden. intiImageView then calls showimage, which sets the
        // real layout for the current empty list.
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
        intiImageView();

    }

    private void intiImageView() {
        ll_photo2=findViewById(R.id.ll_photo2);
        iv_photo1=(ImageView)findViewById(R.id.iv_photo1);
        iv_photo1.setOnClickListener(this);
        iv_photo2=(ImageView)findViewById(R.id.iv_photo2);
        iv_photo2.setOnClickListener(this);
        iv_photo3=(ImageView)findViewById(R.id.iv_photo3);
        iv_photo3.setOnClickListener(this);
        iv_photo4=(ImageView)findViewById(R.id.iv_photo4);
        iv_photo4.setOnClickListener(this);
        iv_photo5=(ImageView)findViewById(R.id.iv_photo5);
        iv_photo5.setOnClickListener(this);

        iv_rem1=(ImageView)findViewById(R.id.iv_rem1);
        iv_rem1.setOnClickListener(this);
        iv_rem2=(ImageView)findViewById(R.id.iv_rem2);
        iv_rem2.setOnClickListener(this);
        iv_rem3=(ImageView)findViewById(R.id.iv_rem3);
        iv_rem3.setOnClickListener(this);
        iv_rem4=(ImageView)findViewById(R.id.iv_rem4);
        iv_rem4.setOnClickListener(this);
        iv_rem5=(ImageView)findViewById(R.id.iv_rem5);
        iv_rem5.setOnClickListener(this);
        showimage();
    }
    /**
     * Redraws the slots for the current listbit size. Filled slots show their bitmap and a remove
     * button, and the slot at index size shows the add placeholder. The second row (ll_photo2)
     * appears from three photos on. Sizes above five match no case and leave the views unchanged.
     */
    private void showimage() {
        switch (listbit.size()){
            case 0:
                // With no photos, only slot 1 stays on screen, showing the add placeholder with no
                // remove button.
                iv_rem1.setVisibility(View.GONE);
                iv_photo1.setImageResource(R.mipmap.bg_addphoto);
                iv_photo2.setVisibility(View.GONE);
                iv_photo3.setVisibility(View.GONE);
                iv_photo4.setVisibility(View.GONE);
                iv_photo5.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                // Slots 4 and 5 sit in the second row, so that row stays hidden until a third
                // photo makes slot 4 the next target.
                ll_photo2.setVisibility(View.GONE);
                break;
            case 1:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.GONE);
                iv_rem3.setVisibility(View.GONE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setVisibility(View.VISIBLE);
                iv_photo3.setVisibility(View.INVISIBLE);
                iv_photo4.setVisibility(View.INVISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                // The view was hidden earlier and may still hold an old bitmap after a remove, so
                // both its visibility and its placeholder image are reset here.
                iv_photo2.setImageResource(R.mipmap.bg_addphoto);

                ll_photo2.setVisibility(View.GONE);
                break;
            case 2:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.GONE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setVisibility(View.VISIBLE);
                iv_photo4.setVisibility(View.INVISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);

                ll_photo2.setVisibility(View.GONE);
                break;
            case 3:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setVisibility(View.VISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo4.setImageResource(R.mipmap.bg_addphoto);

                // Three photos make slot 4 the placeholder, which is why the second row first
                // appears at this size.
                ll_photo2.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.VISIBLE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setImageBitmap(listbit.get(3));
                iv_photo5.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.VISIBLE);
                iv_photo5.setImageResource(R.mipmap.bg_addphoto);
                ll_photo2.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.VISIBLE);
                iv_rem5.setVisibility(View.VISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setImageBitmap(listbit.get(3));
                iv_photo5.setImageBitmap(listbit.get(4));
                // With five photos every slot holds a bitmap, so no placeholder is shown and no
                // further photo can be added from the slots.
                iv_photo5.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.VISIBLE);
                ll_photo2.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void intiData() {
        intent=getIntent();
        // Falls back to an empty string when no token was stored.
        access_token=(String) SharedPreferencesUtils.getParam(mContext,"access_token","");
        approveApplyId=intent.getStringExtra("approveApplyId");
        approvalAction=intent.getStringExtra("approvalAction");
        approveType=intent.getStringExtra("approveType");
        approveAttendLeaveProcessId=intent.getStringExtra("approveAttendLeaveProcessId");
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText("填写审批意见");
    }

    /**
     * Dispatches every click on the screen. The photo slots open the source chooser, the remove
     * buttons edit listbit, and submit starts the upload-then-post sequence.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back://返回键
                // Drops this screen from the inherited list before finishing, mirroring the add in
                // onCreate.
                listact.remove(mContext);
                finish();
                break;
            case R.id.iv_rem1:
                // remove(Object) takes out the first entry equal to the bitmap at that slot. The
                // later photos then shift left, and showimage redraws from the shorter list.
                listbit.remove(listbit.get(0));
                showimage();
                break;
            case R.id.iv_rem2:
                listbit.remove(listbit.get(1));
                showimage();
                break;
            case R.id.iv_rem3:
                listbit.remove(listbit.get(2));
                showimage();
                break;
            case R.id.iv_rem4:
                listbit.remove(listbit.get(3));
                showimage();
                break;
            case R.id.iv_rem5:
                listbit.remove(listbit.get(4));
                showimage();
                break;
            case R.id.iv_photo1:
                // A slot opens the camera/album panel only when it is the current placeholder or
                // beyond. Tapping a filled slot does nothing; photos are removed only through the
                // iv_remN buttons.
                if (listbit.size()<1){
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo2:
                if (listbit.size()<2){
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo3:
                if (listbit.size()<3){
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo4:
                if (listbit.size()<4){
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo5:
                if (listbit.size()<5){
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_photo://拍照
                take_photo();
                break;
            case R.id.tv_album://相册选择
                select_photo();
                break;
            case R.id.tv_photoback:
                // isphoto is only ever set to false here; this branch just hides the chooser
                // panel.
                isphoto=false;
                layout_photo.setVisibility(View.GONE);
                break;
            case  R.id.btn_submit://提交
                // The button stays disabled until a validation failure, an upload error or the
                // submit request's onAfter enables it again, which blocks a second submit while
                // one is in flight.
                btn_submit.setClickable(false);//暂时设为false

                // checkImage returns true when it has started uploads. In that case nothing is
                // posted here, and the handler submits after the last photo.
                switch (approveType) {
                    case "11":
                        if (!checkImage()){
                            SubmitapprovalAction11(et_reason.getText().toString());//事假调休审批
                        }
                        break;
                    case "14":
                        if (!checkImage()){
                            SubmitapprovalAction14(et_reason.getText().toString());//加班审批
                        }
                        break;
                    case "15":
                        if (!checkImage()){
                            SubmitapprovalAction15(et_reason.getText().toString());//公差审批
                        }
                        break;
                    case "51":
                        if (!checkImage()){
                            SubmitapprovalAction51(et_reason.getText().toString());//任务请假审批
                        }
                        break;
                    case "52":
                        if (!checkImage()){
                            SubmitapprovalAction52(et_reason.getText().toString());//任务补卡审批
                        }
                        break;
                    case "53":
                        if (!checkImage()){
                            SubmitapprovalAction53(et_reason.getText().toString());//任务调岗审批
                        }
                        break;
                }

            break;

        }
    }

    /**
     * Returns false when there are no photos, so the caller posts right away. Otherwise it starts
     * uploading at index 0 and returns true, handing the submit to the handler chain.
     */
    private boolean checkImage() {
        // Clearing first makes sure that, after a failed earlier attempt, pictureUrl holds only
        // references from the current round.
        listfile.clear();
        if (listbit.size() > 0){
            BitmapIndex=0;
            uploadPhoto(BitmapIndex);
            return true;
        }else {
            return false;
        }
    }
    /**
     * Writes bitmap number BitmapIndex to a JPEG under /sdcard/bbd/ and starts its upload. The
     * parameter shadows the field of the same name.
     */
    private void uploadPhoto(int BitmapIndex) {
        // With the pattern yyyyMMdd_hhmmss, 14:05:09 and 02:05:09 on the same day both give
        // 20240101_020509.jpg. Two photos saved in the same second also share a name. The next
        // photo is written only after the previous upload has answered, so the earlier file has
        // already been sent.
        String filename=DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";//保存图片时图片名称
        File dirFile=new File("/sdcard/bbd/");
        dirFile.mkdirs(); // 创建文件夹
        String  imgpath="/sdcard/bbd/"+filename;//保存之后的地址
        FileOutputStream fos=null;  //保存照片流
        // The index must be below listbit.size(). The handler guarantees this by stopping once the
        // index reaches the size.
        Bitmap bitmap=listbit.get(BitmapIndex);
        try {
            fos = new FileOutputStream(imgpath);
            // An open failure is only logged, and the code still moves on to saveBitmapFile and
            // the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                    fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       // Rewrites the same path at quality 100, so the uploaded bytes come from this second write
       // and not from the quality-80 one above.
       File file = saveBitmapFile(bitmap, imgpath);
        // The upload is asynchronous. The method returns before the server answers, and the chain
        // continues from the response callback.
        UpLoadFile(imgpath,file);
    }

    /**
     * Compresses the bitmap to a JPEG at quality 100 at filePath and returns the File for that
     * path. If an IOException occurs it is only logged, and the File is returned anyway.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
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
     * Posts one file as the multipart field xfile. On success it stores the server's reference in
     * listfile and sends the handler the index of the photo just uploaded. On any failure it
     * re-enables the submit button, and the chain stops.
     */
    private void UpLoadFile(String filePath, File file) {
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read from preferences again instead of from the cached access_token field.
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext,"access_token","access_token"));
        String url= Constants_lin.UploadFile;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addFile("xfile", filePath, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id)
                    {
                        super.onBefore(request, id);
                        // The loading dialog is shown before each photo's request and dismissed in
                        // onAfter, so it appears once per upload.
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
                        // A network failure ends the chain. listfile keeps the references gathered
                        // so far, and the next submit clears them in checkImage.
                        btn_submit.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject data= JSON.parseObject(response);
                        // A retType of "0" marks success. Any other value is treated as an upload
                        // failure.
                        if (data.getString("retType").equals("0")){
                            // The reference is appended in upload order, which is also listbit's
                            // slot order, so pictureUrl lists the photos as they appear on screen.
                            listfile.add(data.getString("data"));
                            Message message = new Message();
                            // Reads the field, which the handler set to this upload's index before
                            // calling uploadPhoto. This is how the handler knows which photo
                            // finished.
                            message.obj = BitmapIndex;//把当前上传的图片下标传过去
                            message.what = 1;
                            handler.sendMessage(message);//通知上传完成
                        }else {
                            // The photos are kept, so pressing submit again restarts from index 0
                            // and uploads every photo again.
                            Utils.showLongToast(mContext,"图片上传失败，请重试");
                            btn_submit.setClickable(true);
                        }
                    }
                });
    }
    /**
     * 公差填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction15(String approveContent){
        // Validation runs before anything is sent. A failure re-enables the button and returns,
        // leaving any uploaded references unused until the next submit clears them.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // The limit counts UTF-16 chars. 500 passes, and 501 is rejected.
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        // Joins the references with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and
        // an empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // The approval-type-specific key for the shared process id. Every other field matches the
        // other five submit methods.
        jsonObject.put("approveAttendRemedyProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction15;
        // The whole JSON body is encrypted with DES3Utils and sent as the single form field
        // appData, with the token as a header.
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                // Runs after both success and error, so this is the point where a failed or
                // rejected submit makes the button usable again.
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                // retType selects the outcome: "0" finishes the screen, "2" shows the server's msg
                // in a dialog, and "1" sends the user back to login.
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                // The decoded data is used only for logging. The success path relies on msg, the
                // broadcast and the result code.
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                    Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    // Result code 1 tells the caller that the approval went through, alongside the
                    // upApplyUI broadcast for other listeners.
                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    // The screen stays open, so the user can edit the opinion and submit again.
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                // Checked separately from the chain above. A "1" clears the stored token and opens
                // the login screen without finishing this one.
                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    // The intent here is the field taken from getIntent, so its approval extras
                    // travel along to the login screen.
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 加班填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction14(String approveContent){
        // Same validation, joining and response handling as SubmitapprovalAction15. Only the
        // process-id key and the endpoint differ.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // For approval type 14 the process id is sent under approveAttendOvertimeProcessId.
        jsonObject.put("approveAttendOvertimeProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction14;
        // Posts the encrypted appData to the type-14 endpoint. The callbacks handle the dialog,
        // the button and retType in the same way as for type 15.
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                    Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 任务调岗填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction53(String approveContent){
        // Same validation, joining and response handling as SubmitapprovalAction15, but for
        // approval type 53.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // For approval type 53 the process id is sent under approveTaskAdjustProcessId.
        jsonObject.put("approveTaskAdjustProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction53;
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                    Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 任务补卡填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction52(String approveContent){
        // Same validation, joining and response handling as SubmitapprovalAction15, but for
        // approval type 52.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // For approval type 52 the process id is sent under approveTaskRemedyProcessId.
        jsonObject.put("approveTaskRemedyProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction52;
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                    Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 任务请假填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction51(String approveContent){
        // Same validation, joining and response handling as SubmitapprovalAction15, but for
        // approval type 51.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // For approval type 51 the process id is sent under approveTaskLeaveProcessId.
        jsonObject.put("approveTaskLeaveProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction51;
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                    Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 事假调休填写审批意见
     * @param approveContent 填写审批意见
     */
    private void SubmitapprovalAction11(String approveContent){
        // Same validation, joining and response handling as SubmitapprovalAction15, but for
        // approval type 11.
        if (Validator.isEmote(approveContent)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (approveContent.length()>500){
            Utils.showLongToast(mContext,"超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }

        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0){
            for (int i = 0; i < listfile.size(); i++) {
                String filePath = listfile.get(i);
                sb.append(filePath);
                if(i != listfile.size() - 1){
                    sb.append(",");
                }
            }
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveApplyId",approveApplyId);
        jsonObject.put("approvalAction",approvalAction);
        // Approval type 11 is the only one that uses the field's own name,
        // approveAttendLeaveProcessId, as the JSON key.
        jsonObject.put("approveAttendLeaveProcessId",approveAttendLeaveProcessId);
        jsonObject.put("approveContent",approveContent);
        jsonObject.put("pictureUrl",sb.toString());

        Map<String,String> map = new HashMap<String,String>();
        map.put("access_token",access_token);
        String url= Constants_lin.SubmitapprovalAction11;
        OkHttpUtils.post().url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();  //隐藏dialog
                btn_submit.setClickable(true);

            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();//显示dialog
            }
            @Override
            public void onResponse(String response1, int id) {
                JSONObject object= JSON.parseObject(response1);
                String retType = object.getString("retType");
                if (object.getString("retType").equals("0")){
                    Log.e("===", DES3Utils.decode((object.getString("data"))));
                     Utils.showLongToast(mContext, object.getString("msg"));

                    Intent intent = new Intent();
                    intent.setAction("upApplyUI");
                    sendBroadcast(intent);

                    setResult(1);
                    finish();
                }else if (object.getString("retType").equals("2")){
                    mContext.getHitiDialog(object.getString("msg")).show();
                }

                // As in the other submit methods, a "1" clears the token and reuses the launching
                // intent to open the login screen.
                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * The camera result arrives in onActivityResult under request code 10606, which reads the
     * image location from HeadImageUtils.photoCamare.
     */
    private void take_photo() {
       HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }
    /**
     * Configures the picker for a single image. The chosen paths come back in onActivityResult
     * under request code 10607 as a string list extra.
     */
    private void select_photo() {
        new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .maxPickSize(1) //最多选择图片个数
                .spanCount(3)  //显示列数
                .checkImage(false) //是否开启原图功能
                .useCursorLoader(false)
                .toolbarColor(R.color.bar_color) //设置toolbar颜色
                .build();
        // The chooser panel is hidden as soon as the picker is set up, so a later slot tap has to
        // open it again.
        layout_photo.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap=null;
        switch (requestCode) {
            case 10607://相册回来
                // A cancelled pick returns no data or no list, and then nothing is added.
                if (data != null && data.getStringArrayListExtra("extra_string_array_list") != null) {
                    String picturePath = data.getStringArrayListExtra("extra_string_array_list").get(0);//返回的result值有多个图片，只取第一个
                    //获取图片的路径：
                    Uri uri = UriUtil.generatorUri(picturePath, "file");
                    // The picker's plain path is wrapped as a file Uri and resolved back to a
                    // filesystem path, which is the form compressImageFromFile needs.
                    String imagePath = ImageUtils.getRealFilePath(this,uri);
                    bitmap = compressImageFromFile(imagePath);
                        listbit.add(bitmap);
                        showimage();
                }
                break;
            case 10606://拍照回来
                // Both a successful result and a stored camera Uri are required. Without them no
                // photo is added.
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare!=null)
                {
                    String photoPath = ImageUtils.getRealFilePath(this,HeadImageUtils.photoCamare);

                    bitmap = compressImageFromFile(photoPath);
                        listbit.add(bitmap);
                        showimage();
                }
                break;
        }
    }

    /**
     * Decodes an image file in two passes: first only its size, then the pixels at a reduced
     * sample size. The target is about 480 wide for landscape images and 800 high for others, in
     * the cheaper ARGB_4444 format.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);

        // Must be reset before the second decode, or the call at the end would also return no
        // pixels.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //缩放比,由于是固定比例缩放,只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // For example, 1920x1080 gives 1920/480 = 4, so about 480x270. 1080x1920 gives 1920/800 =
        // 2.4, cast to 2, so 540x960. A square image is scaled by its height like a portrait one.
        if (w > h && w > 480f) {//如果宽度大的话根据宽度固定大小缩放
            // Integer truncation keeps the sample size at or below the true ratio. A 960x600 image
            // gives 2 and decodes at about 480x300, and a 400x300 image skips this branch and
            // stays at 1.
            be = (int) (newOpts.outWidth / 480f);
        } else if (w <= h && h > 800f) {//如果高度高的话根据高度固定大小缩放
            // A 900x900 square gives 900/800 = 1.125, truncated to 1, so it is decoded at full
            // size.
            be = (int) (newOpts.outHeight / 800f);
        }
        // Keeps the sample size at 1 or more, where 1 means decoding at full size.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // ARGB_4444 uses two bytes per pixel instead of four, which halves the memory of each kept
        // bitmap at the cost of colour depth.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
         // The returned bitmap is the one kept in listbit and later written to JPEG for upload, so
         // its reduced size is also the size that is uploaded.
         bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }
}
