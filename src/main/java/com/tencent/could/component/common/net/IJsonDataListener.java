/*
 * Receives either a parsed result of type T or an error message.
 */
package com.tencent.could.component.common.net;

public interface IJsonDataListener<T> {

    void onSuccess(T object);

    void onFailed(String error);
}
