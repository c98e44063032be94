/*
 * Lets the user pick up to 10 people, either by walking an organisation tree or by keyword search,
 * and keeps the picks in the static listperalready shown in the horizontal strip. Getdepartment
 * posts an encrypted departId, appends a breadcrumb to ll_3, rebuilds the child-department rows in
 * ll_1 through intidepart and then calls initHuaweiPerList, whose reply intiper turns into
 * checkbox rows in ll_2. Typing in et_search swaps lay_1 for lay_2 and pages results into the
 * XListView through GetSeachList. Every selection path checks the 10-person cap against
 * listperalready and then notifies hlvAdater. The back dialog clears the selection before
 * finishing, while the OK button finishes and leaves it filled.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.MyView.HorizontalListView;
import com.synefen.bbdpro.bbd_lin.message.adapter.PerSearchAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.listview.XListView;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.fragment.ComPanyFragment;
import com.synefen.bbdpro.modle.bean.departItem;
import com.synefen.bbdpro.modle.bean.perserItem;
import com.synefen.bbdpro.modle.huaweipersonlist.Data;
import com.synefen.bbdpro.modle.huaweipersonlist.Datum;
import com.synefen.bbdpro.modle.huaweipersonlist.HuaweiPersonList;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HuaWeiPersonListActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Holds this activity once onCreate runs, for the toasts, adapters and Picasso calls in the
     * inner classes and callbacks.
     */
    private HuaWeiPersonListActivity mContext;
    private EditText et_search;
    private TextView tv_clearAll;
    private View lay_1, lay_2;
    private LinearLayout ll_1, ll_2, ll_3;
    private HorizontalListView hlv_item;
    private XListView lv_item;
    private Button bt_ok;
    private String access_token;
    private CheckBox cb_itemAll;
    /**
     * The launching intent, reused with setClass to open the login screen when a reply reports
     * retType "1".
     */
    private Intent intent;
    /**
     * True until the first department reply arrives; while set, initHuaweiPerList is called with
     * "-1" instead of the departId. MyOnClick3 sets it again when returning to the root.
     */
    private boolean isFirst = true;
    /**
     * Child departments of the department shown last; rebuilt on every successful Getdepartment
     * reply.
     */
    private List<departItem> listdepart = new ArrayList<>();
    /**
     * People of the current department, parallel by index to listpercb; intiper fills both in the
     * same loop.
     */
    private List<Datum> listper = new ArrayList<>();
    /**
     * Backing list of seradapter; search replies replace or extend it depending on isLoad.
     */
    private List<perserItem> listpersearch = new ArrayList<>();
    /**
     * Current selection, capped at 10 by every add path. Being static it outlives finish(), and
     * only the back dialog and "clear all" empty it. contains and remove rely on Datum.equals, so
     * a Datum rebuilt from a search row matches a pick only if equals compares its fields.
     */
    public static List<Datum> listperalready = new ArrayList<>();
    /**
     * Row checkboxes in ll_2, same order as listper, so index i in one names the same person in
     * the other.
     */
    private List<CheckBox> listpercb = new ArrayList<>();
    /**
     * Adapter for the selected-people strip, held statically so onEvent and every click path can
     * refresh it.
     */
    public static HlvAdater hlvAdater;
    private PerSearchAdapter seradapter;
    private ArrayList<String> listorgName = new ArrayList<>();
    /**
     * Page number of the next search request; reset to 1 by each new keyword and by
     * pull-to-refresh.
     */
    private int page = 1;
    /**
     * Page count from the last search reply; onLoadMore compares against it before asking for
     * more.
     */
    private int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person);
        mContext = this;
        // Registration is paired with the unregister in onDestroy; without it onEvent would never
        // receive strip refreshes.
        EventBus.getDefault().register(this);
        // Starts the root department request before intiView assigns the views. This depends on
        // the reply arriving after onCreate has returned, since the callback writes to ll_3, ll_1
        // and cb_itemAll.
        intiData();
        intiToolBar();
        intiView();
    }

    /**
     * Posts keyword, page and a fixed page size of 10 as DES3-encoded appData. On success it
     * replaces the results (isLoad false) or appends them (isLoad true).
     */
    private void GetSeachList(final int page, final boolean isLoad) {
        final String keyword = et_search.getText().toString();
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        json.put("pageNumber", page);
        json.put("pageSize", 10);


        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetSeachList;

        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        pfb.headers(headers);
        pfb.addParams("appData", DES3Utils.encode(json.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast is shown on network failure; the list keeps whatever it showed
                // before.
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onBefore and onAfter bracket every request with the shared loading dialog, so it
                // is dismissed on success and on error alike.
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jo = JSON.parseObject(response);
                // Only retType "0" is handled here; any other value leaves the results untouched,
                // with no message.
                if (jo.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jo.getString("data"));
                    Log.e("===", data);
                    JSONObject json = JSON.parseObject(data);

                    // Drops a stale reply. The keyword is captured when the request is sent, so if
                    // the user typed "ab" and then "abc", the late "ab" answer is ignored and
                    // cannot overwrite the "abc" results.
                    if (!keyword.equals(et_search.getText().toString())) {
                        return;
                    }
                    // Read by onLoadMore; if the reply has no totalPage, unboxing this Integer
                    // throws.
                    totalPage = json.getInteger("totalPage");
                    if (!isLoad) {
                        listpersearch.clear();
                    }
                    listpersearch.addAll(JSON.parseArray(json.getString("data"), perserItem.class));
                    seradapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Ends both pull indicators of the XListView. Callers run it straight after starting a
     * request, so the spinner stops while the loading dialog covers the network wait.
     */
    private void onLoad() {
        lv_item.stopRefresh();
        lv_item.stopLoadMore();
    }

    @Subscribe
    public void onEvent(Event mEvent) {
        // Any code that posts this event string gets the strip redrawn, for example after changing
        // listperalready from elsewhere.
        if (mEvent.getEvent().equals("notifyDataSetChanged")) {
            hlvAdater.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void intiView() {
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);

        lay_1 = findViewById(R.id.lay_1);
        lay_2 = findViewById(R.id.lay_2);

        tv_clearAll = (TextView) findViewById(R.id.tv_clearAll);
        tv_clearAll.setOnClickListener(this);

        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new EditChangedListener());

        lv_item = (XListView) findViewById(R.id.lv_item);
        // Load-more is enabled up front. onLoadMore itself refuses pages past totalPage.
        lv_item.setPullLoadEnable(true);
        seradapter = new PerSearchAdapter(mContext, listpersearch);
        lv_item.setAdapter(seradapter);
        seradapter.notifyDataSetChanged();

        lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                perserItem mperserItem = listpersearch.get(position - 1);
                CheckBox cb_item = (CheckBox) view.findViewById(R.id.cb_item);
                Datum mDatum = new Datum();
                mDatum.setMobilePhone(mperserItem.getMobilePhone());
                mDatum.setName(mperserItem.getName());
                mDatum.setPerId(mperserItem.getPerId());
                mDatum.setPhotoUrl(mperserItem.getPhotoUrl());
                if (cb_item.isChecked()) {
                    cb_item.setChecked(false);
                    listperalready.remove(mDatum);
                    hlvAdater.notifyDataSetChanged();
                } else {
                    cb_item.setChecked(true);
                    if (!listperalready.contains(mDatum)) {
                        // Cap check: with 10 already chosen, the checkbox is set back and a toast
                        // is shown instead of adding.
                        if (listperalready.size() < 10) {
                            listperalready.add(mDatum);
                        } else {
                            cb_item.setChecked(false);
                            Utils.showLongToast(mContext, "最大限制人数为10人");
                        }
                        // The strip is refreshed after an add or a refused add; a duplicate takes
                        // the else branch and only shows a toast.
                        hlvAdater.notifyDataSetChanged();
                    } else {
                        Utils.showLongToast(mContext, "请不要重复添加");
                    }
                }
            }
        });

        lv_item.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both refresh and load-more wait 1000 ms before requesting, so the pull animation
                // shows briefly.
                lv_item.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh reloads page 1 in place, so the next load-more requests page 2.
                        page = 1;
                        GetSeachList(page, false);
                        lv_item.setPullLoadEnable(true);
                        onLoad();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                // Increments before comparing. With totalPage 3 and page 3, page becomes 4, 3 < 4
                // holds, and "no more" is shown without a request.
                page++;
                if (totalPage < page) {
                    Utils.showLongToast(mContext, "暂无更多!");
                    onLoad();
                } else {
                    lv_item.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GetSeachList(page, true);
                            onLoad();
                        }
                    }, 1000);
                }


            }
        });

        hlv_item = (HorizontalListView) findViewById(R.id.hlv_item);
        hlvAdater = new HlvAdater();
        hlv_item.setAdapter(hlvAdater);
        hlv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a face in the strip removes that person from the selection and clears
                // "select all", since the department is no longer fully chosen.
                Datum mDatum = listperalready.get(position);
                listperalready.remove(mDatum);
                cb_itemAll.setChecked(false);
                hlvAdater.notifyDataSetChanged();
                // Unticks the matching department row. The bound on both sizes matters because
                // MyOnClick and MyOnClick3 clear listpercb while listper still holds the old
                // department until the next reply.
                for (int i = 0; i < listper.size() && i < listpercb.size(); i++) {
                    if (listper.get(i).equals(mDatum)) {
                        listpercb.get(i).setChecked(false);
                    }
                }
            }
        });

        cb_itemAll = (CheckBox) findViewById(R.id.cb_itemAll);
        cb_itemAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The sum counts overlaps twice. With 4 people listed and 7 selected, 11 > 10
                    // refuses even if some of the 4 are already among the 7.
                    if ((listper.size() + listperalready.size()) <= 10) {
                        for (int i = 0; i < listper.size(); i++) {
                            Datum mperson = listper.get(i);
                            if (!listperalready.contains(mperson)) {
                                listperalready.add(mperson);
                                // Row checkboxes get no listener here, so ticking them in code
                                // only updates the display and does not fire MyOnClick2.
                                listpercb.get(i).setChecked(true);
                            }
                        }
                    } else {
                        // Unchecking here fires this listener again with isChecked false, which
                        // only refreshes the strip. Unchecking "select all" never removes anyone.
                        cb_itemAll.setChecked(false);
                        Utils.showLongToast(mContext, "最大限制人数为10人");
                    }
                }
                hlvAdater.notifyDataSetChanged();
            }
        });

    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择人员");
    }


    private void intiData() {
        // Defaults to an empty token when none is stored; every request sends it in the
        // access_token header.
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");

        intent = getIntent();
        // An empty departId asks for the root organisation.
        Getdepartment("");
    }


    /**
     * Loads one department and its children. The same method serves the initial root,
     * child-department clicks and breadcrumb clicks, so each success appends one breadcrumb to
     * ll_3.
     */
    private void Getdepartment(final String departId) {
        JSONObject json = new JSONObject();
        json.put("departId", departId);

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.Getdepartment;

        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        pfb.headers(headers);
        pfb.addParams("appData", DES3Utils.encode(json.toString())).build().execute(new StringCallback() {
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
                JSONObject jo = JSON.parseObject(response);
                String retType = jo.getString("retType");

                if (retType.equals("0")) {
                    String data = DES3Utils.decode(jo.getString("data"));
                    Log.e("Getdepartment", data);
                    JSONObject json = JSON.parseObject(data);

                    View view3 = getLayoutInflater().inflate(R.layout.lay_item3, null);
                    ((TextView) view3.findViewById(R.id.tv_name)).setText(json.getString("orgName") + ">");
                    listorgName.add(json.getString("orgName"));
                    view3.setOnClickListener(new MyOnClick3(json));
                    ll_3.addView(view3);
                    intidepart(json);
                    // First load (or a reset to the root) fetches people with "-1"; later loads
                    // pass the departId they were asked for.
                    if (isFirst) {
                        isFirst = false;
                        initHuaweiPerList("-1");
                    } else {
                        initHuaweiPerList(departId);
                    }

                }else if (jo.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jo.getString("msg")).show();
                    return;
                }
                // retType "1" clears the stored token and opens the login screen through the
                // reused launching intent. This check runs after the if/else, but it cannot also
                // match "0" or "2".
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Unlike the other two requests, these are plain form params, not encoded appData. A page size
     * of 9999 with page 1 fetches the whole department in one reply.
     */
    private void initHuaweiPerList(final String departId) {
        Log.e("departId", departId);
        Map<String, String> params = new HashMap<>();
        params.put("departId", departId);
        params.put("pageNumber", "1");
        params.put("pageSize", "9999");

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetHuaWeiPersonList;

        PostFormBuilder pfb = OkHttpUtils.post().url(url);
        pfb.headers(headers).params(params).build().execute(new StringCallback() {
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
                    Log.e("GetHuaWeiPersonList", response);
                    // Gson maps the whole reply onto HuaweiPersonList; the retType check below
                    // chooses between rendering the list, logging out and showing the server
                    // message.
                    HuaweiPersonList mHuaweiPersonList = new Gson().fromJson(response, HuaweiPersonList.class);
                    if (mHuaweiPersonList.getRetType().equals("0")) {
                        Data mData = mHuaweiPersonList.getData();
                        intiper(mData);
                    } else if (mHuaweiPersonList.getRetType().equals("1")) {
                        SharedPreferencesUtils.setParam(mContext, "access_token", "");
                        intent.setClass(mContext, Login_linActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.toastShortMessage(mHuaweiPersonList.getMsg());
                    }
                }
            }
        );
    }

    /**
     * Rebuilds the people rows from scratch, clearing ll_2, listper and listpercb together to keep
     * the parallel lists in step.
     */
    private void intiper(Data mData) {
        ll_2.removeAllViews();
        listper.clear();
        listpercb.clear();
        listper.addAll(mData.getData());
        // "Select all" is hidden when the department has nobody, so there is nothing to select.
        if (listper.size() == 0) {
            cb_itemAll.setVisibility(View.GONE);
        } else {
            cb_itemAll.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < listper.size(); i++) {
            Datum mDatum = listper.get(i);
            View view2 = getLayoutInflater().inflate(R.layout.lay_item2, null);
            ImageView iv_head = (ImageView) view2.findViewById(R.id.iv_head);
            // Picasso is called only when there is a photo URL. Otherwise the layout's own image
            // stays, and a failed load falls back to user_default.
            if (!TextUtils.isEmpty(mDatum.getPhotoUrl())) {
                Picasso.with(mContext)
                        .load(mDatum.getPhotoUrl())
                        .error(R.mipmap.user_default)
                        .into(iv_head);
            }
            ((TextView) view2.findViewById(R.id.tv_name)).setText(mDatum.getName());
            ((TextView) view2.findViewById(R.id.tv_phone)).setText(mDatum.getMobilePhone());
            CheckBox cb_item = (CheckBox) view2.findViewById(R.id.cb_item);
            // Pre-ticks people who are already selected, so picks survive moving between
            // departments and searching.
            for (int j = 0; j < listperalready.size(); j++) {
                if (listperalready.get(j).equals(mDatum)) {
                    cb_item.setChecked(true);
                }
            }
            listpercb.add(cb_item);
            view2.setOnClickListener(new MyOnClick2(mDatum, cb_item));
            ll_2.addView(view2);
        }
    }

    /**
     * Replaces the child-department rows with the reply's childDepartList, labelling each as
     * name(personCount). A tap loads that department through MyOnClick.
     */
    private void intidepart(JSONObject json) {

        ll_1.removeAllViews();
        listdepart.clear();
        listdepart.addAll(JSON.parseArray(json.getString("childDepartList"), departItem.class));
        for (int i = 0; i < listdepart.size(); i++) {
            departItem md = listdepart.get(i);
            View view1 = getLayoutInflater().inflate(R.layout.lay_item1, null);
            ((TextView) view1.findViewById(R.id.tv_name)).setText(md.getDepartName() + "(" + md.getPersonCount() + ")");
            view1.setOnClickListener(new MyOnClick(listdepart.get(i)));
            ll_1.addView(view1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                showNormalDialog();
                break;
            case R.id.tv_clearAll:
                // Clears the selection and unticks every visible row and "select all".
                listperalready.clear();
                hlvAdater.notifyDataSetChanged();
                for (int i = 0; i < listpercb.size(); i++) {
                    listpercb.get(i).setChecked(false);
                }
                cb_itemAll.setChecked(false);
                break;
            case R.id.bt_ok:
                // Finishes without clearing, so listperalready keeps the chosen people after the
                // activity closes.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Click handler for a child-department row. It clears listpercb and "select all" before
     * loading, so stale checkboxes are not matched against the next department.
     */
    class MyOnClick implements View.OnClickListener {

        private departItem md;

        public MyOnClick(departItem md) {
            this.md = md;
        }

        @Override
        public void onClick(View v) {
            listpercb.clear();
            cb_itemAll.setChecked(false);
            Getdepartment(md.getDepartId());
        }
    }

    /**
     * Toggles one department row. Unticking removes the person and clears "select all"; ticking
     * adds the person only while fewer than 10 are selected.
     */
    class MyOnClick2 implements View.OnClickListener {
        private Datum mDatum;
        private CheckBox cb_item;

        public MyOnClick2(Datum mDatum, CheckBox cb_item) {
            this.mDatum = mDatum;
            this.cb_item = cb_item;
        }

        @Override
        public void onClick(View v) {
            if (cb_item.isChecked()) {
                cb_item.setChecked(false);
                listperalready.remove(mDatum);
                cb_itemAll.setChecked(false);
            } else {
                cb_item.setChecked(true);
                if (listperalready.size() < 10) {
                    listperalready.add(mDatum);
                } else {
                    cb_item.setChecked(false);
                    Utils.showLongToast(mContext, "最大添加限制10人");
                }
            }
            hlvAdater.notifyDataSetChanged();

        }
    }

    /**
     * Click handler for a breadcrumb. A crumb whose orgName equals ComPanyFragment.comName resets
     * to the root: all crumbs are removed and isFirst is set, so the reply rebuilds the first
     * crumb and loads people with "-1". Any other crumb keeps only crumb 0 and reloads its own
     * org. With crumbs [Root, A, B], tapping B leaves [Root] and the reply appends B, giving
     * [Root, B].
     */
    class MyOnClick3 implements View.OnClickListener {
        private JSONObject json;

        public MyOnClick3(JSONObject json) {
            this.json = json;
        }

        @Override
        public void onClick(View v) {
            listpercb.clear();
            cb_itemAll.setChecked(false);
            Log.e("comName", ComPanyFragment.comName);
            Log.e("orgName", json.getString("orgName"));
            if (ComPanyFragment.comName.equals(json.getString("orgName"))) {
                ll_3.removeAllViews();
                isFirst = true;
                Getdepartment("");
            } else {
                ll_3.removeViews(1, ll_3.getChildCount() - 1);
                Getdepartment(json.getString("orgId"));
            }

        }
    }

    /**
     * Renders listperalready as head-and-name views. It inflates a new view for each position
     * instead of reusing convertView, and getItem and getItemId return placeholders.
     */
    class HlvAdater extends BaseAdapter {

        @Override
        public int getCount() {

            return listperalready.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Datum mDatum = listperalready.get(position);
            View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(mDatum.getPhotoUrl())) {
                Picasso.with(mContext)
                        .load(mDatum.getPhotoUrl())
                        .error(R.mipmap.user_default)
                        .into(iv_head);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(mDatum.getName());
            return view;
        }
    }

    /**
     * Runs a fresh page-1 search on every edit while the box has text, relying on the keyword
     * check in GetSeachList to discard out-of-order replies. Emptying the box returns to the
     * department view without clearing the old results.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 10;

        public EditChangedListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et_search.getText().length() > 0) {
                page = 1;
                lay_1.setVisibility(View.GONE);
                lay_2.setVisibility(View.VISIBLE);
                GetSeachList(page, false);
            } else {
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks before leaving, because going back discards the selection. Confirming clears
     * listperalready and finishes; cancelling only lets the dialog close.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(HuaWeiPersonListActivity.this);
        normalDialog.setMessage("返回会取消已选的人员，确定取消？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listperalready.clear();
                        dialog.dismiss();
                        finish();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        AlertDialog mdialog = normalDialog.create();
        mdialog.show();

        // restyle the message text through the dialog's private fields
        try {
            // Reaches the dialog's private mAlert and its mMessageView to set the message size and
            // colour. If either field is missing, the caught exceptions are printed and the dialog
            // stays unstyled.
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object o = field.get(mdialog);
            Field mMessage = o.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(o);
            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // getButton is called after show, since the dialog's buttons exist only once it has been
        // created and shown.
        mdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        mdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));


    }
}
