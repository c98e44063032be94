package com.synefen.bbdpro.bbd_lin.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.photoview.PhotoView;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.ccItem;
import com.synefen.bbdpro.modle.bean.commentItem;
import com.synefen.bbdpro.modle.bean.processItem;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class MineApplyDetails2Activity extends BaseFragmentActivity implements View.OnClickListener {

    private MineApplyDetails2Activity mContext;
    private Intent intent;
    private String access_token;

    private View ll_taskName;
    private TextView tv_taskName;
    private ImageView iv_approvalStatus;
    private TextView tv_approveApplyId;
    private TextView tv_approvaltitle;
    private TextView tv_dates;
    private TextView tv_rotationContent;
    private TextView tv_remedyMatter;
    private TextView tv_reason;


    private View lay_image;
    private LinearLayout ll_infoimage;
    private LinearLayout ll_processList;
    private LinearLayout ll_ccList;
    private LinearLayout ll_reterenceList;

    private LinearLayout ll_comment;

    private View lay_bt1;
    private View lay_bt2;
    private Button bt_undo;
    private Button bt_comments;
    private Button bt_agreed;
    private Button bt_refused;

    private TextView tv_total;

    private String approveApplyId;// 审批id
    private String approveType;
    private String approveListQueryType;

    private String title;

    private ArrayList<String> listImageUrl = new ArrayList<>();
    private ArrayList<String> listprocessImageUrl = new ArrayList<>();
    private ArrayList<processItem> listprocess = new ArrayList<>();
    private ArrayList<ccItem> listcc = new ArrayList<>();
    private ArrayList<ccItem> listreterence = new ArrayList<>();

    private int page = 1;
    private ArrayList<commentItem> listcomment = new ArrayList<>();
    private ArrayList<String> listcomImageUrl = new ArrayList<>();

    private ArrayList<String> listinfoImageUrl = new ArrayList<>();

    private View ll_cctitle;
    private String approveAttendLeaveProcessId;//审批

    private PopupWindow popupWindow;

    private boolean ismes = false;
    private String isDisplayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_details2);

        mContext = MineApplyDetails2Activity.this;
        listact.add(mContext);

        intiData();
        intiToolBar();
        intiView();
    }

    private void intiView() {
        ll_taskName = findViewById(R.id.ll_taskName);
        tv_taskName = (TextView) findViewById(R.id.tv_taskName);
        iv_approvalStatus = (ImageView) findViewById(R.id.iv_approvalStatus);
        tv_approveApplyId = (TextView) findViewById(R.id.tv_approveApplyId);
        tv_approvaltitle = (TextView) findViewById(R.id.tv_approvaltitle);
        tv_approvaltitle.setText(title);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_rotationContent = (TextView) findViewById(R.id.tv_rotationContent);
        tv_remedyMatter = (TextView) findViewById(R.id.tv_remedyMatter);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        lay_image = findViewById(R.id.lay_image);
        ll_infoimage = (LinearLayout) findViewById(R.id.ll_infoimage);
        ll_processList = (LinearLayout) findViewById(R.id.ll_processList);
        ll_ccList = (LinearLayout) findViewById(R.id.ll_ccList);
        ll_reterenceList = (LinearLayout) findViewById(R.id.ll_reterenceList);

        lay_bt1 = findViewById(R.id.lay_bt1);
        lay_bt2 = findViewById(R.id.lay_bt2);
        bt_undo = (Button) findViewById(R.id.bt_undo);
        bt_undo.setOnClickListener(this);
        bt_comments = (Button) findViewById(R.id.bt_comments);
        bt_comments.setOnClickListener(this);
        bt_agreed = (Button) findViewById(R.id.bt_agreed);
        bt_agreed.setOnClickListener(this);
        bt_refused = (Button) findViewById(R.id.bt_refused);
        bt_refused.setOnClickListener(this);

        switch (approveListQueryType) {
            case "1":
                lay_bt1.setVisibility(View.VISIBLE);
                lay_bt2.setVisibility(View.GONE);
                break;
            case "2":
                lay_bt1.setVisibility(View.VISIBLE);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
                break;
            case "3":
                lay_bt1.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.VISIBLE);
                break;
            case "4":
                lay_bt1.setVisibility(View.VISIBLE);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
                break;
        }

        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_total = (TextView) findViewById(R.id.tv_total);

        ll_cctitle = findViewById(R.id.ll_cctitle);
    }

    /**
     * 标题栏及返回
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        switch (approveType) {
            case "15":
                tv_title.setText("考勤补卡");
                break;
            case "52":
                tv_title.setText("外勤补卡");
                break;
        }
    }

    /**
     * 接收传值
     * 调取接口
     */
    private void intiData() {
        intent = getIntent();
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        approveApplyId = intent.getStringExtra("approveApplyId");
        approveType = intent.getStringExtra("approveType");
        approveListQueryType = intent.getStringExtra("approveListQueryType");
        ismes = intent.getBooleanExtra("ismes", false);

        title = intent.getStringExtra("title");

        switch (approveType) {
            case "15":
                GetApproveDetails15();
                GetComment15(page);
                break;
            case "52":
                GetApproveDetails52();
                GetComment52(page);
                break;
        }


    }

    private void intiOpin(JSONObject jdetail) {
        if (ismes) {
            isDisplayButton = jdetail.getString("isDisplayButton");
            if (isDisplayButton.equals("1")) {
                switch (approveListQueryType) {
                    case "1":
                        lay_bt1.setVisibility(View.VISIBLE);
                        lay_bt2.setVisibility(View.GONE);
                        break;
                    case "2":
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                        break;
                    case "3":
                        lay_bt1.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                        break;
                }
            }else {
                lay_bt1.setVisibility(View.VISIBLE);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 获取评论(考勤补卡)
     */
    private void GetComment15(int currentPage) {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        json.put("pageNumber", currentPage);
        json.put("pageSize", "10");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        String url = Constants_lin.GetComment15;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getString("retType").equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", decode);
                            JSONObject jb = JSON.parseObject(decode);
                            tv_total.setText("(" + jb.getInteger("total") + ")");

                            if (listcomment.size() == jb.getInteger("total")) {
                                return;
                            } else {
                                ll_comment.setVisibility(View.VISIBLE);
                                listcomment.addAll(JSON.parseArray(jb.getString("data"), commentItem.class));
                                for (int j = 0; j < listcomment.size(); j++) {
                                    View view = intiCommentItem(j);
                                    ll_comment.addView(view);
                                    if (j == listcomment.size() - 1) {
                                        View view1 = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                                        view1.setOnClickListener(new MyCommentsMoreOnClick(view1));
                                        ll_comment.addView(view1);
                                    }
                                }
                            }
                        }  else if (jsonObject.getString("retType").equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                            return;
                        }
                    }
                });
    }

    /**
     * 获取评论(外勤补卡)
     */
    private void GetComment52(int currentPage) {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        json.put("pageNumber", currentPage);
        json.put("pageSize", "10");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        String url = Constants_lin.GetComment52;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getString("retType").equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", decode);
                            JSONObject jb = JSON.parseObject(decode);
                            tv_total.setText("(" + jb.getInteger("total") + ")");

                            if (listcomment.size() == jb.getInteger("total")) {
                                return;
                            } else {
                                ll_comment.setVisibility(View.VISIBLE);
                                listcomment.addAll(JSON.parseArray(jb.getString("data"), commentItem.class));
                                for (int j = 0; j < listcomment.size(); j++) {
                                    View view = intiCommentItem(j);
                                    ll_comment.addView(view);
                                    if (j == listcomment.size() - 1) {
                                        View view1 = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                                        view1.setOnClickListener(new MyCommentsMoreOnClick(view1));
                                        ll_comment.addView(view1);
                                    }
                                }
                            }
                        }  else if (jsonObject.getString("retType").equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                            return;
                        }
                    }
                });
    }

    /**
     * 加载评论
     *
     * @param position
     * @return
     */
    private View intiCommentItem(int position) {
        commentItem comment = listcomment.get(position);
        View lay_content = getLayoutInflater().inflate(R.layout.lv_comment_item, null);
        ImageView iv_icon = (ImageView) lay_content.findViewById(R.id.iv_icon);
        if (!TextUtils.isEmpty(comment.getPortraitUrl())) {
            Picasso.with(mContext).load(comment.getPortraitUrl()).error(R.mipmap.user_default).into(iv_icon);
        }
        TextView tv_name = (TextView) lay_content.findViewById(R.id.tv_name);
        tv_name.setText(comment.getName());
        TextView tv_createTime = (TextView) lay_content.findViewById(R.id.tv_createTime);
        tv_createTime.setText(comment.getCreateTime());
        TextView tv_content = (TextView) lay_content.findViewById(R.id.tv_content);
        tv_content.setText(comment.getContent());

        LinearLayout lay_image = (LinearLayout) lay_content.findViewById(R.id.lay_image);
        if (TextUtils.isEmpty(comment.getPictureUrl())) {
            lay_image.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(comment.getPictureUrl())) {
                String imgurl = comment.getPictureUrl();
                getNum(imgurl, ",", listcomImageUrl);
            } else {
                listcomImageUrl.clear();
            }
        }
        for (int k = 0; k < listcomImageUrl.size(); k++) {
            View view = getLayoutInflater().inflate(R.layout.lay_image_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            Picasso.with(mContext).load(listcomImageUrl.get(k).replace(",", "")).error(R.mipmap.bg_loadingerror).into(imageView);
            imageView.setOnClickListener(new MyImageShowOnClick(listcomImageUrl.get(k).replace(",", "")));
            lay_image.addView(view);
        }

        return lay_content;
    }

    /**
     * 请求审批详情
     */
    private void GetApproveDetails52() {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        String url = Constants_lin.GetApproveDetails52;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", decode);
                            JSONObject jsonObject1 = JSON.parseObject(decode);
                            approveAttendLeaveProcessId = jsonObject1.getString("approveTaskRemedyProcessId");
                            intiOpin(jsonObject1);
                            JSONObject jb = JSON.parseObject(jsonObject1.getString("taskRemedyDetail"));
                            intiinfo(jb);// 加载申请内容

                            String processList = jsonObject1.getString("processList");
                            intiprocess(processList);
                            String ccList = jsonObject1.getString("ccList");
                            listcc.clear();
                            listcc.addAll(JSON.parseArray(ccList, ccItem.class));
                            if (listcc.size() == 0) {
                                ll_cctitle.setVisibility(View.GONE);
                            }
                            ll_ccList.removeAllViews();
                            for (int a = 0; a < listcc.size(); a++) {
                                ccItem cc = listcc.get(a);
                                View ll_head = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                                TextView tv_name = (TextView) ll_head.findViewById(R.id.tv_name);
                                tv_name.setText(cc.getName());
                                ImageView iv_head = (ImageView) ll_head.findViewById(R.id.iv_head);
                                if (!TextUtils.isEmpty(cc.getPortraitUrl())) {
                                    Picasso.with(mContext).load(cc.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                                }

                                ll_ccList.addView(ll_head);
                            }

                            String reterenceList = jsonObject1.getString("reterenceList");
                            listreterence.clear();
                            listreterence.addAll(JSON.parseArray(reterenceList, ccItem.class));
                            ll_reterenceList.removeAllViews();
                            for (int b = 0; b < listreterence.size(); b++) {
                                ccItem ccItemb = listreterence.get(b);
                                View ll_headb = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                                TextView tv_name = (TextView) ll_headb.findViewById(R.id.tv_name);
                                tv_name.setText(ccItemb.getName());
                                ImageView iv_head = (ImageView) ll_headb.findViewById(R.id.iv_head);
                                if (!TextUtils.isEmpty(ccItemb.getPortraitUrl())) {
                                    Picasso.with(mContext).load(ccItemb.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                                }

                                ll_reterenceList.addView(ll_headb);
                            }
                        }  else if (jsonObject.getString("retType").equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                            return;
                        }


                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 请求审批详情
     */
    private void GetApproveDetails15() {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        String url = Constants_lin.GetApproveDetails15;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", decode);
                            JSONObject jsonObject1 = JSON.parseObject(decode);
                            approveAttendLeaveProcessId = jsonObject1.getString("approveAttendRemedyProcessId");
                            intiOpin(jsonObject1);
                            JSONObject jb = JSON.parseObject(jsonObject1.getString("attendRemedyDetail"));
                            intiinfo(jb);// 加载申请内容

                            String processList = jsonObject1.getString("processList");
                            intiprocess(processList);
                            String ccList = jsonObject1.getString("ccList");
                            listcc.clear();
                            listcc.addAll(JSON.parseArray(ccList, ccItem.class));
                            if (listcc.size() == 0) {
                                ll_cctitle.setVisibility(View.GONE);
                            }
                            ll_ccList.removeAllViews();
                            for (int a = 0; a < listcc.size(); a++) {
                                ccItem cc = listcc.get(a);
                                View ll_head = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                                TextView tv_name = (TextView) ll_head.findViewById(R.id.tv_name);
                                tv_name.setText(cc.getName());
                                ImageView iv_head = (ImageView) ll_head.findViewById(R.id.iv_head);
                                if (!TextUtils.isEmpty(cc.getPortraitUrl())) {
                                    Picasso.with(mContext).load(cc.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                                }

                                ll_ccList.addView(ll_head);
                            }

                            String reterenceList = jsonObject1.getString("reterenceList");
                            listreterence.clear();
                            listreterence.addAll(JSON.parseArray(reterenceList, ccItem.class));
                            ll_reterenceList.removeAllViews();
                            for (int b = 0; b < listreterence.size(); b++) {
                                ccItem ccItemb = listreterence.get(b);
                                View ll_headb = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                                TextView tv_name = (TextView) ll_headb.findViewById(R.id.tv_name);
                                tv_name.setText(ccItemb.getName());
                                ImageView iv_head = (ImageView) ll_headb.findViewById(R.id.iv_head);
                                if (!TextUtils.isEmpty(ccItemb.getPortraitUrl())) {
                                    Picasso.with(mContext).load(ccItemb.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                                }

                                ll_reterenceList.addView(ll_headb);
                            }
                        }  else if (jsonObject.getString("retType").equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                            return;
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 审批流程
     *
     * @param processList
     */
    private void intiprocess(String processList) {
        listprocess.clear();
        ll_processList.removeAllViews();
        listprocess.addAll(JSON.parseArray(processList, processItem.class));
        for (int x = 0; x < listprocess.size(); x++) {
            processItem items = listprocess.get(x);
            View view = getLayoutInflater().inflate(R.layout.lay_applydet_item, null);
            LinearLayout ll_processImage = (LinearLayout) view.findViewById(R.id.ll_processImage);
            if (TextUtils.isEmpty(items.getPictureUrl())) {
                ll_processImage.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(items.getPictureUrl())) {
                    String imgurl = ((processItem) items).getPictureUrl();
                    listprocessImageUrl.clear();
                    getNum(imgurl, ",", listprocessImageUrl);
                }
                ll_processImage.removeAllViews();
                for (int j = 0; j < listprocessImageUrl.size(); j++) {
                    View view1 = getLayoutInflater().inflate(R.layout.lay_image_item, null);
                    ImageView imageView = (ImageView) view1.findViewById(R.id.iv_image);
                    Picasso.with(mContext).load(listprocessImageUrl.get(j).replace(",", "")).error(R.mipmap.bg_loadingerror).into(imageView);
                    imageView.setOnClickListener(new MyImageShowOnClick(listprocessImageUrl.get(j).replace(",", "")));
                    ll_processImage.addView(view1);
                }
            }
            TextView tv_approveContent = (TextView) view.findViewById(R.id.tv_approveContent);
            if (TextUtils.isEmpty(items.getApproveContent())) {
                tv_approveContent.setVisibility(View.GONE);
            } else {
                tv_approveContent.setText(items.getApproveContent());
            }

            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(items.getPortraitUrl())) {
                Picasso.with(mContext).load(items.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
            }
            TextView tv_stepName = (TextView) view.findViewById(R.id.tv_stepName);
            tv_stepName.setText(items.getStepName());
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(items.getName());
            TextView tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
            tv_createTime.setText(items.getCreateTime());

            TextView tv_approvalAction = (TextView) view.findViewById(R.id.tv_approvalAction);
            if (TextUtils.isEmpty(items.getApprovalAction())) {
                tv_approvalAction.setVisibility(View.INVISIBLE);
            } else {
                switch (items.getApprovalAction()) {
                    case "0":
                        tv_approvalAction.setTextColor(Color.parseColor("#A3B2BE"));
                        tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_gray);
                        tv_approvalAction.setText("已撤销");
                        break;
                    case "1":
                        tv_approvalAction.setTextColor(Color.parseColor("#4FC53B"));
                        tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_blue);
                        tv_approvalAction.setText("同意");
                        break;
                    case "2":
                        tv_approvalAction.setTextColor(Color.parseColor("#F87C8D"));
                        tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_red);
                        tv_approvalAction.setText("不同意");
                        break;
                }
            }
            if (x == 1 && !TextUtils.isEmpty(items.getApprovalAction())) {
                bt_undo.setVisibility(View.GONE);
            }
            ll_processList.addView(view);


        }
    }

    /**
     * 申请内容
     *
     * @param jb
     */
    private void intiinfo(JSONObject jb) {
        String approveApplyId = jb.getString("approveApplyId");
        tv_approveApplyId.setText("单号：" + approveApplyId);
        switch (jb.getString("approveStatus")) {
            case "0":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_blue);
                break;
            case "1":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_green);
                bt_undo.setVisibility(View.GONE);
                break;
            case "2":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_red);
                bt_undo.setVisibility(View.GONE);
                break;
            case "3":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_gray);
                bt_undo.setVisibility(View.GONE);
                break;
        }

        tv_dates.setText(jb.getString("dates").substring(0, 10).toString());
        tv_rotationContent.setText(jb.getString("rotationContent"));
        if (jb.getString("remedyMatter").equals("1")) {
            tv_remedyMatter.setText("上班补卡");
        }else {
            tv_remedyMatter.setText("下班补卡");
        }
        tv_reason.setText(jb.getString("reason"));

        if (TextUtils.isEmpty(jb.getString("pictureUrl"))) {
            ll_infoimage.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(jb.getString("pictureUrl"))) {
                String imgurl = jb.getString("pictureUrl");
                listinfoImageUrl.clear();
                getNum(imgurl, ",", listinfoImageUrl);
            }
            ll_infoimage.removeAllViews();
            for (int j = 0; j < listinfoImageUrl.size(); j++) {
                View view1 = getLayoutInflater().inflate(R.layout.lay_image_item, null);
                ImageView imageView = (ImageView) view1.findViewById(R.id.iv_image);
                Picasso.with(mContext).load(listinfoImageUrl.get(j).replace(",", "")).error(R.mipmap.bg_loadingerror).into(imageView);
                imageView.setOnClickListener(new MyImageShowOnClick(listinfoImageUrl.get(j).replace(",", "")));
                ll_infoimage.addView(view1);
            }
        }

        if (approveType.equals("52")) {
            ll_taskName.setVisibility(View.VISIBLE);
            tv_taskName.setText(jb.getString("taskName"));
        }

    }

    private void getNum(String imgurl, String f, ArrayList<String> listurl) {
        listurl.clear();
        int i = 0;
        int p = 0;
        while (i != -1) {
            i = imgurl.indexOf(f, i);
            if (i != -1) {
                listurl.add(imgurl.substring(p, i));
                p = i;
                i = f.length() + i;
            }
        }
        listurl.add(imgurl.substring(p, imgurl.length()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                listact.remove(mContext);
                finish();
                break;
            case R.id.bt_undo:
                showNormalDialog();
                break;
            case R.id.bt_comments:
                intent.setClass(mContext, ApprovalCommentsActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.bt_agreed:
                intent.putExtra("approvalAction", "1");
                intent.putExtra("approveAttendLeaveProcessId", approveAttendLeaveProcessId);
                intent.setClass(mContext, ApproveOpinionActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_refused:
                intent.putExtra("approvalAction", "2");
                intent.putExtra("approveAttendLeaveProcessId", approveAttendLeaveProcessId);
                intent.setClass(mContext, ApproveOpinionActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (approveType) {
                case "15":
                    GetApproveDetails15();
                    if (resultCode == 1) {
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                    }
                    break;
                case "52":
                    GetApproveDetails52();
                    if (resultCode == 1) {
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                    }
                    break;
            }

        }
        if (requestCode == 2) {
            page = 1;
            listcomment.clear();
            ll_comment.removeViews(1, ll_comment.getChildCount() - 1);
            switch (approveType) {
                case "15":
                    GetComment15(page);
                    break;
                case "52":
                    GetComment52(page);
                    break;
            }
        }
    }

    private View intipopwindow(View view, int layout) {
        View view1 = mContext.getLayoutInflater().inflate(layout, null);
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 设置PopupWindow显示在中间
        popupWindow.showAtLocation((View) view.getParent(), Gravity.CENTER, 0, 0);

        view1.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view1;
    }

    class MyImageShowOnClick implements View.OnClickListener {

        private String imageurl;

        public MyImageShowOnClick(String url) {
            this.imageurl = url;
        }

        @Override
        public void onClick(View v) {
            View view = intipopwindow(v, R.layout.fragment_photo);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_img);
            Picasso.with(mContext).load(imageurl).error(R.mipmap.bg_loadingerror).into(photoView);
        }
    }

    class MyCommentsMoreOnClick implements View.OnClickListener {
        private View view;

        public MyCommentsMoreOnClick(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            ll_comment.removeView(view);
            page++;
            switch (approveType) {
                case "15":
                    GetComment15(page);
                    break;
                case "52":
                    GetComment52(page);
                    break;
            }

        }
    }

    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setMessage("撤回后，将中断审批流程，确认撤回？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        undoapply();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = normalDialog.create();
        dialog.show();
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        dialog.getButton(dialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));
    }

    private void undoapply() {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        json.put("approveType", approveType);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        String url = Constants_lin.Submitundoapply;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", decode);
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                            Intent intent1 = new Intent();
                            intent1.setAction("upApplyUI");
                            sendBroadcast(intent1);
                            switch (approveType) {
                                case "15":
                                    GetApproveDetails15();
                                    break;
                                case "52":
                                    GetApproveDetails52();
                                    break;
                            }
                        }  else if (jsonObject.getString("retType").equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                            return;
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
}
