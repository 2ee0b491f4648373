/*
 * Gives every thread its own LogUtils.LogBuilder, created lazily on that thread's first get(),
 * through the overridable createLogBuilder.
 */
package com.valbedor.mobilepayment.other;

import com.valbedor.mobilepayment.utils.LogUtils;

/**
 * 每个线程持有各自的日志构建对象
 */

public class LogBuilderThreadLocal extends ThreadLocal<LogUtils.LogBuilder> {

    protected LogUtils.LogBuilder createLogBuilder(){
    	return new LogUtils.LogBuilder();
    }
    @Override
    protected LogUtils.LogBuilder initialValue() {
    	return createLogBuilder();
    }

}
