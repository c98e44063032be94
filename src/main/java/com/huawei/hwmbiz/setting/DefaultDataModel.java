package com.huawei.hwmbiz.setting;

/**
 * The default value of one private config item.
 */
public class DefaultDataModel<T> {
    private final T defaultValue;

    public DefaultDataModel(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
