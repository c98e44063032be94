/*
 * Shows one category of messages, taken from the launching intent, as a paged pull-to-refresh list
 * loaded from the server, and opens a detail screen or web page for each tapped message. Each
 * request sends the stored access token as a header and a DES3-encoded JSON body in the appData
 * parameter. Each reply is JSON whose retType selects the path: "0" is success, "2" shows a
 * dialog, and anything else shows a toast, with "1" also clearing the token and opening login. The
 * page, totalPage and listmessages fields are shared by refresh, load-more and the network
 * callbacks. Tapping a message marks it read, and a successful mark-read broadcasts "SetRead",
 * which this activity's own receiver turns into a reload of page 1.
 */
package com.synefen.bbdpro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.company.AttendanceActivity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails2Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails3Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetailsActivity;
import com.synefen.bbdpro.bbd_lin.message.adapter.MesListAdapter;
import com.synefen.bbdpro.bbd_lin.message.bean.messagelist;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.listview.XListView;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.DesUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**消息列表*/

public class MessageListActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Holds this activity so the anonymous callbacks and runnables can pass it as the Context for
     * preferences, toasts, dialogs and the adapter.
     */
    private MessageListActivity mContext;

    /**
     * The launching intent, later reused by onItemClick as the navigation intent for every tap, so
     * extras put for one tap, along with the original messageCategory and name, are still present
     * on later launches.
     */
    private Intent intent;
    private XListView mXListView;
    private MesListAdapter adapter;
    /**
     * One-based page number. onLoadMore increments it before requesting, and onError decrements it
     * again when a load-more fails, so it names the last page that loaded.
     */
    private int page = 1;
    /**
     * Set from each successful reply. It stays 0 until the first reply arrives, so a load-more
     * before then sees 0 < 2 and reports no more data.
     */
    private int totalPage = 0;
    /**
     * The adapter is built on this same list object, so it must be cleared or appended in place
     * and then followed by notifyDataSetChanged.
     */
    private ArrayList<messagelist> listmessages = new ArrayList<messagelist>();
    private String messageCategory;
    private String access_token;
    private String linkUrl;
    private String bbdH5Url;
    private JSONObject userdata;
    private String idCardNo;
    private final String KEY = "YOUR_DES_KEY";
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mContext = this;
        intent = getIntent();

        //获取用户信息
        String userdat= SharedPreferencesUtils.getParam(this, "userdata", "")+"";
        // The saved user JSON is parsed once here. Its idCardNo is kept for building the training
        // links in onItemClick.
        userdata = JSON.parseObject(userdat);
        idCardNo = userdata.getString("idCardNo");  //获取身份证号

        messageCategory = intent.getStringExtra("messageCategory");
        // Prefix of the training links. An empty default yields links that begin directly with
        // "applogin.htm".
        trainURL = (String) SharedPreferencesUtils.getParam(this, "trainURL", "");//培训地址

        // intiData starts the first request before intiView creates the adapter. This works only
        // because the reply is delivered asynchronously, after onCreate has returned and the
        // adapter exists.
        intiToolBar();
        intiData();
        intiView();
    }

    private void intiData() {
        // If no token is stored, the literal "access_token" is used as a placeholder value.
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        bbdH5Url = (String) SharedPreferencesUtils.getParam(mContext, "bbdH5Url", "");

        String userdat= SharedPreferencesUtils.getParam(mContext, "userdata", "")+"";
        userdata = JSON.parseObject(userdat);
        // The first load asks for page 1 in replace mode.
        MessageList(page,false);
    }

    /**
     * Loads one page of 10 messages for messageCategory. When ismore is true the results are
     * appended for load-more; when false the list is replaced, as on refresh and the first load.
     */
    private void MessageList(final int pagenumber,final boolean ismore) {
        JSONObject jove = new JSONObject();
        jove.put("messageCategory", messageCategory);

        jove.put("pageSize", "10");
        jove.put("pageNumber", pagenumber);

        Map<String, String> header = new HashMap<String, String>();
        // The token is re-read on every call, so a token cleared after a retType "1" reply affects
        // later requests.
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        header.put("access_token",access_token);

        String url = Constants_lin.MessageList;
        OkHttpUtils.post().url(url).headers(header).addParams("appData", DES3Utils.encode(jove.toString())).build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter runs after either onResponse or onError, so the dialog shown in onBefore
                // is always dismissed.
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
                // Only load-more advances page before the request, so only that case is rolled
                // back. A failed refresh leaves page at 1.
                if (ismore) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject obj = JSON.parseObject(response);
                String retType = obj.getString("retType");
                if (retType.equals("0")) {
                    // The payload is itself DES3-encoded JSON holding totalPage and an inner
                    // "data" array of messages.
                    String data = DES3Utils.decode(obj.getString("data"));
                    Logger.e(data);
                    JSONObject object = JSON.parseObject(data);
                    totalPage=object.getInteger("totalPage");
                    // In replace mode old rows are dropped just before the new page is added, so a
                    // failed refresh keeps showing the previous rows.
                    if(!ismore){
                        listmessages.clear();
                    }
                    listmessages.addAll(JSON.parseArray(object.getString("data"), messagelist.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // A retType of "2" shows the server message in a dialog. Every other non-"0"
                    // value shows it as a toast.
                    if (obj.getString("retType").equals("2")){
                        getHitiDialog(obj.getString("msg")).show();
                    }else {
                        Utils.showLongToast(mContext, obj.getString("msg"));
                    }
                }
                // This check is separate from the branch above. A retType of "1" first shows its
                // toast, then clears the stored token and opens login through the reused intent.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void intiView() {
        mXListView = (XListView) findViewById(R.id.lv_message);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        // The empty view is added to the list's parent layout, so XListView can switch to it
        // whenever the adapter has no rows.
        View emtry=getLayoutInflater().inflate(R.layout.layout_emptyview,null);
        ((ViewGroup)mXListView.getParent()).addView(emtry);
        mXListView.setEmptyView(emtry);
        adapter = new MesListAdapter(mContext, listmessages);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(this);
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // Swaps the right toolbar icon for the text button that onClick routes to initAllred.
        findViewById(R.id.right_next).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_right);
        tv.setVisibility(View.VISIBLE);
        tv.setText("全部已读");
        tv.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        // The screen title comes from the "name" extra of the launching intent.
        title.setText(intent.getStringExtra("name"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                initAllred();
                break;
        }
    }

    /**
     * Asks the server to mark every message in messageCategory as read. On a "0" reply it reloads
     * page 1 in replace mode. Other replies are ignored without any message to the user.
     */
    private void initAllred() {
        Map<String, String> header = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        header.put("access_token", access_token);

        JSONObject jove = new JSONObject();
        jove.put("messageCategory",messageCategory);
        String url = Constants_lin.BatchSetRead;
        OkHttpUtils.post().url(url).headers(header).addParams("appData", DES3Utils.encode(jove.toString())).build().execute(new StringCallback() {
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
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("retType").equals("0")) {
                    Log.e("===", "response:" + response);
                    String data = DES3Utils.decode(obj.getString("data"));
                    Log.e("data", data);
                    MessageList(1,false);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // After a one-second delay, resets to page 1, re-enables load-more and reloads in replace
        // mode. onLoad stops the pull indicator right after the request is sent, not when the
        // reply arrives.
        mXListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mXListView.setPullLoadEnable(true);
                MessageList(page,false);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Example: with page 3 and totalPage 3, page becomes 4, 3 < 4 holds, and page goes back to
        // 3 with a "no more" toast. With totalPage 5, page 4 is requested in append mode after one
        // second.
        page++;
        if (totalPage<page){
            page--;
            Utils.showLongToast(mContext, "暂无更多!");
            onLoad();
        }else {
            mXListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageList(page,true);
                    onLoad();
                }
            }, 1000);
        }
    }

    private String trainURL;
    private String idcard;
    /**
     * Marks the single message id read. The id is sent as "ids" together with the category, and no
     * loading dialog is shown. A "0" reply broadcasts "SetRead", which Receiver handles by
     * reloading page 1, so the read state shown is refreshed from the server.
     */
    private void SetRead(String id) {
        Map<String, String> header = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        header.put("access_token", access_token);
        List<String> listids = new ArrayList<>();
        listids.add(id);
        JSONObject jove = new JSONObject();
        jove.put("ids",id);
        jove.put("messageCategory",messageCategory);
        String url = Constants_lin.SetRead;
        OkHttpUtils.post().url(url).headers(header).addParams("appData", DES3Utils.encode(jove.toString())).build().execute(new StringCallback() {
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
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("retType").equals("0")) {
                    Log.e("===","response:" + response);
                    Intent intent = new Intent();
                    intent.setAction("SetRead");
                    sendBroadcast(intent);
                }else {
                    if (obj.getString("retType").equals("2")){
                        getHitiDialog(obj.getString("msg")).show();
                    }else {
                        Utils.showLongToast(mContext, obj.getString("msg"));
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one more than list indices, so position 1 maps to listmessages index
        // 0.
        messagelist msgl=listmessages.get(position-1);
        String approveType="";
        // Each recognised messageType opens its own screen. Every branch that ends in break then
        // reaches the SetRead call at the end of the method.
        switch (msgl.getMessageType()){
            case "010107":
                intent.setClass(mContext,IdentityInfoActivity.class);
                startActivity(intent);
                break;
            case "030003"://考勤
            case "030301":
            case "030302":
            case "030303":
            case "030304":
            case "030305":
            case "030306":
            case "030307":
                intent.setClass(mContext, AttendanceActivity.class);
                startActivity(intent);
                break;
            case "040104"://培训
                // The ID number is DES-CBC encoded and then URL-encoded for the query string. If
                // either step throws, break skips the navigation, but the message is still marked
                // read below.
                try {
                    idcard = DesUtil.desEncodeCBC("YOUR_DES_KEY", idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                } catch (Exception e) {
                    Log.e("===", e.toString());
                    Utils.showLongToast(mContext, "身份信息处理失败，请稍后尝试!");
                    break;
                }
                intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=5");
                intent.setClass(this, WebView_linActivity.class);
                startActivity(intent);
                break;
            case "040101"://培训
                try {
                    idcard = DesUtil.desEncodeCBC("YOUR_DES_KEY", idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                } catch (Exception e) {
                    Log.e("===", e.toString());
                    Utils.showLongToast(mContext, "身份信息处理失败，请稍后尝试!");
                    break;
                }
                intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=7");
                intent.setClass(this, WebView_linActivity.class);
                startActivity(intent);
                break;
            // Approval messages carry the apply id, the approve type and ismes=true. The inner
            // switch picks the title and the detail screen from approveType. Example: "53" gets
            // the title 外勤代班 and opens MineApplyDetails3Activity. An unknown type marks the
            // message read and returns without navigating, which also skips the final SetRead
            // call.
            case "070101":
                intent.putExtra("approveListQueryType", "1");
                intent.putExtra("approveApplyId",msgl.getApproveApplyId());
                intent.putExtra("approveType",msgl.getApproveType());
                intent.putExtra("ismes",true);
                approveType=msgl.getApproveType();
                switch (approveType){
                    case "11"://考勤请假
                    case "14"://考勤加班
                        intent.putExtra("title",approveType.equals("11")?"考勤请假":"考勤加班");
                        intent.setClass(mContext, MineApplyDetailsActivity.class);
                        break;
                    case "51"://外勤请假
                    case "53"://外勤代班
                        intent.putExtra("title",approveType.equals("51")?"外勤请假":"外勤代班");
                        intent.setClass(mContext, approveType.equals("51")?MineApplyDetailsActivity.class:MineApplyDetails3Activity.class);
                        break;
                    case "52"://外勤补卡
                    case "15"://考勤补卡
                        intent.putExtra("title",approveType.equals("15")?"考勤补卡":"外勤补卡");
                        intent.setClass(mContext,  MineApplyDetails2Activity.class);
                        break;
                    default:
                        SetRead(msgl.getId());
                        return;
                }
                startActivity(intent);
                break;
            case "070102":
                // Same routing as the case above; only approveListQueryType differs.
                intent.putExtra("approveListQueryType", "3");
                intent.putExtra("approveApplyId",msgl.getApproveApplyId());
                intent.putExtra("approveType",msgl.getApproveType());
                intent.putExtra("ismes",true);
                approveType=msgl.getApproveType();
                switch (approveType){
                    case "11"://考勤请假
                    case "14"://考勤加班
                        intent.putExtra("title",approveType.equals("11")?"考勤请假":"考勤加班");
                        intent.setClass(mContext, MineApplyDetailsActivity.class);
                        break;
                    case "51"://外勤请假
                    case "53"://外勤代班
                        intent.putExtra("title",approveType.equals("51")?"外勤请假":"外勤代班");
                        intent.setClass(mContext, approveType.equals("51")?MineApplyDetailsActivity.class:MineApplyDetails3Activity.class);
                        break;
                    case "52"://外勤补卡
                    case "15"://考勤补卡
                        intent.putExtra("title",approveType.equals("15")?"考勤补卡":"外勤补卡");
                        intent.setClass(mContext,  MineApplyDetails2Activity.class);
                        break;
                    default:
                        SetRead(msgl.getId());
                        return;
                }
                startActivity(intent);
                break;
            case "070103":
                // Same routing again, with approveListQueryType "4".
                intent.putExtra("approveListQueryType", "4");
                intent.putExtra("approveApplyId",msgl.getApproveApplyId());
                intent.putExtra("approveType",msgl.getApproveType());
                intent.putExtra("ismes",true);
                approveType=msgl.getApproveType();
                switch (approveType){
                    case "11"://考勤请假
                    case "14"://考勤加班
                        intent.putExtra("title",approveType.equals("11")?"考勤请假":"考勤加班");
                        intent.setClass(mContext, MineApplyDetailsActivity.class);
                        break;
                    case "51"://外勤请假
                    case "53"://外勤代班
                        intent.putExtra("title",approveType.equals("51")?"外勤请假":"外勤代班");
                        intent.setClass(mContext, approveType.equals("51")?MineApplyDetailsActivity.class:MineApplyDetails3Activity.class);
                        break;
                    case "52"://外勤补卡
                    case "15"://考勤补卡
                        intent.putExtra("title",approveType.equals("15")?"考勤补卡":"外勤补卡");
                        intent.setClass(mContext,  MineApplyDetails2Activity.class);
                        break;
                    default:
                        SetRead(msgl.getId());
                        return;
                }
                startActivity(intent);
                break;
            // Unlike the other approval cases, "52" here is titled 任务补卡 and opens
            // MineApplyDetails2Activity. "53" opens MineApplyDetails3Activity, and "15" opens
            // MineApplyDetails2Activity.
            case "070104":
                intent.putExtra("approveListQueryType", "1");
                intent.putExtra("approveApplyId",msgl.getApproveApplyId());
                intent.putExtra("approveType",msgl.getApproveType());
                intent.putExtra("ismes",true);
                approveType=msgl.getApproveType();
                switch (approveType){
                    case "11"://考勤请假
                    case "14"://考勤加班
                        intent.putExtra("title",approveType.equals("11")?"考勤请假":"考勤加班");
                        intent.setClass(mContext, MineApplyDetailsActivity.class);
                        break;
                    case "51"://外勤请假
                    case "52"://任务补卡
                        intent.putExtra("title",approveType.equals("51")?"外勤请假":"任务补卡");
                        intent.setClass(mContext, approveType.equals("51")?MineApplyDetailsActivity.class:MineApplyDetails2Activity.class);
                        break;
                    case "53"://外勤代班
                    case "15"://考勤补卡
                        intent.putExtra("title",approveType.equals("53")?"外勤代班":"考勤补卡");
                        intent.setClass(mContext, approveType.equals("53")?MineApplyDetails3Activity.class:MineApplyDetails2Activity.class);
                        break;
                    default:
                        SetRead(msgl.getId());
                        return;
                }
                startActivity(intent);
                break;
            case "030402"://工资消息
                // The salary page is built from bbdH5Url plus its own "/salary/details" path, the
                // message's objectId and the current token.
                String salaryUrl =bbdH5Url+"/salary/details?perSalaryGrantId="+msgl.getObjectId()+"&access_token="+access_token;
                intent.setClass(mContext, WebView_linActivity.class);
                intent.putExtra("linkUrl",salaryUrl);
                startActivity(intent);
                break;
            default:
                // Here bbdH5Url is joined directly to "messageDetail" with no separator, so it
                // must already end with a path separator for this link to resolve. The token and
                // messageCategory are passed in the query string.
                linkUrl =bbdH5Url+"messageDetail?id="+msgl.getId()+"&messageCategory="+messageCategory+"&messageType="+msgl.getMessageType()+"&access_token="+access_token;
                intent.setClass(mContext, WebView_linActivity.class);
                intent.putExtra("linkUrl",linkUrl);
                startActivity(intent);
                break;
        }
        // Marks the tapped message read after navigation has started. The inner approval defaults
        // return before reaching this line.
        SetRead(listmessages.get(position - 1).getId());

    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators, whichever one is active.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 只注册一次，在 onDestroy 中注销
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            // Listens only for the "SetRead" action, which SetRead in this activity broadcasts
            // after a successful mark-read.
            filter.addAction("SetRead");
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Setting the field back to null lets the null check in onStart register a new
            // receiver again.
            receiver = null;
        }
    }

    /**
     * On each "SetRead" broadcast, waits one second and then does the same reload as onRefresh:
     * page 1 in replace mode with load-more re-enabled.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mXListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    mXListView.setPullLoadEnable(true);
                    MessageList(page,false);
                    onLoad();
                }
            }, 1000);
        }
    }
}
