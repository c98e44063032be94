/*
 * Collects a comment and up to five images for an approval application, then posts them to one of
 * six endpoints chosen by the approveType extra. Images come from the camera or a picker through
 * onActivityResult, are downscaled into listbit, and showimage redraws the five slots from that
 * list. On submit, checkImage uploads the bitmaps one at a time: each successful upload appends
 * the server's returned string to listfile and posts a message to handler, which either uploads
 * the next index or, after the last one, calls the matching SubmitComments method. With no images
 * the comment is sent at once with an empty pictureUrl, and a successful reply broadcasts
 * "upApplyUI" and closes the screen.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Locale;
import java.util.Map;

import me.crosswall.photo.pick.PickConfig;
import me.crosswall.photo.pick.util.UriUtil;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Every clickable view on this screen (toolbar back, submit, photo panel entries, five image slots
 * and five remove buttons) registers this activity as its listener, so all taps arrive in onClick
 * and are routed by view id.
 */
public class ApprovalCommentsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ApprovalCommentsActivity mContext;
    private Intent intent;
    private JSONObject userdata;
    private String access_token;
    /**
     * Message.what value that UpLoadFile posts after each successful upload and that handler
     * switches on to continue the upload chain.
     */
    private final int IS_FINSIH = 1;
    private View layout_photo;
    private TextView tv_photo, tv_album, tv_photoback;
    private Button btn_submit;
    private Boolean isphoto = false;
    /**
     * Both values come from the launching Intent's extras in intiData. approveType picks the
     * endpoint in onClick and in handler, and a value other than the six handled strings sends
     * nothing.
     */
    private String approveApplyId;      //申请Id
    private String approveType;      //申请类型
    private EditText et_reason;  //评论内容

    private ImageView iv_photo1, iv_photo2, iv_photo3, iv_photo4, iv_photo5, iv_rem1, iv_rem2, iv_rem3, iv_rem4, iv_rem5;
    /**
     * Downscaled images in slot order; index 0 is shown in iv_photo1. The slot tap rules in
     * onClick only open the photo panel while fewer than five are held, so the list stays at five
     * or fewer.
     */
    private ArrayList<Bitmap> listbit = new ArrayList<>();
    /**
     * Strings returned by the upload endpoint, one per uploaded bitmap in upload order; the submit
     * methods join them with commas into pictureUrl. checkImage empties it before every submit so
     * it only holds results from the current attempt.
     */
    private ArrayList<String> listfile = new ArrayList<>();
    /**
     * Container whose visibility showimage switches on only when three or more images are held.
     */
    private View ll_photo2;
    /**
     * Index into listbit of the bitmap being uploaded; checkImage resets it to 0 and handler
     * advances it by one after each successful upload.
     */
    private int BitmapIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intiData must run before the views are set up because intiView ends in showimage, and
        // the submit handlers later read the fields it fills; at this point listbit is empty, so
        // the first render shows only the add placeholder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_comments);
        mContext = this;
        // Adds this screen to listact, inherited from the base class; the back button removes it
        // again before finishing.
        listact.add(mContext);
        intiData();
        intiToolBar();
        intiView();
    }

    /**
     * Finds the submit button, comment box and photo source panel, wiring each to onClick, then
     * hides slots two to five before intiImageView and showimage set their final state.
     */
    private void intiView() {
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_reason = findViewById(R.id.et_reason);
        et_reason.setOnClickListener(this);
        layout_photo = findViewById(R.id.layout_photo);
        layout_photo.setOnClickListener(this);
        tv_photo = findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_album = findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_photoback = findViewById(R.id.tv_photoback);
        tv_photoback.setOnClickListener(this);
        findViewById(R.id.rl_photo2).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo3).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo4).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_photo5).setVisibility(View.INVISIBLE);
        // The slot views are looked up in a separate method, which ends by rendering the current
        // list.
        intiImageView();
    }

    /**
     * Looks up the five slot images and the five remove buttons, all sharing this activity as
     * click listener so onClick can tell them apart by id.
     */
    private void intiImageView() {
        ll_photo2 = findViewById(R.id.ll_photo2);
        iv_photo1 = findViewById(R.id.iv_photo1);
        iv_photo1.setOnClickListener(this);
        iv_photo2 = findViewById(R.id.iv_photo2);
        iv_photo2.setOnClickListener(this);
        iv_photo3 = findViewById(R.id.iv_photo3);
        iv_photo3.setOnClickListener(this);
        iv_photo4 = findViewById(R.id.iv_photo4);
        iv_photo4.setOnClickListener(this);
        iv_photo5 = findViewById(R.id.iv_photo5);
        iv_photo5.setOnClickListener(this);
        iv_rem1 = findViewById(R.id.iv_rem1);
        iv_rem1.setOnClickListener(this);
        iv_rem2 = findViewById(R.id.iv_rem2);
        iv_rem2.setOnClickListener(this);
        iv_rem3 = findViewById(R.id.iv_rem3);
        iv_rem3.setOnClickListener(this);
        iv_rem4 = findViewById(R.id.iv_rem4);
        iv_rem4.setOnClickListener(this);
        iv_rem5 = findViewById(R.id.iv_rem5);
        iv_rem5.setOnClickListener(this);
        // Must come after every findViewById above, because showimage touches all ten views and
        // ll_photo2.
        showimage();
    }

    /**
     * Redraws the slots from listbit.size(): with n images, slots 1..n show the bitmaps with their
     * remove buttons visible, slot n+1 shows the add placeholder, and later slots stay invisible.
     * At five images no placeholder is shown.
     */
    private void showimage() {
        // Example: after two picks, size is 2, so slots 1 and 2 get listbit[0] and listbit[1],
        // iv_rem1 and iv_rem2 show, iv_photo3 shows bg_addphoto, and slots 4 and 5 stay invisible.
        switch (listbit.size()) {
            // Empty list: only slot one is shown, holding the add placeholder, and its remove
            // button is hidden.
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
                // With fewer than three images the ll_photo2 container stays gone; cases 3 to 5
                // switch it to visible.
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
                // Slot one now holds the first image, so the add placeholder moves to slot two.
                iv_photo1.setImageBitmap(listbit.get(0));
                iv_photo2.setVisibility(View.VISIBLE);
                iv_photo3.setVisibility(View.INVISIBLE);
                iv_photo4.setVisibility(View.INVISIBLE);
                iv_photo5.setVisibility(View.INVISIBLE);
                // The placeholder sits in the first empty slot; tapping it opens the photo panel
                // because onClick's size check passes for that slot.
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
                // From three images up the ll_photo2 container is made visible.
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
                // Four images: slot five becomes the last add placeholder.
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
                // Five images fill every slot, so no placeholder remains and no slot tap can open
                // the photo panel any more.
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
     * Reads the logged-in user's record and token from shared preferences and the application id
     * and type from the launching Intent.
     */
    private void intiData() {
        intent = getIntent();
        // The stored value is concatenated with an empty string to turn whatever getParam returns
        // into a String before fastjson parses it; name, perId and photoUrl are later read from
        // this object by every submit method.
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
        // Defaults to an empty string when no token is stored; this field supplies the header for
        // the comment requests.
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        approveApplyId = intent.getStringExtra("approveApplyId");
        approveType = intent.getStringExtra("approveType");
    }


    /**
     * Sets up the shared toolbar: back is wired to onClick, the right-hand button is hidden, and
     * the title is set.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("填写评论");
    }

    /**
     * Routes every registered view by id: submit, the photo panel and its buttons, slot taps that
     * open the panel, and remove buttons that drop an image and redraw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                listact.remove(mContext);
                finish();
                break;
            case R.id.btn_submit:
                // Disables submit so repeated taps cannot start a second upload or post while one
                // is running. The validation failures in the submit methods, their onAfter, and
                // the upload error paths turn it back on.
                btn_submit.setClickable(false);
                // Each approveType string has its own submit method and endpoint; a value outside
                // these six falls through with no request made.
                switch (approveType) {
                    case "11":
                        // checkImage returns true when it has started uploading images; handler
                        // then calls the submit method once the last upload succeeds. On false (no
                        // images) the comment is posted directly.
                        if (!checkImage()) {
                            SubmitComments11(et_reason.getText().toString());
                        }
                        break;
                    case "14":
                        if (!checkImage()) {
                            SubmitComments14(et_reason.getText().toString());
                        }
                        break;
                    case "15":
                        if (!checkImage()) {
                            SubmitComments15(et_reason.getText().toString());
                        }
                        break;
                    case "51":
                        if (!checkImage()) {
                            SubmitComments51(et_reason.getText().toString());
                        }
                        break;
                    case "52":
                        if (!checkImage()) {
                            SubmitComments52(et_reason.getText().toString());
                        }
                        break;
                    case "53":
                        if (!checkImage()) {
                            SubmitComments53(et_reason.getText().toString());
                        }
                        break;
                }
                break;
            // layout_photo has a listener only so it takes taps on the panel itself; nothing is
            // done with them.
            case R.id.layout_photo:
                break;
            case R.id.tv_photo:
                take_photo();
                break;
            case R.id.tv_album:
                select_photo();
                break;
            // Dismisses the photo source panel without choosing anything.
            case R.id.tv_photoback:
                isphoto = false;
                layout_photo.setVisibility(View.GONE);
                break;
            // A slot tap opens the photo panel only when that slot is at or past the end of
            // listbit. Example: with two images, tapping iv_photo3 (the placeholder) opens it,
            // while tapping iv_photo1 does nothing.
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
            // Each remove button is only visible when its slot holds an image, so the index
            // exists; removing shifts later images left and showimage redraws. Example: removing
            // slot 2 of 4 moves images 3 and 4 into slots 2 and 3.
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
        }
    }

    /**
     * Validates the comment, builds the request JSON with the current listfile and user data,
     * encrypts it and posts it to the type-11 endpoint. It runs either straight from onClick (no
     * images) or from handler after the last upload.
     */
    private void SubmitComments11(String content) {
        // A comment that Validator.isEmote flags is rejected with a toast, and submit is
        // re-enabled so the user can edit and retry.
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Limit is on String.length(), i.e. UTF-16 units: 500 passes, 501 is rejected.
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Joins listfile with commas and no trailing separator. Example: ["a","b","c"] gives
        // "a,b,c"; an empty list gives "".
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }
        // Request body; name, perId and portraitUrl come from the stored user record, and
        // portraitUrl is filled from its photoUrl key.
        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));
        // The token read in intiData is sent as a header, while the body goes as a single form
        // field holding the DES3-encoded JSON.
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.SubmitComments11;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    // onAfter runs after success or error, so the loading dialog is dismissed and
                    // submit re-enabled in both cases.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                        btn_submit.setClickable(true);
                    }

                    // Shows the loading dialog before the request is sent.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    // retType in the reply decides the outcome. "0" reports success, closes the
                    // screen and tells listeners to refresh. "2" shows the server's msg in a
                    // dialog. "1" clears the stored token and opens the login screen.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            // On success the reply's data field is DES3-decoded and written to the
                            // error log.
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            // Broadcast action "upApplyUI" lets other screens refresh before this
                            // one finishes.
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        // Reached after the "0" branch too, but then msg is "0", so this block
                        // only runs for "1".
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            // Uses the activity's intent field (the launching Intent), not the
                            // local one from the success branch, redirecting it to the login
                            // screen.
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as SubmitComments11: emoji and length checks, comma-joined listfile, encoded
     * appData, then the same retType handling; only the endpoint constant differs.
     */
    private void SubmitComments14(String content) {
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        // Joins the uploaded image strings in upload order, so pictureUrl order matches slot
        // order.
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }
        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // Endpoint for approveType "14".
        String url = Constants_lin.SubmitComments14;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    // Reply handling matches the other submit methods: "0" broadcasts and
                    // finishes, "2" shows a dialog, "1" clears the token and starts login.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as SubmitComments11 with the type-15 endpoint.
     */
    private void SubmitComments15(String content) {
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }
        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // Endpoint for approveType "15".
        String url = Constants_lin.SubmitComments15;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    // Same retType handling as the other submit methods.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as SubmitComments11 with the type-51 endpoint.
     */
    private void SubmitComments51(String content) {
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }

        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // Endpoint for approveType "51".
        String url = Constants_lin.SubmitComments51;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    // Same retType handling as the other submit methods.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as SubmitComments11 with the type-52 endpoint.
     */
    private void SubmitComments52(String content) {
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }
        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // Endpoint for approveType "52".
        String url = Constants_lin.SubmitComments52;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    // Same retType handling as the other submit methods.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Same flow as SubmitComments11 with the type-53 endpoint; handler maps "53" to status 5 to
     * reach it.
     */
    private void SubmitComments53(String content) {
        if(Validator.isEmote(content)){
            Utils.showLongToast(mContext,"不可输入表情或特殊符号，请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        if (content.length() > 500) {
            Utils.showLongToast(mContext, "超出限制字符请重新输入");
            btn_submit.setClickable(true);
            return;
        }
        StringBuffer sf = new StringBuffer();
        if (listfile.size() != 0) {
            for (int i = 0; i < listfile.size(); i++) {
                sf.append(listfile.get(i));
                if (i != listfile.size() - 1) {
                    sf.append(",");
                }
            }
        }
        JSONObject appData = new JSONObject();
        appData.put("approveApplyId", approveApplyId);
        appData.put("content", content);
        appData.put("name", userdata.getString("name"));
        appData.put("pictureUrl", sf.toString());
        appData.put("perId", userdata.getString("perId"));
        appData.put("portraitUrl", userdata.getString("photoUrl"));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        // Endpoint for approveType "53".
        String url = Constants_lin.SubmitComments53;
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(appData.toString()))
                .build()
                .execute(new StringCallback() {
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
                    }

                    // Same retType handling as the other submit methods.
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            Log.e("===", DES3Utils.decode(data.getString("data")));
                            Utils.showLongToast(mContext, data.getString("msg"));
                            Intent intent = new Intent();
                            intent.setAction("upApplyUI");
                            sendBroadcast(intent);
                            finish();
                        } else if (data.getString("retType").equals("2")) {
                            mContext.getHitiDialog(data.getString("msg")).show();
                            return;
                        }
                        if (msg.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Starts the image upload chain when there is anything to upload and reports whether it did.
     * true means the comment will be posted later by handler, not by the caller.
     */
    private boolean checkImage() {
        // Cleared first so a retried submit does not send image strings from an earlier attempt.
        listfile.clear();
        if (listbit.size() > 0) {
            // Resets the chain to the first bitmap; handler advances BitmapIndex from here on.
            BitmapIndex = 0;
            uploadPhoto(BitmapIndex);
            return true;
        }
        return false;
    }

    /**
     * 拍照
     */

    private void take_photo() {
        // Starts the camera through HeadImageUtils and hides the panel. onActivityResult reads the
        // captured image Uri from HeadImageUtils.photoCamare, so that must be set when the result
        // arrives.
        HeadImageUtils.getFromCamara(mContext);
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * 选择图片
     */

    private void select_photo() {
        // Configures the picker for multi-pick mode but caps the pick at one image, in a
        // three-column grid; onActivityResult reads the first returned path only.
        new PickConfig.Builder(mContext)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .maxPickSize(1)
                .spanCount(3)
                .checkImage(false)
                .useCursorLoader(false)
                .toolbarColor(R.color.bar_color)
                .build();
        layout_photo.setVisibility(View.GONE);
    }

    /**
     * Turns a camera or picker result into a downscaled bitmap, appends it to listbit and redraws
     * the slots, so the new image fills the former placeholder slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        String photoPath;
        switch (requestCode) {
            // 拍照
            case 10606:
                // Cancelled captures and a missing capture Uri are ignored, leaving listbit
                // unchanged.
                if (resultCode != RESULT_OK || HeadImageUtils.photoCamare == null) {
                    return;
                }

                // Resolves the capture Uri to a filesystem path because compressImageFromFile
                // decodes from a path.
                photoPath = ImageUtils.getRealFilePath(this, HeadImageUtils.photoCamare);
                bitmap = compressImageFromFile(photoPath);
                listbit.add(bitmap);
                showimage();
                break;
            case 10607:
                // The picker branch does not check resultCode; a null Intent or a missing path
                // list is what ends it.
                if (data == null) {
                    return;
                }
                ArrayList<String> pathlist = data.getStringArrayListExtra("extra_string_array_list");
                if (pathlist == null) {
                    return;
                }
                // Only the first path is used; this matches maxPickSize(1) in select_photo.
                photoPath = pathlist.get(0);
                // Wraps the plain path as a file Uri so ImageUtils.getRealFilePath can resolve it
                // like the camera branch.
                Uri uri = UriUtil.generatorUri(photoPath, "file");
                String rPath = ImageUtils.getRealFilePath(this, uri);
                bitmap = compressImageFromFile(rPath);
                listbit.add(bitmap);
                showimage();
                break;
        }
    }

    // 按图片规定的宽度和高度进行压缩
    private Bitmap compressImageFromFile(String srcPath) {
        // Two-pass decode: the first pass reads only the dimensions, the second decodes at a
        // reduced sample size so a large photo is never loaded at full resolution.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读图
        // With inJustDecodeBounds set this call fills outWidth and outHeight and returns no
        // bitmap, so its result is not kept.
        BitmapFactory.decodeFile(srcPath, newOpts);
        // Must be cleared before the second decodeFile, or that call would also return no pixels.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;// 高度上限800
        float ww = 480f;// 宽度上限480
        int be = 1;// be=1表示不缩放
        // Example: 3000x2000 is wider than tall, so be = (int)(3000 / 480.0) = 6. 1200x1600 is
        // taller than wide, so be = (int)(1600 / 800.0) = 2. A square image takes the width
        // branch. BitmapFactory rounds inSampleSize down to a power of two,
        // so 6 decodes at 1/4.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            // Integer division truncates, so an image 479 to 959 pixels wide (when not taller)
            // gets be = 1 and is decoded at full size.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards the zero that truncation could give and keeps the default of no scaling.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // ARGB_4444 uses two bytes per pixel instead of four; an 800x480 result takes 768,000
        // bytes rather than 1,536,000.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // Can return null if the path cannot be decoded; the result is added to listbit as is.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Writes bitmap i from listbit to a timestamped JPEG under /sdcard/bbd/ and uploads it;
     * UpLoadFile's reply then drives handler on to the next index.
     */
    private void uploadPhoto(int i) {
        // Pattern yields eight date digits, an underscore and six time digits with a 12-hour hour
        // field, plus ".jpg".
        String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File("/sdcard/bbd/");
        // mkdirs creates the directory if it is absent and leaves an existing one alone.
        file.mkdirs();// 创建文件夹
        String fileOutName = "/sdcard/bbd/" + fileName;
        FileOutputStream b = null;
        Bitmap bitmap = null;
        try {
            b = new FileOutputStream(fileOutName);
            bitmap = listbit.get(i);
            // First write at JPEG quality 80 into the stream opened above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // saveBitmapFile reopens the same path and writes the bitmap again at quality 100,
        // replacing the quality-80 output, so the uploaded file is the quality-100 one.
        File files = saveBitmapFile(bitmap, fileOutName);
        UpLoadFile(fileOutName, files);

    }

    /**
     * 保存方法
     */
    @SuppressWarnings("resource")
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        // Writes the bitmap to filepath as a quality-100 JPEG and returns a File for that path; an
        // IOException is only printed, so the File is returned even when the write failed.
        File file = new File(filepath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The buffered stream is flushed and closed after compress so all bytes reach the file
            // before it is uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Posts one image file as a multipart upload; a retType of "0" adds the reply's data string to
     * listfile and signals handler, any other reply or a network error re-enables submit and stops
     * the chain.
     */
    private void UpLoadFile(String fileName, File filec) {

        Map<String, String> headers = new HashMap<>();
        // Reads the token again from preferences; if none is stored the header carries the default
        // literal "access_token" instead of the empty string intiData falls back to.
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.UploadFile;
        // The file is sent in the multipart field "xfile" under its full local path as file name.
        OkHttpUtils.post().url(url).headers(headers)
                .addFile("xfile", fileName, filec)
                .build()
                .execute(new StringCallback() {

                    // Only dismisses the dialog; submit stays disabled between uploads so the
                    // chain is not interrupted.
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

                    // A failed upload ends the chain: the remaining bitmaps are not sent and the
                    // comment is not posted.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        btn_submit.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject data = JSON.parseObject(response);
                        String msg = data.getString("retType");
                        if (msg.equals("0")) {
                            // Appended in reply order; uploads are sequential, so this order
                            // matches listbit order.
                            listfile.add(data.getString("data"));
                            Message message = new Message();
                            // Carries the index that has just finished; handler adds one to get
                            // the next index.
                            message.obj = BitmapIndex;
                            message.what = IS_FINSIH;
                            handler.sendMessage(message);
                        } else {
                            Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                            btn_submit.setClickable(true);
                        }
                    }
                });

    }

    /**
     * Created during activity construction, so it is bound to the main looper and handleMessage
     * runs on the UI thread, where it can start the next upload or the final comment request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starts at 1 but every path through the switch below assigns it before use.
            int status = 1;
            switch (msg.what) {
                case IS_FINSIH:
                    // The index of the upload that just succeeded; the next one is index + 1.
                    int index = (int) msg.obj;
                    BitmapIndex = index + 1;
                    // Equality with the list size means every bitmap has been uploaded. Example
                    // with three images: replies for indexes 0, 1 and 2 move BitmapIndex to 1, 2
                    // and 3, and at 3 the comment is posted.
                    if (BitmapIndex == listbit.size()) {
                        // Closes the upload dialog before the submit method's onBefore shows its
                        // own.
                        getLoadingDialog("正在获取数据...").dismiss();
                        // Maps approveType to 0–5 in the same order as onClick's switch; the
                        // second switch then calls the matching submit method, which reads the
                        // finished listfile.
                        switch (approveType) {
                            case "11":
                                status = 0;
                                break;
                            case "14":
                                status = 1;
                                break;
                            case "15":
                                status = 2;
                                break;
                            case "51":
                                status = 3;
                                break;
                            case "52":
                                status = 4;
                                break;
                            case "53":
                                status = 5;
                                break;
                            // Unknown types get -1, which no case below matches, so nothing is
                            // posted.
                            default:
                                status = -1;
                        }
                        switch (status) {
                            case 0:
                                SubmitComments11(et_reason.getText().toString());
                                break;
                            case 1:
                                SubmitComments14(et_reason.getText().toString());
                                break;
                            case 2:
                                SubmitComments15(et_reason.getText().toString());
                                break;
                            case 3:
                                SubmitComments51(et_reason.getText().toString());
                                break;
                            case 4:
                                SubmitComments52(et_reason.getText().toString());
                                break;
                            case 5:
                                SubmitComments53(et_reason.getText().toString());
                                break;
                        }
                    } else {
                        // More bitmaps remain: upload the next one, and its reply posts another
                        // IS_FINSIH message.
                        uploadPhoto(BitmapIndex);
                    }
                    // Logs the index after every step, i.e. the next index to upload or the list
                    // size once done.
                    Log.e("====", "BitmapIndex:" + BitmapIndex);
                    break;
            }
        }
    };

}
