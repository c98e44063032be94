/*
 * Declares the notification name string and icon resource id that a variant supplies for
 * conference notifications.
 */
package com.huawei.hwmconf.presentation.dependency;

public interface IConfNotificationDifferenceHandle {
    String resNotificationName();

    int resNotificationIcon();
}
