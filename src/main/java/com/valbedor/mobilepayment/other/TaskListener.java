/*
 * Receives a task's start, an error with two flags and its cause, and the finish with its result;
 * Utils.getHttpTask supplies one of these.
 */
package com.valbedor.mobilepayment.other;

/**
 * 异步任务的回调
 */
public interface TaskListener {

    void onTaskStart(BaseTask task);

    void onTaskError(BaseTask task, boolean enabled, boolean silent, Throwable e);

    void onTaskFinish(BaseTask task, Object result);
}
