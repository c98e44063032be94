/*
 * Checks for an app update and installs it. check() posts to the AppVersion endpoint, decrypts the
 * version data with DES3Utils and compares its versionCode with the installed one. A higher code
 * opens UpdataDialog, and confirming there starts downLoad. downLoad streams the package into the
 * cache folder on a plain thread, posts progress to the dialog on the UI thread and ends with an
 * install intent through the app's FileProvider. The dialog and the download call are kept in
 * fields, so the cancel button can stop the call and close the dialog.
 */
package com.synefen.bbdpro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.widget.UpdataDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check: asks the backend for the latest version and, when it is newer than this app,
 * shows UpdataDialog; confirming downloads the package and hands it to the installer.
 */
public class UpdateUtile {
    static final String AppVersion = Constants_lin.BASE_URL + "AppVersion";
    /**
     * This Activity hosts the dialog and the download. The Activity passed to getUpData or
     * getLoginUpData is only used for the version and finishing checks in check().
     */
    private final Activity activity;
    private UpdataDialog dialog;
    private Call download;

    public UpdateUtile(Activity activity) {
        this.activity = activity;
    }

    public void getUpData(Activity activity) {
        check(activity);
    }

    public void getLoginUpData(Activity activity) {
        check(activity);
    }

    private void check(final Activity activity) {
        OkHttpUtils.post().url(AppVersion).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSONObject.parseObject(response);
                // Only retType "0" carries version data; any other code ends the check silently.
                if (!"0".equals(json.getString("retType"))) {
                    return;
                }
                JSONObject version = JSONObject.parseObject(DES3Utils.decode(json.getString("data")));
                // Example: versionCode 12 against installed 11 shows the dialog; 11 or lower, or a
                // finishing Activity, shows nothing.
                if (version.getIntValue("versionCode") <= AppUtils.getVersionCode(activity) || activity.isFinishing()) {
                    return;
                }
                show(version);
            }
        });
    }

    private void show(final JSONObject version) {
        dialog = new UpdataDialog(activity, version.getString("versionName"), version.getInteger("apkSize"),
                version.getString("content"), new UpdataDialog.ClickListenner() {
            @Override
            public void sureUpdate() {
                // Switches the dialog from the release notes to the progress view before the
                // download starts.
                dialog.getUpdateMessageRelative().setVisibility(View.GONE);
                dialog.getUpdatingRelative().setVisibility(View.VISIBLE);
                downLoad(version.getString("downloadUrl"));
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void cancelDownLoad() {
                // download is null until downLoad has built the call. Cancelling the call makes
                // execute or read throw, which lands in the catch below.
                if (download != null) {
                    download.cancel();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downLoad(String url) {
        // Falls back to the internal cache when there is no external cache folder; an earlier
        // update.apk is overwritten.
        final File apk = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update.apk");
        download = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response, the stream and the file on every path, a
                // cancel included.
                try (Response response = download.execute(); InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(apk)) {
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: 4 MB of 8 MB gives 50; with no Content-Length (-1) the bar
                        // stays at 0.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getUpdatingProgres().setProgress(progress);
                            }
                        });
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The authority must match a FileProvider declared as the package name
                            // plus .fileprovider, or getUriForFile throws. The read-permission
                            // flag lets the installer open the content Uri.
                            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                                    "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtils.showShortToast(activity, "下载失败");
                        }
                    });
                }
            }
        }).start();
    }
}
