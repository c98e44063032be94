package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Forwards onNext, onError and onComplete to the wrapped emitter. setDisposable and setCancellable
 * keep nothing, isDisposed always reports false, serialize returns null, and tryOnError returns
 * false without forwarding.
 */
public class HookEmitter<T> implements ObservableEmitter<T> {

    private ObservableEmitter emitter;
    private Api api;

    public HookEmitter(Api api, ObservableEmitter emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void setDisposable(Disposable disposable) {

    }

    @Override
    public void setCancellable(Cancellable cancellable) {

    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @Override
    public ObservableEmitter<T> serialize() {
        return null;
    }

    @Override
    public void onNext(T value) {
        if (this.emitter != null) {
            this.emitter.onNext(value);
            // Every value counts as a success, so a stream of three values dispatches three
            // successes for one api.
            ApiHookDispatcher.dispatchSuccess(api, value);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (this.emitter != null) {
            this.emitter.onError(error);
            ApiHookDispatcher.dispatchFailed(api, error);
        }
    }

    @Override
    public void onComplete() {
        // Completion is not reported to the listeners.
        if (this.emitter != null) {
            this.emitter.onComplete();
        }
    }

    @Override
    public boolean tryOnError(Throwable t) {
        return false;
    }

}
