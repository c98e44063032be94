/*
 * Checks a server for a newer app version, then downloads and installs the upgrade package.
 * checkUpgrade skips the query when the installed package's signing SHA-1 matches a fixed
 * fingerprint. Otherwise queryUpgradeInfo joins the cached server address and port with the user's
 * uuid and calls queryVersionInfo, which follows one redirect when the reply code is 38. It fills
 * an UpgradeInfoModel only when isHighVersion finds the remote version newer.
 * downloadUpgradeFileAgain repeats that query and hands the URL to downloadUpgradeFile, which
 * resumes from any partial local file, posts sticky EventBus progress percentages and installs the
 * APK once the result notification reports code 0.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.TupLoginApi;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.hwmbiz.eventbus.UpgradeProgressState;
import com.huawei.hwmbiz.eventbus.UpgradeState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.api.UpgradeApi;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.UpgradeInfoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;

import java.net.URI;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every public method returns a cold Observable, so no query or download starts until it is
 * subscribed.
 */
public class UpgradeImpl implements UpgradeApi {
    private static final String TAG = UpgradeImpl.class.getSimpleName();

    /**
     * Platform identifier sent with every version query so the server can pick the matching
     * package.
     */
    private static final String UPGRADE_PLATFORM = "cloudlink-android";

    // 定向接口返回码
    private static final int QUERY_UPGRADE_INFO_REDIRECT = 38;

    // 下载升级包进度通知码
    private static final int DOWNLOAD_PROGRESS_NOTIFY_CODE = 360488;

    // 下载升级包结果通知码
    private static final int DOWNLOAD_RESULT_NOTIFY_CODE = 360489;

    /**
     * Fingerprint compared, ignoring case, with the installed package's signing SHA-1; a match
     * makes checkUpgrade return an unfilled model without contacting the server.
     */
    private static final String GOOGLE_PLAY_SHA1_SIG = "287288E2C7D02AD29D31831839C1BB14B5AAA697";

    /**
     * Source of the context used for version name, signature, caches, upgrade directory and APK
     * installation.
     */
    private Application mApplication;

    /**
     * The instance comes from ApiFactory; synchronized so concurrent callers go through the
     * factory one at a time.
     */
    public static synchronized UpgradeApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(UpgradeImpl.class, application, true);
    }

    /**
     * 构造函数
     *
     * @param application Application实例
     */
    public UpgradeImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * 检查是否需要升级
     *
     * @return observable
     */
    @Override
    public Observable<UpgradeInfoModel> checkUpgrade() {
        HCLog.i(TAG, "checkUpgrade: start");

        // Emits exactly one model on success and does not call onComplete, so callers must act in
        // onNext.
        return Observable.create(emitter -> {
            if (IsGooglePlayPkg()) {
                HCLog.i(TAG, "checkUpgrade: is google apk");
                // An unfilled model is the same result the query path gives when no newer version
                // exists.
                emitter.onNext(new UpgradeInfoModel());
                return;
            }
            queryUpgradeInfo().subscribe(upgradeInfoModel -> {
                        // Posted sticky so a screen that registers after the check still receives
                        // the latest upgrade state.
                        EventBus.getDefault().postSticky(new UpgradeState(upgradeInfoModel));
                        emitter.onNext(upgradeInfoModel);
                    },
                    throwable -> {
                        HCLog.e(TAG, "checkUpgrade error:" + throwable.toString());
                        // Every failure in the query chain reaches callers as Upgrade_Query_Error;
                        // the original throwable is only logged.
                        emitter.onError(new BizException(Error.Upgrade_Query_Error));
                    });
        });
    }

    private Observable<UpgradeInfoModel> queryUpgradeInfo() {
        HCLog.i(TAG, "queryUpgradeInfo: start");
        return Observable.create(emitter -> {
            // Holds address, port and uuid in that order, because the zip combiner cannot assign
            // locals; flatMap reads them back afterwards.
            final String[] multiInfo = new String[]{null, null, null};

            String localVersion = DeviceUtil.getVersionName(mApplication.getApplicationContext());
            // zip waits for one setting item and one uuid; the combiner only stores them and
            // returns true as a go-ahead signal.
            Observable.zip(LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock(),
                    LoginInfoCache.getInstance(mApplication).getUUid(),
                    (settingItem, uuid) -> {
                        JSONObject jsonObject = new JSONObject();
                        multiInfo[0] = settingItem.getServerAddress();
                        multiInfo[1] = settingItem.getServerPort();
                        multiInfo[2] = uuid;
                        return true;
                    }).flatMap(result -> {
                // A port that is not a number, such as "abc", is logged and falls back to 0, and
                // the query is still sent.
                int serverPort = 0;
                try {
                    serverPort = Integer.parseInt(multiInfo[1]);
                } catch (NumberFormatException e) {
                    HCLog.e(TAG , " NumberFormatException " +  e.toString());
                }
                return queryVersionInfo(multiInfo[0], serverPort, multiInfo[2],
                        UPGRADE_PLATFORM, localVersion, 2);
            }).subscribe(
                    jsonObject -> {
                        // Each early return below emits this unfilled model rather than an error,
                        // so a failed or incomplete reply looks the same to callers as "no
                        // upgrade".
                        UpgradeInfoModel upgradeInfoModel = new UpgradeInfoModel();
                        if (jsonObject.has("result")) {
                            int resultCode = jsonObject.getInt("result");
                            if (resultCode != 0) {
                                emitter.onNext(upgradeInfoModel);
                                return;
                            }
                        } else {
                            emitter.onNext(upgradeInfoModel);
                            return;
                        }
                        if (!jsonObject.has("query_version_result")) {
                            emitter.onNext(upgradeInfoModel);
                            return;
                        }

                        JSONObject param = jsonObject.getJSONObject("query_version_result");
                        // When is_consistent is absent the reply is treated as inconsistent and
                        // checking continues.
                        if (param.has("is_consistent")) {
                            int isConsistent = param.getInt("is_consistent");
                            // 0 他端版本与本端版本不一致
                            // 1 他端版本与本端版本一致, 不需升级
                            if (isConsistent != 0) {
                                HCLog.i(TAG, "queryUpgradeInfo: queryVersionInfo result is consistent");
                                emitter.onNext(upgradeInfoModel);
                                return;
                            }
                        }

                        // All four fields must be present; if any one is missing no upgrade is
                        // offered.
                        if (!(param.has("upgrading_version") && param.has("version_description")
                                && param.has("version_path") && param.has("is_force_upgrade"))) {
                            emitter.onNext(upgradeInfoModel);
                            return;
                        }

                        // For example local "1.2.9" against remote "1.3.0" fills the model; the
                        // single description text is used for both the Chinese and English notes.
                        if (isHighVersion(localVersion, param.getString("upgrading_version"))) {
                            upgradeInfoModel.setDownloadUrl(param.getString("version_path"));
                            upgradeInfoModel.setDownloadVersion(param.getString("upgrading_version"));
                            upgradeInfoModel.setWhatsNewCHN(param.getString("version_description"));
                            upgradeInfoModel.setWhatsNewENG(param.getString("version_description"));
                            upgradeInfoModel.setIsForceUpdate(param.getInt("is_force_upgrade"));
                        }
                        emitter.onNext(upgradeInfoModel);
                    },
                    throwable -> emitter.onError(throwable));
        });
    }

    /**
     * Lowercasing with Locale.ENGLISH keeps the hex comparison independent of the device locale,
     * such as the Turkish dotless i.
     */
    private boolean IsGooglePlayPkg() {
        String sign = DeviceUtil.getSignSHA1(mApplication.getApplicationContext());
        if (sign == "") {
            return false;
        }
        if (GOOGLE_PLAY_SHA1_SIG.toLowerCase(Locale.ENGLISH).equals(sign.toLowerCase(Locale.ENGLISH))) {
            return true;
        }
        return false;
    }
    /**
     * Emits the reply's JSON param; when the result code is the redirect code and redirect_url is
     * non-empty, a second query goes to that URL's host and port and its param is emitted instead.
     */
    private Observable<JSONObject> queryVersionInfo(String serverAddr, int serverPort, String uuid,
                                                    String platform, String version, int type) {
        HCLog.i(TAG, "queryVersionInfo: start");

        return Observable.create(emitter -> {
            // uuid is not checked here, so an empty uuid is still passed to the query.
            if (TextUtils.isEmpty(serverAddr) || TextUtils.isEmpty(version) || TextUtils.isEmpty(platform)) {
                emitter.onError(new IllegalArgumentException("queryVersionInfo: param is null"));
                return;
            }

            TupLoginApi instance = TupLogin.getInstance();
            instance.queryVersionInfo(serverAddr, serverPort, uuid, platform, version, type)
                    .map(result -> {
                        JSONObject param = result.getParam();
                        // A reply without "result" gets -1, which never equals the redirect code,
                        // so its param is emitted unchanged.
                        int resultCode = -1;
                        if (param.has("result")) {
                            resultCode = param.getInt("result");
                        }

                        if (resultCode == QUERY_UPGRADE_INFO_REDIRECT) {
                            if (param.has("query_version_result")) {
                                JSONObject jsonObject = param.getJSONObject("query_version_result");
                                if (jsonObject.has("redirect_url") && !jsonObject.getString("redirect_url").isEmpty()) {
                                    return jsonObject.getString("redirect_url");
                                }
                            }
                        }

                        // Non-redirect replies are emitted straight from map, and the empty string
                        // returned lets the filter below drop them.
                        emitter.onNext(param);
                        return "";
                    })
                    .filter(url -> url != "")
                    .flatMap(url -> {
                        // URI.getPort gives -1 when the redirect URL has no explicit port, and
                        // that value is passed on as the port.
                        URI uri = URI.create(url);
                        // Only one redirect is followed: the second reply's param is emitted
                        // whatever its result code.
                        return instance.queryVersionInfo(uri.getHost(),
                                uri.getPort(), uuid, platform, version, type);
                    })
                    .subscribe(result -> emitter.onNext(result.getParam()),
                            throwable -> emitter.onError(throwable));
        });
    }

    /**
     * 重新下载升级包
     *
     * @return observable
     */
    @Override
    public Observable<Boolean> downloadUpgradeFileAgain() {
        HCLog.i(TAG, "downloadUpgradeFileAgain: start");
        // Runs a fresh query rather than reusing an earlier model, so the download URL reflects
        // the server's current answer.
        return Observable.create(
                emitter -> queryUpgradeInfo()
                        .filter(model -> {
                            // With no download URL, a -1 progress state tells listeners the
                            // download will not happen, and the stream completes without emitting.
                            if (model.getDownloadUrl() != "") {
                                return true;
                            } else {
                                EventBus.getDefault().postSticky(new UpgradeProgressState(-1));
                                emitter.onComplete();
                                return false;
                            }
                        })
                        .flatMap(model -> {
                            // Records a usage-tracking event with the installed and target
                            // versions before the download begins.
                            HwmUtilSpecialParam para = new HwmUtilSpecialParam();
                            para.setEventId(UTEventIdEnum.UT_UI.getEventId());
                            para.setArg1("ut_event_common_upgrade");
                            JSONObject args = new JSONObject();
                            args.put("oldVersion",
                                    DeviceUtil.getVersionName(mApplication.getApplicationContext()));
                            args.put("currentVersion", model.getDownloadVersion());
                            para.setArgs(args.toString());
                            CommonUtil.getInst().UTAddUserTrack(para);

                            // Passes keepDownload as true so any partially downloaded file is
                            // resumed rather than restarted.
                            return downloadUpgradeFile(model.getDownloadUrl(), true);
                        })
                        .subscribe(
                                result -> emitter.onNext(result),
                                throwable -> {
                                    HCLog.e(TAG, "downloadUpgradeFileAgain error:" + throwable.toString());
                                    // Download failures reach callers as Upgrade_Download_Error;
                                    // details only go to the log.
                                    emitter.onError(new BizException(Error.Upgrade_Download_Error));
                                },
                                () -> HCLog.i(TAG, "downloadUpgradeFileAgain complete")));
    }

    /**
     * 升级包下载, 返回升级包下载结果, 下载进度通过EventBus通知
     *
     * @param downloadUrl 下载地址
     * @param keepDownload 是否为断点续传
     * @return observable
     */
    @Override
    public Observable<Boolean> downloadUpgradeFile(String downloadUrl, boolean keepDownload) {
        HCLog.i(TAG, "downloadUpgradeFile: start");

        return Observable.create(emitter -> {
            // Byte offset to resume from; stays 0 unless a partial file exists.
            long size = 0;
            boolean isKeepDownload = keepDownload;

            if (downloadUrl.equals("")) {
                HCLog.e(TAG, "downloadUpgradeFile: downloadUrl is null");
                emitter.onError(new BizException(Error
                        .Upgrade_Download_Illegal_Argument));
                return;
            }

            String filePath = FileUtil.getUpgradePath(mApplication);

            String apkUrl = downloadUrl.replaceAll("//","/");
            String apkPath = filePath + "/" + apkUrl.substring(apkUrl.lastIndexOf("/") + 1);

            if (isKeepDownload) {
                size = FileUtil.getFileSize(apkPath);
                HCLog.i(TAG, "downloadUpgradeFile: keep download, file size= " + size);
                // No partial file, or an empty one, means a fresh download from byte 0.
                if (size <= 0) {
                    isKeepDownload = false;
                }
            }

            // Attaching the subscription to the emitter makes disposing the returned observable
            // cancel the download.
            emitter.setDisposable(TupLogin.getInstance().downloadUpgradeFile(downloadUrl, filePath, isKeepDownload, size)
                    .subscribe(result -> {
                        // Only the result and progress notification codes are handled; any other
                        // notification is ignored.
                        if (result.getNotify() == DOWNLOAD_RESULT_NOTIFY_CODE) {
                            if (result.getParam().has("result") && result.getParam().getInt("result")  == 0) {
                                HCLog.i(TAG, "downloadUpgradeFile: start install new version, apk path = " + apkPath);
                                // true is emitted before installation starts, so it means the
                                // download succeeded, not that installation did.
                                emitter.onNext(true);
                                DeviceUtil.installApk(mApplication, apkPath);
                            } else {
                                HCLog.i(TAG, "downloadUpgradeFile: failed");
                                // A progress of -1 signals failure to listeners of the sticky
                                // progress state.
                                EventBus.getDefault().postSticky(new UpgradeProgressState(-1));
                                emitter.onNext(false);
                            }
                        } else if (result.getNotify() == DOWNLOAD_PROGRESS_NOTIFY_CODE) {
                            if (result.getParam().has("progress_info")
                                    && result.getParam().getJSONObject("progress_info").has("cur_file_size")
                                    && result.getParam().getJSONObject("progress_info").has("total_file_size")) {
                                int percent = 0;

                                double totalSize = result.getParam().getJSONObject("progress_info").getDouble("total_file_size");
                                double curSize = result.getParam().getJSONObject("progress_info").getInt("cur_file_size");

                                // For example 512000 of 2048000 bytes gives 25; zero or negative
                                // sizes leave the percent at 0.
                                if (totalSize > 0 && curSize > 0) {
                                    percent = new Double(curSize / totalSize * 100).intValue();
                                }

                                HCLog.i(TAG, "downloadUpgradeFile: curSize=" + curSize + ", totalSize=" +
                                        totalSize + ", percent=" + percent);
                                EventBus.getDefault().postSticky(new UpgradeProgressState(percent));
                            }
                        }
                    },
                    throwable -> {
                        HCLog.e(TAG, "downloadUpgradeFile error:" + throwable.toString());
                        emitter.onError(new BizException(Error
                                .Upgrade_Download_Error));
                    }));
        });
    }


    /**
     * 判断升级包服务器上的版本是否大于本地版本，格式为"高.低.更低"
     *
     * @param localVersion local version
     * @param remoteVersion remote version
     * @return boolean
     */
    private boolean isHighVersion(String localVersion, String remoteVersion) {
        // Equal strings mean no upgrade, so the segment loop is skipped.
        if ((remoteVersion == "") || (localVersion == "") || localVersion.equals(remoteVersion)) {
            HCLog.i(TAG, "isHighVersion: same version");
            return false;
        }

        String[] localVersionArray = localVersion.split("[.]") ;
        String[] remoteVersionArray = remoteVersion.split("[.]") ;
        // The shorter version is padded with zero segments: "1.2" against "1.2.0" compares equal
        // and returns false, while "1.2" against "1.2.1" returns true at the third segment.
        int length = (localVersionArray.length > remoteVersionArray.length) ?
                localVersionArray.length : remoteVersionArray.length;

        // A non-numeric segment, as in "1.2.0-beta", throws before a decision is made and the
        // method falls through to false; an earlier differing segment still decides first.
        try {
            for (int i = 0; i < length; i++) {
                int remoteVersionSegment =
                        (i < remoteVersionArray.length) ? Integer.parseInt(remoteVersionArray[i]) : 0;
                int localVersionSegment =
                        (i < localVersionArray.length) ? Integer.parseInt(localVersionArray[i]) : 0;

                if (remoteVersionSegment > localVersionSegment) {
                    return true;
                } else if (remoteVersionSegment < localVersionSegment) {
                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            HCLog.e(TAG, "NumberFormatException : " + nfe.toString());
        }

        // Reached when every segment compares equal or parsing failed.
        return false;
    }
}
