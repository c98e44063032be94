/*
 * Lets the user pick up to 10 people, either by browsing a company's department tree or by
 * searching by keyword. Each server call puts its parameters as DES3-encoded JSON in the "appData"
 * form field and the stored access token in a header. A department response rebuilds three areas:
 * the child-department rows, the person rows with checkboxes, and a breadcrumb trail. Every pick
 * goes into the shared static listperalready, which the horizontal strip at the top displays.
 * Typing in the search box swaps the browsing layout for a paged result list, and clearing the box
 * swaps it back.
 */
package com.synefen.bbdpro.bbd_lin.company;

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
import com.synefen.bbdpro.activity.Login_linActivity;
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
import com.synefen.bbdpro.modle.bean.perItem;
import com.synefen.bbdpro.modle.bean.perserItem;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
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

/**
 * Activity that owns the picker screen. Its click listener handles the back arrow, "clear all" and
 * the OK button.
 */
public class ChoosePersonActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ChoosePersonActivity mContext;
    private LinearLayout ll_1, ll_2, ll_3;
    /**
     * Child departments of the department shown now. intidepart replaces its contents on each
     * department response.
     */
    private List<departItem> listdepart = new ArrayList<>();
    /**
     * People of the department shown now. Each index matches the same index in listpercb.
     */
    private List<perItem> listper = new ArrayList<>();
    /**
     * Search results. A new keyword replaces them and a further page is appended to them.
     */
    private List<perserItem> listpersearch = new ArrayList<>();
    private Button bt_ok;
    /**
     * The chosen people. The list is static, so it outlives this activity; only the back-confirm
     * dialog and "clear all" empty it, while the OK button leaves it as it is.
     */
    public static List<perItem> listperalready = new ArrayList<>();
    private EditText et_search;
    private View lay_1, lay_2;
    private XListView lv_item;
    private String access_token;
    private Intent intent;
    /**
     * Checkbox of each row in ll_2, in the same order as listper. It lets code uncheck the row of
     * a person by index.
     */
    private List<CheckBox> listpercb = new ArrayList<>();
    private HorizontalListView hlv_item;
    /**
     * Static so it can be reached from onEvent. It is replaced by each new instance in intiView and
     * cleared when that instance is destroyed, so callers check it for null.
     */
    public static HlvAdater hlvAdater;
    private PerSearchAdapter seradapter;
    private CheckBox cb_itemAll;
    private TextView tv_clearAll;
    /**
     * Organisation name of each department response, appended in the order the responses arrive.
     */
    private ArrayList<String> listorgName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus is registered before the first request is sent. The department request from
        // intiData answers in a later callback, and intiView runs in this same pass, so the views
        // that callback fills are already bound by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person);
        mContext = this;
        EventBus.getDefault().register(this);
        intiData();
        intiToolBar();
        intiView();
    }

    //查询更多，默认page=1，再次获取更多page++
    private int page = 1;
    /**
     * Stays 0 until a search response arrives. So a load-more before that moves page to 2, finds 0
     * < 2 and reports that there is nothing more.
     */
    private int totalPage = 0;

    /**
     * Requests one page of 10 search results for the current text. ismore false replaces the
     * results and true appends them.
     */
    private void GetSeachList(int page, final boolean ismore) {
        // The keyword is captured now so the response can be compared with the text in the box
        // when it arrives.
        final String keyword = et_search.getText().toString();
        JSONObject pobj = new JSONObject();
        pobj.put("keyword", keyword);
        pobj.put("pageNumber", page);
        pobj.put("pageSize", 10);
        Map<String, String> paraData = new HashMap<String, String>();// 设置请求头
        paraData.put("access_token", access_token);
        String appData = DES3Utils.encode(pobj.toString());
        String url = Constants_lin.GetSeachList;
        OkHttpUtils.post().url(url).headers(paraData).addParams("appData", appData).build().execute(new StringCallback() {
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
                JSONObject reply = JSON.parseObject(response);
                // Only retType "0" is handled. Any other reply leaves the results as they were.
                if (reply.getString("retType").equals("0")) {
                    // Drops a stale reply. If "ab" was sent but the box now reads "abc", that
                    // reply is ignored, because the request for "abc" is also on its way.
                    if (!keyword.equals(et_search.getText().toString())) {
                        return;
                    }
                    String data = reply.getString("data");
                    data = DES3Utils.decode(data);
                    Log.e("===", data);
                    JSONObject jsonObject = JSON.parseObject(data);
                    totalPage = jsonObject.getInteger("totalPage");
                    if (!ismore) {
                        listpersearch.clear();
                    }
                    listpersearch.addAll(JSON.parseArray(jsonObject.getString("data"), perserItem.class));
                    seradapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators of the result list.
     */
    private void onLoad() {
        lv_item.stopRefresh();
        lv_item.stopLoadMore();
    }

    /**
     * Lets other screens ask for a redraw of the chosen-people strip after they change
     * listperalready.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event.getEvent().equals("notifyDataSetChanged")) {
            hlvAdater.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only clears the static adapter if it is still the one attached here. An adapter set by a
        // newer instance is left alone.
        if (hlv_item != null && hlv_item.getAdapter() == hlvAdater) {
            hlvAdater = null;
        }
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
        lv_item.setPullLoadEnable(true);
        seradapter = new PerSearchAdapter(mContext, listpersearch);
        lv_item.setAdapter(seradapter);
        seradapter.notifyDataSetChanged();
        lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts a header row above the first result, so result 0 sits at
                // position 1.
                perserItem perItem = listpersearch.get(position - 1);
                CheckBox cb_item = (CheckBox) view.findViewById(R.id.cb_item);
                // Copies the search result into a perItem so it can be compared with, added to and
                // removed from listperalready. Those calls rely on perItem's equals.
                perItem item = new perItem();
                item.setMobilePhone(perItem.getMobilePhone());
                item.setName(perItem.getName());
                item.setPerId(perItem.getPerId());
                item.setPhotoUrl(perItem.getPhotoUrl());
                if (cb_item.isChecked()) {
                    cb_item.setChecked(false);
                    listperalready.remove(item);
                    hlvAdater.notifyDataSetChanged();
                } else {
                    if (!listperalready.contains(item)) {
                        // Adding is allowed only while fewer than 10 are chosen. With 9 chosen the
                        // tenth is accepted; with 10 chosen a toast is shown and the box stays
                        // unchecked.
                        if (listperalready.size() < 10) {
                            cb_item.setChecked(true);
                            listperalready.add(item);
                        } else {
                            Utils.showLongToast(mContext, "最大限制人数为10人");
                        }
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
                // After a one-second delay this only resets paging to page 1, re-enables load-more
                // and stops the indicators.
                lv_item.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        lv_item.setPullLoadEnable(true);
                        onLoad();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the check. With totalPage 3 and page 3, page becomes 4,
                // 3 < 4 holds, and "no more" is shown.
                page++;
                if (totalPage < page) {
                    Utils.showLongToast(mContext, "暂无更多!");
                    onLoad();
                } else {
                    // The next page is requested after one second and appended, since ismore is
                    // true.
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
                // Tapping a face in the strip removes that person. Select-all is unchecked because
                // the department is no longer fully chosen.
                perItem item = listperalready.get(position);
                listperalready.remove(item);
                cb_itemAll.setChecked(false);
                hlvAdater.notifyDataSetChanged();
                // Also unchecks that person's row if they belong to the department shown, using
                // the index pairing of listper and listpercb.
                for (int j = 0; j < listper.size(); j++) {
                    if (listper.get(j).equals(item)) {
                        listpercb.get(j).setChecked(false);
                    }
                }
            }
        });
        cb_itemAll = (CheckBox) findViewById(R.id.cb_itemAll);
        // This listener also fires when code calls setChecked(false). Unchecking never removes
        // anyone; it only redraws the strip.
        cb_itemAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int perexit = listperalready.size();
                    for (int k = 0; k < listper.size(); k++) {
                        if (!listperalready.contains(listper.get(k))) {
                            perexit++;
                        }
                    }
                    // Select-all is allowed only while the chosen people plus the listed people
                    // not yet chosen is at most 10. For example, 6 listed (none chosen) and 4
                    // already chosen gives 10 and is accepted; 6 and 5 gives 11 and is refused.
                    if (perexit <= 10) {
                        for (int i = 0; i < listper.size(); i++) {
                            perItem p = listper.get(i);
                            if (!listperalready.contains(p)) {
                                listperalready.add(p);
                                listpercb.get(i).setChecked(true);
                            }
                        }
                    } else {
                        // Turns the box back off, which calls this listener again with false. That
                        // call only redraws.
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

    /**
     * The token comes from shared preferences, and an empty string is used if none is stored. The
     * first load sends an empty departId.
     */
    private void intiData() {
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        intent = getIntent();
        Getdepartment("");
    }

    //    公司信息 --公司部门下所有人
    private void Getdepartment(String departId) {

        JSONObject pobj = new JSONObject();
        pobj.put("departId", departId);
        Map<String, String> paraData = new HashMap<String, String>();// 设置请求头
        paraData.put("access_token", access_token);
        String appData = DES3Utils.encode(pobj.toString());
        String url = Constants_lin.Getdepartment;
        OkHttpUtils.post().url(url).headers(paraData).addParams("appData", appData).build().execute(new StringCallback() {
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
                JSONObject reply = JSON.parseObject(response);
                String retType = reply.getString("retType");
                if (retType.equals("0")) {
                    String data = reply.getString("data");
                    data = DES3Utils.decode(data);
                    Log.e("Getdepartment", data);
                    JSONObject department = JSON.parseObject(data);
                    // Each successful load appends one crumb to the trail. Clicking a crumb later
                    // reloads that department.
                    View view = getLayoutInflater().inflate(R.layout.lay_item3, null);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_name.setText(department.getString("orgName") + ">");
                    listorgName.add(department.getString("orgName"));
                    view.setOnClickListener(new MyOnClick3(department));
                    ll_3.addView(view);
                    // Departments are rebuilt before people. Both replace the rows drawn for the
                    // department shown before.
                    intidepart(department);
                    intiper(department);
                } else if (reply.getString("retType").equals("2")) {
                    mContext.getHitiDialog(reply.getString("msg")).show();
                    return;
                }
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    //    人员列表
    private void intiper(JSONObject jsonObject) {
        ll_2.removeAllViews();
        listper.clear();
        listpercb.clear();
        listper.addAll(JSON.parseArray(jsonObject.getString("perList"), perItem.class));
        // Select-all is hidden when a department has no people.
        if (listper.size() == 0) {
            cb_itemAll.setVisibility(View.GONE);
        } else {
            cb_itemAll.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < listper.size(); i++) {
            perItem item = listper.get(i);
            View view = getLayoutInflater().inflate(R.layout.lay_item2, null);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                Picasso.with(mContext).load(item.getPhotoUrl()).error(R.mipmap.user_default).into(iv_head);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(item.getName());
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_phone.setText(item.getMobilePhone());
            CheckBox cb_item = (CheckBox) view.findViewById(R.id.cb_item);
            // Compares with perItem's equals, so a person chosen in another department or from
            // search shows as checked here too.
            for (int j = 0; j < listperalready.size(); j++) {
                if (listperalready.get(j).equals(item)) {
                    cb_item.setChecked(true);
                }
            }
            listpercb.add(cb_item);
            view.setOnClickListener(new MyOnClick2(item, cb_item));
            ll_2.addView(view);
        }
    }

    /**
     * Click handler of a person row in the department list. It toggles that person in and out of
     * the selection.
     */
    class MyOnClick2 implements View.OnClickListener {
        private CheckBox cb_item;
        private perItem item;

        public MyOnClick2(perItem item, CheckBox cb_item) {
            this.item = item;
            this.cb_item = cb_item;
        }

        @Override
        public void onClick(View v) {
            // Unchecking removes the person and clears select-all. Checking adds them only while
            // fewer than 10 are chosen.
            if (cb_item.isChecked()) {
                cb_item.setChecked(false);
                listperalready.remove(item);
                cb_itemAll.setChecked(false);
            } else {
                if (listperalready.size() < 10) {
                    cb_item.setChecked(true);
                    listperalready.add(item);
                } else {
                    Utils.showLongToast(mContext, "最大添加限制10人");
                }
            }
            hlvAdater.notifyDataSetChanged();
        }
    }

    /**
     * Builds one row per child department from "childDepartList", labelled with the department
     * name and its person count in brackets.
     */
    private void intidepart(JSONObject jsonObject) {

        ll_1.removeAllViews();
        listdepart.clear();
        listdepart.addAll(JSON.parseArray(jsonObject.getString("childDepartList"), departItem.class));
        for (int i = 0; i < listdepart.size(); i++) {
            departItem item = listdepart.get(i);
            View view = getLayoutInflater().inflate(R.layout.lay_item1, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(item.getDepartName() + "(" + item.getPersonCount() + ")");
            view.setOnClickListener(new MyOnClick(listdepart.get(i)));
            ll_1.addView(view);
        }
    }

    /**
     * Click handler of a child-department row. It opens that department.
     */
    class MyOnClick implements View.OnClickListener {
        private departItem item;

        public MyOnClick(departItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Cleared together with listper before the reload because intiper rebuilds both
            // lists for the new department.
            listpercb.clear();
            listper.clear();
            // This goes through the select-all listener with false, which only redraws the strip,
            // so the current selection is kept.
            cb_itemAll.setChecked(false);
            Getdepartment(item.getDepartId());
        }
    }

    /**
     * Click handler of a breadcrumb. It holds the department JSON that the crumb was built from.
     */
    class MyOnClick3 implements View.OnClickListener {
        private JSONObject json;

        public MyOnClick3(JSONObject json) {
            this.json = json;
        }

        @Override
        public void onClick(View v) {
            listpercb.clear();
            listper.clear();
            cb_itemAll.setChecked(false);
            // A crumb whose orgName matches the company name clears the whole trail, and the
            // reload adds it back. Any other crumb keeps the crumbs before it and drops itself and
            // the rest. For example, clicking the third of 4 crumbs, removeViews(2, 2) leaves 2,
            // and the reload appends the clicked one.
            if (ComPanyFragment.comName.equals(json.getString("orgName"))) {
                ll_3.removeAllViews();
                Getdepartment(json.getString(""));
            } else {
                // For a crumb other than the company one, index is where it sits in the trail.
                // That crumb and every crumb after it are removed before the reload.
                int index = ll_3.indexOfChild(v);
                ll_3.removeViews(index, ll_3.getChildCount() - index);
                Getdepartment(json.getString("orgId"));
            }

        }
    }

    /**
     * Back arrow asks for confirmation. "Clear all" empties the selection and unchecks every row
     * in the department shown. OK finishes and keeps the selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                showNormalDialog();
                break;
            case R.id.tv_clearAll:
                listperalready.clear();
                hlvAdater.notifyDataSetChanged();
                for (int i = 0; i < listpercb.size(); i++) {
                    listpercb.get(i).setChecked(false);
                }
                cb_itemAll.setChecked(false);
                break;
            case R.id.bt_ok:
                finish();
                break;
        }
    }

    /**
     * Confirming empties the selection and finishes; cancelling just closes the dialog.
     */
    private void showNormalDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).
                setMessage("返回会取消已选的人员，确定取消？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listperalready.clear();
                        dialogInterface.dismiss();
                        finish();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();


        // Reaches the dialog's private message view by reflection to set its size and colour. If
        // the fields are not found, the trace is printed and the message keeps its default look.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object obj = mAlert.get(alertDialog);
            Field mMessageViewField = obj.getClass().getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView textView = (TextView) mMessageViewField.get(obj);
            textView.setTextSize(15);
            textView.setTextColor(Color.parseColor("#FF909CA8"));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // The buttons are looked up only after show(), because the dialog builds its views when
        // shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));


    }

    /**
     * Adapter of the strip of chosen people. It reads listperalready directly, so it must be
     * notified after every change to that list.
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
            perItem item = listperalready.get(position);
            // A new row is inflated for every position, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            // The photo is loaded only when a URL is present; if loading fails, the default user
            // image is shown.
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                Picasso.with(mContext).load(item.getPhotoUrl()).error(R.mipmap.user_default).into(iv_head);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(item.getName());
            return view;
        }
    }


    class EditChangedListener implements TextWatcher {


        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 10;

        EditChangedListener() {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Any change that leaves text starts a fresh search from page 1 and shows the results
         * layout. An empty box shows the department layout again and keeps the old results.
         */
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

}
