/*
 * Tracks the app's activities in one static stack whose top, the most recently added entry, is
 * treated as the foreground activity. Every read and change of the stack runs under a single lock
 * object, which the static and instance methods share. Callers push with add and pop with remove.
 * The finish methods call finish() on the activities they select and drop them from the stack
 * under the same lock. A separate weak reference, set through setCurrentActivity, holds an
 * activity that need not be the stack top.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * activity 管理 统一管理activity
 */
public class HCActivityManager {
    private static final String TAG = "ActivityUtil";

    /**
     * Index 0 is the first activity added (bottom) and the last index is the newest (top); the
     * finish methods rely on this order.
     */
    private static volatile Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Single monitor for the static methods (contain, getActivityStack) and the instance methods
     * alike, so none of them see the stack half-changed by another.
     */
    private static final Object lock = new Object();

    /**
     * Created lazily on the first getInstance call.
     */
    private static HCActivityManager instance;

    /**
     * Weak so that holding it does not keep a finished activity in memory; it is unrelated to the
     * stack contents.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    /**
     * Returns the live stack itself, and the lock is released on return, so a caller's later
     * iteration or change is not covered by it.
     */
    public static Stack<Activity> getActivityStack() {
        synchronized (lock) {
            return activityStack;
        }
    }

    public static HCActivityManager getInstance() {
        if (instance == null) {
            instance = new HCActivityManager();
        }
        return instance;
    }

    /**
     * 入栈
     *
     * @param activity act
     */
    public void add(Activity activity) {
        // No duplicate check: adding the same instance twice stores two entries, and remove then
        // drops only the lower one.
        synchronized (lock) {
            activityStack.add(activity);
        }
    }

    /**
     * 出栈
     *
     * @param activity act
     */
    public void remove(Activity activity) {
        synchronized (lock) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前在前台的activity
     *
     * @return 当前activity
     */
    public Activity getCurActivity() {
        synchronized (lock) {
            Activity activity = null;
            // peek throws EmptyStackException on an empty stack, so the empty check makes this
            // return null instead.
            if (!activityStack.empty()) {
                activity = activityStack.peek();
            }
            return activity;
        }
    }

    /**
     * 判断栈中是否存在activity
     * @param activityName activity class simple name :(example: HelloWorld)
     * @return 是否存在当前activity
     */
    public static boolean contain(String activityName) {
        // Null or empty names return false without taking the lock.
        if (StringUtil.isEmpty(activityName)) {
            return false;
        }
        synchronized (lock) {
            for (Activity activity : activityStack) {
                // Matches on the simple class name only, so same-named classes in different
                // packages count as the same activity.
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 除栈底以外的activity都出栈
     */
    public void finishToTop() {
        synchronized (lock) {
            // Works on a copy because removing from activityStack while iterating it would throw
            // ConcurrentModificationException.
            Stack<Activity> tempStack = new Stack<>();
            tempStack.addAll(activityStack);
            if (tempStack.isEmpty()) {
                return;
            }
            // Drops the bottom from the copy only, so it survives; e.g. [A, B, C] finishes B and C
            // and leaves [A].
            tempStack.remove(0);
            for (Activity activity : tempStack) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 所有activity出栈
     */
    public void finishAll() {
        synchronized (lock) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            // Cleared after the loop rather than inside it, so the iteration is never disturbed.
            activityStack.removeAllElements();
        }
    }
 
    /**
     * 除特定的Activity外所有都退出
     *
     * @param cls 要保留的Activity
     */
    public void finishOthers(Activity cls) {
        synchronized (lock) {
            List<Activity> list = new ArrayList<>();
            for (Activity activity : activityStack) {
                // Compared by reference; if cls is null or not in the stack, every activity is
                // finished.
                if (activity != cls) {
                    activity.finish();
                    list.add(activity);
                }
            }
            activityStack.removeAll(list);
        }
    }
    
    /**
     * 结束栈中位于指定Activity之下的所有Activity
     */
    public void finishBottomActivity(Activity cls) {
        HCLog.d(TAG, "finishBottomActivity");
        synchronized (lock) {
            List<Activity> list = new ArrayList<>();
            int index = activityStack.indexOf(cls);
            // Covers both "not found" (-1) and "already at the bottom" (0); e.g. [A, B, C] with C
            // gives index 2, finishes A and B, and leaves [C].
            if (index <= 0) {
                return;
            }
            for (int i = 0; i < index; i++) {
                Activity activity;
                activity = activityStack.get(i);
                if (activity != null) {
                    activity.finish();
                    list.add(activity);
                    HCLog.d(TAG, "activity:" + activity);
                }
            }
            activityStack.removeAll(list);
        }
    }

    /**
     * 结束指定的Activity(重载)
     *
     * @param activityName activity
     */
    public void finishActivity(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return;
        }
        synchronized (lock) {
            List<Activity> list = new ArrayList<>();
            for (Activity activity : activityStack) {
                // Finishes every instance whose simple name matches, not only the first.
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                    list.add(activity);
                }
            }
            activityStack.removeAll(list);
        }
    }

    /**
     * 递归拿到父页面activity
     *
     * @param activity act
     * @return parent activity
     */
    public Activity getRootParent(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Walks the getParent chain recursively until an activity with no parent; the recursion
        // depth equals the nesting depth.
        if (activity.getParent() == null) {
            return activity;
        }
        return getRootParent(activity.getParent());
    }

    /**
     * 打印所有activity
     */
    public void print() {
        StringBuilder builder = new StringBuilder();
        synchronized (lock) {
            for (Activity activity : activityStack) {
                builder.append(activity.getClass().getSimpleName());
                builder.append(" | ");
            }
            // Logs the count and names joined as "A | B | ", with a trailing separator.
            HCLog.d(TAG, "print: " + activityStack.size() + ", " + builder);
        }
    }

    /**
     * 获取当前前台Activity
     *
     */
    public Activity getCurrentActivity() {
        // Same result as getCurActivity (stack top), not the activity stored by
        // setCurrentActivity.
        return getCurActivity();
    }

    /**
     * 获取通过setCurrentActivity设置的Activity
     *
     * @return 不一定在正在显示的activity
     */
    public Activity getResumeActivity() {
        // Copied to a local so the null check and get() use the same reference even if
        // setCurrentActivity replaces it meanwhile; the result is null if nothing was set or the
        // activity was collected.
        WeakReference<Activity> activityWeakRef = sCurrentActivityWeakRef;
        if (activityWeakRef == null) {
            return null;
        }
        return activityWeakRef.get();
    }

    /**
     * 设置当前前台Activity
     */
    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

}
