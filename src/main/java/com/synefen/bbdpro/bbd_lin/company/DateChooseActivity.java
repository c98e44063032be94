/*
 * Shows a month calendar for one task, marks each day from server data, and lets the user pick a
 * scheduled day to send back. onCreate reads taskId and requests the current year's task details,
 * then builds the calendar manager. Each successful response decodes the DES3 payload, collects
 * shift dates and exception dates with their statuses, and calls intiCalendar, which marks every
 * day of the returned month and hands the marks to the view. Changing month sends a new request
 * for that year and month, so the request-and-render cycle repeats. The confirm text returns the
 * chosen date with result code 4 only when it is a scheduled day that passes the date checks.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.manager.CalendarManager;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.joda.time.LocalDate;

public class DateChooseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private DateChooseActivity mContext;
    private Intent intent;
    private String taskId;
    private CollapseCalendarView calendarView;
    private CalendarManager mManager;
    private boolean show = false;
    private String curyear;
    /**
     * Month being shown, 1-based; set from the response's calendarData.month and from the
     * month-change listener.
     */
    private int Curmonth = 1;
    private JSONObject datajson;
    private JSONArray arrShifts;
    /**
     * Shift dates from every arrShifts entry; the calendar marks them and the confirm button only
     * accepts dates found here.
     */
    ArrayList<String> currlistsubtask = new ArrayList<>();
    /**
     * Number of arrSmallShifts per shift day, cleared and refilled on each response in arrShifts
     * order.
     */
    private ArrayList<String> listsize = new ArrayList<>();
    /**
     * Exception dates cut to yyyy-MM-dd; listattendStatus holds the status for the same index, so
     * both lists must grow together.
     */
    ArrayList<String> listarrerr = new ArrayList<>();
    ArrayList<String> listattendStatus = new ArrayList<>();
    /**
     * Per-day marks keyed by yyyy-MM-dd, rebuilt by intiCalendar and passed to the calendar view.
     */
    private org.json.JSONObject json;
    /**
     * Date last tapped in the calendar; stays null until a date is selected, which makes the
     * confirm check fail.
     */
    private String curdate;
    private SimpleDateFormat sdf;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_choose);
        mContext = this;
        // The request is sent before intiView runs, while intiCalendar depends on mManager and sdf
        // that intiView sets.
        intiData();
        intiToolBar();
        intiView();

    }

    private void intiView() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.showChinaDay(show);
        // Starts at today in month mode, with a range from year 100 to a hundred years ahead; the
        // view's arrow image is passed in so the manager and the click handler share it.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100),
                LocalDate.now().plusYears(100), calendarView.getIV());
        mManager.toggleView();
        calendarView.populateLayout();
    }

    private void intiData() {
        intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        curyear = Utils.getYear();
        // An empty month is sent on the first load; the month in the response then becomes
        // Curmonth.
        TaskDetailsList(curyear, "", false);
    }

    /**
     * Posts year, month and taskId DES3-encoded as appData with the stored access token; the
     * loading dialog is shown before the call and dismissed after it.
     */
    private void TaskDetailsList(String curyear, String month, Boolean loading) {
        JSONObject json = new JSONObject();
        json.put("year", curyear);
        json.put("month", month);
        json.put("taskId", taskId);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.TaskDetailsList;
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(json.toString())).build()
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
                        JSONObject jsonResponse = JSON.parseObject(response);
                        String type = jsonResponse.getString("retType");
                        // retType "0" means success and carries an encoded data string; any other
                        // value falls to the message handling below.
                        if (type.equals("0")) {
                            String data = jsonResponse.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("===", "data:" + data);
                            datajson = JSON.parseObject(data);
                            JSONObject calendarData = JSON.parseObject(datajson.getString("calendarData"));
                            String month = calendarData.getString("month");
                            // Integer.valueOf throws on a non-numeric month, so the response must
                            // carry a plain number such as "3".
                            Curmonth = Integer.valueOf(month);
                            String selectDate = datajson.getString("selectDate");
                            arrShifts = calendarData.getJSONArray("arrShifts");
                            listsize.clear();
                            for (int i = 0; i < arrShifts.size(); i++) {
                                JSONObject obj = JSON.parseObject(arrShifts.get(i).toString());
                                JSONArray arrSmallShifts = obj.getJSONArray("arrSmallShifts");//提取到shift
                                listsize.add(arrSmallShifts.size() + "");

                                currlistsubtask.add(obj.getString("shiftDate"));//shiftDate
                            }

                            JSONArray arrExceptionAttendance = calendarData.getJSONArray("arrExceptionAttendance");//异常
                            for (int i = 0; i < arrExceptionAttendance.size(); i++) {
                                JSONObject obj = JSON.parseObject(arrExceptionAttendance.get(i).toString());
                                // Keeps only the first ten characters so a value such as
                                // "2024-03-05 08:00" compares with the yyyy-MM-dd keys built in
                                // intiCalendar.
                                listarrerr.add(obj.getString("date").substring(0, 10));
                                listattendStatus.add(obj.getString("attendStatus"));
                            }

                            intiCalendar();
                        } else {
                            // retType "2" shows the message in a dialog and stops; other failures
                            // show a toast and then reach the retType "1" check.
                            if (jsonResponse.getString("retType").equals("2")) {
                                getHitiDialog(jsonResponse.getString("msg")).show();

                                return;
                            }
                            Utils.showLongToast(mContext, jsonResponse.getString("msg"));
                        }
                        // retType "1" clears the stored token and reuses the launching intent to
                        // open the login screen.
                        if (type.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Listeners are set again on every response; the month marks are then built for Curmonth of
     * curyear and pushed into the view.
     */
    private void intiCalendar() {
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {        //month changed listener
            @Override
            public void monthChange(String month, LocalDate cur) {
                // The first four characters are the year; if the string is 11 characters, the
                // digit at index 8 plus 10 gives the month (a '2' there yields 12), otherwise the
                // single digit at index 7 is the month.
                curyear = month.substring(0, 4);
                if (month.length() == 11) {
                    int monthlong = Integer.valueOf("" + month.charAt(8));
                    Curmonth = monthlong + 10;
                } else {
                    Curmonth = Integer.valueOf("" + month.charAt(7));
                }
                // Fetching the new month leads back here through onResponse, redrawing the
                // calendar with that month's marks.
                TaskDetailsList(curyear, Curmonth + "", false);
            }
        });

        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {             //initializing listener
            @Override
            public void onDateSelected(LocalDate date) {                        //selected date

                curdate = date.toString();
            }
        });

        calendarView.getIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.toggleView();
                calendarView.populateLayout();
            }
        });

        getLoadingDialog("正在获取数据...").show();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        // Calendar months are zero-based, so Curmonth 3 becomes 2 (March); the day is set to 1 so
        // the loop walks the month from its first day.
        cal.set(Integer.valueOf(curyear), Integer.valueOf(Curmonth) - 1, 1);
        json = new org.json.JSONObject();
        int daymax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);            //getting number of days in the specific month
        Log.e("=====", "daymax:" + daymax);
        try {
            // For each day: blank type by default, "班" when a shift date matches, then an
            // exception overrides it with "缺" for status "4", "假" for status "7" or "异" otherwise;
            // a later matching exception wins over an earlier one.
            for (int i = 0; i < daymax; i++) {

                org.json.JSONObject dayMark = new org.json.JSONObject();

                dayMark.put("type", "");
                for (int j = 0; j < currlistsubtask.size(); j++) {

                    if (sdf.format(cal.getTime()).contains(currlistsubtask.get(j))) {
                        dayMark.put("type", "班");
                    }
                }

                for (int k = 0; k < listarrerr.size(); k++) {
                    if (sdf.format(cal.getTime()).contains(listarrerr.get(k))) {//表明当前这一天不正常

                        switch (listattendStatus.get(k)) {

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
                json.put(sdf.format(cal.getTime()), dayMark);
                Log.e("=====", "cal.getTime:" + sdf.format(cal.getTime()));
                // Steps the calendar one day so the next pass formats and marks the following
                // date; with daymax 31 the loop covers day 1 to day 31.
                cal.add(Calendar.DATE, 1);
            }
            // Dismisses the dialog shown above after 3000 ms, separately from the request's own
            // onAfter dismissal.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog("正在获取数据...").dismiss();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendarView.setArrayData(json);        //set json here
        calendarView.init(mManager);
    }

    /**
     * Shows the confirm text on the right, hides the right icon, and routes back and confirm taps
     * to onClick.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.tv_right);
        text.setVisibility(View.VISIBLE);
        text.setText("确认");
        text.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("调班日历");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                // ArrayList.contains uses equals, so curdate must match a stored shiftDate string
                // exactly, such as "2024-03-05".
                if (currlistsubtask.contains(curdate)) {
                    //判断是否是今天之后的日期
                    if (curdate.equals(Utils.getNetTimeYMD())) {
                        Utils.showLongToast(mContext, "请选择当天之后的日期进行代班调整。");
                        return;
                    }
                    if (Utils.getDayNumberfromNow(curdate) < 0) {
                        Utils.showLongToast(mContext, "请选择当天之后的日期进行代班调整。");
                        return;
                    }

                    Intent intent1 = new Intent();
                    intent1.putExtra("curdate", curdate);
                    // Result code 4 with the curdate extra is what the calling screen receives for
                    // an accepted date.
                    setResult(4, intent1);
                    finish();
                } else {
                    Utils.showLongToast(mContext, "该日期未排班，请选择有排班的日期。");
                }
                break;
        }
    }
}
