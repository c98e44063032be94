/*
 * Shows a single message's detail screen. onCreate reads the message id from the launching intent,
 * sets up the toolbar and views, then loads the stored user data. It fires two independent POST
 * requests: one marks the message read, the other fetches its details with a DES3-encoded payload.
 * Each request shows a loading dialog before sending and dismisses it afterwards. If a response
 * returns retType "1", the saved access token is cleared and the login screen opens.
 */
package com.synefen.bbdpro.bbd_lin.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 消息详情页面
 */
public class MessagedetailsActivity extends BaseFragmentActivity implements View.OnClickListener
{

  private MessagedetailsActivity mContext;
  private Intent intent;
  /**
   * Despite its name, this holds the message id: it is sent as the read-marker entry and as the
   * "id" field of the details request.
   */
  private String url;
  /**
   * Parsed from the saved "userdata" preference; SetRead reads its "perId" as the uid, so it must
   * be loaded before that request is built.
   */
  private JSONObject userdata;
  private TextView             tv_mestitle;
  private TextView             tv_sendtime;
  private TextView             tv_content;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_messagedetails);
    mContext = this;
    intent
      = getIntent();
    // Both requests below depend on this extra; when it is absent they send a null id.
    url = intent.getStringExtra("url");

    intiToolBar();
    intiView();
    intiData();
  }

  private void intiView()
  {
    tv_mestitle = (TextView) findViewById(R.id.tv_mestitle);
    tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    tv_content = (TextView) findViewById(R.id.tv_content);
  }

  private void intiData()
  {
    // Appending "" turns whatever the preference returns into a String before JSON parsing.
    userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
    SetRead();
    MessageDetails();
  }

  /**
   * 发送该消息已读
   */
  private void SetRead()
  {

    // ArrayList.toString supplies the bracketed form, so an id of 42 is sent as selectArrays
    // "[42]".
    ArrayList<String> list = new ArrayList<String>();
    list.add(this.url);

    String url = Constants_lin.SetRead;
    OkHttpUtils.post()
      .url(url)
      .addParams("selectArrays", list.toString())
      .addParams("uid", userdata.getString("perId"))
      .build()
      .execute(new StringCallback()
      {
        @Override public void onAfter(int id)
        {
          super.onAfter(id);
          getLoadingDialog("正在获取数据...").dismiss();
        }

        @Override public void onBefore(Request request, int id)
        {
          super.onBefore(request, id);
          getLoadingDialog("正在获取数据...").show();
        }

        @Override public void onError(Call call, Exception e, int id)
        {
          Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
          Log.e("===", e.toString());
        }

        @Override public void onResponse(String response, int id)
        {
          Log.e("===", "response:" + response);
          JSONObject object = JSON.parseObject(response);
          String     type   = object.getString("retType");
          if (type.equals("0"))
          {
            Log.e("===", "response:" + response);

            Intent in = new Intent();
            // On success, broadcasts the "SetRead" action so any registered receiver can refresh
            // its read state.
            in.setAction("SetRead");
            sendBroadcast(in);

          }
          if (type.equals("1"))
          {
            // Clears the token, then reuses the launching intent to start the login screen, so
            // that intent's extras, including "url", go along with it.
            SharedPreferencesUtils.setParam(mContext, "access_token", "");
            intent.setClass(mContext, Login_linActivity.class);
            startActivity(intent);
          }
        }
      });
  }

  private void MessageDetails()
  {
    // Wraps the id as {"id": ...}; the JSON text is DES3-encoded and sent as the appData
    // parameter.
    JSONObject js = new JSONObject();
    js.put("id", this.url);

    Map<String, String> headers = new HashMap<String, String>();
    headers.put("access_token",
      (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

    String url = Constants_lin.MessageDetails;
    OkHttpUtils.post()
      .url(url)
      .headers(headers)
      .addParams("appData", DES3Utils.encode(js.toString()))
      .build()
      .execute(new StringCallback()
      {
        @Override public void onAfter(int id)
        {
          super.onAfter(id);
          getLoadingDialog("正在获取数据...").dismiss();
        }

        @Override public void onBefore(Request request, int id)
        {
          super.onBefore(request, id);
          getLoadingDialog("正在获取数据...").show();
        }

        @Override public void onError(Call call, Exception e, int id)
        {
          Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
          Log.e("===", e.toString());
        }

        @Override public void onResponse(String response, int id)
        {
          Log.e("===", "response:" + response);
          JSONObject object = JSON.parseObject(response);
          String     type   = object.getString("retType");
          if (type.equals("0"))
          {
            // The response "data" field is DES3-encoded; it is decoded here only for logging.
            Log.e("===", "data:" + DES3Utils.decode(object.getString("data")));
          }
          if (type.equals("1"))
          {
            SharedPreferencesUtils.setParam(mContext, "access_token", "");
            intent.setClass(mContext, Login_linActivity.class);
            startActivity(intent);
          }
        }
      });
  }

  private void intiToolBar()
  {
    findViewById(R.id.left_back).setOnClickListener(this);
    findViewById(R.id.right_next).setVisibility(View.GONE);
    ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
  }

  @Override public void onClick(View v)
  {
    switch (v.getId())
    {
      // Only the back button is handled; it closes this screen.
      case R.id.left_back:
        finish();
        break;
    }

  }
}
