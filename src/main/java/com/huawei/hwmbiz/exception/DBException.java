/*
 * Checked exception for DB failures, carrying only a message string.
 */
package com.huawei.hwmbiz.exception;

public class DBException extends Exception {
    public DBException(String message) {
        super(message);
    }
}
