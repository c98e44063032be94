/*
 * Renders the attendance shifts of one task as list rows and drives the sign-in, sign-out and
 * make-up requests those rows trigger. Each list entry is a JSON string. getView parses it and
 * hands every element of its arrSmallShifts array to intisamlltype, which picks a row builder by
 * smallShiftType and appends time rows, connector lines and an optional round action button to the
 * row's container. Button and make-up taps post DES3-encoded appData requests through OkHttpUtils,
 * and the replies reach TaskDetailActivity through its updateUI methods, dialogs, toasts or a
 * newly started activity. A sign-in tap runs CheckTasking, Signintask and checkopenLocation in
 * turn, each starting only after the previous reply succeeds, and ends by binding
 * TaskLocationService through conn.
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
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate2Activity;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Holds per-screen state that the activity supplies through setters (coordinates, address, task
 * name, range flag). Click listeners and network callbacks read these fields when they fire, not
 * when the row was built, so a setter call made after rendering changes what a later tap sends.
 */
public class SubTaskAdapter extends BaseAdapter {

    /**
     * Typed as TaskDetailActivity rather than Context because the code calls its loading and hint
     * dialogs, its updateUI0, updateUI1 and updateUI2 methods and its layout inflater.
     */
    private TaskDetailActivity mContext;
    /**
     * Overwritten from each parsed entry in getView and read by the row builders during that same
     * call; the value "0" hides make-up labels.
     */
    private String isActive;
    /**
     * Each element is one JSON object serialised as a string. The constructor keeps the caller's
     * reference, while setDeviceList swaps in a copy.
     */
    private List<String> list;
    /**
     * Scratch holder for the entry being rendered; only getView writes and reads it.
     */
    private String str;
    private String MyLongitude;
    private String MyLatitude;
    private String TaskLongitude;
    private String TaskLatitude;
    private String taskId;
    private String taskName;
    /**
     * True when the user is inside the attendance range. It sets the tip on the round button and
     * decides whether tapping it sends a request. Taps read it at tap time, but the tip text only
     * changes on the next getView.
     */
    private boolean isNoState;
    private String MyattendAddress;
    /**
     * Shared between rendering and sign-in. intisamlltype overwrites it for every small shift
     * drawn, Signintask sets it to the signed-in id, and conn reads it when the service connects,
     * so it holds whichever of these writes ran last.
     */
    public String shiftRuleId;
    /**
     * Set when the bind completes and cleared on disconnect; it is only used inside
     * onServiceConnected.
     */
    private TaskLocationService mService;
    /**
     * Reused by every make-up launch in checkshiftRuleId. Each launch rewrites all the extras it
     * puts, so values from an earlier launch are replaced rather than carried over.
     */
    private Intent intent = new Intent();
    /**
     * Intent for TaskLocationService, created again on each successful checkopenLocation reply and
     * used for both bindService and startService.
     */
    private Intent serviceintent;
    /**
     * Used only by checkopenLocation. It performs a single upload per bind instead of keeping the
     * service bound.
     */
    ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name,
                IBinder binder) {
            TaskLocationService.LocalBinder localBinder = (TaskLocationService.LocalBinder) binder;
            mService = localBinder.getService();

            // Reads the field at connection time. Signintask sets it just before
            // checkopenLocation, so the upload uses the signed-in id unless another write to the
            // field happened in between.
            mService.uploadLocation(shiftRuleId);
            // Unbinding right after the single upload means no further uploads are driven from
            // here. The startService call in checkopenLocation is what keeps the service started
            // after this unbind.
            mContext.unbindService(this);
        }

        // 服务断开连接
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * The list reference is stored as is, so clearDeviceList also empties the caller's list, and
     * outside changes to it show up after notifyDataSetChanged. taskId is sent as comTaskId and
     * passed on with make-up requests.
     */
    public SubTaskAdapter(TaskDetailActivity context, List<String> list, String TaskId){
        mContext = context;
        this.list = list;
        this.taskId = TaskId;
    }

    /**
     * Null input is ignored without a refresh, so the current rows stay on screen.
     */
    public void setDeviceList(ArrayList<String> channels) {
        if (channels != null) {
            // Takes a shallow clone, so later edits to the caller's ArrayList do not reach the
            // adapter until this is called again.
            this.list = (ArrayList<String>) channels.clone();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears in place, which also empties the constructor's list while that object is still the
     * one held. The refresh runs even when the list is null, so the view then shows zero rows.
     */
    public void clearDeviceList() {
        if (list != null) {
            list.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing before any
        // data has been set.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stores the device position and address used later in the sign-in payload and in the sign-out
     * extras. They are read when the tap or reply happens, so they must be set before the user
     * taps.
     */
    public void setLaL(String lng, String lat, String MyattendAddress) {
        this.MyLongitude = lng;
        this.MyLatitude = lat;
        this.MyattendAddress = MyattendAddress;
    }

    /**
     * Task coordinates are only forwarded in the broadcast that Signintask sends after a
     * successful sign-in.
     */
    public void setTaskLaL(String lng, String lat) {
        this.TaskLongitude = lng;
        this.TaskLatitude = lat;
    }

    /**
     * Passed as the taskName extra when a make-up approval screen is opened.
     */
    public void setTasName(String name){
        this.taskName = name;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setNoState(Boolean taskState) {
        this.isNoState = taskState;
    }

    public boolean getNoState() {
        return isNoState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("getView", "getView:" + position);
        // Each entry must be valid JSON with shiftName, shiftTime, isActive and an arrSmallShifts
        // array. If the array is missing, the loop below throws on size().
        str = list.get(position);
        JSONObject object = JSON.parseObject(str);

        // A fresh row is inflated on every call and convertView is ignored, so ll_sub_item always
        // starts empty. The builders below only append views, and a recycled row would stack the
        // new shifts onto the old ones.
        convertView = mContext.getLayoutInflater().inflate(R.layout.lv_subtask_item2,null);
        // One LayoutParams object with 12-pixel top and bottom margins is shared by all builders.
        // Only some addView calls pass it, so only those rows get the extra spacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 12;
        params.bottomMargin = 12;
        TextView tv_subname = (TextView) convertView.findViewById(R.id.tv_subname);
        tv_subname.setText(object.getString("shiftName"));
        TextView tv_subtime = (TextView) convertView.findViewById(R.id.tv_subtime);
        tv_subtime.setText(object.getString("shiftTime"));
        // Read per entry because the builders consult this field, not a parameter, to hide make-up
        // labels.
        isActive = object.getString("isActive");
        LinearLayout ll_sub_item = (LinearLayout) convertView.findViewById(R.id.ll_sub_item);
        // Each element describes one small shift within the shift; the elements are drawn top to
        // bottom in array order into the same container.
        JSONArray arrSmallShifts =  object.getJSONArray("arrSmallShifts");
        boolean is = true;

        // Example with three small shifts: i = 0 passes is = true, so that block starts directly
        // with its first time row. i = 1 and i = 2 pass false, so each builder first adds a
        // connector line that joins its block to the one above.
        for (int i =0;i<arrSmallShifts.size();i++){
            JSONObject jsobject = JSON.parseObject(arrSmallShifts.get(i).toString());
            // getInteger returns an Integer that is unboxed here, so an element without
            // smallShiftType throws. Types outside 1 to 4 add nothing for that element.
            int smallShiftType =jsobject.getInteger("smallShiftType");
            if (i == 0)
                is = true;
            else
                is = false;
            intisamlltype(smallShiftType,ll_sub_item,params,is,jsobject);
        }
        return convertView;
    }

    /**
     * Reads the fields shared by all shift types, then picks a builder by smallShiftType: 1
     * completed, 2 awaiting sign-in, 3 awaiting sign-out, 4 not started, following the case
     * comments.
     */
    private void intisamlltype(int smallShiftType, LinearLayout ll_sub_item, LinearLayout.LayoutParams params, boolean is, JSONObject jsobject) {
        String startTime =jsobject.getString("startTime");
        String endTime =jsobject.getString("endTime");
        String isEndNextDay =jsobject.getString("isEndNextDay");
        String startDate =jsobject.getString("startDate");
        // Both status values are unboxed from Integer, so every element must carry signInStatus
        // and signOutStatus, whatever its type.
        int signInStatus =jsobject.getInteger("signInStatus");
        int signOutStatus =jsobject.getInteger("signOutStatus");
        String smallShiftId =jsobject.getString("smallShiftId");

            // Overwritten for each small shift drawn, so after getView the field holds the id of
            // the last element of the last rendered entry. Signout copies it at once, while
            // Completedstate receives it as an argument.
            shiftRuleId =jsobject.getString("shiftRuleId");
            Log.e("smallShiftId",smallShiftId);
            Log.e("shiftRuleId",shiftRuleId);

        switch (smallShiftType){
            case 1:   //已完成
                // In every type, a non-empty signInTime or signOutTime replaces the planned time.
                // For example, startTime 09:00 with signInTime 09:05 shows 09:05, while an empty
                // signInTime keeps 09:00.
                String signInTime1 = jsobject.getString("signInTime");
                String signOutTime1= jsobject.getString("signOutTime");
                if (!TextUtils.isEmpty(signInTime1))
                    startTime = signInTime1;
                if (!TextUtils.isEmpty(signOutTime1))
                    endTime = signOutTime1;
                // Completed blocks get no action button; their make-up taps use the shift rule id
                // and startDate.
                Completedstate( ll_sub_item,params,is,startTime, endTime, signInStatus, signOutStatus, shiftRuleId, startDate, isEndNextDay);
                break;
            case 2:   //需要签到
                signInTime1 = jsobject.getString("signInTime");
                signOutTime1= jsobject.getString("signOutTime");
                if (!TextUtils.isEmpty(signInTime1))
                    startTime = signInTime1;
                if (!TextUtils.isEmpty(signOutTime1))
                    endTime = signOutTime1;
                // The sign-in builder gets smallShiftId, which becomes the taskImplementId of the
                // sign-in request.
                Signinstate( ll_sub_item,params,is,startTime, endTime, signInStatus, signOutStatus, smallShiftId,isEndNextDay);
                break;
            case 3:   //需要签退
                signInTime1 = jsobject.getString("signInTime");
                signOutTime1= jsobject.getString("signOutTime");
                if (!TextUtils.isEmpty(signInTime1))
                    startTime = signInTime1;
                if (!TextUtils.isEmpty(signOutTime1))
                    endTime = signOutTime1;
                // Sign-out uses smallShiftId for the request and startDate for its make-up label.
                Signout( ll_sub_item,params,is,startTime, endTime, signInStatus, signOutStatus, smallShiftId, startDate,isEndNextDay);
                break;
            case 4:   //未开始
                signInTime1 = jsobject.getString("signInTime");
                signOutTime1= jsobject.getString("signOutTime");
                if (!TextUtils.isEmpty(signInTime1))
                    startTime = signInTime1;
                if (!TextUtils.isEmpty(signOutTime1))
                    endTime = signOutTime1;
                // Not-started blocks only display data: no button and no click listeners.
                Uninitiatedstate( ll_sub_item,params,is,startTime, endTime, signInStatus, signOutStatus, isEndNextDay);
                break;
        }
    }

    /**
     * 签退状态
     * @param is 是否是第一条
     */
    private void Signout(LinearLayout ll_sub_item, LinearLayout.LayoutParams params, boolean is, String startTime, String endTime, int signInStatus, int signOutStatus, String smallShiftId, String startDate,String isEndNextDay) {
        // Copied into a final local because the field changes as later small shifts are rendered,
        // while the make-up listeners below must keep this block's value.
        final String shiftRuleId = this.shiftRuleId;
        // Views for one awaiting-sign-out block: a solid connector, the sign-in time row, and the
        // round button, which is added last, below the sign-out row.
        View InitiatEd_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline,null);
        View InitiatEd_item1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        View CheckIn_circle = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn,null);
        TextView tv_circle_btn = (TextView) CheckIn_circle.findViewById(R.id.tv_circle_btn);
        tv_circle_btn.setText("签退");
        TextView tv_tip = (TextView) CheckIn_circle.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) CheckIn_circle.findViewById(R.id.ic_tip);
        // The tip is set only when the user is in range; otherwise the layout's default tip and
        // icon remain.
        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }
        tv_circle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNoState is read at tap time, so a range change reported after rendering still
                // gates the request. The current device coordinates are passed along for the
                // follow-up UI update.
                if (isNoState) {
                    CheckTaskSignout(smallShiftId, MyLongitude, MyLatitude);
                } else {
                    Utils.showLongToast(mContext,"您不在出勤范围内~");
                }
            }
        });
        // The first block adds its time row with the shared margins. Later blocks first add a
        // connector line and then add the row without those margins.
        if (is){
            ll_sub_item.addView(InitiatEd_item1,params);
            TextView tv_start_time = (TextView) InitiatEd_item1.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));

            TextView tv_cir = (TextView) InitiatEd_item1.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            TextView tv_start_state = (TextView) InitiatEd_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive = (TextView) InitiatEd_item1.findViewById(R.id.tv_retroactive);
            // isActive "0" hides the make-up label. The status switch below can also hide it for
            // states that need no make-up.
            if (isActive.equals("0")){
                tv_retroactive.setVisibility(View.GONE);
            }
            // remedyMatter 1 marks a make-up for the sign-in time.
            tv_retroactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId,1,startDate);
                }
            });
            // Status 0 hides both the badge and the make-up label. 1 shows the badge in #3BCBCB
            // and hides make-up. 2 to 5 show the badge on bg_red2 and leave the make-up label as
            // isActive set it. 6 to 8 show the badge and hide make-up. Any other value leaves the
            // layout defaults.
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
            }
        }else {
            // Renders the same as the first-block branch, after a connector. Both branches must be
            // changed together to keep first and later blocks alike.
            ll_sub_item.addView(InitiatEd_line);
            ll_sub_item.addView(InitiatEd_item1);
            TextView tv_start_time = (TextView) InitiatEd_item1.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));

            TextView tv_cir = (TextView) InitiatEd_item1.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            TextView tv_start_state = (TextView) InitiatEd_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive = (TextView) InitiatEd_item1.findViewById(R.id.tv_retroactive);
            if (isActive.equals("0")){
                tv_retroactive.setVisibility(View.GONE);
            }
            tv_retroactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId,1,startDate);
                }
            });
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
            }
        }
        // Solid connector between the sign-in row and the sign-out row.
        ll_sub_item.addView(mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline,null));

        // The sign-out row takes the shared margins. The round button follows it, so in this state
        // the button sits at the bottom of the block.
        View Ed_item2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        ll_sub_item.addView(Ed_item2,params);
        ll_sub_item.addView(CheckIn_circle);

        TextView tv_cir2 = (TextView) Ed_item2.findViewById(R.id.tv_cir);
        // The sign-out marker shows the ic_ingcir image with no text instead of a letter.
        tv_cir2.setText("");
        tv_cir2.setBackgroundResource(R.mipmap.ic_ingcir);
        TextView tv_start_time2 = (TextView) Ed_item2.findViewById(R.id.tv_start_time);
        // Only the literal "1" adds the 次日 prefix, so endTime 06:00 becomes 次日06:00. Any other
        // value leaves the time as is, and a null isEndNextDay throws here.
        if (isEndNextDay.equals("1")){
            endTime = "次日"+endTime;
        }
        tv_start_time2.setText(endTime);
        TextView tv_start_state2 = (TextView) Ed_item2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive2 = (TextView) Ed_item2.findViewById(R.id.tv_retroactive);
        // The sign-out row has no make-up listener in this state, and its codes differ from the
        // sign-in switch: 2 and 3 get the red badge, 4 hides make-up, and 5 to 8 keep the layout
        // defaults.
        switch (signOutStatus){
            case 0:  //未打卡
                tv_start_state2.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 1:  //正常
                tv_start_state2.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state2.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:  //早退
                tv_start_state2.setText("早退");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:  //漏签
                tv_start_state2.setText("漏签");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:  //请假
                tv_start_state2.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * 下班签退
     * @param taskImplementId
     * @param placeLongitude
     * @param palceLatitude
     */
    private void CheckTaskSignout(final String taskImplementId , final String placeLongitude , final String palceLatitude){
        // Posts the sign-out for one small shift. The body carries only taskImplementId; the
        // coordinates only go into the extras handed back to the activity.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext, "access_token","access_token"));
        JSONObject object = new JSONObject();
        object.put("taskImplementId",taskImplementId);
        String url = Constants_lin.CheckTaskSignout;
        // The JSON body is DES3-encoded and sent as the appData form field, the same pattern every
        // request in this adapter uses.
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData",DES3Utils.encode(object.toString()))
                .build()
                .execute(new StringCallback() {
                    // The loading dialog is shown in onBefore and dismissed in onAfter, which
                    // OkHttpUtils calls once the request has finished, so it closes on both the
                    // success and the error path.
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
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jObject = JSON.parseObject(response);
                        // retType "0" means success; "2" shows the activity's hint dialog with
                        // msg; any other value only shows msg as a toast.
                        if (jObject.getString("retType").equals("0")) {
                            String msg = jObject.getString("msg");
                            Intent intent = new Intent();
                            // On success, the msg text itself picks the branch: 正常 calls
                            // updateUI1, 早退 calls updateUI2, and any other text is shown as a
                            // toast and then passed to updateUI0 with isMap false. Each intent
                            // carries action updateUI and an updateUI code of 1, 2 or 0 that
                            // matches the method called.
                            switch (msg){
                                    case "正常":
                                        intent.setAction("updateUI");
                                        intent.putExtra("taskImplementId",taskImplementId);
                                        intent.putExtra("placeLongitude",placeLongitude);
                                        intent.putExtra("palceLatitude",palceLatitude);
                                        intent.putExtra("updateUI",1);
                                        // The intent goes straight to the activity method rather
                                        // than out as a broadcast, unlike the sign-in path, which
                                        // uses sendBroadcast.
                                        mContext.updateUI1(intent);
                                        break;
                                    case "早退":
                                        intent.setAction("updateUI");
                                        intent.putExtra("updateUI",2);
                                        intent.putExtra("taskImplementId",taskImplementId);
                                        intent.putExtra("placeLongitude",placeLongitude);
                                        intent.putExtra("palceLatitude",palceLatitude);
                                        mContext.updateUI2(intent);
                                        break;
                                default:
                                    Utils.showLongToast(mContext, jObject.getString("msg"));
                                    intent.setAction("updateUI");
                                    intent.putExtra("updateUI",0);
                                    intent.putExtra("isMap",false);
                                    intent.putExtra("taskImplementId",taskImplementId);
                                    intent.putExtra("placeLongitude",placeLongitude);
                                    intent.putExtra("palceLatitude",palceLatitude);
                                    mContext.updateUI0(intent);
                                    break;
                                }
                        } else if (jObject.getString("retType").equals("2")) {

                            mContext.getHitiDialog(jObject.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, jObject.getString("msg"));

                        }
                    }
                });
    }

    /**
     * Draws a finished block: a sign-in row marked 上, a solid line and a sign-out row marked 下,
     * both with times in #5B6771 and no action button. Both rows carry make-up listeners, with
     * remedyMatter 1 for sign-in and 2 for sign-out.
     */
    private void Completedstate(LinearLayout ll_sub_item, LinearLayout.LayoutParams params, boolean is, String startTime, String endTime, int signInStatus, int signOutStatus,final  String shiftRuleId, final String startDate,String isEndNextDay) {
        View CheckIn_item1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        View CheckIn_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline,null);
        View CheckIn_item2= mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        // Unlike Signout and Signinstate, this builder adds the first block's row without the
        // shared margins.
        if (is) {
            ll_sub_item.addView(CheckIn_item1);
            TextView tv_start_time = (TextView) CheckIn_item1.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));

            TextView tv_cir = (TextView) CheckIn_item1.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            TextView tv_start_state = (TextView) CheckIn_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive = (TextView) CheckIn_item1.findViewById(R.id.tv_retroactive);
            if (isActive.equals("0")){
                tv_retroactive.setVisibility(View.GONE);
            }
            tv_retroactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId,1,startDate);
                }
            });
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A fresh connector is inflated here because CheckIn_line is kept for the gap between
            // the two rows, and one View can have only one parent.
            ll_sub_item.addView(mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline,null));
            ll_sub_item.addView(CheckIn_item1);
            TextView tv_start_time = (TextView) CheckIn_item1.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            TextView tv_cir = (TextView) CheckIn_item1.findViewById(R.id.tv_cir);
            tv_cir.setText("上");
            TextView tv_start_state = (TextView) CheckIn_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive = (TextView) CheckIn_item1.findViewById(R.id.tv_retroactive);
            if (isActive.equals("0")){
                tv_retroactive.setVisibility(View.GONE);
            }
            tv_retroactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId,1,startDate);
                }
            });
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state.setVisibility(View.GONE);
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state.setText("正常");
                    tv_retroactive.setVisibility(View.GONE);
                    tv_start_state.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state.setText("迟到");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state.setText("早退");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state.setText("缺岗");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state.setText("漏卡");
                    tv_start_state.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state.setText("加班");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state.setText("请假");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state.setText("休息");
                    tv_retroactive.setVisibility(View.GONE);
                    break;
            }
        }
        // The connector and sign-out row are added for every block, first or not.
        ll_sub_item.addView(CheckIn_line);
        ll_sub_item.addView(CheckIn_item2);
        TextView tv_cir2 = (TextView) CheckIn_item2.findViewById(R.id.tv_cir);
        tv_cir2.setText("下");
        TextView tv_start_time2 = (TextView) CheckIn_item2.findViewById(R.id.tv_start_time);
        // Same next-day prefix rule as in Signout; the prefixed string is only displayed, never
        // sent.
        if (isEndNextDay.equals("1")){
            endTime = "次日"+endTime;
        }
        tv_start_time2.setText(endTime);
        tv_start_time2.setTextColor(Color.parseColor("#5B6771"));
        TextView tv_start_state2 = (TextView) CheckIn_item2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive2 = (TextView) CheckIn_item2.findViewById(R.id.tv_retroactive);
        if (isActive.equals("0")){
            tv_retroactive2.setVisibility(View.GONE);
        }
        tv_retroactive2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkshiftRuleId(shiftRuleId,2,startDate);
            }
        });
        // This sign-out switch uses the same nine codes, 0 to 8, as the sign-in switches, unlike
        // the shorter one in Signout.
        switch (signOutStatus){
            case 0:  //未打卡
                tv_start_state2.setVisibility(View.GONE);
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 1:  //正常
                tv_start_state2.setText("正常");
                tv_retroactive2.setVisibility(View.GONE);
                tv_start_state2.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:  //迟到
                tv_start_state2.setText("迟到");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:  //早退
                tv_start_state2.setText("早退");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:  //缺岗
                tv_start_state2.setText("缺岗");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:  //漏卡
                tv_start_state2.setText("漏卡");
                tv_start_state2.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state2.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 6:  //加班
                tv_start_state2.setText("加班");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 7:  //请假
                tv_start_state2.setText("请假");
                tv_retroactive2.setVisibility(View.GONE);
                break;
            case 8:  //休息
                tv_start_state2.setText("休息");
                tv_retroactive2.setVisibility(View.GONE);
                break;
        }
    }
    //小班补签申请
    private void checkshiftRuleId(String shiftRuleId,  int remedyMatter, String dates) {
        // Asks the server whether a make-up may be filed for this shift rule; on success it opens
        // ApproveTemplate2Activity filled in for it. The request uses only the first ten
        // characters of dates, so dates must be at least that long or substring throws; the full
        // string is still passed on as the startDate extra.
        JSONObject object = new JSONObject();
        object.put("comTaskId",taskId);
        object.put("shiftRuleId",shiftRuleId);
        object.put("remedyMatter",remedyMatter);
        object.put("dates",dates.substring(0, 10).toString());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext, "access_token",""));
        String url = Constants_lin.checkshiftRuleId2;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData",DES3Utils.encode(object.toString()))
                .build()
                .execute(new StringCallback() {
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
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jObject = JSON.parseObject(response);
                        if (jObject.getString("retType").equals("0")) {
                            // The decoded data is only logged; the screen is opened from local
                            // values, not from the reply contents.
                            String data = jObject.getString("data");
                            String decodedData = DES3Utils.decode(data);
                            Log.e("checkshiftRuleId2", "data:" +decodedData);
                            // Extras go on the shared intent field, so the same Intent object is
                            // started on each launch.
                            intent.putExtra("shiftRuleId",shiftRuleId);
                            intent.putExtra("startDate",dates);
                            // remedyMatter 1 labels the screen 上班补签 and any other value 下班补签;
                            // approveType is always "52" from this adapter.
                            if (remedyMatter==1){
                                intent.putExtra("starttype","上班补签");
                            }else {
                                intent.putExtra("starttype","下班补签");
                            }

                            intent.putExtra("approveType","52");
                            intent.putExtra("taskId",taskId);
                            intent.putExtra("taskName",taskName);
                            intent.setClass(mContext,ApproveTemplate2Activity.class);
                            mContext.startActivity(intent);
                        } else if (jObject.getString("retType").equals("2")) {

                            mContext.getHitiDialog(jObject.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, jObject.getString("msg"));

                        }
                    }
                });
    }

    /**
     * Draws a not-yet-started block: dotted connectors, both markers on bg_cirgray1, times in the
     * layout's default colour, and no click listeners on any view.
     */
    private void Uninitiatedstate(LinearLayout ll_sub_item, LinearLayout.LayoutParams params, boolean is, String startTime, String endTime, int signInStatus, int signOutStatus,String isEndNextDay) {
        View UnstartedStart_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline,null);
        View UnstartedStart_item1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);     //上班
        View CheckOut_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline,null);
        View UnstartedEnd_item2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        // Neither branch passes the shared margins, so not-started rows keep the layout's own
        // spacing.
        if (is){
            ll_sub_item.addView(UnstartedStart_item1);
            TextView tv_start_time3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_time);
            tv_start_time3.setText(startTime);
            TextView tv_cir3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_cir);
            tv_cir3.setText("上");
            tv_cir3.setBackgroundResource(R.drawable.bg_cirgray1);
            TextView tv_start_state3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_retroactive);
            if (isActive.equals("0")){
                tv_retroactive3.setVisibility(View.GONE);
            }
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state3.setVisibility(View.GONE);
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state3.setText("正常");
                    tv_retroactive3.setVisibility(View.GONE);
                    tv_start_state3.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state3.setText("迟到");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state3.setText("早退");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state3.setText("缺岗");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state3.setText("漏卡");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state3.setText("加班");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state3.setText("请假");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state3.setText("休息");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
            }
        }else {
            ll_sub_item.addView(UnstartedStart_line);
            ll_sub_item.addView(UnstartedStart_item1);
            TextView tv_start_time3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_time);
            tv_start_time3.setText(startTime);
            TextView tv_cir3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_cir);
            tv_cir3.setText("上");
            tv_cir3.setBackgroundResource(R.drawable.bg_cirgray1);
            TextView tv_start_state3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_retroactive);
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state3.setVisibility(View.GONE);
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state3.setText("正常");
                    tv_retroactive3.setVisibility(View.GONE);
                    tv_start_state3.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state3.setText("迟到");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state3.setText("早退");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state3.setText("缺岗");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state3.setText("漏卡");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state3.setText("加班");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state3.setText("请假");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state3.setText("休息");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
            }
        }


        // The dotted connector and the sign-out row follow in every case.
        ll_sub_item.addView(CheckOut_line);
        ll_sub_item.addView(UnstartedEnd_item2);
        TextView tv_cir4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_cir);
        tv_cir4.setText("下");
        tv_cir4.setBackgroundResource(R.drawable.bg_cirgray1);
        TextView tv_start_time4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_start_time);
        if (isEndNextDay.equals("1")){
            endTime = "次日"+endTime;
        }
        tv_start_time4.setText(endTime);
        TextView tv_start_state4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_retroactive);
        // Uses the same nine codes as the sign-in switch above.
        switch (signOutStatus){
            case 0:  //未打卡
                tv_start_state4.setVisibility(View.GONE);
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 1:  //正常
                tv_start_state4.setText("正常");
                tv_retroactive4.setVisibility(View.GONE);
                tv_start_state4.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:  //迟到
                tv_start_state4.setText("迟到");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:  //早退
                tv_start_state4.setText("早退");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:  //缺岗
                tv_start_state4.setText("缺岗");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:  //漏卡
                tv_start_state4.setText("漏卡");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 6:  //加班
                tv_start_state4.setText("加班");
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 7:  //请假
                tv_start_state4.setText("请假");
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 8:  //休息
                tv_start_state4.setText("休息");
                tv_retroactive4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 上班签到状态
     * @param is  是否是第一条
     */
    private void Signinstate(final LinearLayout ll_sub_item, LinearLayout.LayoutParams params, boolean is, String startTime, String endTime, int signInStatus, int signOutStatus, final String smallShiftId,String isEndNextDay) {
        // Draws a block awaiting sign-in: the sign-in row marked with ic_ingcir, then the round 签到
        // button, then a 下 sign-out row on bg_cirgray1, so here the button sits between the two
        // rows. Only the first block's row takes the shared margins.
        View UnstartedStart_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline,null);
        View UnstartedStart_item1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);  //上班
        View CheckIn_circle = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn,null);
        TextView tv_circle_btn = (TextView) CheckIn_circle.findViewById(R.id.tv_circle_btn);
        tv_circle_btn.setText("签到");
        TextView tv_tip = (TextView) CheckIn_circle.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) CheckIn_circle.findViewById(R.id.ic_tip);
        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }
        tv_circle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In range, the tap starts the sign-in chain with CheckTasking; out of range it
                // only shows a toast and sends nothing.
                if (isNoState)
                    CheckTasking(smallShiftId);
                else
                   Utils.showLongToast(mContext,"您不在出勤范围内~");
            }
        });
        if (is){
        ll_sub_item.addView(UnstartedStart_item1,params);
        TextView tv_start_time3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_time);
        tv_start_time3.setText(startTime);
        TextView tv_cir3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_cir);
        tv_cir3.setText("");
        tv_cir3.setBackgroundResource(R.mipmap.ic_ingcir);
        TextView tv_start_state3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_state);
        TextView tv_retroactive3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_retroactive);
        switch (signInStatus){
            case 0:  //未打卡
                tv_start_state3.setVisibility(View.GONE);
                tv_retroactive3.setVisibility(View.GONE);
                break;
            case 1:  //正常
                tv_start_state3.setText("正常");
                tv_retroactive3.setVisibility(View.GONE);
                tv_start_state3.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:  //迟到
                tv_start_state3.setText("迟到");
                tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:  //早退
                tv_start_state3.setText("早退");
                tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:  //缺岗
                tv_start_state3.setText("缺岗");
                tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:  //漏卡
                tv_start_state3.setText("漏卡");
                tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 6:  //加班
                tv_start_state3.setText("加班");
                tv_retroactive3.setVisibility(View.GONE);
                break;
            case 7:  //请假
                tv_start_state3.setText("请假");
                tv_retroactive3.setVisibility(View.GONE);
                break;
            case 8:  //休息
                tv_start_state3.setText("休息");
                tv_retroactive3.setVisibility(View.GONE);
                break;
        }
        }else {
            ll_sub_item.addView(UnstartedStart_line);
            ll_sub_item.addView(UnstartedStart_item1);
            TextView tv_start_time3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_time);
            tv_start_time3.setText(startTime);
            TextView tv_cir3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_cir);
            tv_cir3.setText("");
            tv_cir3.setBackgroundResource(R.mipmap.ic_ingcir);
            TextView tv_start_state3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_start_state);
            TextView tv_retroactive3 = (TextView) UnstartedStart_item1.findViewById(R.id.tv_retroactive);
            switch (signInStatus){
                case 0:  //未打卡
                    tv_start_state3.setVisibility(View.GONE);
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 1:  //正常
                    tv_start_state3.setText("正常");
                    tv_retroactive3.setVisibility(View.GONE);
                    tv_start_state3.setTextColor(Color.parseColor("#3BCBCB"));
                    break;
                case 2:  //迟到
                    tv_start_state3.setText("迟到");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 3:  //早退
                    tv_start_state3.setText("早退");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 4:  //缺岗
                    tv_start_state3.setText("缺岗");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 5:  //漏卡
                    tv_start_state3.setText("漏卡");
                    tv_start_state3.setBackgroundResource(R.drawable.bg_red2);
                    tv_start_state3.setTextColor(Color.parseColor("#FFF87C8D"));
                    break;
                case 6:  //加班
                    tv_start_state3.setText("加班");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 7:  //请假
                    tv_start_state3.setText("请假");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
                case 8:  //休息
                    tv_start_state3.setText("休息");
                    tv_retroactive3.setVisibility(View.GONE);
                    break;
            }

        }

        // Adding the button before the sign-out row is what places it mid-block; the sign-out row
        // is only inflated after the button is in place.
        ll_sub_item.addView(CheckIn_circle);
        View UnstartedEnd_item2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2,null);
        ll_sub_item.addView(UnstartedEnd_item2);
        TextView tv_cir4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_cir);
        tv_cir4.setText("下");
        tv_cir4.setBackgroundResource(R.drawable.bg_cirgray1);
        TextView tv_start_time4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_start_time);
        if (isEndNextDay.equals("1")){
            endTime = "次日"+endTime;
        }
        tv_start_time4.setText(endTime);
        TextView tv_start_state4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_start_state);
        TextView tv_retroactive4 = (TextView) UnstartedEnd_item2.findViewById(R.id.tv_retroactive);
        switch (signOutStatus){
            case 0:  //未打卡
                tv_start_state4.setVisibility(View.GONE);
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 1:  //正常
                tv_start_state4.setText("正常");
                tv_retroactive4.setVisibility(View.GONE);
                tv_start_state4.setTextColor(Color.parseColor("#3BCBCB"));
                break;
            case 2:  //迟到
                tv_start_state4.setText("迟到");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 3:  //早退
                tv_start_state4.setText("早退");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 4:  //缺岗
                tv_start_state4.setText("缺岗");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 5:  //漏卡
                tv_start_state4.setText("漏卡");
                tv_start_state4.setBackgroundResource(R.drawable.bg_red2);
                tv_start_state4.setTextColor(Color.parseColor("#FFF87C8D"));
                break;
            case 6:  //加班
                tv_start_state4.setText("加班");
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 7:  //请假
                tv_start_state4.setText("请假");
                tv_retroactive4.setVisibility(View.GONE);
                break;
            case 8:  //休息
                tv_start_state4.setText("休息");
                tv_retroactive4.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 任务开始前判断
     * @param smallShiftId
     */
    private  void CheckTasking(final String smallShiftId) {
        // First step of sign-in: posts an encoded empty JSON object and goes on to Signintask only
        // when the decoded data is the literal text "null". Any other decoded data ends the chain
        // without a message. No loading dialog is shown for this request or the two that follow
        // it.
        JSONObject object = new JSONObject();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext, "access_token","access_token"));
        String url = Constants_lin.CheckTasking2;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(object.toString()))
                .build()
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
                        JSONObject jObject = JSON.parseObject(response);
                        if (jObject.getString("retType").equals("0")) {
                            String data = jObject.getString("data");
                            String decodedData = DES3Utils.decode(data);
                            // smallShiftId becomes taskImplementId. The coordinates and address
                            // are the latest values from setLaL, and clockInWay is sent as "2".
                            if ("null".equals(decodedData))
                                Signintask(smallShiftId, MyLongitude, MyLatitude, "2", MyattendAddress);
                        } else if (jObject.getString("retType").equals("2")) {

                            mContext.getHitiDialog(jObject.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, jObject.getString("msg"));

                        }
                    }
                });
    }

    /**
     * 签到
     */
    private void Signintask(final String taskImplementId , final String placeLongitude , final  String placeLatitude , final  String clockInWay,final String attendAddress) {
        // Posts the sign-in with position, address and clock-in way. On success it broadcasts
        // updateUI with isMap true and the task coordinates from setTaskLaL, then moves on to
        // checkopenLocation.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext, "access_token","access_token"));
        JSONObject object = new JSONObject();
        object.put("placeLongitude",placeLongitude);
        object.put("palceLatitude",placeLatitude);
        object.put("taskImplementId",taskImplementId);
        object.put("attendAddress",attendAddress);
        object.put("clockInWay",clockInWay);
        String url = Constants_lin.TaskSignintask;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData",DES3Utils.encode(object.toString()))
                .build()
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

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jObject = JSON.parseObject(response);
                        if (jObject.getString("retType").equals("0")) {

                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            intent.putExtra("isMap",true);
                            intent.putExtra("TaskLongitude",TaskLongitude);
                            intent.putExtra("TaskLatitude",TaskLatitude);
                            // sendBroadcast reaches any receiver registered for the action
                            // updateUI, unlike the sign-out path, which calls the activity's
                            // methods directly.
                            mContext.sendBroadcast(intent);
                            // Set before checkopenLocation so that conn uploads for the shift just
                            // signed into, not for whichever small shift was rendered last.
                            shiftRuleId = taskImplementId;
                            checkopenLocation(taskImplementId);
                        } else if (jObject.getString("retType").equals("2")) {

                            mContext.getHitiDialog(jObject.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, jObject.getString("msg"));

                        }
                    }
                });
    }

    /**
     * Last step of sign-in: posts taskImplementId and, on success, stores the id in the static
     * Main_linActivity.shiftRuleId, then binds and starts TaskLocationService, which triggers
     * conn's single upload.
     */
    private void checkopenLocation(final String shiftRuleId) {
        JSONObject object = new JSONObject();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(mContext, "access_token","access_token"));
        String url = Constants_lin.checkopenLocation;
        object.put("taskImplementId", shiftRuleId);
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(object.toString()))
                .build()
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
                        JSONObject jObject = JSON.parseObject(response);
                        if (jObject.getString("retType").equals("0")) {
                            String data = jObject.getString("data");
                            // The decoded data is only logged; nothing from the reply is used
                            // beyond retType.
                            String decodedData = DES3Utils.decode(data);

                            Main_linActivity.shiftRuleId = shiftRuleId;
                            Log.e("===", "data:" + decodedData);
                            serviceintent = new Intent(mContext, TaskLocationService.class);
                            // BIND_AUTO_CREATE creates the service if it is not running, and
                            // startService keeps it started after conn unbinds. Each successful
                            // reply repeats both calls with a new Intent.
                            mContext.bindService(serviceintent, conn, Context.BIND_AUTO_CREATE);
                            mContext.startService(serviceintent);
                        } else if (jObject.getString("retType").equals("2")) {

                            mContext.getHitiDialog(jObject.getString("msg")).show();
                        } else {
                            Utils.showLongToast(mContext, jObject.getString("msg"));

                        }
                    }
                });
    }

}
