/*
 * Caches the user's external contacts through AbsCache. A forced load reads them from the private
 * DB only, while loadFromUSG fetches the full list from the platform, writes it to the DB and only
 * then stores it as cache data. Instances are obtained per class from ApiFactory.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import java.util.List;

/**
 * The user's personal external contacts: kept in the private DB, reloaded from the meeting
 * platform after each change.
 */
public class ExternalContactsCache extends AbsCache<List<ExternalContactInfoModel>> {
    private final Application application;

    public ExternalContactsCache(Application application) {
        super("loadExternalContacts");
        this.application = application;
    }

    public static synchronized ExternalContactsCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(ExternalContactsCache.class, application);
    }

    @Override
    protected Observable<List<ExternalContactInfoModel>> forceLoad() {
        // Reads only the local DB, so the result is whatever the last save wrote, not the
        // platform's current list.
        return ExternalContactInfoDBImpl.getInstance(application).queryAllExternalContact();
    }

    /** Downloads the whole list, stores it in the DB and keeps it. */
    public Observable<List<ExternalContactInfoModel>> loadFromUSG() {
        // map(saved -> list) drops the save result and passes the downloaded list on, so
        // setCacheData runs only after the save emits; if the download or the save fails, the
        // chain ends in an error and doOnNext never replaces the cache.
        return ExternalContactInfoImpl.getInstance(application).queryAllExternalContact()
                .flatMap(list -> ExternalContactInfoDBImpl.getInstance(application).saveExternalContacts(list)
                        .map(saved -> list))
                .doOnNext(this::setCacheData);
    }

    /**
     * Empty hook: nothing happens before new cache data replaces the old.
     */
    @Override
    protected void beforeSetNewCacheData(List<ExternalContactInfoModel> newCacheData) {
    }
}
