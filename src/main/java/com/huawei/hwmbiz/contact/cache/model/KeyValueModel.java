package com.huawei.hwmbiz.contact.cache.model;

/**
 * One condition of a private DB query: which column (by its number) has which value.
 */
public class KeyValueModel {
    private int key;
    private String value;

    public KeyValueModel(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
