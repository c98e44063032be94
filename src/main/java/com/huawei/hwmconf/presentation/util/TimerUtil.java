package com.huawei.hwmconf.presentation.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A named timer thread: tasks run on it until it is cancelled.
 */
public class TimerUtil {
    private final Timer timer;

    public TimerUtil(String name) {
        timer = new Timer(name, true);
    }

    public void schedule(TimerTask task, long delay) {
        timer.schedule(task, delay);
    }

    public void schedule(TimerTask task, long delay, long period) {
        timer.schedule(task, delay, period);
    }

    public void cancel() {
        timer.cancel();
    }

    public int purge() {
        return timer.purge();
    }
}
