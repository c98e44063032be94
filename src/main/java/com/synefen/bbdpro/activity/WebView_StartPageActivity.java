/*
 * Hosts a single X5 web page, whose address comes in as the linkUrl extra, and links it to native
 * features. A WebViewClient keeps every navigation inside the view. A chrome client sets the
 * toolbar title and progress bar, and it serves file uploads through take() and onActivityResult.
 * A JavaScript object named "android" lets the page dial numbers, change the toolbar and close
 * itself. When back is pressed with no history left, CheckUserInfo and then AccountInfo fetch the
 * user's data and account state, then forward to the screen for the account's login step, or to
 * login if the token is rejected.
 */
package com.synefen.bbdpro.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class WebView_StartPageActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private WebView_StartPageActivity mContext;
    /**
     * The intent that launched this activity; CheckUserInfo and AccountInfo later call setClass on
     * it to open other screens, so every extra it came with, linkUrl included, travels along to
     * them.
     */
    private Intent intent;
    private String registrationID, linkUrl;
    private JSONObject userdata;
    private String mobile;
    /**
     * Toolbar state written by the page through hybirdSetNavigationBarHidden and applied by
     * Receiver; the defaults keep the bar and back arrow visible until the page says otherwise.
     */
    private String Isboolean, Title, Isshowback = "true", //是否显示返回按钮
            IsshowNavigationBar = "true";//显示或者隐藏导航栏

    private View layout_bar, toolleft_back;
    private TextView tv_tooltitle;
    private boolean isback;//是否回退
    /**
     * Registered in onStart and released in onDestroy; a non-null value marks that registration
     * has already happened.
     */
    private Receiver myReceiver;


    //文件选择请求码
    private static final int FILECHOOSER_RESULTCODE = 1;
    //文件选择回调
    private ValueCallback<Uri> mUploadMessage;
    //文件选择回调(5.0)
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    //文件临时缓存位置
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;
        // initData must run before initView, because initView loads linkUrl, which initData reads
        // from the intent.
        initData();
        initView();
    }

    /**
     * Clears the title so nothing shows until the page reports its own title through
     * onReceivedTitle, and hides the right-hand button because this screen has no use for it.
     */
    private void intiToolBar() {
        layout_bar = findViewById(R.id.layout_bar);
        toolleft_back = findViewById(R.id.left_back);
        toolleft_back.setOnClickListener(this);
        View toolright_goto = findViewById(R.id.right_next);
        toolright_goto.setVisibility(View.GONE);
        tv_tooltitle = (TextView) findViewById(R.id.tv_title);
        tv_tooltitle.setText("");
    }

    protected void initView() {
        intiToolBar();
        mWebView = (X5WebView) findViewById(R.id.mwebview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebchromeClient = new xWebChromeClient();
        mWebView.setWebChromeClient(mWebchromeClient);

        mWebView.setWebViewClient(mWebViewClient);
        // The page reaches the bridge methods as window.android, for example
        // android.callPhone(num).
        mWebView.addJavascriptInterface(new JavaScriptinterface(mContext), "android");
        mWebView.loadUrl(linkUrl);
    }

    /**
     * data info
     */
    protected void initData() {
        // Kept as a field so that later screen changes can reuse this same intent object.
        intent = getIntent();
        //获取极光推送注册ID
        registrationID = JPushInterface.getRegistrationID(this);
        //获取页面地址
        linkUrl = intent.getStringExtra("linkUrl");
    }

    private xWebChromeClient mWebchromeClient;

    /**
     * Loads each requested URL into this same view and returns true, so links never open in an
     * outside browser and every page enters this view's back history.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onPageFinished(webView, s);

        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the handler stops the load, so any page whose certificate is rejected
            // stays blank instead of showing.
            sslErrorHandler.cancel();
        }
    };

    //点击返回上一页面而不是退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; on the first page it refreshes the user's data instead
        // of closing, and returning true in both cases means the back key never closes this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                CheckUserInfo();
                // The reload starts at once, while the request started by CheckUserInfo is still
                // running in the background.
                mWebView.reload();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Same as the back key, except that the page is not reloaded when there is no history
        // left.
        if (i == R.id.left_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                CheckUserInfo();
            }
        }
    }

    /*
     * onActivityResult  回调
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing waits for a file, so there is no callback to answer.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // Null for a cancelled chooser or for a camera app that returns no intent; the camera
            // case is handled through imageUri below.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    // A camera that wrote its photo to EXTRA_OUTPUT returns OK with no data, so
                    // the file prepared in take() is handed over; a cancel hands over null.
                    // Clearing the callback afterwards lets the next chooser start.
                    mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                    Log.e("imageUri", "" + imageUri);
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Serves the array callback from onShowFileChooser; it ignores any other request code.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // If the result is not OK, results stays null, which tells the page the chooser was
        // cancelled.
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // No intent means the camera saved straight to imageUri.
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select pick fills one entry per clip item; for example, three chosen
                // images give an array of three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data string replaces the clip list, so a result carrying both ends up
                // as just that one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is answered exactly once and then cleared, so a later chooser is not
        // blocked by a stale callback.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;

        return;
    }

    /**
     * Builds a chooser that offers the gallery plus one entry per installed camera app, and sends
     * the result back under FILECHOOSER_RESULTCODE.
     */
    private void take() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
                , "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // A millisecond timestamp names the photo, for example IMG_1700000000000.jpg inside
        // Pictures/MyApp. Each call replaces imageUri, so onActivityResult always reads the path
        // from the most recent chooser.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        // Every camera activity gets its own explicit intent, so that each shows as a separate
        // choice in the chooser.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            // Tells the camera to save the full image at imageUri instead of returning it in the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);

        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // Camera intents are added as extra initial choices beside the image gallery picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);


    }

    /**
     * Chrome client that feeds upload requests into take() and reflects the page's title and load
     * progress in the native UI.
     */
    public class xWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The openFileChooser overloads store the single-Uri callback that onActivityResult
            // answers. Every overload ignores the accept type and capture hints and always opens
            // the image chooser.
            WebView_StartPageActivity.this.mUploadMessage = uploadMsg;
            take();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            take();

            // Returning true promises the page that mUploadCallbackAboveL will be answered, which
            // onActivityResultAboveL does, even with null on cancel.
            return true;
        }

        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            take();
        }

        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            take();
        }


        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {

            tv_tooltitle.setText(title);
            Log.e("webView", "onReceivedTitle");
            super.onReceivedTitle(webView, title);

        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
            // The bar is shown only while a load is running; at 0 or 100 it is hidden, so a
            // finished page leaves no bar.
            if (newProgress > 0 && newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                //设置网页加载的进度条
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, newProgress);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times over the activity's life; the null check keeps the receiver
        // from being registered twice.
        if (myReceiver == null) {
            myReceiver = new Receiver();
            IntentFilter mFilter = new IntentFilter("hybirdSetNavigationBarHidden");
            registerReceiver(myReceiver, mFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the single registration made in onStart.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Applies the toolbar state stored by the bridge. Because the change arrives as a broadcast,
     * onReceive runs on the main thread, where views can be changed.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact string "true" shows the bar; any other value hides it. While the bar
            // is shown, the back arrow is hidden only for the exact string "false".
            if (IsshowNavigationBar.equals("true")) {
                layout_bar.setVisibility(View.VISIBLE);
                tv_tooltitle.setText(Title);
                if (Isshowback.equals("false")) {
                    toolleft_back.setVisibility(View.GONE);
                } else {
                    toolleft_back.setVisibility(View.VISIBLE);
                }
            } else {
                layout_bar.setVisibility(View.GONE);
            }
        }
    }

    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void callPhone(String num) {
            // DIAL opens the dialer with the number filled in, for example "tel:10086", and leaves
            // placing the call to the user. NEW_TASK is set because the start does not come
            // straight from an activity context.
            Intent intent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + num));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //用intent启动拨打电话
            startActivity(intent);
            Log.e("webView", "callPhone:" + num);
        }

        @JavascriptInterface
        public void hybirdSetNavigationBarHidden(String isshowback, String title, String isshowNavigationBar) {
            Log.e("webView", "hybirdSetNavigationBarHidden");
            Log.e("webView", "isshowback:" + isshowback);
            Log.e("webView", "" + title);
            Log.e("webView", "isshowNavigationBar:" + isshowNavigationBar);
            WebView_StartPageActivity.this.Isshowback = isshowback;
            IsshowNavigationBar = isshowNavigationBar;
            Title = title;
            final Intent intent = new Intent();
            intent.setAction("hybirdSetNavigationBarHidden");
            sendBroadcast(intent);

        }

        @JavascriptInterface
        public void hybirdcloseAcitvity() {
            Log.e("webView", "hybirdcloseAcitvity");
            //判断webView是否能返回上页,退出当前页面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        Utils.finish(WebView_StartPageActivity.this);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hybirdSignOut(String isboolean) {
            Log.e("webView", "isboolean");
            Isboolean = isboolean;
        }

        @JavascriptInterface
        public void hybirdReLogin() {
            Log.e("webView", "hybirdReLogin");
        }

    }

    /**
     * 检验用户
     * 同步用户信息
     */
    private void CheckUserInfo() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // The token comes from preferences; the fallback value is sent only when no token is
        // stored.
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.UserInfo;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onBefore shows the loading dialog and onAfter dismisses it, so the
                        // dialog stays up for the whole request, both on success and on error.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("===", "response:" + response);
                        JSONObject data = JSON.parseObject(response);
                        // retType "0" means success and the data field holds DES3-encoded JSON.
                        // Any other value counts as a rejected session: the stored intent is sent
                        // to the login screen and this activity finishes.
                        switch (data.getString("retType")) {
                            case "0":
                                String res_data = DES3Utils.decode(data.getString("data"));
                                Log.e("===", "data decoded");
                                // The decoded user data is kept in the field as well as in
                                // preferences, because AccountInfo later reads perId from it.
                                userdata = JSON.parseObject(res_data);
                                //本地保存用户信息
                                SharedPreferencesUtils.setParam(mContext, "userdata", res_data);
                                if (!TextUtils.isEmpty(userdata.getString("idCardNo"))) {
                                    String idCardNo = userdata.getString("idCardNo");
                                    SharedPreferencesUtils.setParam(mContext, "idCardNo", idCardNo);
                                }

                                mobile = userdata.getString("mobilePhone");
                                // The calls are chained, so the account request starts only after
                                // userdata and mobile are set.
                                AccountInfo();
                                break;
                            default:
                                intent.setClass(mContext, Login_linActivity.class);
                                startActivity(intent);
                                finish();
                                Utils.showLongToast(mContext, "登录超时，请重新登录!");
                                break;
                        }
                    }
                });

    }

    /**
     * 根据用户状态，跳转相应的页面
     */
    private void AccountInfo() {
        HashMap<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.AccountInfo;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("===", "response:" + response);
                        JSONObject data = JSON.parseObject(response);
                        // Only retType "0" is handled; any other value leaves the screen as it is.
                        switch (data.getString("retType")) {
                            case "0":
                                String res_data = DES3Utils.decode(data.getString("data"));
                                Log.e("===", "data decoded");
                                JSONObject jsonObject = JSON.parseObject(res_data);
                                /*"appLoginStep":"" //认证0 实名1，基本信息2，工作信息3，银行卡4
                                "trainURL":"",//培训URL
                                "bbdH5Url":"",//巴巴袋URL
                                "isAppActive":"",//是否激活1是；0否
                                "isAppAuth":  "",//是否认证1是；0否
                                * */
                                String appLoginStep = jsonObject.getString("appLoginStep");
                                String trainURL = jsonObject.getString("trainURL");
                                String bbdH5Url = jsonObject.getString("bbdH5Url");
                                String isAppActive = jsonObject.getString("isAppActive");
                                String isAppAuth = jsonObject.getString("isAppAuth");

                                /*"province":"",//省
                                "city":"",//市
                                "county":"",//县
                                * */
                                String city = jsonObject.getString("city");
                                if (!TextUtils.isEmpty(city)) {
                                    SharedPreferencesUtils.setParam(mContext, "citycode", city);
                                }
                                SharedPreferencesUtils.setParam(mContext, "trainURL", trainURL);
                                SharedPreferencesUtils.setParam(mContext, "bbdH5Url", bbdH5Url);
                                //登陆极光推送（设置别名）
                                JPushInterface.setAlias(getApplicationContext(), 0, registrationID + userdata.getString("perId"));
                                // A missing step is treated as step 0, so the user starts from the
                                // first profile screen.
                                if (TextUtils.isEmpty(appLoginStep)) {
                                    appLoginStep = "0";
                                }

                                // Steps 0 to 2 open the matching profile screen, step 3 opens an
                                // H5 details page with the token appended as a query parameter,
                                // and step 4 opens the main screen. Any other value opens nothing,
                                // but this activity still finishes below.
                                switch (appLoginStep) {
                                    case "2":
                                        intent.setClass(mContext, PerfectInfo2Activity.class);
                                        intent.putExtra("from", "WebView_StartPageActivity");
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        intent.setClass(mContext, PerfectInfo1Activity.class);
                                        startActivity(intent);
                                        break;
                                    case "0":
                                        intent.putExtra("mobile", mobile);
                                        intent.setClass(mContext, PerfectInfo0Activity.class);
                                        startActivity(intent);
                                        break;
                                    case "4":
                                        intent.setClass(mContext, Main_linActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "3":
                                        // Step 3 builds a fresh intent, so linkUrl here carries
                                        // the details URL rather than the address passed in with
                                        // the original intent.
                                        Intent intent1 = new Intent(WebView_StartPageActivity.this, WebView_linActivity.class);
                                        intent1.putExtra("linkUrl", Constants_lin.url_h5_api + "saasapp/#/initialization/details?access_token=" + SharedPreferencesUtils.getParam(mContext, "access_token", ""));
                                        startActivity(intent1);
                                        break;
                                }

                                // Runs for every step, so this start page always closes once the
                                // account state has been handled.
                                Utils.finish(WebView_StartPageActivity.this);
                                break;

                        }
                    }
                });

    }


}
