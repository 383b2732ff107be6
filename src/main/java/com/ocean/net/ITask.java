package com.ocean.net;

/**
 * A unit of work that reports to ITaskListeners.
 */
public interface ITask {
}
