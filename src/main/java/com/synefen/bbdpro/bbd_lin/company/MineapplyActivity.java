/*
 * Shows a paged list of approval requests fetched from the server, for the query type passed in
 * the launching intent, and lets the user narrow it by approval type, approval status or a name
 * search. onCreate reads the intent and the stored token, sends the first list request and the
 * type request, then builds the toolbar and views. The asynchronous replies fill listmine and
 * listapproveType, which the two adapters render. The fields page, totalPage, approveType,
 * approveStatus and searchText hold the current query: every reload starts again at page 1 and
 * replaces listmine, while load-more appends later pages. A filter panel and a search panel
 * replace the list while open, and a broadcast named upApplyUI reloads the first page.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.company.adapter.MineapplyAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.listview.XListView;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.approveTypeItem;
import com.synefen.bbdpro.modle.bean.mineapplyItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class MineapplyActivity extends BaseFragmentActivity  implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private MineapplyActivity mContext;
    /**
     * Holds the launching intent. It is read for approveListQueryType, then reused with extras
     * added to start the login and detail screens.
     */
    private Intent intent;
    private RadioGroup rg_item;
    private RadioButton rb_item1, rb_item2;
    private GridView gv_item;
    private MyTypeAdapter typeadapter;
    private MineapplyAdapter adapter;
    private BroadcastReceiver receiver;
    private boolean isscreening = false;//是否点击筛选
    private TextView tv_screening;
    private View rl_screening;
    private View lay_screening;
    private View lay_search;
    private View rl_search;
    private EditText et_search;
    private TextView tv_search;
    private XListView lv_item;
    private String access_token;
    /**
     * page is the last page requested, starting at 1. totalPage comes from each successful list
     * reply and bounds onLoadMore.
     */
    private int page = 1;
    private int totalPage = 0;
    /**
     * The radio group can also switch this to 2, and that value then goes with every later
     * request.
     */
    private String approveListQueryType;//1我的申请3我审批的4抄送我的
    /**
     * Shared by reference with MineapplyAdapter, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private ArrayList<mineapplyItem> listmine = new ArrayList<>();
    /**
     * Index 0 is a local 全部 entry with an empty approveType, and the server's types follow it.
     */
    private ArrayList<approveTypeItem> listapproveType = new ArrayList<>();
    private int curapproveTypeIndex = 0;//选中的审批类型
    /**
     * An empty string means no filter for that field. Both fields are sent as they are in each
     * list request.
     */
    private String approveType = "";
    private String approveStatus = "";
    private String searchText = "";//当前列表的搜索内容
    private TextView tv_approveStatus0;
    private TextView tv_approveStatus1;
    private TextView tv_approveStatus2;
    private TextView tv_approveStatus3;
    private TextView tv_approveStatus4;
    private TextView tv_clear;
    private TextView tv_ok;
    /**
     * Starts true, so the first tap on rl_search opens the search panel.
     */
    private boolean issearch = true;//是否点击搜索

    /**
     * The order matters. intiData sets approveListQueryType, which intiToolBar and intiView switch
     * on, and its requests' callbacks use the adapters that intiView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineapply);
        mContext = this;
        intiData();
        intiToolBar();
        intiView();
    }

    /**
     * Sends the first list request for page 1 with no filters, then the type request. Both answer
     * asynchronously through their callbacks.
     */
    private void intiData() {
        intent = getIntent();
        approveListQueryType = intent.getStringExtra("approveListQueryType");
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        GetapproveList(page, approveListQueryType, approveType, approveStatus, "",false);
        GetapproveType();
    }

    /**
     * 获取审批类型
     */
    private void GetapproveType() {
        // Sends only the token header and no body. The reply's data is a plain JSON array, unlike
        // the list reply, which is DES3-encoded.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        final String url = Constants_lin.GetapproveType;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onAfter runs after either onResponse or onError, so the loading dialog
                        // closes in both cases.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        // retType 0 is success, and 2 carries a message that is shown in a dialog.
                        // Any other value is ignored here.
                        if (object.getString("retType").equals("0")) {
                            Log.e("===", object.getString("retType"));
                            // 全部 is added before the server types, so index 0, the grid's default
                            // selection, means no type filter. Each success appends again, and
                            // this request is made once, from intiData.
                            approveTypeItem bean = new approveTypeItem();
                            bean.setName("全部");
                            bean.setApproveType("");
                            listapproveType.add(bean);
                            listapproveType.addAll(JSONArray.parseArray(object.getString("data"), approveTypeItem.class));
                            typeadapter.notifyDataSetChanged();
                        } else if (object.getString("retType").equals("2")) {
                            mContext.getHitiDialog(object.getString("msg")).show();
                            return;
                        }
                    }
                });
    }

    /**
     * 获取申请列表
     *
     * @param page              第几页
     * @param approveListQueryType 列表查询类型
     * @param approveType 审批类型
     * @param approveStatus 审批状态
     * @param approvalName 搜索内容
     * @param ismore 是否追加到已有数据后
     */
    private void GetapproveList(int page,
                                String approveListQueryType,
                                String approveType,
                                String approveStatus,
                                String approvalName,
                                final boolean ismore) {
        // Builds the query as JSON with a fixed page size of 10. The whole object is DES3-encoded
        // and sent as the appData form field.
        JSONObject dataObject = new JSONObject();
        dataObject.put("pageNumber", page);
        dataObject.put("pageSize", 10);
        dataObject.put("approveListQueryType", approveListQueryType);
        dataObject.put("approveType", approveType);
        dataObject.put("approveStatus", approveStatus);
        dataObject.put("approvalName", approvalName);
        // A fresh query (ismore false) records its text for refresh and load-more. An empty text
        // therefore also drops an earlier search.
        if (!ismore) {
            searchText = approvalName;//later pages ask with the same text
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        final String url = Constants_lin.GetapproveList;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(dataObject.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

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
                    public void onResponse(String response, int id) {
                        // On success the data field is DES3-decoded into a page object that holds
                        // totalPage and a nested data array of items.
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            Log.e("===", data);
                            JSONObject pageData = JSON.parseObject(data);
                            totalPage = pageData.getInteger("totalPage");
                            // Clearing here on a fresh query means a refresh, which does not clear
                            // beforehand, swaps the old rows for the new page in one step.
                            if (!ismore) {
                                listmine.clear();//防止刷新的时候数据重复
                            }
                            listmine.addAll(JSON.parseArray(pageData.getString("data"), mineapplyItem.class));
                            adapter.notifyDataSetChanged();
                        } else if (object.getString("retType").equals("2")) {
                            mContext.getHitiDialog(object.getString("msg")).show();
                            return;
                        }
                        // A token failure clears the stored token and opens the login screen. It
                        // reuses this activity's intent, so its extras go along.
                        if (retType.equals("1")) {//token失效
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void intiView() {
        rl_screening = findViewById(R.id.rl_screening);
        lay_screening = findViewById(R.id.lay_screening);
        rl_screening.setOnClickListener(this);

        tv_screening = (TextView) findViewById(R.id.tv_screening);
        lv_item = (XListView) findViewById(R.id.lv_item);
        lv_item.setPullRefreshEnable(true);//设置下拉刷新的功能
        lv_item.setPullLoadEnable(true);//设置上啦加载的功能
        lv_item.setXListViewListener(this);

        //添加EmptyView
        ViewGroup v = (ViewGroup) lv_item.getParent();
        // The empty view must be attached to the layout before setEmptyView can show it, so it is
        // added to the list's parent first. The list is then hidden while the adapter has no rows.
        View view = getLayoutInflater().inflate(R.layout.layout_emptyview, null);
        v.addView(view);
        lv_item.setEmptyView(view);

        adapter = new MineapplyAdapter(mContext, listmine);
        lv_item.setAdapter(adapter);
        lv_item.setOnItemClickListener(this);

        rg_item = (RadioGroup) findViewById(R.id.rg_item);
        // Only query type 3 keeps the radio group visible. Values without a case leave it as laid
        // out.
        switch (approveListQueryType) {
            case "1":
                rg_item.setVisibility(View.GONE);
                break;
            case "3":
                break;
            case "4":
                rg_item.setVisibility(View.GONE);
                break;
        }
        rb_item1 = (RadioButton) findViewById(R.id.rb_item1);
        // This is checked before the listener below is set, so the default does not send a
        // request.
        rb_item1.setChecked(true);
        rb_item2 = (RadioButton) findViewById(R.id.rb_item2);
        // Switching tabs reloads page 1 with query type 3 for the first button and 2 for the
        // second. The filters are kept, but the search text is dropped.
        rg_item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                page = 1;
                listmine.clear();
                adapter.notifyDataSetChanged();
                if (rb_item1.isChecked()) {
                    approveListQueryType = "3";
                    GetapproveList(page, approveListQueryType, approveType, approveStatus, "",false);
                } else {
                    approveListQueryType = "2";
                    GetapproveList(page, approveListQueryType, approveType, approveStatus, "",false);
                }
            }
        });

        gv_item = (GridView) findViewById(R.id.gv_item);
        typeadapter = new MyTypeAdapter();
        gv_item.setAdapter(typeadapter);
        // A tap only records the chosen type and repaints the highlight. The list reloads when
        // tv_ok is pressed.
        gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                approveType = listapproveType.get(position).getApproveType();
                curapproveTypeIndex = position;
                typeadapter.notifyDataSetChanged();
            }
        });

        tv_approveStatus0 = (TextView) findViewById(R.id.tv_approveStatus0);
        tv_approveStatus0.setOnClickListener(this);
        tv_approveStatus1 = (TextView) findViewById(R.id.tv_approveStatus1);
        tv_approveStatus1.setOnClickListener(this);
        tv_approveStatus2 = (TextView) findViewById(R.id.tv_approveStatus2);
        tv_approveStatus2.setOnClickListener(this);
        tv_approveStatus3 = (TextView) findViewById(R.id.tv_approveStatus3);
        tv_approveStatus3.setOnClickListener(this);
        tv_approveStatus4 = (TextView) findViewById(R.id.tv_approveStatus4);
        tv_approveStatus4.setOnClickListener(this);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // rl_search toggles the search panel, and tv_search runs the search with et_search's text.
        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        lay_search = findViewById(R.id.lay_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    /**
     * 初始化标题栏
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // The launching intent must carry approveListQueryType, since a switch on a null String
        // throws NullPointerException. Values without a case leave the title as laid out.
        switch (approveListQueryType) {
            case "1":
                tv_title.setText("我的申请");
                break;
            case "3":
                tv_title.setText("我审批的");
                break;
            case "4":
                tv_title.setText("抄送我的");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://左上角返回
                // While either panel is open, back closes it, restores the list and the off icon,
                // and stays on this screen. Otherwise it finishes the activity.
                if (lay_screening.getVisibility() == View.VISIBLE || lay_search.getVisibility() == View.VISIBLE) {
                    issearch = false;
                    isscreening = false;
                    lv_item.setVisibility(View.VISIBLE);
                    lay_screening.setVisibility(View.GONE);
                    lay_search.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_screening_off);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_screening.setCompoundDrawables(drawable, null, null, null);
                    tv_screening.setCompoundDrawablePadding(6);
                } else {
                    finish();
                }
                break;
            case R.id.rl_screening://点击筛选
                // isscreening tells which way the filter button toggles. Opening swaps the list
                // for lay_screening and shows the on icon; closing restores the list.
                if (isscreening) {
                    isscreening = false;
                    issearch = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_screening_off);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_screening.setCompoundDrawables(drawable, null, null, null);
                    tv_screening.setCompoundDrawablePadding(6);
                    lv_item.setVisibility(View.VISIBLE);
                    lay_screening.setVisibility(View.GONE);
                    lay_search.setVisibility(View.GONE);
                } else {
                    isscreening = true;
                    issearch = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_screening_on);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_screening.setCompoundDrawables(drawable, null, null, null);
                    tv_screening.setCompoundDrawablePadding(6);
                    lv_item.setVisibility(View.GONE);
                    lay_screening.setVisibility(View.VISIBLE);
                    lay_search.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_clear://重置按钮
                // The status and type choices and their highlights are reset here, but no request
                // is sent until tv_ok.
                intiapproveStatus();
                // tv_approveStatus0 is the no-filter status, so it takes the highlight after the
                // reset.
                tv_approveStatus0.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus0.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "";
                approveType = "";
                curapproveTypeIndex = 0;
                typeadapter.notifyDataSetChanged();
                break;
            case R.id.rl_search://点击查找
                // Any tap here first sets the filter icon off and hides the list. The branch below
                // then decides whether to show the list again.
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_screening_off);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_screening.setCompoundDrawables(drawable, null, null, null);
                tv_screening.setCompoundDrawablePadding(6);
                lv_item.setVisibility(View.GONE);
                // When issearch is true the search panel opens and the flag turns false; when it
                // is false the list shows again. The back, filter and search handlers also set it
                // false, so after them the next tap here shows the list and the tap after that
                // opens the panel.
                if (issearch) {
                    issearch = false;
                    isscreening = false;
                    lv_item.setVisibility(View.GONE);
                    lay_screening.setVisibility(View.GONE);
                    lay_search.setVisibility(View.VISIBLE);
                } else {
                    issearch = true;
                    isscreening = false;
                    lv_item.setVisibility(View.VISIBLE);
                    lay_screening.setVisibility(View.GONE);
                    lay_search.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_search://搜索框的搜索按钮
                issearch = false;
                isscreening = false;
                lv_item.setVisibility(View.VISIBLE);
                lay_screening.setVisibility(View.GONE);
                lay_search.setVisibility(View.GONE);
                // A search resets the status and type filters and their highlights, then sends the
                // typed text for page 1.
                intiapproveStatus();
                tv_approveStatus0.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus0.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "";
                approveType = "";
                curapproveTypeIndex = 0;
                typeadapter.notifyDataSetChanged();
                // The text is read before the field is cleared. It becomes searchText in
                // GetapproveList, so refresh and load-more keep it.
                String s = et_search.getText().toString();
                listmine.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                GetapproveList(page, approveListQueryType, approveType, approveStatus, s,false);
                et_search.setText("");
                break;
            // Each status view greys all five through intiapproveStatus, highlights itself and
            // sets approveStatus. The codes are empty for view 0, then 0, 1, 3 and 2 for views 1
            // to 4, which is not in view order. Nothing is fetched until tv_ok.
            case R.id.tv_approveStatus0:
                intiapproveStatus();
                tv_approveStatus0.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus0.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "";
                break;
            case R.id.tv_approveStatus1:
                intiapproveStatus();
                tv_approveStatus1.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus1.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "0";
                break;
            case R.id.tv_approveStatus2:
                intiapproveStatus();
                tv_approveStatus2.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus2.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "1";
                break;
            case R.id.tv_approveStatus3:
                intiapproveStatus();
                tv_approveStatus3.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus3.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "3";
                break;
            case R.id.tv_approveStatus4:
                intiapproveStatus();
                tv_approveStatus4.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_approveStatus4.setBackgroundResource(R.drawable.bg_corners_blue);
                approveStatus = "2";
                break;
            case R.id.tv_ok://确定按钮
                // Applies the chosen type and status to page 1 with empty search text, so any
                // search in effect is dropped.
                isscreening = false;
                Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_screening_off);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_screening.setCompoundDrawables(drawable2, null, null, null);
                tv_screening.setCompoundDrawablePadding(6);
                lv_item.setVisibility(View.VISIBLE);
                lay_screening.setVisibility(View.GONE);
                listmine.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                GetapproveList(page, approveListQueryType, approveType, approveStatus, "",false);
                break;
        }
    }

    /**
     * Greys all five status views, and callers then highlight the chosen one.
     */
    private void intiapproveStatus() {
        tv_approveStatus0.setTextColor(Color.parseColor("#FF5B6771"));
        tv_approveStatus0.setBackgroundResource(R.drawable.bg_corners_gray);
        tv_approveStatus1.setTextColor(Color.parseColor("#FF5B6771"));
        tv_approveStatus1.setBackgroundResource(R.drawable.bg_corners_gray);
        tv_approveStatus2.setTextColor(Color.parseColor("#FF5B6771"));
        tv_approveStatus2.setBackgroundResource(R.drawable.bg_corners_gray);
        tv_approveStatus3.setTextColor(Color.parseColor("#FF5B6771"));
        tv_approveStatus3.setBackgroundResource(R.drawable.bg_corners_gray);
        tv_approveStatus4.setTextColor(Color.parseColor("#FF5B6771"));
        tv_approveStatus4.setBackgroundResource(R.drawable.bg_corners_gray);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // After one second this reloads page 1 with the list's filters and search text,
        // re-enables load-more and stops the spinners.
        lv_item.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                GetapproveList(page, approveListQueryType, approveType, approveStatus, searchText,false);
                lv_item.setPullLoadEnable(true);
                // onLoad runs right after the request is sent, not when its reply arrives.
                onLoad();
            }
        }, 1000);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // page advances before the check. Example: with totalPage 3 and page 3, page becomes 4, 3
        // < 4 holds, and only the toast shows. page stays at 4, and goes higher on later tries,
        // until a reload resets it to 1.
        page++;
        if (totalPage < page) {
            Utils.showLongToast(mContext, "暂无更多!");
            onLoad();
        } else {
            // Otherwise the next page is fetched after one second with ismore true, so its items
            // are appended to listmine.
            lv_item.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetapproveList(page, approveListQueryType, approveType, approveStatus, searchText,true);
                    onLoad();
                }
            }, 1000);
        }
    }

    /**
     * Stops both XListView indicators, whichever gesture started them.
     */
    private void onLoad() {
        lv_item.stopRefresh();
        lv_item.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("====", "size:" + listact.size());
        // listmine is read at position - 1, so a click at position 1 opens the first item.
        mineapplyItem item = listmine.get(position-1);
        // The reused intent carries the query type, the apply id, the name and the type to the
        // detail screen.
        intent.putExtra("approveListQueryType", approveListQueryType);
        intent.putExtra("approveApplyId", item.getApproveApplyId());
        intent.putExtra("title", item.getApprovalName());
        intent.putExtra("approveType", item.getApproveType());
        // Types 11, 14 and 51 open MineApplyDetailsActivity, 15 and 52 open the second details
        // screen, and 53 opens the third. Any other type keeps whatever target the intent already
        // had.
        switch (item.getApproveType()) {
            case "11":
                intent.setClass(mContext, MineApplyDetailsActivity.class);
                break;
            case "14":
                intent.setClass(mContext, MineApplyDetailsActivity.class);
                break;
            case "15":
                intent.setClass(mContext, MineApplyDetails2Activity.class);
                break;
            case "51":
                intent.setClass(mContext, MineApplyDetailsActivity.class);
                break;
            case "52":
                intent.setClass(mContext, MineApplyDetails2Activity.class);
                break;
            case "53":
                intent.setClass(mContext, MineApplyDetails3Activity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check registers the receiver at most once, although onStart runs each time the
        // screen returns. It is unregistered only in onDestroy.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter("upApplyUI");
            receiver = new Receiver();
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    //实现对接收广播
    public class Receiver extends BroadcastReceiver {

        /**
         * Reloads page 1 with the current filters but empty search text, which also clears
         * searchText.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            listmine.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            GetapproveList(page, approveListQueryType, approveType, approveStatus, "",false);
        }
    }

    /**
     * Back mirrors the left_back button. It closes an open panel or finishes, and it is consumed
     * either way; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (lay_screening.getVisibility() == View.VISIBLE || lay_search.getVisibility() == View.VISIBLE) {
                issearch = false;
                isscreening = false;
                lv_item.setVisibility(View.VISIBLE);
                lay_screening.setVisibility(View.GONE);
                lay_search.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_screening_off);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_screening.setCompoundDrawables(drawable, null, null, null);
                tv_screening.setCompoundDrawablePadding(6);
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 审批类型
     */
    class MyTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listapproveType.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            approveTypeItem item = listapproveType.get(position);
            // A new row is inflated on each call, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.gv_sel_textitem, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(item.getName());
            if (position == curapproveTypeIndex) {
                tv_name.setTextColor(Color.parseColor("#FF39B7FF"));
                tv_name.setBackgroundResource(R.drawable.bg_corners_blue);
            } else {
                tv_name.setTextColor(Color.parseColor("#FF5B6771"));
                tv_name.setBackgroundResource(R.drawable.bg_corners_gray);
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
    }
}
