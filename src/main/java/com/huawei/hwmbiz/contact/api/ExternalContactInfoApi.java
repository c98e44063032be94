package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Declares the operations on external contacts: add, look up by id, by phone or by search key,
 * list all or one page, modify, and delete by one id or by a list of ids. Each result arrives
 * through an RxJava Observable.
 */
public interface ExternalContactInfoApi {
    Observable<Boolean> addExternalContact(ExternalContactInfoModel externalContact);
    Observable<ExternalContactInfoModel> queryExternalContactById(String externalContactId);
    Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone(String phone);
    Observable<List<ExternalContactInfoModel>> queryExternalContact(String searchKey);
    Observable<List<ExternalContactInfoModel>> queryAllExternalContact();
    /**
     * offset and pageCount pick the slice of the matches for searchKey.
     */
    Observable<List<ExternalContactInfoModel>> queryExternalContact(int offset, int pageCount, String searchKey);
    Observable<Boolean> modifyExternalContact(ExternalContactInfoModel externalContact);
    Observable<Boolean> deleteExternalContact(String externalContactId);
    Observable<Boolean> deleteExternalContact(List<String> externalContactIdList);
}
