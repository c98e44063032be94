/*
 * Shows one approval application of the kind named by the "approveType" extra ("11", "14" or
 * "51"), and lets the user withdraw it, comment on it, or agree to or refuse it. onCreate reads
 * the extras and then starts asynchronous POSTs for the details and for the first comment page.
 * Each request sends a DES3Utils-encoded JSON "appData" field with the stored access token as a
 * header, and each success reply's "data" is decoded before it is parsed. Detail replies fill the
 * header, the request info, the process steps and the copy list; comment replies append pages
 * behind a "more" footer. Button visibility comes first from approveListQueryType and is then
 * revised by intiOpin, intiinfo and intiprocess as replies arrive.
 */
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
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 我申请的详情
 * 单个审批模块公用
 */

public class MineApplyDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Same object as this, kept so anonymous callbacks and inner listeners can pass the activity
     * as a Context.
     */
    private MineApplyDetailsActivity mContext;
    /**
     * The launching intent. It is reused, with setClass swapping the target and extras added, to
     * start the comment, opinion and login screens, so every extra it arrived with travels along
     * to them.
     */
    private Intent intent;
    private View ll_taskName;//外勤请假
    private TextView tv_taskName;//外勤请假
    private View ll_leaveType;
    /**
     * Popup for full-screen picture viewing. intipopwindow replaces it on each thumbnail tap, and
     * the cancel handler dismisses whichever window this field holds at that moment.
     */
    private PopupWindow popupWindow;//显示图片
    private ImageView iv_approvalStatus;
    private TextView tv_approveApplyId;//单号
    private TextView tv_approvaltitle, tv_title;//标题
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_leaveType;
    private TextView tv_reason;//理由
    private TextView tv_leaveLongTime;
    private View lay_image;
    private ImageView iv_image1;//图片
    private ImageView iv_image2;
    private ImageView iv_image3;
    private ImageView iv_image4;
    private ImageView iv_image5;
    private LinearLayout ll_processList;//流程
    private LinearLayout ll_ccList;//抄送
    private LinearLayout ll_infoimage;
    private LinearLayout ll_comment;//评论
    private View lay_bt1;
    private Button bt_undo;//撤销
    private View lay_bt2;
    private Button bt_comments;//评论
    private Button bt_agreed;//同意
    private Button bt_refused;//不同意
    /**
     * Shows the comment total from the latest comment reply, formatted as "(n)".
     */
    private TextView tv_total;
    /**
     * Header row of the copy list. It is hidden when a detail reply carries an empty ccList, and
     * nothing in this class shows it again.
     */
    private View ll_cctitle;
    private String access_token;
    /**
     * Identifier sent in every request body here; it is read from the intent, not from replies.
     */
    private String approveApplyId;//申请id
    /**
     * Drives every per-type switch: requests, title, info fields and reloads. A value outside the
     * three cases matches no branch, so nothing is fetched or shown for it.
     */
    private String approveType;//请假类型（11.考勤请假 14.加班 51.外勤请假）
    /**
     * Chooses the button bars: "1" shows bar one with withdraw, "2" and "4" show bar one without
     * withdraw, and "3" shows bar two with comment, agree and refuse.
     */
    private String approveListQueryType;//查询类型
    /**
     * Filled from a differently named key by each detail callback and passed to the opinion screen
     * on agree or refuse; it is null until the first detail reply arrives.
     */
    private String approveAttendLeaveProcessId;//审批处理id
    private ArrayList<String> listImageUrl = new ArrayList<>();
    /**
     * Scratch list for one process step's pictures; getNum clears and refills it for each step
     * that has a pictureUrl.
     */
    private ArrayList<String> listprocessImageUrl = new ArrayList<>();
    private ArrayList<processItem> listprocess = new ArrayList<>();
    private ArrayList<ccItem> listcc = new ArrayList<>();
    /**
     * All comments loaded so far across pages, in arrival order. Its size is the index at which
     * the next page's views start.
     */
    private ArrayList<commentItem> listcomment = new ArrayList<>();
    /**
     * Scratch list that holds one comment's split picture URLs while that comment's view is built.
     */
    private ArrayList<String> listcomImageUrl = new ArrayList<>();
    /**
     * Split picture URLs of the application itself, refilled by intiinfo on each detail reply.
     */
    private ArrayList<String> listinfoImageUrl = new ArrayList<>();
    /**
     * Current comment page, starting at 1. The "more" footer advances it, and returning from the
     * comment screen resets it to 1.
     */
    private int page = 1;
    /**
     * Raw "isDisplayButton" value from the last detail reply; it is read only when ismes is true.
     */
    private String isDisplayButton;
    /**
     * Heading text taken from the "title" extra and shown in tv_approvaltitle.
     */
    private String title;
    /**
     * From the "ismes" extra. When true, intiOpin lets each detail reply override the button bars.
     */
    private boolean ismes = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_details);
        mContext = this;
        // Registers in the listact collection held by the base class; the back button removes this
        // entry again before finishing.
        listact.add(mContext);
        // intiData must run first because intiToolBar and intiView switch on approveType and
        // approveListQueryType and read title, all of which it sets. It also starts the requests
        // whose callbacks use the views that intiView assigns.
        intiData();
        intiToolBar();
        intiView();
    }

    /**
     * Finds the views, routes the four action buttons to this activity's onClick, and sets the
     * starting button bars from approveListQueryType.
     */
    private void intiView() {
        ll_taskName = findViewById(R.id.ll_taskName);
        tv_taskName = (TextView) findViewById(R.id.tv_taskName);

        ll_leaveType = findViewById(R.id.ll_leaveType);
        iv_approvalStatus = (ImageView) findViewById(R.id.iv_approvalStatus);
        tv_approveApplyId = (TextView) findViewById(R.id.tv_approveApplyId);
        tv_approvaltitle = (TextView) findViewById(R.id.tv_approvaltitle);
        tv_approvaltitle.setText(title);
        tv_leaveType = (TextView) findViewById(R.id.tv_leaveType);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_leaveLongTime = (TextView) findViewById(R.id.tv_leaveLongTime);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        lay_image = findViewById(R.id.lay_image);
        ll_infoimage = (LinearLayout) findViewById(R.id.ll_infoimage);
        ll_processList = (LinearLayout) findViewById(R.id.ll_processList);
        ll_ccList = (LinearLayout) findViewById(R.id.ll_ccList);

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
        // Starting bar choice before any reply arrives. Values other than "1" to "4" leave the
        // layout's own visibility. A null value throws here, because a String switch calls
        // hashCode on its argument.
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
     * Reads the token saved in shared preferences and the intent extras, then starts the detail
     * request and the first comment request for the type. The two run concurrently, and each one
     * shows the loading dialog before it starts and dismisses it when it finishes.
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
            case "11":
                GetApproveDetails11();
                GetComment11(page);
                break;
            case "14":
                GetApproveDetails14();
                GetComment14(page);
                break;
            case "51":
                GetApproveDetails51();
                GetComment51(page);
                break;
        }
    }

    /**
     * Fetches one page of comments, page size "10", for type "11"; GetComment14 and GetComment51
     * differ only in the endpoint. The reply's "total" drives both the count label and the stop
     * test: when the number of comments already loaded equals total, nothing is added.
     */
    private void GetComment11(int pageNumber) {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        appDataJson.put("pageNumber", pageNumber);
        appDataJson.put("pageSize", "10");
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetComment11;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the lists and views stay as they were, and
                // onAfter still dismisses the loading dialog.
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onBefore shows and onAfter dismisses the loading dialog around each request,
                // whatever the outcome.
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The outer reply is plain JSON carrying retType, msg and an encoded data string;
                // only data goes through DES3Utils.decode.
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                // retType "0" means success and "2" shows the server's msg in a dialog. The
                // comment callbacks act on no other value, while the detail callbacks also handle
                // "1".
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    tv_total.setText("(" + jsdecode.getInteger("total") + ")");
                    // Worked case with total 25. Page 1 arrives with size 0, so items 0 to 9 are
                    // built and a footer is added. Footer taps then load items 10 to 19 and 20 to
                    // 24. The fourth tap removes the footer and fetches page 4; there size 25
                    // equals total, so the callback returns and no footer remains.
                    int size = listcomment.size();
                    if (size == jsdecode.getInteger("total")) {
                        return;
                    }
                    ll_comment.setVisibility(View.VISIBLE);
                    // New items are appended after the existing ones, so the loop below renders
                    // only indexes from size onward and leaves the comments already shown in
                    // place.
                    listcomment.addAll(JSON.parseArray(jsdecode.getString("data"), commentItem.class));
                    for (int i = size; i < listcomment.size(); i++) {
                        View item = intiCommentItem(i);
                        ll_comment.addView(item);
                        // The footer is added only after the last new item. If a page adds no
                        // items, the loop does not run and no footer is added.
                        if (i == listcomment.size() - 1) {
                            View view1 = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                            view1.setOnClickListener(new MyCommentsMoreOnClick(view1));
                            ll_comment.addView(view1);
                        }
                    }
                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
            }
        });
    }

    /**
     * Same paging as GetComment11, against the endpoint for type "14".
     */
    private void GetComment14(int pageNumber) {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        appDataJson.put("pageNumber", pageNumber);
        appDataJson.put("pageSize", "10");
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetComment14;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    tv_total.setText("(" + jsdecode.getInteger("total") + ")");
                    int size = listcomment.size();
                    if (size == jsdecode.getInteger("total")) {
                        return;
                    }
                    ll_comment.setVisibility(View.VISIBLE);
                    listcomment.addAll(JSON.parseArray(jsdecode.getString("data"), commentItem.class));
                    for (int i = size; i < listcomment.size(); i++) {
                        View item = intiCommentItem(i);
                        ll_comment.addView(item);
                        if (i == listcomment.size() - 1) {
                            View view1 = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                            view1.setOnClickListener(new MyCommentsMoreOnClick(view1));
                            ll_comment.addView(view1);
                        }
                    }
                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
            }
        });
    }

    /**
     * Same paging as GetComment11, against the endpoint for type "51".
     */
    private void GetComment51(int pageNumber) {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        appDataJson.put("pageNumber", pageNumber);
        appDataJson.put("pageSize", "10");
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetComment51;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    tv_total.setText("(" + jsdecode.getInteger("total") + ")");
                    int size = listcomment.size();
                    if (size == jsdecode.getInteger("total")) {
                        return;
                    }
                    ll_comment.setVisibility(View.VISIBLE);
                    listcomment.addAll(JSON.parseArray(jsdecode.getString("data"), commentItem.class));
                    for (int i = size; i < listcomment.size(); i++) {
                        View item = intiCommentItem(i);
                        ll_comment.addView(item);
                        if (i == listcomment.size() - 1) {
                            View view1 = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                            view1.setOnClickListener(new MyCommentsMoreOnClick(view1));
                            ll_comment.addView(view1);
                        }
                    }

                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
            }
        });
    }

    /**
     * 评论内容
     */
    private View intiCommentItem(int i) {
        // Builds the row for index i of listcomment: an avatar only when a portrait URL exists
        // (with a default image on load error), then name, time, text and a row of tappable
        // pictures.
        commentItem comment = listcomment.get(i);
        View view = getLayoutInflater().inflate(R.layout.lv_comment_item, null);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        if (!TextUtils.isEmpty(comment.getPortraitUrl()))
            Picasso.with(mContext).load(comment.getPortraitUrl()).error(R.mipmap.user_default).into(iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(comment.getName());
        TextView tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
        tv_createTime.setText(comment.getCreateTime());
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(comment.getContent());
        LinearLayout lay_image = (LinearLayout) view.findViewById(R.id.lay_image);
        // With no pictureUrl the picture row is hidden; otherwise the comma-separated URLs are
        // split into listcomImageUrl.
        if (TextUtils.isEmpty(comment.getPictureUrl()))
            lay_image.setVisibility(View.GONE);
        else {
            if (!TextUtils.isEmpty(comment.getPictureUrl())) {
                listcomImageUrl.clear();
                getNum(comment.getPictureUrl(), ",", listcomImageUrl);
            } else listcomImageUrl.clear();
        }
        lay_image.removeAllViews();
        // getNum leaves a leading comma on every piece after the first, so each piece is stripped
        // before it is loaded and before it goes to the full-screen viewer. For "a,b" the pieces
        // are "a" and ",b", loaded as "a" and "b".
        for (int j = 0; j < listcomImageUrl.size(); ++j) {
            View view1 = getLayoutInflater().inflate(R.layout.lay_image_item, null);
            ImageView image = (ImageView) view1.findViewById(R.id.iv_image);
            Picasso.with(mContext).load(listcomImageUrl.get(j).replace(",", "")).error(R.mipmap.bg_loadingerror).into(image);
            image.setOnClickListener(new MyImageShowOnClick(listcomImageUrl.get(j).replace(",", "")));
            lay_image.addView(view1);
        }
        return view;
    }

    /**
     * Loads the details for type "14". The three GetApproveDetails methods share one flow but read
     * the process id and the info object from type-specific keys, here
     * "approveAttendOvertimeProcessId" and "attendOvertimeDetail".
     */
    private void GetApproveDetails14() {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetApproveDetails14;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    // Saved for the agree and refuse screens, which receive it under
                    // "approveAttendLeaveProcessId" whatever the type.
                    approveAttendLeaveProcessId = jsdecode.getString("approveAttendOvertimeProcessId");
                    // Order matters. intiOpin may show bars from isDisplayButton, then intiinfo
                    // hides withdraw and bar two for statuses "1" to "3", then intiprocess may
                    // hide withdraw. The later steps only hide what intiOpin showed.
                    intiOpin(jsdecode);
                    JSONObject jsinfo = JSON.parseObject(jsdecode.getString("attendOvertimeDetail"));
                    intiinfo(jsinfo);
                    String processList = jsdecode.getString("processList");
                    intiprocess(processList);
                    String ccList = jsdecode.getString("ccList");
                    // The copy list is cleared and rebuilt on every reply, and ll_ccList is
                    // emptied the same way below, so a reload after an opinion or a withdrawal
                    // does not duplicate copy rows.
                    listcc.clear();
                    listcc.addAll(JSON.parseArray(ccList, ccItem.class));
                    if (listcc.size() == 0)
                        ll_cctitle.setVisibility(View.GONE);
                    //抄送
                    ll_ccList.removeAllViews();
                    for (int i = 0; i < listcc.size(); i++) {
                        ccItem cc = listcc.get(i);
                        View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(cc.getName());
                        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                        if (!TextUtils.isEmpty(cc.getPortraitUrl()))
                            Picasso.with(mContext).load(cc.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                        ll_ccList.addView(view);
                    }
                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
                // This check stands apart from the branch above. "1" clears the saved token and
                // starts the login screen with the reused intent; this screen itself is not
                // finished.
                if (retType.equals("1")) {//清除token并重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the details for type "11", reading "approveAttendLeaveProcessId" and
     * "attendLeaveDetail" from the decoded reply.
     */
    private void GetApproveDetails11() {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetApproveDetails11;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    approveAttendLeaveProcessId = jsdecode.getString("approveAttendLeaveProcessId");
                    intiOpin(jsdecode);
                    JSONObject jsinfo = JSON.parseObject(jsdecode.getString("attendLeaveDetail"));
                    intiinfo(jsinfo);

                    String processList = jsdecode.getString("processList");
                    intiprocess(processList);

                    // ccList is parsed into ccItem objects. Each becomes a name tile, with an
                    // avatar loaded only when a portrait URL is present.
                    String ccList = jsdecode.getString("ccList");
                    listcc.clear();
                    listcc.addAll(JSON.parseArray(ccList, ccItem.class));
                    if (listcc.size() == 0)
                        ll_cctitle.setVisibility(View.GONE);
                    //抄送
                    ll_ccList.removeAllViews();
                    for (int i = 0; i < listcc.size(); i++) {
                        ccItem cc = listcc.get(i);
                        View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(cc.getName());
                        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                        if (!TextUtils.isEmpty(cc.getPortraitUrl()))
                            Picasso.with(mContext).load(cc.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                        ll_ccList.addView(view);
                    }
                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
                if (retType.equals("1")) {//清除token并重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Acts only when the screen was opened with ismes set. Then the reply's isDisplayButton
     * decides: "1" re-applies the query-type layout from intiView, and any other value shows bar
     * one without withdraw. The reply must carry isDisplayButton in that case, since equals is
     * called on it.
     */
    private void intiOpin(JSONObject jsdecode) {
        if (ismes) {
            isDisplayButton = jsdecode.getString("isDisplayButton");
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
            } else {
                lay_bt1.setVisibility(View.VISIBLE);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the details for type "51", reading "approveTaskLeaveProcessId" and "taskLeaveDetail",
     * and logs the raw and decoded reply through Logger.
     */
    private void GetApproveDetails51() {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetApproveDetails51;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                Logger.e(response);
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Logger.e("123");
                    Logger.e(decode);
                    JSONObject jsdecode = JSON.parseObject(decode);
                    approveAttendLeaveProcessId = jsdecode.getString("approveTaskLeaveProcessId");
                    intiOpin(jsdecode);
                    JSONObject jsinfo = JSON.parseObject(jsdecode.getString("taskLeaveDetail"));
                    intiinfo(jsinfo);
                    String processList = jsdecode.getString("processList");
                    intiprocess(processList);

                    String ccList = jsdecode.getString("ccList");
                    listcc.clear();
                    listcc.addAll(JSON.parseArray(ccList, ccItem.class));
                    if (listcc.size() == 0)
                        ll_cctitle.setVisibility(View.GONE);
                    //抄送
                    ll_ccList.removeAllViews();
                    for (int i = 0; i < listcc.size(); i++) {
                        ccItem cc = listcc.get(i);
                        View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        tv_name.setText(cc.getName());
                        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                        if (!TextUtils.isEmpty(cc.getPortraitUrl()))
                            Picasso.with(mContext).load(cc.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
                        ll_ccList.addView(view);
                    }

                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
                if (retType.equals("1")) {//清除token并重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the process list from a JSON array. The model list and the container are both
     * cleared first, so repeated detail replies replace rows rather than append them. Each step
     * row shows its pictures, an optional opinion text, the step name, an avatar, the person, the
     * time and an action badge.
     */
    private void intiprocess(String processList) {
        listprocess.clear();
        ll_processList.removeAllViews();
        listprocess.addAll(JSON.parseArray(processList, processItem.class));
        for (int i = 0; i < listprocess.size(); ++i) {
            processItem pi = listprocess.get(i);
            View view = getLayoutInflater().inflate(R.layout.lay_applydet_item, null);
            LinearLayout ll_processImage = (LinearLayout) view.findViewById(R.id.ll_processImage);
            if (TextUtils.isEmpty(pi.getPictureUrl())) ll_processImage.setVisibility(View.GONE);
            else {
                // Splitting happens only for steps with a pictureUrl. getNum refills the shared
                // listprocessImageUrl for each such step, so its contents belong to the current
                // step when the loop below reads it.
                if (!TextUtils.isEmpty(pi.getPictureUrl()))
                    getNum(pi.getPictureUrl(), ",", listprocessImageUrl);
                for (int j = 0; j < listprocessImageUrl.size(); ++j) {
                    View view1 = getLayoutInflater().inflate(R.layout.lay_image_item, null);
                    ImageView image = (ImageView) view1.findViewById(R.id.iv_image);
                    Picasso.with(mContext).load(listprocessImageUrl.get(j).replace(",", "")).error(R.mipmap.bg_loadingerror).into(image);
                    image.setOnClickListener(new MyImageShowOnClick(listprocessImageUrl.get(j).replace(",", "")));
                    ll_processImage.addView(view1);
                }
            }
            TextView tv_approveContent = (TextView) view.findViewById(R.id.tv_approveContent);
            if (TextUtils.isEmpty(pi.getApproveContent()))
                tv_approveContent.setVisibility(View.GONE);
            else tv_approveContent.setText(pi.getApproveContent());
            TextView tv_stepName = (TextView) view.findViewById(R.id.tv_stepName);
            tv_stepName.setText(pi.getStepName());
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(pi.getPortraitUrl())) Picasso.with(mContext).load(pi.getPortraitUrl()).error(R.mipmap.user_default).into(iv_head);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(pi.getName());
            TextView tv_createTime = (TextView) view.findViewById(R.id.tv_createTime);
            tv_createTime.setText(pi.getCreateTime());
            TextView tv_approvalAction = (TextView) view.findViewById(R.id.tv_approvalAction);
            // An empty action makes the badge invisible while it still takes space. "0", "1" and
            // "2" get their own colour, background and label; any other value leaves the layout's
            // default text.
            if (TextUtils.isEmpty(pi.getApprovalAction())) tv_approvalAction.setVisibility(View.INVISIBLE);
            else
                switch (pi.getApprovalAction()) {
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
            // When the second step (index 1) already carries an action, withdraw is hidden. For
            // example, if that step has action "1", withdraw disappears even when
            // approveListQueryType is "1".
            if (i == 1) if (!TextUtils.isEmpty(pi.getApprovalAction())) bt_undo.setVisibility(View.GONE);
            ll_processList.addView(view);
        }
    }

    /**
     * Fills the header and the request fields from the type-specific detail object, not from the
     * whole reply.
     */
    private void intiinfo(JSONObject jsdecode) {
        // This local shadows the field; the number shown comes from the reply.
        String approveApplyId = jsdecode.getString("approveApplyId");
        tv_approveApplyId.setText("单号：" + approveApplyId);
        String approveStatus = jsdecode.getString("approveStatus");
        // Status "0" only sets the icon. "1", "2" and "3" also hide withdraw and bar two; any
        // other status changes nothing here.
        switch (approveStatus) {
            case "0":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_blue);
                break;
            case "1":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_green);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
                break;
            case "2":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_red);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
                break;
            case "3":
                iv_approvalStatus.setImageResource(R.mipmap.ic_approval_gray);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
                break;
        }
        // For "11" and "51", leave-type codes "1" to "8" map to labels. "14" relabels the type row
        // and uses overType "1" to "3", with "overtime" as the duration. An unmatched code leaves
        // the earlier text.
        switch (approveType) {
            case "11":
                tv_leaveLongTime.setText(jsdecode.getString("leaveLongTime"));
                String leaveType = jsdecode.getString("leaveType");
                switch (leaveType) {
                    case "1":
                        tv_leaveType.setText("事假");
                        break;
                    case "2":
                        tv_leaveType.setText("病假");
                        break;
                    case "3":
                        tv_leaveType.setText("年假");
                        break;
                    case "4":
                        tv_leaveType.setText("婚假");
                        break;
                    case "5":
                        tv_leaveType.setText("调休");
                        break;
                    case "6":
                        tv_leaveType.setText("产假");
                        break;
                    case "7":
                        tv_leaveType.setText("公假");
                        break;
                    case "8":
                        tv_leaveType.setText("主管假");
                        break;
                }
                tv_leaveLongTime.setText(jsdecode.getString("leaveLongTime"));
                break;
            case "14":
                ((TextView) findViewById(R.id.tv_type)).setText("加班类型");
                String overType = jsdecode.getString("overType");
                switch (overType) {
                    case "1":
                        tv_leaveType.setText("工作日加班");
                        break;
                    case "2":
                        tv_leaveType.setText("休息日加班");
                        break;
                    case "3":
                        tv_leaveType.setText("节假日加班");
                        break;
                }
                tv_leaveLongTime.setText(jsdecode.getString("overtime"));
                break;
            case "51":
                tv_leaveLongTime.setText(jsdecode.getString("leaveLongTime"));
                leaveType = jsdecode.getString("leaveType");
                switch (leaveType) {
                    case "1":
                        tv_leaveType.setText("事假");
                        break;
                    case "2":
                        tv_leaveType.setText("病假");
                        break;
                    case "3":
                        tv_leaveType.setText("年假");
                        break;
                    case "4":
                        tv_leaveType.setText("婚假");
                        break;
                    case "5":
                        tv_leaveType.setText("调休");
                        break;
                    case "6":
                        tv_leaveType.setText("产假");
                        break;
                    case "7":
                        tv_leaveType.setText("公假");
                        break;
                    case "8":
                        tv_leaveType.setText("主管假");
                        break;
                }
                // Only type "51" reveals the task name row.
                ll_taskName.setVisibility(View.VISIBLE);
                tv_taskName.setText(jsdecode.getString("taskName"));
                break;
        }
        String startTime = jsdecode.getString("startTime");
        // Empty start or end times keep whatever text the layout already has.
        if (!TextUtils.isEmpty(startTime)) tv_startTime.setText(startTime);
        String endTime = jsdecode.getString("endTime");
        if (!TextUtils.isEmpty(endTime)) tv_endTime.setText(endTime);
        tv_reason.setText(jsdecode.getString("reason"));
        // The application's own pictures follow the same split-and-strip path as the comment
        // pictures, into ll_infoimage.
        if (TextUtils.isEmpty(jsdecode.getString("pictureUrl"))) ll_infoimage.setVisibility(View.GONE);
        else {
            if (!TextUtils.isEmpty(jsdecode.getString("pictureUrl"))) {
                listinfoImageUrl.clear();
                getNum(jsdecode.getString("pictureUrl"), ",", listinfoImageUrl);
            }
            ll_infoimage.removeAllViews();
            for (int i = 0; i < listinfoImageUrl.size(); ++i) {
                View view = getLayoutInflater().inflate(R.layout.lay_image_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.iv_image);
                Picasso.with(mContext).load(listinfoImageUrl.get(i).replace(",", "")).error(R.mipmap.bg_loadingerror).into(image);
                image.setOnClickListener(new MyImageShowOnClick(listinfoImageUrl.get(i).replace(",", "")));
                ll_infoimage.addView(view);
            }
        }
    }

    /**
     * 按分隔符拆分字符串，结果放入列表（除第一段外各段以分隔符开头）
     */
    private void getNum(String stcont, String target, ArrayList<String> arrayList) {
        // Clears the list first, then cuts at each separator, so every piece after the first keeps
        // its leading separator. Tracing "a,b,c": separators at 1 and 3 give "a" and ",b", and the
        // tail from 3 gives ",c". With no separator the whole string is the single piece.
        arrayList.clear();
        int counter = 0;
        int _index = 0;
        // counter marks where the next piece starts, at the separator itself, while _index moves
        // just past the separator so indexOf does not find it again.
        while ((_index = stcont.indexOf(target, _index)) != -1) {
            String sum_head_url = stcont.substring(counter, _index);
            arrayList.add(sum_head_url);
            counter = _index;
            _index += target.length();
        }
        String sum_head_url = stcont.substring(counter, stcont.length());
        arrayList.add(sum_head_url);
    }

    /**
     * Hides the right toolbar action and sets the title by type. The back arrow is routed to
     * onClick.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        switch (approveType) {
            case "11":
                tv_title.setText("考勤请假");
                break;
            case "14":
                tv_title.setText("加班");
                break;
            case "51":
                tv_title.setText("外勤请假");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes this entry from listact before finishing, undoing the registration made in
            // onCreate.
            case R.id.left_back:
                listact.remove(mContext);
                finish();
                break;
            case R.id.bt_undo:
                showNormalDialog();
                break;
            case R.id.bt_comments:
                // Request code 2 makes onActivityResult reload comments from page 1, whatever the
                // result code.
                intent.setClass(mContext, ApprovalCommentsActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.bt_agreed:
                // Agree and refuse both open the opinion screen with request code 1, differing
                // only in approvalAction "1" or "2". Because the intent is reused, the
                // approvalAction put last stays on it.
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
        // Request code 1 comes from the opinion screen and request code 2 from the comment screen.
        super.onActivityResult(requestCode, resultCode, data);
        // After the opinion screen the details are always fetched again, and a resultCode of 1
        // also switches at once to bar one without withdraw. The fresh reply arrives later and can
        // change visibility again through intiOpin, intiinfo and intiprocess.
        if (requestCode == 1)
            switch (approveType) {
                case "11":
                    GetApproveDetails11();
                    if (resultCode == 1) {
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                    }
                    break;
                case "14":
                    GetApproveDetails14();
                    if (resultCode == 1) {
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                    }
                    break;
                case "51":
                    GetApproveDetails51();
                    if (resultCode == 1) {
                        lay_bt1.setVisibility(View.VISIBLE);
                        bt_undo.setVisibility(View.GONE);
                        lay_bt2.setVisibility(View.GONE);
                    }
                    break;
            }
        // Restarts comment paging: resets page and the list, then removes every child of
        // ll_comment except the first. For example, with ten rows and a footer after that first
        // child, 12 children exist and 11 are removed before page 1 rebuilds them.
        if (requestCode == 2) {
            page = 1;
            listcomment.clear();
            ll_comment.removeViews(1, ll_comment.getChildCount() - 1);
            switch (approveType) {
                case "11":
                    GetComment11(page);
                    break;
                case "14":
                    GetComment14(page);
                    break;
                case "51":
                    GetComment51(page);
                    break;
            }
        }
    }

    /**
     * Click handler for the "more" footer. It holds its own footer view so it can remove that view
     * before loading the next page; the reply adds a fresh footer if new items arrive.
     */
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
                case "11":
                    GetComment11(page);
                    break;
                case "14":
                    GetComment14(page);
                    break;
                case "51":
                    GetComment51(page);
                    break;
            }
        }
    }

    /**
     * Opens the full-screen viewer for the one picture URL captured when its thumbnail was built.
     */
    class MyImageShowOnClick implements View.OnClickListener {
        private String imageurl;

        public MyImageShowOnClick(String imageurl) {
            this.imageurl = imageurl;
        }

        @Override
        public void onClick(View v) {
            // Inflates fragment_photo into the popup, then Picasso loads the same URL into its
            // PhotoView, with an error placeholder.
            View view = intipopwindow(v, R.layout.fragment_photo);
            PhotoView picphoto = (PhotoView) view.findViewById(R.id.pv_img);
            Picasso.with(mContext).load(imageurl).error(R.mipmap.bg_loadingerror).into(picphoto);
        }
    }

    /**
     * Inflates layout p into a full-screen, focusable popup centred over the tapped view's parent
     * and wires rl_pop_cancel to dismiss it. It returns the inflated view so the caller can fill
     * it.
     */
    private View intipopwindow(View v, int p) {
        View popupView = mContext.getLayoutInflater().inflate(p, null);
        popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // showAtLocation needs a view attached to a window to take its token; the parent of the
        // tapped thumbnail serves for that.
        popupWindow.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
        popupView.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupView;
    }

    /**
     * Confirmation before withdrawing. Only the positive button calls undoapply; the negative one
     * just closes the dialog.
     */
    private void showNormalDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("撤回后，将中断审批流程，确认撤回？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        undoapply();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        // The dialog is shown before styling because AlertDialog builds its message view and
        // buttons on show, and getButton returns null before that.
        alertDialog.show();
        try {
            // Reaches AlertDialog's private mAlert controller and its mMessageView by reflection
            // to restyle the message. If either field is missing or inaccessible, the exception is
            // printed and the message keeps its default style.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);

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
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#2FC9FF"));
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.parseColor("#FF909CA8"));
    }

    /**
     * Sends approveApplyId and approveType to the withdrawal endpoint, using the same encoding and
     * token header as the other requests.
     */
    private void undoapply() {
        JSONObject appDataJson = new JSONObject();
        appDataJson.put("approveApplyId", approveApplyId);
        appDataJson.put("approveType", approveType);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.Submitundoapply;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(appDataJson.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsResonse = JSON.parseObject(response);
                String retType = jsResonse.getString("retType");
                // On success it shows the server's msg as a toast, broadcasts the action
                // "upApplyUI" for any receiver registered for it, and reloads this application's
                // details so the status icon and buttons reflect the withdrawal.
                if (retType.equals("0")) {
                    String decode = DES3Utils.decode(jsResonse.getString("data"));
                    Log.e("===", decode);
                    Utils.showLongToast(mContext, jsResonse.getString("msg"));
                    Intent upUI = new Intent();
                    upUI.setAction("upApplyUI");
                    sendBroadcast(upUI);
                    switch (approveType) {
                        case "11":
                            GetApproveDetails11();
                            break;
                        case "14":
                            GetApproveDetails14();
                            break;
                        case "51":
                            GetApproveDetails51();
                            break;
                    }
                } else if (jsResonse.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsResonse.getString("msg")).show();
                }
                // As in the detail callbacks, "1" clears the saved token and opens the login
                // screen with the reused intent.
                if (retType.equals("1")) {//清除token并重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
