/*
 * Sends add, query, modify and delete requests for personal external contacts to a remote HTTPS
 * service, and returns each one as an RxJava Observable. Before each request it waits on
 * ContactRequestDepency for the host, port and Base64-encoded token. It builds the endpoint URL
 * from these values and sends the decoded token in the X-Auth-Token header. An HTTP status failure
 * becomes a ServerException carrying the status code; any other request failure becomes an
 * unknown-error BizException. After a successful add, modify or delete, ExternalContactsCache is
 * reloaded from the server and an ExternalContactUpdateState event is then posted on EventBus; a
 * delete also removes the ids from the local database.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.cache.ExternalContactsCache;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.ExternalContactUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public class ExternalContactInfoImpl implements ExternalContactInfoApi {
    private static final String TAG = "ExternalContactInfoImpl";

    /**
     * Application context set once by the constructor and passed to ContactRequestDepency,
     * ExternalContactsCache and ExternalContactInfoDBImpl on every call.
     */
    private Application mApplication;

    private ExternalContactInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * The constructor is private, so this is the only way callers obtain the API; it delegates to
     * ApiFactory with this class and the application, and it is synchronized so concurrent first
     * calls go through one at a time.
     */
    public static synchronized ExternalContactInfoApi getInstance(final Application application) {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoImpl.class, application, true);
    }

    @Override
    public Observable<Boolean> addExternalContact(ExternalContactInfoModel externalContact) {
        // Nothing runs until subscription, and the request starts only after ContactRequestDepency
        // emits; a failure there goes straight to the emitter. An exception thrown inside this
        // callback, for example when the token is not valid Base64, is routed by RxJava to that
        // same error handler.
        return Observable.create(externalContactObservableEmitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
            HCLog.i(TAG, "[saveExternalContact] start.");
            RxHttp.postJson(String.format(Locale.US, "https://%s:%d/v1/usg/abs/personal-external-contacts", depency.getHost(), depency.getPort()))
                    .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(depency.getToken()), "UTF-8"))
                    .setJsonParams(externalContact.getJsonToAdd().toString())
                    .asString().subscribe(response -> {
                // A body that is not valid JSON throws here, and RxJava passes that to the error
                // callback below. Because it is not an HttpStatusCodeException, the caller sees
                // Contact_BASIC_UnknownError.
                JSONObject object = new JSONObject(response);
                HCLog.i(TAG, "[saveExternalContact] get response.");

                // A successful HTTP status is not enough: the add counts as done only when the
                // reply includes the new contact's id.
                if (!object.has("id")) {
                    HCLog.e(TAG, "[saveExternalContact] missing id.");
                    externalContactObservableEmitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_ADD_FAILED));
                    return;
                }

                // 通知UI刷新数据
                ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(c -> {
                    // The cache reload runs on its own subscription, and the event is posted only
                    // after the reload emits, so listeners read refreshed data. The caller's true
                    // below is emitted without waiting for this reload.
                    EventBus.getDefault().post(new ExternalContactUpdateState(ExternalContactUpdateState.ACTION_ADD));
                });
                HCLog.i(TAG, "[saveExternalContact] succeed.");

                externalContactObservableEmitter.onNext(true);
            }, (Throwable throwable) -> {
                HCLog.e(TAG, "[saveExternalContact] failed: " + throwable.toString());
                // Status-code failures keep the HTTP code inside a ServerException; everything
                // else, JSON parse errors included, becomes the generic unknown error.
                if(throwable instanceof HttpStatusCodeException) {
                    HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                    externalContactObservableEmitter.onError(new ServerException(e.getStatusCode()));
                } else {
                    externalContactObservableEmitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                }
            });
        }, externalContactObservableEmitter::onError));
    }

    @Override
    public Observable<ExternalContactInfoModel> queryExternalContactById(String externalContactId) {
        return Observable.create(externalContactObservableEmitter -> {
            // The check runs at subscribe time, so a null or empty id fails the Observable before
            // any dependency wait or network call.
            if(TextUtils.isEmpty(externalContactId)) {
                externalContactObservableEmitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }

            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[queryExternalContactById] start.");
                RxHttp.get(String.format(Locale.US, "https://%s:%d/v1/usg/abs/personal-external-contacts/" + externalContactId, depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(depency.getToken()), "UTF-8"))
                        .asString()
                        .subscribe(response -> {
                            HCLog.i(TAG, "[queryExternalContactById] get response.");
                            JSONObject object = new JSONObject(response);

                            // The whole reply object goes to the model constructor, and no key is
                            // checked here first.
                            externalContactObservableEmitter.onNext(new ExternalContactInfoModel(object));
                        }, (Throwable throwable) -> {
                            HCLog.e(TAG, "[queryExternalContact] from server, Failure: " + throwable.toString());
                            if (throwable instanceof HttpStatusCodeException) {
                                HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                                externalContactObservableEmitter.onError(new ServerException(e.getStatusCode()));
                            } else {
                                externalContactObservableEmitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        });
            }, externalContactObservableEmitter::onError);
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone) {
        // The phone number is sent as the general search key, and it uses the same first page
        // (offset 0, limit 20) as the other shortcut overloads.
        return queryExternalContact(0, 20, phone);
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact(String searchKey) {
        return queryExternalContact(0, 20, searchKey);
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        // Sends an empty search key with offset 0 and limit 20, so one page is requested rather
        // than every record.
        return queryExternalContact(0, 20, "");
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact(int offset, int pageCount, String searchKey) {
        // offset and pageCount are sent as the offset and limit query parameters, so pageCount
        // caps how many records one reply carries.
        return Observable.create(externalContactListObservableEmitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
            HCLog.i(TAG, "[queryExternalContact] start. offset:" + offset + " pageSize:" + pageCount + " searchKey:" + searchKey);

            RxHttp.get(String.format(Locale.US, "https://%s:%d/v1/usg/abs/personal-external-contacts", depency.getHost(), depency.getPort()))
                    .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(depency.getToken()), "UTF-8"))
                    .add("offset", offset)  // 偏移量
                    .add("limit", pageCount)  // 个数
                    .add("searchKey", searchKey)   // 模糊查询字段
                    .asString()
                    .subscribe(response -> {
                        JSONObject object = new JSONObject(response);

                        // The reply must contain a data array; a reply without one is reported as
                        // Contact_EXTERNAL_CONTACT_QUERY_NO_DATA rather than as an empty list.
                        if(object.has("data")) {
                            // count is only logged; the emitted list is built solely from the data
                            // array.
                            HCLog.i(TAG, "[queryExternalContact] from server, count:" + object.getString("count"));

                            List<ExternalContactInfoModel> externalContactInfoModelArrayList = new ArrayList<>();
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); ++i) {
                                externalContactInfoModelArrayList.add(new ExternalContactInfoModel(data.getJSONObject(i)));
                            }

                            // Sorts by ExternalContactInfoModel's natural ordering, which replaces
                            // the order the server returned.
                            Collections.sort(externalContactInfoModelArrayList);

                            // 通知UI刷新数据
                            EventBus.getDefault().post(new ExternalContactUpdateState(ExternalContactUpdateState.ACTION_DEFAULT));

                            // Listeners receive ACTION_DEFAULT before this subscriber gets the
                            // list, and this happens on every successful page query, whether or
                            // not anything changed.
                            externalContactListObservableEmitter.onNext(externalContactInfoModelArrayList);
                        } else {
                            HCLog.i(TAG, "[queryExternalContact] from server, has no data.");
                            externalContactListObservableEmitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_QUERY_NO_DATA));
                        }
                    }, (Throwable throwable) -> {
                        HCLog.e(TAG, "[queryExternalContact] from server, Failure: " + throwable.toString());
                        if (throwable instanceof HttpStatusCodeException) {
                            HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                            externalContactListObservableEmitter.onError(new ServerException(e.getStatusCode()));
                        } else {
                            externalContactListObservableEmitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                        }
                    });
        }, externalContactListObservableEmitter::onError));
    }

    @Override
    public Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContact) {
        return Observable.create(externalContactObservableEmitter -> {
            // The model must already carry a server id, which becomes the last path segment of the
            // PUT URL. The body comes from getJsonToAdd, the same payload used when adding.
            if(TextUtils.isEmpty(externalContact.getId())) {
                externalContactObservableEmitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }

            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[modifyExternalContact] start.");

                RxHttp.putJson(String.format(Locale.US, "https://%s:%d/v1/usg/abs/personal-external-contacts/" + externalContact.getId(), depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(depency.getToken()), "UTF-8"))
                        .setJsonParams(externalContact.getJsonToAdd().toString())
                        .asString()
                        .subscribe(response -> {
                            // Any successful HTTP reply counts as success; unlike add, the body is
                            // not parsed or checked.
                            HCLog.i(TAG, "[modifyExternalContact] get response.");

                            // 通知UI刷新数据
                            ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(c -> {
                                // ACTION_MODIFY is posted only after the cache reload emits, while
                                // true is emitted right away.
                                EventBus.getDefault().post(new ExternalContactUpdateState(ExternalContactUpdateState.ACTION_MODIFY));
                            });

                            externalContactObservableEmitter.onNext(true);
                        }, (Throwable throwable) -> {
                            HCLog.e(TAG, "[modifyExternalContact] Failure: " + throwable.toString());
                            if(throwable instanceof HttpStatusCodeException) {
                                HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                                externalContactObservableEmitter.onError(new ServerException(e.getStatusCode()));
                            } else {
                                externalContactObservableEmitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        });
            }, externalContactObservableEmitter::onError);
        });
    }

    @Override
    public Observable<Boolean> deleteExternalContact(String externalContactId) {
        // Wraps the single id in a one-element list so both delete forms share one request path. A
        // null id still gives a list of size 1, so it passes the emptiness check below.
        List<String> externalContactIdList = new ArrayList<>();
        externalContactIdList.add(externalContactId);
        return deleteExternalContact(externalContactIdList);
    }

    @Override
    public Observable<Boolean> deleteExternalContact(List<String> externalContactIdList) {
        return Observable.create(externalContactObservableEmitter -> {
            // A null or empty list fails with Contact_EXTERNAL_CONTACT_NO_ID before any dependency
            // wait or request.
            if(externalContactIdList == null || externalContactIdList.size() == 0) {
                externalContactObservableEmitter.onError(new BizException(Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }

            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[deleteExternalContact] start.");
                // The ids are sent as a bare JSON array in list order; for example, ids a and b
                // give ["a","b"].
                JSONArray array = new JSONArray();

                for (String externalContactId : externalContactIdList) {
                    array.put(externalContactId);
                }

                // Deletion is a POST to the /delete sub-path that carries the whole batch in one
                // body, not one HTTP DELETE per id.
                RxHttp.postJson(String.format(Locale.US, "https://%s:%d/v1/usg/abs/personal-external-contacts/delete", depency.getHost(), depency.getPort()))
                        .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(depency.getToken()), "UTF-8"))
                        .setJsonParams(array.toString())
                        .asString()
                        .subscribe(response -> {
                            // Only after the server accepts the delete are the same ids removed
                            // from the local database and the cache reloaded. Both are started
                            // without being awaited before true is emitted.
                            HCLog.i(TAG, "[deleteExternalContact] get response.");

                            // 删除本地数据库已删除的记录
                            ExternalContactInfoDBImpl.getInstance(mApplication).deleteExternalContact(externalContactIdList).subscribe();

                            // 通知UI刷新数据
                            ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(c -> {
                                // ACTION_DELETE is posted only once the cache reload emits.
                                EventBus.getDefault().post(new ExternalContactUpdateState(ExternalContactUpdateState.ACTION_DELETE));
                            });

                            externalContactObservableEmitter.onNext(true);
                        }, (Throwable throwable) -> {
                            HCLog.e(TAG, "[deleteExternalContact] Failure: " + throwable.toString());
                            // The same error mapping as the other operations applies: an HTTP
                            // status keeps its code, and any other failure becomes
                            // Contact_BASIC_UnknownError.
                            if(throwable instanceof HttpStatusCodeException) {
                                HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                                externalContactObservableEmitter.onError(new ServerException(e.getStatusCode()));
                            } else {
                                externalContactObservableEmitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        });
            }, externalContactObservableEmitter::onError);
        });
    }
}
