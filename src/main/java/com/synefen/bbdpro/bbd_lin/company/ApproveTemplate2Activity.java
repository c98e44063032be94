/*
 * Collects and submits a make-up punch request for one shift, in one of two forms chosen by the
 * approveType extra: "15" and "52", with "52" also sending the task. Startup reads the launching
 * intent and the stored user data and token, then asks the server for the shift's rotation text.
 * The user picks approvers, copy recipients and references through ChoosePersonActivity. Those
 * choices are exchanged through its static listperalready list, and request codes 1 to 3 say which
 * list to rebuild. Up to five photos are kept as bitmaps in listbit. On submit, checkImage
 * validates the form and, when photos exist, uploads them one by one, chaining through handler
 * messages and gathering server file references in listfile, before submit_15 or submit_52 posts
 * the encrypted JSON form.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.perItem;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Request;

public class ApproveTemplate2Activity extends BaseFragmentActivity implements
        OnClickListener {
    /**
     * Points at this activity; used as the Context for toasts, preferences and Picasso, and to
     * reach getHitiDialog from inside anonymous callbacks.
     */
    private ApproveTemplate2Activity mContext;
    /**
     * The launching intent, kept because its extras are read in intiData. The same object is later
     * retargeted with setClass for the chooser and login screens, so those launches carry the
     * original extras too.
     */
    private Intent intent;
    private ImageView iv_photo1, iv_photo2, iv_photo3, iv_photo4, iv_photo5, iv_rem1,
            iv_rem2, iv_rem3, iv_rem4, iv_rem5;
    private View ll_photo2;
    private JSONObject userdata;
    private TextView tv_taskName;
    private View rl_taskName;
    /**
     * Filled from intent extras in intiData, except remedyMatter, which is derived from starttype,
     * and access_token, which comes from shared preferences.
     */
    private String shiftRuleId, startDate, starttype, taskId, taskName,
            remedyMatter, access_token, approveType;
    /**
     * Approvers in the order picked; sent as processList with 1-based steps, and its first entry
     * becomes nextPerId and nextPerName.
     */
    private List<perItem> listapproval = new ArrayList<perItem>();
    /**
     * Copy recipients, sent as ccList; unlike approvers and references, an empty list does not
     * block submission.
     */
    private List<perItem> listpeople = new ArrayList<perItem>();
    /**
     * References, sent as reterenceList; at least one is required to submit.
     */
    private List<perItem> listreterence = new ArrayList<perItem>();
    private LinearLayout ll_approvallist, ll_peoplelist, ll_reterencelist;
    private TextView tv_dates, tv_remedyMatter, tv_rotationContent;
    private Button btn_submit;
    private EditText et_reason;
    private Boolean isphoto = false;
    /**
     * Attached photos as decoded bitmaps. Its size, from 0 to 5, drives which slots showimage
     * fills and which one offers the add placeholder.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<Bitmap>();
    private TextView tv_photo, tv_album, tv_photoback;
    private View layout_photo;
    /**
     * Server file references returned by UpLoadFile, one per uploaded bitmap, in upload order,
     * later joined with commas into pictureUrl.
     */
    private ArrayList<String> listfile = new ArrayList<String>();
    private boolean issec = false;
    /**
     * Index in listbit of the bitmap whose upload is in flight; UpLoadFile echoes this field back
     * in its message.
     */
    private int BitmapIndex;
    /**
     * Advances the photo upload chain. Each message carries the index just uploaded; the next
     * index is compared with the photo count. Example with three photos: obj 0 gives 1 and uploads
     * listbit[1], obj 1 gives 2 and uploads listbit[2], obj 2 gives 3, which equals the size, so
     * the dialog is dismissed and the form is submitted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_FINSIH:
                    // The payload is the boxed int BitmapIndex that UpLoadFile put in message.obj,
                    // so the cast unboxes it.
                    BitmapIndex = (int) msg.obj + 1;
                    if (BitmapIndex == listbit.size()) {
                        getLoadingDialog("正在获取数据...").dismiss();
                        // An approveType other than "15" or "52" matches no case, so nothing is
                        // submitted after the uploads.
                        switch (approveType) {
                            case "15":
                                submit_15();
                                break;
                            case "52":
                                submit_52();
                                break;
                        }
                    } else {
                        uploadPhoto(BitmapIndex);
                    }
                    Log.e("====", "BitmapIndex:" + BitmapIndex);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * A final int with a literal initializer is a compile-time constant, which is what lets the
     * handler above use it as a case label.
     */
    private final int IS_FINSIH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intiData must run first: intiToolBar and intiView switch on approveType and cut
        // startDate, so those fields have to be set before either runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_template2);
        mContext = this;
        intiData();
        intiToolBar();
        intiView();
        layout_photo = findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_photoback = (TextView) findViewById(R.id.tv_photoback);
        tv_photoback.setOnClickListener(this);
        // Extra photo slots start hidden; once intiImageView runs, showimage takes over their
        // visibility.
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
        intiImageView();
    }

    /**
     * Binds the five photo slots and their five remove icons to this activity's onClick, then
     * renders the empty photo state.
     */
    private void intiImageView() {
        ll_photo2 = findViewById(R.id.ll_photo2);
        iv_photo1 = (ImageView) findViewById(R.id.iv_photo1);
        iv_photo1.setOnClickListener(this);
        iv_photo2 = (ImageView) findViewById(R.id.iv_photo2);
        iv_photo2.setOnClickListener(this);
        iv_photo3 = (ImageView) findViewById(R.id.iv_photo3);
        iv_photo3.setOnClickListener(this);
        iv_photo4 = (ImageView) findViewById(R.id.iv_photo4);
        iv_photo4.setOnClickListener(this);
        iv_photo5 = (ImageView) findViewById(R.id.iv_photo5);
        iv_photo5.setOnClickListener(this);
        iv_rem1 = (ImageView) findViewById(R.id.iv_rem1);
        iv_rem1.setOnClickListener(this);
        iv_rem2 = (ImageView) findViewById(R.id.iv_rem2);
        iv_rem2.setOnClickListener(this);
        iv_rem3 = (ImageView) findViewById(R.id.iv_rem3);
        iv_rem3.setOnClickListener(this);
        iv_rem4 = (ImageView) findViewById(R.id.iv_rem4);
        iv_rem4.setOnClickListener(this);
        iv_rem5 = (ImageView) findViewById(R.id.iv_rem5);
        iv_rem5.setOnClickListener(this);
        showimage();
    }

    /**
     * Renders listbit in the photo grid. With n photos, slots 1 to n show bitmaps with their
     * remove icons, and slot n+1 shows the add placeholder. Example with 2 photos: slots 1 and 2
     * show bitmaps, rem1 and rem2 are visible, slot 3 shows bg_addphoto, slots 4 and 5 are
     * invisible, and the second row is gone. No case matches a size above five, so the views would
     * be left as they were.
     */
    private void showimage() {
        switch (listbit.size()) {
            case 0:
                // With no photos, only slot 1 remains, showing the add image and no remove icon.
                iv_rem1.setVisibility(View.GONE);
                iv_photo1.setImageResource(R.mipmap.bg_addphoto);
                iv_photo2.setVisibility(View.GONE);
                iv_photo3.setVisibility(View.GONE);
                iv_photo4.setVisibility(View.GONE);
                iv_photo5.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                ll_photo2.setVisibility(View.GONE);

                break;
            case 1:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.GONE);
                iv_rem3.setVisibility(View.GONE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setVisibility(View.VISIBLE);
                iv_photo3.setVisibility(View.INVISIBLE);
                iv_photo4.setVisibility(View.INVISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                iv_photo2.setImageResource(R.mipmap.bg_addphoto);
                ll_photo2.setVisibility(View.GONE);

                break;
            case 2:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.GONE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setVisibility(View.VISIBLE);
                iv_photo4.setVisibility(View.INVISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo3.setImageResource(R.mipmap.bg_addphoto);
                ll_photo2.setVisibility(View.GONE);

                break;
            case 3:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.GONE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setVisibility(View.VISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
                iv_photo4.setImageResource(R.mipmap.bg_addphoto);
                // From three photos on, the second row ll_photo2 is shown. This is also the count
                // at which slot 4 becomes the add placeholder.
                ll_photo2.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.VISIBLE);
                iv_rem5.setVisibility(View.GONE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setImageBitmap(listbit.get(3));
                iv_photo5.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.VISIBLE);
                iv_photo5.setImageResource(R.mipmap.bg_addphoto);
                ll_photo2.setVisibility(View.VISIBLE);

                break;
            case 5:
                iv_rem1.setVisibility(View.VISIBLE);
                iv_rem2.setVisibility(View.VISIBLE);
                iv_rem3.setVisibility(View.VISIBLE);
                iv_rem4.setVisibility(View.VISIBLE);
                iv_rem5.setVisibility(View.VISIBLE);
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setImageBitmap(listbit.get(1));
                iv_photo3.setImageBitmap(listbit.get(2));
                iv_photo4.setImageBitmap(listbit.get(3));
                iv_photo5.setImageBitmap(listbit.get(4));
                iv_photo5.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo4).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_photo5).setVisibility(View.VISIBLE);
                // At five photos no slot shows the add placeholder, so onClick cannot open the
                // picker sheet any more.
                ll_photo2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the three person rows, each starting with just an add tile, then binds the form
     * fields. Each add tile opens ChoosePersonActivity with its own request code (1 approvers, 2
     * copy recipients, 3 references). onActivityResult uses that code to decide which row to
     * rebuild.
     */
    private void intiView() {
        ll_approvallist = (LinearLayout) findViewById(R.id.ll_approvallist);
        View view = getLayoutInflater()
                .inflate(R.layout.lay_addheadinfo, null);
        ll_approvallist.addView(view);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the local list and the shared static list are cleared before addAll, so the
                // chooser opens with nothing preselected. The rebuilt add tile in onActivityResult
                // preloads the current choice instead.
                listapproval.clear();
                ChoosePersonActivity.listperalready.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_peoplelist = (LinearLayout) findViewById(R.id.ll_peoplelist);
        View view2 = getLayoutInflater()
                .inflate(R.layout.lay_addheadinfo, null);
        ll_peoplelist.addView(view2);
        view2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listpeople.clear();
                ChoosePersonActivity.listperalready.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        ll_reterencelist = (LinearLayout) findViewById(R.id.ll_reterencelist);
        View view3 = getLayoutInflater()
                .inflate(R.layout.lay_addheadinfo, null);
        ll_reterencelist.addView(view3);
        view3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listreterence.clear();
                ChoosePersonActivity.listperalready.clear();
                listreterence.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        // Keeps only the first ten characters of startDate; a null or shorter value throws here.
        tv_dates.setText(startDate.substring(0, 10).toString());
        tv_remedyMatter = (TextView) findViewById(R.id.tv_remedyMatter);
        tv_remedyMatter.setText(starttype);
        tv_rotationContent = (TextView) findViewById(R.id.tv_rotationContent);
        // Only type "52" reveals the task-name row; for other types the row keeps its layout
        // visibility.
        switch (approveType) {
            case "52"://外勤
                rl_taskName = findViewById(R.id.rl_taskName);
                rl_taskName.setVisibility(View.VISIBLE);
                tv_taskName = (TextView) findViewById(R.id.tv_taskName);
                tv_taskName.setText(taskName);
                break;
        }
    }

    /**
     * Reads the request context. userdata is parsed from the preference string; prefixing "" turns
     * whatever getParam returns into a String for the parser. Then remedyMatter is chosen and the
     * rotation text is requested.
     */
    private void intiData() {
        intent = getIntent();
        userdata = JSON.parseObject(""
                + SharedPreferencesUtils.getParam(mContext, "userdata", ""));
        access_token = (String) SharedPreferencesUtils.getParam(mContext,
                "access_token", "");
        approveType = intent.getStringExtra("approveType");
        shiftRuleId = intent.getStringExtra("shiftRuleId");
        startDate = intent.getStringExtra("startDate");
        starttype = intent.getStringExtra("starttype");
        taskId = intent.getStringExtra("taskId");
        taskName = intent.getStringExtra("taskName");
        // starttype must be non-null here. Only the exact text "上班补签" maps to remedyMatter "1";
        // any other value maps to "2".
        if (starttype.equals("上班补签")) {
            remedyMatter = "1";
            // The request's response writes tv_rotationContent, which intiView assigns later in
            // onCreate. The response callback has to run after that.
            GetRoundsinfo(1);
        } else {
            remedyMatter = "2";
            GetRoundsinfo(2);
        }

    }

    /**
     * 轮次信息
     *
     * @param rem
     */
    private void GetRoundsinfo(int rem) {
        // Sends {shiftRuleId, remedyMatter} encrypted with DES3Utils.encode in the appData form
        // field, with the token in a header. On retType "0" it shows the decoded rotation text; on
        // "2" it shows the server message in a dialog. Other retType values change nothing.
        JSONObject jsonObject = new JSONObject();
        // Calls toString on shiftRuleId, so a missing shiftRuleId extra throws before any request
        // is sent.
        Log.e("shiftRuleId", shiftRuleId.toString());
        Log.e("remedyMatter", "" + rem);
        jsonObject.put("shiftRuleId", shiftRuleId);
        jsonObject.put("remedyMatter", rem);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetRoundsinfo;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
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
            public void onResponse(String response, int i) {
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(obj.getString("data"));
                    Log.e("===", data);
                    // Drops the first and last characters of the decoded data, so a value wrapped
                    // in quotes such as "X" shows as X. Decoded data shorter than two characters
                    // would throw.
                    tv_rotationContent.setText(data.substring(1, data.length() - 1));
                } else if (obj.getString("retType").equals("2")) {
                    mContext.getHitiDialog(obj.getString("msg")).show();
                }

            }
        });
    }

    /**
     * Wires the back arrow, hides the right action, and titles the screen by approveType; other
     * types leave the layout's title.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        switch (approveType) {
            case "15":
                tv_title.setText("考勤补卡");
                break;
            case "52":
                tv_title.setText("外勤补卡");
                break;
        }

    }

    /**
     * Central click dispatcher for the toolbar, the photo slots, the remove icons, the picker
     * sheet and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // Empties the shared chooser selection before leaving so the next screen that
                // opens ChoosePersonActivity does not inherit these picks.
                ChoosePersonActivity.listperalready.clear();
                finish();
                break;
            case R.id.iv_rem1:
                // Bitmap does not override equals, so remove(Object) drops exactly the instance at
                // that index; later photos shift down one place and showimage re-renders. Remove
                // icons are visible only for filled slots, so the index exists when tapped.
                listbit.remove(listbit.get(0));
                showimage();
                break;
            case R.id.iv_rem2:
                listbit.remove(listbit.get(1));
                showimage();
                break;
            case R.id.iv_rem3:
                listbit.remove(listbit.get(2));
                showimage();
                break;
            case R.id.iv_rem4:
                listbit.remove(listbit.get(3));
                showimage();
                break;
            case R.id.iv_rem5:
                listbit.remove(listbit.get(4));
                showimage();
                break;
            case R.id.iv_photo1:
                // A slot opens the photo sheet only when it is the add placeholder. With 2 photos,
                // slot 3 tests 2 < 3 and opens; slot 1 tests 2 < 1 and does nothing.
                if (listbit.size() < 1) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo2:
                if (listbit.size() < 2) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo3:
                if (listbit.size() < 3) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo4:
                if (listbit.size() < 4) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_photo5:
                if (listbit.size() < 5) {
                    layout_photo.setVisibility(View.VISIBLE);
                }
                break;
            // The sheet background has its own listener, so taps on it are consumed here instead
            // of reaching the views underneath.
            case R.id.layout_photo:
                break;
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                select_photo();
                break;
            case R.id.tv_photoback:
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            case R.id.btn_submit:
                // Disabled to block double submission. It is re-enabled by each validation
                // failure, by a failed upload, and by onAfter of the final submit request.
                btn_submit.setClickable(false);
                switch (approveType) {
                    case "15":
                        // checkImage returns false only when validation passes and there are no
                        // photos, so the form is submitted at once. A true result means an error
                        // was already shown or the upload chain has started, and the handler will
                        // call submit_15 when the last photo is done.
                        if (!checkImage()) {
                            submit_15();
                        }
                        break;
                    case "52":
                        if (!checkImage()) {
                            submit_52();
                        }
                        break;
                }
                break;
        }

    }

    /**
     * 外勤补卡提交
     */
    private void submit_52() {
        // Validation is repeated here because the handler calls this directly after uploads; each
        // failure re-enables the submit button before returning.
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        if (listreterence.size() == 0) {
            Utils.showLongToast(mContext, "证明人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写事由");
            btn_submit.setClickable(true);
            return;
        }
        if (Validator.isEmote(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Length counts UTF-16 chars of the reason, so at most 500 are accepted.
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Joins uploaded file references with commas: ["a", "b"] becomes "a,b", and no uploads
        // give an empty string.
        StringBuffer stb = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                stb.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    stb.append(",");
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveType", approveType);
        jsonObject.put("dates", startDate.substring(0, 10).toString());
        jsonObject.put("name", userdata.getString("name"));
        jsonObject.put("portraitUrl", userdata.getString("photoUrl"));
        jsonObject.put("reason", et_reason.getText().toString());
        jsonObject.put("remedyMatter", remedyMatter);
        jsonObject.put("shiftRuleId", shiftRuleId);
        jsonObject.put("taskName", taskName);
        jsonObject.put("comTaskId", taskId);
        jsonObject.put("rotationContent", tv_rotationContent.getText()
                .toString());
        // The first selected approver is sent as the next handler; the full ordered chain follows
        // in processList.
        jsonObject.put("nextPerId", listapproval.get(0).getPerId());
        jsonObject.put("nextPerName", listapproval.get(0).getName());
        jsonObject.put("pictureUrl", stb.toString());
        // These three calls add processList, ccList and reterenceList arrays to the same payload
        // object before it is encrypted.
        intiMyapproval(jsonObject);
        intiMypeople(jsonObject);
        intiMyreterence(jsonObject);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SaveTaks_card;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
                // Runs after both success and error, so the button becomes usable again however
                // the request ends.
                btn_submit.setClickable(true);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
                btn_submit.setClickable(false);

            }

            @Override
            public void onResponse(String response, int i) {
                JSONObject obj = JSON.parseObject(response);
                String retType = obj.getString("retType");
                // retType "0" reports success and closes the screen. "2" shows the message in a
                // dialog, and any other value toasts it. Example: "1" toasts the message and then
                // also clears the stored token and opens the login screen.
                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(obj.getString("data")));
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                } else if (obj.getString("retType").equals("2")) {
                    mContext.getHitiDialog(obj.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, obj.getString("msg"));
                }
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token",
                            "");
                    // Reuses the launching intent, so the login screen receives this request's
                    // extras as well.
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 考勤补卡提交
     */
    private void submit_15() {
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写事由");
            btn_submit.setClickable(true);
            return;
        }
        if (Validator.isEmote(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        if (listreterence.size() == 0) {
            Utils.showLongToast(mContext, "证明人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer stb = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                stb.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    stb.append(",");
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveType", approveType);
        jsonObject.put("dates", startDate.substring(0, 10).toString());
        jsonObject.put("name", userdata.getString("name"));
        jsonObject.put("portraitUrl", userdata.getString("photoUrl"));
        jsonObject.put("reason", et_reason.getText().toString());
        jsonObject.put("remedyMatter", remedyMatter);
        jsonObject.put("shiftRuleId", shiftRuleId);
        jsonObject.put("rotationContent", tv_rotationContent.getText()
                .toString());
        jsonObject.put("nextPerId", listapproval.get(0).getPerId());
        jsonObject.put("nextPerName", listapproval.get(0).getName());
        jsonObject.put("pictureUrl", stb.toString());
        intiMyapproval(jsonObject);
        intiMypeople(jsonObject);
        intiMyreterence(jsonObject);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SaveAttendance_card;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
                btn_submit.setClickable(true);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
                btn_submit.setClickable(false);
            }

            @Override
            public void onResponse(String response, int i) {
                JSONObject obj = JSON.parseObject(response);
                String retType = obj.getString("retType");
                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(obj.getString("data")));
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                } else if (obj.getString("retType").equals("2")) {
                    mContext.getHitiDialog(obj.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, obj.getString("msg"));
                }
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token",
                            "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Serialises approvers into processList entries of name, perId, portraitUrl and a 1-based step
     * string. Example: two approvers picked as A then B give steps "1" and "2". An empty list
     * gives an empty array.
     */
    private void intiMyapproval(JSONObject jsonObject) {
        perItem item;

        List<Map<String, Object>> listttt = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listapproval.size(); i++) {
            item = listapproval.get(i);
            Map<String, Object> mapsss = new HashMap<String, Object>();
            mapsss.put("name", item.getName());
            mapsss.put("perId", item.getPerId());
            mapsss.put("portraitUrl", item.getPhotoUrl());
            mapsss.put("step", "" + (i + 1));
            listttt.add(mapsss);
        }
        jsonObject.put("processList", listttt);
    }

    /**
     * Serialises copy recipients into ccList; these entries carry no step.
     */
    private void intiMypeople(JSONObject jsonObject) {
        perItem item;

        List<Map<String, Object>> listttt = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listpeople.size(); i++) {
            item = listpeople.get(i);
            Map<String, Object> mapsss = new HashMap<String, Object>();
            mapsss.put("name", item.getName());
            mapsss.put("perId", item.getPerId());
            mapsss.put("portraitUrl", item.getPhotoUrl());
            listttt.add(mapsss);
        }
        jsonObject.put("ccList", listttt);
    }

    /**
     * Serialises references into reterenceList, with the same fields as ccList.
     */
    private void intiMyreterence(JSONObject jsonObject) {
        perItem item;

        List<Map<String, Object>> listttt = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listreterence.size(); i++) {
            item = listreterence.get(i);
            Map<String, Object> mapsss = new HashMap<String, Object>();
            mapsss.put("name", item.getName());
            mapsss.put("perId", item.getPerId());
            mapsss.put("portraitUrl", item.getPhotoUrl());
            listttt.add(mapsss);
        }
        jsonObject.put("reterenceList", listttt);
    }

    /**
     * 检查表单，有图片时先上传图片
     *
     * @return 不需要直接提交时返回true
     */
    private boolean checkImage() {
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写事由");
            btn_submit.setClickable(true);
            return true;
        }
        if (Validator.isEmote(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return true;
        }
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return true;
        }
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return true;
        }
        if (listreterence.size() == 0) {
            Utils.showLongToast(mContext, "证明人不能为空");
            btn_submit.setClickable(true);
            return true;
        }
        // listfile is appended to on each successful upload, so it is emptied first. Without this,
        // a retry after a chain that failed midway would resend the old references.
        listfile.clear();
        if (listbit.size() > 0) {
            BitmapIndex = 0;
            // Starts the chain at photo 0. Later photos are uploaded from the handler only after
            // the previous upload succeeds, so the uploads run one at a time and in order.
            uploadPhoto(BitmapIndex);
            return true;

        }
        return false;
    }

    /**
     * @param index
     * @method uploadPhoto
     * @description 保存并上传图片
     */
    private void uploadPhoto(int index) {

        // The name has one-second resolution, and hh is the 12-hour field, so uploads within the
        // same second share a file name; each chained upload writes its file just before sending
        // it.
        String filename = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA))
                + ".jpg";
        File fileDir = new File("/sdcard/bbd/");
        // The mkdirs result is not checked; an existing directory makes it return false
        // harmlessly, and a failure surfaces only as the FileNotFoundException below.
        fileDir.mkdirs();
        String filepath = "/sdcard/bbd/" + filename;

        // 写入流
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filepath);
            // Writes a quality-80 JPEG first. saveBitmapFile below rewrites the same path at
            // quality 100, and that later file is the one uploaded.
            listbit.get(index).compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File saveBitmapFile = saveBitmapFile(listbit.get(index), filepath);
        // UpLoadFile reports completion using the BitmapIndex field rather than index. Both
        // callers pass BitmapIndex, so the two match.
        UpLoadFile(filepath, saveBitmapFile);
    }

    /**
     * @param bitmap
     * @return 保存bitmap格式为file格式
     * @Description
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @param filepath 路径名
     * @param file     文件
     * @return void
     * @Description 上传图片
     */
    private void UpLoadFile(String filepath, File file) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(
                mContext, "access_token", "access_token"));
        String url = Constants_lin.UploadFile;
        OkHttpUtils.post().url(url).headers(headers)
                .addFile("xfile", filepath, file).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        // Unlike the other requests, this does not dismiss the dialog, so it stays
                        // up across the whole chain. It is dismissed on failure, or by the handler
                        // after the last photo.
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();

                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        getLoadingDialog("正在获取数据...").dismiss();
                        btn_submit.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getString("retType").equals("0")) {
                            // Unlike the other responses, data is stored as received, without
                            // DES3Utils.decode. The message then hands the current index to the
                            // handler, which uploads the next photo or submits.
                            listfile.add(obj.getString("data"));
                            Message message = new Message();
                            message.obj = BitmapIndex;
                            message.what = IS_FINSIH;
                            handler.sendMessage(message);
                        } else {
                            // Any non-"0" result stops the chain: no message is sent, so no later
                            // photos upload and no form is submitted. The user can tap submit
                            // again to restart from photo 0.
                            getLoadingDialog("正在获取数据...").dismiss();
                            btn_submit.setClickable(true);
                        }

                    }
                });
    }

    /**
     * 拍照
     */
    private void take_photo() {
        // Starts capture through HeadImageUtils. onActivityResult later reads
        // HeadImageUtils.photoCamare to find the captured image.
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * 打开相册
     */
    private void select_photo() {

        // maxPickSize(1) limits the album pick to one image, matching onActivityResult, which
        // reads only the first returned path.
        PickConfig config = new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)// 多选模式
                .maxPickSize(1)// 最多选择图片数量
                .spanCount(3)// 每行显示的个数
                .checkImage(false) // 是否需要检测图片
                .useCursorLoader(false) // 使用CursorLoader 加载图片
                .toolbarColor(R.color.bar_color) // 标题栏背景色
                .build();
        layout_photo.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 3 come from the person add tiles, and the two photo codes from the
        // camera and album helpers.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10606:// 拍照回来
                // Needs RESULT_OK and a stored capture Uri. The image is decoded downscaled,
                // appended as the next photo, and the grid re-rendered.
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare != null) {
                    String path = ImageUtils.getRealFilePath(this,
                            HeadImageUtils.photoCamare);
                    Bitmap bitmap = compressImageFromFile(path);
                    listbit.add(bitmap);
                    showimage();
                }
                break;
            case 10607:// 相册选回来
                if (data != null) {
                    // This local listfile shadows the field of the same name; the
                    // uploaded-reference list is not touched here.
                    ArrayList<String> listfile = data
                            .getStringArrayListExtra("extra_string_array_list");
                    if (listfile != null) {
                        String path = ImageUtils.getRealFilePath(
                                this,
                                UriUtil.generatorUri(
                                        data.getStringArrayListExtra(
                                                "extra_string_array_list")
                                                .get(0), "file"));
                        Bitmap bitmap = compressImageFromFile(path);
                        listbit.add(bitmap);
                        showimage();
                    }
                }
                break;

            // Rebuilds the approver row from the shared selection. The resultCode is not checked,
            // so returning without confirming still copies whatever listperalready holds. Each
            // person gets a tile whose click removes them, and a fresh add tile is appended last.
            case 1://审批人选择
                Log.e("onActivityResult", "" + requestCode);
                perItem item;
                ll_approvallist.removeAllViews();
                listapproval.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listapproval.size(); i++) {
                    item = listapproval.get(i);
                    View view2 = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView tv_linnum = (TextView) view2.findViewById(R.id.tv_name);
                    tv_linnum.setText(item.getName());
                    ImageView iv_head = (ImageView) view2.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                        // Picasso loads the avatar asynchronously, falling back to user_default on
                        // error; tiles without a photo URL keep the layout's default image.
                        Picasso.with(mContext).load(item.getPhotoUrl())
                                .error(R.mipmap.user_default) // 出错时显示
                                .into(iv_head);
                    }
                    DelPeopleOnClick delPeopleOnClick;
                    // Each tile's listener removes that person object from listapproval and the
                    // tile from the row, so the next submit excludes them.
                    view2.setOnClickListener(delPeopleOnClick = new DelPeopleOnClick(item, i, ll_approvallist, listapproval, view2));
                    ll_approvallist.addView(view2);
                }
                View view2 = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_approvallist.addView(view2);
                view2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChoosePersonActivity.listperalready.clear();
                        // Unlike the first add tile, this one preloads the shared list with the
                        // current choices, including removals made on tiles. It refreshes the
                        // chooser's adapter if one exists, so reopening the chooser shows them
                        // selected.
                        ChoosePersonActivity.listperalready.addAll(listapproval);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
                break;
            // Same rebuild as case 1, for the copy-recipient row and listpeople, relaunching with
            // request code 2.
            case 2://抄送人选择
                Log.e("onActivityResult", "" + requestCode);
                perItem item2;
                ll_peoplelist.removeAllViews();

                listpeople.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listpeople.size(); i++) {
                    item2 = listpeople.get(i);
                    View view3 = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView tv_linnum = (TextView) view3.findViewById(R.id.tv_name);
                    tv_linnum.setText(item2.getName());
                    ImageView iv_head = (ImageView) view3.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item2.getPhotoUrl())) {
                        Picasso.with(mContext).load(item2.getPhotoUrl())
                                .error(R.mipmap.user_default) // 出错时显示
                                .into(iv_head);
                    }
                    view3.setOnClickListener(new DelPeopleOnClick(item2, i, ll_peoplelist, listpeople, view3));
                    ll_peoplelist.addView(view3);
                }
                View view3 = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_peoplelist.addView(view3);
                view3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listpeople);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 2);
                    }
                });
                break;
            // Same rebuild as case 1, for the reference row and listreterence, relaunching with
            // request code 3.
            case 3://证明人选择
                perItem item3;
                Log.e("onActivityResult", "" + requestCode);
                ll_reterencelist.removeAllViews();
                listreterence.clear();
                listreterence.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listreterence.size(); i++) {
                    item3 = listreterence.get(i);
                    View view4 = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView tv_linnum = (TextView) view4.findViewById(R.id.tv_name);
                    tv_linnum.setText(item3.getName());
                    ImageView iv_head = (ImageView) view4.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item3.getPhotoUrl())) {
                        Picasso.with(mContext).load(item3.getPhotoUrl())
                                .error(R.mipmap.user_default) // 出错时显示
                                .into(iv_head);
                    }
                    DelPeopleOnClick delPeopleOnClick;
                    view4.setOnClickListener(delPeopleOnClick = new DelPeopleOnClick(item3, i, ll_reterencelist, listreterence, view4));
                    ll_reterencelist.addView(view4);
                }
                View view5 = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_reterencelist.addView(view5);
                view5.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listreterence);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 3);
                    }
                });
                break;

        }

    }

    /**
     * 根据路径压缩图片
     *
     * @param path
     * @return
     */
    private Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true; // 只读边,不读内容
        BitmapFactory.decodeFile(path, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 设置高度为800f
        float ww = 480f;// 设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1; // be=1表示不缩放
        // Only the longer side is tested, against its own limit: width against 480 when wider,
        // height against 800 otherwise. Images already inside the box keep be = 1.
        if (w > h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) { // 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1. For an unreadable path the bounds stay -1, be stays 1,
        // and the second decode returns null.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // ARGB_4444 stores 2 bytes per pixel instead of 4, halving memory for the up to five
        // bitmaps held in listbit.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChoosePersonActivity.listperalready.clear();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 人员删除
     */
    class DelPeopleOnClick implements View.OnClickListener {
        private perItem item;
        private View view;
        private int pos;
        private LinearLayout ll_item;
        private List<perItem> list;

        public DelPeopleOnClick(perItem item, int pos, LinearLayout ll_item, List<perItem> list, View view) {
            this.item = item;
            this.pos = pos;
            this.ll_item = ll_item;
            this.list = list;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            ll_item.removeView(view);
            list.remove(item);
        }
    }
}
