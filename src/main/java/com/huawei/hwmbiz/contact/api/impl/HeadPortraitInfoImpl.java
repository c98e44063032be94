/*
 * Uploads, downloads and locates profile pictures for contacts, wrapping each operation in an
 * RxJava Observable that the caller subscribes to. Network calls first wait on
 * ContactRequestDepency for the host, port and token. Local lookups take the signed-in user's uuid
 * from LoginInfoCache to form the folder <external files dir>/<userUuid>/, where the images are
 * kept. Downloads send the stored etag so the server can answer 304, write the image as
 * <uuid>.png, post a HeadPortraitUpdateState event and save a record through
 * HeadPortraitInfoDBImpl. The lookup methods then read those files back from disk, and HTTP status
 * failures become ServerException while other request failures become BizException.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.RxHttp_NoBodyParam;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public class HeadPortraitInfoImpl implements HeadPortraitInfoApi {

    /**
     * 日志TAG
     */
    private static String TAG = HeadPortraitInfoImpl.class.getSimpleName();

    /**
     * application
     */
    private Application mApplication;

    private HeadPortraitInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * 获取通讯服务实例
     *
     * @param application 应用上下文
     * @return 实例
     */
    public static synchronized HeadPortraitInfoApi getInstance(Application application) {
        // Delegates creation and reuse to ApiFactory, passing this class and the application; the
        // method is synchronized, so concurrent callers enter it one at a time.
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoImpl.class, application, true);
    }

    @CheckToken
    @Override
    public Observable<Integer> uploadHeadPortrait(String path) {
        HCLog.i(TAG, "[uploadHeadPortrait] start.");
        // The outer Observable emits upload progress values, completes once the upload succeeds,
        // and errors if the upload or the server's returnCode fails.
        return Observable.create(e -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(contactRequestDepency -> {
                    // The endpoint is built from the host and port supplied by
                    // ContactRequestDepency; Locale.US keeps the port written in ASCII digits
                    // whatever the device locale is.
                    String uri = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/headportrait", contactRequestDepency.getHost(), contactRequestDepency.getPort());
                    String contentType = "image/jpeg";
                    // The suffix test is on "png" without a dot: "me.png" is sent as image/png,
                    // while "me.jpg", "me.jpeg" or any other name falls back to image/jpeg.
                    if (path.endsWith("png")) {
                        contentType = "image/png";
                    }

                    HCLog.d(TAG, "[uploadHeadPortrait] url " + uri);
                    // The file is streamed as the request body with the raw token in a Basic
                    // Authorization header; progress callbacks arrive on the Android main thread
                    // and each one is forwarded to the outer emitter.
                    RxHttp.postStream(uri)
                            .addHeader("Authorization", "Basic " + contactRequestDepency.getToken())
                            .addHeader("Content-Type", contentType)
                            .add("file_path", new File(path))
                            .asUpload(progress -> e.onNext(progress.getProgress()), AndroidSchedulers.mainThread())
                            .subscribe(str -> {
                                // The server reports its result in the JSON body: a missing
                                // returnCode becomes a BizException, and any returnCode other than
                                // "000000000" becomes a ServerException carrying that code.
                                JSONObject jsonObject = new JSONObject(str);
                                if (!jsonObject.has("returnCode")) {
                                    HCLog.e(TAG, "[uploadHeadPortrait] failed: missing returnCode.");
                                    e.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                    return;
                                } else if (!jsonObject.getString("returnCode").equals("000000000")) {
                                    HCLog.e(TAG, "[uploadHeadPortrait] failed, returnCode: " + jsonObject.getString("returnCode"));
                                    e.onError(new ServerException(jsonObject.getString("returnCode")));
                                    return;
                                }
                                // After a successful upload the user's own cached head portrait is
                                // reloaded from the server; onComplete is sent without waiting for
                                // that reload to finish.
                                MyHeadportraitCache.getInstance(mApplication)
                                        .loadMyHeadportraitFromUSG()
                                        .subscribe();
                                HCLog.i(TAG, "[uploadHeadPortrait] succeed.");
                                e.onComplete();
                            }, throwable -> {
                                HCLog.e(TAG, "[uploadHeadPortrait] failed: " + throwable.toString());
                                // HTTP status failures keep their status code in the
                                // ServerException; any other throwable is reported as the generic
                                // unknown contact error.
                                if (throwable instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException exception = (HttpStatusCodeException) throwable;
                                    e.onError(new ServerException(exception.getStatusCode()));
                                } else {
                                    e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                }
                            });
                }, throwable -> {
                    // Reached when waiting for the request dependency fails; that error is passed
                    // to the caller unchanged.
                    HCLog.e(TAG, "[uploadHeadPortrait]: " + throwable.toString());
                    e.onError(throwable);
                }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid) {
        HCLog.i(TAG, "[downloadHeadPortrait], start: " + uuid);
        // Waits for the stored record of this uuid and for the cached login info, then delegates
        // to the sized download with LARGE and relays its items and errors to the caller.
        return Observable.create(e -> HeadPortraitInfoDBImpl.getInstance(mApplication)
                .queryHeadPortraitInfo(uuid)
                .map(HeadPortraitInfoModel::getEtagLarge)
                .map(etag -> LoginInfoCache.getInstance(mApplication).getCacheDataAsyncBlock())
                .flatMap(loginInfo -> {
                    return downloadHeadPortrait(uuid, HeadPortraitSize.LARGE);
                })
                .subscribe(s -> e.onNext(s), throwable -> e.onError(throwable)));
    }

    @CheckToken
    @Override
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid, HeadPortraitSize size) {
        HCLog.i(TAG, "[downloadHeadPortrait] with size, start: " + uuid);
        // One-element arrays act as mutable holders because lambdas may only capture effectively
        // final locals; the first flatMap fills token and url, the second fills relativePath, and
        // the download stages read them later.
        String[] token = new String[1];
        String[] url = new String[1];
        String[] relativePath = new String[1];
        HeadPortraitSize[] responseSize = new HeadPortraitSize[1];
        return Observable.create(e -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .flatMap(contactRequestDepency -> {
                    token[0] = contactRequestDepency.getToken();
                    // size.getDescribe() supplies the size query value, so the same uuid can be
                    // fetched in several sizes.
                    url[0] = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/headportrait?id=%s&size=%s",
                            contactRequestDepency.getHost(), contactRequestDepency.getPort(), uuid, size.getDescribe());
                    return LoginInfoCache.getInstance(mApplication).getUserUuidBlock();
                })
                .flatMap(userUuid -> {
                    // Every size is saved to the same <userUuid>/<uuid>.png file under the
                    // external files directory, whatever the image format.
                    relativePath[0] = "/" + userUuid + "/" + uuid + ".png";
                    return HeadPortraitInfoDBImpl.getInstance(mApplication).queryHeadPortraitInfo(uuid);
                })
                .map(headPortraitInfoModel -> {
                    File file = new File(FileUtil.getExternalFilesDir(mApplication) + relativePath[0]);
                    String etag = "";
                    // Sizes are matched by code; any size whose code is neither SMALL's nor
                    // MIDDLE's takes the large etag.
                    if (size.getCode() == HeadPortraitSize.SMALL.getCode()) {
                        responseSize[0] = HeadPortraitSize.SMALL;
                        etag = headPortraitInfoModel.getEtagSmall();
                    } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
                        responseSize[0] = HeadPortraitSize.MIDDLE;
                        etag = headPortraitInfoModel.getEtagMiddle();
                    } else {
                        responseSize[0] = HeadPortraitSize.LARGE;
                        etag = headPortraitInfoModel.getEtagLarge();
                    }
                    // Without a usable local file the stored etag is dropped, since a 304 reply to
                    // it would leave no image on disk.
                    if (!file.exists() || file.length() == 0) {
                        etag = "";
                    }
                    return etag;
                })
                .subscribe(etag -> {
                    ((RxHttp_NoBodyParam) RxHttp.get(url[0])
                            .addHeader("Authorization", "Basic " + token[0])
                            .addHeader("if-none-match", etag))
                            .asDownloadFull(FileUtil.getExternalFilesDir(mApplication) + relativePath[0])
                            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .map(response -> {
                                // The request runs on Foundation's sub-thread scheduler and writes
                                // the body to the local path; in HTTP terms, 200 brings new bytes
                                // and 304 means the file on disk is still current.
                                HCLog.i(TAG, "[downloadHeadPortrait] with size,  get response: " + response.code());
                                HeadPortraitInfoModel model = new HeadPortraitInfoModel();
                                model.setUuid(uuid);

                                // For 200 or 304 the model gets the absolute path and the returned
                                // Etag under the requested size; for any other code it carries
                                // only the uuid, and either way it is emitted to the caller.
                                if (response.code() == 200 || response.code() == 304) {
                                    HCLog.i(TAG, "[downloadHeadPortrait] with size,  succeed.");
                                    model.setPath(FileUtil.getExternalFilesDir(mApplication) + relativePath[0]);

                                    if (size.getCode() == HeadPortraitSize.SMALL.getCode()) {
                                        model.setEtagSmall(response.header("Etag"));
                                    } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
                                        model.setEtagMiddle(response.header("Etag"));
                                    } else {
                                        model.setEtagLarge(response.header("Etag"));
                                    }
                                }
                                e.onNext(model);
                                return model;
                            })
                            .subscribe(headPortraitInfoModel -> {
                                // Only a non-empty file together with a non-empty uuid in the
                                // model is announced on the EventBus and saved to the database.
                                String filePath = FileUtil.getExternalFilesDir(mApplication) + relativePath[0];
                                File file = new File(filePath);
                                if (file.exists() && file.length() > 0 && !headPortraitInfoModel.getUuid().equals("")) {
                                    HeadPortraitInfoModel newModelLarge = new HeadPortraitInfoModel(headPortraitInfoModel);
                                    // The database copy stores the path relative to the external
                                    // files directory, while the model emitted to the caller holds
                                    // the absolute one.
                                    newModelLarge.setPath(relativePath[0]);

                                    EventBus.getDefault().post(new HeadPortraitUpdateState(uuid, filePath));
                                    HeadPortraitInfoDBImpl.getInstance(mApplication)
                                            .saveHeadPortraitInfo(newModelLarge).subscribe();
                                }
                            }, throwable -> {
                                HCLog.i(TAG, "[downloadHeadPortrait] with size,  failed: " + throwable.toString());
                                // Same error mapping as the upload: an HTTP status is kept, and
                                // anything else is reported as the unknown error.
                                if (throwable instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException exception = (HttpStatusCodeException) throwable;
                                    e.onError(new ServerException(exception.getStatusCode()));
                                } else {
                                    e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                }
                            });
                }, throwable -> e.onError(throwable)));
    }

    @Override
    public Observable<HeadPortraitInfoModel> getHeadportrait(String uuid) {
        HCLog.i(TAG, "[getHeadportrait] start: " + uuid);
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .subscribe(userUuid -> {
                    // Candidate files are tried in the order png, jpg, jpeg, and the first that
                    // exists wins; a download from this class always writes the png name.
                    String pathPng = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid + "/" + uuid + ".png";
                    String pathJpg = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid + "/" + uuid + ".jpg";
                    String pathJpeg = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid + "/" + uuid + ".jpeg";
                    HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                    headPortraitInfoModel.setUuid(uuid);
                    if (new File(pathPng).exists()) {
                        headPortraitInfoModel.setPath(pathPng);
                        HCLog.i(TAG, "[getHeadportrait] png succeed: " + uuid);
                    } else if (new File(pathJpg).exists()) {
                        headPortraitInfoModel.setPath(pathJpg);
                        HCLog.i(TAG, "[getHeadportrait] jpg succeed: " + uuid);
                    } else if (new File(pathJpeg).exists()) {
                        headPortraitInfoModel.setPath(pathJpeg);
                        HCLog.i(TAG, "[getHeadportrait] jpeg succeed: " + uuid);
                    } else {
                        // Finding no file is not an error: the model is still emitted, with an
                        // empty uuid as the not-found marker and no path.
                        headPortraitInfoModel.setUuid("");
                        HCLog.i(TAG, "[getHeadportrait] failed: " + uuid);
                    }
                    e.onNext(headPortraitInfoModel);
                }, throwable -> {
                    // Reached only when the signed-in user's uuid cannot be obtained.
                    HCLog.i(TAG, "[getHeadportrait] failed: " + throwable.toString());
                    e.onError(throwable);
                }));
    }

    @Override
    public Observable<List<HeadPortraitInfoModel>> getAllHeadportrait() {
        HCLog.i(TAG, "[getAllHeadportrait] start.");
        return Observable.create(e -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .subscribe(userUuid -> {
                    String path = FileUtil.getExternalFilesDir(mApplication) + "/" + userUuid;
                    File dir = new File(path);
                    // listFiles returns null when the folder is absent or cannot be read, and in
                    // that case an empty list is emitted.
                    File[] files = dir.listFiles();

                    List<HeadPortraitInfoModel> headPortraitInfoModelList = new ArrayList<>();
                    if (files != null) {
                        for (File item : files) {
                            // Files without a png, jpeg or jpg suffix are logged and skipped.
                            if (!item.getName().endsWith(".png") && !item.getName().endsWith(".jpeg") && !item.getName().endsWith(".jpg")) {
                                HCLog.e(TAG, "[getAllHeadportrait] error, invalid headportrait file: " + item.getName());
                            } else {
                                String filePath = item.getAbsolutePath();
                                String itemUuid = item.getName();
                                if (itemUuid != null) {
                                    // The uuid is the name up to its last dot: "abc.png" gives
                                    // "abc", and "a.b.jpg" gives "a.b".
                                    int terminalIndex = itemUuid.lastIndexOf(".");
                                    if (terminalIndex != -1) {
                                        itemUuid = itemUuid.substring(0, terminalIndex);
                                    }
                                }
                                // Only the uuid and the absolute path are known from the file
                                // system, so the three middle fields are left empty.
                                HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel(itemUuid, "", "", "", filePath);
                                headPortraitInfoModelList.add(headPortraitInfoModel);
                            }
                        }
                    }
                    HCLog.i(TAG, "[getAllHeadportrait] succeed, already downloaded count: " + headPortraitInfoModelList.size());
                    e.onNext(headPortraitInfoModelList);
                }, throwable -> {
                    HCLog.e(TAG, "[getAllHeadportrait] failed: " + throwable.toString());
                    e.onError(throwable);
                }));
    }
}
