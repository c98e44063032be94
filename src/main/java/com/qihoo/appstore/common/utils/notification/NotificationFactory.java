/*
 * A single build step that turns a filled NotificationConfig into a Notification.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;

public interface NotificationFactory {

    Notification build(NotificationConfig config);
}
