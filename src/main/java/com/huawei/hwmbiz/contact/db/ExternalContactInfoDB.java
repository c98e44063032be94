/*
 * Declares the private DB operations on external contacts: saving one contact or a list, reading
 * by id, by a list of ids, by phone or all at once, modifying one, and deleting by one id or a
 * list of ids. Each answers through an RxJava Observable.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import io.reactivex.Observable;
import java.util.List;

public interface ExternalContactInfoDB {
    Observable<Boolean> saveExternalContact(ExternalContactInfoModel externalContactInfo);
    Observable<Boolean> saveExternalContacts(List<ExternalContactInfoModel> externalContactInfoList);
    Observable<ExternalContactInfoModel> queryExternalContactById(String id);
    Observable<List<ExternalContactInfoModel>> queryExternalContactByIdList(List<String> idList);
    Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone);
    Observable<List<ExternalContactInfoModel>> queryAllExternalContact();
    Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContactInfoModel);
    Observable<Boolean> deleteExternalContact(String id);
    Observable<Boolean> deleteExternalContact(List<String> idList);
}
