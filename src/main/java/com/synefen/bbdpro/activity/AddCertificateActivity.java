/*
 * Runs a form screen for adding a personal certificate. The certificate type list and level list
 * come from two dictionary requests, and the user picks a type from a wheel popup. Picking a type
 * asks the server which extra fields belong to it and inflates one row per field into ll_lay. Each
 * row opens an edit, date or level popup that writes its value into a matching string field.
 * Saving checks the fixed fields, then checks the extra fields the server marked as required. It
 * then posts the DES3-encoded JSON, broadcasts a refresh and closes. Popups share the single
 * popupWindow field, and perCerType drives validation, submission and the extra-field request.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.synefen.bbdpro.modle.certificatelevel;
import com.synefen.bbdpro.modle.certificatetype;
import com.synefen.bbdpro.modle.specialpercer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AddCertificateActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Launching intent, kept so the retType "1" branches can retarget it at the login screen with
     * setClass; its extras go along with it.
     */
    private Intent intent;
    private AddCertificateActivity mContext;
    /**
     * Holds the most recently opened popup. Each intipopwindow call replaces it, and every OK or
     * cancel handler dismisses whatever it points at then.
     */
    private PopupWindow popupWindow;
    /**
     * Parsed user record from shared preferences; addcertificate reads perId from it.
     */
    private JSONObject userdata;
    private TextView tv_certificatetype, tv_licenceDate;
    private EditText et_cerNo, et_licenceOrg, et_licenceOrgNo;
    /**
     * Labels shown in the type wheel, appended in the same order as certificatetypelist, so wheel
     * index i maps to model i when looking up a code value.
     */
    private ArrayList<String> listcertificatetype = new ArrayList<>();
    /**
     * Labels shown in the level wheel, parallel by index to certificatelevellist in the same way.
     */
    private ArrayList<String> listcertificatelevel = new ArrayList<>();
    /**
     * Committed type selection, written only when the user presses OK in the type popup.
     */
    private int inticertificatetypeIndex = 0;
    private String inticertificatetypestr = "";
    /**
     * Committed level index and label; both return to 0 and empty in clearSpecialFields when the
     * type changes.
     */
    private int inticertificatelevelIndex = 0;
    private String inticertificatelevelstr = "";
    /**
     * Code value of the confirmed certificate type, empty until a type is chosen. It selects the
     * validation branch, the payload branch and the showlay request body.
     */
    private String perCerType = "";
    private List<certificatetype> certificatetypelist;
    private List<certificatelevel> certificatelevellist;
    private LinearLayout ll_lay;
    /**
     * Field descriptors for the current type, replaced on each successful showlay; checkisReqired
     * decides required-ness from this list alone.
     */
    private ArrayList<specialpercer> specialpercerlist = new ArrayList<>();

    /**
     * Values of the extra fields, filled by the popups according to field code and cleared
     * whenever the type changes.
     */
    private String trainOrganName = "";
    private String trainStartDate = "";
    private String trainEndDate = "";

    private String pressIndoCardNumber = "";
    private String certificateStartDate = "";
    private String cerEffectDate = "";
    private String cerExpireDate = "";
    private String certificateEndDate = "";
    private String gunProofCode = "";


    /**
     * Created while the activity is constructed on the UI thread, so posted runnables run on the
     * main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_certificate);
        mContext = this;
        intent = getIntent();
        // Three seconds after creation this dismisses the dialog returned by getLoadingDialog,
        // whether or not any request has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog("正在获取数据...").dismiss();
            }
        }, 3000);
        // The dictionary requests are asynchronous, so the type list can still be empty when the
        // view is ready; Inticertificatetype then just returns.
        intiData();
        intiView();
    }

    private void intiData() {
        // Appending "" turns whatever getParam returns into a String before JSON parsing.
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
        // Two independent requests; either may complete first, and each fills only its own list.
        getData("perCerType");
        getData("perCerlevel");
    }


    private void intiView() {
        intiToolBar();
        tv_certificatetype = (TextView) findViewById(R.id.tv_certificatetype);
        tv_certificatetype.setOnClickListener(this);
        tv_licenceDate = (TextView) findViewById(R.id.tv_licenceDate);
        tv_licenceDate.setOnClickListener(this);
        et_cerNo = (EditText) findViewById(R.id.et_cerNo);
        et_licenceOrg = (EditText) findViewById(R.id.et_licenceOrg);
        et_licenceOrgNo = (EditText) findViewById(R.id.et_licenceOrgNo);
        ll_lay = (LinearLayout) findViewById(R.id.ll_lay);
    }

    /**
     * Opens a full-screen text popup over the tapped row. OK copies the typed text into the row
     * label and, for three known codes, into the matching field. Other codes only update the
     * label; cancel is wired in intipopwindow.
     */
    private void intieditview(View view, TextView tv_tip2, String fieldCode) {
        View popwindowview = intipopwindow(view, R.layout.pop_editview);
        EditText et_text = (EditText) popwindowview.findViewById(R.id.et_text);
        popwindowview.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set first and the field then reads back from it, so the visible
                // text and the stored value always match.
                tv_tip2.setText(et_text.getText().toString());
                switch (fieldCode) {
                    case "trainOrganName":
                        trainOrganName = tv_tip2.getText().toString();
                        break;
                    case "pressIndoCardNumber":
                        pressIndoCardNumber = tv_tip2.getText().toString();
                        break;
                    case "gunProofCode":
                        gunProofCode = tv_tip2.getText().toString();
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 动态添加布局,tv2形式
     */
    private View intiLV_tv2(specialpercer ppercer) {
        // Inflated with no parent, so the XML root layout params are not applied here; showlay
        // attaches the view to ll_lay afterwards.
        View view = mContext.getLayoutInflater().inflate(R.layout.lv_item_tv2, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_choose_red = (ImageView) view.findViewById(R.id.iv_choose_red);
        // The red marker mirrors the server's required flag, and both visibilities are set
        // explicitly.
        if (ppercer.isRequired()) {
            iv_choose_red.setVisibility(View.VISIBLE);
        } else {
            iv_choose_red.setVisibility(View.GONE);
        }
        tv_title.setText(ppercer.getFieldName());
        TextView tv_tip2 = (TextView) view.findViewById(R.id.tv_tip2);
        tv_tip2.setHint(ppercer.getTips());
        // MyonClick dispatches on the descriptor's field code, so one row layout serves text, date
        // and level fields.
        tv_tip2.setOnClickListener(new MyonClick(tv_tip2, ppercer));
        return view;
    }

    /**
     * 动态添加布局,tv形式
     */
    private View intiLV_tv(specialpercer ppercer) {
        View view = mContext.getLayoutInflater().inflate(R.layout.lv_item_tv, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_choose_red = (ImageView) view.findViewById(R.id.iv_choose_red);
        if (ppercer.isRequired()) {
            iv_choose_red.setVisibility(View.VISIBLE);
        } else {
            iv_choose_red.setVisibility(View.GONE);
        }
        tv_title.setText(ppercer.getFieldName());
        TextView tv_tip1 = (TextView) view.findViewById(R.id.tv_tip1);
        tv_tip1.setHint(ppercer.getTips());
        // Same wiring as intiLV_tv2, but uses the tv_tip1 view of the other row layout; showlay
        // picks this one when isHidden is "1".
        tv_tip1.setOnClickListener(new MyonClick(tv_tip1, ppercer));
        return view;
    }

    /**
     * The back icon and the right-hand text both route to onClick; the right text acts as the save
     * action, and the right image is hidden.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加证书信息");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setOnClickListener(this);
    }

    /**
     * Confirmation before leaving. The positive button finishes the activity, and the negative
     * button does nothing beyond the dialog's default dismissal.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this).setMessage("返回会取消您已填写的内容，确定取消？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 显示
        AlertDialog alertDialog = normalDialog.create();
        // Shown before restyling because AlertDialog builds its content views during show; the
        // message view and getButton results exist only after that.
        alertDialog.show();

        // 通过反射修改消息文字的大小和颜色
        try {
            // mAlert is AlertDialog's private controller, and mMessageView is its message
            // TextView. If either name is absent on a platform, the NoSuchFieldException is caught
            // and the message keeps its default style.
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            Object obj = field.get(alertDialog);
            field = obj.getClass().getDeclaredField("mMessageView");
            field.setAccessible(true);
            TextView text = (TextView) field.get(obj);
            text.setTextSize(15);
            text.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Button colours are changed through the public getButton API, so they apply even when the
        // reflection above fails.
        Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextColor(Color.parseColor("#2FC9FF"));
        btnNegative.setTextColor(Color.parseColor("#FF909CA8"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                showNormalDialog();
                break;
            case R.id.tv_right:
                // The fixed fields are checked in order, and the first empty one shows a toast and
                // returns, so only one message appears per tap.
                if (TextUtils.isEmpty(tv_certificatetype.getText().toString())) {
                    Utils.showLongToast(mContext, "证书类型为空！");
                    return;
                }
                if (TextUtils.isEmpty(et_cerNo.getText().toString())) {
                    Utils.showLongToast(mContext, "证书编号为空！");
                    return;
                }
                if (TextUtils.isEmpty(tv_licenceDate.getText().toString())) {
                    Utils.showLongToast(mContext, "发证日期为空！");
                    return;
                }
                if (TextUtils.isEmpty(et_licenceOrg.getText().toString())) {
                    Utils.showLongToast(mContext, "发证机关为空！");
                    return;
                }
                //检查 必填项
                Log.e("perCerType", perCerType + "");
                // Extra checks per type code. Each check fires only when checkisReqired reports
                // the server marked that field required. For example, with "010002", a required
                // blank trainOrganName stops the save, while a non-required blank one is accepted.
                // Any other code skips straight to saving.
                switch (perCerType) {
                    case "010001":
                        // Uses inticertificatelevelstr, which only the level popup's OK sets, so a
                        // level shown nowhere in the rows can never satisfy this check.
                        if (checkisReqired("perCerLevel") && TextUtils.isEmpty(inticertificatelevelstr)) {
                            Utils.showLongToast(mContext, "请选择证书等级！");
                            return;
                        }
                        if (checkisReqired("trainOrganName") && TextUtils.isEmpty(trainOrganName)) {
                            Utils.showLongToast(mContext, "培训单位为空！");
                            return;
                        }
                        if (checkisReqired("trainStartDate") && TextUtils.isEmpty(trainStartDate)) {
                            Utils.showLongToast(mContext, "培训开始日期为空！");
                            return;
                        }
                        if (checkisReqired("trainEndDate") && TextUtils.isEmpty(trainEndDate)) {
                            Utils.showLongToast(mContext, "培训结束日期为空！");
                            return;
                        }
                        break;
                    case "010002":
                        if (checkisReqired("trainOrganName") && TextUtils.isEmpty(trainOrganName)) {
                            Utils.showLongToast(mContext, "培训单位为空！");
                            return;
                        }
                        if (checkisReqired("trainStartDate") && TextUtils.isEmpty(trainStartDate)) {
                            Utils.showLongToast(mContext, "培训开始日期为空！");
                            return;
                        }
                        if (checkisReqired("trainEndDate") && TextUtils.isEmpty(trainEndDate)) {
                            Utils.showLongToast(mContext, "培训结束日期为空！");
                            return;
                        }
                        break;
                    case "010003":
                        if (checkisReqired("trainOrganName") && TextUtils.isEmpty(trainOrganName)) {
                            Utils.showLongToast(mContext, "培训单位为空！");
                            return;
                        }
                        if (checkisReqired("pressIndoCardNumber") && TextUtils.isEmpty(pressIndoCardNumber)) {
                            Utils.showLongToast(mContext, "十指指纹按印卡号为空！");
                            return;
                        }
                        if (checkisReqired("cerEffectDate") && TextUtils.isEmpty(cerEffectDate)) {
                            Utils.showLongToast(mContext, "证书有效开始日期为空！");
                            return;
                        }
                        if (checkisReqired("cerExpireDate") && TextUtils.isEmpty(cerExpireDate)) {
                            Utils.showLongToast(mContext, "证书有效结束日期为空！");
                            return;
                        }
                        if (checkisReqired("gunProofCode") && TextUtils.isEmpty(gunProofCode)) {
                            Utils.showLongToast(mContext, "枪型代码为空！");
                            return;
                        }
                        break;
                }
                // Reached only after every applicable check has passed.
                addcertificate();
                break;
            case R.id.tv_certificatetype:
                Inticertificatetype(tv_certificatetype, listcertificatetype);
                break;
            case R.id.tv_licenceDate:
                // An empty type matches no case in showDayDialog, so only the label changes;
                // saving reads the label text directly.
                showDayDialog(tv_licenceDate, "");
                break;
        }
    }

    /**
     * 检查是否 是必填项目
     */
    private boolean checkisReqired(String fieldCode) {
        // Linear scan in which the first descriptor with a matching code decides. Duplicates after
        // it are ignored, and a code the server did not list returns false, so it is never
        // enforced.
        for (int i = 0; i < specialpercerlist.size(); i++) {
            specialpercer specialpercer = specialpercerlist.get(i);
            if (specialpercer.getFieldCode().equals(fieldCode)) {
                if (specialpercer.isRequired()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 特殊工种列表展示,根据证书类型和特殊工种的变化，动态去获取
     */
    private void showlay() {
        //访问参数
        JSONObject json = new JSONObject();
        // The request body carries only the type code; the server replies with the descriptors for
        // that type.
        json.put("perCerType", perCerType);
        HashMap<String, String> hashMap = new HashMap<>();
        // The literal "access_token" is the default passed to getParam when no token has been
        // stored.
        hashMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.QuerySpecialCerPer;
        PostFormBuilder post = OkHttpUtils.post();
        post.url(url).headers(hashMap).addParams("appData", DES3Utils.encode(json.toString())).build().execute(new StringCallback() {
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
                //请求失败调用该方法
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功调用该方法
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);//解析返回结果
                String retType = jsonObject.getString("retType");
                // retType "0" is success. "2" shows a hint dialog and returns early. Any other
                // value shows msg as a toast, and "1" then also clears the token and opens the
                // login screen.
                if (retType.equals("0")) {
                    //返回成功
                    String decode = DES3Utils.decode(jsonObject.getString("data"));
                    Log.e("===", "data:" + decode);
                    // The list and the rows are cleared together before refilling, so descriptors
                    // and visible rows stay in step across type changes.
                    specialpercerlist.clear();
                    ll_lay.removeAllViews();
                    specialpercerlist.addAll(JSON.parseArray(decode, specialpercer.class));
                    for (int i = 0; i < specialpercerlist.size(); i++) {
                        specialpercer specialpercer = specialpercerlist.get(i);
                        // isHidden "0" gives the tv2 row and "1" the tv row. Any other value adds
                        // no row, yet the descriptor stays in specialpercerlist, where
                        // checkisReqired still sees it.
                        switch (specialpercer.getIsHidden()) {
                            case "0":
                                ll_lay.addView(intiLV_tv2(specialpercer));
                                break;
                            case "1":
                                ll_lay.addView(intiLV_tv(specialpercer));
                                break;
                        }
                    }
                } else {
                    if (jsonObject.getString("retType").equals("2")) {
                        getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    } else {
                        Utils.showLongToast(mContext, jsonObject.getString("msg"));
                    }
                }
                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    // Reuses the launching intent with a new target class, so its extras are
                    // passed to the login screen.
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /*添加证书*/
    private void addcertificate() {
        // Collects {fieldCode, fieldValue} objects for the extra fields; it stays empty for type
        // codes outside the three cases.
        ArrayList<Object> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("perCerType", perCerType);
        jsonObject.put("perId", userdata.getString("perId"));
        jsonObject.put("cerNo", et_cerNo.getText().toString());
        jsonObject.put("licenceDate", tv_licenceDate.getText().toString());
        jsonObject.put("licenceOrg", et_licenceOrg.getText().toString());
        jsonObject.put("licenceOrgNo", et_licenceOrgNo.getText().toString());
        switch (perCerType) {
            case "010001":
                // Takes the level code at inticertificatelevelIndex, which stays 0 unless a level
                // was confirmed, so an unpicked level sends the first level's code.
                jsonObject.put("perCerlevel", certificatelevellist.get(inticertificatelevelIndex).getCodeValue());
                intiper_1(list);
                break;
            case "010002":
                intiper_2(list);
                break;
            case "010003":
                intiper_3(list);
                break;
        }
        jsonObject.put("list", list);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.AddCerPer;
        PostFormBuilder post = OkHttpUtils.post();
        // Same header and DES3 appData scheme as showlay, carrying the full form as JSON.
        post.url(url).headers(hashMap).addParams("appData", DES3Utils.encode(jsonObject.toString())).build().execute(new StringCallback() {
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
                //请求失败调用该方法
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功调用该方法
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);//解析返回结果
                String retType = jsonObject.getString("retType");
                // The same retType branches as showlay; on success the decoded data is only
                // logged.
                if (retType.equals("0")) {
                    //返回成功
                    Log.e("===", "data:" + DES3Utils.decode(jsonObject.getString("data")));
                    Utils.showLongToast(mContext, "添加成功");
                    // The "Certificatelist" broadcast lets a listening screen refresh its list
                    // before this screen finishes.
                    Intent refreshIntent = new Intent();
                    refreshIntent.setAction("Certificatelist");
                    sendBroadcast(refreshIntent);
                    finish();
                } else {
                    if (jsonObject.getString("retType").equals("2")) {
                        getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    } else {
                        Utils.showLongToast(mContext, jsonObject.getString("msg"));
                    }
                }
                if (retType.equals("1")) {//重新登录
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds four entries in fixed order: level code, training organisation, start date and end
     * date. Values left optional and untouched are sent as empty strings.
     */
    private void intiper_1(ArrayList<Object> list) {
        JSONObject json_level = new JSONObject();
        json_level.put("fieldCode", "perCerLevel");
        json_level.put("fieldValue", certificatelevellist.get(inticertificatelevelIndex).getCodeValue());
        JSONObject json_organname = new JSONObject();
        json_organname.put("fieldCode", "trainOrganName");
        json_organname.put("fieldValue", trainOrganName);
        JSONObject json_startdate = new JSONObject();
        json_startdate.put("fieldCode", "trainStartDate");
        json_startdate.put("fieldValue", trainStartDate);
        JSONObject json_enddate = new JSONObject();
        json_enddate.put("fieldCode", "trainEndDate");
        json_enddate.put("fieldValue", trainEndDate);
        list.add(json_level);
        list.add(json_organname);
        list.add(json_startdate);
        list.add(json_enddate);
    }

    /**
     * Adds three entries: training organisation, start date and end date, without a level.
     */
    private void intiper_2(ArrayList<Object> list) {
        JSONObject json_organname = new JSONObject();
        json_organname.put("fieldCode", "trainOrganName");
        json_organname.put("fieldValue", trainOrganName);
        JSONObject json_startdate = new JSONObject();
        json_startdate.put("fieldCode", "trainStartDate");
        json_startdate.put("fieldValue", trainStartDate);
        JSONObject json_enddate = new JSONObject();
        json_enddate.put("fieldCode", "trainEndDate");
        json_enddate.put("fieldValue", trainEndDate);
        list.add(json_organname);
        list.add(json_startdate);
        list.add(json_enddate);
    }

    /**
     * Adds five entries. The objects named json_startdate and json_enddate actually carry the
     * cerEffectDate and cerExpireDate codes.
     */
    private void intiper_3(ArrayList<Object> list) {
        JSONObject json_organname = new JSONObject();
        json_organname.put("fieldCode", "trainOrganName");
        json_organname.put("fieldValue", trainOrganName);
        JSONObject json_startdate = new JSONObject();
        json_startdate.put("fieldCode", "cerEffectDate");
        json_startdate.put("fieldValue", cerEffectDate);
        JSONObject json_enddate = new JSONObject();
        json_enddate.put("fieldCode", "cerExpireDate");
        json_enddate.put("fieldValue", cerExpireDate);
        JSONObject json_pressIndoCardNumber = new JSONObject();
        json_pressIndoCardNumber.put("fieldCode", "pressIndoCardNumber");
        json_pressIndoCardNumber.put("fieldValue", pressIndoCardNumber);
        JSONObject json_gunProofCode = new JSONObject();
        json_gunProofCode.put("fieldCode", "gunProofCode");
        json_gunProofCode.put("fieldValue", gunProofCode);
        list.add(json_organname);
        list.add(json_startdate);
        list.add(json_enddate);
        list.add(json_pressIndoCardNumber);
        list.add(json_gunProofCode);
    }


    // 选择日期后写入textView，并按type保存到对应字段
    public void showDayDialog(TextView textView, String type) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        date = cal.getTime();
        // The picker starts at the current time; the Calendar round trip above yields the same
        // instant as new Date().
        DatePickerDialog dialog = new DatePickerDialog(mContext, date.getTime(), true);
        dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long millseconds) {
                // Formatted as a four-digit year, two-digit month and two-digit day joined by
                // hyphens, then read back from the label for storage.
                textView.setText(getStringDate(millseconds));
                // The type chooses the field to fill; an empty or unknown type only updates the
                // label.
                switch (type) {
                    case "trainStartDate":
                        trainStartDate = textView.getText().toString();
                        break;
                    case "trainEndDate":
                        trainEndDate = textView.getText().toString();
                        break;
                    case "certificateStartDate":
                        certificateStartDate = textView.getText().toString();
                        break;
                    case "certificateEndDate":
                        certificateEndDate = textView.getText().toString();
                        break;
                    case "cerEffectDate":
                        cerEffectDate = textView.getText().toString();
                        break;
                    case "cerExpireDate":
                        cerExpireDate = textView.getText().toString();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 证书等级选择
     */
    private void Inticertificatelevel(TextView tv_certificatelevel, ArrayList<String> listcertificatelevel) {
        // An empty level list returns without opening a popup.
        if (listcertificatelevel.isEmpty()) {
            return;
        }
        View view = intipopwindow(tv_certificatelevel, R.layout.pop_wheel_view);
        WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv.setItems(listcertificatelevel, 0);
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; it starts at 0 to match the wheel's initial item.
        final int[] selectedLevelIndex = {0};
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                //选择器的内容发生改变调用
                selectedLevelIndex[0] = selectedIndex;
            }
        });
        view.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, scrolling to the third label and pressing OK gives index 2, and
                // listcertificatelevel.get(2) is both shown and stored.
                inticertificatelevelIndex = selectedLevelIndex[0];
                inticertificatelevelstr = listcertificatelevel.get(inticertificatelevelIndex);
                tv_certificatelevel.setText(listcertificatelevel.get(inticertificatelevelIndex));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 证书类型选择
     */
    private void Inticertificatetype(TextView tv_certificatetype, ArrayList<String> listcertificatetype) {
        // Both the model list and the label list must be filled, because the OK handler reads
        // codes from the model list by the label index.
        if (certificatetypelist == null || certificatetypelist.isEmpty() || listcertificatetype.isEmpty()) {
            return;
        }
        View view = intipopwindow(tv_certificatetype, R.layout.pop_wheel_view);
        WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv.setItems(listcertificatetype, 0);
        final int[] selectedTypeIndex = {0};
        // Seeded with the first label, so pressing OK without scrolling selects the first type.
        final String[] selectedTypeStr = {listcertificatetype.get(0)};
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                //选择器的内容发生改变调用
                selectedTypeIndex[0] = selectedIndex;
                selectedTypeStr[0] = item;
            }
        });
        view.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inticertificatetypeIndex = selectedTypeIndex[0];
                inticertificatetypestr = selectedTypeStr[0];
                tv_certificatetype.setText(inticertificatetypestr);
                popupWindow.dismiss();
                // Relies on certificatetypelist and listcertificatetype having been filled in the
                // same order by getData.
                perCerType = certificatetypelist.get(inticertificatetypeIndex).getCodeValue();
                // Values are cleared before the new descriptors load, so nothing entered for the
                // previous type is validated or sent under the new one.
                clearSpecialFields();
                showlay();
            }
        });
    }

    /**
     * Resets only the extra-field values and the level choice; the fixed form fields and
     * perCerType keep their values.
     */
    private void clearSpecialFields() {
        trainOrganName = "";
        trainStartDate = "";
        trainEndDate = "";
        pressIndoCardNumber = "";
        certificateStartDate = "";
        cerEffectDate = "";
        cerExpireDate = "";
        certificateEndDate = "";
        gunProofCode = "";
        inticertificatelevelIndex = 0;
        inticertificatelevelstr = "";
    }

    /**
     * Binds one dynamic row's label to its descriptor so a tap opens the popup for that field
     * code.
     */
    class MyonClick implements View.OnClickListener {
        private specialpercer specialpercer;
        private TextView tv_tip;

        public MyonClick(TextView tv_tip, specialpercer specialpercer) {
            this.tv_tip = tv_tip;
            this.specialpercer = specialpercer;
        }

        @Override
        public void onClick(View v) {
            // Field codes not listed here make the tap do nothing.
            switch (specialpercer.getFieldCode()) {
                case "trainOrganName":
                    intieditview(v, tv_tip, "trainOrganName");
                    break;
                case "trainStartDate":
                    showDayDialog(tv_tip, "trainStartDate");
                    break;
                case "trainEndDate":
                    showDayDialog(tv_tip, "trainEndDate");
                    break;
                case "pressIndoCardNumber":
                    intieditview(v, tv_tip, "pressIndoCardNumber");
                    break;
                case "certificateStartDate":
                    showDayDialog(tv_tip, "certificateStartDate");
                    break;
                case "certificateEndDate":
                    showDayDialog(tv_tip, "certificateEndDate");
                    break;
                case "gunProofCode":
                    intieditview(v, tv_tip, "gunProofCode");
                    break;
                case "cerEffectDate":
                    showDayDialog(tv_tip, "cerEffectDate");
                    break;
                case "cerExpireDate":
                    showDayDialog(tv_tip, "cerExpireDate");
                    break;
                case "perCerLevel":
                    Inticertificatelevel(tv_tip, listcertificatelevel);
                    break;
            }
        }
    }

    /**
     * Inflates the given layout into a full-screen focusable popup centred on the anchor's parent
     * and wires its cancel button. It returns the content view so the caller can wire OK. The
     * layout must contain rl_pop_cancel, and the anchor must have a parent.
     */
    private View intipopwindow(View view, int layoutid) {
        View view1 = mContext.getLayoutInflater().inflate(layoutid, null);
        //创建全屏的窗口
        popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置点击窗口外的区域消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) view.getParent(), Gravity.CENTER, 0, 0);
        view1.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view1;
    }

    /**
     * SimpleDateFormat.format accepts a Number as epoch milliseconds, so the long from the picker
     * passes straight through; a new formatter is built on each call.
     */
    public String getStringDate(Object millseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(millseconds);
    }

    /**
     * 获取字典信息
     */
    private void getData(String codeTypes) {
        // Posts the dictionary code type without an access token. On retType "0" it parses data,
        // reads the array stored under the same key as codeTypes and appends each label. Other
        // retType values are ignored silently.
        String url = Constants_lin.Dictionary;
        OkHttpUtils.post().url(url).addParams("codeTypes", codeTypes).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败调用该方法
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功调用该方法
                JSONObject jsonObject = JSON.parseObject(response);//解析返回结果
                if (jsonObject.getString("retType").equals("0")) {
                    //返回成功
                    JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                    switch (codeTypes) {
                        case "perCerType"://证书类型
                            certificatetypelist = JSON.parseArray(json.getString(codeTypes), certificatetype.class);
                            for (int i = 0; i < certificatetypelist.size(); i++) {
                                // Labels are appended without clearing, so a second successful
                                // call for the same code type would duplicate the wheel entries.
                                listcertificatetype.add(certificatetypelist.get(i).getLabel());
                            }
                            break;
                        case "perCerlevel"://证书等级
                            certificatelevellist = JSON.parseArray(json.getString(codeTypes), certificatelevel.class);
                            for (int i = 0; i < certificatelevellist.size(); i++) {
                                listcertificatelevel.add(certificatelevellist.get(i).getLabel());
                            }
                            break;
                    }
                }
            }
        });
    }

}
