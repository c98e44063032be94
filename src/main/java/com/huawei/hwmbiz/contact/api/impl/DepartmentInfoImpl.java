/*
 * Downloads a department tree and paged department member lists from the contact server, and turns
 * the JSON replies into model objects delivered through RxJava Observables. Each download first
 * waits on ContactRequestDepency for host, port and token, builds an https URL, and sends the
 * request with a Basic Authorization header on the sub-thread scheduler. The reply's returnCode
 * and data are then checked before parsing. The tree download flattens nested childDepts
 * recursively, while the member download posts a search body whose pageSize comes from a static
 * field that setPageSize changes. The shorter member overloads only fill in defaults and forward
 * to the four-argument one.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.api.DepartmentInfoApi;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;

public class DepartmentInfoImpl implements DepartmentInfoApi {

    private static final String TAG = DepartmentInfoImpl.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance. The request body reads it when the
     * download is subscribed, not when the download method is called.
     */
    private static int pageSize = 200;
    private Application mApplication;

    /**
     * Private, so callers get instances through getInstance, which hands the class and application
     * to ApiFactory.
     */
    private DepartmentInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Synchronized, so concurrent first callers are serialized while ApiFactory resolves the
     * instance.
     */
    public synchronized static DepartmentInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(DepartmentInfoImpl.class,
                application, true);
    }

    /**
     * Flattens one department node and its whole subtree into a pre-order list, with each child
     * recorded under its parent's code. Example: {deptCode:"A",
     * childDepts:[{deptCode:"B"},{deptCode:""}]} gives [A(parent "", children [B]), B(parent
     * "A")], and the empty-code child is dropped in both passes.
     */
    private List<DepartmentInfoModel> parseDepartmentInfo(String parentCode, JSONObject body) {
        List<DepartmentInfoModel> departmentInfoList = new ArrayList<>();

        DepartmentInfoModel departmentInfo = new DepartmentInfoModel();
        String deptCode = body.optString("deptCode", "");
        // A node without deptCode yields an empty list, which also discards everything beneath it.
        if (deptCode.equals("")) {
            return departmentInfoList;
        }
        departmentInfo.setDeptCode(deptCode);
        departmentInfo.setDeptName(body.optString("deptName", ""));
        departmentInfo.setParentCode(StringUtil.isEmpty(parentCode) ? "" : parentCode);
        // Missing isLeafNode or isSelfNode flags default to true.
        departmentInfo.setLeafNode(body.optBoolean("isLeafNode", true));
        departmentInfo.setSelfNode(body.optBoolean("isSelfNode", true));

        JSONArray childDeptList = body.optJSONArray("childDepts");
        // With no childDepts array the node is returned alone, and childDeptsCode is never set on
        // it.
        if (childDeptList == null) {
            departmentInfoList.add(departmentInfo);
            return departmentInfoList;
        }
        // 设置子部门列表
        List<String> childDeptsIDList = new ArrayList<>();
        // The first pass only collects the direct children's codes for this node. A malformed
        // entry is logged and skipped without stopping the loop.
        for (int i = 0; i < childDeptList.length(); i++) {
            try {
                JSONObject deptJson = childDeptList.getJSONObject(i);
                if (deptJson.optString("deptCode", "").equals("")) {
                    continue;
                }
                childDeptsIDList.add(deptJson.optString("deptCode", ""));
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo]: " + e.toString());
            }
        }
        departmentInfo.setChildDeptsCode(childDeptsIDList);
        departmentInfoList.add(departmentInfo);

        // 解析子部门对应的数据
        for (int i = 0;i < childDeptList.length(); i++) {
            try {
                // The second pass recurses with this node's code as the parent, so grandchildren
                // follow their parent in the result list.
                departmentInfoList.addAll(parseDepartmentInfo(deptCode, childDeptList.getJSONObject(i)));
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo]: " + e.toString());
            }
        }

        return departmentInfoList;
    }

    /**
     * 下载部门信息
     *
     * @param departmentCode 部门ID
     * @return 部门及其子部门信息列表
     */
    @Override
    public Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode) {
        HCLog.i(TAG, "[downloadDepartmentInfo] start.");
        // Nothing is requested until subscription. A successful reply produces one onNext with the
        // flattened list, and no onComplete call is made.
        return Observable.create(emitter -> {
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {
                HCLog.i(TAG, "[downloadDepartmentInfo] token: " + StringUtil.formatString(contactRequestDepency.getToken()));
                //构建请求需要的url
                String host = contactRequestDepency.getHost();
                int port = contactRequestDepency.getPort();
                HCLog.d(TAG, "[downloadDepartmentInfo] host ." + host + "  port:" + port);
                host = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/department/%s", host, port, StringUtil.isEmpty(departmentCode) ? "" : departmentCode);
                HCLog.i(TAG, "[downloadDepartmentInfo] url " + host);
                String token = contactRequestDepency.getToken();
                // The token is sent as-is after "Basic ". subscribeOn moves the network call off
                // the caller's thread.
                RxHttp.get(host).addHeader("Authorization", "Basic " + token).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString().subscribe(jsonStr -> {
                    HCLog.i(TAG, "[downloadDepartmentInfo] from server, response.");
                    JSONObject responseJson = new JSONObject(jsonStr);
                    // A reply without returnCode is reported as MissingReturnCode instead of being
                    // parsed further.
                    if (!responseJson.has("returnCode")) {// 验证有无返回码
                        HCLog.w(TAG, "[downloadDepartmentInfo] from server, missing returnCode.");
                        emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                        return;
                    }

                    String returnCode = responseJson.getString("returnCode");
                    // Any code other than "000000000" is passed on as a ServerException carrying
                    // that code, so callers can tell server rejections from local failures.
                    if (!returnCode.equals("000000000")) {
                        HCLog.w(TAG, "[downloadDepartmentInfo] from server, failed, returnCode: "
                                + responseJson.getString("returnCode"));
                        emitter.onError(new ServerException(responseJson.getString("returnCode")));
                        return;
                    }

                    if (!responseJson.has("data") || responseJson.getJSONObject("data") == null) { // 验证有无返回的Data
                        HCLog.w(TAG, "[downloadDepartmentInfo] from server, missing data.");
                        emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                        return;
                    }
                    HCLog.i(TAG, "[downloadDepartmentInfo] from server, get valid response.");

                    // An empty parent code is passed, so the requested root gets parentCode "".
                    emitter.onNext(parseDepartmentInfo("", responseJson.getJSONObject("data")));
                }, error -> {
                    HCLog.e(TAG, "[downloadDepartmentInfo]: " + error.toString());
                    // Transport and parse failures are collapsed into UnknownError, and the
                    // original cause is only logged.
                    emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                });
            }, error -> {
                HCLog.e(TAG, "[downloadDepartmentInfo]: " + error.toString());
                // Failure to obtain host, port or token ends the stream before any request is
                // made.
                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
            });
        });
    }

    /**
     * 设置单次分页大小
     *
     * @param page 单次分页大小
     */
    @Override
    public Observable<Boolean> setPageSize(int page) {
        // The assignment runs only on subscription, so calling setPageSize without subscribing
        // leaves pageSize unchanged. Any int is accepted, including zero or negative values.
        return Observable.create(emitter -> {
            pageSize = page;
            emitter.onNext(true);
        });
    }

    /**
     * 获取单次分页大小
     *
     * @return 当前分页大小
     */
    @Override
    public Observable<Integer> getPageSize() {
        // The value is read at subscription time, so it reflects any setPageSize subscribed
        // earlier.
        return Observable.create(emitter -> {
            emitter.onNext(pageSize);
        });
    }

    /**
     * 下载部门联系人列表
     *
     * @param deptCode 部门ID
     * @param pageNo   页码数
     * @return 部门联系人(实体)
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageNo) {
        // Fixes the scope to ALL, then goes through the scope overload, which also sets
        // querySubDept to true.
        return Observable.create(emitter -> downloadDepartmentContactInfo(deptCode, pageNo, CorporateContactSearchScope.ALL).subscribe(emitter::onNext, emitter::onError));
    }

    /**
     * 下载部门联系人列表
     *
     * @param deptCode   部门ID
     * @param pageNo     分页页面下标
     * @param searchScope 查询范围
     * @return 部门联系人(实体)
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageNo, CorporateContactSearchScope searchScope) {
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + deptCode + ", pageNo: " + pageNo);
        // querySubDept is forced to true here. Errors are logged and forwarded unchanged.
        return Observable.create(emitter -> downloadDepartmentContactInfo(deptCode, true, pageNo, searchScope).subscribe(emitter::onNext, error -> {
            HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + error.toString());
            emitter.onError(error);
        }));
    }

    /**
     * 下载部门联系人列表
     *
     * @param deptCode     部门ID
     * @param querySubDept 是否递归获取子部门，查询整个子树的数据
     * @param pageNo       页码数
     * @return 部门联系人(实体)
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageNo) {
        // Fills in scope ALL and leaves querySubDept as given.
        return Observable.create(emitter -> downloadDepartmentContactInfo(deptCode, querySubDept, pageNo, CorporateContactSearchScope.ALL).subscribe(emitter::onNext, emitter::onError));
    }

    /**
     * Stores totalCount and the parsed members in exactly one of six count/list pairs, chosen by
     * querySubDept and searchScope. Example: querySubDept true, TERMINAL, totalCount 37 gives
     * setAllLevelTerminalCount(37) and the list in setAllLevelTerminalList, leaving the other
     * pairs unset.
     */
    private DepartmentContactInfoModel parseDownloadDepartmentContactInfoResponse(JSONObject responseData, String deptCode, Boolean querySubDept, CorporateContactSearchScope searchScope) {
        // 创建对象，设置部门ID
        DepartmentContactInfoModel departmentContactInfoM = new DepartmentContactInfoModel();
        departmentContactInfoM.setDeptCode(deptCode);
        // 当前查询范围内的联系人总数
        int totalCount = responseData.optInt("totalCount", 0);
        HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, count: " + totalCount);
        // Unboxing a null querySubDept here would throw a NullPointerException.
        if (querySubDept) {

            switch (searchScope) {
                case TERMINAL:
                    departmentContactInfoM.setAllLevelTerminalCount(totalCount);
                    break;
                case ORDINARY:
                    departmentContactInfoM.setAllLevelOrdinaryCount(totalCount);
                    break;
                default:
                    departmentContactInfoM.setAllLevelTotalCount(totalCount);
                    break;
            }

        } else {
            switch (searchScope) {
                case TERMINAL:
                    departmentContactInfoM.setCurrentLevelTerminalCount(totalCount);
                    break;
                case ORDINARY:
                    departmentContactInfoM.setCurrentLevelOrdinaryCount(totalCount);
                    break;
                default:
                    departmentContactInfoM.setCurrentLevelTotalCount(totalCount);
                    break;
            }
        }

        // A zero total returns before the data array is read, so no list field is set even if
        // entries are present.
        if (totalCount == 0) {
            return departmentContactInfoM;
        }

        // 获取联系人数据列表，解析失败时记录日志
        JSONArray userList = null;
        try {
            // A missing or non-array data field is only logged, leaving the count set but no list.
            userList = responseData.getJSONArray("data");
        } catch (JSONException e) {
            HCLog.e(TAG, "JSONException:" + e.toString());
        }

        if (userList != null) {
            List<CorporateContactInfoModel> departmentContactInfoList = new ArrayList<>();

            // 遍历企业联系人数据，并对基础数据解析
            for (int j = 0; j < userList.length(); j++) {
                CorporateContactInfoModel contactInfo = null;
                try {
                    // An entry that fails to parse is skipped, so the list can be shorter than the
                    // page the server sent.
                    contactInfo = new CorporateContactInfoModel(userList.getJSONObject(j));
                } catch (JSONException e) {
                    HCLog.e(TAG, "JSONException:" + e.toString());
                }
                if (contactInfo != null) {
                    departmentContactInfoList.add(contactInfo);
                }
            }

            // This logs the number of entries actually parsed, which may differ from totalCount
            // because that counts the whole query while this counts one page.
            HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, contact count: " + departmentContactInfoList.size());
            // 设置部门包含的成员列表
            if (querySubDept) {
                switch (searchScope) {
                    case TERMINAL:
                        departmentContactInfoM.setAllLevelTerminalList(departmentContactInfoList);
                        break;
                    case ORDINARY:
                        departmentContactInfoM.setAllLevelOrdinaryList(departmentContactInfoList);
                        break;
                    default:
                        departmentContactInfoM.setAllLevelTotalList(departmentContactInfoList);
                        break;
                }
            } else {
                switch (searchScope) {
                    case TERMINAL:
                        departmentContactInfoM.setCurrentLevelTerminalList(departmentContactInfoList);
                        break;
                    case ORDINARY:
                        departmentContactInfoM.setCurrentLevelOrdinaryList(departmentContactInfoList);
                        break;
                    default:
                        departmentContactInfoM.setCurrentLevelTotalList(departmentContactInfoList);
                        break;
                }
            }
        }
        return departmentContactInfoM;
    }

    /**
     * 下载部门联系人列表
     *
     * @param deptCode     部门ID
     * @param querySubDept 是否递归获取子部门，查询整个子树的数据
     * @param pageNo       分页页面下标
     * @param searchScope  查询范围
     * @return 部门联系人(实体)
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageNo, CorporateContactSearchScope searchScope) {
        // The pageSize logged here is read at call time, while the request body reads it again at
        // subscription time. A setPageSize subscribed in between makes them differ.
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + deptCode + ", pageNo: " + pageNo + ", pageSize: " + pageSize);
        return Observable.create(emitter -> {
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {
                HCLog.i(TAG, "[downloadDepartmentContactInfo] token: " + StringUtil.formatString(contactRequestDepency.getToken()));
                //构建请求需要的url
                String host = contactRequestDepency.getHost();
                int port = contactRequestDepency.getPort();
                HCLog.d(TAG, "[downloadDepartmentContactInfo] host ." + host + "  port:" + port);
                // The search endpoint takes no department in the path. Department, page and scope
                // all travel in the JSON body.
                host = String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/user/_search", host, port);
                HCLog.i(TAG, "[downloadDepartmentContactInfo] url " + host);
                String token = contactRequestDepency.getToken();
                // Example body:
                // {"pageIndex":2,"pageSize":200,"deptCode":"D1","searchKey":"","querySubDept":true,"searchScope":<scope
                // code>}. org.json's put drops the key when deptCode is null.
                RxHttp.postJson(host).addHeader("Authorization", "Basic " + token)
                        .setJsonParams(new JSONObject().put("pageIndex", pageNo).put("pageSize", pageSize)
                                .put("deptCode", deptCode).put("searchKey", "").put("querySubDept", querySubDept).put("searchScope", searchScope.getCode()).toString())
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString().subscribe(jsonStr -> {
                    HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, response.");
                    JSONObject responseJson = new JSONObject(jsonStr);
                    // Same validation order as the department tree download: returnCode presence,
                    // then success code, then data.
                    if (!responseJson.has("returnCode")) {// 验证有无返回码
                        HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, missing returnCode.");
                        emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                        return;
                    }

                    String returnCode = responseJson.getString("returnCode");
                    if (!returnCode.equals("000000000")) {
                        HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, failed, returnCode: "
                                + responseJson.getString("returnCode"));
                        emitter.onError(new ServerException(responseJson.getString("returnCode")));
                        return;
                    }

                    // A non-object data value throws here and reaches the error handler below as
                    // UnknownError.
                    if (!responseJson.has("data") || responseJson.getJSONObject("data") == null) { // 验证有无返回的Data
                        HCLog.w(TAG, "[downloadDepartmentContactInfo] from server, missing data.");
                        emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                        return;
                    }
                    HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response.");
                    // The original query arguments are passed along so the parser knows which
                    // count/list pair to fill.
                    emitter.onNext(parseDownloadDepartmentContactInfoResponse(responseJson.getJSONObject("data"), deptCode, querySubDept, searchScope));
                }, error -> {
                    HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + error.toString());
                    // Network and parse failures become UnknownError, and the cause is only
                    // logged.
                    emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                });

            }, error -> {
                HCLog.e(TAG, "[downloadDepartmentContactInfo]: " + error.toString());
                // Dependency failures are reported the same way as request failures.
                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
            });

        });

    }
}
