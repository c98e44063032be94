/*
 * Builds the "me" screen from cached login data. On first creation it reads the stored URLs, token
 * and user JSON, fills the name, role, avatar and auth-status views, and requests the menu list
 * into `datas`, which the RecyclerView adapter shares. Clicks on the fixed rows and on menu items
 * put a `linkUrl` extra on one shared Intent, often with a DES-encrypted ID card number, and open
 * the web view or another activity. Every `onResume` refetches user info, caches it and reruns
 * `intiData` then `intiView`, in that order. A `retType` of "1" from either request clears the
 * token and opens login.
 */
package com.synefen.bbdpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.IdentityInfoActivity;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.PersonalSettingActivity;
import com.synefen.bbdpro.activity.WebView_linActivity;
import com.synefen.bbdpro.adapter.MineFragmentAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragment;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.DesUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.MineFragmentList;
import com.synefen.bbdpro.modle.ResponseData;
import com.synefen.bbdpro.modle.UserInfo;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 我的fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and returned on later `onCreateView` calls, so the preference reads and view
     * setup there run only for the first creation of this fragment instance.
     */
    private View view;


    private TextView mTvName;
    private TextView mTvLevel;
    private ImageView mIvUser;

    /**
     * Base URL for the training pages; the fixed rows append "applogin.htm?..." or "beginCode" to
     * it.
     */
    private String trainURL;

    /**
     * Parsed from the cached "userdata" preference on every `intiData` call, so it reflects
     * whatever `CheckUserInfo` last stored.
     */
    private JSONObject userdata;
    private String idCardNo;
    private String photoUrl;

    /**
     * Holds the most recent encrypted, URL-encoded ID card number; each link-building click
     * overwrites it before use.
     */
    private String idcard;
    //密钥
    private final String KEY = "YOUR_DES_KEY";
    private String authStatus;
    /**
     * One Intent reused for every launch. Extras accumulate on it, so a later launch still carries
     * the `linkUrl` set by an earlier one unless it is overwritten.
     */
    private Intent intent = new Intent();
    /**
     * Prefix placed before the link of menu items whose `appServiceType` is "2".
     */
    private String bbdH5Url;
    /**
     * Read only in `onCreateView`, so menu links use this copy. The "me" row and both requests
     * read the token from preferences again at call time.
     */
    private String access_token;

    private MineFragmentAdapter mineFragmentAdapter;
    /**
     * The same list instance is handed to every adapter built in `intiView`; filling it and
     * calling `notifyDataSetChanged` is how menu items appear.
     */
    private ArrayList<MineFragmentList.DataBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine,container,false);
            trainURL = (String) SharedPreferencesUtils.getParam(getActivity(), "trainURL", "");
            bbdH5Url = (String) SharedPreferencesUtils.getParam(getActivity(), "bbdH5Url", "");
            access_token = (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "");
            // `intiData` must run first because `intiView` reads `userdata` and `photoUrl`, which
            // are set there.
            intiData();
            intiView();
        }
        return view;
    }

    /**
     * Loads the cached user JSON into the fields and sets the auth label. It then starts a menu
     * request, so every call, including the one after each user-info refresh, reloads the menu.
     */
    private void intiData() {
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(getActivity(), "userdata", "") + "");
        idCardNo = userdata.getString("idCardNo");
        photoUrl = userdata.getString("photoUrl");
        authStatus = userdata.getString("authStatus");
        TextView tvIsAppAuth = (TextView) view.findViewById(R.id.tv_isAppAuth);
        // The label follows the status codes in the comment below. A code outside "0" to "3"
        // leaves the label text unchanged.
        switch (authStatus){
            case "0":
                //"1":已认证，"0":未认证 "2":认证中 "3":认证失败"
                tvIsAppAuth.setText("未认证");
                break;
            case "1":
                tvIsAppAuth.setText("已认证");
                break;
            case "2":
                tvIsAppAuth.setText("认证中");
                break;
            case "3":
                tvIsAppAuth.setText("认证失败");
                break;
        }
        initMenuList();
    }

    //获取菜单
    private void initMenuList() {
        // Emptying the list here lets the size check in `onResponse` accept the new data.
        datas.clear();
        Map<String,String> header = new HashMap<>();
        // Falls back to the literal "access_token" as the header value when no token is stored.
        header.put("access_token", (String) SharedPreferencesUtils.getParam(getContext(), "access_token", "access_token"));
        String url = Constants_lin.GetConfigPerAppMenuList;
        OkHttpUtils
                .post()
                .url(url)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog comes from `BaseFragment`; it is shown before the
                        // request and dismissed in `onAfter`.
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast("网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("GetConfigPerAppMenuList","response:"+response);
                        // Gson maps the raw response body onto `MineFragmentList`, whose `retType`
                        // selects the branch below.
                        MineFragmentList mineFragmentList = new Gson().fromJson(response, MineFragmentList.class);
                        String retType = mineFragmentList.getRetType();
                        if (retType.equals("0")){
                            List<MineFragmentList.DataBean> data = mineFragmentList.getData();
                            // The list is filled only when empty. Creation and `onResume` can each
                            // trigger a request, and each clears the list first. The first reply
                            // fills it and the second sees a non-empty list and is dropped, so
                            // items are not doubled.
                            if (datas.size() == 0){
                                datas.addAll(data);
                            }
                            // The adapter field is set by `intiView`; the null check guards a
                            // reply that arrives before any adapter exists.
                            if (mineFragmentAdapter != null){
                                mineFragmentAdapter.notifyDataSetChanged();
                            }
                        }
                        // "1" is handled as an invalid token: the stored token is blanked and the
                        // login screen is started.
                        if (retType.equals("1")){
                            SharedPreferencesUtils.setParam(getContext(),"access_token","");
                            startActivity(new Intent(getContext(), Login_linActivity.class));
                        }
                    }
                });
    }

    /**
     * Binds the header views and click listeners and attaches a fresh adapter over `datas`. It
     * runs again after every user-info refresh, so listeners and adapter are replaced each time.
     */
    private void intiView() {
        //点击'我'信息跳转H5
        view.findViewById(R.id.ll_myinfo).setOnClickListener(this);
        mTvName = (TextView) view.findViewById(R.id.tvname);
        mTvName.setText(userdata.getString("name"));
        mTvLevel = (TextView) view.findViewById(R.id.tv_level);
        mTvLevel.setText(userdata.getString("roleName"));
        mIvUser = (ImageView) view.findViewById(R.id.head);
        //点击进入实名认证
        view.findViewById(R.id.ll_profile).setOnClickListener(this);
        view.findViewById(R.id.right_next).setOnClickListener(this);
        // The avatar is loaded only when a photo URL exists; if the load fails, Picasso shows the
        // default user image.
        if (!TextUtils.isEmpty(photoUrl)) {
            Picasso.with(getActivity())
                    .load(photoUrl)
                    .error(R.mipmap.user_default)
                    .into(mIvUser);
        }

        view.findViewById(R.id.ll_statistical).setOnClickListener(this);
        view.findViewById(R.id.ll_examination).setOnClickListener(this);
        view.findViewById(R.id.ll_exam_notification).setOnClickListener(this);
        view.findViewById(R.id.ll_exam_query).setOnClickListener(this);
        view.findViewById(R.id.ll_collective_learning).setOnClickListener(this);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        // The new adapter wraps the existing `datas` list, so items already fetched show at once.
        mineFragmentAdapter = new MineFragmentAdapter(getContext(), datas);
        rvList.setAdapter(mineFragmentAdapter);
        mineFragmentAdapter.setOnItemClickListener(new MineFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item's service type decides the URL. "2" joins `bbdH5Url`, the item link,
                // the token and the encrypted ID card. "3" opens the link as given. "4" appends
                // only the token. Any other type does nothing.
                String appServiceType = datas.get(position).getAppServiceType();
                if (appServiceType.equals("2")){//h5安全内嵌
                    try {
                        // The ID card number is encrypted, then URL-encoded, so any reserved
                        // characters in the cipher text survive as a query value.
                        idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                        idcard = URLEncoder.encode(idcard, "utf-8");
                        intent.putExtra("linkUrl",bbdH5Url+datas.get(position).getLinkUrl() + "?access_token="+access_token+"&idcard=" + idcard);
                        // The same full URL is also stored in `OtherSp`, where other code can read
                        // it.
                        OtherSp.getInstance().setKeyH5Url(bbdH5Url+datas.get(position).getLinkUrl() + "?access_token="+access_token+"&idcard="+idcard);
                        intent.setClass(getActivity(), WebView_linActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("获取信息失败，请稍后尝试!");
                    }
                }else if (appServiceType.equals("3")){//外嵌
                    intent.putExtra("linkUrl",datas.get(position).getLinkUrl());
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                }else if (appServiceType.equals("4")){//h5非安全内嵌
                    intent.putExtra("linkUrl",datas.get(position).getLinkUrl() + "?access_token="+access_token);
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // This URL reads the token from preferences at click time rather than using the
            // `access_token` field.
            case R.id.ll_myinfo:
                //点击"我",跳转个人信息界面
                intent.putExtra("linkUrl", Constants_lin.url_h5_api+"/saasapp/#/initialization/person-info?access_token="+SharedPreferencesUtils.getParam(getActivity(),"access_token","access_token"));
                intent.setClass(getActivity(),WebView_linActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_profile:
                //实名认证
                String isleavejob = UserInfoSp.getInstance().getKeyIsleavejob();
                // Only the value "0" allows identity verification; any other value shows the
                // resigned-staff toast instead.
                if (isleavejob.equals("0")){
                    //点击"申请实名认证",跳转实名认证界面
                    if (CustomClickListenerUtils.isFastClick()) {
                        intent.setClass(getActivity(), (IdentityInfoActivity.class));
                        startActivity(intent);
                    }

                }else {
                    //离职
                    ToastUtils.showToast("离职人员，无法进行认证！");
                }

                break;
            case R.id.right_next:
                //点击"设置"，跳转设置界面
                intent.setClass(getActivity(), PersonalSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_statistical:
                //跳转考勤统计
                try {
                    idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                    // All four training rows build the same URL shape: `trainURL` +
                    // "applogin.htm?idcard=<encrypted>&app=1&where=N". Only N differs, taking 4,
                    // 3, 7 and 5 for the rows here and below.
                    intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=4");
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("ll_statistical",e.toString());
                    ToastUtils.showToast("获取信息失败，请稍后尝试!");
                }
                break;
            case R.id.ll_examination:
                //跳转考试报名
                try {
                    idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                    intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=3");
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("ll_examination",e.toString());
                    ToastUtils.showToast("获取信息失败，请稍后尝试!");
                }
                break;

            case R.id.ll_exam_notification:
                //跳转考试通知
                try {
                    idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                    intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=7");
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("ll_exam_notification",e.toString());
                    ToastUtils.showToast("获取信息失败，请稍后尝试!");
                }
                break;

            case R.id.ll_exam_query:
                //跳转成绩查询
                try {
                    idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                    intent.putExtra("linkUrl",trainURL+"applogin.htm?idcard="+idcard+"&app=1&where=5");
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("ll_exam_query",e.toString());
                    ToastUtils.showToast("获取信息失败，请稍后尝试!");
                }
                break;

            case R.id.ll_collective_learning:
                //跳转集体学习登录
                try {
                    idcard = DesUtil.desEncodeCBC(KEY, idCardNo);
                    idcard = URLEncoder.encode(idcard, "utf-8");
                    // The encrypted ID card is computed but not placed in this URL. An encryption
                    // failure still stops navigation, because the launch sits inside the same try
                    // block.
                    intent.putExtra("linkUrl",trainURL+"beginCode");
                    intent.setClass(getActivity(), WebView_linActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("ll_collective_learning",e.toString());
                    ToastUtils.showToast("获取信息失败，请稍后尝试!");
                }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first. Coming back from settings, identity or web
        // screens therefore refetches user data and redraws the page.
        CheckUserInfo();

    }

    /**
     * 调用个人信息
     */
    private void CheckUserInfo() {
        //请求网络数据获取个人信息
        Map<String,String> header = new HashMap<>();
        // Falls back to the literal "access_token" when no token is stored, the same as the menu
        // request.
        header.put("access_token",(String) SharedPreferencesUtils.getParam(getActivity(),"access_token","access_token"));
        String url = Constants_lin.UserInfo;
        OkHttpUtils
                .post()
                .url(url)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(getActivity(),"网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.t("response").e(response);
                        // Gson maps the body onto `ResponseData`; on success its data field is
                        // decoded with `DES3Utils` before being cached and parsed.
                        ResponseData responseData = new Gson().fromJson(response, ResponseData.class);
                        if (responseData.getRetType().equals("0")) {
                            String userData = DES3Utils.decode(responseData.getData());
                            Logger.t("response-data").e("data decoded");
                            //缓存个人信息
                            SharedPreferencesUtils.setParam(getActivity(),"userdata",userData);
                            //解析的个人资料
                            UserInfo userInfo = new Gson().fromJson(userData, UserInfo.class);


                            // The ID card number is cached only when non-empty, so an empty value
                            // leaves any earlier stored number in place.
                            if(!TextUtils.isEmpty(userInfo.getIdCardNo())){
                              SharedPreferencesUtils.setParam(getActivity(),"idCardNo",userInfo.getIdCardNo());
                            }
                            // The address and area fields are copied into `UserInfoSp` for use by
                            // other screens.
                            UserInfoSp.getInstance().setKeyDomicileareaname(userInfo.getDomicileAreaName());
                            UserInfoSp.getInstance().setKeyDomicilename(userInfo.getDomicileAddress());
                            UserInfoSp.getInstance().setKeyResidenceareaname(userInfo.getResidenceAreaName());
                            UserInfoSp.getInstance().setKeyResidencename(userInfo.getResidenceAddress());
                            UserInfoSp.getInstance().setKeyResidenprovince(userInfo.getResidentProvince());
                            UserInfoSp.getInstance().setKeyResidencity(userInfo.getResidentCity());
                            UserInfoSp.getInstance().setKeyResidenarea(userInfo.getResidentArea());
                            // Joining with an empty string stores these values as text; a null
                            // object would be stored as "null".
                            UserInfoSp.getInstance().setKeyDomicileprovince(""+userInfo.getDomicileProvince());
                            UserInfoSp.getInstance().setKeyDomicilecity(""+userInfo.getDomicileCity());
                            UserInfoSp.getInstance().setKeyDomicilearea(""+userInfo.getDomicileArea());
                            // Rereads the cache just written and rebinds the views, which also
                            // reloads the menu and builds a new adapter.
                            intiData();
                            intiView();
                        }else if(responseData.getRetType().equals("1")){
                            //退出token登录
                            SharedPreferencesUtils.setParam(getActivity(), "access_token","");
                            // Uses the shared Intent, so any extras set earlier are still on it
                            // when login starts.
                            intent.setClass(getActivity(), Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
}
