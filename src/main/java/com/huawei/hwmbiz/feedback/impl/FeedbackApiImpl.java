/*
 * Collects user feedback, app logs and images into a zip, fetches signed upload details and PUTs
 * the zip to the returned server, or hands it to a mail share instead. The public submit methods
 * all funnel into submitFeedback, which chains createFeedbackZip (staging folder, log selection,
 * compression), getUploadInfo (login state, proxy and server settings, one redirect) and
 * uploadFeedbackZip, then records a tracking event. Log preparation deletes expired and
 * wrongly-suffixed files from the logger directory before picking which logs to pack. Final zips
 * go to outputFilePath, while files are staged first in a "feedback" folder under the external
 * files directory. Upload progress is broadcast as sticky FeedbackProgressState events.
 */
package com.huawei.hwmbiz.feedback.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.R;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.FeedbackProgressState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.feedback.model.FeedbackModel;
import com.huawei.hwmbiz.feedback.model.ImportantLogEnum;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.ShareUtil;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;

public class FeedbackApiImpl implements FeedbackApi {
    private static final String TAG = FeedbackApiImpl.class.getSimpleName();

    /**
     * Application context used for resources, the external files directory and the login, profile
     * and setting caches.
     */
    private Application mApplication;

    /**
     * Directory that receives the final feedback and media-trace zips; it ends with "/" so a zip
     * name can be appended directly.
     */
    private String outputFilePath;

    /**
     * Builds outputFilePath once, so every zip this instance creates lands in the same folder.
     */
    public FeedbackApiImpl(Application app) {
        this.mApplication = app;
        this.outputFilePath =
            FileUtil.getExternalFilesDir(this.mApplication) + "/outputFile/";
    }

    /**
     * FeedbackApi的getInstance
     *
     * @param application Application
     * @return FeedbackApi实例
     */
    synchronized public static FeedbackApi getInstance(Application application) {
        // Instance creation and reuse are left to ApiFactory, keyed by this class and the given
        // application.
        return ApiFactory.getInstance().getApiInstance(FeedbackApiImpl.class, application, true);
    }

    /**
     * Runs on subscription: validates content, stages text and images, optionally adds a log zip,
     * then compresses the staging folder and emits the resulting zip path. Each failing step emits
     * a BizException naming that step and stops the chain.
     */
    private Observable<String> createFeedbackZip(FeedbackModel model, boolean collectOnlyImportantLogs) {
        final String desc = model.optDesc();
        final Set<String> imagesPath = model.optImagesPath();
        final boolean isUploadLog = model.isNeedUploadLog();
        return Observable.create(emitter -> {
            HCLog.i(TAG, "feedback: userClick submit btn, desc len=" + desc.length() + ", img len="
                + imagesPath.size() + ", isNeedUploadLog=" + isUploadLog);

            if (model == null) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_FeedbackModelEmpty.toString());
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackModelEmpty));
                return;
            }

            // Rejects a submission only when there is nothing at all to send: no images, an empty
            // description and no log upload.
            if (imagesPath.size() == 0 && TextUtils.isEmpty(desc) && !isUploadLog) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_ContentEmpty.toString());
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_ContentEmpty));
                return;
            }
            // Shared staging folder; createFeedbackFile wipes it first, so leftovers from an
            // earlier run are not packed.
            String feedbackPath = FileUtil.getExternalFilesDir(mApplication) + "/feedback/";
            // 1 创建反馈文件
            if (!createFeedbackFile(desc, imagesPath, feedbackPath)) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_FeedbackFileCreateFailed.toString());
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCreateFailed));
                return;
            }

            // 2 处理日志文件
            if (isUploadLog) {
                // handleLog leaves a log.zip inside this staging folder, so it must run before the
                // folder is compressed below.
                if (!handleLog(feedbackPath, collectOnlyImportantLogs)) {
                    HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_HandleLogFailed.toString());
                    emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_HandleLogFailed));
                    return;
                }
                // The log.zip built in the logger directory was already copied into the staging
                // folder, so the source copy is removed to keep it out of the next log collection.
                File zipLog = new File(Foundation.getLogger().getLogPath() + "log.zip");
                zipLog.delete();
            }

            // 3 压缩反馈文件
            String zipName = compressFeedbackFile(feedbackPath, model.getKeyword());
            // compressFeedbackFile signals failure with an empty string rather than null or an
            // exception.
            if (TextUtils.isEmpty(zipName)) {
                HCLog.e(TAG, Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed.toString());
                emitter.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed));
                return;
            }
            // Staging files are removed only after a successful compression; on earlier failures
            // they remain until the next createFeedbackZip wipes the folder.
            FileUtil.deleteAllFiles(new File(feedbackPath));
            HCLog.i(TAG, "createFeedbackZip success");
            // Emits the full zip path, which submitFeedback then passes to getUploadInfo and
            // uploadFeedbackZip.
            emitter.onNext(zipName);
        });
    }

    /**
     * The same title string serves as the mail subject and as the prefix of the body, which adds
     * the device model and Android release, e.g. "<title>Pixel 7 Android 14". The emitted boolean
     * is whatever ShareUtil.shareToMailWithFile returns.
     */
    public Observable<Boolean> sendLogZipByEmail(String zipName, Context activity) {
        return Observable.create(emitter -> {
            emitter.onNext(ShareUtil.shareToMailWithFile(this.mApplication.getResources().getString(R.string.hwmbiz_share_log_to_mail_title),
                    this.mApplication.getResources().getString(
                            R.string.hwmbiz_share_log_to_mail_title) + Build.MODEL + " Android "
                            + Build.VERSION.RELEASE, activity, zipName));
        });
    }

    /**
     * Packs the whole staging folder into outputFilePath and returns the full zip path, or "" when
     * FileUtil.compressFiles reports failure.
     */
    @SuppressLint("CheckResult")
    private String compressFeedbackFile(String feedbackPath, String keyword) {
        HCLog.i(TAG, "feedbackFile compress start");
        String zipName = buildActiveFeedbackFileName(keyword);
        String zipPath = this.outputFilePath + zipName;
        List<String> compressPathList = new ArrayList<>();
        compressPathList.add(feedbackPath);
        if (!FileUtil.compressFiles(compressPathList, this.outputFilePath, zipName)) {
            HCLog.i(TAG, "compress file failed");
            return "";
        }
        return zipPath;
    }

    /**
     * 构建log压缩包文件名（用于快速反馈）
     *
     * @param keyword String
     * @return String
     */
    private String buildQuickFeedbackFileName(String keyword) {
        // Produces names of the form logMini_Android_<yyyyMMdd_HHmmss>_<keyword>.zip, formatted
        // with the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String dateStr = format.format(cal.getTime());
        return "logMini_Android_" + dateStr + "_" + keyword + ".zip";
    }

    /**
     * 构建log压缩包文件名
     *
     * @param keyword String
     * @return String
     */
    private String buildActiveFeedbackFileName(String keyword) {
        // Produces <show name>_<yyyy_MM_dd_HH_mm_ss>.zip; the show name comes from getLogShowName,
        // which may block while login and profile data load.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",
            Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String dateStr = format.format(cal.getTime());
        return getLogShowName(keyword) + "_" + dateStr + ".zip";
    }

    /**
     * 获取日志显示名称
     *
     * @param keyword 关键字
     * @return 名称
     */
    private String getLogShowName(String keyword) {
        // One-element arrays let the subscriber lambdas hand the account values back to this
        // method; both stay "" unless a profile with a non-empty show account arrives.
        final String[] showAccounts = {""};
        final String[] accounts = {""};
        // The outer latch makes this method wait until the login check has called back, so the
        // name is built only after the account values are known.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        LoginInfoCache.getInstance(mApplication).isUserLogin().subscribe(isLogin -> {
            if (isLogin) {
                // Nested latch holds the login callback until the profile lookup succeeds or
                // fails, so the outer latch is released only after showAccounts and accounts are
                // final.
                CountDownLatch latch2 = new CountDownLatch(1);
                MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().subscribe(myInfo -> {
                    // The plain account is copied only together with a non-empty show account; a
                    // profile with an empty show account leaves both values "".
                    if (myInfo != null && !TextUtils.isEmpty(myInfo.getShow_account())) {
                        showAccounts[0] = myInfo.getShow_account();
                        accounts[0] = myInfo.getAccount();
                    }
                    latch2.countDown();
                }, throwable -> {
                    HCLog.e(TAG, "get my info " + throwable);
                    latch2.countDown();
                });
                try {
                    latch2.await();
                } catch (InterruptedException e1) {
                    HCLog.e(TAG, "[getLogShowName]: " + e1.toString());
                }
            }
            countDownLatch.countDown();
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            HCLog.e(TAG, "[getLogShowName]: " + e.toString());
        }
        // Preference order is masked show account, then raw account, then "Anonymous", with "_"
        // plus keyword appended when a keyword is given. Example: show account "abcdef" with
        // keyword "audio" gives "abxxef_audio"; no profile and no keyword gives "Anonymous".
        if (!TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(showAccounts[0])) {
                return hideNameMiddlePart(showAccounts[0]) + "_" + keyword;
            } else if (!TextUtils.isEmpty(accounts[0])) {
                return accounts[0] + "_" + keyword;
            } else {
                return "Anonymous" + "_" + keyword;
            }
        } else if (!TextUtils.isEmpty(showAccounts[0])) {
            return hideNameMiddlePart(showAccounts[0]);
        } else if (!TextUtils.isEmpty(accounts[0])) {
            return accounts[0];
        } else {
            return "Anonymous";
        }
    }

    /**
     * 隐藏中间名称
     *
     * @param name String
     * @return String
     */
    private String hideNameMiddlePart(String name) {
        // Empty or null input yields "", which the name builders above never pass because they
        // check emptiness first.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int nameLength = name.length();
        // Names of one or two characters keep only the first character plus a single "x": "a"
        // becomes "ax", "ab" also becomes "ax".
        if (nameLength <= 2) {
            return name.substring(0, 1) + "x";
        }

        // 四舍五入计算
        int startIndex = Math.round(nameLength / 4f);
        // The kept prefix and suffix have equal length, a quarter of the name rounded half up.
        // Example: length 6 gives startIndex round(1.5)=2, endIndex 4, so "abcdef" becomes
        // "abxxef"; length 3 gives 1 and 2, so "abc" becomes "axc".
        int endIndex = nameLength - startIndex;
        StringBuilder maskedStr = new StringBuilder();
        for (int index = 0; index < endIndex - startIndex; index++) {
            maskedStr.append("x");
        }
        return name.substring(0, startIndex) + maskedStr + name.substring(endIndex, nameLength);
    }

    /**
     * 上传反馈zip包
     *
     * @param tupResult 文件上传鉴权信息
     * @param feedbackZip 反馈zip包路径
     * @return Boolean
     */
    @SuppressLint("CheckResult")
    public Observable<Boolean> uploadFeedbackZip(TupResult tupResult, String feedbackZip) {
        // Checks the zip path, existence and size, then PUTs the file to the server named in
        // tupResult, reporting progress through EventBus and emitting true once the response
        // arrives.
        HCLog.i(TAG, "uploadFeedbackZip start");
        return Observable.create(emitter -> {
            // An empty path fails before any file access, e.g. when an earlier stage produced no
            // name.
            if (TextUtils.isEmpty(feedbackZip)) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipPathEmpty.toString());
                emitter.onError(new BizException(Error.Feedback_UploadFeedbackZip_ZipPathEmpty));
                return;
            }

            // The path must name an existing regular file according to FileUtil.isFile.
            if (!FileUtil.isFile(feedbackZip)) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipNotValid.toString());
                emitter.onError(new BizException(Error.Feedback_UploadFeedbackZip_ZipNotValid));
                return;
            }

            // 文件大小限制50M
            if (FileUtil.getFileSize(feedbackZip) > 52428800L) {
                // 52428800 bytes is 50 × 1024 × 1024; an oversized zip is deleted before the error
                // is emitted, so it is not kept for a retry.
                HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_ZipSizeExceedLimit.toString());
                emitter.onError(new BizException(Error.Feedback_UploadFeedbackZip_ZipSizeExceedLimit));
                FileUtil.deleteDirOrFile(feedbackZip);
                return;
            }
            // Assumes upload_info_result exists in the param JSON; getUploadInfo checks for it
            // before emitting a result.
            JSONObject uploadInfoResult = tupResult.getParam().optJSONObject("upload_info_result");
            HCLog.i(TAG, "upload server url:" + uploadInfoResult.optString("upload_server_url"));
            // The target URL, Authorization value and Date header all come from
            // upload_info_result; the object is stored with a private ACL and sent as
            // application/zip.
            RxHttp.putStream(uploadInfoResult.optString("upload_server_url"))
                .addHeader("Content-Type", "application/zip")
                .addHeader("x-obs-acl", "private")
                .addHeader("Authorization", uploadInfoResult.optString("string_to_sign"))
                .addHeader("Date", uploadInfoResult.optString("date_str"))
                .add("file_path", new File(feedbackZip))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .asUpload(progress -> {
                    // RxHttp reports -1 or values up to and above 100; both -1 and 100 or more are
                    // shown as 100, so listeners never see a negative percentage.
                    int process = progress.getProgress();
                    HCLog.i(TAG, "feedback data uploading...process:" + process + "%");
                    if (process == -1 || process >= 100) {
                        process = 100;
                    }
                    // Success is reported from the response handler below, after the zip and
                    // fr_exception cleanup happens.
                    // The event is posted sticky, so a screen that registers later still gets the
                    // latest percentage. It is also posted at 100.
                    EventBus.getDefault().postSticky(new FeedbackProgressState(process));
                })
                .subscribe(response -> {
                    // Cleanup happens only after a response: the fr_exception files under the log
                    // directory and the uploaded zip are deleted, then true is emitted and the
                    // stream completes.
                    FileUtil.deleteFiles(FileUtil.getFileByPath(Foundation.getLogger().getLogPath() + "fr_exception"));
                    FileUtil.deleteFile(feedbackZip);
                    HCLog.i(TAG, "uploadFeedbackZip success");
                    emitter.onNext(true);
                    emitter.onComplete();
                }, throwable -> {
                    // On failure the zip is left on disk and the original throwable only appears
                    // in the log; callers receive the generic upload-failed BizException.
                    HCLog.e(TAG, Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed.toString() +
                        "     reason: " + throwable.toString());
                    emitter.onError(new BizException(Error.Feedback_UploadFeedbackZip_FeedbackZipUploadFailed));
                });
        });
    }

    /**
     * 检查是否提示服务器收集日志
     *
     * @return 结果
     */
    @Override
    @SuppressLint("CheckResult")
    public Observable<Boolean> isPromptServerCollectLog() {
        // Emits false only when auto log collection is allowed and the server has already
        // collected logs; any other combination emits true. For example, auto-collect true with
        // collected false gives true.
        HCLog.i(TAG, "isPromptServerCollectLog Start.");
        return Observable.create(emitter -> {
            PrivateConfigApi privateConfigApi = PrivateConfigImpl.getInstance(mApplication);
            // Carries the first query's answer into the subscriber, because flatMap replaces the
            // stream value with the second query's result.
            final boolean[] autoCollect = {false};
            privateConfigApi.canAutoCollectLog()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> {
                        autoCollect[0] = result;
                        return privateConfigApi.hasServerCollectedLog();
                    }).subscribe(result -> {
                        if (autoCollect[0] && result) {
                            emitter.onNext(false);
                        } else {
                            emitter.onNext(true);
                        }
                    }, throwable -> emitter.onError(throwable));
        });
    }

    /**
     * 静默反馈
     */
    @Override
    public Observable<Boolean> submitSilentFeedback() {
        // Silent feedback passes "servercollect" where quick feedback passes its keyword, always
        // uploads logs, collects only important logs and sends empty phone and content to
        // tracking.
        HCLog.i(TAG, "submitSilentFeedback start.");
        return submitFeedback(new FeedbackModel("servercollect", "", true,
                FeedbackModel.FeedbackType.SILENT), true, "", "");
    }

    /**
     * 快速反馈：由用户行为,点击不同的快速反馈按钮,引起的反馈动作
     * 参数：keyword 快速反馈关键字，desc 快速反馈描述
     */
    @Override
    public Observable<Boolean> submitQuickFeedback(String keyword, String desc) {
        HCLog.i(TAG, "user action feedback submit start.");
        // The description is used both as the model text and as the tracking content; only
        // important logs are collected.
        return submitFeedback(new FeedbackModel(keyword, desc, true, FeedbackModel.FeedbackType.QUICK), true, "", desc);
    }

    /**
     * 主动反馈：由用户主动触发的反馈动作
     * 参数：imagesPath图片路径，description文字描述，contactNumber联系人电话，isNeedUploadLog 是否上传日志
     */
    @Override
    public Observable<Boolean> submitForwardlyFeedback(Set<String> imagesPath, String description,
        String contactNumber,
        boolean isNeedUploadLog) {
        // Checks connectivity up front so no zip is built when the network is down.
        HCLog.i(TAG, "submitForwardlyFeedback start.");
        return Observable.create(emitter -> {
            if (!DeviceUtil.isNetworkConnected(mApplication)) {
                HCLog.e(TAG, Error.Common_Network_Disconnected.toString());
                emitter.onError(new BizException(Error.Common_Network_Disconnected));
                return;
            }
            // Logged-out users get an empty MyInfoModel, so the account line below is filled from
            // whatever that empty model returns.
            LoginInfoCache.getInstance(mApplication).isUserLogin().flatMap(isLogin -> {
                if (isLogin) {
                    return MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock();
                } else {
                    return Observable.just(new MyInfoModel());
                }
            }).flatMap(myInfoModel -> {
                // Appends the phone and account to the user's text, e.g. "no sound" and "123" give
                // "no sound\nFeedback phone:123\nFeedback account:<show account>";
                // createFeedbackFile later turns each \n into \r\n.
                String desc = new StringBuilder().append(description)
                        .append("\n")
                        .append("Feedback phone:")
                        .append(contactNumber)
                        .append("\n")
                        .append("Feedback account:")
                        .append(myInfoModel.getShow_account())
                        .toString();
                // Initiative feedback packs the whole log directory rather than only important
                // logs, and tracking receives the raw description without the appended phone and
                // account lines.
                return submitFeedback(new FeedbackModel(desc, imagesPath, isNeedUploadLog,
                    FeedbackModel.FeedbackType.INITIATIVE), false, contactNumber, description);
            }).subscribe(result -> emitter.onNext(result), throwable -> emitter.onError(throwable));
        });
    }

    /**
     * Builds the zip on the background scheduler, always including important logs, then hands the
     * path to the mail share; nothing is uploaded and no tracking event is recorded.
     */
    @Override
    public Observable<Boolean> submitEmailFeedback(Activity activity) {
        return createFeedbackZip(new FeedbackModel(true, FeedbackModel.FeedbackType.EMAIL), true).
                subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).
                flatMap(zipName -> sendLogZipByEmail(zipName, activity));
    }

    /**
     * 提交反馈：打包、获取上传信息、上传并上报结果
     * 参数：feedbackModel反馈内容，collectOnlyImportantLogs是否只收集核心日志，phone联系人电话，content文字描述
     */
    @SuppressLint("CheckResult")
    private Observable<Boolean> submitFeedback(FeedbackModel feedbackModel, boolean collectOnlyImportantLogs,
            String phone, String content) {
        // Runs zip creation, upload-info retrieval and upload in sequence, then records one
        // tracking event whose shape depends on whether the model has a keyword.
        return Observable.create(emitter -> {
            // Keeps the zip path from the first stage, because the second stage's output is the
            // TupResult and the upload still needs the path.
            final String[] zipName = new String[1];
            // Computed before the pipeline runs so both tracking branches report whether images
            // were attached.
            boolean hasPic = !feedbackModel.optImagesPath().isEmpty();
            // Any stage's error skips the remaining stages and lands in the error handler below,
            // so each attempt produces exactly one tracking event.
            createFeedbackZip(feedbackModel, collectOnlyImportantLogs).subscribeOn(
                Foundation.getThreadHandle().getSubThreadSchedule()).flatMap(name -> {
                zipName[0] = name;
                return getUploadInfo(name);
            }).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(tupResult -> uploadFeedbackZip(tupResult, zipName[0]))
                    .subscribe(result -> {
                        // Keyword submissions are tracked as quick submits with the keyword; all
                        // others report upload flag, content, image presence and phone.
                        if (!TextUtils.isEmpty(feedbackModel.getKeyword())) {
                            HwmUtilSpecialParam param = new HwmUtilSpecialParam();
                            param.setEventId(UTEventIdEnum.UT_UI.getEventId());
                            param.setArg1("ut_event_common_quick_submit");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("keyword", feedbackModel.getKeyword());
                                jsonObject.put("result", "success");
                            } catch (JSONException e) {
                                HCLog.e(TAG, "[submitFeedback]: " + e.toString());
                            }
                            param.setArgs(jsonObject.toString());
                            CommonUtil.getInst().UTAddUserTrack(param);
                        } else {
                            HwmUtilSpecialParam param = new HwmUtilSpecialParam();
                            param.setEventId(UTEventIdEnum.UT_UI.getEventId());
                            param.setArg1("ut_event_common_submit_feedback");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("isUploadLog", feedbackModel.isNeedUploadLog());
                                jsonObject.put("content", content);
                                jsonObject.put("has_pic", hasPic);
                                jsonObject.put("phone", phone);
                                jsonObject.put("result", "success");
                            } catch (JSONException e) {
                                HCLog.e(TAG, "[submitFeedback]: " + e.toString());
                            }
                            param.setArgs(jsonObject.toString());
                            CommonUtil.getInst().UTAddUserTrack(param);
                        }
                        // Forwards the upload result only after the tracking event has been added.
                        emitter.onNext(result);
                    }, throwable -> {
                        // Failure events mirror the success ones, with result "failed" and the
                        // throwable text as reason.
                        if (!TextUtils.isEmpty(feedbackModel.getKeyword())) {
                            HwmUtilSpecialParam param = new HwmUtilSpecialParam();
                            param.setEventId(UTEventIdEnum.UT_UI.getEventId());
                            param.setArg1("ut_event_common_quick_submit");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("keyword", feedbackModel.getKeyword());
                                jsonObject.put("result", "failed");
                                jsonObject.put("reason", throwable.toString());
                            } catch (JSONException e) {
                                HCLog.e(TAG, "[submitFeedback]: " + e.toString());
                            }
                            param.setArgs(jsonObject.toString());
                            CommonUtil.getInst().UTAddUserTrack(param);
                        } else {
                            HCLog.i(TAG, "isUploadLog: " + feedbackModel.isNeedUploadLog() + "content: " + content + "phone: " + phone);

                            HwmUtilSpecialParam param = new HwmUtilSpecialParam();
                            param.setEventId(UTEventIdEnum.UT_UI.getEventId());
                            param.setArg1("ut_event_common_submit_feedback");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("isUploadLog", feedbackModel.isNeedUploadLog());
                                jsonObject.put("content", content);
                                jsonObject.put("has_pic", hasPic);
                                jsonObject.put("phone", phone);
                                jsonObject.put("result", "failed");
                                jsonObject.put("reason", throwable.toString());
                            } catch (JSONException e) {
                                HCLog.e(TAG, "[submitFeedback]: " + e.toString());
                            }
                            param.setArgs(jsonObject.toString());
                            CommonUtil.getInst().UTAddUserTrack(param);
                        }
                        // The original throwable is passed through, so callers see the specific
                        // BizException from the failing stage.
                        emitter.onError(throwable);
                    });
        });
    }

    /**
     * 获取文件上传鉴权信息
     *
     * @param zipName 压缩包路径
     * @return TupResult
     */
    @SuppressLint("CheckResult")
    public Observable<TupResult> getUploadInfo(String zipName) {
        // Resolves login state and UUID synchronously when called, blocking the calling thread
        // until the login check calls back; the returned Observable then queries the upload server
        // and handles one redirect.
        HCLog.i(TAG, "getUploadInfo start");
        // One-element arrays let the nested lambdas share these values with the later stages of
        // the chain.
        final int[] proxyValue = { 0 };
        final boolean[] isRedirect = { false };
        final String[] uuidValue = { "" };
        final boolean[] isLogin = new boolean[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        LoginInfoCache.getInstance(mApplication).isUserLogin().subscribe(isUserLogin -> {
            if (isUserLogin) {
                isLogin[0] = isUserLogin;
                CountDownLatch latch2 = new CountDownLatch(1);
                // For logged-in users the UUID is fetched as well; latch2 holds the login callback
                // until it arrives, so uuidValue is set before the outer latch opens.
                LoginInfoCache.getInstance(mApplication).getUUid().subscribe(uuid -> {
                    uuidValue[0] = uuid;
                    latch2.countDown();
                });
                latch2.await();
            }
            countDownLatch.countDown();
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            HCLog.e(TAG, "[getUploadInfo]: " + e.toString());
        }

        // The network requests start only when the returned Observable is subscribed.
        return Observable.create(emitter -> {
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock().flatMap(loginSetting -> {
                String isSupportProxy = loginSetting.getIsSupportProxy();
                String proxyAddress = loginSetting.getProxyAddress();
                // proxyValue becomes 1 only when the proxy flag and address are both non-empty and
                // the address ends with the fixed suffix; otherwise 0 is sent.
                if (!TextUtils.isEmpty(isSupportProxy) && !TextUtils.isEmpty(proxyAddress) && proxyAddress.endsWith(
                    "vendor.example")) {
                    proxyValue[0] = 1;
                }
                String serverAddress = loginSetting.getServerAddress();
                String serverPort = loginSetting.getServerPort();
                // A missing or non-numeric port leaves 0, because Integer.parseInt throws
                // NumberFormatException on both null and bad text.
                int port = 0;
                try {
                    port = Integer.parseInt(serverPort);
                } catch (NumberFormatException e) {
                    HCLog.e(TAG, "parseInt failed NumberFormatException " + e.toString());
                }
                // Only the trimmed file name is sent, e.g. ".../outputFile/abxxef_x.zip" becomes
                // "abxxef_x.zip"; login state goes as 1 or 0.
                return TupLogin.getInstance().getUploadInfo(new File(zipName.trim()).getName(),
                    proxyValue[0], isLogin[0] ? 1 : 0, uuidValue[0],
                    serverAddress, port);
            }).flatMap(tupResult -> {
                JSONObject uploadParam;
                int resultCode;
                // Each failed check emits the error itself and returns an empty Observable, so
                // nothing reaches the subscriber for that request.
                if (tupResult == null) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultEmpty.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultEmpty));
                    return Observable.empty();
                }
                if (tupResult.getResult() != 0) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultError.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultError));
                    return Observable.empty();
                }
                uploadParam = tupResult.getParam();
                if (uploadParam == null) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamEmpty.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamEmpty));
                    return Observable.empty();
                }
                if (!uploadParam.has("result")) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamResultEmpty.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamResultEmpty));
                    return Observable.empty();
                }
                // A missing or non-numeric result reads as 0 through optInt, but presence was
                // already checked above.
                resultCode = uploadParam.optInt("result");
                if (!uploadParam.has("upload_info_result")) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty));
                    return Observable.empty();
                }
                JSONObject uploadInfoResult = uploadParam.optJSONObject("upload_info_result");
                // 38 表示服务器地址重定向
                if (resultCode == 38 &&
                    uploadInfoResult.has("redirect_url")) {
                    // Set before the redirect URL is validated so the subscriber knows the value
                    // it receives came from the second request.
                    isRedirect[0] = true;
                    String redirectUrl = uploadInfoResult.optString("redirect_url");
                    if (TextUtils.isEmpty(redirectUrl)) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamRedirectUrlEmpty.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamRedirectUrlEmpty));
                        return Observable.empty();
                    }
                    // Patterns, in order: the https scheme, a colon followed by an IPv4 address, a
                    // dotted host name (letters, digits or CJK characters), and a colon followed
                    // by digits.
                    List<String> regList = Arrays.asList(
                        "(https\\:\\/\\/)",
                        ":(\\d+\\.\\d+\\.\\d+\\.\\d+)",
                        "((?:[0-9a-zA-Z\\u4E00-\\u9FA5\\uF900-\\uFA2D]+[.])+[0-9a-zA-Z\\u4E00-\\u9FA5\\uF900-\\uFA2D]+)",
                        "(?:\\:(\\d+))+");
                    // Results stay aligned with regList by index; an unmatched pattern stores "",
                    // so the get(1), get(2) and get(3) lookups below never go out of range.
                    List<String> patternResult = new ArrayList<>();
                    for (String regPattern : regList) {
                        Pattern p = Pattern.compile(regPattern);
                        Matcher m = p.matcher(redirectUrl);
                        if (m.find()) {
                            patternResult.add(m.group());
                        } else {
                            patternResult.add("");
                        }
                    }
                    String port = !TextUtils.isEmpty(patternResult.get(3)) ?
                        patternResult.get(3).substring(1) : "0";
                    int redirectPort = 0;
                    // If the matched digits cannot be parsed as an int, the redirect is attempted
                    // on port 0.
                    try {
                        redirectPort = Integer.parseInt(port);
                    } catch (NumberFormatException exception) {
                        HCLog.e(TAG, "parseInt failed exception " + exception.toString());
                    }
                    // The second request uses the IPv4 match when one exists, otherwise the dotted
                    // host name, with the same file name, proxy flag, login flag and UUID as the
                    // first request.
                    return TupLogin.getInstance().getUploadInfo(new File(zipName.trim()).getName(),
                            proxyValue[0], isLogin[0] ? 1 : 0, uuidValue[0],
                            !TextUtils.isEmpty(patternResult.get(1)) ? patternResult.get(1) :
                                    patternResult.get(2), redirectPort);
                } else if (resultCode != 0) {
                    HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamResultError.toString());
                    emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamResultError));
                    return Observable.empty();
                }
                return Observable.just(tupResult);
            }).subscribe(tupResult -> {
                // The redirected reply skipped the checks in the flatMap above. Here its null,
                // result code, param and upload_info_result checks are repeated.
                if (isRedirect[0]) {
                    if (tupResult == null) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultEmpty.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultEmpty));
                        return;
                    }
                    if (tupResult.getResult() != 0) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupResultError.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupResultError));
                        return;
                    }
                    JSONObject uploadParam = tupResult.getParam();
                    if (uploadParam == null) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamEmpty.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamEmpty));
                        return;
                    }
                    // A redirected reply must report result 0; a second code 38 fails instead of
                    // being followed again, so at most one redirect happens.
                    if (uploadParam.optInt("result") != 0) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamResultError.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamResultError));
                        return;
                    }
                    JSONObject uploadInfoResult = uploadParam.optJSONObject(
                            "upload_info_result");
                    if (uploadInfoResult == null) {
                        HCLog.e(TAG, Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty.toString());
                        emitter.onError(new BizException(Error.Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty));
                        return;
                    }
                }
                // A reply that needed no redirect already passed every check in the flatMap, so it
                // is emitted directly.
                HCLog.i(TAG, "getUploadInfo success");
                emitter.onNext(tupResult);
            }, throwable -> {
                HCLog.e(TAG, "[getUploadInfo]: " + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    /**
     * 创建反馈文件
     *
     * @param desc 描述
     * @param imagesPath 图片路径列表
     * @param feedbackFilePath 反馈文件路径
     * @return boolean
     */
    private boolean createFeedbackFile(String desc, Set<String> imagesPath, String feedbackFilePath) {
        // Rebuilds the staging folder from scratch, writes the description to feedback.txt and
        // copies each image beside it, returning false only if a RuntimeException escapes.
        HCLog.i(TAG, "createFeedbackFile start");
        try {
            // 如果存在先删除，避免包含之前残留的文件
            FileUtil.deleteDirOrFile(feedbackFilePath);
            // The folder is recreated even when there is nothing to write, so the later
            // compression always has a directory to pack.
            FileUtil.creatDir(feedbackFilePath);

            if (!TextUtils.isEmpty(desc)) {
                // 替换\n为\r\n，输出txt换行
                String descWithPhone = desc.replaceAll("\\n", "\r\n");
                HCLog.i(TAG, "createFeedbackFile write descWithPhone");
                // feedback.txt is written only for a non-empty description; image-only feedback
                // has no text file.
                FileUtil.writeStringToFile(feedbackFilePath, "feedback.txt", descWithPhone);
            }

            // Images keep their base names in the staging folder, so two source images with the
            // same name map to the same destination path.
            if (imagesPath.size() != 0) {
                HCLog.i(TAG, "createFeedbackFile copy image");
                for (String image : imagesPath) {
                    FileUtil.copyFile(image, feedbackFilePath + new File(image).getName());
                }
            }
            return true;
        } catch (RuntimeException exception) {
            HCLog.e(TAG, "zipFeedbackFile makeDir exception = " + exception);
            return false;
        }
    }

    /**
     * 删除logPath目录下无效及过期文件，并收集需要压缩的日志文件
     *
     * @param logDir 日志目录
     * @param collectOnlyImportantLogs 是否只收集核心日志
     * @return List<String>
     */
    private List<String> checkLogsDir(String logDir, boolean collectOnlyImportantLogs) {
        // Cleans the log directory and returns the paths to pack: selected files when only
        // important logs are wanted, or the directory itself otherwise.
        List<String> logsToCompress = new LinkedList<>();

        // Deletion runs before selection so expired and wrongly-suffixed files never end up in the
        // list.
        try {
            //删除过期日志
            deleteExpiredLog(logDir);
            //删除无效文件
            deleteInvalidFile(logDir, getValidSuffix());
            // 选取需要插入压缩的日志文件
            if (collectOnlyImportantLogs) {
                // 核心日志
                cutImportantLog(logDir, logsToCompress);
                // 会议日志
                cutDataConfLog(logDir, logsToCompress);
            } else {
                // 所有日志
                logsToCompress.add(logDir);
            }
        } catch (IOException exception) {
            // On IOException the list is returned as far as it got, possibly empty, and handleLog
            // then treats an empty list as nothing to compress.
            HCLog.e(TAG, exception.toString());
        }
        return logsToCompress;
    }

    /**
     * 按修改时间顺序收集最多10个会议日志
     *
     * @param logPath 日志目录
     * @param logsToCompress 需要压缩的日志列表
     */
    private void cutDataConfLog(String logPath, List<String> logsToCompress) {
        // Looks in the "dataconf" folder directly under the log path, which is expected to end
        // with a separator.
        String dataConfLogPath = logPath + "dataconf";
        try {
            Set<Map.Entry<String, Long>> dataconfEntries;
            Map<String, Long> filesPathAndModifyTime = new HashMap<>();
            filesPathAndModifyTime = FileUtil.getFilesPathAndModifyTime(dataConfLogPath, filesPathAndModifyTime);
            dataconfEntries = filesPathAndModifyTime.entrySet();
            // Sorting ascending by modification time puts the oldest files first, so the loop
            // below collects the oldest matching logs.
            List<Map.Entry<String, Long>> timeSortedList = new LinkedList<>(dataconfEntries);
            //根据Entry的值升序排列
            Collections.sort(timeSortedList, (o1, o2) -> {
                if (o1.getValue().longValue() > o2.getValue().longValue()) {
                    return 1;
                } else if (o1.getValue().longValue() < o2.getValue().longValue()) {
                    return -1;
                }
                return 0;
            });
            //取出排序后前10个会议日志路径
            int logNumber = 0;
            for (Map.Entry<String, Long> entry : timeSortedList) {
                String logPathName = entry.getKey();
                String logName = new File(logPathName).getName();
                // Only names starting with "dataconf" count, excluding any containing
                // dataconf_oper_0 or dataconf_agent_0.
                if (logName.startsWith("dataconf")
                    && !logName.contains("dataconf_oper_0")
                    && !logName.contains("dataconf_agent_0")) {
                    logsToCompress.add(logPathName);
                    ++logNumber;
                }
                // The counter rises only for accepted files, so skipped names do not use up any of
                // the 10 slots.
                if (logNumber == 10) {
                    break;
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "[cutDataConfLog]: " + e.toString());
        }
    }

    /**
     * 收集核心日志
     *
     * @param logPath 日志目录
     * @param logsToCompress 日志列表
     */
    private void cutImportantLog(String logPath, List<String> logsToCompress) {
        // Checks only the top level of the log directory, accepting a file when its name exactly
        // equals some ImportantLogEnum log name.
        File logFile = new File(logPath);
        File[] files = logFile.listFiles();
        // An unreadable or missing directory adds nothing rather than failing.
        if (files == null) {
            return;
        }

        for (File subFile : files) {
            String fileName = subFile.getName();
            boolean matchFlag = false;
            for ( ImportantLogEnum lEnum : ImportantLogEnum.values()) {
                if (fileName.equals(lEnum.getLogName())) {
                    matchFlag = true;
                }
            }
            if (matchFlag) {
                logsToCompress.add(subFile.getPath());
            }
        }
    }

    /**
     * 删除过期日志
     *
     * @param logPath 日志目录
     * @throws IOException IO异常
     */
    private void deleteExpiredLog(String logPath) throws IOException {
        // Deletes every file whose modification time is more than 15 days old, using the paths and
        // times from FileUtil.getFilesPathAndModifyTime.
        HCLog.i(TAG, "deleteExpiredLog start");

        Map<String, Long> filesPathAndModifyTime  = new HashMap<>();
        filesPathAndModifyTime = FileUtil.getFilesPathAndModifyTime(logPath, filesPathAndModifyTime);
        for (Map.Entry<String, Long> entry : filesPathAndModifyTime.entrySet()) {
            Long modifyTime = entry.getValue();
            // 1296000000 ms is 15 × 24 × 3600 × 1000; a file modified 16 days ago gives diff
            // 1382400000 and is deleted.
            long diff = Calendar.getInstance().getTimeInMillis() - modifyTime;
            // 超过15天视为过期
            if (diff > 1296000000L) {
                HCLog.i(TAG, "deleteExpiredLog, file path = " + entry.getKey() + ", interval = " + diff);
                FileUtil.deleteFile(new File(entry.getKey()));
            }
        }
    }

    /**
     * 删除无效后缀文件
     *
     * @param logPath 日志目录
     * @param validSuffix 有效名称后缀名
     */
    private void deleteInvalidFile(String logPath, HashSet<String> validSuffix) {
        // Walks the tree breadth-first with allFiles as a queue, deleting each regular file whose
        // suffix is not in validSuffix.
        List<File> allFiles = new ArrayList<>();
        allFiles.add(new File(logPath));
        while (!allFiles.isEmpty()) {
            File[] files = allFiles.get(0).listFiles();
            allFiles.remove(0);
            // A directory that cannot be listed ends the whole walk, so directories still queued
            // are not visited.
            if (files == null) {
                return;
            }

            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    // The suffix is the text after the last dot, or the whole name when there is
                    // no dot. Example: "app.log_bak" gives "log_bak" and is kept; "README" and
                    // "trace.LOG" are deleted because the match is exact and case-sensitive.
                    String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (!validSuffix.contains(suffixName)) {
                        HCLog.i(TAG, "filterFileSuffix find invalid suffix, filename = " + fileName);
                        FileUtil.deleteFile(file);
                    }
                } else {
                    allFiles.add(file);
                }
            }
        }
    }

    /**
     * 复制反馈日志到指定路径
     *
     * @param toLogPath 反馈日志路径
     * @param collectOnlyImportantLogs 是否只收集核心日志
     * @return boolean
     */
    private boolean handleLog(String toLogPath, boolean collectOnlyImportantLogs) {
        // Prepares the log directory, builds log.zip inside it and copies that zip into the
        // staging folder; returns false if the log path is empty, compression fails or the copy
        // fails.
        HCLog.i(TAG, "checkLogsDir start");
        String srcLogPath = Foundation.getLogger().getLogPath();
        if (TextUtils.isEmpty(srcLogPath)) {
            return false;
        }
        List<String> logsToCompress = checkLogsDir(srcLogPath, collectOnlyImportantLogs); // 删除过期文件，扩展名不符合的文件，并筛选日志文件
        // log.zip carries an allowed suffix, so it survives deleteInvalidFile; createFeedbackZip
        // deletes it after a successful copy.
        String oriZip = srcLogPath + "log.zip";
        HCLog.i(TAG, "log compress start");
        boolean compressResult;
        // Full collection compresses the entire log directory; important-only collection
        // compresses just the selected paths.
        if (!collectOnlyImportantLogs) {
            compressResult = FileUtil.compress(srcLogPath, oriZip);
        } else if (logsToCompress != null && !logsToCompress.isEmpty()) {
            compressResult = FileUtil.compressFiles(logsToCompress, srcLogPath, "log.zip");
        } else {
            // Having no important logs is not an error: the feedback zip is still built, just
            // without a log.zip.
            HCLog.i(TAG, "no log to compress");
            return true;
        }
        if (!compressResult) {
            HCLog.e(TAG, "log compress failed");
            return false;
        }
        if (!FileUtil.copyFile(oriZip, toLogPath + "log.zip")) {
            return false;
        }
        return true;
    }

    /**
     * 获取有效名称后缀名
     *
     * @return HashSet<String>
     */
    private HashSet<String> getValidSuffix() {
        // Builds a new set on each call; the suffixes are compared exactly, so case matters.
        HashSet<String> validSuffix = new HashSet<>();
        validSuffix.add("log");
        validSuffix.add("log_bak");
        validSuffix.add("txt");
        validSuffix.add("ini");
        validSuffix.add("zip");
        validSuffix.add("dmp");
        validSuffix.add("exc");
        validSuffix.add("idx");
        validSuffix.add("keystore");
        validSuffix.add("keystoreBak");
        return validSuffix;
    }

    @Override
    public Observable<Boolean> uploadMediaTraceLog(List<String> pathList) {
        // Packs the caller's files into a media-trace zip in outputFilePath and uploads it through
        // the same upload-info and PUT steps as feedback.
        return Observable.create( event -> {
            // A null or empty list fails with ArgsError before anything is written.
            if (pathList == null || pathList.isEmpty()) {
                HCLog.e(TAG, "uploadMediaTraceLog param is null or empty");
                event.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }
            HCLog.i(TAG, "uploadMediaTraceLog start, pathList=" + pathList);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            String dateStr = format.format(cal.getTime());
            // getLogShowName(null) drops the keyword, giving e.g.
            // "abxxef_MediaTrace_<yyyyMMdd_HHmmss>.zip", or "Anonymous_MediaTrace_..." when no
            // account is known.
            String zipName = getLogShowName(null) + "_" + "MediaTrace"
                + "_" + dateStr + ".zip";
            // getUploadInfo receives the full path but sends only the file name; uploadFeedbackZip
            // deletes the zip once the upload succeeds.
            if (FileUtil.compressFiles(pathList, this.outputFilePath, zipName)) {
                String zipPath = this.outputFilePath + zipName;
                getUploadInfo(zipPath)
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(tupResult -> uploadFeedbackZip(tupResult, zipPath))
                    .subscribe(result -> event.onNext(result), throwable -> event.onError(throwable));
            } else {
                // A compression failure reuses the feedback compress-failed error code.
                event.onError(new BizException(Error.Feedback_CreateFeedbackZip_FeedbackFileCompressFailed));
            }
        });
    }
}
