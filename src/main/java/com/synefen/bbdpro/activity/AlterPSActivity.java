/*
 * Lets a signed-in user change their password. onCreate reads the stored user record and wires up
 * the toolbar, the three password fields and their eye icons. Tapping the confirm button runs
 * AlterPS, which validates the fields and copies the old and new passwords into fields that
 * ChangePS then reads. ChangePS posts an encoded JSON body with the stored access token as a
 * header. It then acts on the server's retType code: it closes the screen on success, or sends the
 * user to the login screen when the token is rejected.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改密码
 */


public class AlterPSActivity extends BaseFragmentActivity implements View.OnClickListener {
    private AlterPSActivity mContext;
    private Intent intent;
    /**
     * Parsed copy of the stored user record; only its mobilePhone value is read, when the change
     * request is built.
     */
    private JSONObject userdata;
    private String password;//旧密码
    private String newpassword;//新密码
    private EditText et_oldps;
    private EditText et_newps1;
    private EditText et_newps2;
    private ImageView iv_eyes1;
    private ImageView iv_eyes2;
    private ImageView iv_eyes3;
    private Button bt_ok;
    private boolean ishidden1=true;//默认隐藏密码输入框
    private boolean ishidden2=true;
    private boolean ishidden3=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_ps);
        mContext=this;
        // Kept so that an expired-token response can reuse the launching intent to open the login
        // screen.
        intent=getIntent();
        intiToolBar();
        intiData();
        intiView();
    }

    private void intiData() {
        // The stored value is joined with an empty string to turn the returned Object into a
        // String before fastjson parses it.
        userdata=JSON.parseObject(SharedPreferencesUtils.getParam(mContext,"userdata","")+"");
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // This screen has no toolbar action, so the right-hand slot is hidden.
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
    }


    private void intiView() {
        et_oldps= (EditText) findViewById(R.id.et_oldps);
        et_newps1= (EditText) findViewById(R.id.et_newps1);
        et_newps2= (EditText) findViewById(R.id.et_newps2);
        bt_ok= (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        iv_eyes1= (ImageView) findViewById(R.id.iv_eyes1);
        iv_eyes1.setOnClickListener(this);
        iv_eyes2= (ImageView) findViewById(R.id.iv_eyes2);
        iv_eyes2.setOnClickListener(this);
        iv_eyes3= (ImageView) findViewById(R.id.iv_eyes3);
        iv_eyes3.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_ok:
                AlterPS();
                break;
            case R.id.iv_eyes1:
                // Each eye icon flips its own flag. Because the flags start true, the first tap
                // switches the field to plain text via HideReturnsTransformationMethod, and the
                // next tap masks it again with PasswordTransformationMethod.
                if (ishidden1){
                    ishidden1=false;
                    et_oldps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eyes1.setImageResource(R.mipmap.ic_eyes_on);
                }else {
                    ishidden1=true;
                    et_oldps.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eyes1.setImageResource(R.mipmap.ic_eyes_off);
                }
                break;
            case R.id.iv_eyes2:
                if (ishidden2){
                    ishidden2=false;
                    et_newps1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eyes2.setImageResource(R.mipmap.ic_eyes_on);
                }else {
                    ishidden2=true;
                    et_newps1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eyes2.setImageResource(R.mipmap.ic_eyes_off);
                }
                break;
            case R.id.iv_eyes3:
                if (ishidden3){
                    ishidden3=false;
                    et_newps2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eyes3.setImageResource(R.mipmap.ic_eyes_on);
                }else {
                    ishidden3=true;
                    et_newps2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eyes3.setImageResource(R.mipmap.ic_eyes_off);
                }
                break;
        }

    }

    private void AlterPS() {
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(et_oldps.getText().toString())){
            Utils.showLongToast(mContext,"输入旧密码为空！");
        }else if (TextUtils.isEmpty(et_newps1.getText().toString())){
            Utils.showLongToast(mContext,"输入新密码为空！");
        }else if (TextUtils.isEmpty(et_newps2.getText().toString())){
            Utils.showLongToast(mContext,"确认新密码为空！");
        }else if (et_newps2.getText().toString().length()<=5){
            Utils.showLongToast(getApplicationContext(),"请输入六位以上的密码！");
        }else if (et_newps2.getText().toString().length()>=21){
            Utils.showLongToast(getApplicationContext(),"密码不能超过20字符！");
        }else if (!et_newps1.getText().toString().equals(et_newps2.getText().toString())){
            Utils.showLongToast(mContext,"两次输入的新密码不一致，请重新输入");
        }else {
            // The values are copied into fields because ChangePS takes no arguments and reads them
            // from there.
            password=et_oldps.getText().toString();
            newpassword=et_newps2.getText().toString();
            ChangePS();
        }

    }

    private void ChangePS() {
        HashMap<String, String> headers = new HashMap();
        // If no token is stored, the literal default "access_token" is sent as the header value.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext,"access_token","access_token"));
        JSONObject jsonObject=new JSONObject();
        // The account is identified by the mobile number from the stored user record, so intiData
        // must have run before this request.
        jsonObject.put("mobile",userdata.getString("mobilePhone"));
        jsonObject.put("password",password);
        jsonObject.put("newPassWord",newpassword);
        String url= Constants_lin.ChangePS;
        // The JSON body is passed through DES3Utils.encode and sent as the single form parameter
        // appData.
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObject.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog is shown as the request starts and dismissed in
                        // onAfter when the request completes.
                        getLoadingDialog("正在获取数据...").show();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext,"网络不稳定，请稍后尝试!");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // retType decides the outcome: "0" shows success and closes the screen,
                        // "2" shows the server msg in the base activity's dialog, and every other
                        // code toasts msg.
                        JSONObject jsonObject= JSON .parseObject(response);
                        String retType=jsonObject.getString("retType");
                        if (retType.equals("0")){
                            Utils.showLongToast(mContext,"修改成功");
                            finish();
                        }else {
                            if (jsonObject.getString("retType").equals("2")){
                                getHitiDialog(jsonObject.getString("msg")).show();
                            }else {
                                Utils.showLongToast(mContext,jsonObject.getString("msg"));
                            }
                        }
                        // This check is separate from the chain above, so a "1" first toasts the
                        // server msg and then the expiry notice.
                        if (retType.equals("1")){
                            Utils.showLongToast(mContext,"用户登录已过期，请重新登录！");
                            //清除登录令牌
                            SharedPreferencesUtils.setParam(mContext,"access_token","");
                            // The launching intent is retargeted to the login activity instead of
                            // a new intent being built; this screen itself is not finished here.
                            intent.setClass(mContext,Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
}
