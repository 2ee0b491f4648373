/*
 * Base for background jobs. Subclasses put their work in doInBackground. call wraps that work with
 * listener callbacks for start, error and finish. run lets the same object be handed to anything
 * that takes a Runnable, and it prints any exception that escapes call.
 */
package com.valbedor.mobilepayment.other;

import java.util.concurrent.Callable;

/**
 * 异步任务基类</br> 用于开发异步任务 实现继承方式。
 *
 */
public abstract class BaseTask implements Runnable, Callable {

	/**
	 * 异步任务执行回显目标对象。
	 */
	protected TaskListener listener = null;

	/**
	 * 是否静默模式，如果是 则不显示进度信息，默认为false。
	 */
	public boolean silent = false;

	/**
	 * 是否启用异步提交，默认为true。
	 */
	public static boolean enabled = true;

	/**
	 * 构造函数。
	 * 
	 * @param listener
	 *            异步任务执行回显目标对象。
	 */
	public BaseTask(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * 执行后台任务。
	 * 
	 * @throws Exception
	 *             处理失败异常
	 */
	public abstract Object doInBackground() throws Exception;

	/**
	 * 执行任务并回调监听对象。
	 * 
	 * @throws Exception
	 *             处理失败异常
	 */
	@Override
	public Object call() throws Exception {
		Object ret = null;
		try {
			if (null != listener)
				listener.onTaskStart(this);
			// enabled is static, so this one switch covers every task. When it is false the work
			// is skipped, onTaskError gets a null throwable, onTaskFinish is not sent, and call
			// returns null.
			if (enabled) {
				ret = doInBackground();
			} else {
				listener.onTaskError(this, enabled, silent, null);
			}
		} catch (Throwable ee) {
			// Any Throwable ends up here, errors as well as exceptions. onTaskFinish is then never
			// sent, and call returns null.
			if (null != listener)
				listener.onTaskError(this, enabled, silent, ee);
			return null;
		}
		if (null != listener && enabled)
			listener.onTaskFinish(this, ret);
		return ret;
	}

	/**
	 * 启动异步任务。
	 */
	@Override
	public void run() {
		try {
			call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
