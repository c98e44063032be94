/*
 * Shows the signed-in user's cached profile fields and lets each one be edited and saved to the
 * server. onCreate reads the cached user JSON, fires one dictionary request per coded field, then
 * fills the text views, turning stored codes into Chinese labels. Free-text fields go through an
 * editor screen whose result comes back in onActivityResult, while coded fields use a wheel popup
 * fed by the dictionary label lists. Both paths end in Submitdata, which posts the changed field
 * with the person id and, on success, reloads the user record into memory and shared preferences.
 * A broadcast receiver updates the phone number when another screen changes it.
 */
package com.synefen.bbdpro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.wheelview.WheelView;
import com.synefen.bbdpro.modle.bloodType;
import com.synefen.bbdpro.modle.drivingLicenseLevel;
import com.synefen.bbdpro.modle.education;
import com.synefen.bbdpro.modle.maritalStatus;
import com.synefen.bbdpro.modle.politicalStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 展示基础信息界面
 * 1修改手机号
 * 2修改联系人及其电话
 * 3修改身高
 * 4基础信息数据字典
 */
public class BasicInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so anonymous callbacks can pass it where a Context is needed.
     */
    private BasicInfoActivity mContext;
    private TextView tv_mobilePhone;//手机号
    private TextView tv_contactper;//紧急联系人
    private TextView tv_contactPhone;//紧急联系人电话
    private TextView tv_height;//身高
    private TextView tv_education;//学历
    private TextView tv_maritalstatus;//婚姻状态
    private TextView tv_politicalStatus;//政治面貌
    private TextView tv_drivelevel;//驾照等级
    private TextView tv_bloodType;//血型
    /**
     * Dictionary entries parsed from the server. Each list keeps the same order as its matching
     * label list below, so a wheel index picks the code value from here.
     */
    private List<education> educationlist;
    private List<politicalStatus> politicalStatuslist;
    private List<maritalStatus> maritalStatuslist;
    private List<drivingLicenseLevel> drivingLicenseLevellist;
    private List<bloodType> bloodTypelist;

    /**
     * Cached user record, read from shared preferences at start and replaced by CheckUserInfo
     * after each successful save. Its perId is sent with every update.
     */
    private JSONObject userdata;
    //总数据中的存储各个数据枚举集合
    private ArrayList<String> listeducation = new ArrayList<>();//学历
    /**
     * Label lists are only appended to by getData, so each stays empty until its dictionary
     * response arrives. Every picker returns without opening while its list is empty.
     */
    private ArrayList<String> listpoliticallandscape = new ArrayList<>();//政治面貌
    private ArrayList<String> listmaritalstatuse = new ArrayList<>();//婚姻状态
    private ArrayList<String> listdrivelevel = new ArrayList<>();//驾照等级
    private ArrayList<String> listbloodType = new ArrayList<>();//血型

    //滚轮当前选中的下标及文字
    private int intieducationIndex = 0;
    /**
     * Picker state is reset to the first entry each time a popup opens and is then updated by the
     * wheel's selection listener. The OK button reads both the label and the index from these
     * fields.
     */
    private String intieducationstr = "";
    private int intipoliticalStatusIndex = 0;
    private String intipoliticalStatusstr = "";
    private int intimaritalStatussIndex = 0;
    private String intimaritalStatusstr = "";
    private int intidrivingLicenseLevelIndex = 0;
    private String intidrivingLicenseLevelstr = "";
    private int intibloodTypeIndex = 0;
    private String intibloodTypestr = "";

    //请求码及提交字段类型
    public final int CONTACTPER = 0;
    /**
     * Each constant serves twice: as the request code for startActivityForResult and as the
     * selector that tells Submitdata which JSON key to fill. AlTEREPHONE is used only as a request
     * code.
     */
    public final int CONTACTPERPHONE = 1;
    public final int HEIGHT = 2;
    public final int EDUCATION = 3;
    public final int POLITICALSTATUS = 4;
    public final int MARITALSTATUS = 5;
    public final int DRIVINGlICENSELEVEL = 6;
    public final int BLOODTYPE = 7;
    public final int AlTEREPHONE = 8;

    /**
     * The intent that started this activity, reused as the launch intent for the editor and phone
     * screens. setClass retargets it, and extras put for one launch stay on it for the next.
     */
    private Intent intent;
    /**
     * References only the most recently opened popup. OK and cancel handlers dismiss whichever
     * window this field holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Created and registered once in onStart behind a null check, and unregistered in onDestroy.
     */
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        mContext = this;
        intent = getIntent();
        intiToolBar();
        getLoadingDialog("正在获取数据...").show();
        // intiData must run before intiView because intiView reads the userdata object that
        // intiData loads.
        intiData();
        intiView();
    }

    //初始化数据获取枚举
    private void intiData() {
        // The value from getParam is concatenated with an empty string to get the String the
        // parser needs. The third argument is the default used when nothing is stored under
        // "userdata".
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
        // Five independent asynchronous requests. Their responses can arrive in any order, and
        // each one fills only its own pair of lists.
        getData("education");
        getData("politicalStatus");
        getData("maritalStatus");
        getData("drivingLicenseLevel");
        getData("bloodType");

    }

    private void intiView() {
        tv_mobilePhone = findViewById(R.id.tv_mobilePhone);
        tv_mobilePhone.setOnClickListener(this);
        // Fields with no code table are shown as stored. Coded fields go through the translator
        // methods below only when the stored code is non-empty.
        tv_mobilePhone.setText(userdata.getString("mobilePhone"));
        tv_education = findViewById(R.id.tv_education);
        if (!TextUtils.isEmpty(userdata.getString("education"))) {
            intieducation(tv_education);
        }
        tv_education.setOnClickListener(this);
        tv_maritalstatus = findViewById(R.id.tv_maritalstatus);
        if (!TextUtils.isEmpty(userdata.getString("maritalStatus"))) {
            intimaritalstatus(tv_maritalstatus);
        }
        tv_maritalstatus.setOnClickListener(this);
        tv_politicalStatus = findViewById(R.id.tv_politicalStatus);
        tv_politicalStatus.setOnClickListener(this);
        if (!TextUtils.isEmpty(userdata.getString("politicalStatus"))) {
            intipoliticallandscape(tv_politicalStatus);
        }
        tv_height = findViewById(R.id.tv_height);
        tv_height.setOnClickListener(this);
        String height = userdata.getString("height");
        // When the record has no height, getString gives null and concatenating with "" produces
        // the four-character text "null".
        tv_height.setText(height + "");
        tv_drivelevel = findViewById(R.id.tv_drivelevel);
        tv_drivelevel.setOnClickListener(this);
        // The driving licence level is shown as its raw stored value, with no translation to a
        // label.
        tv_drivelevel.setText(userdata.getString("drivingLicenseLevel"));
        tv_contactper = findViewById(R.id.tv_contactper);
        tv_contactper.setText(userdata.getString("contactper"));
        tv_contactper.setOnClickListener(this);
        tv_contactPhone = findViewById(R.id.tv_contactPhone);
        tv_contactPhone.setText(userdata.getString("contactPhone"));
        tv_contactPhone.setOnClickListener(this);
        tv_bloodType = findViewById(R.id.tv_bloodType);
        if (!TextUtils.isEmpty(userdata.getString("bloodType"))) {
            intibloodType(tv_bloodType);
        }else {
            // Reached when the blood-type code is empty or missing, so the view is given that
            // empty or null value and shows nothing.
            tv_bloodType.setText(userdata.getString("bloodType"));
        }
        tv_bloodType.setOnClickListener(this);
        // Dismisses the dialog shown in onCreate as soon as the views are filled. The dictionary
        // requests started by intiData are still in flight at this point.
        getLoadingDialog("正在获取数据...").dismiss();
    }

    /**
     * Maps the stored blood-type code to display text: A, B, O and AB map to themselves and S maps
     * to 其他. Any other code falls through the switch and keeps the preset "O", so a code such as
     * "X" is displayed as O. Called only when the code is non-empty.
     */
    private void intibloodType(TextView tv_bloodType) {
        String bloodType = userdata.getString("bloodType");
        String bloodTypeText = "O";
        switch (bloodType) {
            case "A":
                bloodTypeText = "A";
                break;
            case "B":
                bloodTypeText = "B";
                break;
            case "O":
                bloodTypeText = "O";
                break;
            case "AB":
                bloodTypeText = "AB";
                break;
            case "S":
                bloodTypeText = "其他";
                break;
        }
        tv_bloodType.setText(bloodTypeText);

    }

    /**
     * Maps the two-digit political-status codes "01" to "13" to their labels. An unmatched code
     * leaves politicalStatusText null, and setText(null) clears the view.
     */
    private void intipoliticallandscape(TextView tv_politicallandscape) {
        String popliticalSta = userdata.getString("politicalStatus");
        String politicalStatusText = null;
        switch (popliticalSta) {
            case "01":
                politicalStatusText = "中共党员";
                break;
            case "02":
                politicalStatusText = "中共预备党员";
                break;
            case "03":
                politicalStatusText = "共青团员";
                break;
            case "04":
                politicalStatusText = "民革会员";
                break;
            case "05":
                politicalStatusText = "民盟盟员";
                break;
            case "06":
                politicalStatusText = "民建会员";
                break;
            case "07":
                politicalStatusText = "民进会员";
                break;
            case "08":
                politicalStatusText = "农工党党员";
                break;
            case "09":
                politicalStatusText = "致公党党员";
                break;
            case "10":
                politicalStatusText = "九三学社社员";
                break;
            case "11":
                politicalStatusText = "台盟盟员";
                break;
            case "12":
                politicalStatusText = "无党派民主人士";
                break;
            case "13":
                politicalStatusText = "群众";
                break;
        }
        tv_politicallandscape.setText(politicalStatusText);
    }

    /**
     * Uses the same pattern for education codes "1" to "9": a stored "6" shows 本科, and an unknown
     * code blanks the view. This fixed table is used only for the first display; the picker takes
     * its labels from the server dictionary.
     */
    private void intieducation(TextView tv) {
        // 1 小学，2初中，3高中，4中专，5大专，6本科，7硕士研究生，8 博士，9 博士后
        String educationCode = userdata.getString("education");
        String educationText = null;
        switch (educationCode) {
            case "1":
                educationText = "小学";
                break;
            case "2":
                educationText = "初中";
                break;
            case "3":
                educationText = "高中";
                break;
            case "4":
                educationText = "中专";
                break;
            case "5":
                educationText = "大专";
                break;
            case "6":
                educationText = "本科";
                break;
            case "7":
                educationText = "硕士研究生";
                break;
            case "8":
                educationText = "博士";
                break;
            case "9":
                educationText = "博士后";
                break;

        }
        tv.setText(educationText);
    }

    /**
     * Maps marital-status codes 1 to 4 and 9, where "9" shows 其他. Codes 5 to 8, or any other
     * value, leave the text null and blank the view.
     */
    private void intimaritalstatus(TextView tv) {
        // 1未婚，2已婚，3丧偶，4离婚, 9:其他
        String maritalStatus = userdata.getString("maritalStatus");
        String maritalStatusText = null;
        switch (maritalStatus) {
            case "1":
                maritalStatusText = "未婚";
                break;
            case "2":
                maritalStatusText = "已婚";
                break;
            case "3":
                maritalStatusText = "丧偶";
                break;
            case "4":
                maritalStatusText = "离婚";
                break;
            case "9":
                maritalStatusText = "其他";
                break;

        }
        tv.setText(maritalStatusText);
    }


    /**
     * Posts one dictionary lookup for the given code type. When retType is "0", it parses the
     * array found under data[codeTypes], keeps each entry as an object for its code value, and
     * appends its label to the matching label list so both lists stay index-aligned. Other retType
     * values are ignored, and a transport failure only shows a toast, which leaves that picker
     * unable to open.
     */
    private void getData(final String codeTypes) {
        String registerUrl = Constants_lin.Dictionary;
        OkHttpUtils.post().url(registerUrl).addParams("codeTypes", codeTypes).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject res = JSON.parseObject(response);
                if (res.getString("retType").equals("0")) {
                    // The data field is itself a JSON string, so it is parsed a second time before
                    // the array under the code-type key is read.
                    JSONObject data = JSON.parseObject(res.getString("data"));
                    switch (codeTypes) {
                        case "education"://学历

                            educationlist = JSON.parseArray(data.getString(codeTypes), education.class);
                            // The null check in the loop condition covers a response with no array
                            // for this key. The loop then ends at once and the label list stays
                            // empty.
                            for (int i = 0; educationlist != null && i < educationlist.size(); i++) {
                                listeducation.add(educationlist.get(i).getLabel());
                            }

                            break;
                        case "politicalStatus":
                            politicalStatuslist = JSON.parseArray(data.getString(codeTypes), politicalStatus.class);
                            for (int i = 0; politicalStatuslist != null && i < politicalStatuslist.size(); i++) {
                                listpoliticallandscape.add(politicalStatuslist.get(i).getLabel());

                            }
                            break;
                        case "maritalStatus":
                            maritalStatuslist = JSON.parseArray(data.getString(codeTypes), maritalStatus.class);
                            for (int i = 0; maritalStatuslist != null && i < maritalStatuslist.size(); i++) {
                                listmaritalstatuse.add(maritalStatuslist.get(i).getLabel());

                            }
                            break;
                        case "drivingLicenseLevel":
                            drivingLicenseLevellist = JSON.parseArray(data.getString(codeTypes), drivingLicenseLevel.class);
                            for (int i = 0; drivingLicenseLevellist != null && i < drivingLicenseLevellist.size(); i++) {
                                listdrivelevel.add(drivingLicenseLevellist.get(i).getLabel());
                            }

                            break;
                        case "bloodType":
                            bloodTypelist = JSON.parseArray(data.getString(codeTypes), bloodType.class);
                            for (int i = 0; bloodTypelist != null && i < bloodTypelist.size(); i++) {
                                listbloodType.add(bloodTypelist.get(i).getLabel());
                            }

                            break;
                    }
                }
            }
        });
    }


    /**
     * Sets up the toolbar: the back button finishes the activity and the right-hand button is
     * hidden.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("基础信息");
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        // Text fields launch EditorActivity for a result, the phone field launches
        // AlterPhoneActivity, and coded fields open a wheel popup. The request code passed to
        // startActivityForResult is matched again in onActivityResult.
        switch (v.getId()) {
            case R.id.left_back:
                finish();

                break;
            case R.id.tv_contactPhone://联系人电话
                intent.setClass(mContext, EditorActivity.class);
                // The "title" extra tells the editor which field it is editing. The same key is
                // overwritten on each launch because the intent is shared.
                intent.putExtra("title", "紧急联系人电话");
                startActivityForResult(intent, CONTACTPERPHONE);
                break;
            case R.id.tv_contactper://联系人
                intent.setClass(mContext, EditorActivity.class);
                intent.putExtra("title", "紧急联系人");
                startActivityForResult(intent, CONTACTPER);
                break;
            case R.id.tv_drivelevel://驾驶证等级
                Intitdrivelevel(tv_drivelevel, listdrivelevel);
                break;
            case R.id.tv_education://学历
                Intieducation(tv_education, listeducation);
                break;
            case R.id.tv_height://身高
                intent.setClass(mContext, EditorActivity.class);
                intent.putExtra("title", "身高");
                startActivityForResult(intent, HEIGHT);
                break;
            case R.id.tv_maritalstatus://婚姻状态
                Intitmaritalstatus(tv_maritalstatus, listmaritalstatuse);
                break;
            case R.id.tv_mobilePhone://手机号
                intent.setClass(mContext, AlterPhoneActivity.class);
                // The result of the phone change is only logged. The new number reaches this
                // screen through the Changemobile broadcast handled by Receiver.
                startActivityForResult(intent, AlTEREPHONE);
                break;
            case R.id.tv_politicalStatus://政治面貌
                Intitpoliticallandscape(tv_politicalStatus, listpoliticallandscape);
                break;
            case R.id.tv_bloodType://血型
                IntibloodType(tv_bloodType, listbloodType);
                break;

        }
    }

    //血型
    private void IntibloodType(TextView tv_bloodType, ArrayList<String> listbloodType) {
        // Every picker below follows the same steps. It returns while the label list is empty,
        // opens the popup, loads the labels with the first one selected, and tracks the selection.
        // On OK it shows the label, closes the popup and submits the code value found at the same
        // index in the object list.
        if (listbloodType.isEmpty()) {
            return;
        }
        //初始化弹出详情
        View mPopView = intipopwindow(tv_bloodType, R.layout.pop_wheel_view);
        WheelView wv = mPopView.findViewById(R.id.wheel_view_wv);
        //initListData
        wv.setItems(listbloodType, 0);
        // The selection is reset here to match the wheel's starting position, so confirming
        // without touching the wheel submits entry 0.
        intibloodTypestr = listbloodType.get(0);
        intibloodTypeIndex = 0;
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                intibloodTypeIndex = selectedIndex;
                intibloodTypestr = item;
            }
        });
        //设置popOK点击事件
        mPopView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_bloodType.setText(intibloodTypestr);
                popupWindow.dismiss();
                // The index recorded by the wheel picks from bloodTypelist, which getData filled
                // in the same order as the label list. The label shown and the code sent therefore
                // refer to the same dictionary entry.
                Submitdata(BLOODTYPE, bloodTypelist.get(intibloodTypeIndex).getCodeValue());

            }
        });
    }

    private void Intitdrivelevel(TextView tv_drivelevel, ArrayList<String> listdrivelevel) {
        // Returns without a popup when the driving-licence dictionary has not loaded or came back
        // empty.
        if (listdrivelevel.isEmpty()) {
            return;
        }
        //初始化弹出详情
        View mPopView = intipopwindow(tv_drivelevel, R.layout.pop_wheel_view);
        WheelView wv = mPopView.findViewById(R.id.wheel_view_wv);
        //initListData
        wv.setItems(listdrivelevel, 0);
        intidrivingLicenseLevelstr = listdrivelevel.get(0);
        intidrivingLicenseLevelIndex = 0;
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                intidrivingLicenseLevelIndex = selectedIndex;
                intidrivingLicenseLevelstr = item;
            }
        });
        //设置popOK点击事件
        mPopView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_drivelevel.setText(intidrivingLicenseLevelstr);
                popupWindow.dismiss();
                // Sends the dictionary codeValue, not the label. For example, a confirmed index of
                // 2 submits drivingLicenseLevellist.get(2).getCodeValue().
                Submitdata(DRIVINGlICENSELEVEL, drivingLicenseLevellist.get(intidrivingLicenseLevelIndex).getCodeValue());

            }
        });
    }

    private void Intitmaritalstatus(TextView tv_maritalstatus, ArrayList<String> listmaritalstatuse) {
        if (listmaritalstatuse.isEmpty()) {
            return;
        }
        //初始化弹出详情
        View mPopView = intipopwindow(tv_maritalstatus, R.layout.pop_wheel_view);
        WheelView wv = mPopView.findViewById(R.id.wheel_view_wv);
        //initListData
        wv.setItems(listmaritalstatuse, 0);
        intimaritalStatusstr = listmaritalstatuse.get(0);
        intimaritalStatussIndex = 0;
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                intimaritalStatussIndex = selectedIndex;
                intimaritalStatusstr = item;
            }
        });
        //设置popOK点击事件
        mPopView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_maritalstatus.setText(intimaritalStatusstr);
                popupWindow.dismiss();
                // The view already shows the new label before the save request starts, whatever
                // the server replies.
                Submitdata(MARITALSTATUS, maritalStatuslist.get(intimaritalStatussIndex).getCodeValue());

            }
        });
    }

    private void Intitpoliticallandscape(TextView tv_politicallandscape, ArrayList<String> listpoliticallandscape) {
        if (listpoliticallandscape.isEmpty()) {
            return;
        }

        //初始化弹出详情
        View mPopView = intipopwindow(tv_politicallandscape, R.layout.pop_wheel_view);
        WheelView wv = mPopView.findViewById(R.id.wheel_view_wv);
        //initListData
        wv.setItems(listpoliticallandscape, 0);
        intipoliticalStatusstr = listpoliticallandscape.get(0);
        intipoliticalStatusIndex = 0;
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                intipoliticalStatusIndex = selectedIndex;
                intipoliticalStatusstr = item;
            }
        });
        //设置popOK点击事件
        mPopView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_politicallandscape.setText(intipoliticalStatusstr);
                popupWindow.dismiss();
                // Political status uses the same index mapping, into politicalStatuslist.
                Submitdata(POLITICALSTATUS, politicalStatuslist.get(intipoliticalStatusIndex).getCodeValue());

            }
        });

    }

    private void Intieducation(TextView tv_education, ArrayList<String> listeducation) {
        if (listeducation.isEmpty()) {
            return;
        }
        //初始化弹出详情
        View mPopView = intipopwindow(tv_education, R.layout.pop_wheel_view);
        WheelView wv = mPopView.findViewById(R.id.wheel_view_wv);
        //initListData
        wv.setItems(listeducation, 0);
        intieducationstr = listeducation.get(0);
        intieducationIndex = 0;
        wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                intieducationIndex = selectedIndex;
                intieducationstr = item;
            }
        });
        //设置popOK点击事件
        mPopView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_education.setText(intieducationstr);
                popupWindow.dismiss();
                // Sends the dictionary's codeValue. On a later visit, intieducation renders that
                // stored code through its own fixed table.
                Submitdata(EDUCATION, educationlist.get(intieducationIndex).getCodeValue());

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the null check on the returned intent decides whether to handle the result.
        // resultCode is not read, so any returned data leads to a save.
        if (data != null) {
            // Holds the parsed height so it can be range-checked before it is submitted.
            Integer valueFinal = null;
            switch (requestCode) {
                case CONTACTPER:
                    // The contact name is shown and the toast appears before the request runs,
                    // whether or not the save succeeds.
                    tv_contactper.setText(data.getStringExtra("text"));
                    Utils.showLongToast(mContext, "保存紧急联系人");

                    Submitdata(CONTACTPER, data.getStringExtra("text"));
                    break;
                case AlTEREPHONE:
                    Log.e("==", "修改电话");
                    break;
                case CONTACTPERPHONE:
                    tv_contactPhone.setText(data.getStringExtra("text"));
                    Submitdata(CONTACTPERPHONE, data.getStringExtra("text"));
                    break;
                case HEIGHT:

                    // The view shows the entered height before validation, so a rejected value
                    // stays visible. For example, "170" parses to 170, passes the >= 1 check and
                    // is submitted as "170", while "0" parses to 0 and only triggers the toast.
                    // Empty text skips both parsing and submission.
                    tv_height.setText(data.getStringExtra("text"));
                    if (!TextUtils.isEmpty(data.getStringExtra("text"))) {
                        valueFinal = Integer.valueOf(data.getStringExtra("text"));
                        if (valueFinal >= 1) {

                            Submitdata(HEIGHT, valueFinal + "");
                        } else {
                            Utils.showLongToast(mContext, "身高不能小于1");
                        }

                    }

                    break;
            }
        }

    }

    /**
     * Builds an update holding perId plus at most one field chosen by formPosition. The JSON is
     * encoded with DES3Utils.encode and posted as the form parameter appData, with the access
     * token sent as a header. The loading dialog is shown before the call and dismissed after it.
     * A retType of "0" triggers CheckUserInfo to fetch the fresh record; any other reply is only
     * logged.
     */
    private void Submitdata(int formPosition, String value) {
        Map<String, String> params = new HashMap<>();//请求头
        // The third argument is the default getParam returns when no token is stored. The cast
        // expects the stored value to be a String.
        params.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject requestMap = new JSONObject();
        //参数 更改用户信息
        //紧急联系人contactper,紧急联系人电话contactPhone,身高height,
        // 学历education,政治面貌politicalStatus,婚姻状态maritalStatus,驾驶证等级drivingLicenseLevel
        // ,血型bloodType,
        requestMap.put("perId", userdata.getString("perId"));
        // A formPosition that matches no case, such as AlTEREPHONE, leaves only perId in the
        // payload.
        switch (formPosition) {
            case CONTACTPER:
                requestMap.put("contactper", value);
                break;
            case CONTACTPERPHONE:
                requestMap.put("contactPhone", value);
                break;
            case HEIGHT:
                requestMap.put("height", value);
                break;
            case EDUCATION:
                requestMap.put("education", value);
                break;
            case POLITICALSTATUS:
                requestMap.put("politicalStatus", value);
                break;
            case MARITALSTATUS:
                requestMap.put("maritalStatus", value);
                break;
            case DRIVINGlICENSELEVEL:
                requestMap.put("drivingLicenseLevel", value);
                break;
            case BLOODTYPE:
                requestMap.put("bloodType", value);
                break;
        }

        String registerUrl = Constants_lin.ModifyUser;
        ((PostFormBuilder) OkHttpUtils
                .post()                                                 //添加header 添加参数
                .url(registerUrl)).headers(params)
                .addParams("appData", DES3Utils.encode(requestMap.toString()))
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
                        JSONObject res = JSON.parseObject(response);
                        String retType = res.getString("retType");//0 成功
                        Log.e("===", "response:" + response);

                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            CheckUserInfo();//提交成功 取最新用户信息刷新数据
                        }

                    }

                });
    }

    /**
     * Fetches the current user record with only the access-token header and decodes its data field
     * with DES3Utils.decode. It then replaces userdata in memory and the cached copy in shared
     * preferences. The text views are not refreshed from the new record; they already hold the
     * values set before the submit.
     */
    private void CheckUserInfo() {
        Map<String, String> params = new HashMap<>();//请求头
        params.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));


        String registerUrl = Constants_lin.UserInfo;
        ((PostFormBuilder) OkHttpUtils
                .post()                                                 //添加header
                .url(registerUrl)).headers(params).build()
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
                        JSONObject res = JSON.parseObject(response);
                        if (res.getString("retType").equals("0")) {

                            // Unlike the dictionary responses, this data field must be decoded
                            // before it can be parsed as JSON.
                            String data = DES3Utils.decode(res.getString("data"));
                            Log.e("===", "data decoded");
                            // Replacing userdata keeps perId and later reads in step with the
                            // server. The same string is stored so that a later onCreate starts
                            // from it.
                            userdata = JSON.parseObject(data);
                            SharedPreferencesUtils.setParam(mContext, "userdata", data);//存储用户个人信息

                        }


                    }

                });
    }

    /**
     * popwindow 初始化
     */
    private View intipopwindow(View anchorView, int layoutResource) {
        // Inflates the given layout into a full-screen focusable PopupWindow, shows it centred,
        // and wires the cancel button. It returns the inflated view so the caller can find the
        // wheel and OK button inside it. Each call replaces the window held in the popupWindow
        // field.
        View popupView = mContext.getLayoutInflater().inflate(layoutResource, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//new 新增popwindow
        // A background drawable is set together with setOutsideTouchable so touches outside the
        // content can dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The anchor's parent is passed only as the view to attach to. Gravity.CENTER with zero
        // offsets centres the popup on screen.
        popupWindow.showAtLocation((View) anchorView.getParent(), Gravity.CENTER, 0, 0);
        //取消
        popupView.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        return popupView;
    }


    /**
     * Receives the Changemobile broadcast and writes its Changemobile string extra into the phone
     * view. As an inner class it can reach the activity's views directly.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                tv_mobilePhone.setText(intent.getStringExtra("Changemobile"));
            }

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The null check limits registration to once per activity instance, even though onStart
        // runs each time the screen returns to the foreground.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter("Changemobile");
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the single registration in onStart and runs while the activity is being
            // destroyed.
            unregisterReceiver(receiver);
        }
    }
}
