/*
 * Renders each task shift as a list row whose body is a vertical timeline of sign-in and sign-out
 * nodes, and holds the network calls that lead to location tracking. getView parses one JSON
 * string per row and passes each entry of its arrSmallShifts array to intisamlltype, which picks a
 * node builder by smallShiftType. The builders inflate node and connector layouts and append them
 * to the row in order. CheckTasking, Signintask and checkopenLocation each post an encrypted
 * appData form and, on retType 0, start the next step; the last step starts TaskLocationService.
 * checkshiftRuleId posts a retroactive-sign request and opens an approval screen on success.
 */
package com.synefen.bbdpro.bbd_lin.tesk.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate2Activity;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.bbd_lin.tesk.OtherTaskDetailActivity;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Each row's data stays as raw JSON text in list and is parsed again on every getView call.
 * Several fields (currentItem, isActive, the coordinates, shiftRuleId) are overwritten by each
 * call that uses them, so a later reader sees only the last value written, not one per row.
 */
public class OtherSubTaskAdapter extends BaseAdapter {
    /**
     * Each element must be the text of a JSON object with shiftName, shiftTime, isActive and an
     * arrSmallShifts array; getView reads these keys directly and adds no defaults.
     */
    private List<String> list;
    /**
     * Typed as the concrete detail screen rather than a plain Context because the adapter uses its
     * layout inflater, its loading dialog and its message dialog.
     */
    private OtherTaskDetailActivity mContext;
    /**
     * One Intent reused by every successful checkshiftRuleId call; each call writes the same set
     * of extra keys again before starting the approval screen, so each launch carries that call's
     * values.
     */
    private Intent intent = new Intent();
    /**
     * Created in checkopenLocation and passed to both bindService and startService, so the bound
     * and the started service are the same component.
     */
    private Intent serviceintent;
    /**
     * Filled from the binder in onServiceConnected and cleared in onServiceDisconnected; the
     * connection is released right after the upload call, so this reference is used only once per
     * bind.
     */
    private TaskLocationService mService;
    /**
     * MyLongitude, MyLatitude and MyattendAddress come from setLaL and go into the sign-in
     * request; TaskLongitude and TaskLatitude come from setTaskLaL and go into the updateUI
     * broadcast. currentItem is replaced on every getView call and so holds only the last row
     * bound.
     */
    private String currentItem, shiftDate, MyLongitude, MyLatitude, MyattendAddress, TaskLongitude, TaskLatitude;
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String taskId;
    /**
     * When true, the Signout and Signinstate builders replace the button view's tip text and icon
     * with the in-range form; when false the layout's own tip stays.
     */
    private boolean isNoState;
    /**
     * Written by getView from each row's isActive value, so it reflects whichever row was bound
     * last, not any particular shift.
     */
    private String isActive;
    /**
     * Written by Signintask on success and read by conn when the location service connects, so it
     * must already hold the task implement id when the bind completes.
     */
    public String shiftRuleId;
    private String taskName;
    /**
     * Keeps the caller's list by reference; getCount and getView read it directly, so later
     * changes to that list appear once the adapter is told the data changed.
     */
    public OtherSubTaskAdapter(OtherTaskDetailActivity mContext, List<String> list, String taskId) {
        this.mContext = mContext;
        this.list = list;
        this.taskId = taskId;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is never handed out through the adapter; getView reads the JSON text straight
        // from list, so getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("getView", "getView:" + position);

        currentItem = list.get(position);
        // Parsed afresh on every bind; the text must be a JSON object, because every later read
        // goes through this object.
        JSONObject object = JSON.parseObject(currentItem);
        // convertView is ignored and a fresh row is inflated each time. The builders only ever
        // append to ll_sub_item, so reusing a recycled row would stack this row's nodes after the
        // previous row's nodes.
        convertView = mContext.getLayoutInflater().inflate(R.layout.lv_subtask_item2, null);
        // One params object is shared by every node in this row that asks for margins. The 12 set
        // below are raw pixels, since LayoutParams margins are pixel values, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 12;
        layoutParams.bottomMargin = 12;
        TextView tv_subname = (TextView) convertView.findViewById(R.id.tv_subname);
        tv_subname.setText(object.getString("shiftName"));
        TextView tv_subtime = (TextView) convertView.findViewById(R.id.tv_subtime);
        tv_subtime.setText(object.getString("shiftTime"));
        isActive = object.getString("isActive");
        LinearLayout ll_sub_item = (LinearLayout) convertView.findViewById(R.id.ll_sub_item);
        // Must be present: a missing key gives null and the size call below throws. An empty array
        // leaves the row with its name and time but no timeline nodes.
        JSONArray arrSmallShifts = object.getJSONArray("arrSmallShifts");
        // Only the first small shift starts without a leading connector; every later one begins
        // with a solid or dotted line that joins it to the node above.
        boolean isFirst = true;
        for (int j = 0; j < arrSmallShifts.size(); j++) {
            // Each entry is turned back into text and parsed again so it can be read as a
            // JSONObject whatever element type the array holds.
            JSONObject smalls = JSON.parseObject(arrSmallShifts.get(j).toString());
            // Unboxed to int, so an entry without smallShiftType throws here.
            int smallShiftType = smalls.getInteger("smallShiftType");
            // Example: with two entries of type 1 the row gets on-node, line, off-node for the
            // first, then line, on-node, line, off-node for the second, because only the first
            // call has isFirst true.
            intisamlltype(smallShiftType, ll_sub_item, layoutParams, isFirst, smalls);
            isFirst = false;

        }
        return convertView;
    }

    //初始化子任务状态
    private void intisamlltype(int smallShiftType, LinearLayout parent, LinearLayout.LayoutParams layoutParams, boolean isFirst, JSONObject object) {
        // The empty start value is replaced at once. The builders call equals on it, so the key
        // must be present or they throw.
        String isEndNextDay = "";
        String startTime = object.getString("startTime");
        String endTime = object.getString("endTime");
        isEndNextDay = object.getString("isEndNextDay");
        String startDate = object.getString("startDate");
        // Both statuses are unboxed, so a missing value throws here. Status 0 hides the label in
        // every builder; the other numbers follow the legend written in the builders.
        int signInStatus = object.getInteger("signInStatus");
        int signOutStatus = object.getInteger("signOutStatus");
        // This local hides the public field of the same name; it is logged and passed to
        // Completedstate, and the field keeps its own value.
        final String shiftRuleId = object.getString("shiftRuleId");
        Log.e("=====", "shiftRuleId_2:" + shiftRuleId);
        // Type 1 draws finished nodes joined by solid lines; types 2, 3 and 4 all draw gray nodes
        // joined by dotted lines with the scheduled times. Any other type adds nothing, so that
        // small shift leaves no trace in the row.
        switch (smallShiftType) {
            case 1:
                // For type 1 the recorded sign-in and sign-out times replace the scheduled ones
                // when present. Example: signInTime empty with startTime 08:00 shows 08:00;
                // signInTime 08:05 shows 08:05.
                Completedstate(parent, layoutParams, isFirst
                        , TextUtils.isEmpty(object.getString("signInTime")) ? startTime : object.getString("signInTime")
                        , TextUtils.isEmpty(object.getString("signOutTime")) ? endTime : object.getString("signOutTime")
                        , signInStatus, signOutStatus, shiftRuleId, startDate, isEndNextDay);

                break;
            case 2:
                Uninitiatedstate(parent, layoutParams, isFirst, startTime, endTime, signInStatus, signOutStatus, isEndNextDay);
                break;
            case 3:
                Uninitiatedstate(parent, layoutParams, isFirst, startTime, endTime, signInStatus, signOutStatus, isEndNextDay);
                break;
            case 4:
                Uninitiatedstate(parent, layoutParams, isFirst, startTime, endTime, signInStatus, signOutStatus, isEndNextDay);
                break;
        }


    }

    /**
     * 签退的状态
     *
     * @param parent
     * @param layoutParams
     * @param isFirst
     * @param startTime
     * @param endTime
     * @param signOutStatus
     * @param shiftRuleId
     * @param startDate
     * @param isEndNextDay
     */
    private void Signout(LinearLayout parent, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime,
                         int signInStatus, int signOutStatus,
                         final String shiftRuleId, String startDate, String isEndNextDay) {

        // Draws a sign-in node already done, then the current sign-out node with the sign-out
        // button below it. Views are inflated with no parent, so their root layout attributes are
        // dropped and any addView without params falls back to the parent's default params.
        TextView tv_start_time, tv_start_state, tv_cir;
        View view_solidline = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view_uninited = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View view_endbutton = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn, null);
        TextView tv_circle_btn = (TextView) view_endbutton.findViewById(R.id.tv_circle_btn);
        tv_circle_btn.setText("签退");
        TextView tv_tip = (TextView) view_endbutton.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) view_endbutton.findViewById(R.id.ic_tip);
        // Only when isNoState is true are the tip text and icon changed to the in-range form;
        // otherwise the button view keeps its layout's tip.
        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }

        TextView tv_retroactive;
        // The first node goes in with the shared margins and no connector. A later node is
        // preceded by a solid line and added with default params, so first and later nodes get
        // different margins.
        if (isFirst) {
            parent.addView(view_uninited, layoutParams);
            //上班打卡
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
            tv_retroactive = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            // Hidden up front, so every sign-in status, including those whose case does not
            // mention it, leaves the retroactive view gone.
            tv_retroactive.setVisibility(View.GONE);
            switch (signInStatus) {
            /**
             0待处理
             1正常
             2迟到
             3早退
             4缺岗
             5漏卡
             6加班
             7请假
             8休息
             */
                case 0:
                    // Status 0 hides the label entirely. A status outside 0 to 8 matches no case,
                    // so the label keeps the layout's default text.
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    // Statuses 2 to 5 share the bg_red2 background and the alert text color used
                    // for problems throughout this adapter; statuses 6 to 8 set only the text.
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;

            }

        } else {
            // The solid line goes first so that this small shift is joined to the last node of the
            // previous one.
            parent.addView(view_solidline);
            parent.addView(view_uninited);
            //上班打卡
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");

            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
            tv_retroactive = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            tv_retroactive.setVisibility(View.GONE);
            switch (signInStatus) {
            /**
             0待处理
             1正常
             2迟到
             3早退
             4缺岗
             5漏卡
             6加班
             7请假
             8休息
             */
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
            }

        }
        // The sign-out half is always drawn in this order: solid line, the sign-out node with
        // margins, then the button view, so the button sits below the node it acts on.
        View view_solidline2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        parent.addView(view_solidline2);//实线
        View view_uninited2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        parent.addView(view_uninited2, layoutParams);
        parent.addView(view_endbutton);
        TextView tv_cir2 = (TextView) view_uninited2.findViewById(R.id.tv_cir);
        tv_cir2.setText("");
        // An empty label on the ic_ingcir image marks this node as the current one, unlike the
        // lettered nodes.
        tv_cir2.setBackgroundResource(R.mipmap.ic_ingcir);
        //下班打卡
        TextView tv_end_time1 = (TextView) view_uninited2.findViewById(R.id.tv_start_time);
        // A shift that ends after midnight gets the next-day prefix. Example: endTime 02:00 with
        // isEndNextDay 1 shows 次日02:00; any other value shows 02:00. A null isEndNextDay throws
        // here.
        String time = isEndNextDay.equals("1") ? "次日" + endTime : endTime;
        tv_end_time1.setText(time);
        TextView tv_start_state2 = (TextView) view_uninited2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive2 = (TextView) view_uninited2.findViewById(R.id.tv_retroactive);
        // Sign-out codes here are read differently from the sign-in legend: 2 is early leave, 3 a
        // missed sign and 4 leave, while 5 to 8 set nothing. The retroactive view is not hidden
        // first, so for 2 and 3 it keeps the layout's visibility.
        switch (signOutStatus) {
            case 0:
                tv_start_state2.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state2.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state2.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:
                tv_start_state2.setText("早退");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:
                tv_start_state2.setText("漏签");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:
                tv_start_state2.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * 已完成的状态
     */

    private void Completedstate(LinearLayout parent, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime,
                                int signInStatus, int signOutStatus, String shiftRuleId, String startDate, final String isEndNextDay) {
        TextView tv_start_time, tv_start_state, tv_cir;
        // Both nodes are drawn as finished: lettered circles joined by solid lines. No button is
        // added for a completed small shift.
        View view_inited = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View view_solidline = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view_uninited = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        TextView tv_retroactive2;
        // The first node goes in with no connector. layoutParams is not applied anywhere in this
        // method, so finished nodes always use the parent's default params.
        if (isFirst) {
            //上班打卡
            parent.addView(view_inited);
            tv_start_time = (TextView) view_inited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            tv_cir = (TextView) view_inited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            tv_start_state = (TextView) view_inited.findViewById(R.id.tv_start_state);
            tv_retroactive2 = (TextView) view_inited.findViewById(R.id.tv_retroactive);
            tv_retroactive2.setVisibility(View.GONE);
            switch (signInStatus) {
            /**
             0待处理
             1正常
             2迟到
             3早退
             4缺岗
             5漏卡
             6加班
             7请假
             8休息
             */
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive2.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;


            }
        } else {
            // A separate solid line is inflated here because view_solidline is needed later before
            // the sign-out node, and one view can have only one parent.
            parent.addView(mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null));//实线
            parent.addView(view_inited);
            tv_start_time = (TextView) view_inited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            tv_cir = (TextView) view_inited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            tv_start_state = (TextView) view_inited.findViewById(R.id.tv_start_state);
            tv_retroactive2 = (TextView) view_inited.findViewById(R.id.tv_retroactive);
            tv_retroactive2.setVisibility(View.GONE);
            switch (signInStatus) {
            /**
             0待处理
             1正常
             2迟到
             3早退
             4缺岗
             5漏卡
             6加班
             7请假
             8休息
             */
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive2.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive2.setVisibility(View.GONE);
                    break;
            }
        }


        // Sign-out half: solid line, then the 下 node, added after the sign-in node so the timeline
        // reads from top to bottom.
        parent.addView(view_solidline);
        parent.addView(view_uninited);
        tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
        tv_cir.setText("下");
        tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
        // Same next-day rule as the other builders: isEndNextDay 1 turns 18:00 into 次日18:00.
        String time = isEndNextDay.equals("1") ? "次日" + endTime : endTime;
        tv_start_time.setText(time);
        tv_start_time.setTextColor(Color.parseColor("#5B6771"));
        tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
        tv_retroactive2 = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
        tv_retroactive2.setVisibility(View.GONE);
        // Unlike Signout, the sign-out status here uses the sign-in legend's labels, so 2 shows
        // late and 3 early leave.
        switch (signOutStatus) {
            case 0:
                tv_start_state.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:
                tv_start_state.setText("迟到");
                tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:
                tv_start_state.setText("早退");
                tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:
                tv_start_state.setText("缺岗");
                tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:
                tv_start_state.setText("漏卡");
                tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                break;

            case 6:
                tv_start_state.setText("加班");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state.setText("休息");
                tv_retroactive2.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Asks the server whether a retroactive sign is allowed for this shift rule and, on success,
     * opens the approval form. remedyMatter chooses the half: 1 is the sign-in, any other value
     * the sign-out.
     */
    private void checkshiftRuleId(final String shiftRuleId, final int remedyMatter, final String dates) {
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("comTaskId", taskId);
        jsonobj.put("shiftRuleId", shiftRuleId);
        jsonobj.put("remedyMatter", remedyMatter);
        // Only the first ten characters are sent, so a value in yyyy-MM-dd HH:mm:ss form is cut to
        // its date part. A value shorter than ten characters makes substring throw before any
        // request is sent. The full value still goes into the startDate extra.
        jsonobj.put("dates", dates.substring(0, 10).toString());
        Map<String, String> headers = new HashMap<>();
        // The token comes from shared preferences and falls back to an empty string when none is
        // stored.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", ""));
        String url = Constants_lin.checkshiftRuleId2;
        ((PostFormBuilder) OkHttpUtils.post().url(url)).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonobj.toString())).build()
                .execute(new StringCallback() {
                    // onBefore and onAfter wrap the request, so the loading dialog is shown before
                    // sending and dismissed after success or failure alike; both ask
                    // getLoadingDialog for it with the same text.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mContext.getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mContext.getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; no approval screen opens.
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("===", "response:" + response);
                        JSONObject resObj = JSON.parseObject(response);
                        String retType = resObj.getString("retType");
                        // retType must be present or equals throws. 0 is success, 2 shows the
                        // server message in a dialog and any other value shows it as a toast;
                        // every request in this adapter uses the same three-way split.
                        if (retType.equals("0")) {
                            String resstr = resObj.getString("data");
                            // The decoded data is only logged; the extras are built from this
                            // request's own arguments and fields.
                            String data = DES3Utils.decode(resstr);
                            Log.e("===", "data:" + data);
                            intent.putExtra("shiftRuleId", shiftRuleId);
                            intent.putExtra("startDate", dates);
                            // 1 labels the form as an on-duty retroactive sign; any other value
                            // labels it as off-duty.
                            if (remedyMatter == 1) {
                                intent.putExtra("starttype", "上班补签");
                            } else {
                                intent.putExtra("starttype", "下班补签");
                            }
                            // A fixed approval type code travels to the approval form together
                            // with the task's id and name.
                            intent.putExtra("approveType", "52");
                            intent.putExtra("taskId", taskId);
                            intent.putExtra("taskName", taskName);
                            intent.setClass(mContext, ApproveTemplate2Activity.class);
                            mContext.startActivity(intent);

                        } else if (retType.equals("2")) {
                            mContext.getHitiDialog(resObj.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, resObj.getString("msg"));
                        }
                    }
                });

    }

    //还没开始 未上班
    private void Uninitiatedstate(LinearLayout parent, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime, int signInStatus, int signOutStatus, String isEndNextDay) {
        // Draws a small shift not yet reached: both nodes get gray lettered circles and dotted
        // connectors, and the scheduled times are shown as given.
        TextView tv_start_time, tv_start_state, tv_cir;
        View view_dottedline = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline, null);
        View view_uninited = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View view_dottedline2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline, null);
        View view_uninited2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        TextView tv_retroactive3;
        // As in the other builders, only the first small shift skips the leading connector.
        // layoutParams is not applied anywhere here, so these nodes use the parent's default
        // params.
        if (isFirst) {
            //上班打卡
            parent.addView(view_uninited);
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            tv_cir.setBackgroundResource(R.drawable.bg_cirgray1);
            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
            tv_retroactive3 = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            tv_retroactive3.setVisibility(View.GONE);
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive3.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;


            }
        } else {
            parent.addView(view_dottedline);//虚线
            parent.addView(view_uninited);
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            tv_cir.setBackgroundResource(R.drawable.bg_cirgray1);
            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);

            // In this branch the retroactive view is not hidden first, so for statuses 2 to 5 it
            // keeps the layout's visibility, unlike the first-node branch above.
            tv_retroactive3 = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive3.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;


            }

        }
        // The sign-out half always follows: dotted line, then the 下 node with a gray circle.
        parent.addView(view_dottedline2);//虚线
        parent.addView(view_uninited2);
        //下班打卡
        TextView tv_start_time2, tv_start_state2, tv_cir2;
        tv_cir2 = (TextView) view_uninited2.findViewById(R.id.tv_cir);
        tv_cir2.setText("下");
        tv_cir2.setBackgroundResource(R.drawable.bg_cirgray1);
        tv_start_time2 = (TextView) view_uninited2.findViewById(R.id.tv_start_time);
        // Same next-day rule: isEndNextDay 1 puts 次日 before the end time, and any other value
        // shows the time alone.
        String time = isEndNextDay.equals("1") ? "次日" + endTime : endTime;
        tv_start_time2.setText(time);
        tv_start_state2 = (TextView) view_uninited2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive2 = (TextView) view_uninited2.findViewById(R.id.tv_retroactive);
        // The sign-out status here uses the sign-in legend's labels, not the shorter mapping in
        // Signout.
        switch (signOutStatus) {
            case 0:
                tv_start_state2.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);

                break;
            case 1:
                tv_start_state2.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state2.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:
                tv_start_state2.setText("迟到");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:
                tv_start_state2.setText("早退");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:
                tv_start_state2.setText("缺岗");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:
                tv_start_state2.setText("漏卡");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;

            case 6:
                tv_start_state2.setText("加班");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state2.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state2.setText("休息");
                tv_retroactive2.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * 签到的状态
     *
     * @param parent
     * @param layoutParams
     * @param isFirst
     * @param startTime
     * @param endTime
     * @param signInStatus
     * @param signOutStatus
     * @param shiftRuleId
     */
    private void Signinstate(LinearLayout parent, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime,
                             int signInStatus, int signOutStatus,
                             final String shiftRuleId, String isEndNextDay) {
        // Draws the current sign-in node, marked by the ic_ingcir image, with the sign-in button
        // below it, then a gray sign-out node still to come.
        TextView tv_start_time, tv_start_state, tv_cir;
        View view_solidline = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view_uninited = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View view_endbutton = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn, null);
        TextView tv_circle_btn = (TextView) view_endbutton.findViewById(R.id.tv_circle_btn);
        tv_circle_btn.setText("签到");
        TextView tv_tip = (TextView) view_endbutton.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) view_endbutton.findViewById(R.id.ic_tip);


        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }
        // The first node takes the shared margins; a later one is preceded by a solid line and
        // uses default params.
        if (isFirst) {
            parent.addView(view_uninited, layoutParams);
            //上班打卡
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("");
            tv_cir.setBackgroundResource(R.mipmap.ic_ingcir);

            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
            // The retroactive view is not hidden up front here, so for statuses 2 to 5 it keeps
            // the layout's visibility.
            TextView tv_retroactive = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            switch (signInStatus) {
            /**
             0待处理
             1正常
             2迟到
             3早退
             4缺岗
             5漏卡
             6加班
             7请假
             8休息
             */
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;


            }

        } else {
            parent.addView(view_solidline);
            parent.addView(view_uninited);
            //上班打卡
            tv_start_time = (TextView) view_uninited.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_cir = (TextView) view_uninited.findViewById(R.id.tv_cir);
            tv_cir.setText("");
            tv_cir.setBackgroundResource(R.mipmap.ic_ingcir);
            tv_start_state = (TextView) view_uninited.findViewById(R.id.tv_start_state);
            TextView tv_retroactive = (TextView) view_uninited.findViewById(R.id.tv_retroactive);
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;

                case 6:
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;


            }

        }
        // The button goes straight under the sign-in node with no connector, and the sign-out node
        // follows with none either, so the button separates the two halves.
        parent.addView(view_endbutton);
        View view_uninited2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        parent.addView(view_uninited2);
        //下班打卡
        TextView tv_start_time2, tv_start_state2, tv_cir2;
        tv_cir2 = (TextView) view_uninited2.findViewById(R.id.tv_cir);
        tv_cir2.setText("下");
        tv_cir2.setBackgroundResource(R.drawable.bg_cirgray1);
        tv_start_time2 = (TextView) view_uninited2.findViewById(R.id.tv_start_time);
        // isEndNextDay 1 shows the end time with the 次日 prefix; a null value throws on equals.
        String time = isEndNextDay.equals("1") ? "次日" + endTime : endTime;
        tv_start_time2.setText(time);
        tv_start_state2 = (TextView) view_uninited2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive2 = (TextView) view_uninited2.findViewById(R.id.tv_retroactive);
        switch (signOutStatus) {
            case 0:
                tv_start_state2.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state2.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state2.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:
                tv_start_state2.setText("迟到");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:
                tv_start_state2.setText("早退");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:
                tv_start_state2.setText("缺岗");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:
                tv_start_state2.setText("漏卡");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;

            case 6:
                tv_start_state2.setText("加班");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state2.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state2.setText("休息");
                tv_retroactive2.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * First step of the sign-in chain: it sends an empty JSON object with the stored token and
     * goes on to sign in only when the decoded data is the JSON literal null.
     */
    private void CheckTasking(final String shiftRuleId) {
        JSONObject jsonobj = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        // Here the fallback when no token is stored is the text access_token, not the empty string
        // used in checkshiftRuleId.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.CheckTasking2;
        ((PostFormBuilder) OkHttpUtils.post().url(url)).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonobj.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("===", "response:" + response);
                        JSONObject resObj = JSON.parseObject(response);
                        String retType = resObj.getString("retType");
                        if (retType.equals("0")) {
                            String resstr = resObj.getString("data");
                            String data = "";
                            data = DES3Utils.decode(resstr);

                            // Only the decoded text null leads on to Signintask, with the
                            // coordinates and address from setLaL and clock-in way 2; any other
                            // data ends the chain with nothing shown. If setLaL was never called,
                            // those values are null.
                            if ("null".equals(data)) {
                                Signintask(shiftRuleId, MyLongitude, MyLatitude, "2", MyattendAddress);
                            }

                        } else if (retType.equals("2")) {
                            mContext.getHitiDialog(resObj.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, resObj.getString("msg"));
                        }
                    }
                });

    }

    /**
     * Second step: posts the clock-in with the device position and address. taskImplementId is the
     * shift rule id passed down from CheckTasking.
     */
    private void Signintask(final String taskImplementId, String placeLongitude, String placeLatitude, String clockInWay, String attendAddress) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        final JSONObject jsonobj = new JSONObject();
        jsonobj.put("placeLongitude", placeLongitude);//打卡经度
        jsonobj.put("palceLatitude", placeLatitude);//    打卡纬度
        jsonobj.put("taskImplementId", taskImplementId);//    任务实施人Id
        jsonobj.put("attendAddress", attendAddress);//    打卡地址
        jsonobj.put("clockInWay", clockInWay);//    打卡方式
        String url = Constants_lin.TaskSignintask;
        ((PostFormBuilder) OkHttpUtils.post().url(url)).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonobj.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure ends the chain with a toast; the location service is not
                        // started.
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject resObj = JSON.parseObject(response);
                        String retType = resObj.getString("retType");
                        if (retType.equals("0")) {
                            // A new local Intent rather than the shared field, so the approval
                            // extras never mix into this broadcast. Receivers of updateUI get
                            // isMap true and the coordinates from setTaskLaL.
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            intent.putExtra("isMap", true);
                            intent.putExtra("TaskLongitude", TaskLongitude);
                            intent.putExtra("TaskLatitude", TaskLatitude);
                            mContext.sendBroadcast(intent);
                            // Writes the outer field, since this callback has no local of that
                            // name. conn reads the field when the service connects, so it must be
                            // set before checkopenLocation binds.
                            shiftRuleId = taskImplementId;
                            checkopenLocation(shiftRuleId);

                        } else if (retType.equals("2")) {
                            mContext.getHitiDialog(resObj.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, resObj.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Last step: posts the task implement id to the checkopenLocation endpoint and, on success,
     * starts and binds TaskLocationService.
     */
    private void checkopenLocation(final String shiftRuleId) {
        JSONObject jsonobj = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.checkopenLocation;
        // This parameter hides the field of the same name; in the Signintask path both hold the
        // same id, because the field was written just before this call.
        jsonobj.put("taskImplementId", shiftRuleId);

        ((PostFormBuilder) OkHttpUtils.post().url(url)).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonobj.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("===", "response:" + response);
                        JSONObject resObj = JSON.parseObject(response);
                        String retType = resObj.getString("retType");
                        if (retType.equals("0")) {
                            // The data is decoded only to be logged; nothing else reads it.
                            String resstr = resObj.getString("data");
                            String data = "";
                            data = DES3Utils.decode(resstr);
                            // Stored in a static field of Main_linActivity so code outside this
                            // adapter can read the id being tracked.
                            Main_linActivity.shiftRuleId = shiftRuleId;
                            Log.e("===", "data:" + data);

                            // Both calls use the same intent. The bind delivers the binder to
                            // conn, whose onServiceConnected triggers the upload; BIND_AUTO_CREATE
                            // creates the service if it is not running yet.
                            serviceintent = new Intent(mContext, TaskLocationService.class);
                            mContext.bindService(serviceintent, conn, Context.BIND_AUTO_CREATE);
                            mContext.startService(serviceintent);

                        } else if (retType.equals("2")) {
                            mContext.getHitiDialog(resObj.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, resObj.getString("msg"));
                        }
                    }
                });
    }


    /**
     * Stores the device position and address for the next CheckTasking to hand to Signintask; the
     * values are kept as given, with no check.
     */
    public void setLaL(String longitude, String latitude, String attendAddress) {
        this.MyLongitude = longitude;//经度
        this.MyLatitude = latitude;//纬度
        this.MyattendAddress = attendAddress;
    }

    /**
     * Stores the task's own position, which is sent only in the updateUI broadcast after a
     * successful sign-in.
     */
    public void setTaskLaL(String longitude, String latitude) {
        this.TaskLongitude = longitude;//经度
        this.TaskLatitude = latitude;//纬度
    }

    /**
     * Kept in a field because bindService and unbindService must receive the same connection
     * instance.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TaskLocationService.LocalBinder binder = (TaskLocationService.LocalBinder) service;
            mService = binder.getService();
            // Reads the field shiftRuleId written by Signintask, not the parameter that
            // checkopenLocation received.
            mService.uploadLocation(shiftRuleId);
            // The service was also started, so releasing the binding here leaves it running.
            mContext.unbindService(conn);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Not called on a normal unbind, only when the service's process goes away; it drops
            // the stale reference.
            mService = null;
        }

    };

}
