/*
 * Hosts the five-tab main screen after login and starts its background links. In onCreate it sets
 * the app area and checks for updates, logs into the instant-messaging SDK with the stored
 * identifier and sig, and fetches meeting credentials to log into the meeting SDK. It then builds
 * the tabs and asks the server whether a task is running, which decides how the bound
 * TaskLocationService behaves. Incoming IM messages can trigger audio downloads and playback
 * through OkHttp and MediaPlayer, while EventBus events switch tabs, open video reception or
 * finish the screen. The public static mTabHost, tv_count and shiftRuleId outlive this instance
 * and are reachable from other classes.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.timsdk.thirdpush.ThirdPushTokenMgr;
import com.synefen.bbdpro.bbd_lin.service.TaskLocationService;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.AppUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.UpdateUtile;
import com.synefen.bbdpro.fragment.ComPanyFragment;
import com.synefen.bbdpro.fragment.ContactFragment;
import com.synefen.bbdpro.fragment.MessageFragment;
import com.synefen.bbdpro.fragment.MineFragment;
import com.synefen.bbdpro.fragment.TrainFragment;
import com.synefen.bbdpro.modle.Fkvideo;
import com.google.gson.Gson;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.MediaUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Main_linActivity extends BaseFragmentActivity {
    private static final String TAG = Main_linActivity.class.getSimpleName();
    /**
     * Static so code outside this activity can switch tabs; it is set in inittabhost and refers to
     * the tab host of the most recently created instance.
     */
    public static FragmentTabHost mTabHost;
    /**
     * Badge text view of the first tab, captured in getView when i is 0; static like mTabHost.
     */
    public static TextView tv_count;
    /**
     * Shift rule of the running task, set from the CheckTasking response and passed to
     * TaskLocationService.uploadLocation when the service connects.
     */
    public static String shiftRuleId;
    private Main_linActivity mContext;

    /**
     * Created when the activity is constructed, so it is tied to the main thread's looper;
     * writeFile sends download progress to it as message 1, with the percent in arg1.
     */
    private Handler handler = new Handler();
    /**
     * The launching intent, saved in intiData and reused by onForceOffline to open the login
     * screen.
     */
    private Intent intent;
    /**
     * Set by the first back press and cleared by a runnable posted with a 2000 ms delay; a second
     * press inside that window reaches super.onKeyDown.
     */
    private boolean isBack;

    /**
     * The next three arrays are parallel: index i gives tab i its fragment class, its tag and
     * label, and its icon. They must keep the same length and order, because inittabhost loops
     * over fragment.length and indexes the others with the same i.
     */
    private Class[] fragment = {MessageFragment.class, ContactFragment.class, ComPanyFragment.class,
            TrainFragment.class, MineFragment.class};

    private String[] tabname = {
            "消息", "联系人", "工作", "学习", "我的"};

    private int[] mTabIconRes = {
            R.drawable.tab_message,
            R.drawable.tab_contact2,
            R.drawable.tab_company,
            R.drawable.tab_train,
            R.drawable.tab_profile
    };

    private String identifier;
    private String sig;
    private TaskLocationService mService;//定义Service对象
    private Intent serviceintent;
    /**
     * True means no task is running; onServiceConnected reads it to choose between endloadLocation
     * and uploadLocation. It stays true until CheckTasking gets a response with a task.
     */
    private boolean stop = true;
    /**
     * Set only after bindService, so onDestroy unbinds only when a bind was actually made.
     */
    private boolean mIsBound = false;
    /**
     * Counts failed IM logins; onError retries while the count is at most 3, which gives up to
     * four attempts in all, and onSuccess resets it to 0.
     */
    private int tcentInitNum = 0;
    /**
     * Kept in a field so a repeated imLogin, or onDestroy, can remove the same listener instance
     * and avoid duplicate delivery.
     */
    private TIMMessageListener mMessageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lin);
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the two recognised app names set an area code ("3" or "1") and run the update
        // check; any other name skips both.
        if (AppUtils.getAppName(this).equals("北京保安")) {
            UserInfoSp.getInstance().setKeyApparea("3");
            checkUpdata();
        } else if (AppUtils.getAppName(this).equals("百保盾PRO")) {
            UserInfoSp.getInstance().setKeyApparea("1");
            checkUpdata();
        }
        // Empty strings are the defaults when no login data is stored, and they are passed to the
        // IM login unchanged.
        identifier = (String) SharedPreferencesUtils.getParam(this, "identifier", "");
        sig = (String) SharedPreferencesUtils.getParam(this, "sig", "");

        // These calls run in order, but their network work is asynchronous, so the two logins and
        // the task check finish independently of each other and of tab setup.
        imLogin(identifier, sig);
        HuaweiMettingLogin();
        // mContext must be assigned before inittabhost and CheckTasking, because getView inflates
        // with it and CheckTasking reads preferences and binds the service through it.
        mContext = this;
        // intent must be saved here, because onForceOffline later reuses it to start the login
        // screen.
        intiData();
        inittabhost();
        CheckTasking();

        // A stored room id other than "0" means a video push is waiting; the reception screen
        // opens with it, and the id is reset to "0" so it is not opened again on the next create.
        if (!UserInfoSp.getInstance().getKeyRoomid().equals("0")) {
            Intent intent = new Intent(this, VideoReceptionActivity.class);
            intent.putExtra("content", UserInfoSp.getInstance().getKeyRoomid());
            startActivity(intent);
            UserInfoSp.getInstance().setKeyRoomid("0");
        }

        Log.e("Product Model", "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);

    }

    /**
     * Runs the update check only when the external-storage write permission is granted, passing 4
     * to the base class's isPermissionGranted; otherwise it only shows a toast asking for the
     * permission.
     */
    public void checkUpdata() {
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)) {
            new UpdateUtile(this).getUpData(this);
        } else {
            ToastUtil.toastShortMessage("请打开该应用的存储权限");
        }
    }

    /**
     * Posts the stored access token as a header to the meeting-credential endpoint. When retType
     * is "0", it DES3-decodes the data field and logs into the meeting SDK with the account and
     * password from it. On success it stores the name, user id, token and SIP name in UserInfoSp
     * and marks the login status "true" in OtherSp. On failure it shows the mapped message as a
     * toast and a dialog; any other retType does nothing.
     */
    private void HuaweiMettingLogin() {
        final HashMap map = new HashMap();
        map.put("access_token", (String) SharedPreferencesUtils.getParam(this, "access_token", ""));
        String url = Constants_lin.GetHuaWeiAccesstoken;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).headers(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(Main_linActivity.this, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String body, int id) {
                JSONObject jsonObject = JSON.parseObject(body);
                if (jsonObject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonObject.getString("data"));
                    // datajson is final because both SDK callbacks below read fields from it after
                    // this method has returned.
                    final JSONObject datajson = JSON.parseObject(data);
                    LoginParam param = new LoginParam().setAccount(datajson.getString("huaweiUserName")).setPassword(datajson.getString("huaweiPassWord"));
                    HWMSdk.getOpenApi(getApplication()).login(param, new HwmCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            UserInfoSp.getInstance().setKeyHuaweiusername(datajson.getString("huaweiUserName"));
                            UserInfoSp.getInstance().setKeyHuaweiuuid(datajson.getString("huaweiUserId"));
                            UserInfoSp.getInstance().setKeyHuaweiaccesstoken(datajson.getString("accessToken"));
                            UserInfoSp.getInstance().setKeyHuaweisipname(datajson.getString("huaweiSipName"));
                            OtherSp.getInstance().setKeyHuaweiMettingLoginStaus("true");
                            Log.e("华为会议登录", "华为会议登录成功");
                        }

                        @Override
                        public void onFailed(int retCode, String desc) {
                            Log.e("华为会议登录", "华为会议登录失败");
                            // convertErrorCodeToUI turns the numeric code into the Error enum
                            // value that getLoginErrTips switches on.
                            Error error = HWMBizSdk.getLoginApi().convertErrorCodeToUI(retCode);
                            ToastUtil.toastShortMessage(getLoginErrTips(error));
                            BaseDialogBuilder builder = new BaseDialogBuilder(Main_linActivity.this);
                            builder.setMessage(getLoginErrTips(error))
                                    .setMessagePosition(Gravity.CENTER)
                                    .addAction("确认", (dialog, view, position) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Maps each known login Error to a string resource; any unlisted value falls to default, which
     * gives the same general message as Login_ERR_GENERAL.
     */
    private String getLoginErrTips(Error error) {
        switch (error) {
            case Login_ERR_GENERAL:
                return getString(R.string.login_err_general);

            case Login_ERR_PARAM_ERROR:
                return getString(R.string.login_err_param);

            case Login_REQUEST_TIMEOUT:
                return getString(R.string.login_err_request_timeout);

            case Login_ERR_NETWORK_ERROR:
                return getString(R.string.login_err_network_err);

            case Login_ERR_CERTIFICATE_VERIFY_FAILED:
                return getString(R.string.login_err_certificate_verify_failed);

            case Login_ERR_ACCOUNT_OR_PASSWORD_ERROR:
                return getString(R.string.login_err_account_pwd_err);

            case Login_ERR_ACCOUNT_LOCKED:
                return getString(R.string.login_err_account_locked);

            case Login_ERR_IP_OR_DEVICE_FORBIDDEN:
                return getString(R.string.login_err_ip_or_device_forbidden);

            case Login_ERR_CORP_OR_ACCOUNT_DIACTIVE:
                return getString(R.string.login_err_corp_or_account_inactive);

            case Login_ERR_SERVER_UPGRADING:
                return getString(R.string.login_err_server_upgrade);

            case Login_ERR_NEED_MODIFY_PASSWORD:
                return getString(R.string.login_err_fist_login_change_password);

            default:
                return getString(R.string.login_err_general);
        }
    }

    /**
     * Dispatches on the event name. Opening a notification and the first tab label both select tab
     * 0, and each other tab label selects its index as laid out in tabname. A video push opens
     * VideoReceptionActivity with the event string, logout finishes this activity, and unknown
     * names are ignored.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event.getEvent().equals("用户点击打开了通知")) {
            mTabHost.setCurrentTab(0);
        } else if (event.getEvent().equals("收到防控指挥视频推送")) {
            String content = event.getEventString();
            Intent intent = new Intent(mContext, VideoReceptionActivity.class);
            intent.putExtra("content", content);
            mContext.startActivity(intent);
        } else if (event.getEvent().equals("退出登录")) {
            finish();
        } else if (event.getEvent().equals("消息")) {
            mTabHost.setCurrentTab(0);
        } else if (event.getEvent().equals("联系人")) {
            mTabHost.setCurrentTab(1);
        } else if (event.getEvent().equals("工作")) {
            mTabHost.setCurrentTab(2);
        } else if (event.getEvent().equals("学习")) {
            mTabHost.setCurrentTab(3);
        } else if (event.getEvent().equals("我的")) {
            mTabHost.setCurrentTab(4);
        }
    }

    private File audioFile;
    /**
     * Saves the message's first element, cast as a sound element, to a temp audio file, then plays
     * it from a stream and starts the frame animation. When MediaUtil reports stop, the animation
     * is stopped and reset to frame 0. A download error is ignored, and any exception during
     * playback is only logged.
     */
    private void playAudio(final AnimationDrawable frameAnimation, TIMMessage timMessage) {
        final TIMSoundElem soundElem = (TIMSoundElem) timMessage.getElement(0);
        final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);

        soundElem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                try {
                    FileInputStream fis = new FileInputStream(tempAudio);
                    MediaUtil.getInstance().play(fis);
                    frameAnimation.start();
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            frameAnimation.stop();
                            frameAnimation.selectDrawable(0);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        });
    }

    /**
     * Logs into the IM SDK, then sets the user status listener and the message listener right
     * away, without waiting for the login result.
     */
    private void imLogin(final String identifier, final String sig) {
        Log.e("identifier", identifier);
        TUIKit.login(identifier, sig, new IUIKitCallBack() {
@Override
public void onError(String module, final int code, final String desc) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // This runs on the UI thread, so the counter and the toasts are touched there. With
            // the count starting at 0, failures 1 to 3 call imLogin again, and the fourth failure
            // shows a toast, with its own message for code -10108.
            tcentInitNum++;
            if (tcentInitNum <= 3) {
                imLogin(identifier, sig);
            } else {
                if (code == -10108) {
                    ToastUtil.toastLongMessage("即时通讯欠费，请联系管理员");
                } else {
                    ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);
                }
            }
        }
    });

}

            @Override
            public void onSuccess(Object data) {
                Log.e("imLogin", "onSuccess");
                tcentInitNum = 0;
                // Enables offline push and uses the app's raw sound resource for both one-to-one
                // and group reminders. The sound is addressed as an android.resource URI built
                // from the package name and the resource id. Afterwards the push token manager is
                // told that login is done.
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.no1));
                settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.no1));

                TIMManager.getInstance().setOfflinePushSettings(settings);
                ThirdPushTokenMgr.getInstance().setIsLogin(true);
            }
        });

        // On forced offline, it warns the user, posts an event to close the browser, clears the
        // stored access token and reopens the login screen with the saved launch intent. An
        // expired sig is not handled.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Utils.showLongToast(mContext, "您的账号已在其他设备登录，请重新登录");
                EventBus.getDefault().post(new Event("关闭浏览器"));
                SharedPreferencesUtils.setParam(mContext, "access_token", "");
                intent.setClass(mContext, Login_linActivity.class);
                startActivity(intent);
            }

            @Override
            public void onUserSigExpired() {

            }
        }));

        // imLogin runs again on each retry, so the previous listener is removed first; otherwise
        // every retry would add another listener and each message would be handled once per
        // listener.
        if (mMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(mMessageListener);
        }
        // For one-to-one messages only element 0 is examined. Profile and relationship tips are
        // skipped, files are saved to a fixed download path and played, and sounds play when
        // auto-play is "true". Custom elements are parsed as Fkvideo JSON, and their url is
        // downloaded and played. For group messages every element is examined, but only custom
        // ones are handled, in the same way; other conversation types are ignored.
        mMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                Log.e("onNewMessages", "onNewMessages");
//          msgs 为方法中获取到的新消息
                for (TIMMessage timMessage : msgs) {
                    //遍历
                    TIMConversationType type = timMessage.getConversation().getType();  //获取会话类型
                    if (type == TIMConversationType.C2C){
                        TIMElemType eleType = timMessage.getElement(0).getType();
                        if (eleType == TIMElemType.ProfileTips) {
                            /****    用户资料变更消息    ****/
                            TUIKitLog.i(TAG, "onNewMessages() eleType is ProfileTips, ignore");
                            continue;
                        }

                        if (eleType == TIMElemType.SNSTips) {
                            /****    用户关系链变更消息，不需要    ****/
                            TUIKitLog.i(TAG, "onNewMessages() eleType is SNSTips, ignore");
                            continue;
                        }
                        if (eleType == TIMElemType.File) {
                            TIMFileElem elem = (TIMFileElem) timMessage.getElement(0);
                            // Every file message reuses this fixed path and the audioFile field;
                            // onSuccess plays whatever audioFile refers to at the moment it fires.
                            audioFile = new File(Environment.getExternalStorageDirectory() + "/download/text.mp3");
                            elem.getToFile(audioFile.toString(),new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    //获取文件失败
                                    ToastUtil.toastLongMessage("getToFile fail:" + code + "=" + desc);
                                }
                                @Override
                                public void onSuccess() {
                                    playFile(audioFile);
                                }
                            });
                        }

                        if (eleType == TIMElemType.Sound) {
                            if (UserInfoSp.getInstance().getKeyIsautoplay().equals("true")) {
                                /**播放音频**/
                                playAudio(null,timMessage);
                            }
                        }
                        if(eleType == TIMElemType.Custom){

                            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
                            // The ext bytes are decoded with the platform default charset and
                            // parsed as JSON. Any exception, such as a parse failure, is caught
                            // and logged, so one bad message does not end the loop over msgs.
                            String extension = new String(elem.getExt());
                            try {
                                Gson gson = new Gson();
                                Fkvideo fkvideo = gson.fromJson(extension, Fkvideo.class);
                                Log.e("url", fkvideo.getUrl());
                                playAutoAudio(fkvideo.getUrl());
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }
                        }
                        TUIKitLog.i(TAG, "onNewMessages() msg = " + timMessage);
                    }else if(type == TIMConversationType.Group){
                        TUIKitLog.i(TAG, "onNewMessages::: " + timMessage);
                        for(int i =0;i<timMessage.getElementCount();i++){
                            TIMElem elem = timMessage.getElement(i);
                            if(elem.getType() == TIMElemType.Custom){

                                TIMCustomElem elem1 = (TIMCustomElem) elem;
                                // Same decoding and playback as the one-to-one custom case,
                                // applied here to each custom element of a group message.
                                String extension = new String(elem1.getExt());
                                try {
                                    Gson gson = new Gson();
                                    Fkvideo fkvideo = gson.fromJson(extension, Fkvideo.class);
                                    playAutoAudio(fkvideo.getUrl());
                                } catch (Exception e) {
                                    Log.e("Exception", e.toString());
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the messages for other registered listeners as well.
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    /**
     * Downloads the url asynchronously with a new OkHttpClient. A successful response is written
     * and played by writeFile on OkHttp's callback thread, an unsuccessful one is closed, and a
     * network failure is only logged.
     */
    public void playAutoAudio(String url) {
        final Request request = new Request.Builder()
                .url(url)//地址
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("myTag", "下载失败"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    writeFile(response);
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Streams the response body in 1024-byte chunks into audio.mp3 at the external storage root,
     * overwriting the previous download, and sends percent progress to handler after each chunk.
     * For example, a 4096-byte body yields 25, 50, 75 and 100. On any exception the finally block
     * closes both streams and the method returns, so playFile runs only after a complete write.
     */
    private void writeFile(Response response) {
        InputStream is = response.body().byteStream();
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取sdcard的根路径
        File file = new File(path, "audio.mp3");
        try {
            fos = new FileOutputStream(file);
            //file 表示文件的保存路径+文件名
            long sum = 0;
            long totalLen = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                int progress = (int) (sum * 1.0f / totalLen * 100);
                //    下载进度
                //    回到主线程处理progress
                Message message = handler.obtainMessage(1);
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        playFile(file);
        Log.i("myTag", "下载成功");
    }

    /**
     * Creates a new MediaPlayer for each call. The file descriptor is handed to it before the
     * stream is closed, and the player releases itself when playback completes. prepare runs
     * synchronously on the calling thread. On an IOException the player is released and the error
     * is logged.
     */
    private void playFile(File file) {
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            FileInputStream fis = new FileInputStream(file);
            mPlayer.setDataSource(fis.getFD());
            fis.close();
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.prepare();
            mPlayer.start();
        }
        catch (IOException e) {
            mPlayer.release();
            Log.e("IOException", e.toString());

            e.printStackTrace();
        }
    }
    private void intiData() {
        intent = getIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(mMessageListener);
            mMessageListener = null;
        }
        if (conn != null && mIsBound) {
            unbindService(conn);
            mIsBound = false;
        }

    }

    /**
     * Sets up the tab host with realtabcontent as the fragment container and adds one tab per
     * index of the parallel arrays, each with the indicator view from getView. It then opens the
     * work tab at index 2 first.
     */
    private void inittabhost() {
        mTabHost = findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragment.length; i++) {
            TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec(tabname[i]).setIndicator(getView(i));
            mTabHost.addTab(tabSpec1, fragment[i], null);
        }
        mTabHost.setCurrentTab(2);
    }

    /**
     * Inflates tab_item for tab i with its icon and label; for tab 0 it also stores the count view
     * in tv_count.
     */
    private View getView(int i) {
        View v = View.inflate(mContext, R.layout.tab_item, null);
        ImageView mTabIconIv = v.findViewById(R.id.headline_iv);
        TextView mTabNameTv = v.findViewById(R.id.headline_tv);
        if (i == 0) {
            tv_count = v.findViewById(R.id.tv_count);
        }
        mTabIconIv.setImageResource(mTabIconRes[i]);
        mTabNameTv.setText(tabname[i]);
        return v;
    }

    /**
     * When TrainFragment is visible, the back key goes to its static onKeyDownChild and is
     * consumed. Otherwise the first press shows a toast, arms isBack for 2000 ms and returns
     * false, and a press inside that window falls through to super.onKeyDown. All other keys go
     * straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getVisibleFragment() != null) {
                if (getVisibleFragment() instanceof TrainFragment) {
                    TrainFragment.onKeyDownChild(keyCode, event);

                    return true;
                }
            }
            if (!isBack) {
                isBack = true;
                Toast.makeText(this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT).show();
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBack = false;
                    }
                }, 2000);

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the first fragment in the support manager's list that is non-null and visible, or
     * null when none is.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Posts an empty JSON object, DES3-encoded, as appData, with the access token as a header; the
     * default used when none is stored is the literal "access_token". A loading dialog is shown
     * from onBefore until onAfter. When retType is "0", decoded data equal to the text "null"
     * means no task and keeps stop true; otherwise shiftRuleId is read and stop becomes false. In
     * both cases the service is bound and started, and conn applies the choice once it connects.
     */
    private void CheckTasking() {
        JSONObject jsonObject = new JSONObject();
        final HashMap map = new HashMap();
        map.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.CheckTasking;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).headers(map).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {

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
                Log.e("===", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonObject.getString("data"));
                    Log.e("CheckTasking", "data:" + data);
                    Log.e("/////", "正在执行的任务");
                    if ("null".equals(data)) {
                        Log.e("====", "没有任务");
                        // stop is assigned before bindService because onServiceConnected runs
                        // later and reads it to decide what the service does.
                        stop = true;
                        serviceintent = new Intent(mContext, TaskLocationService.class);
                        bindService(serviceintent, conn, Context.BIND_AUTO_CREATE);
                        mContext.startService(serviceintent);
                        mIsBound = true;
                    } else {
                        // A task is on: the service uploads its track under the task's shift rule.
                        shiftRuleId = JSON.parseObject(data).getString("shiftRuleId");
                        stop = false;
                        serviceintent = new Intent(mContext, TaskLocationService.class);
                        bindService(serviceintent, conn, Context.BIND_AUTO_CREATE);
                        mContext.startService(serviceintent);
                        mIsBound = true;
                    }
                }
            }
        });
    }

    /**
     * Casts the binder to the service's LocalBinder, which only works when the service runs in
     * this process. On connect, it ends location upload when stop is true and otherwise uploads
     * under shiftRuleId. On disconnect, only the reference to the service is dropped.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TaskLocationService.LocalBinder binder = (TaskLocationService.LocalBinder) service;
            mService = binder.getService();
            if (stop) {
                mService.endloadLocation();
            } else {
                mService.uploadLocation(shiftRuleId);
            }
            Log.e("/////", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
}
