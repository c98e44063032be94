/*
 * Builds and submits one approval request chosen by the launch intent's "approveType": attendance
 * leave ("11"), overtime ("14") or task-bound field leave ("51"), while "52" only gets a title.
 * onCreate reads the type, the stored user data and access token, shows the rows that type needs
 * and, for "11" and "51", loads the leave types from the server. Once both times are picked the
 * duration is filled in, by the server for "11" and "51" and locally for "14". On submit,
 * checkImage runs the shared checks and, when photos are attached, uploads them one at a time
 * through UpLoadFile and the handler, collecting the returned values in listfile before the type's
 * submit method posts a DES3Utils-encoded JSON form. Approvers and copied people pass through the
 * static ChoosePersonActivity.listperalready, which is cleared on back and on leaving.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.headview.HeadImageUtils;
import com.synefen.bbdpro.bbd_lin.MyView.headview.ImageUtils;
import com.synefen.bbdpro.bbd_lin.utils.DatePicker.CustomDatePicker;
import com.synefen.bbdpro.bbd_lin.utils.DecimalInputFilter;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.wheelview.WheelView;
import com.synefen.bbdpro.modle.bean.leavetypebeen;
import com.synefen.bbdpro.modle.bean.perItem;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Serves as the click listener for most of the form's views (photo slots, remove icons, photo
 * panel buttons, time and type rows, submit). onClick dispatches on the view id; the add-person
 * views and popup buttons have their own listeners.
 */
public class ApproveTemplateActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ApproveTemplateActivity mContext;
    private View rl_leavetype, rl_starttime, rl_endtime, rl_overtime;
    private TextView tv_leavetype, tv_starttime, tv_endtime, tv_timelength, tv_overtime;
    private Button btn_submit;
    /**
     * Leave type names shown in the wheel. Getleavetype fills this in the same order as
     * leavetypeList, so a wheel index also picks the matching bean there.
     */
    private ArrayList<String> listleavetype = new ArrayList<>();
    private ArrayList<String> listovertime = new ArrayList<>();
    /**
     * Leave type beans from the server. submit_11 and submit_51 read the leaveType code at
     * intileavetypeIndex, so this list must stay index-aligned with listleavetype.
     */
    private ArrayList<leavetypebeen> leavetypeList = new ArrayList<>();
    private PopupWindow popupWindow;
    private String intileavetypestr = "";
    private String intiovertimestr = "";
    /**
     * Wheel position for the leave type. It starts at 0, is updated on each scroll rather than on
     * confirm, and is kept between openings so the wheel reopens on it.
     */
    private int intileavetypeIndex = 0;
    /**
     * Wheel position for the overtime type. submit_14 sends 1 + this index, so 工作日, 休息日 and 节假日
     * become 1, 2 and 3.
     */
    private int intiovertimeIndex = 0;
    private LinearLayout ll_approvallist, ll_peoplelist;
    /**
     * Approvers in approval order. The first one is sent as nextPerId/nextPerName and each gets a
     * step number from its position; every submit path refuses an empty list.
     */
    private List<perItem> listapproval = new ArrayList<>();
    /**
     * People to copy, sent as ccList. This list may be empty.
     */
    private List<perItem> listpeople = new ArrayList<>();
    private CustomDatePicker customDatePicker;
    private String now;
    private EditText et_reason;
    /**
     * The activity's own launch intent. It is reused with setClass to open ChoosePersonActivity
     * and Login_linActivity, so its extras such as approveType travel along.
     */
    private Intent intent;
    private JSONObject userdata;
    private String approveType;
    private String access_token;
    /**
     * Duration sent with the form, as a "0.00"-formatted hour string. It is null until first
     * computed and is set to "" when the picked range is not positive; TextUtils.isEmpty treats
     * both as missing.
     */
    private String timelength;
    private View layout_photo;
    private TextView tv_photo, tv_album, tv_photoback, tv_taskName;
    private Boolean isphoto = false;
    private ImageView iv_photo1, iv_photo2, iv_photo3, iv_photo4, iv_photo5, iv_rem1, iv_rem2, iv_rem3, iv_rem4, iv_rem5;
    /**
     * Attached photos as decoded bitmaps. showimage lays them into the five slots by position, and
     * uploads follow the same order.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<>();
    /**
     * Values returned by the upload endpoint, one per photo in upload order. checkImage clears it
     * before each upload run, and the submit methods join it with commas into pictureUrl.
     */
    private ArrayList<String> listfile = new ArrayList<>();
    private boolean issec = false;
    private View ll_photo2, rl_taskName;
    /**
     * Position of the photo being uploaded. checkImage sets it to 0 and the handler advances it
     * after each successful upload.
     */
    private int BitmapIndex;
    /**
     * Created on the main thread while the activity is constructed, so messages run on the main
     * looper. UpLoadFile's success path posts IS_FINSIH here to drive the one-at-a-time upload
     * chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_FINSIH:
                    // msg.obj carries the BitmapIndex value read when that upload succeeded, boxed
                    // as an Integer.
                    int index = (int) msg.obj;
                    BitmapIndex = index + 1;
                    // With two photos, obj 0 gives BitmapIndex 1, which is not 2, so photo 1 is
                    // uploaded. Then obj 1 gives 2, which equals the size, so the dialog closes
                    // and the form is submitted.
                    if (BitmapIndex == listbit.size()) {
                        // The loading dialog opened by UpLoadFile's onBefore stays up through the
                        // whole chain, because that callback's onAfter does not close it. It is
                        // closed here once the last photo is stored.
                        getLoadingDialog("正在获取数据...").dismiss();
                        // Only the three submit types appear, because onClick starts checkImage,
                        // and so an upload chain, only for them.
                        switch (approveType) {
                            case "11":
                                submit_11();
                                break;
                            case "14":
                                submit_14();
                                break;
                            case "51":
                                submit_51();
                                break;
                        }
                    } else {
                        // Uploads the next photo. Its response posts here again, so uploads never
                        // overlap.
                        uploadPhoto(BitmapIndex);
                    }
                    Log.e("====", "BitmapIndex:" + BitmapIndex);
                    break;
            }
        }
    };
    private String taskName;
    /**
     * Task bounds from the launch intent, used only for "51", as "yyyy-MM-dd HH:mm" text. Each
     * time the picker opens, endDate is overwritten with the capped upper bound.
     */
    private String taskId, startDate, endDate;
    /**
     * Must stay a compile-time constant (final with a literal initializer) so it can serve as the
     * case label in the handler's switch.
     */
    private final int IS_FINSIH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_template);
        // mContext must be set before intiData, which passes it to SharedPreferencesUtils.
        mContext = this;
        // The order matters. intiData sets approveType, which both intiToolBar and intiView switch
        // on, and intiToolBar starts the leave type request.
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
        // Slots 2 to 5 start hidden; intiImageView then calls showimage to set the state for an
        // empty photo list.
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
        intiImageView();
    }

    /**
     * Binds the five photo slots and their remove icons to onClick, then draws the empty state.
     * ll_photo2 must be found before showimage runs, since every case uses it.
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
     * Opens the date-time picker for tv, starting at its current text or at the current time.
     * After each pick it recomputes the duration once both start and end are filled in. The
     * allowed range and looping depend on the type.
     */
    private void intiTimePicker(final TextView tv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (TextUtils.isEmpty(tv.getText().toString())) {
            // The picker's starting position, in the same "yyyy-MM-dd HH:mm" form the picker
            // requires.
            now = sdf.format(new Date());
        } else {
            now = tv.getText().toString();
        }
        // For "51" the range runs from the task's startDate to whichever the comparison below
        // picks: the last minute of the task's end day, or the moment 30 days from now.
        if (approveType.equals("51")) {
            // The first 11 characters of endDate are "yyyy-MM-dd " including the space, so
            // appending "23:59" names the last minute of that day. endDate must therefore hold at
            // least 11 characters.
            String timeDifference = Utils.getTimeDifferenceHour(sdf.format(Utils.getDayafter(30)), endDate.substring(0, 11).toString() + "23:59");
            Double valueOf = Double.valueOf(timeDifference);
            // A difference at or below zero keeps the task's end day; otherwise the moment 30 days
            // ahead becomes the bound. Because endDate itself is replaced, later openings start
            // from the already capped value, whose day part is kept.
            if (valueOf <= 0) {
                endDate = (endDate.substring(0, 11).toString() + "23:59");
            } else {
                endDate = (sdf.format(Utils.getDayafter(30)));
            }

            // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    tv.setText(time);
                    if (!TextUtils.isEmpty(tv_starttime.getText().toString()) && !TextUtils.isEmpty(tv_endtime.getText().toString())) {
                        String timegap = Utils.getTimeDifferenceHour(tv_starttime.getText().toString(), tv_endtime.getText().toString());
                        Log.e("==", timegap);
                        Double valueOf = Double.valueOf(timegap);
                        // Only a positive gap is accepted. Otherwise the stored duration is
                        // cleared, so submit_51 refuses the form until new times are picked.
                        if (valueOf <= 0) {
                            timelength = "";
                            tv_timelength.setText(timelength);
                            Utils.showLongToast(mContext, "当前时长不合法");
                        } else {
                            // The "51" duration comes from the server, which also receives the
                            // task id.
                            GetTimelength2();
                        }
                    }
                }
            }, startDate, endDate); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
            customDatePicker.showSpecificTime(true); // 显示时和分
            customDatePicker.setIsLoop(false); // 不允许循环滚动
            customDatePicker.show(now);
        } else {
            // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    tv.setText(time);
                    if (!TextUtils.isEmpty(tv_starttime.getText().toString()) && !TextUtils.isEmpty(tv_endtime.getText().toString())) {
                        String timegap = Utils.getTimeDifferenceHour(tv_starttime.getText().toString(), tv_endtime.getText().toString());
                        Log.e("==", timegap);
                        Double valueOf = Double.valueOf(timegap);
                        // An end at or before the start clears the duration, as above.
                        if (valueOf <= 0) {
                            Utils.showLongToast(mContext, "当前时长不合法");
                            timelength = "";
                            tv_timelength.setText(timelength);
                        } else {
                            switch (approveType) {
                                case "11":
                                    // The leave duration is computed by the server, not taken from
                                    // the raw gap.
                                    GetTimelength();
                                    break;
                                case "14":
                                    // Overtime is computed locally with a 0.5-hour minimum. A gap
                                    // of 1.25 is stored as "1.25" and shown as "1.25h"; a gap of
                                    // 0.4 clears only the shown text and leaves timelength as it
                                    // was.
                                    if (valueOf >= 0.5) {
                                        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                                        // DecimalFormat rounds half-even to two places, so 1.3333
                                        // becomes "1.33".
                                        timelength = (decimalFormat.format(valueOf));
                                        tv_timelength.setText(timelength + "h");
                                    } else {
                                        tv_timelength.setText("");
                                        Utils.showLongToast(mContext, "加班时长必选大于0.5h");
                                    }
                                    break;
                            }
                        }
                    }
                }
            }, "2016-01-01 00:00", "2030-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
            customDatePicker.showSpecificTime(true); // 显示时和分
            customDatePicker.setIsLoop(true); // 允许循环滚动
            customDatePicker.show(now);
        }
    }

    /**
     * Asks the server for the type "11" leave duration between the two picked times, then stores
     * it and shows it.
     */
    private void GetTimelength() {
        JSONObject jsonObj = new JSONObject();
        // The picker gives only minutes, so ":00" seconds are appended for the request.
        jsonObj.put("startTime", tv_starttime.getText().toString() + ":00");
        jsonObj.put("endTime", tv_endtime.getText().toString() + ":00");
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetTimelength;
        // The whole JSON is DES3Utils-encoded into the single "appData" form field, with the token
        // as a header, the same as the other form requests here.
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObj.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter follows both success and error, so the dialog opened in onBefore always
                // closes.
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonobject = JSON.parseObject(response);
                // Any retType other than "0" is ignored, and the previous duration stays in place.
                if (jsonobject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonobject.getString("data"));
                    // Drops the first and last characters of the decoded payload. For example, 7.5
                    // between them parses to 7.5, is stored as "7.50" and is shown as "7.50h".
                    data = data.substring(1, data.length() - 1);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    timelength = (decimalFormat.format(Double.valueOf(data)));
                    tv_timelength.setText(timelength + "h");
                }
            }
        });
    }

    /**
     * Same request as GetTimelength but for type "51"; it also sends the task id as comTaskId and
     * posts to GetTimelength2.
     */
    private void GetTimelength2() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("startTime", tv_starttime.getText().toString() + ":00");
        jsonObj.put("endTime", tv_endtime.getText().toString() + ":00");
        jsonObj.put("comTaskId", taskId);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.GetTimelength2;
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObj.toString())).build().execute(new StringCallback() {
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
                JSONObject jsonobject = JSON.parseObject(response);
                if (jsonobject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonobject.getString("data"));
                    // The wrapping character at each end of the decoded payload is dropped, as in
                    // GetTimelength. For example, a payload with 12.75 between its wrapping
                    // characters gives "12.75", shown as "12.75h".
                    data = data.substring(1, data.length() - 1);
                    Log.e("===", data);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    timelength = (decimalFormat.format(Double.valueOf(data)));
                    tv_timelength.setText(timelength + "h");
                }
            }
        });
    }

    /**
     * Adds an add-person view to the approver row and to the copy row, binds the time and duration
     * rows, and shows the rows for the current type. approveType must already be set.
     */
    private void intiView() {
        ll_approvallist = (LinearLayout) findViewById(R.id.ll_approvallist);
        final View view = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_approvallist.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared list before copying it empties listapproval, so this first
                // add button always opens the picker with no selection. The add buttons rebuilt in
                // onActivityResult seed the list instead.
                listapproval.clear();
                ChoosePersonActivity.listperalready.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                // In onActivityResult, request code 1 means approvers and 2 means copied people.
                startActivityForResult(intent, 1);
            }
        });
        ll_peoplelist = (LinearLayout) findViewById(R.id.ll_peoplelist);
        final View view2 = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_peoplelist.addView(view2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listpeople.clear();
                ChoosePersonActivity.listperalready.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rl_starttime = findViewById(R.id.rl_starttime);
        rl_starttime.setOnClickListener(this);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        rl_endtime = findViewById(R.id.rl_endtime);
        rl_endtime.setOnClickListener(this);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_timelength = (TextView) findViewById(R.id.tv_timelength);
        tv_timelength.setOnClickListener(this);
        // "11" uses the leave type row, "14" swaps it for the overtime type row, and "51" keeps
        // the leave type row and shows the task name. tv_leavetype stays null for "14" and
        // tv_overtime for the others; each submit method reads only its own type's view.
        switch (approveType) {
            case "11":
                rl_leavetype = findViewById(R.id.rl_leavetype);
                rl_leavetype.setOnClickListener(this);
                tv_leavetype = (TextView) findViewById(R.id.tv_leavetype);
                break;
            case "14":
                rl_leavetype = findViewById(R.id.rl_leavetype);
                rl_leavetype.setVisibility(View.GONE);
                rl_overtime = findViewById(R.id.rl_overtime);
                rl_overtime.setVisibility(View.VISIBLE);
                rl_overtime.setOnClickListener(this);
                tv_overtime = (TextView) findViewById(R.id.tv_overtime);
                break;
            case "51":
                rl_leavetype = findViewById(R.id.rl_leavetype);
                rl_leavetype.setOnClickListener(this);
                tv_leavetype = (TextView) findViewById(R.id.tv_leavetype);
                rl_taskName = findViewById(R.id.rl_taskName);
                rl_taskName.setVisibility(View.VISIBLE);
                tv_taskName = (TextView) findViewById(R.id.tv_taskName);
                tv_taskName.setText(taskName);
                break;
        }
    }

    /**
     * Fills the overtime type names and reads everything the form needs before any view is built.
     */
    private void intiData() {
        listovertime.add("工作日");
        listovertime.add("休息日");
        listovertime.add("节假日");
        intent = getIntent();
        // The stored user JSON supplies the name and photoUrl sent with each form.
        userdata = JSON.parseObject("" + SharedPreferencesUtils.getParam(mContext, "userdata", ""));
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        // approveType must be present in the launch intent, because the equals call below and the
        // switches elsewhere are called on it.
        approveType = intent.getStringExtra("approveType");
        // Only "51" reads task data: taskName, taskId and the startDate/endDate picker bounds.
        if (approveType.equals("51")) {
            taskName = intent.getStringExtra("taskName");
            taskId = intent.getStringExtra("taskId");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
        }
    }

    /**
     * Sets the title for the type and, for the two leave types, starts loading the leave type
     * list. The leave type wheel has nothing to show until that response arrives.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        switch (approveType) {
            case "11":
                tv.setText("考勤请假");
                Getleavetype();
                break;
            case "14":
                tv.setText("加班");
                break;
            case "51":
                tv.setText("外勤请假");
                Getleavetype();
                break;
            // "52" gets only a title, because neither intiView nor the submit switch has a case
            // for it.
            case "52":
                tv.setText("外勤补卡");
                break;
        }
    }

    /**
     * Starts camera capture through HeadImageUtils and hides the chooser panel. onActivityResult
     * reads the captured photo from HeadImageUtils.photoCamare under request code 10606.
     */
    private void take_photo() {
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * Configures multi-pick with at most max_count images in a three-column grid, then hides the
     * chooser panel. Picked paths are read in onActivityResult under request code 10607.
     */
    private void select_photo(int max_count) {
        PickConfig pickConfig = new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .maxPickSize(max_count)
                .spanCount(3)
                .checkImage(false)
                .useCursorLoader(false)
                .toolbarColor(R.color.bar_color)
                .build();
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * Shows a popup with a numeric field and, on confirm, writes the typed number plus "h" into
     * tv_tip2. Only the shown text changes; timelength is left as it was.
     */
    private void intieditview(View tv_word, final TextView tv_tip2, String s) {
        View root = intipopwindow(tv_word, R.layout.pop_editview);
        final EditText et_text = (EditText) root.findViewById(R.id.et_text);
        // Numeric keyboard that allows a decimal point.
        et_text.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        et_text.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
        root.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_tip2.setText(et_text.getText().toString() + "h");
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A slot opens the photo chooser only while fewer photos are attached than its
            // position. With two photos, slots 1 and 2 do nothing and slot 3, which holds the add
            // placeholder, opens the panel.
            case R.id.iv_photo1:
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
            // Removes the photo at that position and redraws, which moves every later photo down
            // one slot.
            case R.id.iv_rem1:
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
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                // The album picker allows one image per pick, the same as the camera.
                select_photo(1);
                break;
            case R.id.tv_photoback:
                // Closes the chooser panel without picking anything.
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            case R.id.left_back:
                // The person selection is a static list shared with ChoosePersonActivity, so it is
                // cleared before leaving so that it does not outlive this form.
                ChoosePersonActivity.listperalready.clear();
                finish();
                break;
            case R.id.rl_leavetype:
                Intileavetype(tv_leavetype, listleavetype);
                break;
            case R.id.rl_overtime:
                Intiovertime(tv_overtime, listovertime);
                break;
            case R.id.rl_starttime:
                intiTimePicker(tv_starttime);
                break;
            case R.id.rl_endtime:
                intiTimePicker(tv_endtime);
                break;
            case R.id.btn_submit:
                // Blocked at once so a second tap cannot submit twice. Each rejection path and
                // each request's onAfter makes it clickable again.
                btn_submit.setClickable(false);
                switch (approveType) {
                    case "11":
                        // checkImage returns true either when a shared check failed or when photo
                        // uploads have started; in the second case the handler calls the submit
                        // method after the last upload. Only false submits right away.
                        if (!checkImage()) submit_11();
                        break;
                    case "14":
                        if (!checkImage()) submit_14();
                        break;
                    case "51":
                        if (!checkImage()) submit_51();
                        break;
                }
                break;
            case R.id.tv_timelength:
                // Only overtime lets the user type a duration by hand.
                if (approveType.equals("14")) {
                    intieditview(tv_timelength, tv_timelength, "");
                }
                break;
        }
    }

    /**
     * 提交加班
     */
    private void submit_14() {
        // Checks the overtime form and posts it. Each rejection shows a message and re-enables the
        // submit button before returning. The checks after the overtime type repeat those in
        // checkImage.
        if (TextUtils.isEmpty(tv_overtime.getText().toString())) {
            Utils.showLongToast(mContext, "请选择加班类型");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_starttime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写开始时间");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_endtime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写结束时间");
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
        // The limit counts characters of the reason text: 500 is accepted and 501 is rejected.
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // At least one approver is required because the first one becomes nextPerId.
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        // Joins the uploaded values in upload order with commas: two values a and b give "a,b",
        // and no photos give "".
        StringBuffer stringBuffer = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                stringBuffer.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        //判断时间和填写的时长是否匹配
        if (TextUtils.isEmpty(tv_timelength.getText().toString().replace("h", ""))) {
            Utils.showLongToast(mContext, "当前时长不合法");
            btn_submit.setClickable(true);
            return;
        }
        // Reads the shown duration, computed or typed, without its "h" suffix.
        Double time = Double.valueOf(tv_timelength.getText().toString().replace("h", ""));
        String s = Utils.getTimeDifferenceHour(tv_starttime.getText().toString(), tv_endtime.getText().toString());
        DecimalFormat df = new DecimalFormat("0.00");
        // Rounds the picked gap to two places through its text form, so a gap of 2.3333 becomes
        // 2.33. A typed 2.33 then passes while 2.5 is rejected as too long; any value up to the
        // gap is accepted.
        Double valueOf = Double.parseDouble(df.format(Double.valueOf(s)));
        if (time > valueOf) {
            Utils.showLongToast(mContext, "时长不匹配");
            btn_submit.setClickable(true);
            return;
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("approveType", approveType);
        // overType is 1-based: 工作日 sends 1, 休息日 2 and 节假日 3.
        jsonObj.put("overType", 1 + intiovertimeIndex);
        jsonObj.put("startTime", tv_starttime.getText().toString() + ":00");
        jsonObj.put("endTime", tv_endtime.getText().toString() + ":00");
        jsonObj.put("name", userdata.getString("name"));
        jsonObj.put("portraitUrl", userdata.getString("photoUrl"));
        jsonObj.put("reason", et_reason.getText().toString());
        // The value sent is the timelength field set by the picker, not the shown text checked
        // above.
        jsonObj.put("overtime", timelength);
        // The first approver in the list is the next one to act.
        jsonObj.put("nextPerId", listapproval.get(0).getPerId());
        jsonObj.put("nextPerName", listapproval.get(0).getName());
        jsonObj.put("pictureUrl", stringBuffer.toString());
        // Adds the processList and ccList arrays to the same JSON before it is encoded.
        intiMyapproval(jsonObj);
        intiMypeople(jsonObj);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SaveAttendance_workovertime;
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObj.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                // Disabled again while the request is in flight. onAfter re-enables it, including
                // after success, once finish has already been called.
                btn_submit.setClickable(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonobject = JSON.parseObject(response);
                String retType = jsonobject.getString("retType");
                // retType "0" means success and closes the form. "2" shows the server message in a
                // dialog, and any other value shows it as a toast.
                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(jsonobject.getString("data")));
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                } else if (jsonobject.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsonobject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonobject.getString("msg"));
                }
                //用户登录过期
                if (retType.equals("1")) {
                    // retType "1" also gets the toast above, then clears the stored token and
                    // opens the login screen with the reused launch intent.
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs the checks shared by all three submit types, then starts photo uploads if any photos
     * are attached. It returns true to stop the caller, either because a check failed (message
     * shown, button re-enabled) or because uploading has started and the handler will submit when
     * it finishes. Type-specific checks such as leave type and duration run only after every
     * upload has finished.
     */
    private boolean checkImage() {
        if (TextUtils.isEmpty(tv_starttime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写开始时间");
            btn_submit.setClickable(true);
            return true;
        }
        if (TextUtils.isEmpty(tv_endtime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写结束时间");
            btn_submit.setClickable(true);
            return true;
        }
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
        // Clears earlier upload results so that a retry after a rejected submission does not send
        // the old values again.
        listfile.clear();
        if (listbit.size() > 0) {
            BitmapIndex = 0;
            // Starts with the first photo; each success triggers the next one through the handler.
            uploadPhoto(BitmapIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Redraws the five photo slots for the current count n. Slots 1 to n show photos with their
     * remove icons, slot n+1 shows the add placeholder, and later slots stay invisible so the
     * layout keeps their space. ll_photo2 is shown from three photos on, and a count above five
     * matches no case, leaving the slots as they were.
     */
    private void showimage() {
        switch (listbit.size()) {
            // With no photos, slot 1 itself becomes the add placeholder.
            case 0:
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
            // At five photos no add placeholder is shown, so no slot can open the chooser any
            // more.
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
                ll_photo2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Writes the photo at index to a JPEG file named after the current time and uploads it. The
     * upload callback reports BitmapIndex, not this argument, so callers pass BitmapIndex to keep
     * the two equal.
     */
    private void uploadPhoto(int index) {
        // The name has one-second resolution and uses the 12-hour hour field.
        CharSequence t = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA));
        String name = t + ".jpg";
        // mkdirs returns false when the directory already exists; the result is not checked.
        File dir = new File("/sdcard/bbd/");
        dir.mkdirs();
        String pathFile = "/sdcard/bbd/" + name;
        FileOutputStream fos = null;
        Bitmap bmp = null;
        try {
            fos = new FileOutputStream(pathFile);
            bmp = listbit.get(index);
            // First write, at JPEG quality 80.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // saveBitmapFile writes the same path again at quality 100, replacing the quality-80 file.
        // The File it returns is what gets uploaded.
        File file = saveBitmapFile(bmp, pathFile);
        UpLoadFile(pathFile, file);
    }

    /**
     * Compresses bitmap to pathstr as a full-quality JPEG and returns a File for that path. An
     * IOException is only printed, so the returned File can name a missing or partial file.
     */
    public static File saveBitmapFile(Bitmap bitmap, String pathstr) {
        File file = new File(pathstr);// 将要保存图片的路径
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
     * Posts file as the multipart field "xfile", using s as its file name. On success the returned
     * "data" string is appended to listfile and the handler moves to the next photo. On an error
     * or a retType other than "0" the chain stops, the dialog closes and the submit button is
     * enabled again.
     */
    private void UpLoadFile(String s, File file) {
        Map<String, String> headers = new HashMap<>();
        // The token is read again from preferences here, falling back to the literal
        // "access_token" when none is stored.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UploadFile;
        OkHttpUtils.post().url(url).
                headers(headers).
                addFile("xfile", s, file)
                .build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                // The dialog is not dismissed here, so it stays open across consecutive uploads.
                // The handler or a failure path closes it.
                super.onAfter(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("=====", e.toString());
                getLoadingDialog("正在获取数据...").dismiss();
                btn_submit.setClickable(true);
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jobj = JSON.parseObject(response);
                if (jobj.getString("retType").equals("0")) {
                    // Stored as received, without the DES3Utils decoding that the form requests
                    // apply to their data.
                    listfile.add(jobj.getString("data"));
                    Message message = new Message();
                    // Reports the current BitmapIndex; the handler adds one to it.
                    message.obj = BitmapIndex;
                    message.what = IS_FINSIH;
                    handler.sendMessage(message);
                } else {
                    getLoadingDialog("正在获取数据...").dismiss();
                    btn_submit.setClickable(true);
                    Utils.showLongToast(mContext, jobj.getString("msg"));
                }
            }
        });
    }

    /**
     * remark 考勤请假
     */
    private void submit_11() {
        // Checks the attendance leave form and posts it to SaveAttendance_leave. Each rejection
        // shows a message and re-enables the submit button before returning.
        if (TextUtils.isEmpty(tv_leavetype.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写请假类型");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_starttime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写开始时间");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_endtime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写结束时间");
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
        StringBuffer stringBuffer = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                stringBuffer.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        // The server-computed duration must exist and must not be "0.00". It is empty when the
        // range was not positive or GetTimelength has not yet succeeded.
        if (TextUtils.isEmpty(timelength) || timelength.equals("0.00")) {
            Utils.showLongToast(mContext, "时长为0不能提交申请");
            btn_submit.setClickable(true);
            return;
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("approveType", approveType);
        // The wheel index selects the leave type bean, which relies on leavetypeList and
        // listleavetype sharing the same order.
        jsonObj.put("leaveType", leavetypeList.get(intileavetypeIndex).getLeaveType());
        jsonObj.put("startTime", tv_starttime.getText().toString() + ":00");
        jsonObj.put("endTime", tv_endtime.getText().toString() + ":00");
        jsonObj.put("name", userdata.getString("name"));
        jsonObj.put("portraitUrl", userdata.getString("photoUrl"));
        jsonObj.put("reason", et_reason.getText().toString());
        // Sent as the "0.00"-formatted string from GetTimelength.
        jsonObj.put("leaveLongTime", timelength);
        jsonObj.put("nextPerId", listapproval.get(0).getPerId());
        jsonObj.put("nextPerName", listapproval.get(0).getName());
        jsonObj.put("pictureUrl", stringBuffer.toString());
        intiMyapproval(jsonObj);
        intiMypeople(jsonObj);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SaveAttendance_leave;
        // Response handling matches submit_14: "0" finishes, "2" shows a dialog, and "1" also
        // clears the token and opens login.
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObj.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsonobject = JSON.parseObject(response);
                String retType = jsonobject.getString("retType");
                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(jsonobject.getString("data")));
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                } else if (jsonobject.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsonobject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonobject.getString("msg"));
                }
                //用户登录过期
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * remark 外勤请假
     */
    private void submit_51() {
        // Same checks and payload as submit_11, plus comTaskId and taskName, posted to
        // SaveTaks_leave. Here the duration is checked before the photo values are joined.
        if (TextUtils.isEmpty(tv_leavetype.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写请假类型");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_starttime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写开始时间");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(tv_endtime.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写结束时间");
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
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重庆输入");
            btn_submit.setClickable(true);
            return;
        }
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        // Duration from GetTimelength2; an empty value or "0.00" is refused.
        if (TextUtils.isEmpty(timelength) || timelength.equals("0.00")) {
            Utils.showLongToast(mContext, "请假时间不能0");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                stringBuffer.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("approveType", approveType);
        // Links the request to the task given in the launch intent.
        jsonObj.put("comTaskId", taskId);
        jsonObj.put("taskName", taskName);
        jsonObj.put("leaveType", leavetypeList.get(intileavetypeIndex).getLeaveType());
        jsonObj.put("startTime", tv_starttime.getText().toString() + ":00");
        jsonObj.put("endTime", tv_endtime.getText().toString() + ":00");
        jsonObj.put("name", userdata.getString("name"));
        jsonObj.put("portraitUrl", userdata.getString("photoUrl"));
        jsonObj.put("reason", et_reason.getText().toString());
        jsonObj.put("leaveLongTime", timelength);
        jsonObj.put("nextPerId", listapproval.get(0).getPerId());
        jsonObj.put("nextPerName", listapproval.get(0).getName());
        jsonObj.put("pictureUrl", stringBuffer.toString());
        intiMyapproval(jsonObj);
        intiMypeople(jsonObj);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SaveTaks_leave;
        // Response handling matches submit_11 and submit_14.
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(jsonObj.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
            public void onResponse(String response, int id) {
                JSONObject jsonobject = JSON.parseObject(response);
                String retType = jsonobject.getString("retType");
                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(jsonobject.getString("data")));
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                } else if (jsonobject.getString("retType").equals("2")) {
                    mContext.getHitiDialog(jsonobject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonobject.getString("msg"));
                }
                //用户登录过期
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds a ccList array of name/perId/portraitUrl maps built from listpeople in selection order.
     * An empty selection sends an empty array.
     */
    private void intiMypeople(JSONObject jsonObj) {
        List<Map<String, String>> listpeo = new ArrayList<>();
        for (int i = 0; i < listpeople.size(); i++) {
            perItem pi = listpeople.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", pi.getName());
            map.put("perId", pi.getPerId());
            map.put("portraitUrl", pi.getPhotoUrl());
            listpeo.add(map);
        }
        jsonObj.put("ccList", listpeo);
    }

    /**
     * Adds processList with the same fields plus a 1-based step string taken from list order, so
     * three approvers get "1", "2" and "3".
     */
    private void intiMyapproval(JSONObject jsonObj) {
        List<Map<String, String>> listapprovalp = new ArrayList<>();
        for (int i = 0; i < listapproval.size(); i++) {
            perItem pi = listapproval.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", pi.getName());
            map.put("perId", pi.getPerId());
            map.put("portraitUrl", pi.getPhotoUrl());
            map.put("step", "" + (i + 1));
            listapprovalp.add(map);
        }
        jsonObj.put("processList", listapprovalp);
    }

    /**
     * Turns gallery (10607) and camera (10606) results into reduced-size bitmaps in listbit.
     * Person-picker results (1 for approvers, 2 for copies) rebuild the matching row from the
     * shared static selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10607:
                // The picker returns file paths under this extra. Each path is turned into a file
                // Uri and then back into a path through ImageUtils.
                if (data != null && data.getStringArrayListExtra("extra_string_array_list") != null) {
                    ArrayList<String> list1 = data.getStringArrayListExtra("extra_string_array_list");
                    for (int i = 0; i < list1.size(); i++) {
                        Uri uri = UriUtil.generatorUri(list1.get(i), "file");
                        String path = ImageUtils.getRealFilePath(this, uri);
                        // Decoded at reduced size to limit memory; see compressImageFromFile. No
                        // limit of five is applied at this point.
                        Bitmap bit = compressImageFromFile(path);
                        listbit.add(bit);
                    }
                    showimage();
                }
                break;
            case 10606:
                // Only a successful capture with a stored Uri is added, and an empty Uri string
                // returns at once.
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare != null) {
                    Uri selectImageUri = HeadImageUtils.photoCamare;
                    if (TextUtils.isEmpty(selectImageUri.toString())) {
                        return;
                    }
                    String RealPath = ImageUtils.getRealFilePath(this, selectImageUri);
                    Bitmap bit = compressImageFromFile(RealPath);
                    listbit.add(bit);
                    showimage();
                }
                break;
            case 1: {
                Log.e("onActivityResult", "" + requestCode);
                // Runs whatever the result code is, so the row always mirrors the shared list that
                // ChoosePersonActivity left behind.
                ll_approvallist.removeAllViews();
                listapproval.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listapproval.size(); i++) {
                    perItem pi = listapproval.get(i);
                    View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(pi.getPhotoUrl())) {
                        Picasso.with(mContext).load(pi.getPhotoUrl()).error(R.mipmap.user_default).into(iv_head);
                    }
                    TextView tv_nama = (TextView) view.findViewById(R.id.tv_name);
                    tv_nama.setText(pi.getName());
                    // Tapping a chosen person removes both the view and the list entry.
                    view.setOnClickListener(new DelPeopleOnClick(pi, i, ll_approvallist, listapproval, view));
                    ll_approvallist.addView(view);
                }
                // A new add button goes last. Unlike the first one, it seeds the shared list with
                // the current selection, so the picker opens with those people already chosen.
                final View view = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_approvallist.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listapproval);
                        // hlvAdater is a static field of ChoosePersonActivity. When it is present
                        // it is notified so that it reflects the seeded list.
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
                break;
            }
            // Same rebuild for copied people, under request code 2.
            case 2: {
                Log.e("onActivityResult", "" + requestCode);
                ll_peoplelist.removeAllViews();
                listpeople.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listpeople.size(); i++) {
                    perItem pi = listpeople.get(i);
                    View view = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(pi.getPhotoUrl())) {
                        Picasso.with(mContext).load(pi.getPhotoUrl()).error(R.mipmap.user_default).into(iv_head);
                    }
                    TextView tv_nama = (TextView) view.findViewById(R.id.tv_name);
                    tv_nama.setText(pi.getName());
                    view.setOnClickListener(new DelPeopleOnClick(pi, i, ll_peoplelist, listpeople, view));
                    ll_peoplelist.addView(view);
                }
                final View view2 = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_peoplelist.addView(view2);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listpeople);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 2);
                    }
                });
                break;
            }
        }
    }

    /**
     * Remove listener for one chosen person. It holds the person, its row layout, its backing list
     * and its own head view.
     */
    class DelPeopleOnClick implements View.OnClickListener {
        private perItem item;
        private LinearLayout ll_item;
        private List<perItem> list;
        private int pos;
        private View view;

        public DelPeopleOnClick(perItem item, int i, LinearLayout ll, List<perItem> list, View view) {
            this.item = item;
            this.pos = i;
            this.ll_item = ll;
            this.list = list;
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            ll_item.removeView(this.view);
            // Removes by object rather than by position, so earlier removals in the same row do
            // not change which entry this listener deletes.
            list.remove(item);
        }
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param activity
     * @param uri      图像文件uri
     * @return
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        // Decodes in two passes: first only the size is read, then the stream is reopened and
        // decoded with a sample factor.
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // -1 means the stream could not be decoded as an image, so null is returned.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // A landscape image wider than 480 uses width/480 and a portrait image taller than 800
        // uses height/800, both truncated. For example, 1920x1080 gives 4 and 1080x3000 gives 3
        // (3.75 truncated), while a square image stays at 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The first stream was read and closed, so a new one is opened for the real decode.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality starts at 100 and drops by 10 per pass: the first pass repeats 100, then 90, 80
        // and so on.
        int options = 100;
        // Size is compared in whole KiB through integer division, so the loop runs again only at
        // 101 KiB (103,424 bytes) or more. For example, 102,400 bytes gives 100, which is not
        // above 100, and stops the loop.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes into a new bitmap, so the returned image carries the
        // compression loss.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return newBitmap;
    }

    //图片按比例大小压缩方法（根据图片路径）
    private Bitmap compressImageFromFile(String srcPath) {
        // Uses the same factor rule as getBitmapFormUri, but a square image is scaled by its
        // height. ARGB_4444 uses two bytes per pixel instead of four.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // Returns null in bounds-only mode; only the size fields are used.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            // For example, 4000x3000 gives 8 (4000/480 = 8.33), 3000x4000 gives 5, and 1000x1000
            // gives 1 (1000/800 = 1.25). BitmapFactory rounds inSampleSize down to a power of two,
            // so 5 decodes as 4.
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Shows the leave type wheel in a popup anchored on the parent of tv_education. Confirming
     * writes the chosen name into that view, while intileavetypeIndex keeps the position for
     * submission.
     */
    private void Intileavetype(TextView tv_education, ArrayList<String> educatelist) {
        View pop = intipopwindow(tv_education, R.layout.pop_wheel_view);
        WheelView wv_list = (WheelView) pop.findViewById(R.id.wheel_view_wv);
        // The wheel starts at the current selection, the first item by default, and the text
        // resets to it, so confirming without scrolling keeps that leave type. educatelist must
        // hold at least one item, so leave types must have loaded.
        wv_list.setItems(educatelist, intileavetypeIndex);
        intileavetypestr = educatelist.get(intileavetypeIndex);
        // Each scroll records both the index and the name; only confirm writes the name into the
        // row.
        wv_list.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String result) {
                intileavetypeIndex = index;
                intileavetypestr = result;
            }
        });
        View rl_pop_ok = pop.findViewById(R.id.rl_pop_ok);
        rl_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is the popup most recently created by intipopwindow, which is this
                // one.
                tv_education.setText(intileavetypestr);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same wheel popup for the overtime types; submit_14 sends the stored index plus one as
     * overType.
     */
    private void Intiovertime(TextView tv_education, ArrayList<String> educatelist) {
        View pop = intipopwindow(tv_education, R.layout.pop_wheel_view);
        WheelView wv_list = (WheelView) pop.findViewById(R.id.wheel_view_wv);
        wv_list.setItems(educatelist, intiovertimeIndex);
        // listovertime always holds the three names added in intiData, so index 0 is valid the
        // first time the wheel opens.
        intiovertimestr = educatelist.get(intiovertimeIndex);
        wv_list.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String result) {
                intiovertimeIndex = index;
                intiovertimestr = result;
            }
        });
        View rl_pop_ok = pop.findViewById(R.id.rl_pop_ok);
        rl_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_education.setText(intiovertimestr);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Loads the leave types, called from intiToolBar during onCreate for "11" and "51".
     */
    private void Getleavetype() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.Getleavetype;
        // This request sends an empty appData; only the header carries the token.
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", "").build().execute(new StringCallback() {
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
                JSONObject jsonobject = JSON.parseObject(response);
                if (jsonobject.getString("retType").equals("0")) {
                    String data = DES3Utils.decode(jsonobject.getString("data"));
                    Log.e("===", data);
                    // Appends rather than replaces, so both lists grow together in server order.
                    // On an error or a retType other than "0", both stay empty.
                    leavetypeList.addAll(JSON.parseArray(data, leavetypebeen.class));
                    for (int i = 0; i < leavetypeList.size(); i++) {
                        listleavetype.add(leavetypeList.get(i).getName());
                    }
                }
            }
        });
    }

    /**
     * Inflates the given layout into a full-screen, focusable popup centred on the parent of
     * tv_education and stores it in popupWindow, so later dismiss calls close the most recent
     * popup. Every layout passed in must contain rl_pop_cancel.
     */
    private View intipopwindow(View tv_education, int pop_wheel_view) {
        View contentview = mContext.getLayoutInflater().inflate(pop_wheel_view, null);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set because older platform versions need one before outside
        // touches and back can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The anchor's parent must be a View for this cast to work.
        popupWindow.showAtLocation((View) tv_education.getParent(), Gravity.CENTER, 0, 0);
        contentview.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return contentview;
    }

    /**
     * The back key clears the shared selection and finishes, returning false instead of passing
     * the key on. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChoosePersonActivity.listperalready.clear();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
