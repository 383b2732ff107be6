/*
 * Keeps one lazily created fixed thread pool shared by all callers and runs submitted Runnables on
 * it; the first call to getExecutor or execute creates it.
 */
package com.jalrirex.yndj.config;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: TaskExecutor
 * @Description: 任务的线程池处理
 *
 */

public final class TaskExecutor {

	private static ExecutorService executor;

	public static Executor getExecutor() {
		// Computed on every call but used only when the pool is first created.
		int cpuNumbers = Runtime.getRuntime().availableProcessors();
		int threadNumbers = cpuNumbers > 0 ? cpuNumbers : 2;
		if (executor == null) {
			synchronized (TaskExecutor.class) {
				if (executor == null) {
					executor = Executors.newFixedThreadPool(threadNumbers);
				}
			}
		}
		return executor;
	}
	
	public static void execute(Runnable run){
		getExecutor().execute(run);
	}
}
