/*
 * Shows the approval center. Three entries open request lists filtered by a query code, a badge
 * shows how many requests wait for the user, and the approval groups with their templates are
 * reloaded from the server on every resume and drawn as plain text rows. The request and reply
 * travel DES3-encoded in appData and data, while retType in the plain reply decides between
 * showing the data, an error dialog, or clearing the token and going to login. A template tap maps
 * its type code to a form screen; codes with no mapping do nothing.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean.ApproveBean;
import com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean.ApproveGroupList;
import com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean.ApproveTempList;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 审批中心: my requests, those waiting for me (with their count) and those copied to me, then each
 * approval group with its templates; a template opens the request form of its type code.
 */
public class ApprovalActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ApprovalActivity mContext;
    private TextView tv_needNum;
    private LinearLayout ll_groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        mContext = this;
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("审批中心");
        findViewById(R.id.tv_mine).setOnClickListener(this);
        findViewById(R.id.tv_approve).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        tv_needNum = (TextView) findViewById(R.id.tv_needNum);
        ll_groups = (LinearLayout) findViewById(R.id.ll_groups);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count and groups refresh after returning from another
        // screen.
        GetApproveGroup();
    }

    private void GetApproveGroup() {
        HashMap<String, String> headers = new HashMap<>();
        // The token saved in preferences goes as a header, or "" when none is saved.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", ""));
        // The body is an empty JSON object, encoded and sent under appData.
        OkHttpUtils.post().url(Constants_lin.GetApproveGroup).headers(headers)
                .addParams("appData", DES3Utils.encode(new JSONObject().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String retType = jsonObject.getString("retType");
                        // 0 means success, 2 a server message shown in a dialog, and 1 a rejected
                        // token; any other value is ignored.
                        if (retType.equals("0")) {
                            show(JSON.parseObject(DES3Utils.decode(jsonObject.getString("data")), ApproveBean.class));
                        } else if (retType.equals("2")) {
                            getHitiDialog(jsonObject.getString("msg")).show();
                        } else if (retType.equals("1")) {
                            // The saved token is cleared before login opens, so the next request
                            // does not reuse it.
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            startActivity(new Intent(mContext, Login_linActivity.class));
                        }
                    }
                });
    }

    private void show(ApproveBean bean) {
        // The count is set even when the badge is hidden; zero or less hides it.
        tv_needNum.setText(String.valueOf(bean.getNeedMeApprovalNum()));
        tv_needNum.setVisibility(bean.getNeedMeApprovalNum() > 0 ? View.VISIBLE : View.GONE);
        // Cleared first, so each resume replaces the groups rather than appending them.
        ll_groups.removeAllViews();
        if (bean.getApproveGroupList() == null) {
            return;
        }
        for (ApproveGroupList group : bean.getApproveGroupList()) {
            TextView title = new TextView(mContext);
            title.setText(group.getName());
            ll_groups.addView(title);
            // A group with no template list keeps its title and gets no rows.
            if (group.getApproveTempList() == null) {
                continue;
            }
            for (final ApproveTempList temp : group.getApproveTempList()) {
                TextView item = new TextView(mContext);
                item.setPadding(40, 24, 40, 24);
                item.setText(temp.getName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTemplate(temp.getApproveType());
                    }
                });
                ll_groups.addView(item);
            }
        }
    }

    /** Opens the form of a type code, the way the work tab's services do. */
    private void openTemplate(String approveType) {
        Intent intent = new Intent();
        intent.putExtra("approveType", approveType);
        // Every form opened from here gets list query type "1".
        intent.putExtra("approveListQueryType", "1");
        switch (approveType) {
            case "11":
            case "14":
                intent.setClass(mContext, ApproveTemplateActivity.class);
                break;
            case "15":
                intent.setClass(mContext, AttendanceActivity.class);
                break;
            case "51":
            case "52":
            case "53":
                // changeshift is true only for 53; 51 and 52 open the same screen with false.
                intent.putExtra("changeshift", approveType.equals("53"));
                intent.setClass(mContext, SelectTaskActivity.class);
                break;
            default:
                // Unmapped codes return before startActivity, so nothing opens.
                return;
        }
        startActivity(intent);
    }

    private void openList(String approveListQueryType) {
        Intent intent = new Intent(mContext, MineapplyActivity.class);
        intent.putExtra("approveListQueryType", approveListQueryType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The three entries open the same list screen with codes 1 (mine), 3 (waiting for me) and
        // 4 (copied to me).
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_mine:
                openList("1");
                break;
            case R.id.tv_approve:
                openList("3");
                break;
            case R.id.tv_copy:
                openList("4");
                break;
        }
    }
}
