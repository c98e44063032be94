/*
 * Drives a form for a field shift-change request: the user picks a date, approvers, copied people
 * and people taking the shift, types a reason and attaches up to five photos. Submission runs in
 * stages: checkexists posts the date and task to the server, then checkImage validates the form
 * and, if photos exist, uploadPhoto and UpLoadFile send them one at a time through the handler
 * before submit_53 posts the full request. Person selections travel through the static
 * ChoosePersonActivity.listperalready, which each picker launch seeds or clears and
 * onActivityResult copies back into the matching list. Every outgoing payload is DES3-encoded into
 * the appData form field, with the stored access token sent as a header.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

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

import okhttp3.Call;
import okhttp3.Request;

/**
 * 外勤调班
 */
public class ApproveTemplate3Activity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds this activity as the context for dialogs, toasts and callbacks inside anonymous
     * classes; it is set first in onCreate because intiData already reads preferences through it.
     */
    private ApproveTemplate3Activity mContext;
    private LinearLayout ll_approvallist, ll_peoplelist, ll_reterencelist;
    private EditText et_reason;
    private TextView tv_taskname, tv_dates, tv_shiftName;
    private View rl_dates;
    /**
     * Logged-in user's profile, parsed from the "userdata" preference; submit_53 copies its name
     * and photoUrl into the request.
     */
    private JSONObject userdata;
    private String access_token, approveType, shiftRuleId;
    /**
     * shiftId and shiftName are filled only by a successful GetshiftName reply for the chosen
     * date; submit_53 sends whatever they hold at that moment.
     */
    private String shiftId, shiftName,taskId,taskName;
    private Button btn_submit;
    /**
     * Approvers in the order picked; that order becomes the approval step numbers, and the first
     * entry is sent as the next approver.
     */
    private List<perItem> listapproval = new ArrayList<perItem>();
    /**
     * People copied on the request (picker request code 2), sent as ccList; this list may be
     * empty.
     */
    private List<perItem> listpeople = new ArrayList<perItem>();
    /**
     * People taking over the shift (picker request code 3), sent as acceptPerList; validation
     * rejects an empty list.
     */
    private List<perItem> listreterence = new ArrayList<perItem>();
    /**
     * The launching intent, reused for every activity this screen starts by changing only its
     * target class, so its extras such as taskId travel along to those screens.
     */
    private Intent intent;
    /**
     * Compressed photos in slot order; slot N of the five image views shows index N-1. A slot
     * click only opens the chooser when that slot is empty, so the list stays at five or fewer.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<Bitmap>();
    /**
     * Server-returned references for uploaded photos, in upload order; it is cleared before each
     * upload run and joined with commas into pictureUrl.
     */
    private ArrayList<String> listfile = new ArrayList<String>();
    private Boolean isphoto = false;
    private ImageView iv_photo1, iv_photo2, iv_photo3, iv_photo4, iv_photo5, iv_rem1, iv_rem2, iv_rem3, iv_rem4, iv_rem5;
    private View layout_photo, ll_photo2;
    private TextView tv_photo, tv_album, tv_photoback;
    /**
     * Date chosen in DateChooseActivity; it stays empty until then, and checkexists refuses to
     * continue while it is empty.
     */
    private String curdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_template3);
        mContext = this;
        // intiData must run before intiView, which writes taskName to the screen and installs
        // listeners that reuse the intent field.
        intiData();
        intiToolBar();
        intiView();
        // Wires the photo chooser panel (camera, album, cancel), which the empty photo slots open
        // through onClick.
        layout_photo = findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_photoback = (TextView) findViewById(R.id.tv_photoback);
        tv_photoback.setOnClickListener(this);
        // Slots 2 to 5 start hidden; showimage, called from intiImageView, recomputes them from
        // the empty photo list anyway.
        View rl_photo2 = findViewById(R.id.rl_photo2);
        rl_photo2.setVisibility(View.INVISIBLE);
        rl_photo2 = findViewById(R.id.rl_photo3);
        rl_photo2.setVisibility(View.INVISIBLE);
        rl_photo2 = findViewById(R.id.rl_photo4);
        rl_photo2.setVisibility(View.INVISIBLE);
        rl_photo2 = findViewById(R.id.rl_photo5);
        rl_photo2.setVisibility(View.INVISIBLE);
        intiImageView();
    }

    /**
     * Wires the three person lists, each seeded with one add tile, plus the reason box, submit
     * button and date row.
     */
    private void intiView() {
        ll_approvallist = (LinearLayout) findViewById(R.id.ll_approvallist);
        // Each list starts with only the add tile; onActivityResult later replaces the contents
        // with one chip per chosen person followed by a new add tile.
        View approval = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_approvallist.addView(approval);
        approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This first add tile clears both the local approvers and the shared selection
                // before opening the picker, so the picker starts empty; request code 1 routes the
                // result back to the approver list. Later add tiles, created in onActivityResult,
                // seed the shared list with the current picks instead.
                listapproval.clear();
                ChoosePersonActivity.listperalready.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_peoplelist = (LinearLayout) findViewById(R.id.ll_peoplelist);
        View people = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_peoplelist.addView(people);
        people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the approver tile, for copied people under request code 2.
                listpeople.clear();
                ChoosePersonActivity.listperalready.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                intent.setClass(mContext, ChoosePersonActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        ll_reterencelist = (LinearLayout) findViewById(R.id.ll_reterencelist);
        View reterence = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_reterencelist.addView(reterence);
        reterence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same again for the people taking the shift, under request code 3.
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
        tv_taskname=(TextView)findViewById(R.id.tv_taskname);
        tv_taskname.setText(taskName);
        rl_dates = findViewById(R.id.rl_dates);
        rl_dates.setOnClickListener(this);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_shiftName = (TextView) findViewById(R.id.tv_shiftName);
    }

    /**
     * Binds the five photo slots and their five remove icons; every one of them routes to onClick,
     * and showimage then lays them out.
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
     * Lays out the five slots from listbit.size(). With n photos, slots 1 to n show bitmaps with
     * visible remove icons, slot n+1 shows the add placeholder, and later slots are hidden. The
     * second row ll_photo2 appears once n reaches 3, when slot 4 is needed. Example: n = 2 puts
     * photos in slots 1 and 2 and the placeholder in slot 3, and hides slots 4 and 5 and the
     * second row.
     */
    private void showimage() {
        switch (listbit.size()) {
            // With no photos, only slot 1 is shown, as the add placeholder; the other image views
            // become GONE here rather than INVISIBLE.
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
            // At three photos the placeholder moves to slot 4, which sits in the second row, so
            // ll_photo2 becomes visible.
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
            // Five photos fill every slot and no placeholder remains; tapping any slot then does
            // nothing, because each size check in onClick needs a smaller count.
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
     * Toolbar: the back arrow goes through onClick, and the right-hand action is hidden.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("外勤调班");
    }

    /**
     * Collects the inputs the form needs: the user profile and access token from
     * SharedPreferences, and approveType, shiftRuleId, taskId and taskName from the launching
     * intent.
     */
    private void intiData() {
        intent = getIntent();
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        approveType = intent.getStringExtra("approveType");
        shiftRuleId = intent.getStringExtra("shiftRuleId");
        taskId=intent.getStringExtra("taskId");
        taskName=intent.getStringExtra("taskName");
    }

    /**
     * Hands off to HeadImageUtils to start the camera; the result comes back in onActivityResult
     * under request code 10606 and is read from HeadImageUtils.photoCamare. The chooser panel is
     * hidden straight away.
     */
    private void take_photo() {
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * Configures the photo picker for at most one image; onActivityResult under code 10607 reads
     * only the first returned path. The chooser panel is hidden right after.
     */
    private void select_photo() {
        new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)//选择模式 单选或者多选
                .maxPickSize(1)//选择的最大值
                .spanCount(3)
                .checkImage(false)//默认是false是否显示已经选中的图片
                .useCursorLoader(false)
                .toolbarColor(R.color.bar_color)
                .build();
        layout_photo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Central click handler for the toolbar, the submit button, the photo chooser panel, the
        // photo slots, the remove icons and the date row.
        switch (view.getId()) {
            case R.id.left_back://返回
                // Clearing the shared selection on leaving means the next screen that uses
                // ChoosePersonActivity does not start with these picks.
                ChoosePersonActivity.listperalready.clear();
                finish();
                break;
            case R.id.btn_submit://提交
                // Submission begins with the server check; validation and upload follow only a
                // successful reply to it.
                checkexists();
                break;
            // Taps on the panel background are consumed with no action, because the view has a
            // click listener.
            case R.id.layout_photo:
                break;
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                select_photo();
                break;
            case R.id.tv_photoback:
                // Cancel on the chooser panel just hides it.
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            case R.id.iv_photo1:
                // A slot opens the chooser only when it is the placeholder or beyond; tapping a
                // filled slot does nothing. Example: with two photos, iv_photo3 opens it (2 < 3),
                // but iv_photo2 does not (2 < 2 is false).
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
            case R.id.iv_rem1:
                // Removes the photo shown in slot 1 by reference; later photos shift down one
                // index and showimage redraws every slot. The remove icon is visible only when its
                // slot holds a photo, so the index exists when it is tapped.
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
            // The date picker's result returns under request code 4 and triggers GetshiftName.
            case R.id.rl_dates:
                intent.setClass(mContext,DateChooseActivity.class);
                startActivityForResult(intent,4);
                break;
        }
    }

    /**
     * Step one of submission: rejects an empty date, then posts the date and task id to the check
     * endpoint. A retType of "0" moves on to checkImage and, when no photos need uploading,
     * straight to submit_53. The submit button stays unclickable while this request is in flight.
     */
    private void checkexists() {
        if(TextUtils.isEmpty(curdate)) {
            Utils.showLongToast(mContext, "调班日期不能为空");
            // Re-enabled so the user can retry; nothing has been sent yet.
            btn_submit.setClickable(true);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Only the date and task id are sent for this check; the reply's data is decoded and
        // logged but not otherwise used.
        jsonObject.put("dates", curdate);
        jsonObject.put("comTaskId", taskId);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.checkexists;
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall build = post.url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast here; onAfter closes the dialog and re-enables the button.
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            // Set when the upload chain or submit_53 has taken over the dialog and the button.
            private boolean handedOff;

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // When the next stage owns the loading dialog and the button, this callback leaves
                // them alone, so the dialog is not dismissed under the upload chain or the final
                // submit.
                if (handedOff) return;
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
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                // retType "0" is success. "2" shows the message in a dialog and stops, and any
                // other value shows the message as a toast. "1" also clears the stored token and
                // opens the login screen.
                if (retType.equals("0")) {
                    response = jsonObject.getString("data");
                    response = DES3Utils.decode(response);
                    Log.e("===", response);
                    // The button is locked before checkImage so that its end state tells what
                    // happened. Each validation failure in checkImage or submit_53 makes it
                    // clickable again, while a started upload keeps it locked and submit_53's
                    // onBefore locks it. handedOff reads that state.
                    btn_submit.setClickable(false);
                    if (!checkImage()){
                        submit_53();
                    }
                    handedOff = !btn_submit.isClickable();
                }else{
                    if (jsonObject.getString("retType").equals("2")) {
                        mContext.getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    } else {
                        Utils.showLongToast(mContext, jsonObject.getString("msg"));
                    }
                }
                // Reached after the else branch's toast, so a "1" reply shows the server message
                // and then sends the user to login through the shared intent.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Validates the form and starts the photo upload. Returns true when the caller must not submit
     * now: either a check failed (toast shown, button re-enabled) or uploads have started and will
     * call submit_53 themselves. Returns false only when the form is valid and there are no
     * photos. Checks run in order: empty reason, emoji per Validator.isEmote, reason over 500
     * characters, no approver, no shift taker.
     */
    private boolean checkImage() {
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写事由");
            btn_submit.setClickable(true);
            return true;
        }if (Validator.isEmote(et_reason.getText().toString())) {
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
            Utils.showLongToast(mContext, "调班人不能为空");
            btn_submit.setClickable(true);
            return true;
        }
        // Clearing listfile drops references from an earlier attempt, so a retry uploads every
        // photo again and pictureUrl lists only this run.
        listfile.clear();
        if (listbit.size() > 0) {
            // Upload starts at index 0; the handler advances BitmapIndex after each success.
            BitmapIndex = 0;
            uploadPhoto(BitmapIndex);
            return true;
        }
        return false;
    }

    /**
     * Index of the photo currently uploading; checkImage sets it to 0 and the handler advances it.
     */
    private int BitmapIndex;

    /**
     * Writes photo i to a JPEG under /sdcard/bbd/ named from the current time, then uploads it.
     * The name uses the pattern yyyyMMdd_hhmmss, in which hh is the 12-hour clock hour.
     */
    private void uploadPhoto(int i) {
        String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File Filedir = new File("/sdcard/bbd/");
        Filedir.mkdirs();
        String fileName = "/sdcard/bbd/" + filename;
        FileOutputStream fos = null;
        Bitmap bm = null;
        try {
            // This first write at JPEG quality 80 is replaced by saveBitmapFile below, which
            // rewrites the same path at quality 100.
            fos = new FileOutputStream(fileName);
            bm = listbit.get(i);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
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
        // saveBitmapFile runs before UpLoadFile starts, so the file on disk when the upload begins
        // is the quality 100 version.
        UpLoadFile(fileName, saveBitmapFile(bm, fileName));
    }

    /**
     * Compresses the bitmap as a quality 100 JPEG into the given path, replacing any existing
     * file. It returns a File for that path even when writing failed, because an IOException is
     * only printed.
     */
    public static File saveBitmapFile(Bitmap bitmap, String picture) {
        File file = new File(picture);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            //这里100表示不压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //上传图片文件
    private void UpLoadFile(String fileName, File file) {
        // Sends one image file to the upload endpoint as multipart field "xfile". Success records
        // the returned data and posts IS_FINSIH to the handler with the current BitmapIndex. Any
        // failure dismisses the dialog, re-enables submit and ends the chain.
        Map<String, String> headers = new HashMap<>();
        // Falls back to the literal text "access_token" when no token is stored.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UploadFile;
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall build = post.url(url)
                .headers(headers)
                .addFile("xfile", fileName, file)
                .build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("=====", e.toString());
                getLoadingDialog("正在获取数据...").dismiss();
                btn_submit.setClickable(true);
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }
            @Override
            public void onAfter(int id) {
                // onAfter leaves the dialog up, so it stays visible across chained uploads until
                // the handler dismisses it after the last one.
                super.onAfter(id);
            }
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("retType").equals("0")) {
                    response = jsonObject.getString("data");
                    // The reply's data field is kept as received, not DES3-decoded like the other
                    // replies, and becomes one entry of pictureUrl.
                    listfile.add(response);
                    Message message = new Message();
                    // The handler receives BitmapIndex as obj and decides in handleMessage whether
                    // to upload the next photo or submit.
                    message.obj = BitmapIndex;
                    message.what = IS_FINSIH;
                    handler.sendMessage(message);
                } else {
                    getLoadingDialog("正在获取数据...").dismiss();
                    btn_submit.setClickable(true);
                    Utils.showLongToast(mContext, jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Message code meaning that one photo finished uploading.
     */
    private final int IS_FINSIH = 1;
    /**
     * Drives the upload loop. Each success message sets BitmapIndex to the uploaded index plus
     * one; when that equals the photo count, all uploads are done and submit_53 runs, otherwise
     * the next photo uploads. Example with three photos: index 0 done gives 1, 1 done gives 2, and
     * 2 done gives 3, which equals the size, so submit_53 follows. The Handler uses the looper of
     * the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IS_FINSIH) {
                int position = (Integer) msg.obj;
                BitmapIndex = position + 1;
                if (BitmapIndex == listbit.size()) {
                    // Dismissed here because UpLoadFile's onAfter never does it; submit_53 shows
                    // the dialog again in its own onBefore.
                    getLoadingDialog("正在获取数据...").dismiss();
                    submit_53();
                } else {
                    uploadPhoto(BitmapIndex);
                }
                Log.e("====", "BitmapIndex:" + BitmapIndex);
            }
        }
    };

    /**
     * Converts copied people into maps of name, perId and portraitUrl under "ccList"; an empty
     * list gives an empty array.
     */
    private void intiMypeople(JSONObject jsonObject) {
        List<Map<String, String>> mylist = new ArrayList<>();
        for (int i = 0; i < listpeople.size(); i++) {
            perItem info = listpeople.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", info.getName());
            map.put("perId", info.getPerId());
            map.put("portraitUrl", info.getPhotoUrl());
            mylist.add(map);
        }
        jsonObject.put("ccList", mylist);
    }

    /**
     * Same conversion for the people taking the shift, under "acceptPerList".
     */
    private void intiMyreterence(JSONObject jsonObject) {
        List<Map<String, String>> mylist = new ArrayList<>();
        for (int i = 0; i < listreterence.size(); i++) {
            perItem info = listreterence.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", info.getName());
            map.put("perId", info.getPerId());
            map.put("portraitUrl", info.getPhotoUrl());
            mylist.add(map);
        }
        jsonObject.put("acceptPerList", mylist);
    }

    /**
     * Same conversion for approvers, plus a 1-based "step" taken from list order, under
     * "processList". Example: picks [A, B] give A step "1" and B step "2".
     */
    private void intiMyapproval(JSONObject jsonObject) {
        List<Map<String, String>> mylist = new ArrayList<>();
        for (int i = 0; i < listapproval.size(); i++) {
            perItem info = listapproval.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", info.getName());
            map.put("perId", info.getPerId());
            map.put("portraitUrl", info.getPhotoUrl());
            map.put("step", (i + 1) + "");
            mylist.add(map);
        }
        jsonObject.put("processList", mylist);
    }

    /**
     * Builds and posts the final request. It is also entered from the handler at the end of the
     * upload chain, and it runs the approver, shift-taker and reason checks again at that point,
     * each re-enabling the button on failure.
     */
    private void submit_53() {
        if (listapproval.size() == 0) {
            Utils.showLongToast(mContext, "审批人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        if (listreterence.size() == 0) {
            Utils.showLongToast(mContext, "调班人不能为空");
            btn_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "您还未填写事由");
            btn_submit.setClickable(true);
            return;
        }if (Validator.isEmote(et_reason.getText().toString())) {
            Utils.showLongToast(mContext, "不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (et_reason.getText().length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Joins the uploaded references with commas and no trailing comma: ["a","b","c"] gives
        // "a,b,c". With no uploads, pictureUrl is sent empty.
        StringBuffer sb = new StringBuffer();
        String url = "";
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sb.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sb.append(",");
                }
            }
            url = sb.toString();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("approveType", approveType);
        jsonObject.put("dates", curdate);

        // These hold the reply of the last successful GetshiftName call for the chosen date.
        jsonObject.put("shiftId", shiftId);
        jsonObject.put("shiftName", shiftName);

        jsonObject.put("reason", et_reason.getText().toString());
        jsonObject.put("pictureUrl", url);

        jsonObject.put("taskName", taskName);
        jsonObject.put("comTaskId", taskId);
        jsonObject.put("name", userdata.getString("name"));
        jsonObject.put("portraitUrl", userdata.getString("photoUrl"));
        // The first approver is the next person to act on the request; listapproval is non-empty
        // here because of the check above.
        jsonObject.put("nextPerId", listapproval.get(0).getPerId());
        jsonObject.put("nextPerName", listapproval.get(0).getName());
        intiMyapproval(jsonObject);
        intiMypeople(jsonObject);
        intiMyreterence(jsonObject);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // url is reused for the endpoint after its earlier value has gone into pictureUrl.
        url = Constants_lin.SaveTaks_shift;
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall build = post.url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast here; onAfter dismisses the dialog and re-enables the button.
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
                final JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                // Success shows a toast and closes the screen. Other retType values are handled as
                // in checkexists, and onAfter re-enables the button in every case.
                if (retType.equals("0")) {
                    response = jsonObject.getString("data");
                    response = DES3Utils.decode(response);
                    Log.e("===", response);
                    Utils.showLongToast(mContext, "提交成功");
                    finish();
                }else{
                    if (jsonObject.getString("retType").equals("2")) {
                        mContext.getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    } else {
                        Utils.showLongToast(mContext, jsonObject.getString("msg"));
                    }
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
     * Back clears the shared person selection before finishing, the same as the toolbar arrow, and
     * returns false once finish has been called.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 approvers, 2 copied people, 3 shift takers, 4 date, 10606 camera, 10607
        // album.
        switch (requestCode) {
            case 1:
                Log.e("onActivityResult", requestCode + "");
                // resultCode is not checked, so the list is always rebuilt from whatever
                // ChoosePersonActivity.listperalready holds when control returns. Each person gets
                // a chip with a name and, when a photo URL exists, a Picasso-loaded avatar that
                // falls back to user_default on error; tapping a chip removes it.
                ll_approvallist.removeAllViews();
                listapproval.clear();
                listapproval.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listapproval.size(); i++) {
                    perItem item = listapproval.get(i);
                    View linearlayout = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView name = (TextView) linearlayout.findViewById(R.id.tv_name);
                    name.setText(item.getName());
                    ImageView headurl = (ImageView) linearlayout.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                        Picasso.with(mContext)
                                .load(item.getPhotoUrl())
                                .error(R.mipmap.user_default)
                                .into(headurl);
                    }
                    // The listener captures the same list object that validation and the payload
                    // read, so removing a chip also removes that person from the request.
                    DelPeopleOnClick listener = new DelPeopleOnClick(item, i, ll_approvallist, listapproval, linearlayout);
                    linearlayout.setOnClickListener(listener);
                    ll_approvallist.addView(linearlayout);
                }
                // A fresh add tile goes last. Its click seeds the shared list with the current
                // approvers, so the picker opens with them already chosen, and refreshes the
                // picker's adapter when it exists.
                View approval = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_approvallist.addView(approval);
                approval.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listapproval);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
                break;
            case 2:
                Log.e("onActivityResult", requestCode + "");
                // Same rebuild for copied people, under request code 2.
                ll_peoplelist.removeAllViews();
                listpeople.clear();
                listpeople.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listpeople.size(); i++) {
                    perItem item = listpeople.get(i);
                    View linearlayout = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView name = (TextView) linearlayout.findViewById(R.id.tv_name);
                    name.setText(item.getName());
                    ImageView headurl = (ImageView) linearlayout.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                        Picasso.with(mContext)
                                .load(item.getPhotoUrl())
                                .error(R.mipmap.user_default)
                                .into(headurl);
                    }
                    linearlayout.setOnClickListener(new DelPeopleOnClick(item, i, ll_peoplelist, listpeople, linearlayout));
                    ll_peoplelist.addView(linearlayout);
                }
                View people = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_peoplelist.addView(people);
                people.setOnClickListener(new View.OnClickListener() {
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
            case 3:
                Log.e("onActivityResult", requestCode + "");
                // Same rebuild for shift takers, under request code 3.
                ll_reterencelist.removeAllViews();
                listreterence.clear();
                listreterence.addAll(ChoosePersonActivity.listperalready);
                for (int i = 0; i < listreterence.size(); i++) {
                    perItem item = listreterence.get(i);
                    View linearlayout = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                    TextView name = (TextView) linearlayout.findViewById(R.id.tv_name);
                    name.setText(item.getName());
                    ImageView headurl = (ImageView) linearlayout.findViewById(R.id.iv_head);
                    if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                        Picasso.with(mContext)
                                .load(item.getPhotoUrl())
                                .error(R.mipmap.user_default)
                                .into(headurl);
                    }
                    DelPeopleOnClick listener = new DelPeopleOnClick(item, i, ll_reterencelist, listreterence, linearlayout);
                    linearlayout.setOnClickListener(listener);
                    ll_reterencelist.addView(linearlayout);
                }
                View reterence = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
                ll_reterencelist.addView(reterence);
                reterence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoosePersonActivity.listperalready.clear();
                        ChoosePersonActivity.listperalready.addAll(listreterence);
                        if (ChoosePersonActivity.hlvAdater != null) ChoosePersonActivity.hlvAdater.notifyDataSetChanged();
                        intent.setClass(mContext, ChoosePersonActivity.class);
                        startActivityForResult(intent, 3);
                    }
                });
                break;
            case 4:
                // A cancelled date pick returns no data and keeps the previous date; a new date
                // updates the label and fetches the shift name for it.
                if(data!=null){
                    curdate=data.getStringExtra("curdate");
                    tv_dates.setText(curdate);
                    GetshiftName();
                }
                break;
            case 10606://相机返回
                // The bitmap is downscaled by compressImageFromFile before it joins listbit and
                // the slots are redrawn.
                if (resultCode == RESULT_OK && HeadImageUtils.photoCamare != null) {
                    Bitmap bitmap = compressImageFromFile(ImageUtils.getRealFilePath(this, HeadImageUtils.photoCamare));
                    listbit.add(bitmap);
                    showimage();
                }
                break;
            case 10607://相册返回
                if (data != null) {
                    ArrayList<String> pathlist = data.getStringArrayListExtra("extra_string_array_list");
                    if (pathlist != null) {
                        // Only the first returned path is used, which matches the picker's maximum
                        // of one; the path is turned into a file Uri and resolved back to a path
                        // before decoding.
                        Bitmap bitmap = compressImageFromFile(ImageUtils.getRealFilePath(this, UriUtil.generatorUri(pathlist.get(0), "file")));
                        listbit.add(bitmap);
                        showimage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Click handler for one person chip: removes the chip view from its container and the person
     * from its list.
     */
    class DelPeopleOnClick implements View.OnClickListener {
        private perItem item;
        private int pos;
        private LinearLayout ll_item;
        private List<perItem> list;
        private View view;

        public DelPeopleOnClick(perItem item, int pos, LinearLayout ll, List<perItem> list, View view) {
            this.item = item;
            this.pos = pos;
            this.ll_item = ll;
            this.list = list;
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            ll_item.removeView(this.view);
            // List.remove(Object) drops the first element equal to item, so removal does not
            // depend on the chip's position after earlier removals.
            list.remove(item);
        }
    }

    /**
     * Asks the server which shift the task has on curdate, stores shiftId and shiftName for
     * submit_53 and shows the name on screen. Errors leave the previous values in place.
     */
    private void GetshiftName() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("comTaskId", taskId);
        jsonObject.put("schedulDate", curdate);

        Map<String, String> headers = new HashMap<>();
        // Same stored-token lookup, with the same fallback, as UpLoadFile.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.GetshiftName;
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall build = post.url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                Log.e("===", e.toString());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Dismisses the dialog but, unlike the submit requests, never locks or unlocks the
                // button.
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                if (retType.equals("0")) {
                    response = jsonObject.getString("data");
                    response = DES3Utils.decode(response);
                    Log.e("===", "data:" + response);
                    // A null decode result ends handling without touching the stored shift.
                    if(response==null)return;
                    jsonObject= JSON.parseObject(response);
                    shiftId = jsonObject.getString("shiftId");
                    shiftName = jsonObject.getString("shiftName");
                    tv_shiftName.setText(shiftName);
                }else{
                    if (jsonObject.getString("retType").equals("2")) {
                        getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    } else {
                        Utils.showLongToast(mContext, jsonObject.getString("msg"));
                    }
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
     * Decodes an image file downsampled toward a 480x800 box. The first decode reads only the
     * dimensions; the second decodes the pixels at the computed sample size.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size is the longer side divided by the 480x800 target, truncated. Example: a
        // 3000x2000 landscape image gives 3000/480 = 6.25, so 6. A 2000x3000 portrait image gives
        // 3000/800 = 3.75, so 3. A square image is scaled by its height, like a portrait one. The decoder
        // may round the sample size down to a power of two.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Images that already fit keep be at 1 and decode at full resolution.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, at a lower colour depth.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // decodeFile returns null when the file cannot be decoded, and that result is returned as
        // is.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

}
