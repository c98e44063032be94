/*
 * Turns a JoinConfModel into SDK parameters for three ways of joining a meeting: by meeting ID,
 * one-key with access code and password, and anonymously. The first two build their parameter
 * objects synchronously and hand them, with the caller's callback, to the conference API. The
 * anonymous path first settles a nickname: the one in the model, else a stored one, else the
 * Bluetooth adapter name or the device model. It saves that name, then waits on the main thread
 * for the cached login settings to supply server address, port and certificate options before
 * calling anonymousJoinConf.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 会议快速入会
 */
public class JoinConfInteractorImpl implements JoinConfInteractor {
    private static final String TAG = JoinConfInteractorImpl.class.getSimpleName();

    private ConfApi mConfApi;
    private CallApi mCallApi;

    @Override
    public ConfApi getConfApi() {
        if (null == mConfApi) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    @Override
    public CallApi getCallApi() {
        if (null == mCallApi) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    @Override
    public void enterConfById(JoinConfModel joinConfModel, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " enter conf by id: " + StringUtil.formatConfId(joinConfModel.getConfId())
                + " isOpenMic: " + joinConfModel.isOpenMic()
                + " isOpenCamera: " + joinConfModel.isOpenCamera());
        HwmJoinConfByIdParam jonConfByIdParam = new HwmJoinConfByIdParam();
        HwmConfAdvanceSet hwmConfAdvanceSet = new HwmConfAdvanceSet();
        // The SDK takes these switches as integers: 1 for on and 0 for off.
        hwmConfAdvanceSet.setIsOpenCam(joinConfModel.isOpenCamera() ? 1 : 0);
        hwmConfAdvanceSet.setIsOpenMic(joinConfModel.isOpenMic() ? 1 : 0);
        jonConfByIdParam.setConfId(joinConfModel.getConfId());
        jonConfByIdParam.setAdvanceSet(hwmConfAdvanceSet);
        // Fetches the conference API from the singleton directly rather than through getConfApi,
        // so this path does not fill mConfApi.
        HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfById(jonConfByIdParam, callback);
    }

    @Override
    public void enterConfOneKey(JoinConfModel joinConfModel, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " joinConfOneKey id: " + StringUtil.formatConfId(joinConfModel.getConfId()));
        HwmOneKeyEnterConfParamEx oneKeyParam = new HwmOneKeyEnterConfParamEx();
        oneKeyParam.setConfAccessNum(joinConfModel.getAccessCode());
        oneKeyParam.setConfId(joinConfModel.getConfId());
        // One-key joins always ask for a video meeting (1), whatever camera choice the model
        // holds.
        oneKeyParam.setIsVideoConf(1);
        oneKeyParam.setConfPwd(joinConfModel.getConfPwd());
        HwmConfAdvanceSet hwmConfAdvanceSet = new HwmConfAdvanceSet();
        hwmConfAdvanceSet.setIsOpenCam(joinConfModel.isOpenCamera() ? 1 : 0);
        hwmConfAdvanceSet.setIsOpenMic(joinConfModel.isOpenMic() ? 1 : 0);
        oneKeyParam.setAdvanceSet(hwmConfAdvanceSet);
        oneKeyParam.setInviteMode(Constants.INVITE_CONF_MODE.INVITE_NORMAL);
        getConfApi().joinConfOneKey(oneKeyParam, callback);
    }

    /**
     * Fills in the server-side fields of an anonymous join request and starts the join; the
     * nickname must already be set on hwmAnonymousConfInfo. The nickname save is subscribed
     * without waiting, so the join does not depend on the save finishing.
     */
    private void doEnterAnonymousConf(HwmAnonymousConfInfo hwmAnonymousConfInfo, HwmCallback<Integer> callback) {
        // 保存昵称以备下次使用
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(hwmAnonymousConfInfo.getNickName()).subscribe();
        // 获取服务器IP地址和端口
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(loginSetting -> {
            // Runs on the main thread once the cached login settings arrive; every field set below
            // comes from those settings.
            hwmAnonymousConfInfo.setCaPath(loginSetting.getCaCertPath());
            // Certificate checking is turned on only when the setting is exactly the string "1";
            // any other value, including null, gives 0.
            hwmAnonymousConfInfo.setIsVerify("1".equals(loginSetting.getIsSupportCACertCheck()) ? 1 : 0);
            hwmAnonymousConfInfo.setProxyAccount("");
            hwmAnonymousConfInfo.setProxyPassword("");
            // Integer.parseInt throws if the stored port is not a decimal number, for example
            // "abc". The exception is raised inside the subscriber, so anonymousJoinConf is not
            // reached and the caller's callback is never called.
            hwmAnonymousConfInfo.setServerPort(Integer.parseInt(loginSetting.getServerPort()));
            hwmAnonymousConfInfo.setServerUrl(loginSetting.getServerAddress());
            // The inner callback only forwards success and failure to the caller's callback,
            // unchanged.
            getConfApi().anonymousJoinConf(hwmAnonymousConfInfo, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    callback.onSuccess(integer);
                }

                @Override
                public void onFailed(int error, String reason) {
                    callback.onFailed(error, reason);
                }
            });
        });
    }

    @Override
    public void enterAnonymousConf(JoinConfModel joinConfModel, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " joinAnonymousConf id: " + joinConfModel.getConfId());
        HwmAnonymousConfInfo hwmAnonymousConfInfo = new HwmAnonymousConfInfo();
        hwmAnonymousConfInfo.setConfId(joinConfModel.getConfId());
        hwmAnonymousConfInfo.setConfPwd(joinConfModel.getConfPwd());
        hwmAnonymousConfInfo.setIsOpenCam(joinConfModel.isOpenCamera() ? 1 : 0);
        hwmAnonymousConfInfo.setIsOpenMic(joinConfModel.isOpenMic() ? 1 : 0);
        hwmAnonymousConfInfo.setPlatform(2);
        hwmAnonymousConfInfo.setNickName(joinConfModel.getNickName());
        // Sends the device's current local IP address, read from NetworkUtils, along with the
        // request.
        hwmAnonymousConfInfo.setLocalIp(NetworkUtils.getIpAddress(Utils.getApp()));
        // A non-empty nickname from the model is used as is. Otherwise the saved nickname is read
        // asynchronously before joining.
        if (!StringUtil.isEmpty(joinConfModel.getNickName())) {
            doEnterAnonymousConf(hwmAnonymousConfInfo, callback);
        } else {
            ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nickName -> {
                        // Fallback order when no nickname was saved: the Bluetooth adapter's name
                        // if the device has an adapter, else Build.MODEL.
                        if (TextUtils.isEmpty(nickName)) {
                            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                            nickName = adapter != null ? adapter.getName() : Build.MODEL;
                        }

                        hwmAnonymousConfInfo.setNickName(nickName);
                        // Also writes the chosen name back into the caller's model, so the model
                        // shows the name actually used to join.
                        joinConfModel.setNickName(nickName);
                        // doEnterAnonymousConf saves this name, so a fallback name becomes the
                        // stored nickname for the next anonymous join.
                        doEnterAnonymousConf(hwmAnonymousConfInfo, callback);
                    });
        }
    }
}
