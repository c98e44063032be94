package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * Rebuilds an Observable.create source so that what it emits is reported to the API hook
 * listeners.
 */
public class HookObservable {
    private HookObservable() {
    }

    public static <T> Observable<T> hookCreate(Api api, ObservableOnSubscribe<T> source) {
        return Observable.create(emitter -> source.subscribe(new HookEmitter<>(api, emitter)));
    }
}
