/*
 * Wraps a JSON HTTP request as a task that can run on a thread and be scheduled by delay. The
 * constructor passes the callback and network parameters to a new JsonHttpRequest. run executes
 * that request; if it throws, run records the message and hands this task to ThreadManager's
 * failed-task list. The delay is stored as an absolute millisecond deadline.
 */
package com.tencent.could.component.common.net;

import com.tencent.could.component.common.eventreport.entry.NetWorkParam;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class HttpTask implements Runnable, Delayed {
    public IHttpRequest iHttpRequest;
    public String taskError = "";
    public int failedNum;
    public long delayTime;

    public HttpTask(CallBackListener callBackListener, NetWorkParam netWorkParam) {
        iHttpRequest = new JsonHttpRequest();
        iHttpRequest.setListener(callBackListener);
        iHttpRequest.setNetWorkParam(netWorkParam);
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public String getTaskError() {
        return taskError;
    }

    public void setTaskError(String taskError) {
        this.taskError = taskError;
    }

    public IHttpRequest getIHttpRequest() {
        return iHttpRequest;
    }

    @Override
    public void run() {
        try {
            iHttpRequest.execute();
        } catch (Exception e) {
            taskError = e.getMessage();
            // Every exception from execute is caught here, so failures reach ThreadManager rather
            // than the running thread.
            ThreadManager.getInstance().addFailedTask(HttpTask.this);
        }
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        long time = getDelayTime() - System.currentTimeMillis();
        return timeUnit.convert(time, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed delayed) {
        return 0;
    }

    public void setDelayTime(long delayTime) {
        // Stores a deadline rather than a duration: setDelayTime(3000) at clock 10000 stores
        // 13000, and getDelay then counts down from 3000 ms.
        this.delayTime = delayTime + System.currentTimeMillis();
    }

    public long getDelayTime() {
        return delayTime;
    }
}
