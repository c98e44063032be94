/*
 * Shows a person's certificates in a list fetched from the server, and lets the user add, edit,
 * delete or open them. onCreate reads the "isper" flag, builds the toolbar, list and adapter,
 * loads the stored user data, requests the list and registers a receiver for the "Certificatelist"
 * broadcast. A successful delete sends that broadcast, so the list reloads through the same
 * request path. The response handler clears and refills listcc, which the adapter renders row by
 * row. One launch intent is reused for most navigation, so extras put on it earlier travel to
 * later screens.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class CertificatelistActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The intent that started this activity, reused to open other screens. Extras put on it, such
	 * as "itemjson" and "linkUrl", stay on it and go to every later target.
	 */
	private Intent launchIntent;
	private ListView lv_cc;
	private CertificatelistActivity mContext;
	private View rl_addcc;
	/**
	 * Holds the raw entries parsed from the decoded response. The adapter count, getView and the
	 * item-click handler all read it by position.
	 */
	private ArrayList listcc = new ArrayList();
	/**
	 * Taken from the "isper" extra, false when absent. It only decides whether the right_next
	 * toolbar view is visible.
	 */
	private boolean isper;
	private CCAdapter ccadapter;
	/**
	 * Parsed from the "userdata" preference. Its perId is sent with every list request.
	 */
	private JSONObject userdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificatelist);
		mContext = this;
		launchIntent = getIntent();
		isper = launchIntent.getBooleanExtra("isper", false);
		// isper must already be read here because intiToolBar uses it. The adapter must exist
		// before the response handler calls notifyDataSetChanged.
		intiView();
		intiData();
		// From here on, any "Certificatelist" broadcast reruns CertificateData. This registration
		// is paired with the unregister in onDestroy.
		registerReceiver(receiver, new IntentFilter("Certificatelist"));
	}

	/** Reloads the list when a certificate was added, changed or deleted. */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CertificateData();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void intiData() {
		// Concatenating with an empty string turns whatever object is stored into its string form
		// before parsing.
		userdata = JSON.parseObject("" + SharedPreferencesUtils.getParam(mContext, "userdata", ""));
		CertificateData();
	}

	/**
	 * Builds {"perId": …}, DES3-encodes it as the form field "appData" and posts it to CerinfoAll
	 * with the stored token as a header. When no token is stored, the literal default
	 * "access_token" is sent.
	 */
	private void CertificateData() {
		JSONObject jb = new JSONObject();
		jb.put("perId", userdata.getString("perId"));
		HashMap<String, String> headers = new HashMap<>();
		String token = (String) SharedPreferencesUtils
				.getParam(mContext, "access_token", "access_token");
		headers.put("access_token", token);
		String url = Constants_lin.CerinfoAll;
		OkHttpUtils
				.post()
				.url(url)
				.headers(headers)
				.addParams("appData", DES3Utils.encode(jb.toString()))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						// Pairs with onBefore, so the loading dialog shown at the start is hidden
						// once the request ends.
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
						// Clearing at the start of every response keeps a reload from duplicating
						// the entries of the previous load.
						listcc.clear();
						JSONObject json = JSON.parseObject(response);
						String retType = json.getString("retType");
						// A retType of "0" carries encrypted data. "2" shows msg in a dialog, and
						// any other value shows it as a toast. For example, "1" first toasts msg
						// and then also hits the login branch below.
						if (retType.equals("0")) {
							String data = DES3Utils.decode(json.getString("data"));
							Log.e("===", "data:" + data);
							Logger.t("response").e(data);
							// The decoded data is a JSON array. The adapter later re-parses each
							// element from its toString form.
							listcc.addAll(JSON.parseArray(data));
							ccadapter.notifyDataSetChanged();
						} else {
							if (json.getString("retType").equals("2")) {
								getHitiDialog(json.getString("msg")).show();
							} else {
								Utils.showLongToast(mContext, json.getString("msg"));
							}
						}
						// This check sits outside the if/else, so for "1" the token is cleared and
						// the login screen opens after the message is shown.
						if (retType.equals("1")) {
							SharedPreferencesUtils.setParam(mContext, "access_token", "");
							launchIntent.setClass(mContext, Login_linActivity.class);
							startActivity(launchIntent);
						}
					}
				});
	}

	private void intiView() {
		intiToolBar();
		lv_cc = (ListView) findViewById(R.id.lv_cc);
		lv_cc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (listcc != null) {
					// Only unsynced entries (isBbdSync "0") open the edit screen. A tap on a
					// synced entry does nothing. The entry travels as a JSON string in "itemjson".
					if (JSON.parseObject(listcc.get(position).toString()).getString("isBbdSync").equals("0")) {
						launchIntent.putExtra("itemjson", listcc.get(position).toString());
						launchIntent.setClass(mContext, AlterCertificateActivity.class);
						startActivity(launchIntent);
					}
				}
			}
		});
		ccadapter = new CCAdapter();
		lv_cc.setAdapter(ccadapter);
		rl_addcc = findViewById(R.id.rl_addcc);
		rl_addcc.setOnClickListener(this);
	}

	/**
	 * The row count comes from listcc. data caches the parsed object per position so the row click
	 * listeners can read it later. getItem and getItemId return fixed values.
	 */
	class CCAdapter extends BaseAdapter {
		private ArrayList<JSONObject> data = new ArrayList<>();
		private JSONObject itemjson;

		@Override
		public int getCount() {
			return listcc.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row's
			// views and listeners are set up anew.
			View view = getLayoutInflater().inflate(R.layout.lv_cc_item, null);
			TextView tv_perCerTypeName = (TextView) view.findViewById(R.id.tv_perCerTypeName);
			TextView tv_cerNo = (TextView) view.findViewById(R.id.tv_cerNo);
			TextView tv_perCerLevel = (TextView) view.findViewById(R.id.tv_perCerLevel);
			TextView tv_licenceDate = (TextView) view.findViewById(R.id.tv_licenceDate);
			TextView tv_licenceOrg = (TextView) view.findViewById(R.id.tv_licenceOrg);
			TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			RelativeLayout rl_certificate = (RelativeLayout) view.findViewById(R.id.rl_certificate);
			RelativeLayout rl_qrcode = (RelativeLayout) view.findViewById(R.id.rl_qrcode);
			ImageView iv_status = (ImageView) view.findViewById(R.id.iv_staus);
			if (listcc != null) {
				itemjson = JSON.parseObject(listcc.get(position).toString());
				// Pads data so that set(position) is in range. For example, with size 2 and
				// position 4, nulls are added at 2, 3 and 4, and then index 4 is replaced.
				while (data.size() <= position) {
					data.add(null);
				}
				// itemjson is overwritten on every call. The listeners below read
				// data.get(position), which keeps this row's own object.
				data.set(position, itemjson);
				tv_perCerTypeName.setText(data.get(position).getString("perCerTypeName"));
				tv_cerNo.setText("" + data.get(position).getString("cerNo"));
				// A missing or empty level shows "-". Any other level code goes through
				// intiperCerlevel.
				if (TextUtils.isEmpty(data.get(position).getString("perCerLevel"))) {
					tv_perCerLevel.setText("-");
				} else {
					intiperCerlevel(data.get(position), tv_perCerLevel);
				}

				String licenceDate = data.get(position).getString("licenceDate");
				if (licenceDate != null) {
					// The date must have at least ten characters or substring throws. Only those
					// first ten characters are shown.
					tv_licenceDate.setText(licenceDate.substring(0, 10));
				}
				tv_licenceOrg.setText(data.get(position).getString("licenceOrg"));
				// The delete listener is bound for every row, but for synced rows tv_delete is
				// hidden below.
				tv_delete.setOnClickListener(new DeleteOnClick(data.get(position).getString("perCerId")));

				// "1" shows the certified badge and the certificate and QR buttons and hides
				// delete. "0" shows the uncertified badge and delete. Any other value leaves the
				// layout's defaults.
				if (data.get(position).getString("isBbdSync").equals("1")) {
					Picasso.with(CertificatelistActivity.this).load(R.drawable.certified).into(iv_status);
					tv_delete.setVisibility(View.GONE);
					rl_certificate.setVisibility(View.VISIBLE);
					rl_certificate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Without an electronic certificate URL, a toast is shown instead of
							// opening the web view.
							if (data.get(position).getString("electronCerUrl") != null) {

								launchIntent.putExtra("linkUrl", data.get(position).getString("electronCerUrl"));
								launchIntent.setClass(CertificatelistActivity.this, WebView_linActivity.class);
								startActivity(launchIntent);

							} else {
								ToastUtil.toastShortMessage("此数据为公安旧数据，无法跳转#电子证书#");
							}


						}
					});
					rl_qrcode.setVisibility(View.VISIBLE);
					rl_qrcode.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// This opens the QR screen with a new intent rather than launchIntent,
							// so earlier extras do not travel with it.
							if (data.get(position).getString("qrCodeUrl") != null) {
								Intent intent = new Intent(CertificatelistActivity.this, CertificateQrCodeActivity.class);
								intent.putExtra("qrCodeUrl", data.get(position).getString("qrCodeUrl"));
								startActivity(intent);
							} else {
								ToastUtil.toastShortMessage("此数据为公安旧数据，无法跳转#证书二维码#");
							}
						}
					});
				} else if (data.get(position).getString("isBbdSync").equals("0")) {
					Picasso.with(CertificatelistActivity.this).load(R.drawable.uncertified).into(iv_status);
					tv_delete.setVisibility(View.VISIBLE);
					rl_certificate.setVisibility(View.GONE);
					rl_qrcode.setVisibility(View.GONE);
				}
			}
			return view;

		}


	}

	/**
	 * Holds one certificate id. A click opens only the confirmation dialog, and only its positive
	 * button deletes.
	 */
	class DeleteOnClick implements View.OnClickListener {

		String perCerId;

		public DeleteOnClick(String perCerId) {
			this.perCerId = perCerId;
		}

		@Override
		public void onClick(View v) {
			showNormalDialog(perCerId);
		}

	}

	/**
	 * Maps the five known level codes to their names. An unknown code leaves the text empty.
	 */
	private void intiperCerlevel(JSONObject json, TextView tv_perCerlevel) {
		String level = "";
		switch (json.getString("perCerLevel")) {
			case "01000101":
				level = "初级保安员";
				break;
			case "01000102":
				level = "中级保安员";
				break;
			case "01000103":
				level = "高级保安员";
				break;
			case "01000104":
				level = "保安师";
				break;
			case "01000105":
				level = "高级保安管理员";
				break;
			default:
				break;
		}
		tv_perCerlevel.setText(level);
	}

	/**
	 * Builds the delete confirmation. The positive button calls DeleteCertificate, and the
	 * negative one only closes the dialog.
	 */
	private void showNormalDialog(final String perCerId) {

		final AlertDialog.Builder normalDialog =
				new AlertDialog.Builder(this);
		normalDialog.setMessage("删除后不可找回！是否确认删除？");
		normalDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteCertificate(perCerId);
					}
				});
		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// 显示
		AlertDialog dialog = normalDialog.create();
		// The dialog must be shown first because its message view and its buttons, fetched below
		// with getButton, exist only after show.
		dialog.show();
		//修改dialog字体大小开始
		try {
			// Reflection reaches AlertDialog's private mAlert and its mMessageView to restyle the
			// message. If those fields are missing, the exceptions are caught and the dialog keeps
			// its default message style.
			Field mModal = AlertDialog.class.getDeclaredField("mAlert");
			mModal.setAccessible(true);
			Object alert = mModal.get(dialog);
			mModal = alert.getClass().getDeclaredField("mMessageView");
			mModal.setAccessible(true);
			TextView tv = (TextView) mModal.get(alert);
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#FF909CA8"));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		//修改dialog字体大小结束
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));

	}

	/**
	 * Posts {"perCerId": …} the same way CertificateData posts its request. On success it does not
	 * touch listcc and relies on the broadcast to reload the list.
	 */
	private void DeleteCertificate(String perCerId) {
		JSONObject jb = new JSONObject();
		jb.put("perCerId", perCerId);
		HashMap<String, String> headers = new HashMap<>();
		String token = (String) SharedPreferencesUtils
				.getParam(mContext, "access_token", "access_token");
		headers.put("access_token", token);
		String url = Constants_lin.DeleteCertificate;
		OkHttpUtils
				.post()
				.url(url)
				.headers(headers)
				.addParams("appData", DES3Utils.encode(jb.toString()))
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
						JSONObject json = JSON.parseObject(response);
						String retType = json.getString("retType");
						if (retType.equals("0")) {
							String data = DES3Utils.decode(json.getString("data"));
							Log.e("===", "data:" + data);
							// The list reloads on the broadcast "Certificatelist".
							Intent refreshIntent = new Intent();
							refreshIntent.setAction("Certificatelist");
							sendBroadcast(refreshIntent);
						} else {
							if (json.getString("retType").equals("2")) {
								getHitiDialog(json.getString("msg")).show();
							} else {
								Utils.showLongToast(mContext, json.getString("msg"));
							}
						}
						// As in the list request, "1" clears the stored token and opens the login
						// screen after the message has been shown.
						if (retType.equals("1")) {
							SharedPreferencesUtils.setParam(mContext, "access_token", "");
							launchIntent.setClass(mContext, Login_linActivity.class);
							startActivity(launchIntent);
						}
					}
				});

	}


	/**
	 * right_next is visible only when isper is true. The "完成" text on tv_right is wired to
	 * onClick.
	 */
	private void intiToolBar() {
		findViewById(R.id.left_back).setOnClickListener(this);
		if (isper) {
			findViewById(R.id.right_next).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.right_next).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_title)).setText("证书列表");
		((ImageView) findViewById(R.id.iv_right)).setVisibility(View.GONE);
		TextView txtright = (TextView) findViewById(R.id.tv_right);
		txtright.setVisibility(View.VISIBLE);
		txtright.setText("完成");
		txtright.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_back:

				// Opens the person-info web page with the stored token appended as a query
				// parameter, then closes this screen. The hardware back key does the same in
				// onKeyDown.
				launchIntent.putExtra("linkUrl", Constants_lin.url_h5_api + "/saasapp/#/initialization/person-info" + "?access_token=" + SharedPreferencesUtils.getParam(this, "access_token", "access_token"));
				launchIntent.setClass(this, WebView_linActivity.class);
				startActivity(launchIntent);
				finish();
				break;
			// The add screen gets launchIntent, so extras set earlier, such as "itemjson" or
			// "linkUrl", go along with it.
			case R.id.rl_addcc:
				launchIntent.setClass(mContext, AddCertificateActivity.class);
				startActivity(launchIntent);
				break;
			case R.id.tv_right:
				// "完成" leaves for the main screen and finishes this one.
				launchIntent.setClass(mContext, Main_linActivity.class);
				startActivity(launchIntent);
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Back opens the same web page as left_back and finishes. The key event is still passed to
	 * super afterward.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				launchIntent.putExtra("linkUrl", Constants_lin.url_h5_api + "/saasapp/#/initialization/person-info" + "?access_token=" + SharedPreferencesUtils.getParam(this, "access_token", "access_token"));
				launchIntent.setClass(this, WebView_linActivity.class);
				startActivity(launchIntent);
				finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
