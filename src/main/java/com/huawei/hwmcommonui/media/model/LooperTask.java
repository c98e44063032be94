/*
 * Schedules one Runnable on a main-thread Handler. Each pass runs every added task with a null
 * argument and then posts itself again after the interval. stop clears the flag and removes the
 * pending post. A pass that is already running when stop is called still posts once more, but that
 * next run sees the flag cleared and returns.
 */
package com.huawei.hwmcommonui.media.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks on the main thread again and again, at a fixed interval, between start and stop.
 */
public class LooperTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Command> tasks = new ArrayList<>();
    private long interval;
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Iterates over a copy, so a task that adds tasks does not break the loop; tasks added
            // this way run from the next pass.
            for (Command task : new ArrayList<>(tasks)) {
                task.run(null);
            }
            handler.postDelayed(this, interval);
        }
    };

    public LooperTask(long interval) {
        this.interval = interval;
    }

    public void addTask(Command task) {
        tasks.add(task);
    }

    /**
     * The new interval is stored even when already running and takes effect at the next post; a
     * second start does not post a second loop.
     */
    public void start(long interval) {
        this.interval = interval;
        if (running) {
            return;
        }
        running = true;
        // The first pass runs after one interval, not at once.
        handler.postDelayed(loop, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }
}
