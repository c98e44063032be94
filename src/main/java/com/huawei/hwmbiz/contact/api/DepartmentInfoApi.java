/*
 * Declares asynchronous department calls, each answering through an RxJava Observable: fetching
 * the departments under a department code, reading and setting the page size, and fetching one
 * page of a department's members. The four contact overloads let a caller also pass querySubDept,
 * a search scope, or both; which values the shorter forms use is left to the implementation.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import io.reactivex.Observable;
import java.util.List;

public interface DepartmentInfoApi {
    Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode);
    Observable<Boolean> setPageSize(int page);
    Observable<Integer> getPageSize();
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageNo);
    /**
     * searchScope narrows the page to all members, terminals only or ordinary members only, as
     * CorporateContactSearchScope defines.
     */
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageNo, CorporateContactSearchScope searchScope);
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageNo);
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageNo, CorporateContactSearchScope searchScope);
}
