/*
 * Shows all members of a task in a list that is filled by one server request when the activity
 * starts, and opens the phone dialer with a member's number when a row is tapped. onCreate wires
 * the back button, the list and its adapter, then passes the "taskId" extra to TaskDetailsList.
 * That request sends the current year, month and task id as DES3-encoded JSON, with the saved
 * access token as a header. Its callback refills listpersons, which the inner MemberAdapter reads
 * directly, and notifies the adapter, so the adapter has to exist before the request is sent.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.tesk.bean.personsItem;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

/** All members of a task (the task detail shows the first three); a tap dials the member. */
public class TaskMemberActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Keeps this activity so the anonymous callbacks can pass it wherever a Context is needed.
     */
    private TaskMemberActivity mContext;
    /**
     * Shared with MemberAdapter and refilled in place, so the adapter always reads the same list
     * object.
     */
    private final ArrayList<personsItem> listpersons = new ArrayList<>();
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_member);
        mContext = this;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.work_members);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_member = (ListView) findViewById(R.id.lv_member);
        adapter = new MemberAdapter();
        lv_member.setAdapter(adapter);
        lv_member.setOnItemClickListener(this);
        // Sent last, after the adapter exists, because the response callback calls
        // notifyDataSetChanged on it.
        TaskDetailsList(getIntent().getStringExtra("taskId"));
    }

    private void TaskDetailsList(String taskId) {
        Calendar now = Calendar.getInstance();
        JSONObject dataobj = new JSONObject();
        dataobj.put("year", now.get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from zero, so one is added: March gives 2 and is sent as "3".
        dataobj.put("month", (now.get(Calendar.MONTH) + 1) + "");
        dataobj.put("taskId", taskId);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        // The whole JSON payload travels encoded in a single appData form field.
        OkHttpUtils.post().url(Constants_lin.TaskDetailsList).headers(headers)
                .addParams("appData", DES3Utils.encode(dataobj.toString()))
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
                        if (retType.equals("0")) {
                            // The data field is itself DES3-encoded; once decoded it holds a
                            // persons field whose value is a JSON array of members.
                            JSONObject datajson = JSON.parseObject(DES3Utils.decode(jsonObject.getString("data")));
                            // Cleared before adding, so a repeated response replaces the members
                            // instead of appending duplicates.
                            listpersons.clear();
                            listpersons.addAll(JSON.parseArray(datajson.getString("persons"), personsItem.class));
                            adapter.notifyDataSetChanged();
                        } else if (retType.equals("1")) {
                            // The stored token is blanked before the login screen opens; this
                            // activity is not finished and stays on the back stack.
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            startActivity(new Intent(mContext, Login_linActivity.class));
                        } else {
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; the row
        // position maps straight into listpersons because the list has no header rows.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listpersons.get(position).getMobilePhone())));
    }

    /**
     * Inner class, so it reads the outer listpersons directly instead of holding its own copy.
     */
    class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listpersons.size();
        }

        @Override
        public Object getItem(int position) {
            return listpersons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.layout_task_member_item, parent, false);
            personsItem item = listpersons.get(position);
            ((TextView) view.findViewById(R.id.tv_member_name)).setText(item.getPerName());
            TextView tv_member_level = (TextView) view.findViewById(R.id.tv_member_level);
            tv_member_level.setText(item.getRoleName());
            // Hidden when there is no role, so a recycled row does not keep the previous member's
            // role label.
            tv_member_level.setVisibility(item.getRoleName() != null ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_member_inCharge).setVisibility(item.getInCharge() ? View.VISIBLE : View.GONE);
            ImageView iv_member_head = (ImageView) view.findViewById(R.id.iv_member_head);
            // Loads the photo and falls back to the default image if the load fails.
            if (item.getPhotoUrl() != null) {
                Picasso.with(mContext).load(item.getPhotoUrl()).error(R.mipmap.user_default).into(iv_member_head);
            } else {
                // Cancels any pending load started for this recycled view's previous member, which
                // could otherwise replace the default image after it is set.
                Picasso.with(mContext).cancelRequest(iv_member_head);
                iv_member_head.setImageResource(R.mipmap.user_default);
            }
            return view;
        }
    }
}
