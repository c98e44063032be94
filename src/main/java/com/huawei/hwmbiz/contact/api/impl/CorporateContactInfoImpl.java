/*
 * Reads, searches and updates corporate contact records over HTTPS on behalf of the SDK, turning
 * each request into an RxJava Observable. Every network method first waits on
 * ContactRequestDepency for the host, port and token, then posts JSON with an Authorization header
 * built from that token. It treats a reply as good only when its returnCode field holds the
 * success string. HTTP status failures become ServerException, and other failures become
 * BizException with the unknown-error code. The single-contact and filtered-list lookups are built
 * on the paged search and the batch detail download, and a successful upload also triggers a
 * reload of the user's own info through MyInfoCache.
 */
package com.huawei.hwmbiz.contact.api.impl;

import static com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError;
import static com.huawei.hwmbiz.exception.Error.Contact_BASIC_MissingReturnCode;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 *  Corporate Contact 组件
 */
public class CorporateContactInfoImpl implements CorporateContactInfoApi {

    private static final String TAG = CorporateContactInfoImpl.class.getSimpleName();

    /**
     * sdk application
     */
    private Application mApplication;

    @Override
    @CheckToken
    public Observable<Boolean> uploadSignature(String signature) {
        HCLog.i(TAG, "[uploadSignature] start.");
        // Sends the body {"signature": value} to the member endpoint. uploadName and uploadMobile
        // do the same with the keys "name" and "phone".
        return uploadContactInfo("signature", signature);
    }

    @Override
    @CheckToken
    public Observable<Boolean> uploadName(String name) {
        HCLog.i(TAG, "[uploadname] start.");
        return uploadContactInfo("name", name);
    }

    @Override
    public Observable<Boolean> uploadMobile(String mobile) {
        HCLog.i(TAG, "[uploadMobile] start.");
        return uploadContactInfo("phone", mobile);
    }

    @Override
    public Observable<CorporateContactInfoModel> downloadUserDetail(String uuid) {
        HCLog.i(TAG, "[downloadUserDetail] start: " + StringUtil.formatString(uuid));
        // Reuses the batch download with a one-element list and demands exactly one result.
        // Because the batch drops entries whose name is empty, a uuid whose record has no name
        // yields an empty list here and so ends in the unknown-error BizException rather than an
        // empty model.
        return Observable.create(emitter -> downloadUserDetailList(Collections.singletonList(uuid)).subscribe(corporateContactInfoModelList -> {
            if (corporateContactInfoModelList.size() != 1) {
                HCLog.i(TAG, "[downloadUserDetail] Failed: nothing returned.");
                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                return;
            }
            HCLog.i(TAG, "[downloadUserDetail] Succeed: " + StringUtil.formatString(uuid));
            emitter.onNext(corporateContactInfoModelList.get(0));
        }, throwable -> {
            HCLog.e(TAG, "[downloadUserDetail] Failed: " + throwable.toString());
            emitter.onError(throwable);
        }));
    }

    @Override
    @CheckToken
    public Observable<List<CorporateContactInfoModel>> downloadUserDetailList(List<String> uuidList) {
        HCLog.i(TAG, "[downloadUserDetailList] uuidList: " + StringUtil.formatString(uuidList.toString()));
        return Observable.create(emitter -> {
            // Built before waiting on the dependency. For example, uuids ["a","b"] become
            // [{"id":"a"},{"id":"b"}] as the request body.
            JSONArray bodyItems = new JSONArray();
            for (String uuid : uuidList) {
                bodyItems.put(new JSONObject().put("id", uuid));
            }

            // Nothing is sent until the host, port and token are available. A failure at this
            // stage is passed to the caller unchanged instead of being mapped to a contact error.
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                HCLog.i(TAG, "[downloadUserDetailList] token: " + StringUtil.formatString(depency.getToken()));
                String host = depency.getHost();
                int port = depency.getPort();
                HCLog.d(TAG, "[downloadUserDetailList] host ." + host + "  port:" + port);
                String url = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/user/_detail", host, port);
                HCLog.d(TAG, "[downloadUserDetailList] url " + url);
                // The request runs on Foundation's sub-thread scheduler, and the token is sent as
                // "Basic " followed by the token value.
                RxHttp.postJson(url)
                        .addHeader("Authorization", "Basic " + depency.getToken())
                        .setJsonParams(bodyItems.toString())
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString()
                        .subscribe(s -> {
                            // A body that fails to parse here throws inside the RxJava consumer,
                            // which routes it to the error handler below, where it is reported as
                            // the unknown error.
                            JSONObject output = new JSONObject(s);
                            if (!output.has("returnCode")) {
                                HCLog.w(TAG, "[downloadUserDetailList] missing returnCode.");
                                emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                return;
                            }
                            // Any returnCode other than the success string is passed back to the
                            // caller inside a ServerException.
                            if (!output.getString("returnCode").equals("000000000")) {
                                HCLog.w(TAG, "[downloadUserDetailList] failed, returnCode: " + output.getString("returnCode"));
                                emitter.onError(new ServerException(output.getString("returnCode")));
                                return;
                            }
                            // An empty data array counts as failure, so a caller never receives an
                            // empty list from a successful reply.
                            if (!output.has("data") || output.getJSONArray("data") == null || output.getJSONArray("data").length() == 0) {
                                HCLog.w(TAG, "[downloadUserDetailList] missing data.");
                                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                return;
                            }

                            HCLog.i(TAG, "[downloadUserDetailList] get valid response.");
                            List<CorporateContactInfoModel> infoList = new ArrayList<>();
                            JSONArray dataA = output.getJSONArray("data");
                            for (int i = 0; i < dataA.length(); ++i) {
                                JSONObject data = (JSONObject) dataA.get(i);
                                CorporateContactInfoModel info = new CorporateContactInfoModel(data);
                                // Records without a name are skipped, so the emitted list can be
                                // shorter than the uuid list that was sent, and it can be empty if
                                // every record lacks a name.
                                if (StringUtil.isEmpty(info.getName())) {
                                    HCLog.i(TAG, "[downloadUserDetailList] Invalid for uuid: " + info.getAccount());
                                    continue;
                                }
                                infoList.add(info);
                            }
                            HCLog.i(TAG, "[downloadUserDetailList] count: " + infoList.size());
                            emitter.onNext(infoList);
                        }, error -> {
                            HCLog.w(TAG, "[downloadUserDetailList] Failure:" + error.toString());
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException statusCodeException = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(statusCodeException.getStatusCode()));
                            } else {
                                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        });
            }, error -> {
                HCLog.e(TAG, "[downloadUserDetailList] origin Failure:" + error.toString());
                emitter.onError(error);
            });
        });
    }

    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByNumber(String bindNo) {
        HCLog.d(TAG, "[queryUserDetailByNumber] start.");
        return Observable.create(emitter -> {
            // A null number is rejected before any search runs. An empty string is still searched.
            if (bindNo == null) {
                emitter.onError(new BizException(Common_Api_ArgsError));
                return;
            }

            // Searches only the first page of up to 20 results for the number, then looks for an
            // exact match among them.
            queryUserDetail(bindNo).subscribe(corporateContactInfoSearchResultModel -> {
                HCLog.i(TAG, "[queryUserDetailByNumber] response: " + corporateContactInfoSearchResultModel.getTotalCount());
                CorporateContactInfoModel resultModel = new CorporateContactInfoModel();

                // With no hits the method emits a blank model rather than an error, so callers
                // must check the model's fields to tell "not found" from "found".
                if (corporateContactInfoSearchResultModel.getTotalCount() <= 0) {
                    emitter.onNext(resultModel);
                    return;
                }

                List<CorporateContactInfoModel> corporateContactInfoModelLists = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                // Caps the scan at 20 entries, the first-page size. A totalCount of 35 scans 20
                // entries, while a totalCount of 7 scans the length of the returned list.
                int size = (corporateContactInfoSearchResultModel.getTotalCount() <= 20) ?
                        corporateContactInfoModelLists.size() : 20;

                for (int i = 0; i < size; i++) {
                    CorporateContactInfoModel model = corporateContactInfoModelLists.get(i);
                    // Fields are tried in the order bind_no, mobile, short_phone, office_phone2.
                    // The first model matching any of them wins, so if bindNo equals only the
                    // second model's mobile, the second model is returned.
                    if (model.getBind_no().equals(bindNo)) {
                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, bind_no matched.");
                    } else if (model.getMobile().equals(bindNo)) {
                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, mobile matched.");
                    } else if (model.getShort_phone().equals(bindNo)) {
                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, short_phone matched.");
                    } else if (model.getOffice_phone2().equals(bindNo)) {
                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, office_phone2 matched.");
                    } else {
                        continue;
                    }

                    resultModel = model;
                    break;
                }

                // Emits either the matched model or the blank one created above when nothing
                // matched.
                emitter.onNext(resultModel);
            }, throwable -> {
                HCLog.e(TAG, "[queryUserDetailByNumber] failed: " + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(String bindNo) {
        HCLog.d(TAG, "[queryUserDetailsByNumber] start: " + bindNo);

        // A one-element array serves as a mutable holder that the lambdas can capture. It is
        // filled in flatMap with the user's own info before the search result arrives, so the
        // filter below can compare against it.
        MyInfoModel[] myInfoModel = new MyInfoModel[1];

        // The own-info lookup from MyInfoCache must finish first, because the search only starts
        // from inside flatMap after it has delivered.
        return Observable.create(emitter ->
                MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock()
                        .flatMap(myInfo -> {
                            myInfoModel[0] = myInfo;
                            return queryUserDetail(bindNo);
                        })
                        .subscribe(corporateContactInfoSearchResultModel -> {
                            HCLog.i(TAG, "[queryUserDetailsByNumber] response: " + corporateContactInfoSearchResultModel.getTotalCount());

                            List<CorporateContactInfoModel> resultModel = new ArrayList<>();
                            // When totalCount is zero or below, the result stays an empty list, so
                            // an empty sorted list is emitted rather than an error.
                            if (corporateContactInfoSearchResultModel.getTotalCount() > 0) {
                                resultModel = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                            }

                            // Removes the user's own account and every entry whose type is not
                            // HW_VISION_MEMBER. Of three hits (self, one member, one of another
                            // type), only the member is kept.
                            Iterator<CorporateContactInfoModel> it = resultModel.iterator();
                            while (it.hasNext()) {
                                CorporateContactInfoModel model = it.next();
                                if (model.getAccount().equals(myInfoModel[0].getAccount())) {
                                    HCLog.i(TAG, "remove self device.");
                                    it.remove();
                                } else if (model.getType() != CorporateContactInfoModel.Type.HW_VISION_MEMBER) {
                                    it.remove();
                                }
                            }

                            // Sorts by the natural ordering of CorporateContactInfoModel before
                            // emitting.
                            Collections.sort(resultModel);
                            emitter.onNext(resultModel);
                        }, throwable -> {
                            HCLog.e(TAG, "[queryUserDetailsByNumber] failed: " + throwable.toString());
                            emitter.onError(throwable);
                        }));
    }

    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String searchKey) {
        HCLog.i(TAG, "[queryUserDetail] first page, by searchKey: " + (searchKey == null ? 0 : searchKey.length()));
        // Fixes the paging to page 1 with 20 entries per page.
        return Observable.create(emitter -> queryUserDetail(1, 20, searchKey).subscribe(emitter::onNext, emitter::onError));
    }

    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int pageIndex, int pageSize, String searchKey) {
        HCLog.i(TAG, "[queryUserDetail] pageIndex: " + pageIndex);
        // Searches with scope ALL, an empty department code and querySubDept set to true, so the
        // search is not narrowed to one department.
        CorporateContactSearchConstant.CorporateContactSearchScope searchScope = CorporateContactSearchConstant.CorporateContactSearchScope.ALL;
        return Observable.create(emitter -> queryUserDetail(pageIndex, pageSize, searchKey, "", true, searchScope).subscribe(emitter::onNext, emitter::onError));
    }

    /**
     * 企业联系人搜索功能，根据关键字搜索企业联系人
     *
     * @param pageIndex        页号
     * @param pageSize         页面大小
     * @param searchKey        要搜索的关键字
     * @param deptCode         部门编码
     * @param querySubDept     是否搜索子部门
     * @param corporateContactSearchScope 范围
     * @return 联系人信息的详情
     */
    @Override
    @CheckToken
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int pageIndex, int pageSize, String searchKey, String deptCode, boolean querySubDept, CorporateContactSearchConstant.CorporateContactSearchScope corporateContactSearchScope) {
        HCLog.i(TAG, "[queryUserDetail] from server, searchKey: " + (searchKey == null ? 0 : searchKey.length()));
        return Observable.create(emitter -> {
            // A null key is rejected before waiting on the dependency. The length, not the key
            // itself, is what gets logged above.
            if (searchKey == null) {
                emitter.onError(new BizException(Common_Api_ArgsError));
                return;
            }

            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                // Same host, port and Locale.US formatting as the detail download, but aimed at
                // the _search endpoint.
                String url = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/user/_search", depency.getHost(), depency.getPort());
                HCLog.d(TAG, "[queryUserDetail] url " + url);
                // The JSON body carries the paging values, the key, the department filter and the
                // scope code exactly as the caller passed them.
                RxHttp.postJson(url)
                        .addHeader("Authorization", "Basic " + depency.getToken())
                        .setJsonParams(new JSONObject()
                                .put("pageIndex", pageIndex)
                                .put("pageSize", pageSize)
                                .put("searchKey", searchKey)
                                .put("deptCode", deptCode)
                                .put("querySubDept", querySubDept)
                                .put("searchScope", corporateContactSearchScope.getCode())
                                .toString())
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString()
                        .subscribe(s -> {
                            JSONObject output = new JSONObject(s);
                            if (!output.has("returnCode")) {
                                HCLog.w(TAG, "[queryUserDetail] from server, missing returnCode.");
                                emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                return;
                            }
                            if (!output.getString("returnCode").equals("000000000")) {
                                HCLog.w(TAG, "[queryUserDetail] from server, failed, returnCode: " + output.getString("returnCode"));
                                emitter.onError(new ServerException(output.getString("returnCode")));
                                return;
                            }
                            // Unlike the detail download, data here is an object that wraps paging
                            // information and a nested data array. An empty nested array is
                            // accepted and gives an empty list.
                            if (!output.has("data") || output.getJSONObject("data") == null) {
                                HCLog.w(TAG, "[queryUserDetail] from server, missing data.");
                                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                return;
                            }

                            HCLog.i(TAG, "[queryUserDetail] get valid response.");
                            JSONObject dataO = output.getJSONObject("data");
                            // The paging values stored in the result are the ones the server
                            // reports, not the ones that were requested. totalCount can exceed the
                            // list length because it counts all pages.
                            int _pageIndex = dataO.getInt("pageIndex");
                            int _pageSize = dataO.getInt("pageSize");
                            int totalCount = dataO.getInt("totalCount");
                            List<CorporateContactInfoModel> corporateContactInfoModelList = new ArrayList<>();
                            JSONArray dataA = dataO.getJSONArray("data");
                            for (int i = 0; i < dataA.length(); ++i) {
                                JSONObject data = (JSONObject) dataA.get(i);
                                // Every entry is kept, including ones with empty names, unlike the
                                // filtering in downloadUserDetailList.
                                corporateContactInfoModelList.add(new CorporateContactInfoModel(data));
                            }

                            CorporateContactInfoSearchResultModel corporateContactInfoSearchResultModel = new CorporateContactInfoSearchResultModel();
                            corporateContactInfoSearchResultModel.setPageIndex(_pageIndex);
                            corporateContactInfoSearchResultModel.setPageSize(_pageSize);
                            corporateContactInfoSearchResultModel.setTotalCount(totalCount);
                            corporateContactInfoSearchResultModel.setCorporateContactInfoModelList(corporateContactInfoModelList);
                            emitter.onNext(corporateContactInfoSearchResultModel);
                        }, error -> {
                            HCLog.e(TAG, "[queryUserDetail] from server, Failure: " + error.toString());
                            // Only HTTP status failures keep their status code. Parse errors and
                            // other failures all collapse into the unknown-error BizException.
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException statusCodeException = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(statusCodeException.getStatusCode()));
                            } else {
                                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        });
            }, error -> {
                HCLog.e(TAG, "[queryUserDetail] from server, error message: " + error.toString());
                emitter.onError(error);
            });
        });
    }

    /**
     * Shared by the three upload methods. It sends a one-field JSON object with PUT to the member
     * endpoint and emits true when the reply carries the success returnCode.
     */
    private Observable<Boolean> uploadContactInfo(String key, String value) {
        HCLog.i(TAG, "[uploadContactInfo] start. key:" + key + "value:" + value);
        // No scheduler is set for this request, unlike the two query paths. Errors from the
        // dependency wait go straight to emitter::onError.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> RxHttp.putJson(String.format(Locale.US, "https://%s:%d/rest/usg/datacenter/v1/member", depency.getHost(), depency.getPort()))
                .addHeader("Authorization", "Basic " + depency.getToken())
                .setJsonParams(new JSONObject().put(key, value).toString())
                .asString()
                .subscribe(s -> {
                    JSONObject output = new JSONObject(s);

                    // A missing returnCode and a non-success returnCode both end the call before
                    // the own-info reload, so the cache is reloaded only after a successful
                    // update.
                    if (!output.has("returnCode")) {
                        HCLog.e(TAG, "[uploadContactInfo] missing returnCode.");
                        emitter.onError(new BizException(Contact_BASIC_MissingReturnCode));
                        return;
                    } else if (!output.getString("returnCode").equals("000000000")) {
                        HCLog.e(TAG, "[uploadContactInfo] failed, returnCode: " + output.getString("returnCode"));
                        emitter.onError(new ServerException(output.getString("returnCode")));
                        return;
                    }

                    // Asks MyInfoCache to reload the user's info from the server so it reflects
                    // the new value. Its result is not used, and true is emitted regardless of how
                    // that reload turns out.
                    MyInfoCache.getInstance(mApplication).loadMyInfoFromUSG().subscribe();
                    HCLog.i(TAG, "[uploadContactInfo] succeed.");
                    emitter.onNext(true);
                }, error -> {
                    HCLog.e(TAG, "[uploadContactInfo] failed: " + error.toString());
                    if (error instanceof HttpStatusCodeException) {
                        HttpStatusCodeException statusCodeException = (HttpStatusCodeException) error;
                        emitter.onError(new ServerException(statusCodeException.getStatusCode()));
                    } else {
                        emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                    }
                }), emitter::onError));
    }

    /**
     * Private, so instances come only through getInstance and ApiFactory.
     */
    private CorporateContactInfoImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Synchronized so that concurrent callers go through the factory one at a time. The factory
     * receives this class, the application and the flag true, and the application ends up stored
     * in mApplication through the constructor.
     */
    public static synchronized CorporateContactInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoImpl.class, application, true);
    }
}
