/*
 * Runs BaseTask objects on a thread pool with 3 core and 5 maximum threads. Extra threads that sit
 * idle stop after 3 seconds.
 */
package com.valbedor.mobilepayment.other;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务执行器</br> 用于通过线程池执行BaseTask及其子类实例。
 */
public class TaskExecutor {

	/**
	 * 上下文对象。
	 */
	protected Context context = null;

	/**
	 * 待执行任务队列。
	 */
	private BlockingQueue taskQueue = null;

	/**
	 * 执行任务的线程池。
	 */
	private ThreadPoolExecutor executor = null;

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 *            context 上下文
	 */
	public TaskExecutor(Context ctx) {
		context = ctx;
		// The 5 is only the initial capacity of a PriorityBlockingQueue, which grows without
		// bound. Offers never fail, so the pool stays at 3 threads and DiscardOldestPolicy never
		// runs.
		taskQueue = new PriorityBlockingQueue(5);
		executor = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, taskQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 通过该方法执行异步任务队列中的异步任务。
	 * 
	 * @param command BaseTask 实际待执行的异步任务 
	 */
	public void execute(BaseTask command) {
		executor.execute(command);
	}

}
