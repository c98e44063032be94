/*
 * Edits two addresses, each a province/city/district picked from a three-level wheel plus a typed
 * detail line. On start it fills the fields from UserInfoSp, parses the bundled region tree into
 * parallel name and id lists, and gives the name lists to one shared picker. The row that opens
 * the picker sets islivecity, and that flag decides which address a pick updates; the picked
 * region ids are written straight into UserInfoSp. Saving checks all four fields, then posts those
 * stored ids and the typed text as one DES3-encoded form parameter. The back key is consumed and
 * shows a reminder toast instead of leaving.
 */
package com.synefen.bbdpro.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class EditAdrressInfoActivity extends BaseActivity implements View.OnClickListener {

    private View left_back;
    private TextView tv_right;
    private OptionsPickerView pvOptions;
    private JSONObject userdata;

    /**
     * Scratch lists for parseJson: cities and districts are replaced once per province and
     * district once per city, then stored inside the nested lists, so after parsing they point at
     * the last province's and city's lists.
     */
    ArrayList<String> cities ;
    ArrayList<String> district ;
    ArrayList<ArrayList<String>> districts ;

    /**
     * Region ids parallel to cities, district and districts, filled in the same loops so the same
     * indices address the same region.
     */
    private ArrayList<String> cities2 ;
    ArrayList<String> district2 ;
    ArrayList<ArrayList<String>> districts2;

    private TextView tv_domicileAddress;
    private TextView tv_residenceAreaName;
    private TextView tv_residenceAddress;
    private TextView tv_domicileAreaName;

    /**
     * Province names for the first picker column; provinceList2 holds the regionId at the same
     * index.
     */
    ArrayList<String> provinceList = new ArrayList<>();
    ArrayList<String> provinceList2 = new ArrayList<>();
    /**
     * cityList.get(p) is the list of city names for province p; cityList2 has the same shape with
     * ids.
     */
    ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    ArrayList<ArrayList<String>> cityList2 = new ArrayList<>();

    /**
     * districtList2 has the same shape but holds regionIds; the picker only shows the name lists,
     * and the listener uses the picked indices to read the id lists.
     */
    ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();//第一个维度是省 第二个是市 第三个是地区
    ArrayList<ArrayList<ArrayList<String>>> districtList2 = new ArrayList<>();//第一个维度是省 第二个是市 第三个是地区

    /**
     * Milliseconds that must pass between accepted save taps; with mLastClickTime at 0 the first
     * tap always passes, since the current time minus 0 is far above 1000.
     */
    public static final long TIME_INTERVAL = 1000;
    private long mLastClickTime = 0;

    /**
     * Read by setSelectOptions only when the picker is built in initView, where all three are 0;
     * onClick later sets them back to 0.
     */
    public int addressindex = 0;
    public int cityindex = 0;
    public int provinceindex = 0;
    /**
     * Listener instance passed to the picker; it keeps its own copy of the last picked indices.
     */
    private MyOnOptionsSelectListener MyOnOptions;
    /**
     * Set to true by the ll_livecity row and false by the ll_hukoucity row just as the picker
     * opens; onOptionsSelect reads it to choose which address to update.
     */
    private boolean islivecity=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_adrress_info;
    }

    @Override
    public void initView() {
        // initData must run before the picker is built, because setPicker below needs the lists
        // parseJson fills.
        intiTitleBar();
        initData();
        tv_domicileAreaName = (TextView) findViewById(R.id.tv_domicileAreaName);
        // An empty stored name shows the placeholder "请选择", which the save check compares against
        // to detect an area that was never picked.
        if (UserInfoSp.getInstance().getKeyDomicileareaname().equals("")){
            tv_domicileAreaName.setText("请选择");
        }else{
            tv_domicileAreaName.setText(UserInfoSp.getInstance().getKeyDomicileareaname());
        }


        tv_domicileAddress = (TextView) findViewById(R.id.tv_domicileAddress);

        // The detail fields get a hint rather than text when nothing is stored, so their text
        // stays empty and TextUtils.isEmpty stops the save.
        if (UserInfoSp.getInstance().getKeyDomicilename().equals("")){
            tv_domicileAddress.setHint("请填写地址");
        }else{
            tv_domicileAddress.setText(UserInfoSp.getInstance().getKeyDomicilename());
        }

        tv_residenceAreaName = (TextView) findViewById(R.id.tv_residenceAreaName);
        if (UserInfoSp.getInstance().getKeyResidenceareaname().equals("")){
            tv_residenceAreaName.setText("请选择");
        }else{
            tv_residenceAreaName.setText(UserInfoSp.getInstance().getKeyResidenceareaname());
        }

        tv_residenceAddress = (TextView) findViewById(R.id.tv_residenceAddress);
        if (UserInfoSp.getInstance().getKeyResidencename().equals("")){
            tv_residenceAddress.setHint("请填写地址");
        }else{
            tv_residenceAddress.setText(UserInfoSp.getInstance().getKeyResidencename());
        }

        findViewById(R.id.ll_livecity).setOnClickListener(this);
        findViewById(R.id.ll_hukoucity).setOnClickListener(this);

        MyOnOptions = new MyOnOptionsSelectListener();
        // One picker serves both area rows; the result is routed by islivecity in the listener.
        pvOptions = new OptionsPickerBuilder(this, MyOnOptions)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTitleColor(0xFF000000)//标题文字颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(provinceindex,cityindex,addressindex)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
         // Links the three columns: the second column shows cityList.get(p) for the chosen
         // province p, and the third shows districtList.get(p).get(c).
         pvOptions.setPicker(provinceList, cityList,districtList);
    }
    private void initData() {
        // Stored user JSON; prefixing "" turns the stored value into a String for parsing, and
        // perId is later read from it in initSave.
        userdata = JSON.parseObject(""+SharedPreferencesUtils.getParam(this, "userdata", ""));
        parseJson(getJson(this,"city2.json"));
    }
    /**
     * Expects an array of provinces, each with regionName, regionId and a childs array of cities,
     * whose childs are districts. For a province with 2 cities, the first having 3 districts,
     * provinceList gains one name, cityList gains a 2-item list and districtList gains a list of 2
     * lists, the first of size 3. A JSONException is only printed, and entries added before it
     * stay.
     */
    public void parseJson(String s){
        try {
            JSONArray jsonArray = JSON.parseArray(s);
            for (int i = 0; i < jsonArray.size() ; i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                String addresstitle = jsonObject.getString("regionName");
                String addressCode = jsonObject.getString("regionId");
                provinceList.add(addresstitle);
                provinceList2.add(addressCode);
                // Each childs value is read as an object and re-parsed from its string form as a
                // JSON array.
                JSONArray jsonArray1 = JSON.parseArray(jsonObject.get("childs").toString());
                cities = new ArrayList<>();
                cities2= new ArrayList<>();
                districts = new ArrayList<>();
                districts2 = new ArrayList<>();
                for (int j = 0; j < jsonArray1.size() ; j++) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonArray1.get(j).toString());
                    String city = jsonObject1.getString("regionName");
                    String cityCode = jsonObject1.getString("regionId") ;
                    cities.add(city);//循环内new
                    cities2.add(cityCode);//循环内new
                    // Fresh lists per city so every city owns a separate district list instead of
                    // all cities sharing one.
                    district = new ArrayList<>();
                    district2 = new ArrayList<>();
                    JSONArray jsonArray2 = JSON.parseArray(jsonObject1.get("childs").toString());
                    for (int k = 0; k < jsonArray2.size(); k++) {
                        JSONObject jsonObject2 = JSON.parseObject(jsonArray2.get(k).toString());
                        // This local String shadows the district2 field, so the id list below must
                        // be reached through this.district2.
                        String district2 = jsonObject2.getString("regionName");
                        String districtCode = jsonObject2.getString("regionId");
                        district.add(district2);
                        this.district2.add(districtCode);
                    }
                    districts.add(district);
                    districts2.add(this.district2);
                }
                // Added after the city loop so each province's nested lists land at the same index
                // as its name in provinceList.
                districtList.add(districts);
                districtList2.add(districts2);
                cityList.add(cities);
                cityList2.add(cities2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取assets文件下的json文件
     * @param context
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {
        //使用ByteArrayOutputStream防止中文乱码
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Held outside the try so finally can close it even when open or read fails.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            BufferedInputStream in = new BufferedInputStream(inputStream);

            //将文件转成byte数组
            byte[] bt = new byte[1024];
            int len;
            // Copies 1024-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(bt)) != -1) {
                outputStream.write(bt, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Closing a ByteArrayOutputStream has no effect, so toString still works after it.
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Decodes the bytes read so far with the platform default charset; after an IOException
        // this may be partial or empty, and parseJson then receives that text.
        return outputStream.toString();
    }

    class MyOnOptionsSelectListener implements OnOptionsSelectListener{
        private int provinceindex=0;
        private int cityindex=0;
        private int addressindex=0;

        public int getProvinceindex() {
            return provinceindex;
        }

        public int getCityindex() {
            return cityindex;
        }

        public int getAddressindex() {
            return addressindex;
        }

        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {

            // Example: picks 0, 1, 2 give the name of province 0, its city 1 and that city's
            // district 2, joined by spaces. The same indices read the matching ids from the *2
            // lists because they were filled in step.
            String tx = provinceList.get(options1) + " "
                    + cityList.get(options1).get(options2) + " "
                    + districtList.get(options1).get(options2).get(options3);

            // Logs the region ids and then each name with its index appended.
            Logger.t("provinceListcode").e(provinceList2.get(options1));
            Logger.t("cityListcode").e(cityList2.get(options1).get(options2));
            Logger.t("districtListcode").e(districtList2.get(options1).get(options2).get(options3));

            Logger.t("provinceListnum").e(provinceList.get(options1)+options1);
            Logger.t("cityListnum").e(cityList.get(options1).get(options2)+options2);
            Logger.t("districtListnum").e(districtList.get(options1).get(options2).get(options3)+options3);
            // True writes the area text and ids to the domicile fields and keys; false writes them
            // to the residence ones.
            if (islivecity){
                tv_domicileAreaName.setText(tx);
                UserInfoSp.getInstance().setKeyDomicileprovince(provinceList2.get(options1));
                UserInfoSp.getInstance().setKeyDomicilecity(cityList2.get(options1).get(options2));
                UserInfoSp.getInstance().setKeyDomicilearea(districtList2.get(options1).get(options2).get(options3));
            }else{
                tv_residenceAreaName.setText(tx);
                UserInfoSp.getInstance().setKeyResidenprovince(provinceList2.get(options1));
                UserInfoSp.getInstance().setKeyResidencity(cityList2.get(options1).get(options2));
                UserInfoSp.getInstance().setKeyResidenarea(districtList2.get(options1).get(options2).get(options3));
            }

            // Stores the last pick in the listener's own fields, not the activity's fields with
            // the same names.
            provinceindex=options1;
            cityindex=options2;
            addressindex=options3;
        }
    }

    /**
     * The back arrow and right icon are hidden; only the right text "保存" is shown and wired to
     * onClick to save.
     */
    private void intiTitleBar() {
        left_back = findViewById(R.id.left_back);
        left_back.setOnClickListener(this);
        left_back.setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑地址信息");
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only shows a toast saying the information is required and must be
        // saved; other keys take the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ToastUtils.showToast("该信息为必填项，请完善信息并进行保存。");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                // Checks run in this order and the first empty field shows its toast and stops the
                // save; the area fields count as empty while they still show the placeholder.
                if (tv_domicileAreaName.getText().toString().equals("请选择")) {
                    Utils.showLongToast(this, "居住城市为空！");
                    return;
                }
                if (TextUtils.isEmpty(tv_domicileAddress.getText().toString())) {
                    Utils.showLongToast(this, "居住城市详细地址为空！");
                    return;
                }
                if (tv_residenceAreaName.getText().toString().equals("请选择")) {
                    Utils.showLongToast(this, "户籍地址为空！");
                    return;
                }
                if (TextUtils.isEmpty(tv_residenceAddress.getText().toString())) {
                    Utils.showLongToast(this, "户籍详细地址为空！");
                    return;
                }
                // 防止重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // mLastClickTime is only updated when a save is started, so taps within one second
                // of it are dropped.
                if ((currentTimeMillis - mLastClickTime) > TIME_INTERVAL) {
                    initSave();
                    mLastClickTime = currentTimeMillis;
                }
                break;
            case R.id.ll_livecity:
                // The flag is set right after show but before the user can confirm, so the
                // listener sees the row that opened the picker.
                pvOptions.show();
                provinceindex=0;
                cityindex=0;
                addressindex=0;
                islivecity=true;
                break;
            case R.id.ll_hukoucity:
                pvOptions.show();
                provinceindex=0;
                cityindex=0;
                addressindex=0;
                islivecity=false;
                break;

        }
    }

    /**
     * Needs userdata to hold perId. The area ids come from UserInfoSp, so they are either the
     * latest picks or values stored earlier.
     */
    private void initSave() {
        HashMap<String, String> headers = new HashMap<>();
        // Falls back to the literal "access_token" when no token is stored.
        String access_token = (String) SharedPreferencesUtils.getParam(this, "access_token", "access_token");
        headers.put("access_token", access_token);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("perId",userdata.getString("perId"));
        jsonObject.put("domicileProvince",UserInfoSp.getInstance().getKeyDomicileprovince());
        jsonObject.put("domicileCity",UserInfoSp.getInstance().getKeyDomicilecity());
        jsonObject.put("domicileArea",UserInfoSp.getInstance().getKeyDomicilearea());
        jsonObject.put("residentProvince",UserInfoSp.getInstance().getKeyResidenprovince());
        jsonObject.put("residentCity",UserInfoSp.getInstance().getKeyResidencity());
        jsonObject.put("residentArea",UserInfoSp.getInstance().getKeyResidenarea());
        jsonObject.put("domicileAddress",tv_domicileAddress.getText().toString().trim());
        jsonObject.put("residenceAddress",tv_residenceAddress.getText().toString().trim());
        String url = Constants_lin.ModifyUser;
        // The whole JSON body goes encrypted in the single appData form field, with the token sent
        // as a header.
        String appData = DES3Utils.encode(jsonObject.toString());
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData",appData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The same loading dialog is shown here and dismissed in onAfter, which
                        // the OkHttpUtils callback runs after either a response or an error.
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(EditAdrressInfoActivity.this, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // retType "0" means success and closes the screen; "1" clears the token
                        // and opens login; "-1" shows the server msg; any other value shows a
                        // success toast and keeps the screen open.
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===","response:"+response);
                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            String decode = DES3Utils.decode(data);
                            Logger.e("data decoded");
                            ToastUtils.showToast("修改成功");
                            // Posts an Event with the success text through EventBus so subscribers
                            // can react, then closes this screen.
                            EventBus.getDefault().post(new Event("修改成功"));
                            finish();
                        } else if (retType.equals("1")) {
                            // Clears the stored token before opening the login screen; this
                            // activity is not finished.
                            SharedPreferencesUtils.setParam(EditAdrressInfoActivity.this, "access_token", "");
                            Intent loginIntent = new Intent(EditAdrressInfoActivity.this, Login_linActivity.class);
                            startActivity(loginIntent);
                        } else if (retType.equals("-1")) {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        } else {
                            ToastUtils.showToast("修改成功");
                        }
                    }
                });
    }
}
