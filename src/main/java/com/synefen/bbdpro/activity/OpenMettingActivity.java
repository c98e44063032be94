/*
 * Starts an immediate conference through a cloud meeting SDK, or books a scheduled one through a
 * backend. initView sets up the toolbar and sends two backend requests, user detail with its VMR
 * list and resource capabilities, whose replies decide whether the meeting-mode and recording rows
 * are shown; it then ties each option button to a field that records the choice. The create button
 * branches on mettingType: an immediate meeting goes straight to the SDK in createConf, while a
 * scheduled one is checked, DES3-encoded and posted by createMakeAnAppointmentConf, which can then
 * call initSendHuaweiMettingMsg to text the attendees. Attendees pass between this screen and
 * HuaWeiPersonListActivity through that class's static listperalready list and request code 1, and
 * are copied here into listapproval.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.DemoUtil;
import com.synefen.bbdpro.bbd_lin.utils.DateTimePickDialogUtil;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.DateUtil;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.gethuaweimamageresource.Data;
import com.synefen.bbdpro.modle.huaweimakeanappointment.GetHuaWeiMakeAnAppointment;
import com.synefen.bbdpro.modle.huaweimakeanappointment.PasswordEntry;
import com.synefen.bbdpro.modle.huaweipersonlist.Datum;
import com.synefen.bbdpro.modle.huaweiuserdetail.GetHuaWeiUserDetail;
import com.synefen.bbdpro.modle.huaweiuserdetail.VmrList;
import com.synefen.bbdpro.modle.responseModle.ResponseMould;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.AttendeeFactory;
import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that is its own click listener for the back button and the start-time row; every other
 * view gets an anonymous listener in initView.
 */
public class OpenMettingActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton radio_video;
    private RadioButton radio_audio;
    /**
     * Every VMR entry returned by the user-detail request, usable or not; cleared at the start of
     * each initData call.
     */
    private ArrayList<VmrList> vmrlistData =new ArrayList<>();
    /**
     * SDK conference type for immediate meetings, switched between audio and video-plus-data by
     * radio_audio and radio_video.
     */
    private ConfType type = ConfType.CONF_AUDIO;
    private LinearLayout ll_immediately;
    private LinearLayout ll_makeAnAppointment;
    private TextView tv_beginTime;
    private RelativeLayout rl_beginTime;
    /**
     * Seed text passed to the date-time picker in initBeginTime.
     */
    private String time;
    private EditText et_minute;
    private RadioButton rb_mettingTypee_video;
    private RadioButton rb_mettingTypee_audio;
    private RadioButton rb_highDefinitionMettingYes;
    private RadioButton rb_highDefinitionMettingNo;
    private RadioButton rb_recordingYes;
    private RadioButton rb_recordingNo;
    private RadioButton rb_now;
    private RadioButton rb_makeAnAppointment;
    private RadioButton rb_mettingModePersonal;
    private RadioButton rb_mettingModeVMR;
    private RadioButton rb_notifyApp;
    private CheckBox cb_notifyMsg;
    private LinearLayout ll_approvallist;
    /**
     * Attendees chosen for a scheduled meeting. It is refilled from the picker's static list in
     * onActivityResult and trimmed by DelPeopleOnClick. Its order sets the order of attendee
     * entries in the reservation and of phones in the SMS request.
     */
    private List<Datum> listapproval =new ArrayList<>();
    private EditText et_subject1;
    private int mettingType =1;//1表示立即会议，2表示预约会议
    private int isAutoRecord=0;//0表示不录制，1表示录制
    private String meetingHDVideo="HDVideo";//视频会议的媒体类型，默认高清
    private String mettingVoice ="Voice";//会议媒体类型，默认语音会议
    private int isNotifyMsg=0;//0表示不通知，1表示通知
    private int vmrFlag=0; //0表示个人会议，1表示VMR会议
    /**
     * Recording row, shown or hidden by the resource-capability response.
     */
    private RelativeLayout rl_recording;
    /**
     * Meeting-mode row, shown only while initData has found a usable VMR.
     */
    private RelativeLayout rl_mettingMode;
    /**
     * Id of the first usable VMR found by initData; sent as vmrID only when vmrFlag is 1.
     */
    private String vmrPkgId="";
    /**
     * Comma-joined attendee phones, reset to empty at the start of each initSendHuaweiMettingMsg
     * call.
     */
    private String mobilePhone="";

    /**
     * Sends the toolbar setup and both backend requests before looking up the views below. The
     * response handlers later read rl_recording and rl_mettingMode, which are assigned further
     * down in this method.
     */
    @Override
    public void initView() {
        intiToolBar();
        initData();
        initgetHuaweiManageResource();
        rl_recording = (RelativeLayout) findViewById(R.id.rl_recording);
        rl_mettingMode = (RelativeLayout) findViewById(R.id.rl_mettingMode);
        rb_mettingModePersonal = (RadioButton) findViewById(R.id.rb_mettingModePersonal);
        rb_mettingModeVMR = (RadioButton) findViewById(R.id.rb_mettingModeVMR);
        // Each pair of option buttons is kept exclusive by hand. The listener that fires with true
        // checks its own button, unchecks its partner and records the choice. The partner's
        // listener then fires with false and does nothing, so no loop arises. Here, choosing VMR
        // sets vmrFlag to 1.
        rb_mettingModeVMR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_mettingModePersonal.setChecked(false);
                    rb_mettingModeVMR.setChecked(true);
                    vmrFlag = 1;
                }

            }
        });
        // Mirror of the VMR listener. Choosing personal mode resets vmrFlag to 0, so vmrID is left
        // out of the reservation.
        rb_mettingModePersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_mettingModePersonal.setChecked(true);
                    rb_mettingModeVMR.setChecked(false);
                    vmrFlag = 0;
                }

            }
        });

        rb_notifyApp = (RadioButton) findViewById(R.id.rb_notifyApp);
        cb_notifyMsg = (CheckBox) findViewById(R.id.cb_notifyMsg);

        // Uses a click listener, so the flag follows the box's state after each tap: 1 when
        // ticked, 0 when not. A successful reservation sends SMS only when this flag is 1 and at
        // least one attendee exists.
        cb_notifyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_notifyMsg.isChecked()){
                    isNotifyMsg=1;
                }else {
                    isNotifyMsg=0;
                }
            }
        });
        // Only re-asserts the checked state; no field depends on this button.
        rb_notifyApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_notifyApp.setChecked(true);
                }
            }
        });
        ll_approvallist = (LinearLayout) findViewById(R.id.ll_approvallist);
        // The attendee strip starts with just the add button; onActivityResult rebuilds it after
        // each visit to the picker.
        View inflate_addHead = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
        ll_approvallist.addView(inflate_addHead);
        inflate_addHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties both this screen's list and the picker's static list before opening the
                // picker, so the first visit starts with no one selected.
                listapproval.clear();
                HuaWeiPersonListActivity.listperalready.clear();
                listapproval.addAll(HuaWeiPersonListActivity.listperalready);
                Intent intent = new Intent();
                intent.setClass(OpenMettingActivity.this, HuaWeiPersonListActivity.class);
                // onActivityResult checks for request code 1 to read the selection back.
                startActivityForResult(intent,1);
            }
        });
        et_minute=findViewById(R.id.et_minute);
        et_subject1 = (EditText) findViewById(R.id.et_subject1);
        tv_beginTime = (TextView) findViewById(R.id.tv_beginTime);
        rl_beginTime = (RelativeLayout) findViewById(R.id.rl_beginTime);
        // Tapping the start-time row goes through onClick to initBeginTime.
        rl_beginTime.setOnClickListener(this);

        ll_immediately = (LinearLayout) findViewById(R.id.ll_immediately);
        ll_makeAnAppointment = (LinearLayout) findViewById(R.id.ll_makeAnAppointment);



        rb_mettingTypee_audio = (RadioButton) findViewById(R.id.rb_mettingTypee_audio);
        rb_mettingTypee_video = (RadioButton) findViewById(R.id.rb_mettingTypee_video);
        // Media type for scheduled meetings. Choosing video stores "Video" in mettingVoice, which
        // makes createMakeAnAppointmentConf send meetingHDVideo instead of "Voice".
        rb_mettingTypee_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_mettingTypee_audio.setChecked(false);
                    rb_mettingTypee_video.setChecked(true);
                    mettingVoice="Video";
                }
            }
        });
        rb_mettingTypee_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_mettingTypee_audio.setChecked(true);
                    rb_mettingTypee_video.setChecked(false);
                    mettingVoice="Voice";
                }
            }
        });
        rb_highDefinitionMettingYes = (RadioButton) findViewById(R.id.rb_highDefinitionMettingYes);
        rb_highDefinitionMettingNo = (RadioButton) findViewById(R.id.rb_highDefinitionMettingNo);
        // Chooses between "HDVideo" and "Video" for meetingHDVideo; the value only matters when
        // the scheduled media type is video.
        rb_highDefinitionMettingYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_highDefinitionMettingYes.setChecked(true);
                    rb_highDefinitionMettingNo.setChecked(false);
                    meetingHDVideo="HDVideo";
                }
            }
        });
        rb_highDefinitionMettingNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rb_highDefinitionMettingNo.setChecked(true);
                    rb_highDefinitionMettingYes.setChecked(false);
                    meetingHDVideo="Video";
                }
            }
        });
        rb_recordingYes = (RadioButton) findViewById(R.id.rb_recordingYes);
        rb_recordingNo = (RadioButton) findViewById(R.id.rb_recordingNo);
        // The recording choice sets isAutoRecord to 1 or 0, and createMakeAnAppointmentConf
        // derives recordType from it. initgetHuaweiManageResource may later force it back to 0 and
        // hide this row.
        rb_recordingYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("rb_recordingYes",""+b);
                if (b){
                    rb_recordingYes.setChecked(true);
                    rb_recordingNo.setChecked(false);
                    isAutoRecord=1;
                }
            }
        });
        rb_recordingNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("rb_recordingNo",""+b);
                if (b){
                    rb_recordingNo.setChecked(true);
                    rb_recordingYes.setChecked(false);
                    isAutoRecord=0;
                }
            }
        });
        rb_now = (RadioButton) findViewById(R.id.rb_now);
        rb_makeAnAppointment = (RadioButton) findViewById(R.id.rb_makeAnAppointment);

        // Immediate versus scheduled: shows the matching panel, hides the other and sets
        // mettingType, which the create button branches on.
        rb_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("rb_now",""+b);
                if (b){
                    ll_immediately.setVisibility(View.VISIBLE);
                    ll_makeAnAppointment.setVisibility(View.GONE);
                    rb_now.setChecked(true);
                    rb_makeAnAppointment.setChecked(false);
                    mettingType=1;
                }
            }
        });
        rb_makeAnAppointment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("rb_makeAnAppointment",""+b);
                if (b){
                    ll_immediately.setVisibility(View.GONE);
                    ll_makeAnAppointment.setVisibility(View.VISIBLE);
                    rb_now.setChecked(false);
                    rb_makeAnAppointment.setChecked(true);
                    mettingType=2;
                }
            }
        });

        radio_video = (RadioButton) findViewById(R.id.radio_video);
        radio_audio = (RadioButton) findViewById(R.id.radio_audio);
        // Conference type for the immediate meeting, later passed to CreateConfParam.setConfType
        // in createConf.
        radio_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("radio_audio",""+b);
                if (b){
                    radio_video.setChecked(false);
                    radio_audio.setChecked(true);
                    type = ConfType.CONF_AUDIO;
                }
            }
        });
        radio_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("radio_video",""+b);
                if (b){
                    radio_video.setChecked(true);
                    radio_audio.setChecked(false);
                    type = ConfType.CONF_VIDEO_AND_DATA;
                }
            }
        });
        // Immediate meetings skip the duration check. For scheduled ones, the minutes field must
        // parse as an integer from 15 to 1400 inclusive. An empty field or "abc" throws and asks
        // for a duration. "10" is rejected as too short and "1500" as too long. "60" goes on to
        // createMakeAnAppointmentConf.
        findViewById(R.id.create_conf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mettingType==1){
                        createConf();
                }else {
                    int minute;
                    try {
                        minute = Integer.parseInt(et_minute.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.toastShortMessage("请输入会议时长");
                        return;
                    }
                    // Both bounds are allowed: exactly 15 or exactly 1400 passes.
                    if (minute>1400){
                        ToastUtil.toastShortMessage("会议时长不能大于1400分钟");
                        return;
                    }else if (minute<15){
                        ToastUtil.toastShortMessage("会议时长不能小于15分钟");
                        return;
                    }else {
                        createMakeAnAppointmentConf();
                    }

                }
            }
        });
        // Tapping the switch only toggles the attendee input block; createConf reads the switch
        // state itself later.
        Switch switch_with_attend = (Switch) (Switch) findViewById(R.id.switch_with_attend);
        switch_with_attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseAttend();
            }
        });
        // Sets the block's starting visibility from the switch's starting state.
        findViewById(R.id.attend_view).setVisibility(switch_with_attend.isChecked() ? View.VISIBLE : View.GONE);
    }
    /**
     * Asks the backend for the account's resource capabilities, sending the stored access token as
     * a header. The recording capability count decides whether recording is offered.
     */
    private void initgetHuaweiManageResource() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(this,"access_token",""));
        String url=Constants_lin.GetHuaWeiManageResource;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    // The loading dialog is shown before the request goes out and dismissed in
                    // onAfter, onError and onResponse.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(OpenMettingActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("GetHuaWeiManageResource", "response:" + response);
                        getLoadingDialog("正在获取数据...").dismiss();
                        // retType picks the branch. "0" is success. "2" shows the message in a
                        // dialog and returns. Any other value shows the message as a toast, and
                        // "1" then also clears the stored token and opens the login screen.
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            Data resourceData = new Gson().fromJson(data, Data.class);

                            // A sum count of 0 or less hides the recording row and forces
                            // isAutoRecord to 0. A scheduled meeting then asks for no recording
                            // even if "yes" had been tapped earlier.
                            if (resourceData.getRecordCapability().getSumCount()>0){
                                rl_recording.setVisibility(View.VISIBLE);

                            }else {
                                rl_recording.setVisibility(View.GONE);
                                isAutoRecord=0;
                            }
                        }else {
                            if (jsonObject.getString("retType").equals("2")){
                                getHitiDialog(jsonObject.getString("msg")).show();
                                return;
                            }
                            Utils.showLongToast(OpenMettingActivity.this,jsonObject.getString("msg"));
                        }
                        // Runs after the toast above, because "1" first falls into the non-success
                        // branch.
                        if (retType.equals("1")){
                            SharedPreferencesUtils.setParam(OpenMettingActivity.this,"access_token","");
                            Intent intent = new Intent(OpenMettingActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }


                    }

                });

    }
    /**
     * Loads the user detail, whose data field arrives DES3-encoded, and picks the VMR used for
     * VMR-mode meetings.
     */
    private void initData() {
        vmrlistData.clear();
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(this,"access_token","access_token"));
        String url = Constants_lin.GetHuaWeiUserDetail;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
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
                        Utils.showLongToast(OpenMettingActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            // data has to be decoded before Gson can parse it into
                            // GetHuaWeiUserDetail.
                            data = DES3Utils.decode(data);
                            Log.e("GetHuaWeiUserDetail", "data:" + data);
                            GetHuaWeiUserDetail getHuaWeiUserDetail = new Gson().fromJson(data, GetHuaWeiUserDetail.class);
                            List<VmrList> vmrList = getHuaWeiUserDetail.getVmrList();
                            vmrlistData.addAll(vmrList);
                            // 取第一个可用的 VMR，找不到则隐藏会议模式选项
                            for (int i=0;i<vmrList.size();i++){
                                // An entry is usable only if it has a package id, a package name
                                // and status 0. With an empty list the loop never runs and the row
                                // keeps its layout visibility. Each unusable entry before a usable
                                // one hides the row, and break keeps vmrPkgId at the first usable
                                // entry's id. For example, [status 1, status 0] hides the row,
                                // then shows it again and keeps the second entry's id.
                                if (vmrList.get(i).getVmrPkgId()==null||vmrList.get(i).getVmrPkgName()==null||vmrList.get(i).getStatus()!=0){
                                    rl_mettingMode.setVisibility(View.GONE);

                                }else {
                                    vmrPkgId = vmrList.get(i).getId();
                                    rl_mettingMode.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }

                        }else {
                            if (jsonObject.getString("retType").equals("2")){
                                getHitiDialog(jsonObject.getString("msg")).show();
                                return;
                            }
                            Utils.showLongToast(OpenMettingActivity.this,jsonObject.getString("msg"));
                        }
                        // Same token handling as the resource request: "1" clears the token and
                        // opens login after the message toast.
                        if (retType.equals("1")){
                            SharedPreferencesUtils.setParam(OpenMettingActivity.this,"access_token","");
                            Intent intent = new Intent(OpenMettingActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }

                    }
                });
    }
    /**
     * Builds the reservation request from the form and the chosen attendees, encodes it and posts
     * it. On success it either closes the screen or passes the parsed reservation to
     * initSendHuaweiMettingMsg.
     */
    private void createMakeAnAppointmentConf() {
        String replace =tv_beginTime.getText().toString();
        // Turns the picker text into a hyphenated date. Two characters given by numeric code are
        // replaced with '-', "日" is removed, and DateUtil.localToUTC converts the result into the
        // start time sent to the server.
        String replace1 = replace.replace((char)24180, '-');
        String replace2 = replace1.replace((char)26376, '-');
        String replace3 = replace2.replace("日", "");
        String startTime = DateUtil.localToUTC(replace3);
        Log.e("startTime",startTime);
        JsonObject rqParam = new JsonObject();
        JsonArray attendees = new JsonArray();
        JsonObject attende = new JsonObject();
        // The current user is the only attendee with role 1, built from the stored account fields.
        // It is appended after all chosen attendees, who get role 0. With two chosen people the
        // array is [person1, person2, self].
        attende.addProperty("name", UserInfoSp.getInstance().getKeyUsername());
        attende.addProperty("phone", UserInfoSp.getInstance().getKeyHuaweisipname());
        attende.addProperty("accountId", UserInfoSp.getInstance().getKeyHuaweiusername());
        attende.addProperty("userUUID", UserInfoSp.getInstance().getKeyHuaweiaccesstoken());
        attende.addProperty("role", 1);
        for (int i = 0; i < listapproval.size(); i++) {
        JsonObject attend = new JsonObject();

            attend.addProperty("name", listapproval.get(i).getName());
            attend.addProperty("phone", listapproval.get(i).getHuaweiSipName());
            attend.addProperty("role", 0);
            attendees.add(attend);
        }
        attendees.add(attende);
        rqParam.addProperty("subject", et_subject1.getText().toString());
        rqParam.addProperty("startTime", startTime);
        rqParam.addProperty("timeZoneID", 56);
        rqParam.addProperty("multiStreamFlag", 1);
        // length is sent as the raw text of the minutes field, which the create button has already
        // checked to be 15 to 1400.
        rqParam.addProperty("length",et_minute.getText().toString());
        // mediaTypes is "Voice" for an audio meeting. For video it is meetingHDVideo, either
        // "HDVideo" or "Video".
        if (mettingVoice.equals("Voice")){
            rqParam.addProperty("mediaTypes", mettingVoice);
        }else {
            rqParam.addProperty("mediaTypes", meetingHDVideo);
        }
        rqParam.addProperty("isAutoRecord",isAutoRecord);
        // recordType follows isAutoRecord: 0 when not recording, 2 when recording.
        if (isAutoRecord==0){
            rqParam.addProperty("recordType",0);
        }else {
            rqParam.addProperty("recordType",2);
        }
        // vmrID is sent only in VMR mode; personal mode sends vmrFlag 0 on its own.
        if (vmrFlag == 1){
            rqParam.addProperty("vmrFlag",vmrFlag);
            rqParam.addProperty("vmrID",vmrPkgId);
        }else {
            rqParam.addProperty("vmrFlag",vmrFlag);
        }
        rqParam.add("attendees", attendees);
        JsonObject confConfigInfo = new JsonObject();
        // The request sets isSendSms to "False". Attendee SMS, when wanted, goes through
        // initSendHuaweiMettingMsg after success.
        confConfigInfo.addProperty("isSendSms", "False");
        rqParam.add("confConfigInfo", confConfigInfo);
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(this,"access_token","access_token"));
        String url = Constants_lin.GetHuaWeiMakeAnAppointment;
        // The whole JSON body travels DES3-encoded in the appData form field, with the access
        // token as a header.
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(rqParam.toString()))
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
                        Utils.showLongToast(OpenMettingActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response", "response:" + response);
                        // Here the response is parsed into ResponseMould with Gson. retType "0"
                        // and "1" mean the same as in the other requests, but "2" has no dialog
                        // branch.
                        ResponseMould responseMould = new Gson().fromJson(response, ResponseMould.class);
                        if (responseMould.getRetType().equals("0")){
                            String data = responseMould.getData();
                            String decode = DES3Utils.decode(data);
                            Log.e("HuaWeiMakeAnAppointment", "data:" + decode);
                            // 返回的是只含一个元素的数组，去掉首尾的方括号
                            String appointmentJson = decode.substring(1, decode.length() - 1);
                            // For example, "[{"subject":"x"}]" becomes "{"subject":"x"}", which
                            // Gson can read as a single object.
                            GetHuaWeiMakeAnAppointment getHuaWeiMakeAnAppointment = new Gson().fromJson(appointmentJson, GetHuaWeiMakeAnAppointment.class);
                            ToastUtil.toastShortMessage("预约会议成功");
                            // SMS goes out only when the notify box is ticked and at least one
                            // attendee was chosen; otherwise the screen closes at once. With SMS,
                            // the screen closes only after the SMS request succeeds.
                            if (isNotifyMsg==1){
                                if (listapproval.size()!=0){
                                    initSendHuaweiMettingMsg(getHuaWeiMakeAnAppointment);
                                }else {
                                    finish();
                                }
                            }else {
                                finish();
                            }

                        }else {
                            // This one server message, for a start time earlier than now, is
                            // replaced by a shorter local text. Every other failure message is
                            // shown as received.
                            if (responseMould.getMsg().equals("预约会议失败,ERROR:(MMC.111071013)CONF_START_TIME_LESS_THAN_CURRENT_TIME")){
                                Utils.showLongToast(OpenMettingActivity.this,"配置开始时间比当前时间短");
                            }else {
                                Utils.showLongToast(OpenMettingActivity.this,responseMould.getMsg());
                            }
                        }
                        if (responseMould.getRetType().equals("1")){
                            SharedPreferencesUtils.setParam(OpenMettingActivity.this,"access_token","");
                            Intent intent = new Intent(OpenMettingActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }

                    }
                });


    }

    /**
     * Posts the reservation's subject, start time, conference id and passwords to the backend SMS
     * endpoint for the chosen attendees. It is only called with listapproval non-empty, so
     * mobilePhone ends in a comma before the substring below.
     */
    private void initSendHuaweiMettingMsg(GetHuaWeiMakeAnAppointment getHuaWeiMakeAnAppointment) {
        List<PasswordEntry> passwordEntry = getHuaWeiMakeAnAppointment.getPasswordEntry();
        Map<String,String> map =new HashMap<>();
        mobilePhone="";
        for (int i=0;i<listapproval.size();i++){
            // With one attendee, the phone plus a comma is assigned directly; with more, the
            // phones are appended in order. Phones "p1" and "p2" give "p1,p2,", which becomes
            // "p1,p2" once the last comma is cut.
            if (listapproval.size()==1){
                mobilePhone=listapproval.get(i).getMobilePhone()+",";
            }else {
                mobilePhone = mobilePhone+listapproval.get(i).getMobilePhone()+",";
            }
        }
         map.put("phones",mobilePhone.substring(0,mobilePhone.length()-1));
         map.put("meetTheme",getHuaWeiMakeAnAppointment.getSubject());
         map.put("meetStartTime",getHuaWeiMakeAnAppointment.getStartTime());
         map.put("meetId",getHuaWeiMakeAnAppointment.getConferenceID());
        // Passwords are picked by role: "chair" fills chairPwd and "general" fills guestPwd. Other
        // roles are ignored, and a repeated role keeps the last password seen.
        for (int i=0;i<passwordEntry.size();i++){
            if (passwordEntry.get(i).getConferenceRole().equals("chair")){
                map.put("chairPwd",getHuaWeiMakeAnAppointment.getPasswordEntry().get(i).getPassword());
            }
            if (passwordEntry.get(i).getConferenceRole().equals("general")){
                map.put("guestPwd",getHuaWeiMakeAnAppointment.getPasswordEntry().get(i).getPassword());
            }
        }
        Map<String,String> headers = new HashMap<>();
        headers.put("access_token",(String) SharedPreferencesUtils.getParam(this,"access_token","access_token"));
        String url = Constants_lin.sendHuaweiMeetSms;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .params(map)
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
                        Utils.showLongToast(OpenMettingActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response", "response:" + response);
                        ResponseMould responseMould = new Gson().fromJson(response, ResponseMould.class);
                        // Only a successful send closes the screen. A failure leaves the form open
                        // with the server message shown.
                        if (responseMould.getRetType().equals("0")){
                           finish();
                        }else {
                                Utils.showLongToast(OpenMettingActivity.this,responseMould.getMsg());
                        }
                        if (responseMould.getRetType().equals("1")){
                            SharedPreferencesUtils.setParam(OpenMettingActivity.this,"access_token","");
                            Intent intent = new Intent(OpenMettingActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }

                    }
                });
    }

    /**
     * Rebuilds the attendee strip whenever the picker returns with request code 1, whatever the
     * result code, by copying the picker's static selection into listapproval.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Log.e("onActivityResult",""+requestCode);
            // Removing every view first stops the strip from collecting duplicates. Afterwards it
            // holds one head per attendee, followed by a fresh add button.
            ll_approvallist.removeAllViews();
            listapproval.clear();
            listapproval.addAll(HuaWeiPersonListActivity.listperalready);
            Log.e("listapproval",listapproval.toString());
            for (int i=0;i<listapproval.size();i++) {
                Datum people = listapproval.get(i);
                View inflate = getLayoutInflater().inflate(R.layout.lay_headinfo, null);
                ImageView iv_head = (ImageView) inflate.findViewById(R.id.iv_head);
                // Without a photo URL the head keeps its layout image; a failed load falls back to
                // the default avatar.
                if (!TextUtils.isEmpty(people.getPhotoUrl())){
                    Picasso.with(this).load(people.getPhotoUrl()).error(R.mipmap.user_default).into(iv_head);
                }
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);

                tv_name.setText(people.getName());
                // Tapping a head removes it from the strip and removes that person from
                // listapproval.
                inflate.setOnClickListener(new DelPeopleOnClick(people,i,ll_approvallist,listapproval,inflate));
                ll_approvallist.addView(inflate);
            }
            View inflate_addHead = getLayoutInflater().inflate(R.layout.lay_addheadinfo, null);
            ll_approvallist.addView(inflate_addHead);
            inflate_addHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the first add button, this one seeds the picker's static list with
                    // the current selection. It then posts a "notifyDataSetChanged" event on the
                    // default EventBus before starting the picker with request code 1.
                    HuaWeiPersonListActivity.listperalready.clear();
                    HuaWeiPersonListActivity.listperalready.addAll(listapproval);
                    EventBus.getDefault().post(new Event("notifyDataSetChanged"));
                    Intent intent = new Intent();
                    intent.setClass(OpenMettingActivity.this, HuaWeiPersonListActivity.class);
                    startActivityForResult(intent,1);;
                }
            });
        }
    }
    /**
     * Starts an immediate meeting through the SDK open API, optionally with one invited attendee
     * read from the attendee fields.
     */
    private void createConf() {

        TextView et_subject = findViewById(R.id.subject);
        String subject = et_subject.getText().toString();
        // An empty subject falls back to the field's hint. If the result is still "请输入", the
        // meeting is refused with a prompt.
        if (TextUtils.isEmpty(subject)) {
            subject = et_subject.getHint().toString();
        }
        if (subject.equals("请输入")){
            ToastUtil.toastShortMessage("请输入会议主题");
            return ;
        }
        Switch switch_need_password = (Switch) findViewById(R.id.switch_need_password);
        boolean needPwd = switch_need_password.isChecked();
        boolean isWithAttend = ((Switch) findViewById(R.id.switch_with_attend)).isChecked();
        CreateConfParam createConfParam;
        // The attendee fields are read only when the switch is on, and then a number is required;
        // an empty name falls back to its hint.
        if (isWithAttend) {
            TextView et_attend_name = ((TextView) findViewById(R.id.attend_name));
            String attendName = et_attend_name.getText().toString();
            if (TextUtils.isEmpty(attendName)) {
                attendName = et_attend_name.getHint().toString();
            }
            TextView et_attend_number = ((TextView) findViewById(R.id.attend_number));
            String attendNumber = et_attend_number.getText().toString();
            if (StringUtil.isEmpty(attendNumber)) {
                DemoUtil.showToast("与会者号码不能为空");
                return;
            }
            List<HwmAttendeeInfo> list = new ArrayList<>();
            // A number starting with "+99" is built as a SIP-number attendee; any other number is
            // built as a phone attendee.
            if (attendNumber.startsWith("+99")) {
                HwmAttendeeInfo attendeeInfo = AttendeeFactory.buildAttendeeBySipNumber(attendNumber, attendName);
                list.add(attendeeInfo);
            } else {
                HwmAttendeeInfo attendeeInfo = AttendeeFactory.buildAttendeeByPhone(attendNumber, attendName);
                list.add(attendeeInfo);
            }
            // The microphone and camera always start on. Only the subject, the type, the password
            // choice and, in this branch, the member list vary.
            createConfParam = new CreateConfParam()
                    .setSubject(subject)   //会议主题
                    .setConfType(type)   //会议类型
                    .setMicOn(true)   //开启麦克风
                    .setCameraOn(true)  //开启摄像头
                    .setNeedPassword(needPwd)    //是否需要密码
                    .setMembers(list);
            // Both callbacks only dismiss the loading view and log. Success logs the conference
            // id. Failure logs the SDK message for retCode, or the generic creation error when
            // that message is empty.
            HWMSdk.getOpenApi(getApplication()).createConf(createConfParam, new HwmCallback<ConfInfo>() {
                @Override
                public void onSuccess(ConfInfo confInfo) {
                    dismissLoading();
                    Log.e("onSuccess", "创建会议成功: 会议id：" + confInfo.getConfId());
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    dismissLoading();
                    String errorInfo = ErrorMessageFactory.create(com.huawei.hwmconf.sdk.util.Utils.getApp(), retCode);
                    Log.e("onFailed", "创建会议失败: " + (TextUtils.isEmpty(errorInfo) ?
                            com.huawei.hwmconf.sdk.util.Utils.getApp().getString(R.string.conf_create_error) : errorInfo));
                }
            });
        } else {
            createConfParam = new CreateConfParam()
                    .setSubject(subject)   //会议主题
                    .setConfType(type)   //会议类型
                    .setMicOn(true)   //开启麦克风
                    .setCameraOn(true)  //开启摄像头
                    .setNeedPassword(needPwd);    //是否需要密码
            HWMSdk.getOpenApi(getApplication()).createConf(createConfParam, new HwmCallback<ConfInfo>() {
                @Override
                public void onSuccess(ConfInfo confInfo) {
                    dismissLoading();
                    Log.e("onSuccess", "创建会议成功: 会议id：" + confInfo.getConfId());
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    dismissLoading();
                    String errorInfo = ErrorMessageFactory.create(com.huawei.hwmconf.sdk.util.Utils.getApp(), retCode);
                    Log.e("onFailed", "创建会议失败: " + (TextUtils.isEmpty(errorInfo) ?
                            com.huawei.hwmconf.sdk.util.Utils.getApp().getString(R.string.conf_create_error) : errorInfo));
                }
            });

        }

    }

    /**
     * Shows the attendee input block exactly when the attendee switch is on.
     */
    public void showChooseAttend() {
        Switch switch_with_attend = (Switch) (Switch) findViewById(R.id.switch_with_attend);
        findViewById(R.id.attend_view).setVisibility(switch_with_attend.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the same visibility again on each resume, so the block matches the switch's current
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        Switch switch_with_attend = (Switch) (Switch) findViewById(R.id.switch_with_attend);
        findViewById(R.id.attend_view).setVisibility(switch_with_attend.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the title, hides the right-hand toolbar button and sends back presses through onClick.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发起会议");
    }

    /**
     * Handles the two views that use this activity as their listener: back closes the screen, and
     * the start-time row opens the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_beginTime: //起始时间布局，选择时间
                initBeginTime();
                break;
        }
    }

    /**
     * Opens the date-time picker seeded with time. The confirmed text goes into tv_beginTime,
     * which createMakeAnAppointmentConf later parses into the start time.
     */
    private void initBeginTime() {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,time);
        dateTimePicKDialog.onCreateDialog(new DateTimePickDialogUtil.SelectDateTimeCallBack() {
            @Override
            public void isConfirm(String time) {
                tv_beginTime.setText(time);
            }
        });
    }
    /**
     * Layout resource for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_open_metting;
    }
    /**
     * Removal handler for one attendee head; it holds the head view, its parent strip and the
     * shared attendee list.
     */
    class DelPeopleOnClick implements View.OnClickListener{
        private Datum item;
        private LinearLayout ll_item;
        private List<Datum> list;
        private View view;
        private int pos;
        public DelPeopleOnClick(Datum item,int pos,LinearLayout ll_item,List<Datum> list,View view){
            this.item =item;
            this.pos = pos;
            this.ll_item = ll_item;
            this.list = list;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Removes the person by object rather than by index, so earlier removals do not change
            // which person a later tap removes.
            ll_item.removeView(view);
            list.remove(item);
        }
    }
}
