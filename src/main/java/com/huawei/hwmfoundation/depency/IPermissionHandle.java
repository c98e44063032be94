package com.huawei.hwmfoundation.depency;

/**
 * Permission check handle kept by Foundation.
 */
public interface IPermissionHandle {
}
