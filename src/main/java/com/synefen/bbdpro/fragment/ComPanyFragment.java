/*
 * Shows the company ("work") tab: a banner carousel, the company name, and a grid of service
 * shortcuts per category, all loaded from the server when the view is first built. It also takes
 * one location fix, stores it in UserInfoSp and posts it to the server. Requests put the stored
 * access_token in a header and get back JSON with retType, msg and a DES3-encoded data field.
 * retType "0" means success, and in CompanyData and CompanyBanner "1" clears the token and opens
 * the login screen. Tapping a service routes by its scode, or by appServiceType, to a fixed
 * activity, a server check, or a WebView with a built URL.
 */
package com.synefen.bbdpro.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.AddMettingActivity;
import com.synefen.bbdpro.activity.CaptureActivity;
import com.synefen.bbdpro.activity.IdentityInfoActivity;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.MettingActivity;
import com.synefen.bbdpro.activity.OneInchPhotoActivity;
import com.synefen.bbdpro.activity.SelectTaskAllActivity;
import com.synefen.bbdpro.activity.WebView_linActivity;
import com.synefen.bbdpro.adapter.CompanyAdapter;
import com.synefen.bbdpro.bbd_lin.MyView.ImageLoader.MyImageLoader;
import com.synefen.bbdpro.bbd_lin.MyView.banner.Banner;
import com.synefen.bbdpro.bbd_lin.MyView.banner.listener.OnBannerListener;
import com.synefen.bbdpro.bbd_lin.company.ApprovalActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplateActivity;
import com.synefen.bbdpro.bbd_lin.company.AttendanceActivity;
import com.synefen.bbdpro.bbd_lin.company.MineapplyActivity;
import com.synefen.bbdpro.bbd_lin.company.SelectTaskActivity;
import com.synefen.bbdpro.bbd_lin.message.bean.BannerItem;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragment;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.DesUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.widget.dialog.FlippingLoadingDialog;
import com.synefen.bbdpro.modle.company.ServiceList;
import com.synefen.bbdpro.modle.company.categoryList;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One instance keeps its inflated view, parsed lists and a single reused Intent for its whole
 * life, so onCreateView builds everything only once.
 */
public class ComPanyFragment extends BaseFragment {
    private View view;
    private LayoutInflater inflater;
    private TextView tv_title;
    private Banner mBanner;
    private View layout_jobstate, layout_leavingstate;
    private LinearLayout ll_listcategory;

    /**
     * Parsed from the "userdata" preference in intiData; only its idCardNo is read here.
     */
    private JSONObject userdata;
    private String access_token;
    private String authStatus;
    private String bbdH5Url;
    private String idCardNo;
    /**
     * Static so other classes can read the company name that CompanyData receives; it is also
     * saved to UserInfoSp at the same time.
     */
    public static String comName;

    /**
     * Key passed to DesUtil.desEncodeCBC when the ID card number is encrypted for appServiceType
     * "2" H5 links.
     */
    private final String KEY = "YOUR_DES_KEY";
    private String idcard;
    /**
     * 上一次的点击时间
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;// 点击的间隔

    /**
     * Request code used when CaptureActivity is started for a result from teacherCheck.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    public ComPanyFragment() {
        // Required empty public constructor
    }

    /**
     * Filled by CompanyData; each entry becomes one titled grid row in ll_listcategory.
     */
    private ArrayList<categoryList> listcategory = new ArrayList<>();
    /**
     * Filled by CompanyBanner; OnBannerClick indexes into it by banner position, so its order must
     * match the images given to mBanner.
     */
    private ArrayList<BannerItem> listbanner = new ArrayList<>();
    /**
     * Shared by most navigation paths. setClass retargets it each time, and extras put by one
     * branch stay on the object for later launches through it.
     */
    private Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.fragment_com_pany, container, false);
            // Starts the async CompanyData and CompanyBanner requests. intiView runs right after
            // and assigns the views that their response handlers write to.
            intiData();
            intiView();
            initLocation();
        }

        // Only feeds the log: Math.random() is in [0,1), doubled is below 2, so the int cast logs
        // 0 or 1.
        double randomTime = Math.random() * 2 + 0;
        Log.e("randomTime", "" + (int) randomTime);
        return view;
    }

    /**
     * Order matters to initLocation, which treats index 0 (fine location) as the permission that
     * allows an immediate location start.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private final int LOCATION_PERMISSION = 321;

    /**
     * Builds the location client, then starts it at once or asks for permissions first. Below API
     * 23 permissions are granted at install, so it starts directly.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(locationListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Walks the permissions in order. If index 0 is granted, location starts right away.
            // At the first missing permission, all three are requested together and the loop
            // stops. Example: location granted and camera missing starts location at i=0, then
            // requests at i=1.
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), mPermissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissions, LOCATION_PERMISSION);
                    break;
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
     * Only the location permission is checked here, whatever else the user granted or denied. When
     * it is granted, a location is started, so the single fix arrives after the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION && mLocationClient != null
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Stops and releases the location client with the fragment so it does not keep delivering to
     * locationListener.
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
     * With setOnceLocation(true), each startLocation call gives a single fix, which reaches
     * locationListener once.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setOnceLocation(true);//单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is static, so it sets the protocol for all location clients in the
        // process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true);//可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * Failed or null fixes are dropped silently. A good fix is cached in UserInfoSp (address, then
     * longitude and latitude as strings) before it is sent to the server.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            Log.e("onLocationChanged", "" + aMapLocation.getAddress());
            UserInfoSp.getInstance().setKeyUseraddress(aMapLocation.getAddress());
            double mLatitude = aMapLocation.getLatitude();//获取纬度
            double mLongitude = aMapLocation.getLongitude();//获取经度
            UserInfoSp.getInstance().setKeyLongitude("" + mLongitude);
            UserInfoSp.getInstance().setKeyLatitude("" + mLatitude);
            updateLocation(mLatitude, mLongitude);
        }
    };
    private AMapLocationClient mLocationClient;

    /**
     * Sends the coordinates as strings in a JSON object, DES3-encoded into the "appData" form
     * field. A network error is ignored without a message. On success the decoded data is only
     * logged.
     */
    private void updateLocation(double latitude, double longitude) {
        Map<String, String> par = new HashMap<>();
        // If no token is stored, the header carries the default value given as the third argument.
        par.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token"));
        String url = Constants_lin.updateLocation;
        JSONObject js = new JSONObject();
        js.put("latitude", latitude + "");
        js.put("longitude", longitude + "");
        OkHttpUtils.post().url(url).headers(par).addParams("appData", DES3Utils.encode(js.toString())).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Any retType other than "0" shows the server's msg as a toast, and the login
                // redirect used by the other requests is not applied here.
                if (jsonObject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonObject.getString("data"));
                    Log.e("===", "data:" + data);
                } else {
                    Utils.showLongToast(getActivity(), jsonObject.getString("msg"));
                }

            }
        });
    }


    /**
     * Reads the stored auth status, user JSON, token and H5 base URL before the requests start,
     * because their handlers and myonclick read these fields.
     */
    private void intiData() {
        authStatus = (String) SharedPreferencesUtils.getParam(getContext(), "authStatus", "");
        // The preference value is turned into a string before parsing, so the stored object is
        // parsed from its text form.
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(getActivity(), "userdata", "") + "");
        idCardNo = userdata.getString("idCardNo");

        access_token = (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "");
        bbdH5Url = (String) SharedPreferencesUtils.getParam(getActivity(), "bbdH5Url", "");
        CompanyData();
        CompanyBanner();
    }

    /**
     * Asks the user to review identity verification. The positive button opens
     * IdentityInfoActivity through the shared intent; the negative button only closes the dialog.
     */
    private void showauthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("您的身份实名认证失败，请查看详情并根据提示重新认证。（或稍后点击“我的信息-身份信息”再次认证）");
        AlertDialog dialog = builder
                // 设置对话框的确认按钮文字
                .setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这个是设置确定按钮的回调
                        intent.setClass(getContext(), IdentityInfoActivity.class);
                        startActivity(intent);
                    }
                })
                // 设置对话框的取消按钮
                .setNegativeButton("稍后认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();       // 创建
        // 显示对话框
        dialog.show();
        // Restyles the message text through AlertDialog's private mAlert controller and its
        // mMessageView field. If either field is missing or inaccessible, the exception is printed
        // and the default style stays.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(15);//设置字号
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));//设置颜色
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // getButton returns the buttons only after the dialog has been shown, so these colour
        // calls must stay after dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));
    }

    /**
     * Loads banner items once. A loading dialog shows from onBefore until onAfter, and a network
     * error shows a toast.
     */
    private void CompanyBanner() {
        Map<String, String> par = new HashMap<>();
        par.put("access_token", access_token);
        String url = Constants_lin.CompanyBanner;
        OkHttpUtils.post().url(url).headers(par).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                FlippingLoadingDialog ld = getLoadingDialog("正在获取数据...");
                if (ld != null) {
                    ld.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                Log.e("===", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                if (retType.equals("0")) {
                    String data = DES3Utils.decode(jsonObject.getString("data"));
                    Log.e("===-hjc", "data:" + data);
                    // Items are appended, then the banner gets its image loader and images before
                    // start(), which needs both in place.
                    listbanner.addAll(JSON.parseArray(data, BannerItem.class));
                    mBanner.setImageLoader(new MyImageLoader());
                    mBanner.setImages(listbanner);
                    mBanner.start();
                }

                // retType "1" drops the stored token and opens the login screen; other non-"0"
                // values are ignored here.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(getActivity(), "access_token", "");
                    intent.setClass(getActivity(), Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the company name, employment state and service categories, then builds one grid
     * section per category in ll_listcategory.
     */
    private void CompanyData() {
        Map<String, String> par = new HashMap<>();
        par.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token"));
        String url = Constants_lin.CompanyData;
        OkHttpUtils.post().url(url).headers(par).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                FlippingLoadingDialog ld = getLoadingDialog("正在获取数据...");
                if (ld != null) {
                    ld.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                Log.e("===", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                if (retType.equals("0")) {
                    String data = DES3Utils.decode(jsonObject.getString("data"));
                    Logger.t("CompanyData").e(data);
                    // Reset to the working state first; the leaving-state layout is shown again
                    // below only when isLeaveJob is "1".
                    layout_leavingstate.setVisibility(View.GONE);
                    layout_jobstate.setVisibility(View.VISIBLE);
                    JSONObject companyJson = JSON.parseObject(data);
                    String isleavejob = companyJson.getString("isLeaveJob");
                    UserInfoSp.getInstance().setKeyIsleavejob(isleavejob);
                    // The identity prompt appears only for the stored authStatus "3" while
                    // isLeaveJob is "0". With isLeaveJob "1" the user sees the leaving-state
                    // layout instead.
                    if (authStatus.equals("3") && isleavejob.equals("0")) {
                        showauthDialog();
                    }
                    if (isleavejob.equals("1")) {
                        layout_leavingstate.setVisibility(View.VISIBLE);
                    }
                    comName = companyJson.getString("comName");
                    UserInfoSp.getInstance().setKeyComname(comName);
                    // An empty or missing company name falls back to a fixed title, replacing the
                    // one set in intiToolBar.
                    if (TextUtils.isEmpty(comName)) {
                        tv_title.setText("工作");
                    } else {
                        tv_title.setText(comName);
                    }
                    String listserver = companyJson.getString("categoryList");

                    // Appended, not replaced, so the loop below builds views for everything in
                    // listcategory.
                    listcategory.addAll(JSON.parseArray(listserver, categoryList.class));

                    // Each category inflates its own row with a 4-column vertical grid. The final
                    // local category lets each click listener look up the tapped service in that
                    // category's own list by adapter position.
                    for (int i = 0; i < listcategory.size(); i++) {
                        final categoryList category = listcategory.get(i);
                        View view = inflater.inflate(R.layout.lay_ll_company, null);
                        TextView tv_categoryName = view.findViewById(R.id.tv_categoryName);
                        tv_categoryName.setText(category.getCategoryName());
                        RecyclerView rv_com = view.findViewById(R.id.rv_com);
                        rv_com.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
                        CompanyAdapter companyAdapter = new CompanyAdapter(getContext(), category.getServiceList());
                        rv_com.setAdapter(companyAdapter);
                        companyAdapter.setOnItemClickListener(new CompanyAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // 获取当前时间
                                long currentTime = System.currentTimeMillis();
                                // One mLastClickTime is shared by every grid, so a tap is handled
                                // only if more than TIME_INTERVAL (1000 ms) has passed since the
                                // last handled tap. Example: taps at 5000, 5800 and 6100 ms handle
                                // the first and third, since 800 is not above 1000 and 1100 is.
                                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                                    ServiceList serverList = category.getServiceList().get(position);
                                    String appServiceType = serverList.getAppServiceType();
                                    myonclick(serverList, appServiceType);
                                    // 设置当前点击的时间
                                    mLastClickTime = currentTime;
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                        // Rows are added in category order, so the on-screen order follows the
                        // server list.
                        ll_listcategory.addView(view);
                    }
                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();
                } else {
                    Utils.showLongToast(getActivity(), jsonObject.getString("msg"));
                }
                // For retType "1", the else branch above has already shown the msg toast; this
                // check then clears the token and opens the login screen.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(getActivity(), "access_token", "");
                    intent.setClass(getActivity(), Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Routes a tapped service by its scode. Known codes open fixed screens with preset extras,
     * "26" and "27" first ask the server, and any other scode falls to appServiceType to open a
     * web page.
     */
    private void myonclick(ServiceList serverList, String appServiceType) {
        switch (serverList.getScode()) {
            case "1":
                intent.setClass(getActivity(), SelectTaskAllActivity.class);
                startActivity(intent);
                break;
            // 考勤记录
            case "7":
                intent.setClass(getActivity(), AttendanceActivity.class);
                startActivity(intent);
                break;
            // 审批中心
            case "8":
                intent.setClass(getActivity(), ApprovalActivity.class);
                startActivity(intent);
                break;
            // Codes 11, 13 and 12 all open MineapplyActivity and differ only in the
            // approveListQueryType extra ("1", "4" and "3").
            case "11":
                intent.putExtra("approveListQueryType", "1");
                intent.setClass(getActivity(), MineapplyActivity.class);
                startActivity(intent);
                break;
            case "13":
                intent.putExtra("approveListQueryType", "4");
                intent.setClass(getActivity(), MineapplyActivity.class);
                startActivity(intent);
                break;
            case "12":
                intent.putExtra("approveListQueryType", "3");
                intent.setClass(getActivity(), MineapplyActivity.class);
                startActivity(intent);
                break;
            case "14":
                intent.putExtra("approveType", "11");
                intent.putExtra("approveListQueryType", "1");
                intent.setClass(getActivity(), ApproveTemplateActivity.class);
                startActivity(intent);
                break;
            // Starts a server check with the user's ID card number; the scanner opens only if it
            // succeeds.
            case "26":
                teacherCheck(idCardNo);
                break;
            case "27":
                isPermission();
                break;
            // 一寸照
            case "25":
                intent.setClass(getActivity(), OneInchPhotoActivity.class);
                startActivity(intent);
                break;
            // Codes 15, 17 and 21 open SelectTaskActivity with approveType "51", "52" and "53";
            // only "21" sets changeshift to true.
            case "15":
                intent.putExtra("changeshift", false);
                intent.putExtra("approveType", "51");
                intent.putExtra("approveListQueryType", "1");
                intent.setClass(getActivity(), SelectTaskActivity.class);
                startActivity(intent);
                break;
            case "16":
                intent.setClass(getActivity(), AttendanceActivity.class);
                startActivity(intent);
                break;
            case "17":
                intent.putExtra("changeshift", false);
                intent.putExtra("approveType", "52");
                intent.putExtra("approveListQueryType", "1");
                intent.setClass(getActivity(), SelectTaskActivity.class);
                startActivity(intent);
                break;
            case "18":
                intent.putExtra("approveType", "14");
                intent.putExtra("approveListQueryType", "1");
                intent.setClass(getActivity(), ApproveTemplateActivity.class);
                startActivity(intent);
                break;
            case "21":
                intent.putExtra("approveType", "53");
                intent.putExtra("approveListQueryType", "1");
                intent.putExtra("changeshift",true);
                intent.setClass(getActivity(), SelectTaskActivity.class);
                startActivity(intent);
                break;
            // 新增会议
            case "29":
                // Uses a fresh Intent instead of the shared field, so only the "from" extra goes
                // to AddMettingActivity.
                Intent addMeetingIntent = new Intent(getActivity(), AddMettingActivity.class);
                addMeetingIntent.putExtra("from", "ComPanyFragment");
                startActivity(addMeetingIntent);
                break;
            default:
                // Type "2" adds the token and the encrypted ID card number to the H5 base URL plus
                // the service path. Types "3" and "4" use the service link without that base, with
                // "4" appending only the token. Any other type does nothing.
                if (appServiceType.equals("2")) {
                    try {
                        // Encryption and encoding can throw; any exception is caught below and
                        // shows a failure toast instead of opening the page.
                        idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                        // URL-encoding in UTF-8 keeps the encrypted value intact as one query
                        // parameter.
                        idcard = URLEncoder.encode(idcard, "utf-8");
                        intent.putExtra("linkUrl", bbdH5Url + serverList.getLinkUrl() + "?access_token=" + access_token + "&idcard=" + idcard);
                        // The same full URL is also saved in OtherSp, so it stays readable after
                        // WebView_linActivity opens.
                        OtherSp.getInstance().setKeyH5Url(bbdH5Url + serverList.getLinkUrl() + "?access_token=" + access_token + "&idcard=" + idcard);
                        intent.setClass(getActivity(), WebView_linActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showLongToast(getActivity(), "打开失败，请稍后尝试!");
                    }
                } else if (appServiceType.equals("3")) {
                    //APP 外链
                    intent.putExtra("linkUrl", serverList.getLinkUrl());
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } else if (appServiceType.equals("4")) {
                    //应用内H5
                    intent.putExtra("linkUrl", serverList.getLinkUrl() + "?access_token=" + access_token);
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                }
        }
    }

    /**
     * Posts the ID card number as plain JSON in the "data" form field, unlike updateLocation's
     * DES3-encoded field. On retType "0" it opens the scanner if camera access is available;
     * otherwise it shows the server msg.
     */
    private void teacherCheck(String idCardNo) {
        Map<String, String> par = new HashMap<>();
        par.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", ""));

        JSONObject data = new JSONObject();
        data.put("IdCardNo", idCardNo);
        String url = Constants_lin.GetteacherCheck;
        OkHttpUtils.post().url(url).headers(par).addParams("data", data.toJSONString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    // Without camera permission only a short toast is shown and the scanner is not
                    // opened.
                    if (isPermissionGranted(Manifest.permission.CAMERA, 3)) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        intent.putExtra("idCardNo", idCardNo);
                        intent.putExtra("from", "ComPanyFragment");
                        // The scanner gets the ID card number and the source tag, and its result
                        // returns under REQUEST_CODE_SCAN.
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else {
                        ToastUtil.toastShortMessage("请打开该应用的相机权限");
                    }
                } else {
                    Utils.showLongToast(getActivity(), jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Asks the server for access before opening the meeting screen; any retType other than "0"
     * shows the server's msg.
     */
    private void isPermission() {
        Map<String, String> par = new HashMap<>();
        par.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", ""));
        String url = Constants_lin.GetHuaWeiAccesstoken;
        OkHttpUtils.post().url(url).headers(par).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    startActivity(new Intent(getActivity(), MettingActivity.class));
                } else {
                    Utils.showLongToast(getActivity(), jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Looks up the banner and the state and category containers that CompanyData and CompanyBanner
     * fill later.
     */
    private void intiView() {
        intiToolBar();
        mBanner = (Banner) view.findViewById(R.id.banner);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.e("OnBannerClick", position + "");
                // Banners without a link do nothing on click; the others open their link in
                // WebView_linActivity through the shared intent.
                if (!TextUtils.isEmpty(listbanner.get(position).getLinkurl())) {
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    intent.putExtra("linkUrl", listbanner.get(position).getLinkurl());
                    startActivity(intent);
                }
            }
        });
        layout_jobstate = (View) view.findViewById(R.id.layout_jobstate);
        layout_leavingstate = (View) view.findViewById(R.id.layout_leavingstate);
        ll_listcategory = (LinearLayout) view.findViewById(R.id.ll_listcategory);
    }

    /**
     * Hides both toolbar side buttons and sets a default title, which CompanyData later replaces
     * with the company name or its fallback.
     */
    private void intiToolBar() {
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        view.findViewById(R.id.right_next).setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("企业");
    }
}
