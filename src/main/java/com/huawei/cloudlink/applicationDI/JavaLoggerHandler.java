/*
 * Implements the logger interface on top of the ECS log library. The constructor sets up
 * CloudLink.log under the given path. Each level method puts the tag in brackets before the
 * message unless the tag is empty; for example, tag "Conf" and message "start" give "[Conf]start".
 */
package com.huawei.cloudlink.applicationDI;

import android.text.TextUtils;

import com.huawei.ecs.mtk.log.LogUI;
import com.huawei.ecs.mtk.log.LogUtil;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;

public class JavaLoggerHandler implements IJavaLoggerHandler {

    public JavaLoggerHandler(String logPath) {
        // 10 * 1024 * 1024 is 10 MiB, passed as the size argument for the log file.
        LogUtil.initECSLog(false, logPath, "CloudLink.log", 10 * 1024 * 1024);
    }

    @Override
    public void v(String tag, String msg) {
        LogUI.v(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }

    @Override
    public void d(String tag, String msg) {
        LogUI.d(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }

    @Override
    public void i(String tag, String msg) {
        LogUI.i(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }

    @Override
    public void c(String tag, String msg) {
        // User clicks are logged at info level with a [UserClick] marker, placed after the tag
        // when a tag is given.
        LogUI.i(TextUtils.isEmpty(tag) ? "[UserClick]" + msg : "[" + tag + "][UserClick]" + msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogUI.w(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUI.e(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }

    @Override
    public void j(String tag, String msg) {
        LogUI.j(!TextUtils.isEmpty(tag) ? "[" + tag + "]" + msg : msg);
    }
}
