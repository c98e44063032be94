/*
 * Shows one task's details: a month calendar marked with shifts and attendance exceptions, the
 * shifts of the chosen day, the crew, and a log panel used before Signouttask posts an entry.
 * TaskDetailsList posts the encrypted year, month and taskId, and its response fills shared lists
 * and fields that intiTask, intiMember and intiCalendar then draw in that order. Location fixes
 * feed SubTaskAdapter and the range check against the task's site coordinates. "updateUI"
 * broadcasts drive reloads, the log panel and the leave screen, and submitting the panel uploads
 * photos one at a time before the log is posted.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.manager.CalendarManager;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.bbd_lin.tesk.LeavethatActivity;
import com.synefen.bbdpro.bbd_lin.tesk.MapTrajectoryActivity;
import com.synefen.bbdpro.bbd_lin.tesk.TaskMemberActivity;
import com.synefen.bbdpro.bbd_lin.tesk.adapter.SubTaskAdapter;
import com.synefen.bbdpro.bbd_lin.tesk.bean.personsItem;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.NetUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

/**
 * Listens to its own views through onClick, so every registered click, back included, first passes
 * the network check there.
 */
public class TaskDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TaskDetailActivity mContext;
    private Intent intent;
    /**
     * Decoded data object of the latest successful TaskDetailsList response; replaced on every
     * successful reload.
     */
    private JSONObject datajson;
    private CollapseCalendarView calendarView;
    private CalendarManager mManager;
    private TextView tv_Date;
    private ListView lv_subtask;
    private TextView taskDetail;
    private String taskId;
    /**
     * Passed to calendarView.showChinaDay, so the calendar is built with that option off.
     */
    private boolean show = false;
    /**
     * JSON text of the last shift whose shiftDate matched the chosen day; handed to
     * MapTrajectoryActivity when a reload asks for the map.
     */
    private String currjsonstr;
    /**
     * Shifts of the selected day as JSON strings; this same list object is given to SubTaskAdapter
     * in onCreate, refilled in place, then pushed again with setDeviceList.
     */
    private ArrayList<String> listsubtask = new ArrayList<>();
    /**
     * Shift dates collected from arrShifts; intiCalendar marks a day as a shift day when its
     * formatted date contains one of these. TaskDetailsList and onDateSelected append to it.
     */
    ArrayList<String> currlistsubtask = new ArrayList<>();
    /**
     * Count of small shifts per shift, in arrShifts order; rebuilt on each successful reload.
     */
    private ArrayList<String> listsize = new ArrayList<>();
    /**
     * Parallel to listattendStatus: index i of both lists belongs to the same exception entry, its
     * date cut to the first ten characters.
     */
    ArrayList<String> listarrerr = new ArrayList<>();
    ArrayList<String> listattendStatus = new ArrayList<>();
    private ScrollView sv_renwu;
    /**
     * Main-looper handler for delayed work: resetting issec and closing the loading dialog.
     */
    private Handler handler = new Handler();
    private Boolean isphoto = false;
    /**
     * Shift array of the loaded month; onDateSelected filters it again without a new request.
     */
    private JSONArray arrShifts;
    private JSONArray arrCoords;
    /**
     * Task site coordinates as text, from the arrCoords entry where the range loop stopped;
     * navigation needs both to be non-empty.
     */
    private String mLatitude;
    private String mLongitude;
    private SubTaskAdapter subTaskAdapter;
    private SimpleDateFormat sdf;
    /**
     * Holds the taskImplementId and coordinates of the pending log entry between the broadcast
     * that opens the panel and the bt_ok submit.
     */
    private Intent intentupdate = new Intent();
    /**
     * Month number 1 to 12 of the loaded calendar; set from the response and from month changes,
     * and used with curyear to build the day map.
     */
    private int Curmonth = 1;
    /**
     * Requested together; index 0 is fine location, the one initLocation and
     * onRequestPermissionsResult look at when deciding to start location.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private View layout_pop_logbook;
    private EditText et_cause;
    private TextView tv_photo, tv_album, tv_photoback;
    private View layout_photo;
    /**
     * Chosen photos in slot order; showimage lays out up to three of them.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<Bitmap>();
    /**
     * Index of the bitmap being uploaded; the upload chain advances it through handlerimage.
     */
    private int BitmapIndex;
    private ImageView iv_photo1, iv_photo2, iv_photo3, iv_rem1, iv_rem2, iv_rem3;
    /**
     * Server results of finished uploads, joined with commas into imageUrl by Signouttask; cleared
     * before each submit.
     */
    private ArrayList<String> listfile = new ArrayList<>();
    /**
     * Year as text, from Utils.getYear at start and from the first four characters of a
     * month-change string.
     */
    private String curyear;
    /**
     * Debounce flag for Receiver: set when a broadcast is handled and reset 3000 ms later, so
     * repeats within that window are ignored.
     */
    private boolean issec = false;
    public ArrayList<personsItem> listpersons = new ArrayList<>();
    private final int IS_FINSIH = 1;

    /**
     * Handles "updateUI" broadcasts by their int extra: 0 reloads the task, 1 opens the log panel
     * for the given entry, 2 opens LeavethatActivity. Any other value changes nothing but still
     * schedules the reset of issec.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so an "updateUI" broadcast without it triggers a reload.
            int updateUI = intent.getIntExtra("updateUI", 0);
            boolean isMap = intent.getBooleanExtra("isMap", false);
            switch (updateUI) {
                case 0:
                    if (!issec) {
                        // Reload uses curyear, which a month change may have moved, and an empty
                        // month; the month comes back in calendarData.
                        TaskDetailsList(curyear, "", isMap);
                        issec = true;
                    }
                    break;
                case 1:
                    if (!issec) {
                        String taskImplementId = intent.getStringExtra("taskImplementId");
                        String placeLongitude = intent.getStringExtra("placeLongitude");
                        String palceLatitude = intent.getStringExtra("palceLatitude");
                        // Stored on intentupdate rather than used now, because bt_ok reads them
                        // only when the user submits the panel.
                        intentupdate.putExtra("taskImplementId", taskImplementId);
                        intentupdate.putExtra("placeLongitude", placeLongitude);
                        intentupdate.putExtra("palceLatitude", palceLatitude);
                        layout_pop_logbook.setVisibility(View.VISIBLE);
                        issec = true;
                    }
                    break;
                case 2:
                    Log.e("Receiver", "Receiver" + updateUI);
                    if (!issec) {
                        String taskImplementId = intent.getStringExtra("taskImplementId");
                        String placeLongitude = intent.getStringExtra("placeLongitude");
                        String palceLatitude = intent.getStringExtra("palceLatitude");
                        // Retargets the activity's launch intent, so it still carries taskId and
                        // any earlier extras when LeavethatActivity starts; later uses of this
                        // intent also see the new class and extras.
                        TaskDetailActivity.this.intent.setClass(mContext, LeavethatActivity.class);
                        TaskDetailActivity.this.intent.putExtra("taskImplementId", taskImplementId);
                        TaskDetailActivity.this.intent.putExtra("placeLongitude", placeLongitude);
                        TaskDetailActivity.this.intent.putExtra("palceLatitude", palceLatitude);
                        TaskDetailActivity.this.intent.putExtra("MyAddress", MyAddress);
                        startActivity(TaskDetailActivity.this.intent);
                        issec = true;
                    }
                    break;
            }
            // Each broadcast schedules its own reset; two broadcasts one second apart give resets
            // at 3 s and 4 s after the first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    issec = false;
                }
            }, 3000);

        }
    }

    /**
     * Created and registered once in onResume, unregistered in onDestroy.
     */
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Registered here and unregistered in onDestroy, keeping the two paired over the
        // activity's life.
        EventBus.getDefault().register(this);
        mContext = TaskDetailActivity.this;
        intent = getIntent();
        // Key of this screen's task, sent in every TaskDetailsList request and given to
        // SubTaskAdapter.
        taskId = intent.getStringExtra("taskId");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("任务详情");
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_nav).setOnClickListener(this);

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        calendarView.showChinaDay(show);
        // Range runs from year 100 to a hundred years ahead with today as the start date in month
        // view; toggleView is called once right after, before the first populateLayout.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100), calendarView.getIV());
        mManager.toggleView();
        calendarView.populateLayout();

        sv_renwu = (ScrollView) findViewById(R.id.sv_renwu);
        lv_subtask = (ListView) findViewById(R.id.lv_subtask);

        // The adapter must exist before initLocation, because the location listener writes each
        // fix into it with setLaL.
        subTaskAdapter = new SubTaskAdapter(mContext, listsubtask, taskId);
        lv_subtask.setAdapter(subTaskAdapter);

        initLocation();

        // curyear must be set before the first request, which sends it as the year; an empty month
        // leaves the choice to the server.
        curyear = Utils.getYear();
        TaskDetailsList(curyear, "", false);
        // Runs synchronously after the request is queued, so the panel and photo views exist
        // before any response or broadcast touches them.
        intiView();
    }

    private void intiView() {
        layout_pop_logbook = findViewById(R.id.layout_pop_logbook);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        et_cause = (EditText) findViewById(R.id.et_cause);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        // Only the first photo slot shows at start; showimage reveals the second and third as
        // photos are added.
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);

        layout_photo = findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_photoback = (TextView) findViewById(R.id.tv_photoback);
        tv_photoback.setOnClickListener(this);
        intiImageView();
    }

    private void intiImageView() {
        iv_photo1 = (ImageView) findViewById(R.id.iv_photo1);
        iv_photo1.setOnClickListener(this);
        iv_photo2 = (ImageView) findViewById(R.id.iv_photo2);
        iv_photo2.setOnClickListener(this);
        iv_photo3 = (ImageView) findViewById(R.id.iv_photo3);
        iv_photo3.setOnClickListener(this);

        iv_rem1 = (ImageView) findViewById(R.id.iv_rem1);
        iv_rem1.setOnClickListener(this);
        iv_rem2 = (ImageView) findViewById(R.id.iv_rem2);
        iv_rem2.setOnClickListener(this);
        iv_rem3 = (ImageView) findViewById(R.id.iv_rem3);
        iv_rem3.setOnClickListener(this);
    }

    /**
     * Request code shared by the permission request, its result handler and the settings screen
     * launch.
     */
    private final int LOCATION_PERMISSION = 321;

    /**
     * Configures the client, then starts location only when permissions allow. On M and later it
     * checks each of the three permissions; every missing one triggers a request for the whole
     * array, and start happens only when index 0 is granted. Below M, permissions come with
     * install, so it starts at once.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = getDefaultOption();
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(locationListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, mPermissions[i])!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, mPermissions, LOCATION_PERMISSION);
                } else {
                    if (i == 0) mLocationClient.startLocation();
                }
            }
        } else {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first result is checked, which for mPermissions is fine location;
                    // the other two do not change the outcome.
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) { /** 拒绝授权 **/
                        // True when the user denied without choosing not to be asked again; then
                        // the settings dialog is shown.
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                        if (showRequestPermission) { /** 未勾选不再提示，提示用户前往设置页面授权 **/
                            showDialogTipUserGoToAppSettting();
                        } else {//已勾选不再提示，直接开始定位
                            mLocationClient.startLocation();
                        }
                    } else {
                        //已授权，开始定位
                        mLocationClient.startLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    private AlertDialog mLocationDialog;

    /**
     * Not cancelable, so the user must pick a button; the negative button still calls
     * startLocation.
     */
    private void showDialogTipUserGoToAppSettting() {
        mLocationDialog = new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许百保盾使用定位、相机、存储权限。")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLocationClient.startLocation();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 跳转到权限设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // When the user comes back from the settings screen, onStart runs again and restarts
        // location.
        startActivityForResult(intent, LOCATION_PERMISSION);

    }


    /**
     * 定位的相关数据
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Failed fixes are dropped, so MyLatitude, MyLongitude and MyAddress keep the last
            // good values, or 0.0 and null before the first one.
            if (amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            MyLatitude = amapLocation.getLatitude();
            MyLongitude = amapLocation.getLongitude();
            MyAddress = amapLocation.getAddress();
            Log.e("++", MyLatitude + MyLongitude + "+");
            // Passed as strings in longitude, latitude, address order.
            subTaskAdapter.setLaL(MyLongitude + "", MyLatitude + "", MyAddress);
        }
    };

    private AMapLocationClient mLocationClient;
    /**
     * Default 0.0 until the first fix; the range check in TaskDetailsList and navigation read
     * these as they are.
     */
    private double MyLatitude;
    private double MyLongitude;
    private String MyAddress;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startLocation in onStart, so updates run only while the screen is visible.
        mLocationClient.stopLocation();
    }

    /**
     * Continuous updates every 2000 ms in battery-saving mode, network first, with Wi-Fi scanning
     * and the location cache on. setLocationProtocol is static, so it sets the protocol for every
     * client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mOption.setGpsFirst(false);
        mOption.setInterval(2000);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * Loads one month of the task and redraws the screen from the response. The body is the JSON
     * {year, month, taskId} encrypted by DES3Utils and sent as the form field appData with the
     * stored token as header; the response's data field is decrypted the same way. isMap asks for
     * MapTrajectoryActivity to open once loading succeeds.
     */
    private void TaskDetailsList(String year, String month, Boolean isMap) {
        JSONObject dataobj = new JSONObject();
        dataobj.put("year", year);
        dataobj.put("month", month);
        dataobj.put("taskId", taskId);

        Map<String, String> headers = new HashMap<String, String>();
        // Falls back to the literal "access_token" when nothing is stored under that key.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String URL = Constants_lin.TaskDetailsList;
        String appData = DES3Utils.encode(dataobj.toString());
        PostFormBuilder formBuilder = OkHttpUtils.post().url(URL);
        formBuilder.headers(headers).addParams("appData", appData).build().execute(new StringCallback() {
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
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                // retType "0" is success; "2" shows a dialog, "1" clears the token and goes to
                // login, and anything else only shows msg.
                if (retType.equals("0")) {
                    String dataStr = jsonObject.getString("data");
                    String dataJsonStr = DES3Utils.decode(dataStr);
                    Log.e("TaskDetailsList", "data:" + dataJsonStr);
                    datajson = JSON.parseObject(dataJsonStr);

                    String taskType = datajson.getString("attendType");
                    // The attendType value is stored under the key "taskType", while intiTask
                    // reads the response's own taskType field for the status badge.
                    SharedPreferencesUtils.setParam(mContext, "taskType", taskType);

                    String taskId = datajson.getString("taskId");
                    SharedPreferencesUtils.setParam(mContext, "taskId", taskId);

                    String selectDate = datajson.getString("selectDate");

                    JSONObject calendarDatajson = JSON.parseObject(datajson.getString("calendarData"));

                    String month = calendarDatajson.getString("month");
                    // The response month sets Curmonth, so a request with an empty month still
                    // gives intiCalendar a month to draw.
                    Curmonth = Integer.valueOf(month);
                    arrShifts = calendarDatajson.getJSONArray("arrShifts");
                    listsize.clear();
                    listsubtask.clear();
                    // For each shift: record its small-shift count and date, and keep it for the
                    // list when its shiftDate equals selectDate; with several matches, currjsonstr
                    // ends as the last one.
                    for (int i = 0; i < arrShifts.size(); i++) {
                        JSONObject shiftjson = JSON.parseObject(arrShifts.get(i).toString());
                        JSONArray arrSmallShifts = shiftjson.getJSONArray("arrSmallShifts");
                        listsize.add(arrSmallShifts.size() + "");
                        currlistsubtask.add(shiftjson.getString("shiftDate"));
                        if (selectDate.equals(shiftjson.getString("shiftDate"))) {
                            currjsonstr = arrShifts.get(i).toString();
                            listsubtask.add(arrShifts.get(i).toString());
                        }
                    }
                    // listsubtask is the adapter's own list object, so this refreshes the adapter
                    // after the in-place refill.
                    subTaskAdapter.setDeviceList(listsubtask);

                    arrCoords = calendarDatajson.getJSONArray("arrCoords");
                    // Stops at the first site within addressRange meters of the current fix; the
                    // last site checked leaves its coordinates in mLatitude, mLongitude and
                    // SubTaskAdapter. Example: addressRange 200 and a distance of 150.7 m, cast to
                    // 150, sets NoState true and ends the loop; 250 m sets it false and requests
                    // permissions again before the next site.
                    for (int i = 0; i < arrCoords.size(); i++) {
                        JSONObject coords = JSON.parseObject(arrCoords.get(i).toString());
                        int addressRange = coords.getInteger("addressRange");
                        mLatitude = coords.getString("addressLatitude");
                        mLongitude = coords.getString("addressLongitude");
                        // Uses the current fix, which is still 0.0, 0.0 when no location has
                        // arrived yet.
                        LatLng latLng1 = new LatLng(MyLatitude, MyLongitude);
                        LatLng latLng2 = new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude));
                        subTaskAdapter.setTaskLaL(mLongitude, mLatitude);
                        if ((int) AMapUtils.calculateLineDistance(latLng1, latLng2) <= addressRange) {
                            subTaskAdapter.setNoState(true);
                            break;
                        } else {
                            subTaskAdapter.setNoState(false);
                            /**
                             * 定位权限
                             */
                            ActivityCompat.requestPermissions(mContext, mPermissions, LOCATION_PERMISSION);
                        }
                    }

                    listarrerr.clear();
                    listattendStatus.clear();
                    JSONArray arrExceptionAttendance = calendarDatajson.getJSONArray("arrExceptionAttendance");
                    for (int i = 0; i < arrExceptionAttendance.size(); i++) {
                        JSONObject arrExceptionAttendanceJ = JSON.parseObject(arrExceptionAttendance.get(i).toString());
                        String date = arrExceptionAttendanceJ.getString("date");
                        // Keeps the yyyy-MM-dd prefix so intiCalendar can match it against its
                        // formatted day keys.
                        listarrerr.add(date.substring(0, 10));
                        String attendStatus = arrExceptionAttendanceJ.getString("attendStatus");
                        listattendStatus.add(attendStatus);
                    }

                    // Order matters: intiTask and intiMember draw from the fields and lists filled
                    // above, and intiCalendar builds its day map from Curmonth, curyear,
                    // currlistsubtask and the exception lists.
                    intiTask(datajson);
                    listpersons.clear();
                    // Replaced on each reload, so intiMember shows only the current response's
                    // members.
                    listpersons.addAll(JSON.parseArray(datajson.getString("persons"), personsItem.class));

                    intiMember();
                    intiCalendar();
                    // A sign-in on the map side (isMap) opens the patrol map of the day's shift.
                    if (Boolean.TRUE.equals(isMap) && currjsonstr != null) {
                        Intent mapIntent = new Intent(mContext, MapTrajectoryActivity.class);
                        mapIntent.putExtra("subobjstr", currjsonstr);
                        mapIntent.putExtra("isNoState", subTaskAdapter.getNoState());
                        mapIntent.putExtra("TaskLongitude", mLongitude);
                        mapIntent.putExtra("TaskLatitude", mLatitude);
                        startActivity(mapIntent);
                    }

                } else {
                    // retType "2" returns here, before the login check below.
                    if (jsonObject.getString("retType").equals("2")) {
                        getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    }
                    Utils.showLongToast(mContext, jsonObject.getString("msg"));
                }
                // Runs after the else branch, so retType "1" first shows msg as a toast and then
                // starts Login_linActivity through the launch intent retargeted with setClass.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Redraws the crew row: up to three members, each tapping through to the dialer with their
     * mobile number, then a more view that opens TaskMemberActivity. removeAllViews first keeps
     * reloads from stacking duplicate rows.
     */
    private void intiMember() {
        LinearLayout ll_member = (LinearLayout) findViewById(R.id.ll_member);
        ll_member.removeAllViews();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 50 px left margin; setMargins takes pixels, not dp.
        llp.setMargins(50, 0, 0, 0);

        int size = listpersons.size();
        // Caps the row at three: five members give size 3, two give 2.
        if (listpersons.size() > 3) {
            size = 3;
        } else {
            size = listpersons.size();
        }
        for (int i = 0; i < size; i++) {
            final String phone = listpersons.get(i).getMobilePhone();
            View view_member = mContext.getLayoutInflater().inflate(R.layout.layout_task_member_item, null);
            TextView tv_member_name = (TextView) view_member.findViewById(R.id.tv_member_name);
            tv_member_name.setText(listpersons.get(i).getPerName());

            final TextView tv_member_level = (TextView) view_member.findViewById(R.id.tv_member_level);
            if (listpersons.get(i).getRoleName() != null) {
                tv_member_level.setText(listpersons.get(i).getRoleName());
            } else {
                tv_member_level.setVisibility(View.GONE);
            }

            ImageView iv_member_head = (ImageView) view_member.findViewById(R.id.iv_member_head);
            TextView tv_member_inCharge = (TextView) view_member.findViewById(R.id.tv_member_inCharge);
            if (listpersons.get(i).getInCharge()) {
                tv_member_inCharge.setVisibility(View.VISIBLE);
            } else {
                tv_member_inCharge.setVisibility(View.GONE);
            }

            // A null photoUrl gets the default image directly; a failing load falls back to it
            // through error().
            if (listpersons.get(i).getPhotoUrl() != null) {
                Picasso.with(mContext).load(listpersons.get(i).getPhotoUrl()).error(R.mipmap.user_default).into(iv_member_head);
            } else {
                iv_member_head.setImageResource(R.mipmap.user_default);
            }

            ll_member.addView(view_member, llp);
            view_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer filled with the number and does not place the
                    // call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        // With no members the row stays empty and no more view is added.
        if (listpersons.size() == 0){
            return;
        }
        View view_more = mContext.getLayoutInflater().inflate(R.layout.layout_task_member_item_more, null);
        ll_member.addView(view_more, llp);
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launch intent, so taskId and any extras put there earlier go along to
                // TaskMemberActivity.
                intent.setClass(mContext,TaskMemberActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the header views from the decoded data, passes the task name to SubTaskAdapter, and
     * maps the taskType code to a badge: 1 running, 2 finished, 3 and 6 ended with the same style,
     * 4 new, 5 upcoming. Any other code leaves the badge as it was.
     */
    private void intiTask(JSONObject datajson) {
        tv_tasktitle = (TextView) findViewById(R.id.tv_tasktitle);
        String name = datajson.getString("taskName");
        subTaskAdapter.setTasName(name);
        tv_tasktitle.setText(name);
        tv_Date = (TextView) findViewById(R.id.tv_Date);
        String taskDate = datajson.getString("taskDate");
        tv_Date.setText(taskDate);
        tv_address = (TextView) findViewById(R.id.tv_address);
        String address = datajson.getString("address");
        tv_address.setText(address);
        taskDetail = (TextView) findViewById(R.id.taskDetail);
        String taskDetails = datajson.getString("taskDetail");
        taskDetail.setText(taskDetails);

        tv_state = (TextView) findViewById(R.id.tv_state);
        switch (datajson.getString("taskType")) {
            case "1":
                tv_state.setText("正在执行");
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_ing);
                tv_state.setTextColor(getResources().getColor(R.color.tab_tv_selected1));
                break;
            case "2":
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_finished);
                tv_state.setTextColor(getResources().getColor(R.color.cl_task_item_yellow));
                tv_state.setText("已完成");
                break;
            case "3":
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_state.setTextColor(getResources().getColor(R.color.cl_task_item_gray));
                tv_state.setText("已结束");
                break;
            case "4":
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_new);
                tv_state.setText("新任务");
                tv_state.setTextColor(getResources().getColor(R.color.cl_task_item_green_new));
                break;
            case "5":
                tv_state.setText("即将进行");
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_will);
                tv_state.setTextColor(getResources().getColor(R.color.cl_task_item_green));
                break;
            case "6":
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_state.setTextColor(getResources().getColor(R.color.cl_task_item_gray));
                tv_state.setText("已结束");
                break;

        }
    }

    /**
     * Day map for the calendar, keyed by yyyy-MM-dd, rebuilt by each intiCalendar call.
     */
    org.json.JSONObject json;

    /**
     * Wires the calendar listeners and draws the month. A month change reloads that month from the
     * server, a day tap filters arrShifts locally, and the toggle icon switches between month and
     * week view. It then builds a map from each day of curyear and Curmonth to a one-letter type
     * and hands it to calendarView before init.
     */
    private void intiCalendar() {
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String mDate, LocalDate mDateTime) {
                // Month parse by position: with length 11 the character at index 8 is the units
                // digit of a two-digit month, so '2' gives Curmonth 12; otherwise the single
                // character at index 7 is the month.
                curyear = mDate.substring(0, 4);
                if (mDate.length() == 11) {
                    char char10 = mDate.charAt(8);
                    int monthUnitDigit = Integer.valueOf("" + char10);
                    Curmonth = 10 + monthUnitDigit;
                } else {
                    char char7 = mDate.charAt(7);
                    Curmonth = Integer.valueOf("" + char7);
                }
                // Sends the month, so the response covers the month the user moved to.
                TaskDetailsList(curyear, Curmonth + "", false);
            }
        });
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                Log.e("1111", "onDateSelected:" + date.toString());
                // Filters the already loaded arrShifts without a request, so only days in the
                // loaded month can match.
                listsubtask.clear();
                for (int i = 0; i < arrShifts.size(); i++) {
                    JSONObject currjo = JSON.parseObject(arrShifts.get(i).toString());
                    currlistsubtask.add(currjo.getString("shiftDate"));
                    if (date.toString().equals(currjo.getString("shiftDate"))) {
                        currjsonstr = arrShifts.get(i).toString();
                        listsubtask.add(arrShifts.get(i).toString());

                        Log.e("====", listsubtask.toString());

                    }
                }
                // Posts the adapter update to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subTaskAdapter.setDeviceList(listsubtask);
                    }
                });
            }
        });
        calendarView.getIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.toggleView();
                calendarView.populateLayout();
            }
        });
        // This dialog is closed by the delayed task posted after the loop, not by a response.
        getLoadingDialog("正在获取数据...").show();
        Calendar cal = Calendar.getInstance();
        // cal.set then fixes year, zero-based month and day 1; Curmonth 3 sets month index 2, and
        // daymax is that month's length, 28 to 31.
        cal.add(Calendar.MONTH, 0);
        cal.set(Integer.valueOf(curyear), Integer.valueOf(Curmonth) - 1, 1);
        json = new org.json.JSONObject();
        int daymax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("=====", "daymax:" + daymax);
        try {
            for (int i = 0; i < daymax; i++) {
                org.json.JSONObject json1 = new org.json.JSONObject();
                json1.put("type", "");
                // The default "" stays unless the day's formatted date contains a shift date,
                // giving "班". The exception loop runs after, so an exception overrides it: status
                // "4" gives "缺", "7" gives "假", any other "异". Example: a shift day with status
                // "7" ends as "假".
                for (int j = 0; j < currlistsubtask.size(); j++) {
                    if (sdf.format(cal.getTime()).contains(currlistsubtask.get(j))) {
                        json1.put("type", "班");
                    }
                }

                for (int j = 0; j < listarrerr.size(); j++) {
                    if (sdf.format(cal.getTime()).contains(listarrerr.get(j))) {
                        switch (listattendStatus.get(j)) {
                            case "4":
                                json1.put("type", "缺");
                                break;
                            case "7":
                                json1.put("type", "假");
                                break;
                            default:
                                json1.put("type", "异");
                                break;
                        }
                    }
                }
                json.put(sdf.format(cal.getTime()), json1);
                Log.e("=====", "cal.getTime:" + sdf.format(cal.getTime()));
                // Advances one day; after daymax steps the map holds every day of the month.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Closes the loading dialog and scrolls the page to the top 3000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog("正在获取数据...").dismiss();
                    sv_renwu.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendarView.setArrayData(json);
        calendarView.init(mManager);
    }


    private TextView tv_tasktitle;
    private TextView tv_address;
    private TextView tv_state;

    /**
     * Fixed two-row adapter: each getView inflates lv_specialitem anew and ignores convertView and
     * position.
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
            View view = getLayoutInflater().inflate(R.layout.lv_specialitem, null);
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps repeated onResume calls from registering a second receiver; the
        // filter action "updateUI" is also what Signouttask sends.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter("updateUI");
            registerReceiver(receiver, filter);
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        String eventstr = event.getEvent();
        if (eventstr.equals("刷新任务详情界面")) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts location each time the screen becomes visible, matching stopLocation in onPause.
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so without network every click, back included, only shows a
        // toast.
        if (!NetUtil.checkNetWork(mContext)) {
            Utils.showLongToast(mContext, "当前无网络请联网后尝试");
            return;
        }
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_nav:
            case R.id.tv_ok:
                // Task coordinates come from the last TaskDetailsList range loop; until a response
                // sets them, the tap does nothing.
                if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
                    return;
                }
                // Route starts at the current fix and ends at the task site, with no waypoint, in
                // driving mode; the callback methods are left empty.
                Poi start = new Poi("", new LatLng(Double.valueOf(MyLatitude), Double.valueOf(MyLongitude)), "");
                Poi end = new Poi("", new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude)), "");

                AmapNaviParams naviPage = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
                AMapNavi amapNavi = AMapNavi.getInstance(this);
                amapNavi.setUseInnerVoice(true);
                AmapNaviPage.getInstance().showRouteActivity(mContext, naviPage, new INaviInfoCallback() {
                    @Override
                    public void onInitNaviFailure() {

                    }

                    @Override
                    public void onGetNavigationText(String s) {

                    }

                    @Override
                    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

                    }

                    @Override
                    public void onArriveDestination(boolean b) {

                    }

                    @Override
                    public void onStartNavi(int i) {

                    }

                    @Override
                    public void onCalculateRouteSuccess(int[] ints) {

                    }

                    @Override
                    public void onCalculateRouteFailure(int i) {

                    }

                    @Override
                    public void onStopSpeaking() {

                    }

                    @Override
                    public void onReCalculateRoute(int i) {

                    }

                    @Override
                    public void onExitPage(int i) {

                    }
                });
                break;
            case R.id.bt_cancel:
                et_cause.setText("");
                // Discards the text and photos and hides the panel; intentupdate keeps its values
                // until the next broadcast overwrites them.
                listbit.clear();
                showimage();
                layout_pop_logbook.setVisibility(View.GONE);
                break;
            case R.id.bt_ok:
                // With photos, uploads start at index 0 and Signouttask runs after the last one
                // through handlerimage; without photos it runs at once. clockInWay is "2" on both
                // paths.
                listfile.clear();
                if (listbit.size() > 0) {
                    BitmapIndex = 0;
                    uploadPhoto(BitmapIndex);
                } else {
                    Signouttask(intentupdate.getStringExtra("taskImplementId"),
                            intentupdate.getStringExtra("placeLongitude"),
                            intentupdate.getStringExtra("palceLatitude"),
                            "2",
                            MyAddress);
                }
                // Hidden right away, while uploads or the post still run in the background.
                layout_pop_logbook.setVisibility(View.GONE);


                break;
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                select_photo();
                break;
            case R.id.tv_photoback:
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            case R.id.iv_photo1:
                // Slot N opens the source chooser only when fewer than N photos exist; with one
                // photo, slot 2 opens it and slot 1 does not.
                if (listbit.size() < 1) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo2:
                if (listbit.size() < 2) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo3:
                if (listbit.size() < 3) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_rem1:
                // Removes by value; later photos move down one slot when showimage redraws.
                listbit.remove(listbit.get(0));
                showimage();
                break;
            case R.id.iv_rem2:
                listbit.remove(listbit.get(1));
                showimage();
                break;
            case R.id.iv_rem3:
                listbit.remove(listbit.get(2));
                showimage();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the log entry: the text must be non-empty and pass Validator.isEmote, and the uploaded
     * image results go as one comma-joined imageUrl. On success it broadcasts updateUI 0, which
     * Receiver turns into a reload, and binds and starts TaskLocationService so conn can call
     * endloadLocation.
     */
    private void Signouttask(String taskImplementId, String placeLongitude, String palceLatitude, String clockInWay, String address) {

        if (Validator.isEmote(et_cause.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            return;
        }

        if (TextUtils.isEmpty(et_cause.getText().toString())) {
            Utils.showLongToast(mContext, "请填写日志");
            return;
        }
        // Example: results a, b, c join to "a,b,c"; with none, imageUrl is an empty string.
        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sb.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sb.append(",");
                }
            }
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

        JSONObject dataobj = new JSONObject();
        dataobj.put("taskImplementId", taskImplementId);
        dataobj.put("placeLongitude", placeLongitude);
        dataobj.put("palceLatitude", palceLatitude);
        dataobj.put("attendAddress", address);
        dataobj.put("imageUrl", sb.toString());
        // leaveType is empty for a log entry; feedbackContent carries the typed text.
        dataobj.put("leaveType", "");
        dataobj.put("feedbackContent", et_cause.getText().toString());
        dataobj.put("clockInWay", clockInWay);
        String URL = Constants_lin.TaskSignouttask;
        String appData = DES3Utils.encode(dataobj.toString());
        PostFormBuilder formBuilder = OkHttpUtils.post().url(URL);
        formBuilder.headers(headers).addParams("appData", appData).build().execute(new StringCallback() {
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
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("updateUI");
                    intent.putExtra("updateUI", 0);
                    mContext.sendBroadcast(intent);
                    // Binding gives conn the service instance; startService keeps it started after
                    // conn unbinds.
                    serviceintent = new Intent(mContext, TaskLocationService.class);
                    mContext.bindService(serviceintent, conn, BIND_AUTO_CREATE);
                    mContext.startService(serviceintent);
                } else {
                    Utils.showLongToast(mContext, jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * On connect, has the service run endloadLocation and unbinds at once, so the binding lasts
     * only for that call.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TaskLocationService.LocalBinder binder = (TaskLocationService.LocalBinder) service;
            mService = binder.getService();
            mService.endloadLocation();
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };


    private TaskLocationService mService;
    private Intent serviceintent;


    /**
     * Writes the bitmap at index to a JPEG under /sdcard/bbd/ named from the current time, then
     * uploads that file. The stream is flushed and closed in finally; saveBitmapFile then writes
     * the same path again at quality 100 before UpLoadFile sends it.
     */
    private void uploadPhoto(int index) {
        DateFormat df = new DateFormat();
        String str = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File("/sdcard/bbd/");
        file.mkdirs();// 创建文件夹
        String fileName = "/sdcard/bbd/" + str;

        Bitmap bm = null;
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(fileName);
            bm = listbit.get(index);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File files = saveBitmapFile(bm, fileName);
        UpLoadFile(fileName, files);
    }

    /**
     * Writes the bitmap as JPEG quality 100 to filepath and returns the File even when writing
     * failed; try-with-resources closes the stream.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);// 将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Sends the file as the multipart field "xfile" with the stored token. On success it records
     * the returned data in listfile and messages handlerimage to go on with the next bitmap; an
     * error or any retType other than "0" ends the chain without calling Signouttask.
     */
    private void UpLoadFile(String fileName, File file) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String URL = Constants_lin.UploadFile;
        PostFormBuilder formBuilder = OkHttpUtils.post().url(URL);
        formBuilder.headers(headers).addFile("xfile", fileName, file).build().execute(new StringCallback() {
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
                Log.e("=====", e.toString());
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    listfile.add(jsonObject.getString("data"));
                    Message msg = new Message();
                    msg.obj = BitmapIndex;
                    msg.what = 1;
                    handlerimage.sendMessage(msg);
                } else {
                    Utils.showLongToast(mContext, jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Steps the sequential upload. Example with three photos: messages carrying 0 and 1 start
     * uploads of 1 and 2, and the one carrying 2 sets BitmapIndex 3, equal to the size, so
     * Signouttask runs with all three results in listfile.
     */
    private Handler handlerimage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int index = (int) msg.obj;
                BitmapIndex = index + 1;
                if (BitmapIndex == listbit.size()) {
                    Signouttask(intentupdate.getStringExtra("taskImplementId"),
                            intentupdate.getStringExtra("placeLongitude"),
                            intentupdate.getStringExtra("palceLatitude"),
                            "2",
                            MyAddress);
                } else {
                    uploadPhoto(BitmapIndex);
                }
                Log.e("====", "BitmapIndex:" + BitmapIndex);
            }
        }
    };

    /**
     * Configures the picker for single selection in a three-column grid, then hides the source
     * chooser; the picked path list is read in onActivityResult under 10607.
     */
    private void select_photo() {
        new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .maxPickSize(1)
                .spanCount(3)
                .checkImage(false)
                .useCursorLoader(false)
                .toolbarColor(R.color.bar_color).build();

        layout_photo.setVisibility(View.GONE);
    }

    /**
     * Camera capture goes through HeadImageUtils; onActivityResult reads
     * HeadImageUtils.photoCamare under 10606.
     */
    private void take_photo() {
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10606://拍照
                // Both RESULT_OK and a set photoCamare are needed; otherwise no photo is added.
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare != null) {
                    String filepath = ImageUtils.getRealFilePath(this, HeadImageUtils.photoCamare);
                    Bitmap bitmap = compressImageFromFile(filepath);
                    listbit.add(bitmap);
                    showimage();
                }
                break;
            case 10607://相册
                // Only the first picked path is used, turned into a file Uri and resolved to a
                // real path before decoding.
                if (data == null || data.getStringArrayListExtra("extra_string_array_list") == null) {
                    return;
                }
                String path = data.getStringArrayListExtra("extra_string_array_list").get(0);
                Uri uri = UriUtil.generatorUri(path, "file");
                String filepath = ImageUtils.getRealFilePath(this, uri);
                Bitmap bitmap = compressImageFromFile(filepath);
                listbit.add(bitmap);
                showimage();
                break;
        }
    }

    /**
     * Decodes the file scaled down toward 480x800. The first pass reads only the size; the sample
     * factor comes from the longer side: landscape wider than 480 uses width/480, otherwise
     * height/800 when over 800. Example: 1920x1080 gives 4 and decodes to 480x270; 1080x2400 gives
     * 3. Factors below 1 become 1.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        // Returns null in this pass; only newOpts.outWidth and outHeight are filled.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;// 最大高度
        float ww = 480f;// 最大宽度
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率

        // ARGB_4444 stores two bytes per pixel instead of four.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Lays out the three slots for 0 to 3 photos: filled slots show their bitmap and a remove
     * icon, the next slot shows the add image, and later ones stay hidden. A size above 3 matches
     * no case and leaves the layout unchanged.
     */
    private void showimage() {
        switch (listbit.size()) {
            case 0:
                iv_rem1.setVisibility(View.GONE);
                iv_photo1.setImageResource(R.mipmap.bg_addphoto);
                iv_photo2.setVisibility(View.GONE);
                iv_photo3.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.GONE);
                iv_rem3.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setVisibility(View.VISIBLE);
                iv_photo3.setVisibility(View.INVISIBLE);
                iv_photo2.setImageResource(R.mipmap.bg_addphoto);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);
                break;
            case 2:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);
                break;
            case 3:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same reload as Receiver case 0, without the issec debounce.
     */
    public void updateUI0(Intent intent) {
        boolean isMap = intent.getBooleanExtra("isMap",false);
        TaskDetailsList(curyear, "", isMap);
    }

    /**
     * Same as Receiver case 1 without debounce: stores the entry's id and coordinates on
     * intentupdate and opens the log panel.
     */
    public void updateUI1(Intent intent)  {
        String taskImplementId = intent.getStringExtra("taskImplementId");
        String placeLongitude = intent.getStringExtra("placeLongitude");
        String palceLatitude = intent.getStringExtra("palceLatitude");
        intentupdate.putExtra("taskImplementId", taskImplementId);
        intentupdate.putExtra("placeLongitude", placeLongitude);
        intentupdate.putExtra("palceLatitude", palceLatitude);
        layout_pop_logbook.setVisibility(View.VISIBLE);
    }
    /**
     * Like Receiver case 2, but retargets intentupdate instead of the launch intent, so the class
     * and MyAddress stay on intentupdate, and its id and coordinates are overwritten by the next
     * case 1.
     */
    public void updateUI2(Intent intent){
        String taskImplementId = intent.getStringExtra("taskImplementId");
        String placeLongitude = intent.getStringExtra("placeLongitude");
        String palceLatitude = intent.getStringExtra("palceLatitude");
        intentupdate.setClass(mContext, LeavethatActivity.class);
        intentupdate.putExtra("MyAddress", MyAddress);
        intentupdate.putExtra("taskImplementId", taskImplementId);
        intentupdate.putExtra("placeLongitude", placeLongitude);
        intentupdate.putExtra("palceLatitude", palceLatitude);
        startActivity(intentupdate);
    }
}
