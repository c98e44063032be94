/*
 * A bound service that reports the device position for a work shift to a server. A bound caller
 * gets the instance through LocalBinder.getService and calls uploadLocation with a shift id, which
 * resets the first-fix flag and replaces the location client. Each fix is checked for valid
 * coordinates and accuracy. The first accepted fix is uploaded at once, and later ones only when
 * they are more than 50 m and at most 10 km from the last uploaded point. endloadLocation pauses
 * updates, and onDestroy releases the client.
 */
package com.synefen.bbdpro.bbd_lin.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.GPSUtil;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class TaskLocationService extends Service {

    private String TAG = TaskLocationService.class.getSimpleName();
    /**
     * Null until initLocation runs, and set back to null by releaseClient.
     */
    private AMapLocationClient mLocationClient;
    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        releaseClient();
        super.onDestroy();
    }

    /**
     * Does nothing when no client exists, so both onDestroy and initLocation can call it without
     * checking first.
     */
    private void releaseClient() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    //定位成功返回的对象
    public AMapLocation mloc;
    /**
     * Set to false by the first accepted fix after uploadLocation; uploadLocation resets it to true
     * for each new shift.
     */
    private boolean isfirst = true;
    /***
     *  权限申请
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int LOCATION_PERMISSION = 321;//参数

    //开始上传定位
    public void uploadLocation(String shiftRuleId) {
        // The flag is reset before the client starts so that the new shift's first valid fix is
        // uploaded immediately instead of being compared with the previous shift's last point.
        isfirst = true;
        initLocation(shiftRuleId);//初始化定位
    }

    //结束上传定位
    public void endloadLocation() {
        // Only stops updates and keeps the client and listener, so the next uploadLocation call
        // still releases this client and builds a fresh one.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
    }

    /**
     * Sends longitude, latitude and the shift id as JSON, encrypted with DES3Utils and posted as
     * the form parameter appData. The access token comes from shared preferences and travels as a
     * header.
     */
    private void UpLoad(AMapLocation location, String shiftRuleId) {
        final JSONObject object = new JSONObject();
        HashMap<String, String> headMap = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(TaskLocationService.this, "access_token", "access_token");
        headMap.put("access_token", access_token);
        object.put("addressLongitude", location.getLongitude());//经度
        object.put("addressLatitude", location.getLatitude());//纬度
        object.put("taskImplementId", shiftRuleId);//班次id
        String url = Constants_lin.SaveTaskLoad;//上传定位

        OkHttpUtils.post()
                .url(url)
                .headers(headMap)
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
                    public void onError(Call call, Exception e, int i) {
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("===", "response:" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Only a retType of "0" counts as success, which decodes the data field
                        // and shows a toast; any other retType is ignored, and request failures
                        // are only logged.
                        if (jsonObject.getString("retType").equals("0")) {
                            Log.e("===", "data:" + DES3Utils.decode(jsonObject.getString("data")));
                            Utils.showLongToast(TaskLocationService.this, "上传成功");
                        }

                    }
                });

    }

    /**
     * 开始处理定位
     */
    public void initLocation(final String shiftRuleId) {
        //声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null == loc) {
                    Log.d(TAG, "loc为空!!!");
                    return;
                }
                Log.d(TAG, "处理定位：" + loc.getAddress());
                //判断loc当中的信息按照业务规则判断,进行处理上传服务器
                //判断loc坐标是否为0，或为非法值(南极为-90度，北极为90度)
                if (!(loc.getLatitude() != 0 && loc.getLongitude() != 0)) {
                    // A zero in either coordinate is enough to reject the fix, so (0, 116.4) is
                    // dropped.
                    Log.e(TAG, "非法坐标");
                    return;
                } else if (loc.getLatitude() < -90 || loc.getLatitude() > 90) {
                    Log.e(TAG, "非法坐标");
                    return;
                } else if (GPSUtil.outOfChina(loc.getLatitude(), loc.getLongitude())) {
                    Log.e(TAG, "非法坐标:超出中国边界");
                    //TODO 非中国大陆境内的暂不处理
                    return;
                }

                //判断精度是否可用
                if (!(loc.getAccuracy() > 0 && loc.getAccuracy() < 50)) {
                    //精度在正常范围之外，不做处理
                    Log.e(TAG, "非法精度");
                    // Only accuracies strictly between 0 and 50 pass: 49.9 is kept, while 50 or 0
                    // is dropped.
                    return;
                } else {
                    // On the first fix mloc is set to loc before the distance check below, so that
                    // check measures 0 m and does not upload a second time.
                    if (isfirst) {
                        isfirst = false;
                        mloc = loc;
                        //首次进入立马上传
                        UpLoad(loc, shiftRuleId);
                    }
                    //处理loc.第一次首次立马上传,第二次开始判断次坐标与上次大于50米？上传：不上传
                    if (mloc != null) {
                        LatLng lng_last = new LatLng(mloc.getLatitude(), mloc.getLongitude());
                        LatLng lng_finish = new LatLng(loc.getLatitude(), loc.getLongitude());
                        double distance = AMapUtils.calculateLineDistance(lng_last, lng_finish);
                        Log.e("==", distance + "");
                        Log.e("==", "mloc" + mloc.getLatitude() + mloc.getLongitude());
                        Log.e("==", "mloc" + loc.getLatitude() + loc.getLongitude());
                        // Beyond 10 km the fix is only logged and mloc stays unchanged, so later
                        // fixes are still measured from the last uploaded point. Between 50 m and
                        // 10 km the fix is uploaded and becomes the new reference. At 50 m or less
                        // nothing happens. For example, 30 m from the last point is skipped, and
                        // 120 m uploads and moves the reference.
                        if (distance > 10000) {
                            //距离过大,超出正常范围,可能定位有误
                            Log.e(TAG, "距离过远" + distance);
                        } else if (distance > 50) {
                            mloc = loc;
                            UpLoad(loc, shiftRuleId);
                        }
                    }
                }
            }
        };
        // Each call stops and destroys the previous client before replacing it.
        releaseClient();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(mLocationListener);
        //6.0及以上只有在已获得定位权限时才启动定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first entry, fine location, decides whether updates start; the camera and
            // storage checks have no effect. Without fine location permission the client is
            // created but never started, so no fixes arrive.
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, mPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    if (i == 0) {
                        mLocationClient.startLocation();//启动定位
                    }
                }
            }

        } else {
            // Below Android 6.0, permissions are granted at install time, so updates start
            // directly.
            mLocationClient.startLocation();//启动定位
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        // Together with continuous mode below, the listener is called about every 2 seconds until
        // endloadLocation or releaseClient stops the client.
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setOnceLocation(false);//可选，设置定位一次后是否自动停止。默认为false,表示不自动停止
        mOption.setOnceLocationLatest(false);//可选，设置定位一次后是否返回最近的。默认为false。不影响单次定位模式下是否每次都进行卫星定位
        // This setter is static, so the protocol applies to every location client in the app and
        // not just to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新主动刷新wifi和被动接收wifi结果
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * 用于activity获取
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so a caller bound in the same process can call
         * uploadLocation and endloadLocation directly.
         */
        public TaskLocationService getService() {
            return TaskLocationService.this;
        }
    }
}
