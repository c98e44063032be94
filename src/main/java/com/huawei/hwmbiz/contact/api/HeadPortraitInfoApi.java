package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import io.reactivex.Observable;
import java.util.List;

/**
 * Declares head portrait operations: uploading a picture from a file path, downloading one user's
 * portrait by uuid, optionally at a chosen HeadPortraitSize, and reading one portrait by uuid or
 * all of them.
 */
public interface HeadPortraitInfoApi {
    Observable<Integer> uploadHeadPortrait(String path);
    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid);
    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid, HeadPortraitSize size);
    Observable<HeadPortraitInfoModel> getHeadportrait(String uuid);
    Observable<List<HeadPortraitInfoModel>> getAllHeadportrait();
}
