/*
 * Caches the logged-in user's own head portrait through AbsCache. A forced load takes the user's
 * uuid from LoginInfoCache and then downloads the portrait for that uuid.
 * loadMyHeadportraitFromUSG runs the same load and also stores the result as cache data.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

/**
 * The logged-in user's own head portrait, downloaded from the meeting platform.
 */
public class MyHeadportraitCache extends AbsCache<HeadPortraitInfoModel> {
    private final Application application;

    public MyHeadportraitCache(Application application) {
        super("loadMyHeadportrait");
        this.application = application;
    }

    public static synchronized MyHeadportraitCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyHeadportraitCache.class, application);
    }

    @Override
    protected Observable<HeadPortraitInfoModel> forceLoad() {
        // flatMap starts the download only once the uuid is emitted; an error from either step
        // goes to the subscriber.
        return LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid -> HeadPortraitInfoImpl.getInstance(application).downloadHeadPortrait(uuid));
    }

    public Observable<HeadPortraitInfoModel> loadMyHeadportraitFromUSG() {
        // doOnNext stores each emitted portrait, so the cache changes only on a successful load.
        return forceLoad().doOnNext(this::setCacheData);
    }

    /**
     * Empty hook: nothing happens before a new portrait replaces the old.
     */
    @Override
    protected void beforeSetNewCacheData(HeadPortraitInfoModel newCacheData) {
    }
}
