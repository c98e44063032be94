// Stand-in for the native ECS logging library (com.huawei.ecs.mtk.log): one call a level.
package com.huawei.ecs.mtk.log;

public class LogUI {
    public static void v(String msg) {
        LogUtil.write("V", msg);
    }

    public static void d(String msg) {
        LogUtil.write("D", msg);
    }

    public static void i(String msg) {
        LogUtil.write("I", msg);
    }

    public static void w(String msg) {
        LogUtil.write("W", msg);
    }

    public static void e(String msg) {
        LogUtil.write("E", msg);
    }

    public static void j(String msg) {
        LogUtil.write("J", msg);
    }
}
