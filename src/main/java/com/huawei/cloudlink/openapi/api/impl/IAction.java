package com.huawei.cloudlink.openapi.api.impl;

/**
 * One request of the open API, run by actionPerformed.
 */
public interface IAction {
    void actionPerformed();
}
