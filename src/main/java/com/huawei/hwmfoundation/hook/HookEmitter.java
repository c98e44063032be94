/*
 * Wraps an RxJava ObservableEmitter so that values and errors pushed through it are also reported
 * to ApiHookDispatcher under one Api, after the wrapped emitter has received them.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Forwards onNext, onError, tryOnError, onComplete, setDisposable and setCancellable to the wrapped
 * emitter. isDisposed always reports false and serialize returns null.
 */
public class HookEmitter<T> implements ObservableEmitter<T> {

    /**
     * When this is null, each forwarding method does nothing, no event is dispatched and
     * tryOnError returns false.
     */
    private ObservableEmitter emitter;
    private Api api;

    public HookEmitter(Api api, ObservableEmitter emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void setDisposable(Disposable disposable) {
        if (this.emitter != null) {
            this.emitter.setDisposable(disposable);
        }
    }

    @Override
    public void setCancellable(Cancellable cancellable) {
        if (this.emitter != null) {
            this.emitter.setCancellable(cancellable);
        }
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
            // A success is dispatched for each onNext, so a stream of three items reports three
            // successes for the same Api, each with its own elapsed time.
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
        if (this.emitter != null) {
            // Completion is forwarded only; no hook event is dispatched for it.
            this.emitter.onComplete();
        }
    }

    @Override
    public boolean tryOnError(Throwable t) {
        if (this.emitter != null) {
            boolean accepted = this.emitter.tryOnError(t);
            // The failure is dispatched whether or not the wrapped emitter accepted the error.
            ApiHookDispatcher.dispatchFailed(api, t);
            return accepted;
        }
        return false;
    }

}
