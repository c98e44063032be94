/*
 * Shows one person's attendance calendar for a task, built from the "userinfo" JSON extra and the
 * "comTaskId" extra. onCreate sets up the calendar manager and both lists, then sends two
 * encrypted POST requests: one for the month's shifts and attendance exceptions, and one for the
 * selected day's special applications. The shift reply fills arrShifts, currlistsubtask,
 * listarrerr and listattendStatus, and intiCalendar turns these into a per-day mark map for the
 * calendar view. Selecting a date filters arrShifts into the sub-task list and refetches special
 * applications, while a month change requests the calendar data again.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.manager.CalendarManager;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetailsActivity;
import com.synefen.bbdpro.bbd_lin.tesk.adapter.OtherSubTaskAdapter;
import com.synefen.bbdpro.bbd_lin.tesk.bean.SpecialItem;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.joda.time.LocalDate;

public class OtherTaskDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
private OtherTaskDetailActivity mContext;
private String userinfo;
private ImageView user_default;
private TextView tv_name;
private CollapseCalendarView calendarView;
        private Intent intent;
/**
 * Passed to showChinaDay once in onCreate; nothing in this class changes it afterwards.
 */
private boolean show = false;
/**
 * Selected date from userinfo; LocalDate.parse and the substring indexes in onCreate need the
 * yyyy-MM-dd layout, and month changes still send this first value as selectDate.
 */
private String date;
private ScrollView sv_renwu;
private String perId;

private ListView lv_subtask;
private Handler handler = new Handler();
/**
 * Backs the sub-task adapter and holds the raw JSON text of each shift whose shiftDate equals the
 * selected day.
 */
private ArrayList<String> listsubtask = new ArrayList<>();
private OtherSubTaskAdapter subTaskAdapter;
private JSONObject datajson;
/**
 * Shifts of the last loaded month; it stays null until the first successful reply, which is why
 * the date listener checks for null before looping.
 */
private JSONArray arrShifts;
private String currjsonstr;
private String taskId;
private JSONArray arrCoords;
/**
 * Each shiftDate seen, appended by every reply and every date selection and never cleared in this
 * class; intiCalendar marks a day with "班" when its formatted date contains any entry.
 */
ArrayList<String> currlistsubtask = new ArrayList<>();
private ArrayList<String> listsize=new ArrayList<>();
/**
 * Filled together with listattendStatus, so entry k here (an exception date cut to 10 characters)
 * pairs with status code k there.
 */
ArrayList<String> listarrerr = new ArrayList<>();
ArrayList<String> listattendStatus = new ArrayList<>();
private String curyear;
private SimpleDateFormat sdf;
private String mLongitude, mLatitude;
/**
 * Month number from 1 to 12, shared by the month request and the grid built in intiCalendar.
 */
private int Curmonth = 1;
private CalendarManager mManager;

    private ListView lv_specialtask;
    private ArrayList<SpecialItem> listspecial=new ArrayList<>();
    private SpecialAdapter specadapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_other_task_detail);
    mContext = this;
    intent = getIntent();
    userinfo = intent.getStringExtra("userinfo");
    taskId = intent.getStringExtra("comTaskId");

    // The userinfo JSON supplies date, perId, text (the shown name) and icon (the avatar URL
    // loaded below).
    JSONObject user = JSON.parseObject(userinfo);
    date = user.getString("date");
    perId = user.getString("perId");
    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("出勤日历");
    View iv_back = findViewById(R.id.iv_back);
    iv_back.setVisibility(View.VISIBLE);
    iv_back.setOnClickListener(this);

    sdf = new SimpleDateFormat("yyyy-MM-dd");
    calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
    calendarView.showChinaDay(show);
    // Starts on the selected date in month view; the allowed range runs from today's date moved to
    // year 100 up to 100 years ahead.
    mManager = new CalendarManager(LocalDate.parse(date), CalendarManager.State.MONTH,
            LocalDate.now().withYear(100), LocalDate.now().plusYears(100), calendarView.getIV());
    // Same pair of calls the calendar icon runs in intiCalendar when clicked.
    mManager.toggleView();
    calendarView.populateLayout();

    sv_renwu = (ScrollView) findViewById(R.id.sv_renwu);

    lv_subtask = (ListView) findViewById(R.id.lv_subtask);
    // Rows are raw shift JSON strings; the adapter also receives the task id and, once a reply
    // arrives, the task coordinates.
    subTaskAdapter = new OtherSubTaskAdapter(mContext, listsubtask, taskId);
    lv_subtask.setAdapter(subTaskAdapter);

    // Example for "2019-03-05": curyear is "2019", month is "03" and Curmonth becomes 3.
    curyear = date.substring(0, 4);
    String month = date.substring(5, 7);
    this.Curmonth = Integer.valueOf(month);

    user_default = (ImageView) findViewById(R.id.iv_user_default);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_name.setText(user.getString("text"));
    Picasso.with(mContext).load(user.getString("icon")).error(R.mipmap.user_default).into(user_default);


    // The request runs asynchronously, so intiCalendar first builds the grid from the still empty
    // lists; the reply calls intiCalendar again with real marks.
    OtherTaskDetailsList(perId, date, curyear, month);
    intiCalendar();

    // specadapter is created just below, so this relies on the reply being handled after onCreate
    // returns.
    GetSpecialList(date);
    lv_specialtask= (ListView) findViewById(R.id.lv_specialtask);
    specadapter=new SpecialAdapter();
    lv_specialtask.setAdapter(specadapter);
    lv_specialtask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reuses the launching intent, so its original userinfo and comTaskId extras travel
            // along with the approval fields added here.
            SpecialItem si=listspecial.get(position);
            intent.putExtra("approveApplyId",si.getApproveApplyId());
            intent.putExtra("approveType","51");
            intent.putExtra("approveListQueryType","1");
            intent.putExtra("title",si.getApprovalName());
            intent.setClass(mContext, MineApplyDetailsActivity.class);
            startActivity(intent);
        }
    });
}



    /**
     * 获取所选日期的特殊申请列表
     */
    private void GetSpecialList(String curdate) {
       // Request body: task id, person id and the day whose special applications are wanted.
       JSONObject obj=new JSONObject();
        obj.put("comTaskId",taskId);
        obj.put("perId",perId);
        obj.put("date", curdate);

        HashMap<String, String> headers = new HashMap<>();
        // Token saved in preferences; the literal "access_token" is the fallback when none is
        // stored.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.GetSpecialList;
        ((PostFormBuilder)OkHttpUtils.post()
                .url(url))
                .headers(headers)
                .addParams("appData", DES3Utils.encode(obj.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Dismisses the dialog shown in onBefore, on success and on failure alike.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        com.alibaba.fastjson.JSONObject respJson = JSON.parseObject(response);
                        String retType = respJson.getString("retType");

                        // retType "0" means success; "2" shows msg in a dialog and any other value
                        // shows it as a toast.
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(respJson.getString("data"));
                            Log.e("===", "data:" + data);
                            listspecial.clear();
                            // data decrypts to a JSON array of SpecialItem, which replaces the
                            // previous day's list.
                            listspecial.addAll(JSONArray.parseArray(data,SpecialItem.class));
                            specadapter.notifyDataSetChanged();
                        } else {
                            if (respJson.getString("retType").equals("2")) {
                                getHitiDialog(respJson.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, respJson.getString("msg"));
                            }
                        }
                        // Runs after the branch above, so for "1" the message toast appears first,
                        // then the token is cleared and the reused intent opens the login screen.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext,Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 打开其他出勤任务日历
     */
    private void OtherTaskDetailsList(String perId, String date, String curyear, String month) {
        // Request body: year and month pick the calendar page, and selectDate picks which day's
        // shifts go into the list.
        JSONObject obj = new JSONObject();
        obj.put("taskId", taskId);
        obj.put("perId", perId);
        obj.put("year", curyear);
        obj.put("month", month);
        obj.put("selectDate", date);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.OtherTaskDetailsList;
        ((PostFormBuilder) OkHttpUtils.post()
                .url(url))
                .headers(headers)
                .addParams("appData", DES3Utils.encode(obj.toString()))
                .build()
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
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        com.alibaba.fastjson.JSONObject respJson = JSON.parseObject(response);
                        String retType = respJson.getString("retType");

                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(respJson.getString("data"));
                            Log.e("===", "data:" + data);
                            datajson = JSON.parseObject(data);
                            String selectDate = datajson.getString("selectDate");
                            String calendarData = datajson.getString("calendarData");
                            // calendarData arrives as a nested JSON string, so it needs a second
                            // parse.
                            JSONObject calendarjson = JSON.parseObject(calendarData);
                            arrShifts = calendarjson.getJSONArray("arrShifts");
                            // Cleared before the loop so only shifts matching selectDate remain in
                            // the list.
                            listsubtask.clear();
                            subTaskAdapter.notifyDataSetChanged();

                            for (int i = 0; i < arrShifts.size(); i++) {
                                JSONObject json = JSON.parseObject(arrShifts.get(i).toString());
                                JSONArray array = json.getJSONArray("arrSmallShifts");
                                // Every shift date is collected for the month marks, whether or
                                // not it matches the selected day.
                                currlistsubtask.add(json.getString("shiftDate"));

                                if (selectDate.equals(json.getString("shiftDate"))) {
                                    currjsonstr = arrShifts.get(i).toString();
                                    listsubtask.add(arrShifts.get(i).toString());
                                    subTaskAdapter.notifyDataSetChanged();
                                }
                            }

                            arrCoords = calendarjson.getJSONArray("arrCoords");
                            // Each coordinate overwrites mLatitude and mLongitude and is pushed to
                            // the adapter, so after the loop the adapter holds the last entry.
                            for (int i = 0; i < arrCoords.size(); i++) {
                                JSONObject json = JSON.parseObject(arrCoords.get(i).toString());
                                int addressRange = json.getInteger("addressRange");
                                mLatitude = json.getString("addressLatitude");
                                mLongitude = json.getString("addressLongitude");
                                subTaskAdapter.setTaskLaL(mLongitude, mLatitude);
                            }
                            listarrerr.clear();
                            listattendStatus.clear();
                            JSONArray arr = calendarjson.getJSONArray("arrExceptionAttendance");
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject json = JSON.parseObject(arr.get(i).toString());
                                // Trimmed to the first 10 characters so it lines up with the
                                // yyyy-MM-dd keys that intiCalendar compares against.
                                listarrerr.add(json.getString("date").substring(0, 10));
                                listattendStatus.add(json.getString("attendStatus"));
                            }
                            // Rebuilds the grid so the new shift and exception marks show up.
                            intiCalendar();
                        } else {
                            if (respJson.getString("retType").equals("2")) {
                                getHitiDialog(respJson.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, respJson.getString("msg"));
                            }
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext,Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

@Override
public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back://返回
        finish();
        break;
        }
}

    private org.json.JSONObject json;

    /**
     * Runs on every call, replacing the month, date and icon listeners, then rebuilds the mark map
     * for curyear and Curmonth and hands it to the calendar view.
     */
    private void intiCalendar() {
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {//当月/周改变监听
            @Override
            public void monthChange(String formattedDate, LocalDate day) {
                //获取当月/周，在此处理
                curyear = formattedDate.substring(0, 4);
                int length = formattedDate.length();
                // An 11-character string takes the digit at index 8 and adds 10, so a digit 2
                // gives month 12; otherwise the single digit at index 7 is the month.
                if (length == 11) {
                    String substring = formattedDate.charAt(8) + "";
                    int month = Integer.valueOf(substring);
                    Curmonth = month + 10;
                } else {
                    String substring = formattedDate.charAt(7) + "";
                    Curmonth = Integer.valueOf(substring);
                }
                // The new month is requested with the first selected date, not the day shown after
                // the change.
                OtherTaskDetailsList(perId, date, curyear, Curmonth + "");
            }
        });

        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate day) {
                Log.e("1111", "onDateSelected:" + day.toString());
                // Special applications are refetched for the new day, and the sub-task list is
                // rebuilt locally from the month's shifts.
                GetSpecialList(day.toString());
                listsubtask.clear();
                subTaskAdapter.notifyDataSetChanged();
                if (arrShifts == null) {
                    return;
                }
                // Matching compares the shiftDate text with LocalDate.toString, which is also
                // yyyy-MM-dd.
                for (int i = 0; i < arrShifts.size(); i++) {
                    JSONObject json = JSON.parseObject(arrShifts.get(i).toString());
                    currlistsubtask.add(json.getString("shiftDate"));
                    if (day.toString().equals(json.getString("shiftDate"))) {
                        currjsonstr = arrShifts.get(i).toString();
                        listsubtask.add(arrShifts.get(i).toString());
                        subTaskAdapter.notifyDataSetChanged();
                        Log.e("====", listsubtask.toString());
                    }
                }
            }
        });

        calendarView.getIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.toggleView();
                calendarView.populateLayout();
            }
        });

        // Dismissed by the delayed runnable below after 3000 ms, which also scrolls the page back
        // to the top.
        getLoadingDialog("正在获取数据...").show();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        // Calendar months are zero-based, so Curmonth 3 becomes index 2; for March 2019
        // actualMaximum is then 31.
        cal.set(Integer.valueOf(curyear), Integer.valueOf(Curmonth) - 1, 1);
        cal.set(Calendar.DATE, 1);
        json = new org.json.JSONObject();
        int actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        try {
            // Walks the month day by day from the 1st, giving each day a mark whose type starts
            // out empty.
            for (int i = 0; i < actualMaximum; i++) {
                org.json.JSONObject dayMark = new org.json.JSONObject();
                dayMark.put("type", "");
                for (int j = 0; j < currlistsubtask.size(); j++) {
                    if (sdf.format(cal.getTime()).contains(currlistsubtask.get(j))) {
                        dayMark.put("type", "班");
                    }
                }
                // Exceptions are checked after shifts, so they overwrite "班": status "4" gives
                // "缺", "7" gives "假" and any other status gives "异".
                for (int k = 0; k < listarrerr.size(); k++) {

                    if (sdf.format(cal.getTime()).contains(listarrerr.get(k))) {
                        String s = listattendStatus.get(k);
                        switch (s) {
                            case "4":
                                dayMark.put("type", "缺");
                                break;
                            case "7":
                                dayMark.put("type", "假");
                                break;
                            default:
                                dayMark.put("type", "异");
                                break;
                        }
                    }
                }
                // Keyed by the yyyy-MM-dd text of the day, such as "2019-03-05".
                json.put(sdf.format(cal.getTime()), dayMark);
                Log.e("=====","cal.getTime:"+sdf.format(cal.getTime()));
                cal.add(Calendar.DATE, 1);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog("正在获取数据...").dismiss();
                    sv_renwu.fullScroll(View.FOCUS_UP);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mark map is set before init, which receives the manager built in onCreate.
        calendarView.setArrayData(json);
        calendarView.init(mManager);
    }


    /**
     * Lists the special applications for the selected day; clicks read listspecial directly, not
     * getItem.
     */
    class SpecialAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return listspecial.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecialItem item=listspecial.get(position);
            // Inflates a new row for every call, showing the application's start and end times
            // joined by "~".
            convertView = getLayoutInflater().inflate(R.layout.lv_specialitem, null);
            TextView tv_subtime=(TextView) convertView.findViewById(R.id.tv_subtime);
            tv_subtime.setText(item.getStartTime()+"~"+item.getEndTime());
            return convertView;
        }
    }
}
