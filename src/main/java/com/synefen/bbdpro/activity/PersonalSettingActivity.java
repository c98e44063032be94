/*
 * Settings screen whose taps lead to notification settings, password change, an about page built
 * from a stored H5 base URL, the version check, cache clearing and logout. onCreate loads the base
 * URL before binding views, and onClick dispatches on the view id, reusing the launching Intent
 * for every navigation. Logout blanks the stored token, clears the cache, posts an EventBus event
 * and signs out of the Huawei meeting SDK when a stored flag says it is signed in. Cache clearing
 * opens a full-screen popup that measures the internal and external cache folders and deletes them
 * on request.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.DemoUtil;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.utils.AppUtils;
import com.synefen.bbdpro.common.utils.CacheUtils;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.UpdateUtile;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.math.BigDecimal;

import loginlogic.LoginCompletedResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息 设置界面
 */
public class PersonalSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private PersonalSettingActivity mContext;
    private Intent intent;

    /**
     * Base address for H5 pages, read once in intiData with "" as the default; the about entry
     * appends "aboutUs".
     */
    private String bbdH5Url;

    private TextView tv_version;
    /**
     * Kept so the popup's own buttons can dismiss the window created by intipopwindow.
     */
    private PopupWindow popupWindow;
    private TextView tv_clear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        mContext = this;
        intent = getIntent();
        intiData();
        intiToolBar();
        initView();
    }

    private void intiData() {
        bbdH5Url = (String) SharedPreferencesUtils.getParam(mContext, "bbdH5Url", "");
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置");


    }

    protected void initView() {
        tv_version = findViewById(R.id.tv_version);
        tv_version.setText(AppUtils.getVersionName(this));
        findViewById(R.id.tv_IMset).setOnClickListener(this);


        findViewById(R.id.txt_about).setOnClickListener(this);//关于我们
        findViewById(R.id.txt_version).setOnClickListener(this);
        findViewById(R.id.btnexit).setOnClickListener(this);
        findViewById(R.id.tv_alterps).setOnClickListener(this);
        findViewById(R.id.tv_IMset).setOnClickListener(this);
        tv_clear=findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        findViewById(R.id.baidu).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_IMset:
                // Navigation happens only when CustomClickListenerUtils.isFastClick() returns
                // true; taps for which it returns false do nothing.
                if (CustomClickListenerUtils.isFastClick()) {
                    intent.setClass(mContext, NotificationSettingsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_alterps:
                if (CustomClickListenerUtils.isFastClick()) {
                    intent.setClass(mContext, AlterPSActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.txt_about:  //关于我们
                // With no stored base URL the link becomes just "aboutUs".
                intent.putExtra("linkUrl", bbdH5Url+"aboutUs");
                intent.setClass(mContext, WebView_linActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_version:  //版本更新
                // The update check runs only when the storage-permission check, called with
                // request code 4, returns true; otherwise a toast asks the user to grant the
                // permission.
                if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)){
                    UpdateUtile up=new UpdateUtile(this);//updata升级模块
                    up.getUpData(this);//updata升级模块
                }else {
                    ToastUtil.toastShortMessage("请打开该应用的存储权限");
                }

                break;
            case R.id.btnexit:
                // Logout order: broadcast the event, blank the token, clear cached data, open the
                // login screen, then sign out of the meeting SDK.
                EventBus.getDefault().post(new Event("退出登录"));
                SharedPreferencesUtils.setParam(mContext,
                        "access_token", "");  //清空token数据

                CacheUtils.clearCache(mContext);
                intent.setClass(mContext, Login_linActivity.class);
                startActivity(intent);
                //  如果华为SDK登录过，就尝试退出. 华为SDK退出
                if (OtherSp.getInstance().getKeyHuaweiMettingLoginStaus().equals("true")) {
                    HWMSdk.getOpenApi(getApplication()).logout(new HwmCallback<LoginCompletedResult>() {
                        @Override
                        public void onSuccess(LoginCompletedResult loginCompletedResult) {
                            DemoUtil.showToast("登出成功");
                            OtherSp.getInstance().setKeyHuaweiMettingLoginStaus("false");
                        }

                        @Override
                        public void onFailed(int errorCode, String errorDesc) {
                            DemoUtil.showToast("登出失败 : " + errorCode + "; " + errorDesc);
                            OtherSp.getInstance().setKeyHuaweiMettingLoginStaus("false");
                        }
                    });
                }
                finish();
                break;
            case R.id.tv_clear:
                showclear(tv_clear);
                break;
            case R.id.baidu:
                // Opens a fixed external page in the in-app WebView through the same linkUrl extra
                // the about entry uses.
                intent.putExtra("linkUrl","https://e.cbhb.com.cn/SIT-pmobile/static/index.html?Transid" +
                        "=CBHBOrderCardBatch&Signature=SIGNATURE_PLACEHOLDER");
                intent.setClass(mContext, WebView_linActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The title shows the size measured when the popup opens. Clearing deletes both cache folders,
     * toasts and closes the popup without measuring again.
     */
    private void showclear(View view) {
        View v = intipopwindow(view, R.layout.pop_clear);
        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText("当前缓存" + getTotalCacheSize(mContext));
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_clearAll = v.findViewById(R.id.tv_clearAll);
        tv_clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllCache(mContext);
                Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();

            }
        });

    }

    //获取缓存
    private String getTotalCacheSize(Context context) {
        // The internal cache is measured first and an error there resets the total to 0; the
        // external cache is added only when external storage is mounted.
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = 0;
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getFormatSize(cacheSize);
    }

    // 获取文件夹大小
    public static long getFolderSize(File file) throws Exception {
        // Sums file lengths, recursing into subfolders. If listFiles returns null, as for a
        // missing folder or a plain file, the resulting exception is caught and the sum so far is
        // returned, which is 0 in that case.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //把以字节计的缓存大小格式化为 KB/MB/GB/TB
    public String getFormatSize(double size) {
        // Divides by 1024 per unit and stops at the first unit whose value is at least 1, rounding
        // half-up to two places. For example, 1 536 bytes give 1.5 and return "1.50KB", and
        // anything under 1 024 bytes returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes BigDecimal round the printed decimal value
            // rather than the exact binary fraction of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // For example, 5 242 880 bytes give 5 120 KB, then 5 MB, returned as "5.00MB".
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public void clearAllCache(Context context) {
        // The external cache is cleared only when external storage is mounted, the same condition
        // under which getTotalCacheSize counts it.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first and returns false at the first child that cannot be deleted. A
     * plain file skips the loop and is deleted directly. The folder itself is deleted last, so the
     * cache directory is removed as well.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private View intipopwindow(View view, int textview) {
        View popupWindowView;
        // Inflates the layout whose id is passed as textview and shows it full screen, centred
        // over the parent of the given view. The constructor's focusable true is then overridden
        // by setFocusable(false), and outside touch is off, so the caller's buttons close it
        // through popupWindow.
        popupWindowView = mContext.getLayoutInflater().inflate(textview, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(popupWindowView, width, height, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(((View) view.getParent()), Gravity.CENTER,
                0, 0);
        return popupWindowView;
    }

}
