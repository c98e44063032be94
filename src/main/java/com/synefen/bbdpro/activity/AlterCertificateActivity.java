/*
 * Edits one existing certificate record: onCreate reads the certificate type and id from the
 * "itemjson" extra, then fetches the level dictionary, the certificate's base fields and a
 * server-defined list of extra fields. Each extra field becomes a row in ll_lay, and tapping a row
 * opens a popup or date dialog that writes the result into both the row's text and a matching
 * String field. Those String fields, together with the base EditTexts, are the only source the
 * save path reads. Saving checks the base fields and any extra fields the server flagged as
 * required, then posts a DES3-encoded JSON payload and broadcasts "Certificatelist" on success.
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

/**
 * The activity is its own click listener for the toolbar back button, the save text and the
 * licence date; extra-field rows use MyonClick instead.
 */
public class AlterCertificateActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Kept as an explicit reference so anonymous callbacks and popups can pass the activity as a
     * Context.
     */
    private AlterCertificateActivity mContext;
    /**
     * The launch intent; the token-expiry branches reuse it, with its class switched, to open the
     * login screen, so its extras go along too.
     */
    private Intent intent;
    private LinearLayout ll_lay;
    private TextView tv_certificatetype, tv_licenceDate;
    /**
     * Holds only the most recently shown popup; each OK and cancel handler dismisses whatever this
     * field holds when it runs.
     */
    private PopupWindow popupWindow;
    /**
     * Extra-field definitions from the details request; they drive both the rows built and the
     * required checks in checkisReqired, and stay empty until that response arrives.
     */
    private ArrayList<specialpercer> specialpercerlist = new ArrayList<>();
    private EditText et_cerNo, et_licenceOrg, et_licenceOrgNo;
    /**
     * perCerType selects the validation branch and payload layout on save; perCerId identifies the
     * record in all three requests.
     */
    private String perCerType, perCerId;
    /**
     * Filled by getData from the dictionary response; the wheel shows the labels collected in
     * listcertificatelevel.
     */
    private List<certificatelevel> certificatelevellist;
    private List<certificatetype> certificatetypelist;
    /**
     * Wheel position confirmed by the level picker's OK button; reset to 0 every time the picker
     * opens.
     */
    private int inticertificatelevelIndex = 0;
    /**
     * Label of the chosen level; it is sent as the top-level "perCerlevel" value and checked for
     * emptiness on save.
     */
    private String inticertificatelevelstr = "";
    /**
     * Level code sent as the perCerLevel list entry; set from the loaded field value or from the
     * label picked in the wheel.
     */
    private String certificatelevecode;
    /**
     * Wheel items; getData appends to it without clearing, so it grows only once per dictionary
     * response.
     */
    private ArrayList<String> listcertificatelevel = new ArrayList<>();
    private ArrayList<String> listcertificatetype = new ArrayList<>();
    /**
     * These values are both shown in the rows and read back by the intiper_ builders, so the
     * dialogs must keep them in step with the visible text.
     */
    private String trainOrganName = "";
    private String trainStartDate = "";
    private String trainEndDate = "";
    private String pressIndoCardNumber = "";
    private String certificateStartDate = "";
    private String certificateEndDate = "";
    private String gunProofCode = "";
	/**
	 * Created on the UI thread during construction, so the delayed task it posts runs on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Validity dates used only by type 010003; filled from rows built by intiLV_tv or picked in
	 * the date dialog.
	 */
	private String cerEffectDate="";
	private String cerExpireDate="";
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_certificate);
        mContext = this;
        intent = getIntent();
		
		// Dismisses the dialog returned by getLoadingDialog after three seconds, whatever state
		// the requests are in.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getLoadingDialog("正在获取数据...").dismiss();
			}
		}, 3 * 1000);
		
        // The caller passes the certificate as a JSON string; only perCerType and perCerId are
        // kept from it.
        JSONObject jsonObject = JSON.parseObject(intent.getStringExtra("itemjson"));
        perCerType = jsonObject.getString("perCerType");
        jsonObject.getString("perCerTypeName");
        perCerId = jsonObject.getString("perCerId");
        // intiData starts the requests before intiView looks up the views; the response handlers
        // rely on those view fields having been assigned in the same onCreate pass.
        intiToolBar();
        intiData();
        intiView();
    }

    /**
     * Maps a type code to its display label and writes it to textView; an unknown code leaves the
     * text empty, which the save check then rejects as a missing type.
     */
    private void perCerType(JSONObject jsonObject, TextView textView) {
        String typeName = "";
        switch (jsonObject.getString("perCerType")) {
            case "010001":
                typeName = "保安员等级证";
                break;
            case "010002":
                typeName = "保安员资格证";
                break;
            case "010003":
                typeName = "持枪证";
                break;
        }
        textView.setText(typeName);
    }

    /**
     * Binds the fixed base-field views; tv_certificatetype and tv_licenceDate route clicks to this
     * activity's onClick.
     */
    private void intiView() {
        ll_lay = (LinearLayout) findViewById(R.id.ll_lay);
        tv_certificatetype = (TextView) findViewById(R.id.tv_certificatetype);
        tv_certificatetype.setOnClickListener(this);

        tv_licenceDate = (TextView) findViewById(R.id.tv_licenceDate);
        tv_licenceDate.setOnClickListener(this);

        et_cerNo = (EditText) findViewById(R.id.et_cerNo);
        et_licenceOrg = (EditText) findViewById(R.id.et_licenceOrg);
        et_licenceOrgNo = (EditText) findViewById(R.id.et_licenceOrgNo);
    }

    /**
     * Fires three independent asynchronous requests; their responses may arrive in any order.
     */
    private void intiData() {
        getData("perCerlevel");
        getCertificate();
        showlay();
    }

    /**
     * Loads the certificate's base fields by id and copies them into the type label, licence date
     * and the three EditTexts.
     */
    private void getCertificate() {
        String url = Constants_lin.GetCertificate;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("perCerId", perCerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        String retType = obj.getString("retType");
                        // Any retType other than "0" leaves the base fields as they were.
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(obj.getString("data"));
                            JSONObject jsonObject = JSON.parseObject(data);
                            Log.e("onResponse", data);
                            // The type label is only set when the response carries a non-empty
                            // type code.
                            if (!TextUtils.isEmpty(jsonObject.getString("perCerType"))) {
                                perCerType(jsonObject, tv_certificatetype);
                            }
                            // Keeps the first ten characters, the same length as the yyyy-MM-dd
                            // text produced by getStringDate.
                            tv_licenceDate.setText(jsonObject.getString("licenceDate").substring(0, 10));
                            et_cerNo.setText(jsonObject.getString("cerNo"));
                            et_licenceOrg.setText(jsonObject.getString("licenceOrg"));
                            et_licenceOrgNo.setText(jsonObject.getString("licenceOrgNo"));
                        }
                    }
                });
    }

    /**
     * Fetches one dictionary by code type and fills the matching model list and label list;
     * intiData requests only "perCerlevel".
     */
    private void getData(final String codeType) {
        String url = Constants_lin.Dictionary;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("codeTypes", codeType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        String retType = obj.getString("retType");
                        // The dictionary payload is plain JSON here, unlike the other two
                        // responses, which are DES3-decoded first.
                        if (retType.equals("0")) {
                            JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
                            switch (codeType) {
                                case "perCerlevel":
                                    // The array lives under a key equal to the requested code
                                    // type, so codeType serves both as request parameter and
                                    // lookup key.
                                    certificatelevellist = JSON.parseArray(jsonObject.getString(codeType), certificatelevel.class);
                                    for (int i = 0; i < certificatelevellist.size(); i++) {
                                        listcertificatelevel.add(certificatelevellist.get(i).getLabel());
                                    }
                                    break;
                                case "perCerType":
                                    certificatetypelist = JSON.parseArray(jsonObject.getString(codeType), certificatetype.class);
                                    for (int i = 0; i < certificatetypelist.size(); i++) {
                                        listcertificatetype.add(certificatetypelist.get(i).getLabel());
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Shows the title and replaces the right icon with a text button whose click is the save
     * action.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改证书信息");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setOnClickListener(this);
    }

    /**
     * Requests the extra-field definitions for this certificate with the stored access token and
     * rebuilds ll_lay from them.
     */
    private void showlay() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("perCerId", perCerId);
        HashMap<String, String> headers = new HashMap<>();
        // The third argument is the default getParam returns when no token is stored.
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.QueryCertificatedetails;
        // The request body is a single "appData" parameter holding the DES3-encoded JSON.
        String appData = DES3Utils.encode(jsonObject.toString());
        Log.e("appData", appData);
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", appData)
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
                        // The same loading dialog is shown before the request and dismissed in
                        // onAfter.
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
                        String retType = object.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(object.getString("data"));
                            Log.e("===", "data:" + data);
                            JSONObject jsonObject = JSON.parseObject(data);
                            // Clearing both the list and the layout first keeps rows and
                            // definitions matched one to one if this response is handled again.
                            specialpercerlist.clear();
                            ll_lay.removeAllViews();
                            // Every definition is kept, hidden or not, so checkisReqired sees all
                            // of them.
                            specialpercerlist.addAll(JSON.parseArray(jsonObject.getString("list"), specialpercer.class));
                            for (int i = 0; i < specialpercerlist.size(); i++) {
                                specialpercer item = specialpercerlist.get(i);
                                // isHidden "0" builds an lv_item_tv2 row and "1" an lv_item_tv
                                // row; any other value adds no row, yet the field can still be
                                // required on save.
                                switch (item.getIsHidden()) {
                                    case "0":
                                        ll_lay.addView(intiLV_tv2(item));
                                        break;
                                    case "1":
                                        ll_lay.addView(intiLV_tv(item));
                                        break;
                                }
                            }
                        }
                        // retType "1" clears the stored token and sends the user to the login
                        // screen.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Builds an lv_item_tv2 row: title, a red marker when required, the server tip as hint, and
     * the current value loaded into both the view and the matching field.
     */
    private View intiLV_tv2(specialpercer item) {
        View view = mContext.getLayoutInflater().inflate(R.layout.lv_item_tv2, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_choose_red = (ImageView) view.findViewById(R.id.iv_choose_red);
        if (item.isRequired()) {
            iv_choose_red.setVisibility(View.VISIBLE);
        } else {
            iv_choose_red.setVisibility(View.GONE);
        }
        tv_title.setText(item.getFieldName());
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip2);
        tv_tip.setHint(item.getTips());

        // Only eight field codes are handled here; cerEffectDate and cerExpireDate rows built this
        // way show just the hint and leave their fields unchanged.
        switch (item.getFieldCode()) {
            case "perCerLevel":
                String fieldValue = item.getFieldValue();
                int levelIndex = -1;
                // A null value is treated as an empty string, which matches no case and leaves the
                // index at -1.
                switch (fieldValue == null ? "" : fieldValue) {
                    case "01000101":
                        levelIndex = 0;
                        break;
                    case "01000102":
                        levelIndex = 1;
                        break;
                    case "01000103":
                        levelIndex = 2;
                        break;
                    case "01000104":
                        levelIndex = 3;
                        break;
                    case "01000105":
                        levelIndex = 4;
                        break;
                }
                String levelName = null;
                // Turns the index back into a label and code; for example "01000103" gives index
                // 2, the third label, and certificatelevecode "01000103". Index -1 leaves
                // levelName null and the code unchanged.
                switch (levelIndex) {
                    case 0:
                        levelName = "初级保安员";
                        certificatelevecode = "01000101";
                        break;
                    case 1:
                        levelName = "中级保安员";
                        certificatelevecode = "01000102";
                        break;
                    case 2:
                        levelName = "高级保安员";
                        certificatelevecode = "01000103";
                        break;
                    case 3:
                        levelName = "保安师";
                        certificatelevecode = "01000104";
                        break;
                    case 4:
                        certificatelevecode = "01000105";
                        levelName = "高级保安管理员";
                        break;
                }
                // A null label empties the shown text and makes the save check treat the level as
                // unchosen.
                inticertificatelevelstr = levelName;
                tv_tip.setText(levelName);
                break;
            case "trainOrganName":
                trainOrganName = item.getFieldValue();
                tv_tip.setText(trainOrganName);
                break;
            case "trainStartDate":
                trainStartDate = item.getFieldValue();
                tv_tip.setText(trainStartDate);
                break;
            case "trainEndDate":
                trainEndDate = item.getFieldValue();
                tv_tip.setText(trainEndDate);
                break;
            case "pressIndoCardNumber":
                pressIndoCardNumber = item.getFieldValue();
                tv_tip.setText(pressIndoCardNumber);
                break;
            case "certificateStartDate":
                certificateStartDate = item.getFieldValue();
                tv_tip.setText(certificateStartDate);
                break;
            case "certificateEndDate":
                certificateEndDate = item.getFieldValue();
                tv_tip.setText(certificateEndDate);
                break;
            case "gunProofCode":
                gunProofCode = item.getFieldValue();
                tv_tip.setText(gunProofCode);
                break;
        }
        // Each row gets its own listener carrying its view and definition, so the tap opens the
        // editor for that field.
        tv_tip.setOnClickListener(new MyonClick(tv_tip, item));
        return view;
    }

    /**
     * Builds an lv_item_tv row like intiLV_tv2, but also handles the two validity dates, for ten
     * field codes in all.
     */
    private View intiLV_tv(specialpercer item) {
        View view = mContext.getLayoutInflater().inflate(R.layout.lv_item_tv, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_choose_red = (ImageView) view.findViewById(R.id.iv_choose_red);
        tv_title.setText(item.getFieldName());
        if (item.isRequired()) {
            iv_choose_red.setVisibility(View.VISIBLE);
        } else {
            iv_choose_red.setVisibility(View.GONE);
        }
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip1);
        tv_tip.setHint(item.getTips());
        // The field code is first turned into an index from 0 to 9; unknown codes keep -1 and only
        // get the hint and click listener.
        int fieldIndex = -1;
        switch (item.getFieldCode()) {
            case "perCerLevel":
                fieldIndex = 0;
                break;
            case "trainOrganName":
                fieldIndex = 1;
                break;
            case "trainStartDate":
                fieldIndex = 2;
                break;
            case "trainEndDate":
                fieldIndex = 3;
                break;
            case "pressIndoCardNumber":
                fieldIndex = 4;
                break;
            case "certificateStartDate":
                fieldIndex = 5;
                break;
            case "certificateEndDate":
                fieldIndex = 6;
                break;
            case "gunProofCode":
                fieldIndex = 7;
                break;
            case "cerEffectDate":
                fieldIndex = 8;
                break;
            case "cerExpireDate":
                fieldIndex = 9;
                break;
        }
        // Index 0 decodes the level exactly as intiLV_tv2 does: "01000105" gives index 4 and sets
        // both the label and certificatelevecode.
        switch (fieldIndex) {
            case 0:
                String fieldValue = item.getFieldValue();
                int levelIndex = -1;
                switch (fieldValue == null ? "" : fieldValue) {
                    case "01000101":
                        levelIndex = 0;
                        break;
                    case "01000102":
                        levelIndex = 1;
                        break;
                    case "01000103":
                        levelIndex = 2;
                        break;
                    case "01000104":
                        levelIndex = 3;
                        break;
                    case "01000105":
                        levelIndex = 4;
                        break;
                }
                String levelName = null;
                switch (levelIndex) {
                    case 0:
                        levelName = "初级保安员";
                        certificatelevecode = "01000101";
                        break;
                    case 1:
                        levelName = "中级保安员";
                        certificatelevecode = "01000102";
                        break;
                    case 2:
                        levelName = "高级保安员";
                        certificatelevecode = "01000103";
                        break;
                    case 3:
                        levelName = "保安师";
                        certificatelevecode = "01000104";
                        break;
                    case 4:
                        certificatelevecode = "01000105";
                        levelName = "高级保安管理员";
                        break;
                }
                inticertificatelevelstr = levelName;
                tv_tip.setText(levelName);
                break;
            case 1:
                trainOrganName = item.getFieldValue();
                tv_tip.setText(trainOrganName);
                break;
            case 2:
                trainStartDate = item.getFieldValue();
                tv_tip.setText(trainStartDate);
                break;
            case 3:
                trainEndDate = item.getFieldValue();
                tv_tip.setText(trainEndDate);
                break;
            case 4:
                pressIndoCardNumber = item.getFieldValue();
                tv_tip.setText(pressIndoCardNumber);
                break;
            case 5:
                certificateStartDate = item.getFieldValue();
                tv_tip.setText(certificateStartDate);
                break;
            case 6:
                certificateEndDate = item.getFieldValue();
                tv_tip.setText(certificateEndDate);
                break;
            case 7:
                gunProofCode = item.getFieldValue();
                tv_tip.setText(gunProofCode);
                break;
			case 8:
                cerEffectDate = item.getFieldValue();
                tv_tip.setText(cerEffectDate);
                break;
			case 9:
                cerExpireDate= item.getFieldValue();
                tv_tip.setText(cerExpireDate);
                break;	
        }
        // The click listener is attached even for unknown codes; MyonClick then does nothing for
        // them.
        tv_tip.setOnClickListener(new MyonClick(tv_tip, item));
        return view;
    }


    /**
     * 显示日期
     *
     * @param tv
     */
    public void showDayDialog(final TextView tv, final String fieldCode) {
        // The picker opens at the current time, read through a Calendar that is set and read back
        // unchanged.
        Date date = new Date();        
        Calendar c = Calendar.getInstance();
        c.setTime(date); 
        Date startDate = c.getTime();
        DatePickerDialog dd = new DatePickerDialog(mContext, startDate.getTime(), true);
        dd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                // The picked millisecond value is formatted as yyyy-MM-dd and then read back from
                // the view into the field.
                tv.setText(getStringDate(date));
                // An empty fieldCode, as the licence date passes, matches no case, so only the
                // view text changes and save reads the date from the view.
                switch (fieldCode) {
                    case "trainStartDate":
                        trainStartDate = tv.getText().toString();
                        break;
                    case "trainEndDate":
                        trainEndDate = tv.getText().toString();
                        break;
                    case "certificateStartDate":
                        certificateStartDate = tv.getText().toString();
                        break;
                    case "certificateEndDate":
                        certificateEndDate = tv.getText().toString();
                        break;			
					case "cerEffectDate":
						cerEffectDate = tv.getText().toString();
						break;
					case "cerExpireDate":
						cerExpireDate = tv.getText().toString();
						break;
                }
            }
        });
        dd.show();
    }

    /**
     * Formats a Date or a millisecond Number with SimpleDateFormat's Format.format; a new
     * formatter is made on each call.
     */
    public String getStringDate(Object date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Opens a full-screen text-entry popup over the tapped row; OK copies the entered text to the
     * row and to the field named by fieldCode.
     */
    private void intieditview(View view, final TextView tv_tip, final String fieldCode) {
        View view_pop = intipopwindow(view, R.layout.pop_editview);
        final EditText et_text = (EditText) view_pop.findViewById(R.id.et_text);
        View rl_pop_ok = view_pop.findViewById(R.id.rl_pop_ok);
        rl_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text passes through tv_tip, so the field always holds exactly what the row
                // shows; codes other than the three handled ones update only the view.
                tv_tip.setText(et_text.getText().toString());
                switch (fieldCode) {
                    case "trainOrganName":
                        trainOrganName = tv_tip.getText().toString();
                        break;
                    case "pressIndoCardNumber":
                        pressIndoCardNumber = tv_tip.getText().toString();
                        break;
                    case "gunProofCode":
                        gunProofCode = tv_tip.getText().toString();
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the level wheel with the dictionary labels; the selection listener tracks the index
     * and OK turns it into a label and a code.
     */
    private void Inticertificatelevel(final TextView tv_certificatelevel, final ArrayList<String> listcertificatelevel) {
        View view_pop = intipopwindow(tv_certificatelevel, R.layout.pop_wheel_view);
        final WheelView wheel_view_wv = (WheelView) view_pop.findViewById(R.id.wheel_view_wv);
        // The wheel starts at item 0, and the stored index is reset to match, so confirming
        // without scrolling picks the first label.
        wheel_view_wv.setItems(listcertificatelevel, 0);
        inticertificatelevelIndex = 0;
        wheel_view_wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                inticertificatelevelIndex = selectedIndex;
                inticertificatelevelstr = item;
            }
        });
        View rl_pop_ok = view_pop.findViewById(R.id.rl_pop_ok);
        rl_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dictionary has not arrived or is empty, OK just closes the popup and
                // leaves the level unchanged.
                if (listcertificatelevel.isEmpty()) {
                    popupWindow.dismiss();
                    return;
                }
                // The label is re-read from the list by index; for example, scrolling to index 3
                // yields the fourth label and the code "01000104" when it matches that case.
                inticertificatelevelstr=listcertificatelevel.get(inticertificatelevelIndex);
                switch (inticertificatelevelstr) {
                    case "初级保安员":
                        certificatelevecode = "01000101";
                        break;
                    case "中级保安员":
                        certificatelevecode = "01000102";
                        break;
                    case "高级保安员":
                        certificatelevecode = "01000103";
                        break;
                    case "保安师":
                        certificatelevecode = "01000104";
                        break;
                    case "高级保安管理员":
                        certificatelevecode = "01000105";
                        break;
                }
                // A label matching no case still shows here, but certificatelevecode keeps its
                // previous value.
                tv_certificatelevel.setText(listcertificatelevel.get(inticertificatelevelIndex));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Handles the toolbar and base-field clicks; the save branch stops at the first failed check
     * and toasts its message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_licenceDate:
                // The licence date uses an empty fieldCode, so the picked date lives only in
                // tv_licenceDate.
                showDayDialog(tv_licenceDate, "");
                break;
            case R.id.tv_right://保存
                // The four base fields are always checked, whatever the type; licenceOrgNo is
                // never checked.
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
                // Extra fields are checked only when the server flagged them required; each type
                // checks its own set, with the level checked only for 010001.
                switch (perCerType) {
                    case "010001":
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
                altercertificate();
                break;
            case R.id.left_back:
                showNormalDialog();
                break;
        }
    }

    /**
     * Returns the required flag of the first definition whose code matches; no match, or an empty
     * list before the details response arrives, gives false.
     */
    private boolean checkisReqired(String fieldCode) {
        for (int i = 0; i < specialpercerlist.size(); i++) {
            specialpercer item = specialpercerlist.get(i);
            if (item.getFieldCode().equals(fieldCode)) {
                if (item.isRequired()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Appends the four type-010001 entries as fieldCode/fieldValue objects, in the order level,
     * organisation, start date, end date.
     */
    private void intiper_1(ArrayList<Object> list) {
        JSONObject perCerlevel = new JSONObject();
        perCerlevel.put("fieldCode", "perCerLevel");
        // The level entry carries the code, not the label; a null code is still added as the
        // entry's value.
        perCerlevel.put("fieldValue", certificatelevecode);
        JSONObject trainOrganName = new JSONObject();
        trainOrganName.put("fieldCode", "trainOrganName");
        trainOrganName.put("fieldValue", this.trainOrganName);
        JSONObject trainStartDate = new JSONObject();
        trainStartDate.put("fieldCode", "trainStartDate");
        trainStartDate.put("fieldValue", this.trainStartDate);
        JSONObject trainEndDate = new JSONObject();
        trainEndDate.put("fieldCode", "trainEndDate");
        trainEndDate.put("fieldValue", this.trainEndDate);
        list.add(perCerlevel);
        list.add(trainOrganName);
        list.add(trainStartDate);
        list.add(trainEndDate);
    }

    /**
     * Type 010002 sends the same three training entries as 010001, without the level.
     */
    private void intiper_2(ArrayList<Object> list) {
        JSONObject trainOrganName = new JSONObject();
        trainOrganName.put("fieldCode", "trainOrganName");
        trainOrganName.put("fieldValue", this.trainOrganName);
        JSONObject trainStartDate = new JSONObject();
        trainStartDate.put("fieldCode", "trainStartDate");
        trainStartDate.put("fieldValue", this.trainStartDate);
        JSONObject trainEndDate = new JSONObject();
        trainEndDate.put("fieldCode", "trainEndDate");
        trainEndDate.put("fieldValue", this.trainEndDate);
        list.add(trainOrganName);
        list.add(trainStartDate);
        list.add(trainEndDate);
    }

    /**
     * Type 010003 sends organisation, the two validity dates, card number and gun-proof code, in
     * that order; trainStartDate and trainEndDate are not included.
     */
    private void intiper_3(ArrayList<Object> list) {
        JSONObject trainOrganName = new JSONObject();
        trainOrganName.put("fieldCode", "trainOrganName");
        trainOrganName.put("fieldValue", this.trainOrganName);
		
		JSONObject cerEffectDate = new JSONObject();
        cerEffectDate.put("fieldCode", "cerEffectDate");
        cerEffectDate.put("fieldValue", this.cerEffectDate);
		
		JSONObject cerExpireDate = new JSONObject();
        cerExpireDate.put("fieldCode", "cerExpireDate");
        cerExpireDate.put("fieldValue", this.cerExpireDate);
		
        JSONObject pressIndoCardNumber = new JSONObject();
        pressIndoCardNumber.put("fieldCode", "pressIndoCardNumber");
        pressIndoCardNumber.put("fieldValue", this.pressIndoCardNumber);
        JSONObject gunProofCode = new JSONObject();
        gunProofCode.put("fieldCode", "gunProofCode");
        gunProofCode.put("fieldValue", this.gunProofCode);
        list.add(trainOrganName);
		
		list.add(cerEffectDate);
		list.add(cerExpireDate);
		
        list.add(pressIndoCardNumber);
        list.add(gunProofCode);
    }

    /**
     * Builds the save payload from the base views and the type's list entries, encodes it as
     * "appData" and posts it with the stored access token.
     */
    private void altercertificate() {
        ArrayList<Object> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("perCerType", perCerType);
        jsonObject.put("perCerId", perCerId);
        jsonObject.put("cerNo", et_cerNo.getText().toString());
        jsonObject.put("licenceDate", tv_licenceDate.getText().toString());
        jsonObject.put("licenceOrg", et_licenceOrg.getText().toString());
        jsonObject.put("licenceOrgNo", et_licenceOrgNo.getText().toString());
        // An unmatched perCerType adds no entries, so the payload carries an empty list.
        switch (perCerType) {
            case "010001":
                // Only type 010001 also carries the level label at the top level, alongside the
                // code inside the list.
                jsonObject.put("perCerlevel", inticertificatelevelstr);
                intiper_1(list);
                break;
            case "010002":
                intiper_2(list);
                break;
            case "010003":
                intiper_3(list);
                break;
        }
        // The list holds JSONObjects, which fastjson serialises as an array of objects.
        jsonObject.put("list", list);
        HashMap<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", access_token);

        String url = Constants_lin.Altercertificate;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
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

                    // The data field is decoded before retType is examined, for every response.
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject object = JSON.parseObject(response);
                        String retType = object.getString("retType");
                        String data = DES3Utils.decode(object.getString("data"));
                        Log.e("===", "data:" + data);
                        // Success toasts, broadcasts "Certificatelist" so listeners can refresh,
                        // and closes this screen.
                        if (retType.equals("0")) {
                            Log.e("===", "data:" + data);
                            Utils.showShortToast(mContext, "修改成功");
                            Intent intent = new Intent();
                            intent.setAction("Certificatelist");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            // retType "2" shows the server message in a dialog; every other
                            // failure shows it as a toast.
                            if (object.getString("retType").equals("2")) {
                                getHitiDialog(object.getString("msg")).show();
                            } else {
                                Utils.showShortToast(mContext, object.getString("msg"));
                            }
                        }

                        // retType "1" also takes the failure branch above, so its message is shown
                        // before the token is cleared and the login screen opens.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }


                    }
                });
    }

    /**
     * Inflates layoutResID into a full-screen focusable popup centred over view1's parent, stores
     * it in popupWindow and wires the cancel button; callers add their own OK handling.
     */
    private View intipopwindow(View view1, int layoutResID) {
        View view = mContext.getLayoutInflater().inflate(layoutResID, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // On older Android versions a PopupWindow needs a background set for outside touches and
        // the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // view1 must already be attached to a parent, since its parent is the anchor for
        // showAtLocation.
        popupWindow.showAtLocation((View) view1.getParent(), Gravity.CENTER, 0, 0);
        View rl_pop_cancel = view.findViewById(R.id.rl_pop_cancel);
        rl_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Asks before leaving, since leaving drops unsaved edits; the positive button finishes the
     * activity and the negative one only closes the dialog.
     */
    private void showNormalDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("返回会取消您已填写的内容，确定取消？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        alertDialog.show();
        // Reflection reaches the dialog's message view to change its size and colour; if the
        // internal field names are absent, the exceptions are caught and the default style stays.
        try {
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            //获得mAlert变量的Field
            Object obj = field.get(alertDialog);
            //获得mAlert变量
            field = obj.getClass().getDeclaredField("mMessageView");
            field.setAccessible(true);
            TextView mMessageView = (TextView) field.get(obj);
            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // The buttons are fetched after show(), because AlertDialog creates them only once it is
        // shown.
        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(Color.parseColor("#2FC9FF"));
        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(Color.parseColor("#FF909CA8"));
    }

    /**
     * One per row: remembers that row's tip view and definition so a tap opens the editor chosen
     * by the field code.
     */
    class MyonClick implements View.OnClickListener {
        private TextView tv_tip;
        private specialpercer item;

        public MyonClick(TextView tv_tip, specialpercer item) {
            this.tv_tip = tv_tip;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The level opens the wheel, three text fields open the edit popup, six date fields
            // open the date dialog, and any other code does nothing.
            switch (item.getFieldCode()) {
                case "perCerLevel":
                    Inticertificatelevel(tv_tip, listcertificatelevel);
                    break;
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
            }
        }
    }
}
