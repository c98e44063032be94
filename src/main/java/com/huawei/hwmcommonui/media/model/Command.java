package com.huawei.hwmcommonui.media.model;

/**
 * A task that LooperTask runs.
 */
public interface Command {
    void run(Object obj);
}
