/*
 * Task calls onStarted when its thread begins, and then onSuccess or onFail once, with args
 * carrying the result.
 */
package com.ocean.net;

/**
 * Hears how a task goes. The calls come on the task's own thread.
 */
public interface ITaskListener<T> {

    void onStarted(T task, Object o);

    void onCanceled(T task, Object o);

    void onFail(T task, Object[] args);

    void onSuccess(T task, Object[] args);
}
