/*
 * Runs tasks on one shared cached thread pool that reuses idle threads and creates new ones
 * whenever all are busy, with no fixed upper count.
 */
package com.welradex.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类，在后台线程执行耗时任务
 */
public class ThreadUtils {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 在后台线程执行任务
	 * @param runnable 任务
	 */
	public static void run(Runnable runnable) {
		executor.execute(runnable);
	}
}
