package com.huawei.hwmfoundation.base;

/**
 * Base of the models that the web pages hand to the native side as JSON.
 */
public class BaseModel {
}
