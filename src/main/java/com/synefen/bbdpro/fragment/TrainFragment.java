/*
 * Hosts a training web page in an X5 WebView and bridges it to native screens. onCreateView reads
 * the saved user record and the training base URL and builds the toolbar. On Wi-Fi it loads the
 * page at once; otherwise it shows a tip whose button triggers the same load. The load puts the
 * encrypted ID number into the login URL. Links to other hosts leave the app, and page script
 * calls the registered bridge to start the video player, open the dialer, restyle the toolbar or
 * close the activity. EventBus events from elsewhere reload courses or move the page, and the
 * static webView also serves back-key handling.
 */
package com.synefen.bbdpro.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.BKTVideoActivity;
import com.synefen.bbdpro.bbd_lin.utils.ConnectionUtils;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragment;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.DesUtil;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static so onKeyDownChild can reach it without an instance. It stays null until intiView
     * runs, which off Wi-Fi waits for the tip button.
     */
    public static X5WebView webView;
    private View view;
    private FragmentActivity mContext;
    /**
     * Parsed from the saved "userdata" JSON; only idCardNo is read from it.
     */
    private JSONObject userdata;
    private String idCardNo;
    private ProgressBar progressbar;
    private xWebChromeClient mWebchromeClient;
    /**
     * Base address of the training site. It is used both to build the login URL and as the origin
     * that shouldOverrideUrlLoading keeps inside the WebView.
     */
    private String trainURL;
    private TextView tv_tooltitle;
    private View toolleft_back;
    private View layout_bar;
    private LayoutInflater inflater;
    private View ll_tip, ll_content;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_train, container, false);
        mContext = getActivity();
        // Registered here and unregistered in onDestroyView, so events arrive only while this view
        // exists.
        EventBus.getDefault().register(this);
        this.inflater = inflater;
        // Appending "" turns whatever the preference holds into a String before JSON parsing.
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(getActivity(), "userdata", "") + "");
        idCardNo = userdata.getString("idCardNo");
        // The toolbar views must be found before any page loads, because the bridge's
        // navigation-bar call writes to them.
        intiToolBar();
        trainURL = (String) SharedPreferencesUtils.getParam(getActivity(), "trainURL", "");
        Log.e("trainURL", trainURL);
        ll_content=view.findViewById(R.id.ll_content);
        ll_tip=view.findViewById(R.id.ll_tip);
        TextView tv_to_train=view.findViewById(R.id.tv_to_train);
        tv_to_train.setOnClickListener(this);
        // Only Wi-Fi loads the page straight away; otherwise the tip is shown and the load waits
        // for onClick.
        if(ConnectionUtils.isWIFI(getContext())){
            ll_content.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
            intiView();
        }else{

            ll_content.setVisibility(View.GONE);
            ll_tip.setVisibility(View.VISIBLE);
        }

        intiData();

        return view;
    }

    @Subscribe
    public void onEvent(Event event) {
        if (webView == null) {
            return;
        }
        // Only these two event names are handled; any other event is ignored.
        if (event.getEvent().equals("刷新H5界面")) {
            // Calls the page's own reload function; the logged value is whatever that script
            // returns.
            webView.evaluateJavascript("javascript:reloadCoursePageForApp()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    Log.e("onReceiveValue", value);
                }
            });
        } else if (event.getEvent().equals("查看全部课程")) {

            // The event's string payload is used as the URL to open.
            webView.loadUrl(event.getEventString());

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击的是返回键  可以返回上一页
     */
    public static void onKeyDownChild(int keyCode, KeyEvent event) {
        // A NullPointerException from a webView that was never created is caught here, so a back
        // press before loading only logs.
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

    }

    private void intiView() {
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        webView = (X5WebView) view.findViewById(R.id.web_filechooser);

        // Mixed content is blocked where the platform setting exists, so a secure page won't pull
        // insecure resources.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebchromeClient = new xWebChromeClient();
        webView.setWebChromeClient(mWebchromeClient);
        webView.setWebViewClient(mWebViewClient);
        // Exposes a JavaScriptinterface to page script under the name "android"; only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JavaScriptinterface(mContext), "android");

        //加载需要显示的网页

        String desKey = "YOUR_DES_KEY";
        String data = "";
        try {
            // The ID number is DES-CBC encrypted, then URL-encoded so the cipher text fits in the
            // query string.
            data = DesUtil.desEncodeCBC(desKey, idCardNo);
            data = URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showLongToast(mContext, "身份信息处理失败，请稍后尝试!");
            // On failure nothing is loaded and the WebView stays blank.
            return;
        }


        // trainURL is concatenated directly, so it has to end where "applogin.htm" can follow.
        // app=1 and where=2 are fixed values sent to the server.
        webView.loadUrl(trainURL + "applogin.htm?idcard=" + data + "&app=1&where=2");
        Log.e("linkUrl", trainURL + "applogin.htm?idcard=" + data + "&app=1&where=2");
    }

    /**
     * Created with the fragment, before intiView attaches it.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only the training site's pages stay here with the bridge; any other site opens outside the app
            Uri uri = Uri.parse(url), site = Uri.parse(trainURL);
            // Compares scheme plus authority without regard to case. For example, a link with
            // authority host:8080 against a trainURL with authority host differs, so it is handed
            // to the system, and returning true stops the WebView from loading it.
            if (!(uri.getScheme() + "://" + uri.getAuthority()).equalsIgnoreCase(site.getScheme() + "://" + site.getAuthority())) {
                try {
                    // If no app can handle the link, the exception is logged and the page stays
                    // where it was.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Log.e("Exception", e.toString());
                }
                return true;
            }
            // Below Android O the URL is loaded by hand and the override reports that it handled
            // the link. From O on, returning false lets the WebView load it itself.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Only logs a fixed tag and message.
     */
    @JavascriptInterface
    public void hybirdSignOut(String isboolean) {
        Log.e("webView", "isboolean");
    }

    @JavascriptInterface
    public void hybirdReLogin() {
        Log.e("webView", "hybirdReLogin");
    }

    /**
     * Its methods are called from page script off the UI thread, so any view change has to be
     * posted to the UI thread.
     */
    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context mContext) {
            this.context = mContext;
        }

        /**
         * Stores the lesson values in the OtherSp and UserInfoSp singletons before launching
         * BKTVideoActivity. sectionId, the token and trainURL travel only through those stores,
         * while trackName and isAuthFace go only as extras.
         */
        @JavascriptInterface
        public void startVideoActivity(String chapterId, String sectionId, String bkttoken, String trackId, String trackName, String isAuthFace,String completed) {
            Log.e("startVideoActivity","completed:"+completed);
            OtherSp.getInstance().setKEY_Completed(completed);
            OtherSp.getInstance().setKeyChapterid(chapterId);
            UserInfoSp.getInstance().setKeyBkttoken(bkttoken);
            UserInfoSp.getInstance().setKeyTrainurl(trainURL);
            UserInfoSp.getInstance().setKeySectionid(sectionId);
            OtherSp.getInstance().setKeyTrackid(trackId);
            Intent intent = new Intent(mContext, BKTVideoActivity.class);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("trackId",trackId);
            intent.putExtra("trackName",trackName);
            intent.putExtra("isAuthFace",isAuthFace);
            startActivity(intent);
        }

        @JavascriptInterface
        public void callPhone(String callPhone) {

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


            Log.e("webView", "callPhone:" + callPhone);
        }

        @JavascriptInterface
        public void hybirdSetNavigationBarHidden(String showBack, String title, String showBar) {
            Log.e("webView", "hybirdSetNavigationBarHidden");
            Log.e("webView", "" + showBack);
            Log.e("webView", "" + title);
            Log.e("webView", "" + showBar);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "false" hides the bar or the back button; any other
                    // value shows them.
                    if (showBar.equals("false")) {

                        layout_bar.setVisibility(View.GONE);

                    } else {
                        layout_bar.setVisibility(View.VISIBLE);
                    }
                    tv_tooltitle.setText(title);
                    if (showBack.equals("false")) {
                        toolleft_back.setVisibility(View.GONE);
                    } else {
                        toolleft_back.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hybirdcloseAcitvity() {
            Log.e("webView", "hybirdcloseAcitvity");
            // Finishes the whole host activity, not just this fragment.
            mContext.finish();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The tip's button does the same visibility switch and load that the Wi-Fi path does
            // in onCreateView.
            case R.id.tv_to_train:
                ll_content.setVisibility(View.VISIBLE);
                ll_tip.setVisibility(View.GONE);
                intiView();
                break;

        }
    }

    private void intiToolBar() {
        layout_bar = view.findViewById(R.id.layout_bar);
        layout_bar.setVisibility(View.GONE);

        // left_back is hidden here, and the same view is kept as toolleft_back so the page can
        // show it later.
        View toolleft = view.findViewById(R.id.left_back);
        toolleft.setVisibility(View.GONE);
        toolleft_back = view.findViewById(R.id.left_back);

        View tootright = view.findViewById(R.id.right_next);
        tootright.setVisibility(View.GONE);

        tv_tooltitle = (TextView) view.findViewById(R.id.tv_title);
        // Default title, shown until the page sends its own through the bridge.
        tv_tooltitle.setText("培训");
    }

    private void intiData() {

    }

    public class xWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.e("onProgressChanged", "" + newProgress);
            // Progress from 1 to 99 shows the bar, while 0 and 100 hide it. For example, 45 shows
            // the bar at 45 and 100 hides it once loading ends.
            if (newProgress > 0 && newProgress < 100) {
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            } else {
                progressbar.setVisibility(View.INVISIBLE);
            }

        }
    }


}
