/*
 * An office attendance screen. It posts an encrypted year/month request, then fills three things
 * from the decrypted reply: a list of shifts for the selected date, a per-day label map for the
 * calendar, and an in-range flag for the adapter. A continuous location client feeds the current
 * position and address to the adapter and re-checks it against the loaded check-in coordinates.
 * Swiping the calendar to another month re-requests that month, and an "updateUI" broadcast
 * re-requests the current year with an empty month. onCreate wires the toolbar, views, adapter and
 * location before the first request, because the response handler and the location callback both
 * use the adapter.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.manager.CalendarManager;
import com.synefen.bbdpro.bbd_lin.company.adapter.KaoQinAdapter;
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

/**
 * 内勤考勤
 */
public class AttendanceActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The activity itself, used as the Context for toasts, preferences, the adapter and the
     * location client.
     */
    private AttendanceActivity mContext;

    private CollapseCalendarView calendarView;

    private boolean show = false;


    private ListView lv_subtask;                //子任务
    private KaoQinAdapter subTaskAdapter;
    private Receiver receiver;
    /**
     * Backing list handed to KaoQinAdapter in intiView; it is cleared and refilled in place rather
     * than replaced, and each entry is the raw JSON text of one shift.
     */
    private ArrayList<String> listsubtask = new ArrayList<>();
    private ArrayList<String> listsize = new ArrayList<>();

    /**
     * Shift and coordinate arrays from the latest successful response; the date-select listener
     * reads arrShifts and the location listener reads arrCoords later.
     */
    private JSONArray arrShifts;
    private JSONArray arrCoords;
    private JSONObject datajson;
    /**
     * The shiftDate of every shift in the loaded month, used only to mark "班" days in
     * intiCalendar.
     */
    ArrayList<String> currlistsubtask = new ArrayList<>();
    /**
     * listarrerr and listattendStatus are parallel: index k holds a 10-character date and the
     * attendStatus for that same exception record.
     */
    ArrayList<String> listarrerr = new ArrayList<>();       //异常考勤
    ArrayList<String> listattendStatus = new ArrayList<>();       //考勤状态

    private SimpleDateFormat sdf;
    private Intent intent;
    private String curyear;
    /**
     * One-based month taken from the response or a calendar swipe; intiCalendar subtracts one when
     * setting java.util.Calendar.
     */
    private int Curmonth = 1;

    private ScrollView sv_kaoqin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        mContext = this;
        intent = getIntent();
        intiToolBar();
        intiView();
        initData();
    }

    /**
     * The first request sends an empty month, so the month comes from the reply's "month" field.
     */
    private void initData() {
        curyear = Utils.getYear();
        AttendanceList(curyear, "");
    }


    /**
     * 考勤列表
     */
    private void AttendanceList(String Curyear, String CurMonth) {
        StringBuilder sb = new StringBuilder();
        JSONObject jo = new JSONObject();
        jo.put("year", Curyear);
        jo.put("month", CurMonth);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

        String url = Constants_lin.AttendanceList;
        OkHttpUtils.post().url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(sb.append(jo.toString()).toString()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Shown in onBefore and dismissed here; after a successful response
                        // intiCalendar also dismisses it again three seconds later.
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

                        JSONObject jsonObject = JSON.parseObject(response);

                        String retType = jsonObject.getString("retType");

                        if (retType.equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", "data:" + decode);

                            datajson = JSON.parseObject(decode);
                            String selectDate = datajson.getString("selectDate");
                            String month = datajson.getString("month");
                            // Parsing the reply's month means the calendar marks are built for the
                            // month the server chose, even when the request's month was empty.
                            Curmonth = Integer.valueOf(month);
                             arrShifts = datajson.getJSONArray("arrShifts");

                            // Both lists are cleared before refilling so that shifts from a
                            // previous month do not remain; listsubtask keeps every shift whose
                            // shiftDate equals selectDate.
                            currlistsubtask.clear();
                            listsubtask.clear();
                            for (int i = 0; i < arrShifts.size(); i++) {
                                JSONObject jobj = JSON.parseObject(arrShifts.get(i).toString());
                                currlistsubtask.add(jobj.getString("shiftDate"));
                                listsize.add(arrShifts.get(i) + "");

                                if (selectDate.equals(jobj.getString("shiftDate"))) {
                                    listsubtask.add(arrShifts.get(i).toString());
                                    subTaskAdapter.notifyDataSetChanged();
                                }
                            }

                             // Each coordinate is checked in turn. The distance to the last known
                             // position is cut to whole metres and compared with addressRange. The
                             // first point within range sets the adapter flag true and stops the
                             // loop; otherwise the last point decides false. For example, with
                             // range 100, 120.7 m becomes 120, which is out of range, and 100.9 m
                             // becomes 100, which is in range. Before the first fix, MyLatitude
                             // and MyLongitude are still 0.0.
                             arrCoords = datajson.getJSONArray("arrCoords");
                            String addressLatitude, addressLongitude;
                            for (int i = 0; i < arrCoords.size(); i++) {
                                JSONObject jobj = JSON.parseObject(arrCoords.get(i).toString());
                                addressRange = jobj.getInteger("addressRange");
                                addressLatitude = jobj.getString("addressLatitude");
                                addressLongitude = jobj.getString("addressLongitude");
                                com.amap.api.maps.model.LatLng myLatLng = new com.amap.api.maps.model.LatLng(MyLatitude, MyLongitude);
                                // The last coordinate visited stays in these fields, and a
                                // non-zero value is what enables the re-check in the location
                                // listener.
                                TaskaddressLat = Double.valueOf(addressLatitude);
                                TaskaddressLong = Double.valueOf(addressLongitude);
                                if ((int) AMapUtils.calculateLineDistance(myLatLng, new com.amap.api.maps.model.LatLng(TaskaddressLat, TaskaddressLong))
                                        > addressRange) {
                                    subTaskAdapter.setNoState(false);
                                    subTaskAdapter.notifyDataSetChanged();
                                } else {
                                    subTaskAdapter.setNoState(true);
                                    subTaskAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            listarrerr.clear();
                            listattendStatus.clear();
                            JSONArray arrExceptionAttendance = datajson.getJSONArray("arrExceptionAttendance");
                            for (int i = 0; i < arrExceptionAttendance.size(); i++) {
                                JSONObject jobj = JSON.parseObject(arrExceptionAttendance.get(i).toString());
                                // Keeps the first ten characters so that the value can be compared
                                // with the yyyy-MM-dd keys built in intiCalendar; the date string
                                // needs at least ten characters.
                                listarrerr.add(jobj.getString("date").substring(0, 10));
                                listattendStatus.add(jobj.getString("attendStatus"));
                            }
                            // Runs after every successful response, so the listeners are set again
                            // and the marks are rebuilt for the new month.
                            intiCalendar();


                        } else if (jsonObject.getString("retType").equals("2")) {
                            getHitiDialog(jsonObject.getString("msg")).show();
                            // Returning here skips the retType "1" check below, which could not
                            // match anyway.
                            return;
                        }

                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            // Reuses the Intent that started this activity, pointed at the login
                            // screen.
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * The calendar manager spans from the same day in year 100 to 100 years ahead and starts in
     * MONTH state before toggleView and populateLayout. The adapter is created before initLocation
     * because location callbacks call it.
     */
    private void intiView() {

        sv_kaoqin = (ScrollView) findViewById(R.id.sv_kaoqin);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.showChinaDay(show);
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100), calendarView.getIV());
        mManager.toggleView();
        calendarView.populateLayout();
        lv_subtask = (ListView) findViewById(R.id.lv_subtask);
        subTaskAdapter = new KaoQinAdapter(mContext, listsubtask);
        lv_subtask.setAdapter(subTaskAdapter);
        initLocation();
    }

    /**
     * On API 23 and above, location starts only if index 0 of mPermissions is already granted; the
     * other entries are checked but trigger nothing, and no permission is requested here. Below
     * API 23 it starts unconditionally.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);
        //已获得定位权限时开始定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, mPermissions[i]) ==
                        PackageManager.PERMISSION_GRANTED) {
                    switch (i) {
                        case 0: //定位
                            mLocationClient.startLocation();
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            mLocationClient.startLocation();
        }

    }

    //声明mLocationClient对象
    private AMapLocationClient mLocationClient;


    /**
     * These stay 0.0 until the first location callback sets them.
     */
    private double MyLongitude;  //当时的经纬度
    private double MyLatitude;  //当时的经纬度
    private String attendAddress;  //当时的地址详情
    /**
     * Holds the range of the last coordinate read in the response loop.
     */
    private Integer addressRange;

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            MyLatitude = aMapLocation.getLatitude();
            MyLongitude = aMapLocation.getLongitude();
            attendAddress = aMapLocation.getAddress();


            subTaskAdapter.setLaL(MyLongitude + "", MyLatitude + "", attendAddress);

            com.amap.api.maps.model.LatLng myLatLng = new com.amap.api.maps.model.LatLng(MyLatitude, MyLongitude);
            // Non-zero only after a response has loaded at least one coordinate, which keeps
            // arrCoords from being read before it is assigned.
            if (TaskaddressLat != 0 && TaskaddressLong != 0) {
                boolean inRange = false;
                for (int i = 0; i < arrCoords.size() && !inRange; i++) {
                    JSONObject jobj = JSON.parseObject(arrCoords.get(i).toString());
                    inRange = (int) AMapUtils.calculateLineDistance(myLatLng, new com.amap.api.maps.model.LatLng(jobj.getDouble("addressLatitude"), jobj.getDouble("addressLongitude")))
                            <= jobj.getInteger("addressRange");
                }
                subTaskAdapter.setNoState(inRange);
                subTaskAdapter.notifyDataSetChanged();
            }
        }

    };


    //设置定位参数
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求协议使用HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        return mOption;
    }


    //创建一个权限数组
    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,//定位
            Manifest.permission.CAMERA,//相机
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private CalendarManager mManager;

    /**
     * Boxed with a 0D default; the != 0 check in the listener unboxes them.
     */
    private Double TaskaddressLat = 0D;
    private Double TaskaddressLong = 0D;

    /**
     * Registers the month, date and toggle listeners on each call, then builds a yyyy-MM-dd keyed
     * label map for curyear/Curmonth and hands it to the calendar before init.
     */
    private void intiCalendar() {
        //日历滑动改变当前月份
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {

            @Override
            public void monthChange(String data, LocalDate date) {
                mManager.selectDay(LocalDate.parse(date.toString()));

                curyear = data.substring(0, 4);
                if (data.length() == 11) {
                    Integer s = Integer.valueOf(data.charAt(8) + "");
                    Curmonth = 10 + s;
                } else {
                    Curmonth = Integer.valueOf(data.charAt(7) + "");
                }

                // The response for the new month calls intiCalendar again with fresh marks.
                AttendanceList(curyear, Curmonth + "");
            }
        });

        //日历响应点击事件
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                listsubtask.clear();
                for (int i = 0; i < arrShifts.size(); i++) {
                    JSONObject jobj = JSON.parseObject(arrShifts.get(i).toString());
                    if (date.toString().equals(jobj.getString("shiftDate"))) {
                        listsubtask.add(arrShifts.get(i).toString());
                        subTaskAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        listsubtask.clear();
                        subTaskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //日/月选择控制
        calendarView.getIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.toggleView();
                calendarView.populateLayout();
            }
        });

        //给日历传递数据
        Calendar cal = Calendar.getInstance();
        // Adding zero months has no effect; the next line sets the first day of the loaded month,
        // so Curmonth 3 becomes Calendar month index 2.
        cal.add(Calendar.MONTH, 0);
        cal.set(Integer.valueOf(curyear), Integer.valueOf(Curmonth) - 1, 1);
        json = new org.json.JSONObject();
        org.json.JSONObject dayMark;

        // Number of days in that month, such as 30 or 31, so one entry is made per day.
        int daymax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("=====", "daymax:" + daymax);
        try {
            // Each day starts with an empty type and becomes "班" when a shift date matches. An
            // exception on the same day then overrides that: status "4" gives "缺", "7" gives "假",
            // and any other status gives "异". A later exception for the same day overwrites an
            // earlier one.
            for (int i = 0; i < daymax; i++) {
                dayMark = new org.json.JSONObject();
                dayMark.put("type", "");
                for (int j = 0; j < currlistsubtask.size(); j++) {
                    if (sdf.format(cal.getTime()).contains(currlistsubtask.get(j))) {
                        dayMark.put("type", "班");
                        Log.e("currlistsubtask", currlistsubtask.get(j));
                    }
                }
                for (int k = 0; k < listarrerr.size(); k++) {
                    if (sdf.format(cal.getTime()).contains(listarrerr.get(k))) {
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
                // Advances only after the key for the current day has been stored, so the first
                // key is day 1.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Runs on the handler created with the activity; three seconds later it dismisses the
            // loading dialog and scrolls back to the top.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //推迟3秒关闭弹窗
                    getLoadingDialog("正在获取数据...").dismiss();
                    sv_kaoqin.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 3 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even after an exception, so the calendar gets whatever days were filled before
        // it.
        calendarView.setArrayData(json);
        calendarView.init(mManager);
    }

    private Handler handler = new Handler();
    private org.json.JSONObject json;


    /**
     * The back arrow finishes the screen, the right button is hidden and the title is set.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("内勤打卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps a repeated onStart from registering a second receiver; onDestroy
        // unregisters it.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("updateUI");
            registerReceiver(receiver, filter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops continuous updates and releases the location client, which initLocation created.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends an empty month, so the month again comes from the server reply rather than
            // from Curmonth.
            AttendanceList(curyear, "");
        }

    }


    /**
     * Always reports two rows and inflates a new lv_specialitem view on every getView call,
     * without reusing convertView.
     */
    class SpecialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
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
            convertView = getLayoutInflater().inflate(R.layout.lv_specialitem, null);

            return convertView;
        }
    }
}
