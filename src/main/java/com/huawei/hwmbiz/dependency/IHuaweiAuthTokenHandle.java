/*
 * Declares a marker type with no methods.
 */
package com.huawei.hwmbiz.dependency;

public interface IHuaweiAuthTokenHandle {
}
