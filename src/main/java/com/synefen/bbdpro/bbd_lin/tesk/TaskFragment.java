/*
 * Shows the user's tasks for one city in two scrolling lists: ongoing tasks (taskOverStatus "0")
 * in a RefreshScrollView with a tap-to-load footer, and ended tasks ("1") in a LoadMoreScrollView.
 * The city comes from a stored citycode (its name fetched by QueryCityCode), from the first
 * successful AMap location fix, or from a TaskMemberModel returned to onActivityResult. Both lists
 * post a DES3-encoded JSON page query, with the access_token as a header, to the same TaskList
 * endpoint. Decoded pages are appended to listtask or listtaskend and drawn as inflated rows by
 * dealTaskData and intiItem. onResume resets both lists to page 1 and fetches again, so they are
 * rebuilt each time the fragment resumes.
 */
package com.synefen.bbdpro.bbd_lin.tesk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.CitySelectionActivity;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.activity.WebView_linActivity;
import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskItem;
import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskMemberModel;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragment;
import com.synefen.bbdpro.common.switchview.LoadMoreScrollView;
import com.synefen.bbdpro.common.switchview.MyScrollView;
import com.synefen.bbdpro.common.switchview.RefreshScrollView;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.NetUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    private RefreshScrollView mRsvTopTask;
    /**
     * 1-based page last requested for each list; reset to 1 before every full reload and advanced
     * only while below the matching total.
     */
    private int mStartPage = 1;
    private int mEndPage = 1;
    /**
     * Created only in initLocation, so it stays null when a stored citycode skips locating;
     * onDestroy checks for null for that reason.
     */
    private AMapLocationClient mLocationClient;

    private AlertDialog mLocationDialog;
    private TextView tv_tip;
    private String citycode;
    private String access_token;
    private LayoutInflater inflater;

    /**
     * One Intent is reused for city selection, the statistics web page, task detail and login, so
     * extras put for one screen ("linkUrl", "taskId") are still on it when the next screen opens.
     */
    Intent intent = new Intent();

    private TextView txt_title;
    private View view;
    private String currentcity = "";

    /**
     * totalPage from the latest ongoing-task response; the footer click loads another page only
     * while mStartPage is below it.
     */
    private int Starttotal;

    /**
     * totalPage from the latest ended-task response; it limits onLoadMore the same way.
     */
    private int Endtotal;
    /**
     * Both lists hold every page loaded since the last clear. They are used only for the emptiness
     * and fewer-than-10 checks, because rows are drawn from each response's own page.
     */
    private ArrayList<TaskItem> listtask = new ArrayList<>();
    private ArrayList<TaskItem> listtaskend = new ArrayList<>();

    private LoadMoreScrollView mRsvTopTaskHistory;
    /**
     * Cleared after the first successful fix, so later fixes from the continuously running client
     * do not reload the lists again.
     */
    private boolean isfirst = true;
    private String bbdH5Url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so toolbar, data and list setup run once per
        // fragment instance, and later onCreateView calls return the same view. intiToolBar runs
        // first because the location and city-name callbacks started by intiData write txt_title.
        if (view == null) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.fragment_task, container, false);
            intiToolBar();

            intiData();
            intiView();
        }


        return view;
    }

    /**
     * The title doubles as the city picker through onClick. The back button and the right icon are
     * hidden, but right_next still gets this fragment as its click listener.
     */
    private void intiToolBar() {

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_bar);
        linearLayout.setBackgroundColor(Color.parseColor("#39B7FF"));
        View barGobackBtn = view.findViewById(R.id.left_back);
        barGobackBtn.setVisibility(View.GONE);

        txt_title = (TextView) view.findViewById(R.id.tv_title);
        txt_title.setTextColor(Color.parseColor("#FFFFFF"));
        txt_title.setOnClickListener(this);
        txt_title.setText("点击切换城市");

        view.findViewById(R.id.right_next).setOnClickListener(this);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.ic_taskstatistical);
        iv_right.setVisibility(View.GONE);
    }


    /**
     * The access_token default is the literal "access_token" when nothing is stored. An empty
     * citycode starts location; otherwise only the display name is fetched, and the stored code is
     * used as is.
     */
    private void intiData() {


        citycode = (String) SharedPreferencesUtils.getParam(getActivity(), "citycode", "");
        access_token = (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token");
        bbdH5Url = (String) SharedPreferencesUtils.getParam(getActivity(), "bbdH5Url", "");

        if (TextUtils.isEmpty(citycode)) {

            initLocation();

        } else {
            QueryCityCode(citycode);
        }


    }

    /**
     * Request code shared by the permission request and the app-settings screen opened by
     * goToAppSetting.
     */
    private final int LOCATION_PERMISSION = 321;

    /**
     * Only the first result, fine location, is checked. An empty grantResults (an interrupted
     * request) is treated like a grant and starts location. A denial where a rationale may still
     * be shown opens the settings dialog. Any other denial also starts location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationClient.startLocation();
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                showDialogTipUserGoToAppSettting();
            } else {
                mLocationClient.startLocation();


            }
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must either open app
     * settings or cancel. Cancel starts location whatever the permission state is.
     */
    private void showDialogTipUserGoToAppSettting() {
        mLocationDialog = new AlertDialog.Builder(getActivity())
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
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the system details page for this package. It returns through onActivityResult with
     * LOCATION_PERMISSION, which acts only when the returned Intent is non-null.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, LOCATION_PERMISSION);
    }

    /**
     * All three are requested together. Index 0 must stay the location permission, because
     * initLocation and onRequestPermissionsResult both treat index 0 as the one that matters for
     * locating.
     */
    private String[] mPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override

        public void onLocationChanged(AMapLocation location) {
            location.getCity();
            Log.e("*****", "城市:" + location.getAdCode());

            // The client is set for continuous fixes every 2 s, so this listener keeps firing.
            // Only the first successful fix sets the city and reloads both lists; a failed one has
            // no adCode, and later fixes are ignored while the client keeps running.
            if (isfirst && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                currentcity = location.getCity();

                // AMap adCodes are six-digit district codes; keeping the first four digits and
                // appending "00" gives the city-level code, e.g. "110105" becomes "110100".
                citycode = location.getAdCode().substring(0, 4) + "00";
                // Reloads use the new city. Each list is cleared before its page-1 request, so the
                // accumulated list starts from empty.
                txt_title.setText("我的任务." + currentcity);
                tv_tip.setText("点击加载更多");
                mStartPage = 1;
                listtask.clear();
                getStartTaskData(mStartPage, citycode, currentcity);
                listtaskend.clear();
                mEndPage = 1;
                getEndTaskData(mEndPage, citycode, currentcity);
                isfirst = false;
            }


        }
    };


    /**
     * On Android M and above, every missing permission triggers a request for the whole array, so
     * the request can be issued more than once. If location is granted but camera and storage are
     * not, location starts at i == 0 and two requests follow at i == 1 and i == 2. If all three
     * are missing, nothing starts until onRequestPermissionsResult. Below M, location starts at
     * once.
     */
    private void initLocation() {

        mLocationClient = new AMapLocationClient(getActivity());

        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(locationListener);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissions, LOCATION_PERMISSION);
                } else {
                    if (i == 0) {
                        mLocationClient.startLocation();

                    }

                }
            }
        } else {


            mLocationClient.startLocation();


        }


    }

    /**
     * Stops the fixes and releases the AMap client when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Continuous network-based fixes every 2000 ms, with cached positions allowed.
     * setLocationProtocol is a static setting, so it applies to AMap clients in general and not
     * only to this option object.
     */
    private AMapLocationClientOption getDefaultOption() {

        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setInterval(2000);//可选，设置定位间隔为2秒
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }

    /**
     * Looks up the display name for a known region code. Only a "0" retType changes anything: the
     * nested "data" JSON string supplies regionName for currentcity and the title. Any other
     * retType is ignored, and citycode stays as passed. The list requests from onResume can run
     * before this reply arrives and then send whatever currentcity holds at that moment.
     */
    private void QueryCityCode(String citycode) {
        String url = Constants_lin.QueryCityCode;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("regionId", citycode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(okhttp3.Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", response);

                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            JSONObject jobj = JSON.parseObject(object.getString("data"));
                            currentcity = jobj.getString("regionName");
                            txt_title.setText("我的任务·" + currentcity);


                        }
                    }
                });
    }

    /**
     * Wires up both lists. For the history list, each scroll-to-end loads the next page while
     * mEndPage is below Endtotal. For example, with Endtotal 3 pages 2 and 3 are fetched, and
     * later calls do nothing. The ongoing list gets a clickable footer instead.
     */
    private void intiView() {
        mRsvTopTask = (RefreshScrollView) view.findViewById(R.id.sc_my_task);

        mRsvTopTaskHistory = (LoadMoreScrollView) view.findViewById(R.id.sc_my_task_history);


        mRsvTopTaskHistory.setOnLoadMoreScrollViewListener(new LoadMoreScrollView.OnLoadMoreScrollViewListener() {
            @Override
            public void onLoadMore() {
                if (mEndPage < Endtotal) {
                    mEndPage++;


                    getEndTaskData(mEndPage, citycode, currentcity);
                }
            }
        });

        // The footer is inflated without a parent, so its layout comes only from llparams,
        // including a 120 px bottom margin. A click loads the next ongoing page or, once the last
        // page is reached, changes the footer text.
        View v = inflater.inflate(R.layout.layout_task_list_foot, null);
        tv_tip = (TextView) v.findViewById(R.id.tv_tip);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llparams.setMargins(0, 0, 0, 120);
        mRsvTopTask.addChildFootView(v, llparams);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击加载更多
                if (mStartPage < Starttotal) {
                    mStartPage++;

                    getStartTaskData(mStartPage, citycode, currentcity);
                } else {
                    tv_tip.setText("暂无更多");
                }
            }
        });


    }


    /**
     * Runs after the first onCreateView and on every return to this screen, including after the
     * city picker. onActivityResult comes before onResume, so a newly chosen city is used by these
     * requests. Page-1 responses remove the old rows, so the lists are rebuilt instead of doubled.
     */
    @Override
    public void onResume() {
        super.onResume();

        tv_tip.setText("点击加载更多");
        mStartPage = 1;
        listtask.clear();
        getStartTaskData(mStartPage, citycode, currentcity);
        listtaskend.clear();
        mEndPage = 1;
        getEndTaskData(mEndPage, citycode, currentcity);

        Log.e("onResume", "onResume");

        if (txt_title.getText().toString().equals("任务：切换城市")) {

            Toast.makeText(getActivity(), "定位失败，请选择城市", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * The parameters shadow the fields of the same names, so callers pass the city explicitly. The
     * token is re-read from preferences on every call, not taken from the field. The JSON query is
     * DES3-encoded into the single form field "appData".
     */
    private void getEndTaskData(final int pageNumber, String citycode, String currentcity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("pageSize", "10");
        jsonObject.put("taskOverStatus", "1");
        jsonObject.put("city", citycode);
        jsonObject.put("cityname", currentcity);


        HashMap<String, String> hashMap = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token");
        hashMap.put("access_token", access_token);


        String taskListUrl = Constants_lin.TaskList;
        PostFormBuilder form = OkHttpUtils.post();
        form.url(taskListUrl).headers(hashMap).addParams("appData", DES3Utils.encode(jsonObject.toString()));
        form.build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(okhttp3.Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }



            // Any failure, even on a later page, removes every drawn history row and shows the
            // empty view.
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                Log.e("===", e.toString());
                mRsvTopTaskHistory.removeChildView();
                mRsvTopTaskHistory.showEmptyView();
            }


            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject object = JSON.parseObject(response);

                if (object.getString("retType").equals("0")) {

                    // On success "data" is itself DES3-encoded. The decoded JSON holds totalPage
                    // and a "data" array of TaskItem. The array is parsed twice: once to append to
                    // listtaskend and once as itemList, which holds only this page and is the one
                    // drawn.
                    String data = DES3Utils.decode(object.getString("data"));
                    Log.e("===", "data:" + data);
                    JSONObject jsonObject = JSON.parseObject(data);

                    Endtotal = jsonObject.getInteger("totalPage");
                    listtaskend.addAll(JSONArray.parseArray(jsonObject.getString("data"), TaskItem.class));
                    List<TaskItem> itemList = JSONArray.parseArray(jsonObject.getString("data"), TaskItem.class);

                    // The empty view is shown first and hidden only if anything has accumulated.
                    // Page 1 removes the rows from the previous load before new ones are added.
                    mRsvTopTaskHistory.showEmptyView();
                    if (pageNumber == 1) {
                        mRsvTopTaskHistory.removeChildView();
                    }
                    if (listtaskend.size() > 0) {
                        mRsvTopTaskHistory.hideEmptyView();
                        dealTaskData((ArrayList<TaskItem>) itemList, mRsvTopTaskHistory);
                        // Because the list was cleared before the page-1 request, its size here is
                        // the page-1 size compared with pageSize 10. Seven items turn load-more
                        // off; ten leave it on.
                        if (pageNumber == 1) {
                            mRsvTopTaskHistory.setEnableLoadMore(listtaskend.size() >= 10);
                        }
                    } else {
                        if (pageNumber > 1) {
                            mRsvTopTaskHistory.setEnableLoadMore(false);

                        } else {
                            mRsvTopTaskHistory.showEmptyView();

                        }

                    }

                } else
                if (object.getString("retType").equals("2")) {
                    getHitiDialog(object.getString("msg")).show();
                    return;
                }



            }
        });


    }

    /**
     * Same request as getEndTaskData with taskOverStatus "0". It also differs in how it reacts to
     * error codes and to a short first page.
     */
    private void getStartTaskData(final int pageNumber, String citycode, String currentcity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("pageSize", "10");
        jsonObject.put("taskOverStatus", "0");
        jsonObject.put("city", citycode);
        jsonObject.put("cityname", currentcity);

        HashMap<String, String> hashMap = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token");
        hashMap.put("access_token", access_token);


        String taskListUrl = Constants_lin.TaskList;
        PostFormBuilder form = OkHttpUtils.post();
        form.url(taskListUrl).headers(hashMap).addParams("appData", DES3Utils.encode(jsonObject.toString()));
        form.build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(okhttp3.Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }


            // A failure on any page clears all ongoing rows and shows the empty view.
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                Log.e("===", e.toString());
                mRsvTopTask.removeChildView();
                mRsvTopTask.showEmptyView();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject object = JSON.parseObject(response);
                String retType = object.getString("retType");


                if (retType.equals("0")) {

                    String data = DES3Utils.decode(object.getString("data"));
                    Log.e("===", "data:" + data);
                    mRsvTopTask.showEmptyView();
                    JSONObject jsonObject = JSON.parseObject(data);

                    Starttotal = jsonObject.getInteger("totalPage");
                    listtask.addAll(JSONArray.parseArray(jsonObject.getString("data"), TaskItem.class));
                    List<TaskItem> itemList = JSONArray.parseArray(jsonObject.getString("data"), TaskItem.class);

                    if (pageNumber == 1) {
                        mRsvTopTask.removeChildView();
                    }
                    if (listtask.size() > 0) {
                        mRsvTopTask.hideEmptyView();
                        dealTaskData((ArrayList<TaskItem>) itemList, mRsvTopTask);
                        // A first page with fewer than 10 tasks turns load-more off. A full first
                        // page leaves the setting unchanged.
                        if(pageNumber == 1 && listtask.size() < 10){
                            mRsvTopTask.setEnableLoadMore(false);
                        }
                    }else {
                        if(pageNumber > 1){
                            mRsvTopTask.setEnableLoadMore(false);

                        }else {
                            mRsvTopTask.showEmptyView();

                        }

                    }


                } else
                if (object.getString("retType").equals("2")) {
                    getHitiDialog(object.getString("msg")).show();
                } else
                    Utils.showLongToast(getActivity(), object.getString("msg"));
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(getActivity(), "access_token", "");
                    intent.setClass(getActivity(), Login_linActivity.class);
                    startActivity(intent);
                }




            }
        });

    }

    // 任务状态：1执行中，2已完成，3已结束，5即将执行，6已取消
    // 任务类型：1固定，2临时，3紧急
    private void dealTaskData(ArrayList<TaskItem> data, MyScrollView scrollView) {

        for (int i = 0; i < data.size(); i++) {
            TaskItem item = data.get(i);
            item.getAddress();
            String countTime = item.getCountTime();
            item.getEndDate();
            String subTitle1 = item.getSubTitle1();
            String subTitle2 = item.getSubTitle2();
            String tipText = item.getTipText();
            String taskDetail = item.getTaskDetail();
            String taskName = item.getTaskName();
            String taskType = item.getTaskType();
            String taskId = item.getTaskId();
            String attendType = item.getAttendType();
            String currentTaskStatus = item.getCurrentTaskStatus();
            // Inflated with no parent, so the row's margins come only from lllparams.
            final View taskItemView = inflater.inflate(R.layout.task_alls_item_lin, null);

            //setMargin
            LinearLayout.LayoutParams lllparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 18 on top and sides. Only the last row of this page gets an
            // 18 px bottom gap, so the gap separates pages of rows.
            lllparams.setMargins(18, 18, 18, 0);
            if (i == data.size() - 1)
                lllparams.bottomMargin = 18;
            else
                lllparams.bottomMargin = 0;


            // Each row gets its own listener that captures its taskId for the detail screen.
            taskItemView.setOnClickListener(new TaskOnClick(taskId));

            TextView tv_task_title = (TextView) taskItemView.findViewById(R.id.tv_task_title);
            tv_task_title.setText(taskName);

            TextView tv_date_1 = (TextView) taskItemView.findViewById(R.id.tv_date_1);
            TextView tv_date_2 = (TextView) taskItemView.findViewById(R.id.tv_date_2);
            TextView tv_detail = (TextView) taskItemView.findViewById(R.id.tv_detail);
            TextView tv_task_type = (TextView) taskItemView.findViewById(R.id.tv_task_type);
            TextView tv_task_time_tip = (TextView) taskItemView.findViewById(R.id.tv_task_time_tip);
            TextView tv_state = (TextView) taskItemView.findViewById(R.id.tv_task_state);

            // A null detail shows placeholder text instead of an empty line.
            if (taskDetail == null) {
                taskDetail = "暂无任务详情";
            }

            tv_detail.setText(taskDetail);


            switch (taskType) {
                case "1":
                    tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_cycle);
                    tv_task_type.setText("固定");

                    break;
                case "2":
                    tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_temporary);
                    tv_task_type.setText("临时");

                    break;
                case "3":
                    tv_task_type.setBackgroundResource(R.drawable.rounded_corners_task_state_emergency);
                    tv_task_type.setText("紧急");

                    break;
            }


            // All three known attendance types are filled the same way. Any other value leaves the
            // date, tip and state views as inflated.
            switch (attendType) {
                case "1":

                    intiItem(countTime, subTitle1, subTitle2, tipText, currentTaskStatus, tv_date_1, tv_date_2, tv_task_time_tip, tv_state);

                    break;
                case "2":
                    intiItem(countTime, subTitle1, subTitle2, tipText, currentTaskStatus, tv_date_1, tv_date_2, tv_task_time_tip, tv_state);

                    break;
                case "3":
                    intiItem(countTime, subTitle1, subTitle2, tipText, currentTaskStatus, tv_date_1, tv_date_2, tv_task_time_tip, tv_state);

                    break;
            }

            if (scrollView instanceof RefreshScrollView) {
                ((RefreshScrollView) scrollView).addChildView(taskItemView, lllparams);
            } else if (scrollView instanceof LoadMoreScrollView) {
                ((LoadMoreScrollView) scrollView).addChildView(taskItemView, lllparams);
            }


        }
    }

    /**
     * Fills the state badge and the texts chosen by status. Status "2" puts countTime in the tip
     * slot, and "3" and "6" leave the tip untouched. "4" and unknown values change nothing, so the
     * row keeps its inflated defaults.
     */
    private void intiItem(String countTime, String subTitle1, String subTitle2, String tipText, String currentTaskStatus, TextView tv_date_1, TextView tv_date_2, TextView tv_task_time_tip, TextView tv_state) {


        switch (currentTaskStatus) {
            case "1":// 执行中
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_ing);
                tv_state.setText("执行中");
                tv_state.setTextColor(Color.parseColor("#FF39b7ff"));
                tv_date_1.setText(subTitle1);
                tv_date_2.setText(subTitle2);
                tv_task_time_tip.setText(tipText);
                break;
            case "2":// 已完成
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_finished);
                tv_state.setTextColor(Color.parseColor("#ffc85e"));

                tv_state.setText("已完成");

                tv_task_time_tip.setText(countTime);
                tv_date_1.setText(subTitle1);
                tv_date_2.setText(subTitle2);

                break;
            case "3":// 已结束
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_state.setTextColor(Color.parseColor("#a3b2be"));

                tv_state.setText("已结束");
                tv_date_1.setText(subTitle1);
                tv_date_2.setText(subTitle2);


                break;
            case "4":
                break;
            case "5":// 即将执行
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_will);
                tv_state.setTextColor(Color.parseColor("#3fbf29"));
                tv_state.setText("即将执行");


                tv_date_1.setText(subTitle1);
                tv_date_2.setText(subTitle2);
                tv_task_time_tip.setText(tipText);

                break;
            case "6":// 已取消
                tv_state.setBackgroundResource(R.drawable.rounded_corners_task_state_reject);
                tv_state.setTextColor(Color.parseColor("#a3b2be"));

                tv_state.setText("已取消");
                tv_date_1.setText(subTitle1);
                tv_date_2.setText(subTitle2);


                break;
        }
    }


    /**
     * The title opens the city picker with request code 0. right_next opens the web page bbdH5Url
     * + "addup?access_token=" + token, using the token read once in intiData and not re-read from
     * preferences.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                intent.setClass(getActivity(), CitySelectionActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.right_next:
                intent.putExtra("linkUrl", bbdH5Url + "addup" + "?access_token=" + access_token);
                intent.setClass(getActivity(), WebView_linActivity.class);
                startActivity(intent);


                break;

        }


    }


    /**
     * Row click handler that holds its own task id. It opens TaskDetailActivity only when NetUtil
     * reports a network connection, and shows a toast otherwise.
     */
    class TaskOnClick implements View.OnClickListener {
        private String taskId;
        private int personId;

        public TaskOnClick(String taskId) {
            this.taskId = taskId;
        }


        @Override
        public void onClick(View v) {
            if (NetUtil.checkNetWork(getContext())) {
                intent.putExtra("taskId", taskId);
                intent.setClass(getActivity(), TaskDetailActivity.class);
                getActivity().startActivity(intent);
                Log.e("====", "taskId:" + taskId);
            } else {
                Utils.showLongToast(getContext(), "当前无网络请联网后尝试");
            }

        }
    }

    /**
     * Every non-null result is read as a TaskMemberModel, from which the region id and name become
     * citycode and currentcity. This method does not reload the lists; the onResume that follows
     * does that with the new city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //城市选择返回
        if (data != null) {

            TaskMemberModel model = (TaskMemberModel) data.getSerializableExtra("TaskMemberModel");
            citycode = model.getId();

            currentcity = model.getRegionName();
            txt_title.setText("我的任务." + currentcity);


        }
    }


}
