/*
 * Renders the attendance list: each row is one shift read from a JSON string, and its inner
 * container gets a vertical timeline of start and end entries built by one of four builders,
 * chosen by each sub-shift's type, with a clock-in or clock-out button for the sub-shift that is
 * due. getView stores the row's date and make-up flag in fields that the builders read while the
 * row is built. Buttons keep their own copy of the date and write it back to the field before a
 * request, because later getView calls overwrite it. Clock-in posts directly; clock-out first
 * calls a check endpoint, may ask the user to confirm an early leave, then posts. Location and the
 * in-range flag arrive through setLaL and setNoState and are read when a button is tapped.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate2Activity;
import com.synefen.bbdpro.bbd_lin.company.AttendanceActivity;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class KaoQinAdapter extends BaseAdapter {
    /**
     * Shared Intent reused by every make-up check. Each successful check puts the same four extras
     * and the same target class again, so every key holds the value from the latest tap before the
     * approval screen starts.
     */
    private Intent intent = new Intent();
    /**
     * Each element is the JSON text of one shift row. getCount reports its size, so an empty list
     * shows no rows, and getView parses the element again each time it is drawn.
     */
    private List<String> list;
    /**
     * Typed as the attendance activity rather than a plain Context because the adapter uses its
     * layout inflater, its loading and message dialogs, and sends broadcasts and starts activities
     * through it.
     */
    private AttendanceActivity mContext;
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * In-range flag, read at two moments: while a row is built, to set the tip text and icon, and
     * again when the clock button is tapped. A later setNoState call therefore changes what an
     * already shown button does at once, but its tip only after the row is rebuilt.
     */
    private boolean isNoState;
    /**
     * Coordinates and address from the last setLaL call. They are read only when a punch request
     * is built, not while rows are drawn, so they hold whatever values were set before the tap.
     */
    private String placeLongitude;
    private String palceLatitude;
    /**
     * Row date sent as the clock date for punches. getView overwrites it for every row it renders,
     * so after a scroll it holds the date of the last row drawn; each button and each async step
     * keeps its own copy and writes it back before the field is read.
     */
    private String shiftDate;
    private String attendAddress;
    /**
     * Make-up flag of the row being built; the value "0" hides the make-up links. Builders read it
     * synchronously during getView, so each row's entries see that row's own value.
     */
    private String isActive;

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to
     * that list appear after notifyDataSetChanged.
     */
    public KaoQinAdapter(AttendanceActivity context, List<String> list) {
        mContext = context;
        this.list = list;

    }

    /**
     * Rows are not looked up through getItem or getItemId; getView reads the list by position
     * directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    /* 获取定位位置 */
    public void setLaL(String placeLongitude, String palceLatitude, String attendAddress) {
        // Only stores the values; nothing is redrawn. The next clock-in or clock-out request picks
        // them up.
        this.placeLongitude = placeLongitude;
        this.palceLatitude = palceLatitude;
        this.attendAddress = attendAddress;
    }

    /* 获取是否在略记场所内 */
    public void setNoState(Boolean isNoState) {
        // The Boolean argument is unboxed on assignment, so passing null throws
        // NullPointerException. Tips on rows already drawn change only when those rows are
        // rebuilt.
        this.isNoState = isNoState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //一个item添加不同数量的子view
        JSONObject object = JSON.parseObject(list.get(position));
        // Ignores convertView and inflates a fresh row on each call. Reusing a recycled row would
        // append this row's timeline onto the children already added for another row.
        convertView = mContext.getLayoutInflater().inflate(R.layout.lv_subtask_item2, null);
        View tv_right2 = convertView.findViewById(R.id.tv_right);
        // The right-hand view of the row layout is not used by this list, so it is hidden on every
        // row.
        tv_right2.setVisibility(View.GONE);
        // One LayoutParams instance with 12 pixel top and bottom margins, handed to some timeline
        // entries by the builders; every child added with it shares the same object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 12;
        layoutParams.bottomMargin = 12;

        TextView tv_maxname = (TextView) convertView.findViewById(R.id.tv_subname);
        // Shift name and time come straight from the row JSON; a missing key gives null and the
        // TextView shows nothing.
        tv_maxname.setText(object.getString("shiftName"));

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_subtime);
        tv_time.setText(object.getString("shiftTime"));

        //签到日期(用于加入签到记录)/判断是否开启补卡功能
        shiftDate = object.getString("shiftDate");
        isActive = object.getString("isActive");

        LinearLayout ll_sub_item = (LinearLayout) convertView.findViewById(R.id.ll_sub_item);
        //根据不同的签到规则，添加子view，对文字来源进行定义，转换图片效果
        JSONArray smallShifts = object.getJSONArray("arrSmallShifts");
        //标记是否为第一个子view
        boolean isFirst = true;
        // Sub-shifts are built in array order, and isFirst is true only for index 0, so only the
        // first one skips the leading separator. Example with two completed sub-shifts: start,
        // line, end for the first, then line, start, line, end for the second, seven children in
        // all.
        for (int i = 0; i < smallShifts.size(); i++) {
            // Each element is turned back into text and parsed to a JSONObject. A missing
            // smallShiftType yields a null Integer, and unboxing it into the int parameter throws
            // NullPointerException.
            JSONObject jsonObject = JSON.parseObject(smallShifts.get(i).toString());
            intisamlltype(jsonObject.getInteger("smallShiftType"), ll_sub_item, layoutParams, isFirst, jsonObject);
            isFirst = false;
        }
        return convertView;
    }

    /**
     * Dispatches one sub-shift to its builder. Type 1 shows both entries with recorded times, 2
     * adds a clock-in button between start and end, 3 adds a clock-out button after the end entry,
     * and 4 shows both entries with gray markers and dotted lines. Any other type adds nothing for
     * that sub-shift.
     */
    private void intisamlltype(int smallShiftType, LinearLayout ll_sub_item, LinearLayout.LayoutParams layoutParams,
                               boolean isFirst, JSONObject jsonObject) {
        String isEndNextDay = jsonObject.getString("isEndNextDay");
        String startTime = jsonObject.getString("startTime");
        String endTime = jsonObject.getString("endTime");
        String startDate = jsonObject.getString("startDate");

        // Both statuses are unboxed to int, so each sub-shift must carry both keys whatever its
        // type; every builder receives both values.
        int signInStatus = jsonObject.getInteger("signInStatus");
        int signOutStatus = jsonObject.getInteger("signOutStatus");
        // smallShiftId is what the builders pass on as shiftRuleId, both for make-up checks and
        // for punch requests.
        String smallShiftId = jsonObject.getString("smallShiftId");
        switch (smallShiftType) {
            case 1:
                // Recorded sign-in and sign-out times replace the scheduled ones only when
                // non-empty; for example signInTime "" with startTime "09:00" shows "09:00", while
                // signInTime "09:05" shows "09:05".
                Completedstate(ll_sub_item, layoutParams, isFirst,
                        !TextUtils.isEmpty(jsonObject.getString("signInTime")) ? jsonObject.getString("signInTime") : startTime,
                        !TextUtils.isEmpty(jsonObject.getString("signOutTime")) ? jsonObject.getString("signOutTime") : endTime, signInStatus, signOutStatus, smallShiftId, startDate, isEndNextDay);
                break;
            case 2:
                // Only the scheduled times are passed here, and no startDate, because this
                // builder's button sends the row's shiftDate and its entries set no make-up
                // listener.
                Signinstate(ll_sub_item, layoutParams, isFirst, startTime, endTime, signInStatus, signOutStatus, smallShiftId, isEndNextDay);
                break;
            case 3:
                // The start entry may show the recorded sign-in time, but the end entry always
                // shows the scheduled end time.
                Signout(ll_sub_item, layoutParams, isFirst,
                        !TextUtils.isEmpty(jsonObject.getString("signInTime")) ? jsonObject.getString("signInTime") : startTime,
                        endTime, signInStatus, signOutStatus, smallShiftId, startDate, isEndNextDay);
                break;
            case 4:
                Uninitiatedstate(ll_sub_item, layoutParams, isFirst, startTime, endTime, signInStatus, signOutStatus, smallShiftId, startDate, isEndNextDay);
                break;
        }
    }

    /**
     * Builds a start and an end entry with status labels. The start entry's make-up link sends
     * remedyMatter 1 and the end entry's sends 2, both with the same startDate. The layoutParams
     * argument is not applied to any child here.
     */
    private void Completedstate(LinearLayout ll_sub_item, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime, int signInStatus, int signOutStatus, String shiftRuleId, String startDate, String isEndNextDay) {

        // Three fresh inflations: the start entry, the separator before the end entry, and the end
        // entry. A View can have only one parent, so every addView needs its own instance.
        View view = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View lay_sub_item_solidline = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        //定义第一个子view
        if (isFirst) {
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            // Time text uses the dark color #5B6771 here, as in the clock-out start entry; the
            // not-started layout keeps the layout's own color.
            String startTime_cur = startTime;
            tv_start_time.setText(startTime_cur);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            tv_cir_start.setText("上");
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            // tv_retroactive is the make-up link. It is hidden when the feature is off, and hidden
            // again below for statuses that need no make-up.
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached even when the link is hidden; a hidden view
                    // receives no taps, so setting it unconditionally has no visible effect in
                    // that case.
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            // 0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
            switch (signInStatus) {
                // Statuses 2 to 5 leave the link as set above, so it is visible only when isActive
                // is not "0". Example: status 2 with isActive "1" shows a red 迟到 label with a
                // tappable link; with isActive "0" the label shows alone.
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
                    // Normal status uses a teal text color and no background; the red background
                    // is kept for statuses 2 to 5.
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
                    // Statuses 6 to 8 set only the text, keeping the layout's default color, and
                    // hide the link. A status outside 0 to 8 changes nothing, leaving the label
                    // and link as the layout and the isActive check left them.
                    tv_start_state.setText("加班");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        } else {//定义第2个子view
            // Non-first entries need a leading separator. It is inflated inline because the line
            // inflated at the top of the method is kept for the gap before the end entry.
            ll_sub_item.addView(mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null));
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            String startTime_cur = startTime;
            tv_start_time.setText(startTime_cur);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            // The start marker is the letter 上 on the layout's default background; only the
            // not-started and due layouts change that background.
            tv_cir_start.setText("上");
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same call as in the first branch: the two branches differ only in the
                    // leading separator.
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            //0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        }
        // The separator and end entry are added for every sub-shift, first or not, so a completed
        // sub-shift always contributes a start and end pair.
        ll_sub_item.addView(lay_sub_item_solidline);
        ll_sub_item.addView(view2);
        //设置view2
        TextView tv_cir_end = (TextView) view2.findViewById(R.id.tv_cir);
        // The end marker is the letter 下 on the default background.
        tv_cir_end.setText("下");
        TextView tv_time_end = (TextView) view2.findViewById(R.id.tv_start_time);
        String endTime_cur = endTime;
        // isEndNextDay "1" prefixes the end time with 次日; for example "02:00" becomes "次日02:00".
        // Any other value shows the bare time, and a null value throws NullPointerException on
        // equals.
        if (isEndNextDay.equals("1")) {
            endTime_cur = "次日" + endTime_cur;
        }
        tv_time_end.setText(endTime_cur);
        tv_time_end.setTextColor(Color.parseColor("#5B6771"));
        TextView tv_start_state = (TextView) view2.findViewById(R.id.tv_start_state);
        TextView tv_start_state2 = (TextView) view2.findViewById(R.id.tv_retroactive);
        //是否开启补卡功能
        if (isActive.equals("0")) {
            tv_start_state2.setVisibility(View.GONE);
        }
        //跳转到补签界面
        tv_start_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkshiftRuleId(shiftRuleId, 2, startDate);
            }
        });
        //0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
        switch (signOutStatus) {
            // Status 0 hides both the label and the link, so an end entry that has not been
            // punched shows only its time.
            case 0:
                tv_start_state.setVisibility(View.GONE);
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state.setText("正常");
                tv_start_state2.setVisibility(View.GONE);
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
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state.setText("请假");
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state.setText("休息");
                tv_start_state2.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Same pair of entries as the completed layout but with gray markers, dotted separators,
     * default time colors and only the scheduled times. Make-up links are still wired to
     * remedyMatter 1 and 2.
     */
    private void Uninitiatedstate(LinearLayout ll_sub_item, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime, int signInStatus, int signOutStatus, String shiftRuleId, String startDate,
                                  String isEndNextDay) {
        // Two dotted separators are inflated up front: view_line is used only when this is not the
        // first sub-shift, and view_line2 always precedes the end entry.
        View view_line = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline, null);
        View view = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View view_line2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_dottedline, null);
        View view2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        if (isFirst) {//第一个子view
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            tv_cir_start.setText("上");
            // The gray circle background on the 上 marker sets these entries apart from the
            // completed ones, which keep the default background.
            tv_cir_start.setBackgroundResource(R.drawable.bg_cirgray1);
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping runs the same make-up check as in the completed layout; the outcome
                    // depends on the server, not on this layout's gray styling.
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            // 0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        } else {//第二个子view
            // A leading dotted separator joins this sub-shift to the previous sub-shift's end
            // entry.
            ll_sub_item.addView(view_line);
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            tv_cir_start.setText("上");
            tv_cir_start.setBackgroundResource(R.drawable.bg_cirgray1);
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            // Status handling matches the first-entry branch; the preceding separator is the only
            // difference.
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        }

        // The second dotted separator is added on both paths, so the start and end entries of this
        // sub-shift are always joined by a dotted line.
        ll_sub_item.addView(view_line2);
        ll_sub_item.addView(view2);
        //设置view2
        TextView tv_cir_end = (TextView) view2.findViewById(R.id.tv_cir);
        tv_cir_end.setText("下");
        // The end marker also gets the gray background, matching the start marker above.
        tv_cir_end.setBackgroundResource(R.drawable.bg_cirgray1);
        TextView tv_time_end = (TextView) view2.findViewById(R.id.tv_start_time);
        String endTime_cur = endTime;
        // Same next-day rule as the other builders: "1" prefixes 次日, anything else shows the bare
        // time.
        if (isEndNextDay.equals("1")) {
            endTime_cur = "次日" + endTime_cur;
        }
        tv_time_end.setText(endTime_cur);
        TextView tv_start_state = (TextView) view2.findViewById(R.id.tv_start_state);
        TextView tv_start_state2 = (TextView) view2.findViewById(R.id.tv_retroactive);
        //是否开启补卡功能
        if (isActive.equals("0")) {
            tv_start_state2.setVisibility(View.GONE);
        }
        //跳转到补签界面
        tv_start_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // End-entry make-up in the not-started layout also uses remedyMatter 2.
                checkshiftRuleId(shiftRuleId, 2, startDate);
            }
        });
        switch (signOutStatus) {
            //0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
            case 0:
                tv_start_state.setVisibility(View.GONE);
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state.setText("正常");
                tv_start_state2.setVisibility(View.GONE);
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
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state.setText("请假");
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state.setText("休息");
                tv_start_state2.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds the start entry with the ic_ingcir marker, the clock-in button block directly after
     * it, and a gray end entry. Neither entry here gets a make-up listener or an isActive check,
     * so the links' visibility comes from the status switches alone.
     */
    private void Signinstate(LinearLayout ll_sub_item, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime, int signInStatus, int signOutStatus, String shiftRuleId, String isEndNextDay) {
        //上班时间
        View view_line1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        // lay_circle_btn holds the clock button, the tip text and the tip icon. It is set up
        // before the entries so its listener is attached on both the first and the non-first path.
        View layercir = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn, null);
        final TextView tv_circle_btn = (TextView) layercir.findViewById(R.id.tv_circle_btn);
        tv_circle_btn.setText("可上班");
        // Captures the row's date now; by the time of the tap getView may have drawn other rows
        // and changed the field.
        final String rowShiftDate = shiftDate;
        //是否在进入略记场所范围内
        TextView tv_tip = (TextView) layercir.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) layercir.findViewById(R.id.ic_tip);
        // Tip text and icon change only when in range; otherwise the layout's own tip and icon
        // remain.
        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }


        tv_circle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range is checked again at tap time. In range, the row's date is written back to
                // the field and the punch is posted with clockInWay "2"; out of range, only a
                // toast is shown and no request is sent.
                if (isNoState) {
                    shiftDate = rowShiftDate;
                    Signintask(shiftRuleId, placeLongitude, palceLatitude, "2");
                } else {
                    Utils.showLongToast(mContext, "不在签到范围里哦,请前往考勤地点签到~");
                }
                Log.e("lal", placeLongitude);
                Log.e("lal", palceLatitude);
            }
        });
        if (isFirst) {
            // The first entry gets the shared 12 pixel margins; the non-first branch adds it with
            // default parameters after a solid line.
            ll_sub_item.addView(view, layoutParams);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            // Empty text with ic_ingcir as background replaces the 上 letter on this start entry.
            tv_cir_start.setText("");
            tv_cir_start.setBackgroundResource(R.mipmap.ic_ingcir);
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            // The link is never given a listener in this builder; statuses 2 to 5 leave it shown
            // by the layout's default visibility.
            switch (signInStatus) {
                // 0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }
        } else {
            // No make-up handling is set in this branch either; only the leading solid line
            // differs from the first branch.
            ll_sub_item.addView(view_line1);
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            tv_cir_start.setText("");
            tv_cir_start.setBackgroundResource(R.mipmap.ic_ingcir);
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        }

        //按钮
        ll_sub_item.addView(layercir);

        //下班时间
        View view2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        // The end entry is added with default parameters, a gray 下 marker and no separator before
        // it.
        ll_sub_item.addView(view2);
        TextView tv_cir_start = (TextView) view2.findViewById(R.id.tv_cir);
        tv_cir_start.setText("下");
        tv_cir_start.setBackgroundResource(R.drawable.bg_cirgray1);
        TextView tv_time_start = (TextView) view2.findViewById(R.id.tv_start_time);

        String endTime_cur = endTime;
        // Same next-day prefix rule as the other builders.
        if (isEndNextDay.equals("1")) {
            endTime_cur = "次日" + endTime_cur;
        }
        tv_time_start.setText(endTime_cur);

        TextView tv_start_state = (TextView) view2.findViewById(R.id.tv_start_state);
        TextView tv_start_state2 = (TextView) view2.findViewById(R.id.tv_retroactive);
        // The end entry's status is shown, but its link gets no listener here.
        switch (signOutStatus) {
            // 0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
            case 0:
                tv_start_state.setVisibility(View.GONE);
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state.setText("正常");
                tv_start_state2.setVisibility(View.GONE);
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
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state.setText("请假");
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state.setText("休息");
                tv_start_state2.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Posts a clock-in. The JSON payload is encrypted with DES3Utils.encode and sent as the single
     * form parameter appData, with the stored access token as a header; if none is stored,
     * getParam returns the literal default passed here.
     */
    private void Signintask(String shiftRuleId, String placeLongitude, String palceLatitude, String clockInWay) {
        HashMap<String, String> header = new HashMap<>();
        header.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shiftRuleId", shiftRuleId);
        // Key names, including palceLatitude, are sent exactly as written.
        jsonObject.put("placeLongitude", placeLongitude);
        jsonObject.put("palceLatitude", palceLatitude);
        // attendAddress comes from the field set by setLaL, not from a parameter, so it is read at
        // request time.
        jsonObject.put("attendAddress", attendAddress);
        // shiftDate is the adapter field, set to the tapped row's date by the clock-in button.
        jsonObject.put("shiftRuleClockDate", shiftDate);
        // clockInWay is a string; the clock-in button always passes "2".
        jsonObject.put("clockInWay", clockInWay);

        String url = Constants_lin.Signintask;
        OkHttpUtils.post().url(url)
                .headers(header)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()
                .execute(new StringCallback() {

                    // No loading dialog is shown for punches; onBefore and onAfter only call the
                    // base class.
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
                        // Network failures show a toast and nothing is retried.
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response that is not valid JSON makes parseObject throw, and a
                        // response without retType makes the equals call throw
                        // NullPointerException.
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        // retType "0" broadcasts an Intent with action "updateUI"; this adapter
                        // does not redraw itself. retType "2" shows the server message in the
                        // activity's dialog, and any other retType is dropped without feedback.
                        if (retType.equals("0")) {
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            mContext.sendBroadcast(intent);
                        } else if (jsonObject.getString("retType").equals("2")) {
                            Dialog dialog = mContext.getHitiDialog(jsonObject.getString("msg"));
                            dialog.show();
                            return;
                        }
                    }
                });
    }




    /**
     * Asks the server whether a make-up request is allowed for an entry before opening the
     * approval screen. i is sent as remedyMatter, 1 for a start entry and 2 for an end entry.
     * dates keeps the first ten characters of startDate, the length of a yyyy-MM-dd string; a
     * startDate shorter than ten characters throws StringIndexOutOfBoundsException before any
     * request is made.
     */
    private void checkshiftRuleId(String shiftRuleId, int i, String startDate) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shiftRuleId", shiftRuleId);
        jsonObject.put("remedyMatter", i);
        jsonObject.put("dates", startDate.substring(0, 10).toString());
        //请求头
        HashMap<String, String> header = new HashMap<>();
        // If no token is stored, the header carries the empty string given as the default here.
        header.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", ""));
        String url = Constants_lin.checkshiftRuleId;
        OkHttpUtils.post().url(url)
                .headers(header)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onAfter runs after either onResponse or onError, so the loading dialog
                        // shown in onBefore is dismissed on both outcomes.
                        mContext.getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is requested from the activity by the same message text in
                        // onBefore and onAfter.
                        mContext.getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        // retType "0" opens ApproveTemplate2Activity with the rule id, the full
                        // startDate rather than the trimmed one, a start or end make-up label, and
                        // approveType "15"; the decoded data is only logged.
                        if (jsonObject.getString("retType").equals("0")) {
                            Log.e("===", "data:" + DES3Utils.decode(jsonObject.getString("data")));
                            intent.putExtra("shiftRuleId", shiftRuleId);
                            intent.putExtra("startDate", startDate);
                            // Any i other than 1 is treated as end-of-shift make-up.
                            if (i == 1) {
                                intent.putExtra("starttype", "上班补签");
                            } else {
                                intent.putExtra("starttype", "下班补签");
                            }
                            intent.putExtra("approveType", "15");
                            intent.setClass(mContext, ApproveTemplate2Activity.class);
                            mContext.startActivity(intent);
                        } else if (jsonObject.getString("retType").equals("2")) {
                            Dialog dialog = mContext.getHitiDialog(jsonObject.getString("msg"));
                            dialog.show();
                            return;
                        } else {
                            // Unlike the punch requests, any other retType shows the server's msg
                            // as a toast.
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Builds the start entry with its recorded or scheduled time and a make-up link, then a solid
     * separator, the end entry with the ic_ingcir marker and shared margins, and the clock-out
     * button block last.
     */
    private void Signout(LinearLayout ll_sub_item, LinearLayout.LayoutParams layoutParams, boolean isFirst, String startTime, String endTime, int signInStatus, int signOutStatus, String shiftRuleId, String startDate, String isEndNextDay) {
        //上班时间
        View view_line1 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null);
        View view = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        View layercir = mContext.getLayoutInflater().inflate(R.layout.lay_circle_btn, null);
        final TextView tv_circle_btn = (TextView) layercir.findViewById(R.id.tv_circle_btn);
        // The button text marks this block as clock-out; the tip logic matches the clock-in
        // builder.
        tv_circle_btn.setText("可下班");
        // Captures the row's date while building, for the same reason as in the clock-in builder.
        final String rowShiftDate = shiftDate;
        //是否在进入略记场所范围内
        TextView tv_tip = (TextView) layercir.findViewById(R.id.tv_tip);
        ImageView ic_tip = (ImageView) layercir.findViewById(R.id.ic_tip);
        if (isNoState) {
            tv_tip.setText("您已进入出勤范围");
            ic_tip.setImageResource(R.mipmap.tip_correct);
        }
        tv_circle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in range starts a pre-check, not a direct punch. startDate goes to the
                // check, while the restored shiftDate field is what Signouttask later sends as the
                // clock date.
                if (isNoState) {
                    shiftDate = rowShiftDate;
                    CheckSignouttask(shiftRuleId, startDate);
                } else {
                    // Out of range, only the toast is shown, with the same text as for clock-in.
                    Utils.showLongToast(mContext, "不在签到范围里哦,请前往考勤地点签到~");
                }
                Log.e("lal", placeLongitude);
                Log.e("lal", palceLatitude);
            }
        });
        if (isFirst) {
            // The first start entry gets the shared margins, like the clock-in builder's start
            // entry.
            ll_sub_item.addView(view, layoutParams);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            // The start entry is styled like a completed one: 上 letter, dark time color and a
            // make-up link wired to remedyMatter 1.
            tv_cir_start.setText("上");
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            // The sign-in status labels the start entry; the sign-out status is shown on the end
            // entry further down.
            switch (signInStatus) {
                // 0：未打卡,1：正常,2：迟到,3：早退,4：缺岗，5：漏卡,6:加班,7:请假,8:休息
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }
        } else {

            // The non-first branch uses view_line1 as its leading separator.
            ll_sub_item.addView(view_line1);
            ll_sub_item.addView(view);
            TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_start_time.setText(startTime);
            tv_start_time.setTextColor(Color.parseColor("#5B6771"));
            TextView tv_cir_start = (TextView) view.findViewById(R.id.tv_cir);
            tv_cir_start.setText("上");
            TextView tv_start_state = (TextView) view.findViewById(R.id.tv_start_state);
            TextView tv_start_state2 = (TextView) view.findViewById(R.id.tv_retroactive);
            //是否开启补卡功能
            if (isActive.equals("0")) {
                tv_start_state2.setVisibility(View.GONE);
            }
            //跳转到补签界面
            tv_start_state2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkshiftRuleId(shiftRuleId, 1, startDate);
                }
            });
            switch (signInStatus) {
                case 0:
                    tv_start_state.setVisibility(View.GONE);
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_start_state.setText("正常");
                    tv_start_state2.setVisibility(View.GONE);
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
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 7:
                    tv_start_state.setText("请假");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
                case 8:
                    tv_start_state.setText("休息");
                    tv_start_state2.setVisibility(View.GONE);
                    break;
            }

        }

        // A fresh separator is inflated here because view_line1 may already be attached in the
        // non-first branch.
        ll_sub_item.addView(mContext.getLayoutInflater().inflate(R.layout.lay_sub_item_solidline, null));

        //下班时间和打卡按钮
        View view2 = mContext.getLayoutInflater().inflate(R.layout.lay_sub_item2, null);
        // The end entry gets the shared margins and is followed by the button block, so the button
        // sits at the bottom of this sub-shift, while the clock-in builder puts it between the
        // entries.
        ll_sub_item.addView(view2, layoutParams);
        ll_sub_item.addView(layercir);
        TextView tv_cir_start = (TextView) view2.findViewById(R.id.tv_cir);
        tv_cir_start.setText("");
        // Empty text with the ic_ingcir background marks the end entry here, where the clock-in
        // builder marks the start entry.
        tv_cir_start.setBackgroundResource(R.mipmap.ic_ingcir);
        TextView tv_time_start = (TextView) view2.findViewById(R.id.tv_start_time);

        String endTime_cur = endTime;
        if (isEndNextDay.equals("1")) {
            endTime_cur = "次日" + endTime_cur;
        }
        tv_time_start.setText(endTime_cur);

        TextView tv_start_state = (TextView) view2.findViewById(R.id.tv_start_state);
        TextView tv_start_state2 = (TextView) view2.findViewById(R.id.tv_retroactive);
        // This end entry shows its status but its link gets no listener.
        switch (signOutStatus) {
            case 0:
                tv_start_state.setVisibility(View.GONE);
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 1:
                tv_start_state.setText("正常");
                tv_start_state2.setVisibility(View.GONE);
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
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 7:
                tv_start_state.setText("请假");
                tv_start_state2.setVisibility(View.GONE);
                break;
            case 8:
                tv_start_state.setText("休息");
                tv_start_state2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Pre-check before clock-out. It sends only the rule id and the trimmed startDate as
     * shiftRuleClockDate; no location is included.
     */
    private void CheckSignouttask(String shiftRuleId, String startDate) {
        HashMap<String, String> header = new HashMap<>();
        header.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shiftRuleId", shiftRuleId);
        // The first ten characters of startDate are used, so a shorter startDate throws before the
        // request is built.
        jsonObject.put("shiftRuleClockDate", startDate.substring(0, 10));
        // Captures the field now and writes it back in onResponse, so the following Signouttask
        // sends this row's date even if getView ran in between.
        final String clockDate = shiftDate;


        String url = Constants_lin.CheckSignouttask;
        OkHttpUtils.post().url(url)
                .headers(header)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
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
                        // A failed check ends with a toast; no clock-out is attempted.
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");

                        // The raw response is logged before any branch, including error responses.
                        Log.e("===", response);

                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            // The date is restored before both follow-ups, since each leads to a
                            // read of the shiftDate field.
                            shiftDate = clockDate;
                            // data "1" clocks out at once with attendStatus "1". data "3" first
                            // asks for confirmation through showNormalDialog and then sends
                            // attendStatus "3". Any other data value ends without feedback,
                            // as does any retType other than "0" or "2".
                            switch (data) {
                                case "1":
                                    Signouttask(shiftRuleId, placeLongitude, palceLatitude, "2", "1");
                                    break;
                                case "3":
                                    showNormalDialog(shiftRuleId, "3");
                                    break;
                            }

                        } else if (jsonObject.getString("retType").equals("2")) {
                            // retType "2" shows the server message and ends the flow without a
                            // clock-out.
                            Dialog dialog = mContext.getHitiDialog(jsonObject.getString("msg"));
                            dialog.show();
                            return;
                        }

                    }
                });
    }


    /**
     * Posts the clock-out with location, address, the row date from shiftDate and the given
     * attendStatus. It is called from the check response, from the confirmation dialog, and from
     * the dialog again after its own "-1" response, each time with shiftDate restored first.
     */
    private void Signouttask(String shiftRuleId, String placeLongitude, String palceLatitude, String clockInWay, String attendStatus) {
        HashMap<String, String> header = new HashMap<>();
        header.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shiftRuleId", shiftRuleId);
        jsonObject.put("placeLongitude", placeLongitude);
        jsonObject.put("palceLatitude", palceLatitude);
        // shiftDate here is the tapped row's date, set by the clock-out button and kept through
        // the check and the confirmation dialog.
        jsonObject.put("shiftRuleClockDate", shiftDate);
        // attendStatus is passed as a string: "1" from the check, otherwise the value carried
        // through the dialog.
        jsonObject.put("attendStatus", attendStatus);
        // Captured for the "-1" path, which reopens the confirmation dialog that later calls this
        // method again.
        final String clockDate = shiftDate;
        jsonObject.put("attendAddress", attendAddress);
        // The clock-out callers all pass clockInWay "2", as clock-in does.
        jsonObject.put("clockInWay", clockInWay);

        String url = Constants_lin.Signouttask;
        OkHttpUtils.post().url(url)
                .headers(header)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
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
                        // Network failures end with a toast; the user has to tap again.
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        // After the "0" branch control reaches the "-1" check, which cannot match,
                        // so the flow ends there; any retType other than "0", "2" or "-1" is
                        // ignored.
                        if (retType.equals("0")) {
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            mContext.sendBroadcast(intent);
                        } else if (jsonObject.getString("retType").equals("2")) {
                            Dialog dialog = mContext.getHitiDialog(jsonObject.getString("msg"));
                            dialog.show();
                            return;
                        }

                        if (retType.equals("-1")) {
                            // An empty data field ends here with a toast of the "msg" field.
                            if (TextUtils.isEmpty(jsonObject.getString("data"))) {
                                Utils.showLongToast(mContext, jsonObject.getString("msg"));
                                return;
                            }
                            // The decoded data loses its first and last characters before use as
                            // attendStatus; for example a three-character decoded string keeps
                            // only its middle character. A decoded string shorter than two
                            // characters throws StringIndexOutOfBoundsException.
                            String data = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", data.substring(1, data.length() - 1));
                            // Restores the date so the dialog captures this row's date rather than
                            // whatever getView last wrote.
                            shiftDate = clockDate;
                            // The status from the server goes into the confirmation dialog, whose
                            // confirm button posts again with it.
                            showNormalDialog(shiftRuleId, data.substring(1, data.length() - 1));
                        }

                    }


                });
    }

    /**
     * Asks the user to confirm an early clock-out. Confirm posts with clockInWay "2" and the given
     * attendStatus; cancel only closes the dialog and sends nothing.
     */
    private void showNormalDialog(final String shiftRuleId, final String attendStatus) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setMessage("是否要早退打卡？");
        // Captured when the dialog opens, because the user may scroll, and so trigger getView,
        // before tapping confirm.
        final String clockDate = shiftDate;
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written back right before Signouttask reads the field.
                        shiftDate = clockDate;
                        Signouttask(shiftRuleId, placeLongitude, palceLatitude, "2", attendStatus);
                    }
                });
        // The cancel listener is empty; closing the dialog is the only effect.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        AlertDialog alertDialog = normalDialog.create();
        // Shown before styling: getButton returns null until the dialog has been created, and the
        // message view is set up during creation.
        alertDialog.show();
        // Reaches the private mAlert controller and its mMessageView through reflection to restyle
        // the message text. If either field does not exist on the running platform, the exception
        // is caught and printed, and the default style stays.
        try {
            // 获取mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            // 设置可访问private
            mAlert.setAccessible(true);
            Object obj = mAlert.get(alertDialog);
            // 获取mMessageView，message在该类中
            Field mMessageViewField = obj.getClass().getDeclaredField(
                    "mMessageView");
            // 设置可以被访问
            mMessageViewField.setAccessible(true);
            // 获取mMessageView的值
            TextView mMessageView = (TextView) mMessageViewField.get(obj);
            // setTextSize with a single float argument uses sp units, so the message is 15 sp.
            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // The confirm button is tinted blue and the cancel button gray, matching the message
        // color.
        alertDialog.getButton(
                DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#2FC9FF"));
        alertDialog.getButton(
                DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF909CA8"));
    }

    private void showNormalDialog2() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setMessage("您还未到下班时间，确认早退？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.showLongToast(mContext, "未完成");
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        AlertDialog alertDialog = normalDialog.create();
        alertDialog.show();
        try {
            // 获取mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            // 设置可访问private
            mAlert.setAccessible(true);
            Object obj = mAlert.get(alertDialog);
            // 获取mMessageView，message在该类中
            Field mMessageViewField = obj.getClass().getDeclaredField(
                    "mMessageView");
            // 设置可以被访问
            mMessageViewField.setAccessible(true);
            // 获取mMessageView的值
            TextView mMessageView = (TextView) mMessageViewField.get(obj);
            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        alertDialog.getButton(
                DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#2FC9FF"));
        alertDialog.getButton(
                DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF909CA8"));
    }



}
