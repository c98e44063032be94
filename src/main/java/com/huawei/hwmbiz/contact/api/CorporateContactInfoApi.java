/*
 * Declares the corporate contact operations as RxJava Observables: searching users by a key,
 * optionally paged and narrowed by department, deep search and scope; looking up one or several
 * users by number; downloading details by user id or id list; and uploading a mobile number,
 * signature or name, each reported as a Boolean.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;

public interface CorporateContactInfoApi
{
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String searchKey);
    
    Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number);
    
    Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(String number);
    
    Observable<CorporateContactInfoModel> downloadUserDetail(String userId);
    
    /**
     * The only method declared to throw JSONException, so callers must handle it when calling, not
     * just when subscribing.
     */
    Observable<List<CorporateContactInfoModel>> downloadUserDetailList(List<String> userIds)
        throws JSONException;
    
    /**
     * The paged variant takes a start position and a length along with the search key.
     */
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int startPos, int length, String searchKey);
    
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int startPos, int length, String searchKey,
        String deptCode, boolean isDeepSearch,
        CorporateContactSearchConstant.CorporateContactSearchScope corporateContactSearchScope);
    
    Observable<Boolean> uploadMobile(String mobile);
    
    Observable<Boolean> uploadSignature(String signature);
    
    Observable<Boolean> uploadName(String name);
}
