/*
 * Shows and edits a person's employment profile: employment status, first work day, industry,
 * institution and person type, plus a server-defined list of custom fields such as veteran status
 * or years and months worked. Startup reads the token and the cached user JSON from
 * SharedPreferences, fires one dictionary request per code type, and builds rows from the cached
 * custom-field list. Picker popups share one PopupWindow field and write the chosen position into
 * per-field index and label fields. Fixed fields are posted through Submitdata and custom fields
 * through alterUserinfo. A success from either triggers CheckUserInfo, which refreshes the cached
 * user JSON.
 */
package com.synefen.bbdpro.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.datedialog.DatePickerDialog;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.wheelview.WheelView;
import com.synefen.bbdpro.modle.bean.perType;
import com.synefen.bbdpro.modle.employment;
import com.synefen.bbdpro.modle.institutionType;
import com.synefen.bbdpro.modle.isIncumbency;
import com.synefen.bbdpro.modle.isVeteran;
import com.synefen.bbdpro.modle.workMonths;
import com.synefen.bbdpro.modle.workYears;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 从业信息
 */

public class EmploymentActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before intiData runs, because intiData already needs it as the
     * Context for SharedPreferences reads.
     */
    private EmploymentActivity mContext;
    /**
     * Display views for the fixed fields; onClick tells them apart by view id.
     */
    private TextView tv_isIncumbency, tv_firstWorkDay, tv_industryType, tv_institutionType, tv_perType;
    /**
     * Labels of the employment-status dictionary, filled by getData("isIncumbency"); position i
     * matches isIncumbencylist.get(i), and the picker relies on that to map a wheel index back to
     * a code.
     */
    private ArrayList<String> listworkingstate = new ArrayList<>();
    /**
     * Wheel position and label last picked in the employment-status popup; reset to 0 and the
     * first label each time the popup opens.
     */
    private int intiisIncumbencyIndex = 0;
    /**
     * institutionTypeCode starts from userdata and is sent with custom-field loads and saves to
     * scope them to the person's institution.
     */
    private String intiisIncumbencystr = "", institutionTypeCode;
    /**
     * Launch intent; Submitdata reuses it to start the login screen when the server answers
     * retType "1".
     */
    private Intent intent;
    private List<isIncumbency> isIncumbencylist;

    /**
     * Veteran labels and their dictionary entries, kept index-aligned; intiLV_tv presets the index
     * to 0 for "1" and 1 for any other non-empty value.
     */
    private ArrayList<String> listisVeteran = new ArrayList<>();
    private List<isVeteran> isVeteranlist;
    private int intiisVeteranIndex = 0;
    private String intiisVeteranstr = "";

    /**
     * Work-month labels and entries; intiworkMonths presets the index as the stored number minus
     * one, and the popup resets it to 0 when opened.
     */
    private ArrayList<String> listworkMonths = new ArrayList<>();
    private List<workMonths> workMonthslist;
    private int intiworkMonthsIndex = 0;
    private String intiworkMonthsstr = "";


    /**
     * Work-year labels and entries, handled the same way as the month pair above.
     */
    private ArrayList<String> listworkYears = new ArrayList<>();
    private List<workYears> workYearslist;
    private int intiworkYearsIndex = 0;
    private String intiworkYearsstr = "";
    /**
     * Parsed user profile, from SharedPreferences at startup and replaced by CheckUserInfo after
     * each successful save.
     */
    private JSONObject userdata;
    /**
     * diseaseHistory holds the current text of that custom field; industryTypeCode is the stored
     * industry code, sent by getData3.
     */
    private String diseaseHistory, industryTypeCode;

    private String access_token;

    /**
     * Container for the custom-field rows; both intiData and GetperIndustryInfoList look it up and
     * fill it.
     */
    private LinearLayout ll_lay;

    /**
     * Selectors for Submitdata: each value picks the one JSON key written next to perId.
     * showDayDialog passes the literal 2, which equals FIRSHWORKDAY.
     */
    public final int ISINCUMBENCY = 1;
    public final int FIRSHWORKDAY = 2;
    public final int INDUSTRYTYPE = 3;
    public final int INSTITUTION = 4;
    public final int PERTYPE = 5;
    /**
     * Custom-field descriptors from the server; each entry becomes one row view built by
     * intiLV_tv.
     */
    private ArrayList<employment> list = new ArrayList<>();//从业信息的LiseView数据集合
    private int intiperTypeIndex = 0;//以下弹出单项选择框的默认集合顺序
    private String intiperTypestr = "";
    private ArrayList<String> listperType = new ArrayList<>();
    private List<perType> perTypelist;//接口返回数据存储

    /**
     * Institution picker state; the index maps into institutionTypelist, which getData2 reloads
     * before each opening.
     */
    private int intiinstitutionTypeIndex = 0;//以下弹出单项选择框的默认集合顺序
    private String intiinstitutionTypestr = "";
    private ArrayList<String> listinstitutionType = new ArrayList<>();
    private List<institutionType> institutionTypelist;//接口返回的数据存储

    /**
     * Industry picker state; industryTypelist is parsed into the institutionType bean because both
     * dictionaries are read only for label and code value.
     */
    private int intiindustryTypeIndex = 0;//以下弹出单项选择框的默认集合顺序
    private String intiindustryTypestr = "";
    private ArrayList<String> listindustryType = new ArrayList<>();
    private List<institutionType> industryTypelist;//接口返回数据存储
    /**
     * Single popup reference shared by every picker; intipopwindow replaces it, and OK and cancel
     * handlers dismiss whichever popup is current.
     */
    private PopupWindow popupWindow;
    private Handler handler = new Handler();

    /**
     * The order matters: the layout must exist before intiData calls findViewById, and userdata
     * must be parsed by intiData before initView reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment);
        mContext = this;
        intent = getIntent();
        intiToolBar();//初始化标题栏
        intiData();//初始数据
        initView();
    }

    /**
     * Binds the fixed-field views and fills them from userdata. Industry and institution are
     * display-only here, and custom fields are reloaded from the server when an institution code
     * is present.
     */
    private void initView() {
        tv_isIncumbency = (TextView) findViewById(R.id.tv_isIncumbency);//在职状态
        intiworkinstate(tv_isIncumbency);
        tv_isIncumbency.setOnClickListener(this);
        tv_firstWorkDay = (TextView) findViewById(R.id.tv_firstWorkDay);//首次从业时间
        // Keeps only the first ten characters, the length of a yyyy-MM-dd date; a stored value
        // shorter than ten characters would make substring throw StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(userdata.getString("firstWorkDay"))) {
            tv_firstWorkDay.setText(userdata.getString("firstWorkDay").substring(0, 10));
        }
        tv_firstWorkDay.setOnClickListener(this);
        tv_institutionType = (TextView) findViewById(R.id.tv_institutionType);//机构类型
        tv_institutionType.setOnClickListener(this);
        tv_industryType = (TextView) findViewById(R.id.tv_industryType);//行业类型
        tv_industryType.setOnClickListener(this);
        tv_perType = (TextView) findViewById(R.id.tv_perType);//人员类型
        tv_perType.setText(userdata.getString("perTypeName"));
        tv_perType.setOnClickListener(this);
        tv_industryType.setText(userdata.getString("industryTypeName"));
        // setClickable(false) has to follow setOnClickListener, because setting a listener makes
        // the view clickable again; with this order, taps on the industry text are ignored.
        tv_industryType.setClickable(false);
        industryTypeCode = userdata.getString("industryType");
        tv_institutionType.setText(userdata.getString("institutionTypeName"));
        tv_institutionType.setClickable(false);
        institutionTypeCode = userdata.getString("institutionType");
        tv_perType.setText(userdata.getString("perTypeName"));
        // Removes the compound drawables so the two read-only fields show no picker indicator.
        tv_industryType.setCompoundDrawables(null, null, null, null);
        tv_institutionType.setCompoundDrawables(null, null, null, null);
        //根据机构类型代码查定制字段

        if (!TextUtils.isEmpty(institutionTypeCode)) {
            GetperIndustryInfoList();
        }
    }

    /**
     * Loads institution types for the selected industry and then opens the institution picker. The
     * caller shows the loading dialog, and both callbacks dismiss it. The industryType parameter
     * is the code at intiindustryTypeIndex in industryTypelist (position 0 unless the industry
     * picker changed it), so that dictionary must already have arrived.
     */
    private void getData2(String codeTypes) {//机构类型
        String url = Constants_lin.GetinstitutionType;
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("industryType", industryTypelist.get(intiindustryTypeIndex).getCodeValue())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        getLoadingDialog("正在获取数据...").dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        // The list is rebuilt only on retType "0". Otherwise the previous labels
                        // stay and the picker still opens with them.
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            listinstitutionType.clear();
                            institutionTypelist = JSON.parseArray(data, institutionType.class);
                            for (int i = 0; i < institutionTypelist.size(); i++) {

                                listinstitutionType.add(institutionTypelist.get(i).getLabel());
                            }
                        }
                        getLoadingDialog("正在获取数据...").dismiss();
                        IntitinstitutionType(tv_institutionType, listinstitutionType);
                    }
                });


    }

    /**
     * Loads person types for the current industry and institution codes and opens the picker only
     * when at least one label came back. The request carries an empty header map and an empty
     * comId.
     */
    private void getData3(String codeTypes) {//人员类型
        String url = Constants_lin.GetperType;
        Map<String, String> headers = new HashMap<>();
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("comId", "")
                .addParams("codeType", codeTypes)
                .addParams("industryType", industryTypeCode)
                .addParams("institutionType", institutionTypeCode)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        getLoadingDialog("正在获取数据...").dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // throws.
                        getLoadingDialog("正在获取数据...").dismiss();
                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            listperType.clear();
                            perTypelist = JSON.parseArray(data, perType.class);
                            for (int i = 0; i < perTypelist.size(); i++) {
                                listperType.add(perTypelist.get(i).getLabel());
                            }
                        }
                        if (!listperType.isEmpty()) {
                            IntiperType(tv_perType, listperType);
                        }
                    }


                });
    }

    /**
     * Fetches the custom-field definitions for institutionTypeCode and rebuilds every row in
     * ll_lay. The request body is the JSON {"institutionType": code}, encoded with DES3Utils and
     * sent as the appData form field. onBefore and onAfter show and hide the loading dialog around
     * the call.
     */
    private void GetperIndustryInfoList() {
        JSONObject childObject = new JSONObject();
        childObject.put("institutionType", institutionTypeCode);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetperIndustryInfoList;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(childObject.toString()))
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
                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            // The decoded data is expected to be a quoted JSON array with escaped
                            // quotes. Removing every backslash and then the first and last
                            // character turns "[{\"a\":1}]", quotes included, into [{"a":1}]. Any
                            // backslash inside a field value is removed as well.
                            data = DES3Utils.decode(data);
                            Log.e("===", data);
                            data = data.replaceAll("\\\\", "");
                            data = data.substring(1, data.length() - 1);
                            ll_lay = (LinearLayout) findViewById(R.id.ll_lay);
                            // Clears both the data list and the views before refilling, so
                            // repeated loads replace the rows rather than appending to them.
                            list.clear();
                            list.addAll(JSON.parseArray(data, employment.class));
                            ll_lay.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {//循环填充从业信息
                                employment item = list.get(i);
                                ll_lay.addView(intiLV_tv(item));
                            }
                        }
                    }
                });

    }

    /**
     * Maps the stored isIncumbency code to its label: "1" gives 在职 and "0" gives 离职. Anything
     * else, including a missing value (String.valueOf turns null into "null"), leaves the text
     * null, which TextView shows as empty.
     */
    private void intiworkinstate(TextView tv_isIncumbency) {
        String workingStateText = null;
        switch (String.valueOf(userdata.getString("isIncumbency"))) {
            case "1":
                workingStateText = "在职";
                break;
            case "0":
                workingStateText = "离职";
                break;
        }
        tv_isIncumbency.setText(workingStateText);
    }

    /**
     * Loads the token and cached user JSON, requests the five dictionaries in parallel, and draws
     * the custom-field rows from the cache. The dictionary responses arrive later, so pickers
     * opened before them find empty lists.
     */
    private void intiData() {
        intent = getIntent();

        // The default is an empty token here, while the save methods fall back to the literal
        // "access_token" when the key is absent.
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        // Concatenating with "" turns any stored value into a String. An empty result parses to
        // null with fastjson, and the userdata.getString call below would then throw.
        String userdatastr = "" + SharedPreferencesUtils.getParam(mContext, "userdata", "");
        userdata = JSON.parseObject(userdatastr);//个人信息的数据接口解析

        getData("isIncumbency");//在职状态代码
        getData("isVeteran");//是否退伍军人
        getData("workMonths");//在职月份
        getData("workYears");//在职年限
        getData("industryType");//行业类型


        // The cached perIndustryInfoList is a JSON array string that can be parsed directly,
        // unlike the server copy in GetperIndustryInfoList, which needs unescaping.
        if (!TextUtils.isEmpty(userdata.getString("perIndustryInfoList"))) {//获取自定义字段集合，由后台给定
            String industryInfoJson = userdata.getString("perIndustryInfoList");
            ll_lay = (LinearLayout) findViewById(R.id.ll_lay);
            list.addAll(JSON.parseArray(industryInfoJson, employment.class));
            for (int i = 0; i < list.size(); i++) {//循环填充自定义从业信息
                employment item = list.get(i);
                ll_lay.addView(intiLV_tv(item));
            }
        }
    }

    /**
     * Inflates one custom-field row with its title and current value, presets the matching picker
     * index, and attaches a MyonClick listener. Field codes other than the four handled leave the
     * value text blank.
     */
    private View intiLV_tv(employment item) {
        View popViewmenu = mContext.getLayoutInflater().inflate(R.layout.lv_item_tv, null);
        TextView tv_title = (TextView) popViewmenu.findViewById(R.id.tv_title);
        tv_title.setText(item.getFieldName());
        TextView tv_tip = (TextView) popViewmenu.findViewById(R.id.tv_tip1);
        // getFieldCode must not be null here; equals on it and the switch below would throw
        // NullPointerException.
        if (item.getFieldCode().equals("diseaseHistory")) {
            tv_tip.setHint("请输入");
        }

        switch (item.getFieldCode()) {

            case "diseaseHistory":
                tv_tip.setText(item.getFieldValue());
                diseaseHistory = item.getFieldValue();
                break;
            case "isVeteran":
                if (!TextUtils.isEmpty(item.getFieldValue())) {
                    if (item.getFieldValue().equals("1")) {
                        tv_tip.setText("是");
                        intiisVeteranIndex = 0;
                    } else {
                        tv_tip.setText("否");
                        intiisVeteranIndex = 1;
                    }
                }
                break;
            case "workMonths":
                if (!TextUtils.isEmpty(item.getFieldValue())) {
                    intiworkMonths(tv_tip, item.getFieldValue());
                }
                break;
            case "workYears":
                if (!TextUtils.isEmpty(item.getFieldValue())){
                    intiworkYears(tv_tip, item.getFieldValue());
                }
                break;
        }
        tv_tip.setOnClickListener(new MyonClick(tv_tip, item));
        return popViewmenu;
    }

    /**
     * Shows the stored year count with 年 appended and sets the wheel index to the count minus one.
     * For example, "3" shows 3年 and sets index 2, which assumes the dictionary lists one year at
     * position 0. A non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    private void intiworkYears(TextView tv_tip, String fieldValue) {
        int code = Integer.valueOf(fieldValue);
        String yearsText = fieldValue + "年";
        intiworkYearsIndex = code - 1;
        tv_tip.setText(yearsText);
    }

    /**
     * Same as intiworkYears but for months: "6" shows 6月 and sets index 5.
     */
    private void intiworkMonths(TextView tv_tip, String fieldValue) {
        int code = Integer.valueOf(fieldValue);
        String monthsText = fieldValue + "月";
        intiworkMonthsIndex = code - 1;
        tv_tip.setText(monthsText);
    }

    /**
     * Row click listener that captures the row's value view and its descriptor, then routes the
     * click to the editor or picker for that field code. Unknown codes do nothing.
     */
    class MyonClick implements View.OnClickListener {

        private TextView tv_tip;
        private employment item;

        public MyonClick(TextView tv_tip, employment item) {
            this.tv_tip = tv_tip;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            switch (item.getFieldCode()) {

                case "diseaseHistory":
                    intieditview(view, tv_tip, item.getFieldCode(), item.getPerIndFieldId(), item.getMaxLength());
                    break;
                case "isVeteran":
                    IntiisVeteran(tv_tip, listisVeteran, item.getPerIndFieldId());
                    break;
                case "workMonths":
                    IntiworkMonths(tv_tip, listworkMonths, item.getPerIndFieldId());
                    break;
                case "workYears":
                    IntiworkYears(tv_tip, listworkYears, item.getPerIndFieldId());
                    break;
            }
        }
    }

    /**
     * Opens the month wheel on the first label; a tap on OK shows the chosen label and saves the
     * matching dictionary code for this custom field. With no dictionary loaded, nothing opens.
     */
    private void IntiworkMonths(TextView tv_tip, ArrayList<String> list, String getPerIndFieldId) {
        if (list.isEmpty()) {
            return;
        }
        View popupViewactmenu = intipopwindow(tv_tip, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(list, 0);//设置数据

        // The wheel does not report its starting item, so the default pair is set here; otherwise
        // pressing OK without scrolling would reuse a stale selection.
        intiworkMonthsstr = list.get(0);//默认选中值
        intiworkMonthsIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiworkMonthsIndex = index;
                intiworkMonthsstr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tip.setText(intiworkMonthsstr);
                alterUserinfo("workMonths", workMonthslist.get(intiworkMonthsIndex).getCodeValue(), getPerIndFieldId);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Year counterpart of IntiworkMonths: the position picked on the wheel indexes workYearslist
     * to get the code sent to the server.
     */
    private void IntiworkYears(TextView tv_tip, ArrayList<String> list, String getPerIndFieldId) {
        if (list.isEmpty()) {
            return;
        }
        View popupViewactmenu = intipopwindow(tv_tip, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(list, 0);//设置数据

        intiworkYearsstr = list.get(0);//默认选中值
        intiworkYearsIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiworkYearsIndex = index;
                intiworkYearsstr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tip.setText(intiworkYearsstr);
                alterUserinfo("workYears", workYearslist.get(intiworkYearsIndex).getCodeValue(), getPerIndFieldId);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Veteran counterpart of IntiworkMonths; the wheel index selects the isVeteranlist code that
     * gets saved.
     */
    private void IntiisVeteran(TextView tv_tip, ArrayList<String> list, String getPerIndFieldId) {
        if (list.isEmpty()) {
            return;
        }
        View popupViewactmenu = intipopwindow(tv_tip, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(list, 0);//设置数据

        intiisVeteranstr = list.get(0);//默认选中值
        intiisVeteranIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiisVeteranIndex = index;
                intiisVeteranstr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tip.setText(intiisVeteranstr);
                alterUserinfo("isVeteran", isVeteranlist.get(intiisVeteranIndex).getCodeValue(), getPerIndFieldId);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens a text-entry popup whose input length is capped by the field's maxLength; maxLength
     * must parse as an integer or Integer.valueOf throws. On OK, the text is copied to the row and
     * saved only for the diseaseHistory code.
     */
    private void intieditview(View view, TextView tv_tip2, String fieldCode, String getPerIndFieldId, String maxLength) {
        View popupViewactmenu = intipopwindow(view, R.layout.pop_editview);
        final EditText et_text = (EditText) popupViewactmenu.findViewById(R.id.et_text);
        et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(maxLength))});
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tip2.setText(et_text.getText().toString());
                switch (fieldCode) {
                    case "diseaseHistory":
                        diseaseHistory = tv_tip2.getText().toString();
                        alterUserinfo("diseaseHistory", diseaseHistory, getPerIndFieldId);
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Saves one custom field. The body is
     * {"perIndustryInfoList":[{"fieldCode","fieldValue","perIndFieldId"}],"institutionType":
     * code}, DES3-encoded as appData. On retType "0" it reloads the user profile via
     * CheckUserInfo. Other return types are ignored silently.
     */
    private void alterUserinfo(String intiFieldCode, String intiFieldValue, String perIndFieldId) {
        ArrayList<JSONObject> data = new ArrayList<>();
        JSONObject appData = null;
        appData = new JSONObject();
        appData.put("fieldCode", intiFieldCode);
        appData.put("fieldValue", intiFieldValue);
        appData.put("perIndFieldId", perIndFieldId);
        data.add(appData);
        JSONObject childObject = new JSONObject();
        childObject.put("perIndustryInfoList", data);
        childObject.put("institutionType", institutionTypeCode);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.alterUserinfo;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(childObject.toString()))
                .build()
                .execute(new StringCallback() {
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

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("===", "data:" + data);
                            CheckUserInfo();

                        }
                    }
                });

    }

    /**
     * Sets up the shared title bar: back finishes the activity, and the right-hand button is
     * hidden.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);

        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("从业信息");
    }

    /**
     * Central click handler for the title bar and fixed-field views. Institution and person type
     * pickers first check that their prerequisite fields are filled, then show the loading dialog
     * and fetch options; the fetch callbacks open the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_isIncumbency:
                Intieworkingstate(tv_isIncumbency, listworkingstate);
                break;
            case R.id.tv_firstWorkDay:
                showDayDialog(tv_firstWorkDay);
                break;
            case R.id.tv_industryType:
                IntitindustryType(tv_industryType, listindustryType);
                break;
            case R.id.tv_institutionType:
                // Institution types depend on the industry, so the request is not sent while the
                // industry text is empty.
                if (TextUtils.isEmpty(tv_industryType.getText().toString())) {
                    Utils.showLongToast(mContext, "行业类型不能为空");
                } else {
                    getLoadingDialog("正在获取数据...").show();
                    getData2("institutionType");
                }
                break;
            case R.id.tv_perType:
                if (TextUtils.isEmpty(tv_institutionType.getText().toString()) || TextUtils.isEmpty(tv_industryType.getText().toString())) {
                    Utils.showLongToast(mContext, "行业类型和机构类型不能为空");
                } else {
                    getLoadingDialog("正在获取数据...").show();
                    getData3("perType");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the institution wheel on the labels from getData2. On OK it posts the chosen
     * institution code and reloads the custom-field rows, in that order. Unlike the other pickers,
     * it neither checks for an empty list nor resets the index to 0 when opened.
     */
    private void IntitinstitutionType(final TextView tv_institutionType, ArrayList<String> list) {
        View popupViewactmenu = intipopwindow(tv_institutionType, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(list, 0);//设置数据

        intiinstitutionTypestr = list.get(0);//默认选中值
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiinstitutionTypeIndex = index;
                intiinstitutionTypestr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_institutionType.setText(intiinstitutionTypestr);
                popupWindow.dismiss();
                Submitdata(INSTITUTION, institutionTypelist.get(intiinstitutionTypeIndex).getCodeValue());//向后台提交数据
                GetperIndustryInfoList();
            }
        });

    }

    /**
     * Opens the person-type wheel; the caller guarantees a non-empty list. On OK the code at the
     * chosen position in perTypelist is posted under the perType key.
     */
    private void IntiperType(final TextView tv_perType, ArrayList<String> listperType) {
        View popupViewactmenu = intipopwindow(tv_perType, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(listperType, 0);//设置数据

        intiperTypestr = listperType.get(0);//默认选中值
        intiperTypeIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiperTypeIndex = index;
                intiperTypestr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_perType.setText(intiperTypestr);
                popupWindow.dismiss();
                Log.e("1111111", "1" + perTypelist.get(intiperTypeIndex).getCodeValue());
                Submitdata(PERTYPE, perTypelist.get(intiperTypeIndex).getCodeValue());//向后台提交数据，人员类型
            }
        });
    }

    /**
     * Opens the industry wheel; the popup is anchored through tv_institutionType's parent, and the
     * list must be non-empty since list.get(0) runs unchecked. On OK the chosen industry code is
     * posted.
     */
    private void IntitindustryType(final TextView tv_industryType, ArrayList<String> list) {
        View popupViewactmenu = intipopwindow(tv_institutionType, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(list, 0);//设置数据

        intiindustryTypestr = list.get(0);//默认选中值
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiindustryTypeIndex = index;
                intiindustryTypestr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_industryType.setText(intiindustryTypestr);
                popupWindow.dismiss();
                Submitdata(INDUSTRYTYPE, industryTypelist.get(intiindustryTypeIndex).getCodeValue());//向后台提交数据
            }
        });
    }

    /**
     * Opens the employment-status wheel. The list parameter is listworkingstate, despite the
     * parameter name, and the chosen position indexes isIncumbencylist for the code to post.
     */
    private void Intieworkingstate(final TextView tv_isIncumbencyfinal, ArrayList<String> listisVeteran) {
        if (listisVeteran.isEmpty()) {
            return;
        }
        View popupViewactmenu = intipopwindow(tv_isIncumbencyfinal, R.layout.pop_wheel_view);
        WheelView wheel_view_wv = (WheelView) popupViewactmenu.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setItems(listisVeteran, 0);//设置数据

        intiisIncumbencystr = listisVeteran.get(0);//默认在职状态
        intiisIncumbencyIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intiisIncumbencyIndex = index;
                intiisIncumbencystr = item;
            }
        });
        popupViewactmenu.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_isIncumbencyfinal.setText(intiisIncumbencystr);
                popupWindow.dismiss();
                Submitdata(ISINCUMBENCY, isIncumbencylist.get(intiisIncumbencyIndex).getCodeValue());//向后台提交数据
            }
        });
    }

    /**
     * Posts one fixed field together with perId to ModifyUser, DES3-encoded as appData. The code
     * argument selects the key, and unknown codes send only perId. retType "0" refreshes the
     * profile; retType "1" clears the stored token and opens the login screen using the launch
     * intent.
     */
    private void Submitdata(int code, String str) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject childObject = new JSONObject();
        childObject.put("perId", userdata.getString("perId"));
        switch (code) {
            case ISINCUMBENCY:
                childObject.put("isIncumbency", str);
                break;
            case FIRSHWORKDAY:
                childObject.put("firstWorkDay", str);
                break;
            case INDUSTRYTYPE:
                childObject.put("industryType", str);
                break;
            case INSTITUTION:
                childObject.put("institutionType", str);
                break;
            case PERTYPE:
                childObject.put("perType", str);
                break;
        }
        Log.e("1111111", "2" + childObject.toString());
        String url = Constants_lin.ModifyUser;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(childObject.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            String data = object.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("===", "data decoded");
                            CheckUserInfo();
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Fetches the current profile with the stored token, decodes it, and replaces both the
     * in-memory userdata and the cached "userdata" preference. Views already on screen are not
     * redrawn here.
     */
    private void CheckUserInfo() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UserInfo;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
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
                        Log.e("===", "response:" + response);
                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("===", "data decoded");
                            userdata = JSON.parseObject(data);//个人信息的数据接口解析
                            Log.e("1111111", "" + userdata.getString("perType"));
                            //根据返回的数据解析成用户信息的数据
                            SharedPreferencesUtils.setParam(mContext, "userdata", data);
                        }
                    }
                });

    }

    /**
     * Opens a date picker that starts at the current time. The chosen date is shown as yyyy-MM-dd
     * and posted as firstWorkDay, code 2. The Calendar round trip gives back the same instant as
     * value.
     */
    public void showDayDialog(final TextView tv_time) {
        Date value = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        final Date time = calendar.getTime();
        DatePickerDialog dialog = new DatePickerDialog(mContext, time.getTime(), true);
        dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                tv_time.setText(getStringDate(date));
                Submitdata(2, tv_time.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * DateFormat.format accepts a Date or a Number; showDayDialog passes a long, which is read as
     * epoch milliseconds and formatted in the device's default time zone.
     */
    public String getStringDate(Object value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(value);

    }

    /**
     * Inflates the given layout into a full-screen, focusable popup, centred over v's parent, and
     * stores it in popupWindow. The layout must have an rl_pop_cancel view, which dismisses it.
     * The background drawable lets outside touches dismiss the popup on older platform versions.
     */
    private View intipopwindow(View v, int viewid) {
        View popViewmenu = mContext.getLayoutInflater().inflate(viewid, null);
        popupWindow = new PopupWindow(popViewmenu,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) v.getParent(),
                Gravity.CENTER, 0, 0);
        popViewmenu.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popViewmenu;
    }

    /**
     * Fetches one dictionary type. data is an object keyed by type name, and the array under
     * codeTypes is parsed into the entry list while its labels are appended to the matching
     * display list. Labels are appended without clearing, so each type is expected to load only
     * once.
     */
    private void getData(String codeTypes) {//字典数据
        String url = Constants_lin.Dictionary;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("codeTypes", codeTypes)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        JSONObject object = JSON.parseObject(response);
                        if (object.getString("retType").equals("0")) {
                            String data = object.getString("data");
                            Log.e("data", "data+" + data);
                            JSONObject dictionary = JSON.parseObject(data);
                            switch (codeTypes) {
                                case "isIncumbency":
                                    // parseArray returns null when the key is absent, which leaves
                                    // the entry list null and the label list empty. The pickers
                                    // check the label list, so they stay closed.
                                    isIncumbencylist = JSON.parseArray(dictionary.getString(codeTypes), isIncumbency.class);
                                    if (isIncumbencylist != null) {
                                        for (int i = 0; i < isIncumbencylist.size(); i++) {
                                            listworkingstate.add(isIncumbencylist.get(i).getLabel());
                                        }
                                    }
                                    break;
                                case "isVeteran":
                                    isVeteranlist = JSON.parseArray(dictionary.getString(codeTypes), isVeteran.class);
                                    if (isVeteranlist != null) {
                                        for (int i = 0; i < isVeteranlist.size(); i++) {
                                            listisVeteran.add(isVeteranlist.get(i).getLabel());
                                        }
                                    }
                                    break;
                                case "workMonths":
                                    workMonthslist = JSON.parseArray(dictionary.getString(codeTypes), workMonths.class);
                                    if (workMonthslist != null) {
                                        for (int i = 0; i < workMonthslist.size(); i++) {
                                            listworkMonths.add(workMonthslist.get(i).getLabel());
                                        }
                                    }
                                    break;
                                case "workYears":
                                    workYearslist = JSON.parseArray(dictionary.getString(codeTypes), workYears.class);
                                    if (workYearslist != null) {
                                        for (int i = 0; i < workYearslist.size(); i++) {
                                            listworkYears.add(workYearslist.get(i).getLabel());
                                        }
                                    }
                                    break;
                                case "industryType":
                                    industryTypelist = JSON.parseArray(dictionary.getString(codeTypes), institutionType.class);
                                    if (industryTypelist != null) {
                                        for (int i = 0; i < industryTypelist.size(); i++) {
                                            listindustryType.add(industryTypelist.get(i).getLabel());
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }
}
