/*
 * Shows a day's task shifts on an AMap map: it draws the recorded trajectory of a chosen shift,
 * signs the user in or out of a shift, and posts log entries with up to three photos. onCreate
 * parses the shift list from the launching intent and fetches the first shift's state and timers,
 * and onStart loads a trajectory and the log once. Each server call posts DES3-encoded JSON as the
 * "appData" form field with the stored access token and branches on the reply's "retType". The
 * location listener keeps the latest fix in fields read when the user acts, and photos upload one
 * at a time through a handler chain before the final request.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.bbd_lin.tesk.adapter.LogBookAdapter;
import com.synefen.bbdpro.bbd_lin.tesk.bean.LogBookItem;
import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskLoad;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.SmoothMarker;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

@SuppressWarnings("ALL")
public class MapTrajectoryActivity extends BaseFragmentActivity implements View.OnClickListener, AMap.OnMapTouchListener,
        AMap.OnMarkerClickListener, AMap.OnMapClickListener, AdapterView.OnItemClickListener {


    private MapTrajectoryActivity mContext;
    private View ll_laying;
    private View rl_loglook;
    /**
     * True while the feedback log list is expanded; each tap on rl_loglook flips it and swaps the
     * icon to match.
     */
    private boolean loglook;
    private ImageView iv_right;
    private LinearLayout ll_roundstime;
    private Button bt_dutyState;
    private ListView lv_logbook;
    private LogBookAdapter adapter;
    private TextView tv_tip;
    private TextView tv_btn;
    private TextView tv_time;
    private ImageView iv_icon;
    private EditText et_cause;
    private View layout_photo;
    private TextView tv_photo;
    private TextView tv_album;
    private TextView tv_photoback;
    private ImageView iv_photo1;
    private ImageView iv_photo2;
    private ImageView iv_photo3;
    private ImageView iv_rem1;
    private ImageView iv_rem2;
    private ImageView iv_rem3;
    private View layout_popImage;
    private ImageView iv_popImage;
    private View layout_pop_logbook;
    private VpAdapter mAdapter;

    public MapTrajectoryActivity() {
    }

    /**
     * Requested together on Android 6.0 and later by initLocation; only the first entry, fine
     * location, decides whether the location client is started.
     */
    private String[] mPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Polyline mPolyline;
    /**
     * Last successful fix, written by locationListener; both stay 0.0 until the first fix arrives,
     * and are turned into strings for sign-in, sign-out and the delayed "my location" marker.
     */
    private double MyLongitude;//记录我的定位
    private double MyLatitude;
    /**
     * Address text of the last successful fix, sent as attendAddress with sign-in and sign-out.
     */
    private String MyattendAddress;//记录我的地址
    /**
     * Task coordinates from the launching intent, kept as strings; intiMap parses them with
     * Double.valueOf on every call, so both extras must be present and numeric.
     */
    private String TaskLongitude;//记录任务定位
    private String TaskLatitude;
    private Bundle mSavedInstanceState;
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private Marker mStartMarker = null;
    private Marker mEndMarker = null;
    /**
     * Task-location marker, created once by addLocalMarker and reused for every later trajectory
     * so the grow animation can be replayed on it.
     */
    private Marker mLocalMarker = null;
    /**
     * Points of the trajectory currently shown, cleared and refilled from each GetTaskLoad reply;
     * startMove builds the bounds, the polyline and the smooth-move path from this same list.
     */
    private List<LatLng> mLatLngs = new ArrayList<LatLng>();//运动点的集合
    private List<LatLng> mLatLngsMove = new ArrayList<LatLng>();//运动点的集合
    private SmoothMarker mSmoothMarker;//平滑移动
    private AMapLocationClient mLocationClient = null;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION = 321;
    /**
     * Intent flag read by the sign-in and sign-out click handlers; when false they only show a
     * "not in range" toast and never reach the server.
     */
    private boolean isNoState;
    private List<LogBookItem> listLogBook = new ArrayList<>();
    /**
     * The day's shifts from the launching intent; each element is a JSON object from which this
     * class reads smallShiftId, startTime, endTime and smallShiftType. Element 0 drives the first
     * detail request and the default trajectory.
     */
    private JSONArray arrSmallShifts;
    private String shiftDate;
    /**
     * Overwritten in intiData by the "taskType" preference; addLocalMarker picks the task icon
     * from it.
     */
    private String taskType = "1";//任务类型
    /**
     * Id of the in-progress shift, set only by the "in progress" case of intiStates; Addfeedback
     * and Signouttask send it, so it stays null while no shift is running.
     */
    private String taskImplementId;//不同任务的ID
    private Handler handler = new Handler();
    /**
     * Set to the signed-in shift's id just before the location service is bound; the service
     * connection passes it to uploadLocation.
     */
    private String shiftRuleId;
    private Intent serviceintent;
    /**
     * Index into listbit of the photo being uploaded; UpLoadFile puts it in the message and
     * handlerimage advances it to the next photo.
     */
    private int BitmapIndex;
    /**
     * Picked or captured photos in slot order; showimage lays out the three photo slots from its
     * size, and the remove buttons delete by position.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<>();
    /**
     * Server paths returned by the uploads, in upload order; cleared whenever OK is pressed and
     * joined with commas into the "imageUrl" field.
     */
    private ArrayList<String> listfile = new ArrayList<>();
    /**
     * Shift time buttons in creation order, kept so a click can grey them all and then highlight
     * the chosen one.
     */
    private ArrayList<Button> listbt = new ArrayList<>();
    private ViewPager vp_img;
    /**
     * The launching intent, reused with setClass to open the login, photo and leave screens, so
     * the extras it arrived with travel along to them.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_trajectory);
        mSavedInstanceState = savedInstanceState;
        mContext = this;
        intent = getIntent();
        // Order matters here: intiData must read the intent before intiView calls intiMap, which
        // parses the task coordinates, and intiToolBar must assign iv_right before the
        // shift-detail reply reaches intiStates, which changes it.
        intiData();
        intiToolBar();
        intiView();
        // Forwards the saved state to the map view as its lifecycle requires; the other lifecycle
        // callbacks below forward the matching events.
        mMapView.onCreate(mSavedInstanceState);
        getLoadingDialog("正在获取数据...").show();
        // After three seconds the loading dialog is hidden and a marker is added at the user's
        // last fix; if no fix has arrived by then, both fields still hold 0.0 and the marker is
        // placed there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog("正在获取数据...").dismiss();
                LatLng latLng = new LatLng(Double.valueOf(MyLatitude), Double.valueOf(MyLongitude));
                mAMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mylog))).showInfoWindow();
            }
        }, 3000);
    }

    /**
     * Reads the task type from preferences and the shift JSON from the "subobjstr" extra, then
     * requests the first shift's details. The extra must parse to an object whose arrSmallShifts
     * has at least one element, or get(0) throws here.
     */
    private void intiData() {
        taskType = (String) SharedPreferencesUtils.getParam(mContext, "taskType", "");
        isNoState = intent.getBooleanExtra("isNoState", false);
        String str_smallshift = intent.getStringExtra("subobjstr");
        TaskLongitude = intent.getStringExtra("TaskLongitude");
        TaskLatitude = intent.getStringExtra("TaskLatitude");
        JSONObject object = JSON.parseObject(str_smallshift);
        shiftDate = object.getString("shiftDate");//当前日期
        arrSmallShifts = object.getJSONArray("arrSmallShifts");
        JSONObject smallShifts = JSONObject.parseObject(arrSmallShifts.get(0).toString());
        GetSubTaskData(smallShifts);
    }

    /**
     * Fetches the shift's name, its elapsed time ("tip") and its remaining time ("countDown"),
     * stores them in fields, and then builds the shift buttons and bottom panel through
     * intiStates.
     */
    private void GetSubTaskData(final JSONObject obj) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject object = new JSONObject();
        object.put("taskImplementId", obj.getString("smallShiftId"));
        // selectDate is the first seven characters of shiftDate, so a "yyyy-MM-dd" value becomes
        // "yyyy-MM"; a shorter string makes substring throw.
        object.put("selectDate", shiftDate.substring(0, 7));
        String url = Constants_lin.GetSubTaskData;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(object.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Dismissing here covers both success and failure, since the library calls
                        // onAfter after either outcome; the same dialog is shown again in
                        // onBefore.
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
                        // Every request in this class follows the same reply shape: a JSON object
                        // with "retType", an encrypted "data" string on success and a
                        // human-readable "msg".
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            Log.e("===", data);
                            JSONObject shiftData = JSON.parseObject(data);
                            shiftName = shiftData.getString("shiftName");//任务名称
                            // Each counter keeps its previous value, 0 at start, when the server
                            // sends an empty field; Integer.valueOf throws on a non-numeric one.
                            if (!TextUtils.isEmpty(shiftData.getString("tip"))) {
                                tip = shiftData.getString("tip");//任务计时
                                elapsedSeconds = Integer.valueOf(tip);
                            }
                            if (!TextUtils.isEmpty(shiftData.getString("countDown"))) {
                                countDowm = shiftData.getString("countDown");//任务剩余时间
                                timeParse = Integer.valueOf(countDowm);
                            }
                            // intiStates has to run after the timers are set, because the finished
                            // case formats elapsedSeconds and the in-progress case starts counting
                            // timeParse down.
                            intiStates();//初始化班次状态
                        } else {
                            // "2" shows the message in a dialog; any other failure toasts it, and
                            // "1" also clears the stored token and opens the login screen with the
                            // reused intent.
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                                if (retType.equals("1")) {
                                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                                    intent.setClass(mContext, Login_linActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Fetches the recorded points of one shift, rebuilds mLatLngs from them and redraws the map;
     * used on first start and by every shift button.
     */
    private void GetTaskLoad(String taskImplementId) {
        JSONObject object = new JSONObject();
        object.put("taskImplementId", taskImplementId);
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.GetTaskLoad;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(object.toString()))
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
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            Log.e("===", "data:" + data);
                            // An empty body returns before anything is cleared; an empty array
                            // returns after both lists are cleared. In both cases the toast is
                            // shown and the map is left as it was.
                            if (TextUtils.isEmpty(data)) {
                                Utils.showLongToast(getApplicationContext(), "当前任务无轨迹信息！");
                                return;
                            }
                            listTaskLoad.clear();
                            mLatLngs.clear();
                            listTaskLoad.addAll(JSON.parseArray(data, com.synefen.bbdpro.bbd_lin.tesk.bean.TaskLoad.class));
                            if (listTaskLoad.size() == 0) {
                                Utils.showLongToast(getApplicationContext(), "当前任务无轨迹信息！");
                                return;
                            }
                            for (int i = 0; i < listTaskLoad.size(); i++) {
                                com.synefen.bbdpro.bbd_lin.tesk.bean.TaskLoad taskLoad = listTaskLoad.get(i);
                                // LatLng takes latitude first; both values arrive as strings in
                                // each TaskLoad row and throw if they are not numeric.
                                LatLng latLng = new LatLng(Double.valueOf(taskLoad.getLatitude()), Double.parseDouble(taskLoad.getLongitude()));
                                mLatLngs.add(latLng);
                            }
                            // A single point has no line to draw, so only the end-point marker is
                            // placed; two or more points go through startMove. intiMap runs first
                            // in both branches to re-centre on the task location.
                            if (mLatLngs.size() == 1) {
                                intiMap();
                                addEndMarker(mLatLngs.get(mLatLngs.size() - 1));
                            } else {
                                intiMap();//初始化地图
                                startMove();
                            }
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                                if (retType.equals("1")) {
                                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                                    intent.setClass(mContext, Login_linActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loop condition for MyThread; set when an in-progress shift is found and cleared in
     * onDestroy, which ends the tick thread after its current one-second sleep.
     */
    private boolean isStart = false;
    /**
     * Parsed trajectory rows of the last GetTaskLoad reply, from which mLatLngs is built.
     */
    private ArrayList<TaskLoad> listTaskLoad = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // isfirst limits this block to the first start, so coming back from the photo or another
        // screen does not reload the trajectory and log.
        if (isfirst) {
            JSONObject smallShifts = JSONObject.parseObject(arrSmallShifts.get(0).toString());
            // If the shift id held in Main_linActivity.shiftRuleId belongs to one of today's
            // shifts, that shift's trajectory is shown; otherwise the first shift's.
            if (ishastaskid()) {
                GetTaskLoad(Main_linActivity.shiftRuleId);//从服务跳转回来的smallShiftId
            } else {
                GetTaskLoad(smallShifts.getString("smallShiftId"));
            }
            isfirst = false;
            GetTasklog();//获取日志
        }
    }

    /**
     * Linear scan over today's shifts; returns true at the first smallShiftId equal to
     * Main_linActivity.shiftRuleId, and false for an empty array or no match.
     */
    private boolean ishastaskid() {
        for (int i = 0; i < arrSmallShifts.size(); i++) {
            JSONObject smallShifts = JSONObject.parseObject(arrSmallShifts.get(i).toString());
            if (smallShifts.getString("smallShiftId").equals(Main_linActivity.shiftRuleId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the feedback log for all of today's shifts in one call, sending their ids as
     * "taskImplementIdList", and refreshes the list on success.
     */
    private void GetTasklog() {
        ArrayList<String> list = new ArrayList<>();
        JSONObject object = new JSONObject();
        for (int i = 0; i < arrSmallShifts.size(); i++) {
            JSONObject smallShifts = JSONObject.parseObject(arrSmallShifts.get(i).toString());
            list.add(smallShifts.getString("smallShiftId"));
        }
        object.put("taskImplementIdList", list);
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.FeedbackList;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(object.toString()))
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
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            Log.e("===", "data:" + data);
                            // The adapter was built around listLogBook itself, so the list is
                            // cleared and refilled in place rather than replaced, then the adapter
                            // is told to redraw.
                            listLogBook.clear();
                            listLogBook.addAll(JSON.parseArray(data, LogBookItem.class));
                            adapter.notifyDataSetChanged();
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                                if (retType.equals("1")) {
                                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                                    intent.setClass(mContext, Login_linActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Records a sign-in for the given shift with the given position and address; clockInWay is
     * passed through unchanged, "2" when called from CheckTasking.
     */
    private void Signintask(final String taskImplementId, String placeLongitude, String palceLatitude, String clockInWay, String attendAddress) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject object = new JSONObject();
        object.put("placeLongitude", placeLongitude);
        object.put("palceLatitude", palceLatitude);
        object.put("taskImplementId", taskImplementId);
        object.put("attendAddress", attendAddress);
        object.put("clockInWay", clockInWay);
        String url = Constants_lin.TaskSignintask;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            // On success, an "updateUI" broadcast is sent and the location service
                            // is bound and started; the connection callback then uploads for this
                            // shift and closes the screen.
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            mContext.sendBroadcast(intent);
                            // Has to be set before bindService, because onServiceConnected reads
                            // shiftRuleId when the binding completes.
                            shiftRuleId = taskImplementId;//赋值给shiftRuleId用于开启服务
                            serviceintent = new Intent(mContext, TaskLocationService.class);
                            mContext.bindService(serviceintent, conn, BIND_AUTO_CREATE);
                            mContext.startService(serviceintent);
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                                if (retType.equals("1")) {
                                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                                    intent.setClass(mContext, Login_linActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                });
    }

    private String shiftName;
    private String countDowm;
    private String tip;
    private TextView tv_tip2;
    /**
     * Remaining seconds of the running shift, taken from "countDown" and decremented on each tick.
     */
    private Integer timeParse = 0;
    private String endTime;
    /**
     * Seconds spent on the shift, taken from "tip", incremented on each tick and shown as the
     * execution time.
     */
    private Integer elapsedSeconds = 0;

    /**
     * Binds views and listeners, starts location updates, sets up the map with the task marker,
     * and connects the log list to listLogBook.
     */
    private void intiView() {


        tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
        layout_pop_logbook = findViewById(R.id.layout_pop_logbook);
        layout_pop_logbook.setOnClickListener(this);

        ll_roundstime = (LinearLayout) findViewById(R.id.ll_roundstime);
        ll_laying = findViewById(R.id.ll_laying);
        tv_btn = (TextView) findViewById(R.id.tv_btn);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_time = (TextView) findViewById(R.id.tv_time);
        bt_dutyState = (Button) findViewById(R.id.bt_dutyState);
        bt_dutyState.setOnClickListener(this);
        initLocation();
        mMapView = (MapView) findViewById(R.id.route_map);
        intiMap();

        lv_logbook = (ListView) findViewById(R.id.lv_logbook);
        adapter = new LogBookAdapter(mContext, listLogBook);
        lv_logbook.setOnItemClickListener(this);
        lv_logbook.setAdapter(adapter);

        rl_loglook = findViewById(R.id.rl_loglook);
        rl_loglook.setOnClickListener(this);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        et_cause = (EditText) findViewById(R.id.et_cause);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        // Photo slots 2 and 3 start invisible, matching the layout showimage gives for zero
        // photos.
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

        layout_popImage = findViewById(R.id.layout_popImage);
        iv_popImage = (ImageView) findViewById(R.id.iv_popImage);
        iv_popImage.setOnClickListener(this);
        vp_img = (ViewPager) findViewById(R.id.vp_img);

    }

    /**
     * Opens PhotoActivity with the image URLs of the tapped log entry; entries without images do
     * nothing. listImageUrl is cleared first so URLs from an earlier tap are not carried over.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listImageUrl.clear();
        LogBookItem item = listLogBook.get(position);
        if (TextUtils.isEmpty(item.getImageUrl())) {
            return;
        }
        getNum(item.getImageUrl(), ",");
        intent.putStringArrayListExtra("listImageUrl", listImageUrl);
        intent.setClass(mContext, PhotoActivity.class);
        startActivity(intent);
    }

    /**
     * Splits parent at every occurrence of pattern into listImageUrl, keeping empty pieces. For
     * "a,b": the first comma is at 1, so "a" is added and begin becomes 2; no further comma, so
     * "b" is added. "a," yields "a" and "".
     */
    private void getNum(String parent, String pattern) {
        int begin = 0;
        int beginpattern = 0;
        while (true) {
            //在总字符串中，找到模式串的索引
            int confirmIndex = parent.indexOf(pattern, begin);
            if (confirmIndex == -1) {
                listImageUrl.add(parent.substring(beginpattern, parent.length()));
                break;
            }
            listImageUrl.add(parent.substring(beginpattern, confirmIndex));
            // Moves past the separator so the next search starts after it; beginpattern marks
            // where the next piece starts.
            begin = confirmIndex + pattern.length();
            beginpattern = begin;
        }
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
     * For each shift in order it adds a time button, the first one highlighted, then sets the
     * bottom panel by smallShiftType: "1" finished, "2" not started, "3" in progress, "4" not
     * signed in. The "2" and "3" cases return, so the loop stops at the first such shift and later
     * shifts get no button; "1" and "4" continue, so a later shift can overwrite the panel.
     */
    private void intiStates() {
        for (int i = 0; i < arrSmallShifts.size(); i++) {
            JSONObject object = JSON.parseObject(arrSmallShifts.get(i).toString());
            final View v = mContext.getLayoutInflater().inflate(R.layout.lay_bt1, null);
            Button button = (Button) v.findViewById(R.id.bt_1);
            listbt.add(button);
            if (i == 0) {
                button.setTextColor(Color.parseColor("#FF39B7FF"));
            } else {
                button.setTextColor(Color.parseColor("#FF909CA8"));
            }
            button.setText(object.getString("startTime") + "-" + object.getString("endTime"));
            // Each button keeps its own shift object, so a tap reloads that shift's trajectory.
            button.setOnClickListener(new ChangetrajectoryOnClick(object, button));
            ll_roundstime.addView(v);
            final String smallShiftId;
            switch (object.getString("smallShiftType")) {
                case "1"://已结束
                    ll_roundstime.setVisibility(View.VISIBLE);
                    tv_btn.setText("已完成");
                    tv_btn.setVisibility(View.GONE);
                    ll_laying.setVisibility(View.GONE);
                    bt_dutyState.setClickable(false);
                    bt_dutyState.setText("记录日志");
                    bt_dutyState.setBackgroundResource(R.drawable.rounded_corners_gray2);
                    bt_dutyState.setTextColor(Color.parseColor("#FF909CA8"));
                    // Finished state: the button is disabled and the total execution time built
                    // from elapsedSeconds is shown.
                    iv_right.setImageResource(0);
                    String time = Utils.secondsToTime(elapsedSeconds);
                    tv_tip2.setText("执行时长：" + Utils.dateToStr(Utils.strToDate(time)));
                    tv_tip2.setVisibility(View.VISIBLE);
                    break;
                case "2"://未开始
                    iv_right.setVisibility(View.GONE);
                    ll_roundstime.setVisibility(View.GONE);
                    tv_btn.setText("签到");
                    tv_btn.setVisibility(View.VISIBLE);
                    tv_tip.setText("您的轮次开始时间");
                    ll_laying.setVisibility(View.VISIBLE);
                    tv_time.setText(object.getString("startTime"));
                    bt_dutyState.setClickable(false);
                    bt_dutyState.setText("记录日志");
                    bt_dutyState.setBackgroundResource(R.drawable.rounded_corners_gray2);
                    bt_dutyState.setTextColor(Color.parseColor("#FF909CA8"));
                    // Held in a final local so the anonymous listener signs into this shift.
                    smallShiftId = object.getString("smallShiftId");
                    tv_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sign-in is only attempted when the intent said the user is within
                            // the task range.
                            if (!isNoState) {//是否在任务范围内
                                Utils.showLongToast(mContext, "您不在出勤范围内~");
                            } else {
                                CheckTasking(smallShiftId);
                            }
                        }
                    });
                    tv_tip2.setVisibility(View.GONE);
                    return;
                case "3"://进行中

                    iv_right.setVisibility(View.GONE);
                    // The only place taskImplementId is set, so log entries and sign-out are
                    // possible only while a shift is in progress.
                    taskImplementId = object.getString("smallShiftId");
                    ll_roundstime.setVisibility(View.GONE);
                    tv_btn.setText("签退");
                    tv_btn.setVisibility(View.VISIBLE);
                    tv_tip.setText("距离轮次结束");
                    ll_laying.setVisibility(View.VISIBLE);
                    endTime = object.getString("endTime");
                    isStart = true;
                    // Starts the one-second tick thread that drives the countdown and the
                    // execution time through timerHandler.
                    new Thread(new MyThread()).start();

                    // Only an in-progress shift makes the log button clickable; the other cases
                    // set it unclickable and grey.
                    bt_dutyState.setClickable(true);
                    bt_dutyState.setText("记录日志");
                    bt_dutyState.setTextColor(getResources().getColor(R.color.white));
                    bt_dutyState.setBackgroundResource(R.drawable.rounded_corners_blue1);
                    bt_dutyState.setTextColor(getResources().getColor(R.color.white));
                    smallShiftId = object.getString("smallShiftId");
                    tv_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isNoState) {//是否在任务范围内
                                Utils.showLongToast(mContext, "不在签到范围里哦,请前往任务地点签到~");
                            } else {
                                // The current fix is sent as strings, for example "0.0" if no fix
                                // has arrived yet.
                                CheckTaskSignout(smallShiftId, MyLongitude + "", MyLatitude + "");
                            }
                        }
                    });
                    tv_tip2.setVisibility(View.VISIBLE);
                    return;
                case "4"://未签到

                    iv_right.setVisibility(View.GONE);
                    ll_roundstime.setVisibility(View.GONE);
                    tv_btn.setText("未开始");
                    tv_btn.setVisibility(View.GONE);
                    ll_laying.setVisibility(View.GONE);
                    bt_dutyState.setClickable(false);
                    bt_dutyState.setText("记录日志");
                    bt_dutyState.setBackgroundResource(R.drawable.rounded_corners_gray2);
                    bt_dutyState.setTextColor(Color.parseColor("#FF909CA8"));
                    tv_tip2.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * 检查签到
     */
    private void CheckTasking(final String smallShiftId) {
        JSONObject object = new JSONObject();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.CheckTasking2;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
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
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            if ("null".equals(data)) {
                                Signintask(smallShiftId, MyLongitude + "", MyLatitude + "", "2", MyattendAddress);
                            }
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                            }

                        }
                    }
                });
    }


    /**
     * Chooses what OK in the log popup submits: true sends Signouttask, false sends Addfeedback.
     * Set by the "正常" reply of CheckTaskSignout and cleared by the log button.
     */
    private boolean isSignout = false;

    /**
     * Asks whether the shift may be signed out now; on success the reply's msg decides. "正常" opens
     * the log popup in sign-out mode, "早退" hands the shift id and coordinates to LeavethatActivity
     * and closes this screen, and any other message does nothing.
     */
    private void CheckTaskSignout(final String taskImplementId, final String placeLongitude, final String palceLatitude) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject object = new JSONObject();
        object.put("taskImplementId", taskImplementId);
        String url = Constants_lin.CheckTaskSignout;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            object.getString("data");
                            String msg = object.getString("msg");
                            switch (msg) {
                                case "正常"://可以签退
                                    layout_pop_logbook.setVisibility(View.VISIBLE);
                                    isSignout = true;
                                    issec = false;
                                    break;
                                case "早退"://早退
                                    intent.setClass(mContext, LeavethatActivity.class);
                                    intent.putExtra("taskImplementId", taskImplementId);
                                    intent.putExtra("placeLongitude", placeLongitude);
                                    intent.putExtra("palceLatitude", palceLatitude);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                            }
                        }
                    }
                });
    }

    /**
     * 任务签退
     */
    private void Signouttask(String taskImplementId, String placeLongitude, String palceLatitude, String clockInWay, String attendAddress) {
        if (TextUtils.isEmpty(et_cause.getText().toString())) {
            return;
        }
        if (Validator.isEmote(et_cause.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            return;
        }
        // Joins listfile with commas and no trailing comma, for example ["p1","p2"] gives "p1,p2";
        // an empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                String file = listfile.get(i);
                sb.append(file);
                if (i != listfile.size() - 1) {
                    sb.append(",");
                }
            }
        }
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject object = new JSONObject();
        object.put("taskImplementId", taskImplementId);
        object.put("placeLongitude", placeLongitude);
        object.put("palceLatitude", palceLatitude);
        object.put("attendAddress", attendAddress);
        object.put("imageUrl", sb.toString());
        object.put("leaveType", "");
        object.put("feedbackContent", et_cause.getText().toString());
        object.put("clockInWay", clockInWay);
        String url = Constants_lin.TaskSignouttask;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(object.toString()))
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        // The reply's msg is toasted for every outcome, before the branch on
                        // retType.
                        Utils.showLongToast(mContext, object.getString("msg"));
                        if (retType.equals("0")) {
                            // Success broadcasts "updateUI" with the extra set to 0 and closes
                            // this screen.
                            Intent intent = new Intent();
                            intent.setAction("updateUI");
                            intent.putExtra("updateUI", 0);
                            mContext.sendBroadcast(intent);
                            finish();
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                            }
                        }
                    }
                });
    }


    /**
     * Creates the location client with the default options and listener, then starts it when
     * allowed. On Android 6.0 and later each permission is checked; every missing one triggers a
     * request for the whole array, and location starts here only if fine location, index 0, is
     * already granted, otherwise onRequestPermissionsResult starts it.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, mPermissions, LOCATION_PERMISSION);
                } else if (i == 0) {
                    mLocationClient.startLocation();
                }
            }
        } else {
            mLocationClient.startLocation();
        }
    }

    /**
     * Starts location once fine location is granted, whatever the outcome for the camera and
     * storage permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Failed fixes are ignored, so the fields keep the last good fix.
            if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            MyLatitude = aMapLocation.getLatitude();
            MyLongitude = aMapLocation.getLongitude();
            MyattendAddress = aMapLocation.getAddress();
        }
    };

    /**
     * Continuous battery-saving mode with a 2000 ms interval; each successful fix overwrites the
     * position and address fields.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * 初始化AMap对象
     */
    private void intiMap() {
        // The map object and its UI settings are set up only on the first call. Every call, once
        // at setup and again for each trajectory reply, replays the task marker's grow animation,
        // moves the camera to the task location at zoom 17 and logs the "CheckTrajectory_ID"
        // analytics event.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.showBuildings(false);
            mUiSettings = mAMap.getUiSettings();
            mUiSettings.setTiltGesturesEnabled(false);
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(-100);
            mAMap.setInfoWindowAdapter(infoWindowAdapter);
        }
        LatLng latLng = new LatLng(Double.valueOf(TaskLatitude), Double.valueOf(TaskLongitude));
        addLocalMarker(latLng);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        MobclickAgent.onEvent(MapTrajectoryActivity.this, "CheckTrajectory_ID");
    }


    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * 添加任务地点图标，图标按任务类型区分
     */
    public void addLocalMarker(LatLng latLng) {
        if (mLocalMarker == null) {
            int resID = 0;
            switch (taskType) {
                case "1":
                    resID = R.mipmap.ic_task_cycle_starting;
                    break;
                case "2":
                    resID = R.mipmap.ic_task_temporary_starting;
                    break;
                case "3":
                    resID = R.mipmap.ic_task_emergency_starting;
                    break;
            }
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(resID))
                    .position(latLng)
                    .zIndex(0.7f);
            // Anchor (0.5, 1.0) is the bottom centre of the icon, so the tip of the pin sits on
            // the task position.
            mLocalMarker = mAMap.addMarker(markerOption.anchor(0.5f, 1.0f));
            mLocalMarker.showInfoWindow();
        }
        startGrowAnimation(mLocalMarker);
    }


    /**
     * 开始增长打点动画
     */
    private void startGrowAnimation(Marker mLocalMarker) {
        if (mLocalMarker != null) {
            Animation animation = new ScaleAnimation(0, 1, 0, 1);  //初始化生成动画
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);

            mLocalMarker.setAnimation(animation);
            mLocalMarker.startAnimation();
        }
    }

    private LinearLayout infoWindowLayout;

    private View getInfoWindowView(Marker marker) {
        if (infoWindowLayout == null) {
            infoWindowLayout = new LinearLayout(this);
            infoWindowLayout.setOrientation(LinearLayout.VERTICAL);
            infoWindowLayout.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }


        return infoWindowLayout;
    }

    /**
     * Sets the back button and title; iv_right is assigned here and toggles the row of shift time
     * buttons.
     */
    private void intiToolBar() {

        findViewById(R.id.left_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("任务轨迹");

        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ic_switch);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dutyState://日志
                // The log button opens the popup in log mode, so OK will call Addfeedback.
                layout_pop_logbook.setVisibility(View.VISIBLE);
                isSignout = false;
                break;
            case R.id.rl_loglook:
                if (!loglook) {
                    loglook = true;
                    iv_icon.setImageResource(R.mipmap.ic_logbook_off);
                    lv_logbook.setVisibility(View.VISIBLE);
                } else {
                    loglook = false;
                    iv_icon.setImageResource(R.mipmap.ic_logbook_on);
                    lv_logbook.setVisibility(View.GONE);
                }
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_right:
                if (ll_roundstime.getVisibility() == View.VISIBLE) {
                    ll_roundstime.setVisibility(View.GONE);
                } else {
                    ll_roundstime.setVisibility(View.VISIBLE);
                }
                break;
            // Cancel throws away the typed text and the chosen photos and resets the photo slots
            // before hiding the popup.
            case R.id.bt_cancel:
                et_cause.setText("");
                listbit.clear();
                showimage();
                layout_pop_logbook.setVisibility(View.GONE);
                break;
            // With photos, the upload chain starts at index 0 and the submit happens in
            // handlerimage after the last upload; without photos it submits at once. listfile is
            // cleared so paths from an earlier attempt are not sent again.
            case R.id.bt_ok:
                listfile.clear();
                if (listbit.size() > 0) {
                    BitmapIndex = 0;
                    uploadPhoto(BitmapIndex);
                } else {
                    if (isSignout) {
                        Signouttask(taskImplementId, MyLongitude + "", MyLatitude + "", "2", MyattendAddress);
                    } else {
                        Addfeedback();
                    }
                }
                break;
            // A slot opens the photo source chooser only if it is at or past the next empty slot;
            // with one photo, tapping slot 1 does nothing and tapping slot 2 opens it.
            case R.id.iv_photo1://上传图片数为0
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
            // Removes by object, then showimage moves the remaining photos into the lower slots.
            case R.id.iv_rem1:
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
            case R.id.iv_popImage:
                layout_popImage.setVisibility(View.GONE);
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
        }
    }

    //创建意见反馈提交接口
    private void Addfeedback() {
        if (TextUtils.isEmpty(et_cause.getText().toString())) {
            Utils.showLongToast(mContext, "请填写日志");
            return;
        }
        // Same comma join as in Signouttask: ["p1","p2"] gives "p1,p2".
        StringBuffer sb = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                String file = listfile.get(i);
                sb.append(file);
                if (i != listfile.size() - 1) {
                    sb.append(",");
                }
            }
        }
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.Addfeedback;
        JSONObject object = new JSONObject();
        object.put("imageUrl", sb.toString());
        object.put("taskImplementId", taskImplementId);
        object.put("feedbackContent", et_cause.getText().toString());
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(object.toString()))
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
                        Log.e("=====", e.toString());
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        // Success clears photos and text, reloads the log list and closes the
                        // popup.
                        if (retType.equals("0")) {
                            listbit.clear();
                            showimage();
                            et_cause.setText("");
                            Utils.showLongToast(mContext, object.getString("msg"));
                            GetTasklog();
                            layout_pop_logbook.setVisibility(View.GONE);
                        } else {
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, object.getString("msg"));
                            }
                        }
                    }
                });
    }


    //相片上传===========================================================
    private void uploadPhoto(int BitmapIndex) {
        String yMDhms = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File piu = new File("/sdcard/bbd/");
        piu.mkdirs();
        String PicPath = "/sdcard/bbd/" + yMDhms;
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            fos = new FileOutputStream(PicPath);
            bitmap = listbit.get(BitmapIndex);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File saveBitmapFile = saveBitmapFile(bitmap, PicPath);
        UpLoadFile(PicPath, saveBitmapFile);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into the given path, replacing any file there; I/O
     * errors are printed and the File is returned either way.
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Multipart post of the file under the field "xfile". On success the returned path is appended
     * to listfile and a message carrying the current BitmapIndex is sent to handlerimage; on
     * failure nothing is sent, so the chain stops and neither the log nor the sign-out is
     * submitted.
     */
    private void UpLoadFile(final String picPath, final File file) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UploadFile;
        OkHttpUtils.post().url(url)
                .headers(headersMap)
                .addFile("xfile", picPath, file)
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
                        Log.e("=====", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:UpLoadFile" + response);
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            listfile.add(object.getString("data"));
                            Message message = new Message();
                            message.obj = BitmapIndex;
                            message.what = 1;
                            handlerimage.sendMessage(message);
                        } else {
                            Utils.showLongToast(mContext, object.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Lets onStart load the trajectory and log only on the first start.
     */
    private boolean isfirst = true;


    /**
     * Continues the upload chain on the main thread. The index in the message is advanced by one;
     * if it equals the photo count, every photo is uploaded and the log or sign-out is submitted,
     * otherwise the next photo is uploaded. With two photos: 0 becomes 1 and photo 1 is uploaded,
     * then 1 becomes 2, which equals the size, so the request is sent.
     */
    Handler handlerimage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IS_FINSIH) {
                int index = (int) msg.obj;
                BitmapIndex = index + 1;
                if (BitmapIndex == listbit.size()) {
                    if (isSignout) {
                        Signouttask(taskImplementId, MyLongitude + "", MyLatitude + "", "2", MyattendAddress);
                    } else {
                        Addfeedback();
                    }

                } else {
                    uploadPhoto(BitmapIndex);
                }
                Log.e("====", "BitmapIndex:" + BitmapIndex);
            }


        }
    };
    private Boolean isphoto = false;

    private void select_photo() {
        PickConfig pickConfig = new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .maxPickSize(1)//配置选择图片的最大数量
                .spanCount(3)//配置瀑布流的列数
                .checkImage(false)
                .useCursorLoader(false)   //是否使用CursorLoader 加载,默认false.
                .toolbarColor(R.color.bar_color)
                .build();
        layout_photo.setVisibility(View.GONE);
    }

    private static final int REQUEST_SELECT_IMAGES_CODE = 10607;
    private static final int REQUEST_CODE_PHOTO_GRAPH = 10606;


    /**
     * Hands off to HeadImageUtils.getFromCamara and hides the chooser; the result arrives in
     * onActivityResult under REQUEST_CODE_PHOTO_GRAPH.
     */
    private void take_photo() {

        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * A camera result is read from HeadImageUtils.photoCamare and a gallery result from the first
     * path in "extra_string_array_list"; either way one downsampled bitmap is appended to listbit
     * and the slots are redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_GRAPH:
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare != null) {
                    Bitmap bitmap = compressImageFromFile(ImageUtils.getRealFilePath(this, HeadImageUtils.photoCamare));
                    listbit.add(bitmap);
                    showimage();
                }
                break;
            case REQUEST_SELECT_IMAGES_CODE:
                if (data != null) {
                    if (data.getStringArrayListExtra("extra_string_array_list") != null) {
                        Uri filesUri = UriUtil.generatorUri((data.getStringArrayListExtra("extra_string_array_list").get(0)), "file");
                        String realFilePath = ImageUtils.getRealFilePath(this, filesUri);
                        Bitmap bitmap = compressImageFromFile(realFilePath);
                        listbit.add(bitmap);
                        showimage();
                    }
                }
                break;
        }
    }

    //压缩照片
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww) {
            // Integer truncation: a 700-pixel-wide landscape image gives 700/480 = 1, so it is
            // decoded at full size.
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Lays out the three photo slots for 0 to 3 photos: filled slots show their bitmap and remove
     * icon, the next slot shows the add-photo image, and later slots are hidden. Any other size
     * matches no case and leaves the layout unchanged.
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

    @Override
    public void onMapClick(LatLng latLng) {
        if (mLocalMarker.isInfoWindowShown()) {
            mLocalMarker.hideInfoWindow();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(mLocalMarker)) {
            if (mLocalMarker.isInfoWindowShown()) {
                mLocalMarker.hideInfoWindow();
            } else {
                mLocalMarker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Besides the map view, stops and destroys the location client and clears isStart so the
        // tick thread ends.
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        isStart = false;

    }

    @Override
    public void onTouch(MotionEvent motionEvent) { //地图的Touch事件回调

    }

    /**
     * Sends a tick to timerHandler once per second while isStart is true; it runs on its own
     * thread, so all view changes happen in the handler on the main thread. Exceptions from sleep
     * are ignored and the loop goes on.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (isStart) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    timerHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Message code handlerimage checks; UpLoadFile sends the literal 1, which matches it.
     */
    private final int IS_FINSIH = 1;
    /**
     * Each tick decrements timeParse and shows "00:00:00" once it reaches zero or less, otherwise
     * the formatted remaining time; then elapsedSeconds is incremented and the execution time
     * refreshed. A countdown of 61 becomes 60 on the next tick.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                timeParse--;
                if (timeParse <= 0) {
                    tv_time.setText("00:00:00");
                } else {
                    tv_time.setText(Utils.secondsToTime(timeParse));
                }
                Log.e("****", "downtime:" + Utils.secondsToTime(timeParse));

                elapsedSeconds++;
                String time = Utils.secondsToTime(elapsedSeconds);
                Log.e("****", "执行时长:" + Utils.dateToStr(Utils.strToDate(time)));
                tv_tip2.setText("执行时长：" + Utils.dateToStr(Utils.strToDate(time)));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fits the camera to every point with 150 px padding, places the start marker, replaces the
     * previous shift's polyline with a new one, and animates a dot along the same points over a
     * duration chosen from the point count.
     */
    public void startMove() {
        //Range范围：创建一个LatlngBounds.Builder对象，将路线的起点和终点经纬度作为参数传入最小**包含**这段路径的经纬度范围，用来使地图的显示区域包含起点和终点
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < mLatLngs.size(); i++) {
            builder.include(mLatLngs.get(i));
        }
        LatLngBounds bounds = builder.build();
        //地图放大级别
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        mSmoothMarker = new SmoothMarker(mAMap);
        mSmoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.ic_me_history_lightdot));
        addStartMarker(mLatLngs.get(0));
        if (mPolyline != null) {
            mPolyline.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10)
                .color(ContextCompat.getColor(mContext, R.color.cal_stroke))
                .zIndex(1.0f);
        polylineOptions.addAll(mLatLngs);
        polylineOptions.visible(true);
        mPolyline = mAMap.addPolyline(polylineOptions);
        mSmoothMarker.setPoints(mLatLngs);

        // For example, 150 points give 4000 ms, 250 give 7000 ms and 500 give 10000 ms.
        if (mLatLngs.size() < 200) {
            mMoveTime = 4000;
        } else if (mLatLngs.size() < 400) {
            mMoveTime = 7000;
        } else {
            mMoveTime = 10000;
        }
        mSmoothMarker.setTotalDuration(mMoveTime);

        mSmoothMarker.getMarker().showInfoWindow();
        mSmoothMarker.startSmoothMove();
    }

    /**
     * Created only on the first call with the icon centred on the point; later calls, including
     * those for another shift, leave the existing marker where it was first placed.
     */
    public void addStartMarker(LatLng latLng) {
        if (mStartMarker == null) {
            MarkerOptions startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_me_history_startpoint))
                    .position(latLng)
                    .zIndex(0.6f);
            mStartMarker = mAMap.addMarker(startMarker.anchor(0.5f, 0.5f));
        }
    }

    /**
     * Same rule as the start marker: only the first call creates it, centred on the given point.
     */
    public void addEndMarker(LatLng latLng) {
        if (mEndMarker == null) {
            MarkerOptions startMarker = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_me_history_finishpoint))
                    .position(latLng)
                    .zIndex(0.6f);
            mEndMarker = mAMap.addMarker(startMarker.anchor(0.5f, 0.5f));
        }
    }


    /**
     * Total smooth-move duration in milliseconds, set by startMove from the point count.
     */
    private int mMoveTime = 4000;//动画时常 毫秒

    private TaskLocationService mService;

    /**
     * On connection, location upload for shiftRuleId is started, the binding is released at once
     * and this screen closes; the startService call in Signintask keeps the service started after
     * the unbind.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mService = ((TaskLocationService.LocalBinder) iBinder).getService();
            mService.uploadLocation(shiftRuleId);
            mContext.unbindService(this);
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };
    private ArrayList<String> listImageUrl = new ArrayList<>();
    private int index = 0;
    private ArrayList<PhotoFragment> listfra = new ArrayList<>();
    private boolean issec = false;

    /**
     * Click handler for one shift time button: reloads that shift's trajectory, greys every button
     * and highlights the tapped one.
     */
    class ChangetrajectoryOnClick implements View.OnClickListener {
        private JSONObject object;
        private Button bt;

        public ChangetrajectoryOnClick(JSONObject object, Button bt) {
            this.object = object;
            this.bt = bt;
        }

        @Override
        public void onClick(View v) {
            GetTaskLoad(object.getString("smallShiftId"));
            for (int y = 0; y < listbt.size(); y++) {
                Button bt = listbt.get(y);
                bt.setTextColor(Color.parseColor("#FF909CA8"));
            }
            bt.setTextColor(Color.parseColor("#FF39B7FF"));
        }
    }

    class VpAdapter extends FragmentPagerAdapter {
        PhotoFragment photoFragment;
        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listImageUrl.size();
        }

        @Override
        public PhotoFragment getItem(int position) {
            Log.e("getItem","getItem:"+position);
            photoFragment = new PhotoFragment();
            listfra.add(photoFragment);
            return photoFragment;
        }


    }
}
