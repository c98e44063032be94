/*
 * Caches the logged-in user's own entry as a MyInfoModel. A forced load takes the user's uuid from
 * LoginInfoCache, downloads that user's detail as a CorporateContactInfoModel and copies selected
 * fields into a fresh MyInfoModel. loadMyInfoFromUSG stores that loaded result. updateAndCacheData
 * instead sends only the name and then stores the whole model it was given.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

/**
 * The logged-in user's own address book entry, loaded from the meeting platform by the user's
 * uuid.
 */
public class MyInfoCache extends AbsCache<MyInfoModel> {
    private final Application application;

    public MyInfoCache(Application application) {
        super("loadMyInfo");
        this.application = application;
    }

    public static synchronized MyInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyInfoCache.class, application);
    }

    @Override
    protected Observable<MyInfoModel> forceLoad() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid -> CorporateContactInfoImpl.getInstance(application).downloadUserDetail(uuid))
                .map(MyInfoCache::toMyInfo);
    }

    /** Reloads the entry from the platform and keeps it. */
    public Observable<MyInfoModel> loadMyInfoFromUSG() {
        return forceLoad().doOnNext(this::setCacheData);
    }

    /** Uploads the entry's name to the platform, then keeps the entry. */
    public Observable<MyInfoModel> updateAndCacheData(MyInfoModel myInfo) {
        // Only the name goes to the platform; the other fields of myInfo are cached as given, and
        // the upload's own result is replaced by myInfo. If the upload fails, nothing is cached.
        return CorporateContactInfoImpl.getInstance(application).uploadName(myInfo.getName())
                .map(uploaded -> myInfo)
                .doOnNext(this::setCacheData);
    }

    /**
     * Empty hook: nothing happens before a new entry replaces the old.
     */
    @Override
    protected void beforeSetNewCacheData(MyInfoModel newCacheData) {
    }

    /**
     * Copies id, account, name, email, bind_no and mobile; show_account also receives the account,
     * and every other field keeps its empty-string default.
     */
    private static MyInfoModel toMyInfo(CorporateContactInfoModel contact) {
        MyInfoModel myInfo = new MyInfoModel();
        myInfo.setId(contact.getId());
        myInfo.setAccount(contact.getAccount());
        myInfo.setShow_account(contact.getAccount());
        myInfo.setName(contact.getName());
        myInfo.setEmail(contact.getEmail());
        myInfo.setBind_no(contact.getBind_no());
        myInfo.setMobile(contact.getMobile());
        return myInfo;
    }
}
