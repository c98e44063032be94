/*
 * Acts as the dynamic-proxy handler around one target object. Each call is announced to
 * ApiHookDispatcher, a trailing HwmCallback argument is replaced by a HookCallBack, and the call
 * is made on the target. A returned Observable whose source is an ObservableOnSubscribe is rebuilt
 * through HookObservable.hookCreate with the same Api.
 */
package com.huawei.hwmfoundation.hook.api;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.HookCallBack;
import com.huawei.hwmfoundation.hook.HookObservable;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HookHandler implements InvocationHandler {

    private static final String TAG = HookHandler.class.getSimpleName();

    Object mHookObject;

    public HookHandler(Object hookObject) {
        this.mHookObject = hookObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The Api name joins the target's simple class name and the method name, so method bar on
        // class Foo gives Foo_bar.
        String apiName = mHookObject.getClass().getSimpleName() + "_" + method.getName();
        Api api = new Api(apiName, args);
        ApiHookDispatcher.dispatchStart(api);

        // Only the last argument is checked, and the caller's args array is changed in place.
        if (args != null && args.length > 0 && (args[args.length - 1] instanceof HwmCallback)) {
            args[args.length - 1] = new HookCallBack<>(api, (HwmCallback) args[args.length - 1]);
        }

        // Exceptions from the target are rethrown unwrapped and are not
        // dispatched as failures.
        Object methodValue;
        try {
            methodValue = method.invoke(mHookObject, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        if (methodValue instanceof Observable) {
            Observable objValue = (Observable) methodValue;
            try {
                // The source is read reflectively from a field named source, declared on the
                // returned Observable's own class.
                Field field = objValue.getClass().getDeclaredField("source");
                field.setAccessible(true);
                Object object = field.get(objValue);
                if (object instanceof ObservableOnSubscribe) {
                    return HookObservable.hookCreate(api, (ObservableOnSubscribe) object);
                }
            } catch (NoSuchFieldException e) {
                // If that class has no such field, the error is logged and the original Observable
                // is returned unhooked.
                HCLog.e(TAG, "[invoke]: " + e.toString());
            }
        }

        return methodValue;
    }
}
