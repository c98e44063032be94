/*
 * Loads and shows one task-shift request by approveApplyId: its details, its steps, the copied and
 * accepting people, and its comments ten per page. Each load goes through post, which adds the
 * token, DES3-encodes the body, and passes the reply on only when retType is 0. The query code
 * from the launching Intent picks the buttons first; the details reply, the status and the steps
 * can then narrow them. The launching Intent is reused for every screen opened from here, so each
 * one also carries the original extras.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.ccItem;
import com.synefen.bbdpro.modle.bean.commentItem;
import com.synefen.bbdpro.modle.bean.processItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 任务调班(53)审批详情: the request, its approval steps, the copied and accepting people and the
 * comments, with withdraw, comment, approve and reject, as the details of the other types.
 */
public class MineApplyDetails3Activity extends BaseFragmentActivity implements View.OnClickListener {

    private MineApplyDetails3Activity mContext;
    private Intent intent;
    private String access_token;
    private String approveApplyId;
    private String approveType;
    private String approveListQueryType;
    /**
     * Step id taken from the details reply and passed to the opinion screen; null until the
     * details load.
     */
    private String approveTaskAdjustProcessId;
    /**
     * From the ismes extra; together with isDisplayButton in the reply, it can force the
     * comment-only buttons.
     */
    private boolean ismes;
    private int page = 1;
    /**
     * page is the last comment page requested; shownComments counts comment rows added since the
     * last reset and is compared with the server total.
     */
    private int shownComments;

    private ImageView iv_approvalStatus;
    private TextView tv_approveApplyId, tv_taskName, tv_dates, tv_shiftName, tv_reason, tv_total;
    private LinearLayout ll_infoimage, ll_processList, ll_ccList, ll_acceptList, ll_comment;
    private View ll_cctitle, lay_bt1, lay_bt2;
    private Button bt_undo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_details3);
        mContext = this;
        // listact comes from the base class; the back button removes this activity from it again.
        listact.add(mContext);
        intent = getIntent();
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        approveApplyId = intent.getStringExtra("approveApplyId");
        approveType = intent.getStringExtra("approveType");
        approveListQueryType = intent.getStringExtra("approveListQueryType");
        ismes = intent.getBooleanExtra("ismes", false);

        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("任务调班");
        ((TextView) findViewById(R.id.tv_approvaltitle)).setText(intent.getStringExtra("title"));
        iv_approvalStatus = (ImageView) findViewById(R.id.iv_approvalStatus);
        tv_approveApplyId = (TextView) findViewById(R.id.tv_approveApplyId);
        tv_taskName = (TextView) findViewById(R.id.tv_taskName);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_shiftName = (TextView) findViewById(R.id.tv_shiftName);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_total = (TextView) findViewById(R.id.tv_total);
        ll_infoimage = (LinearLayout) findViewById(R.id.ll_infoimage);
        ll_processList = (LinearLayout) findViewById(R.id.ll_processList);
        ll_ccList = (LinearLayout) findViewById(R.id.ll_ccList);
        ll_acceptList = (LinearLayout) findViewById(R.id.ll_acceptList);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_cctitle = findViewById(R.id.ll_cctitle);
        lay_bt1 = findViewById(R.id.lay_bt1);
        lay_bt2 = findViewById(R.id.lay_bt2);
        bt_undo = (Button) findViewById(R.id.bt_undo);
        bt_undo.setOnClickListener(this);
        findViewById(R.id.bt_comments).setOnClickListener(this);
        findViewById(R.id.bt_agreed).setOnClickListener(this);
        findViewById(R.id.bt_refused).setOnClickListener(this);
        // Buttons are set from the query code before any reply arrives; the details reply may
        // change them afterwards.
        showButtons();
        GetApproveDetails53();
        GetComment53(page);
    }

    /** 1 mine: withdraw and comment; 3 to approve: approve and reject; others: comment only. */
    private void showButtons() {
        // For example, code 1 shows lay_bt1 with withdraw, code 3 shows only lay_bt2, and code 4
        // shows lay_bt1 without withdraw.
        lay_bt1.setVisibility("3".equals(approveListQueryType) ? View.GONE : View.VISIBLE);
        lay_bt2.setVisibility("3".equals(approveListQueryType) ? View.VISIBLE : View.GONE);
        bt_undo.setVisibility("1".equals(approveListQueryType) ? View.VISIBLE : View.GONE);
    }

    private void post(String url, JSONObject json, final StringCallback callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", access_token);
        OkHttpUtils.post().url(url).headers(hashMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String retType = jsonObject.getString("retType");
                        // Only retType 0 reaches the caller's callback, which gets the raw reply.
                        // Type 2 shows the server message, type 1 clears the token and opens
                        // login, and any other type is dropped.
                        if (retType.equals("0")) {
                            callback.onResponse(s, i);
                        } else if (retType.equals("2")) {
                            mContext.getHitiDialog(jsonObject.getString("msg")).show();
                        } else if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            // Login is opened with the launching Intent, so it also carries this
                            // request's extras.
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Base for the callbacks given to post. post calls only their onResponse, so onError is left
     * empty and subclasses supply just onResponse.
     */
    private abstract static class Ok extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    private void GetApproveDetails53() {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        post(Constants_lin.GetApproveDetails53, json, new Ok() {
            @Override
            public void onResponse(String s, int i) {
                // The data field is DES3-encoded JSON and is decoded before parsing.
                JSONObject data = JSON.parseObject(DES3Utils.decode(JSON.parseObject(s).getString("data")));
                approveTaskAdjustProcessId = data.getString("approveTaskAdjustProcessId");
                // When opened with ismes and the reply does not give isDisplayButton as "1", the
                // comment-only set replaces whatever showButtons chose.
                if (ismes && !"1".equals(data.getString("isDisplayButton"))) {
                    lay_bt1.setVisibility(View.VISIBLE);
                    bt_undo.setVisibility(View.GONE);
                    lay_bt2.setVisibility(View.GONE);
                }
                intiinfo(data.getJSONObject("taskAdjustDetail"));
                intiprocess(JSON.parseArray(data.getString("processList"), processItem.class));
                List<ccItem> cc = JSON.parseArray(data.getString("ccList"), ccItem.class);
                // The copied-to header hides when the list is empty.
                ll_cctitle.setVisibility(cc.isEmpty() ? View.GONE : View.VISIBLE);
                intiheads(ll_ccList, cc);
                intiheads(ll_acceptList, JSON.parseArray(data.getString("acceptPerList"), ccItem.class));
            }
        });
    }

    private void GetComment53(int currentPage) {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        json.put("pageNumber", currentPage);
        // The page size goes as a string and the page number as an int.
        json.put("pageSize", "10");
        post(Constants_lin.GetComment53, json, new Ok() {
            @Override
            public void onResponse(String s, int i) {
                JSONObject jb = JSON.parseObject(DES3Utils.decode(JSON.parseObject(s).getString("data")));
                int total = jb.getIntValue("total");
                // total is the server's count of all comments, shown in brackets.
                tv_total.setText("(" + total + ")");
                for (commentItem item : JSON.parseArray(jb.getString("data"), commentItem.class)) {
                    View view = getLayoutInflater().inflate(R.layout.lv_comment_item, null);
                    head((ImageView) view.findViewById(R.id.iv_icon), item.getPortraitUrl());
                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
                    ((TextView) view.findViewById(R.id.tv_createTime)).setText(item.getCreateTime());
                    ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
                    images((LinearLayout) view.findViewById(R.id.lay_image), item.getPictureUrl());
                    // Rows are appended, so each page adds below the earlier ones.
                    ll_comment.addView(view);
                    shownComments++;
                }
                // For example, with a total of 25, shownComments is 10 after page 1 and 20 after
                // page 2, and a more row appears each time; page 3 brings it to 25 and none
                // appears.
                if (shownComments < total) {
                    final View more = getLayoutInflater().inflate(R.layout.lay_comments_item_more, null);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The more row is removed before the next page loads, so at most one
                            // sits at the end of the list.
                            ll_comment.removeView(more);
                            GetComment53(++page);
                        }
                    });
                    ll_comment.addView(more);
                }
            }
        });
    }

    private void intiinfo(JSONObject jb) {
        tv_approveApplyId.setText("单号：" + jb.getString("approveApplyId"));
        // Status 0 keeps withdraw, while 1, 2 and 3 hide it; any other value changes neither the
        // icon nor the buttons.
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
        tv_taskName.setText(jb.getString("taskName"));
        String dates = jb.getString("dates");
        // Keeps only the first 10 characters; a null or shorter value is shown unchanged.
        tv_dates.setText(dates != null && dates.length() > 10 ? dates.substring(0, 10) : dates);
        tv_shiftName.setText(jb.getString("shiftName"));
        tv_reason.setText(jb.getString("reason"));
        images(ll_infoimage, jb.getString("pictureUrl"));
    }

    private void intiprocess(List<processItem> list) {
        // Cleared first, so a reload after withdraw or approval replaces the steps.
        ll_processList.removeAllViews();
        for (int x = 0; x < list.size(); x++) {
            processItem items = list.get(x);
            View view = getLayoutInflater().inflate(R.layout.lay_applydet_item, null);
            images((LinearLayout) view.findViewById(R.id.ll_processImage), items.getPictureUrl());
            TextView tv_approveContent = (TextView) view.findViewById(R.id.tv_approveContent);
            tv_approveContent.setText(items.getApproveContent());
            // The content row hides when the content is empty.
            tv_approveContent.setVisibility(TextUtils.isEmpty(items.getApproveContent()) ? View.GONE : View.VISIBLE);
            head((ImageView) view.findViewById(R.id.iv_head), items.getPortraitUrl());
            ((TextView) view.findViewById(R.id.tv_stepName)).setText(items.getStepName());
            ((TextView) view.findViewById(R.id.tv_name)).setText(items.getName());
            ((TextView) view.findViewById(R.id.tv_createTime)).setText(items.getCreateTime());
            TextView tv_approvalAction = (TextView) view.findViewById(R.id.tv_approvalAction);
            String action = items.getApprovalAction();
            if (TextUtils.isEmpty(action)) {
                // With no action, the badge is invisible but keeps its space. An action other than
                // 0, 1 or 2 leaves the layout's own badge unchanged.
                tv_approvalAction.setVisibility(View.INVISIBLE);
            } else if (action.equals("0")) {
                tv_approvalAction.setTextColor(Color.parseColor("#A3B2BE"));
                tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_gray);
                tv_approvalAction.setText("已撤销");
            } else if (action.equals("1")) {
                tv_approvalAction.setTextColor(Color.parseColor("#4FC53B"));
                tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_blue);
                tv_approvalAction.setText("同意");
            } else if (action.equals("2")) {
                tv_approvalAction.setTextColor(Color.parseColor("#F87C8D"));
                tv_approvalAction.setBackgroundResource(R.drawable.bg_corners_red);
                tv_approvalAction.setText("不同意");
            }
            // Once the step at index 1 has any action, withdraw is hidden whatever the status.
            if (x == 1 && !TextUtils.isEmpty(action)) {
                bt_undo.setVisibility(View.GONE);
            }
            ll_processList.addView(view);
        }
    }

    private void intiheads(LinearLayout parent, List<ccItem> list) {
        parent.removeAllViews();
        for (ccItem item : list) {
            View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
            head((ImageView) view.findViewById(R.id.iv_head), item.getPortraitUrl());
            parent.addView(view);
        }
    }

    private void head(ImageView iv, String url) {
        // An empty url leaves the layout's own image in place; a failed load shows user_default.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).error(R.mipmap.user_default).into(iv);
        }
    }

    /** Shows the comma-separated pictures, or hides the row when there are none. */
    private void images(LinearLayout parent, String urls) {
        parent.removeAllViews();
        parent.setVisibility(TextUtils.isEmpty(urls) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls.split(",")) {
            View view = getLayoutInflater().inflate(R.layout.lay_image_item, null);
            // Each comma-separated url loads into its own inflated row, and a failed load shows
            // bg_loadingerror.
            Picasso.with(mContext).load(url).error(R.mipmap.bg_loadingerror).into((ImageView) view.findViewById(R.id.iv_image));
            parent.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Removes this activity from the base class's list before finishing.
                listact.remove(mContext);
                finish();
                break;
            case R.id.bt_undo:
                // Withdraw needs confirmation in a dialog; cancelling does nothing.
                new AlertDialog.Builder(this)
                        .setMessage("撤回后，将中断审批流程，确认撤回？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                undoapply();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.bt_comments:
                intent.setClass(mContext, ApprovalCommentsActivity.class);
                // Request code 2 brings control back to onActivityResult, which reloads the
                // comments.
                startActivityForResult(intent, 2);
                break;
            case R.id.bt_agreed:
            case R.id.bt_refused:
                // 1 means approve and 2 means reject; the step id goes under the key
                // approveAttendLeaveProcessId.
                intent.putExtra("approvalAction", v.getId() == R.id.bt_agreed ? "1" : "2");
                intent.putExtra("approveAttendLeaveProcessId", approveTaskAdjustProcessId);
                intent.setClass(mContext, ApproveOpinionActivity.class);
                // Request code 1 reloads the details on return.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The details reload for any result code; resultCode 1 also switches to the
            // comment-only buttons at once.
            GetApproveDetails53();
            if (resultCode == 1) {
                lay_bt1.setVisibility(View.VISIBLE);
                bt_undo.setVisibility(View.GONE);
                lay_bt2.setVisibility(View.GONE);
            }
        }
        if (requestCode == 2) {
            // Page, counter and rows are reset together; a stale shownComments would keep the more
            // row from appearing.
            page = 1;
            shownComments = 0;
            ll_comment.removeAllViews();
            GetComment53(page);
        }
    }

    private void undoapply() {
        JSONObject json = new JSONObject();
        json.put("approveApplyId", approveApplyId);
        json.put("approveType", approveType);
        post(Constants_lin.Submitundoapply, json, new Ok() {
            @Override
            public void onResponse(String s, int i) {
                Utils.showLongToast(mContext, JSON.parseObject(s).getString("msg"));
                // Sends the upApplyUI broadcast, then reloads the details so status and buttons
                // show the new state.
                sendBroadcast(new Intent("upApplyUI"));
                GetApproveDetails53();
            }
        });
    }
}
