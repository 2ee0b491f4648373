/*
 * Holds the process-wide communication state in static volatile fields, so a write made by a
 * background task is visible to the UI thread. Each field is volatile on its own; reads and writes
 * of several fields are not atomic together.
 */
package com.valbedor.mobilepayment.global;

import com.valbedor.mobilepayment.other.HttpPostTask;
import com.valbedor.mobilepayment.other.TaskExecutor;

/**
 * 异步通讯的全局状态：支付服务器地址、当前请求及其应答
 */
public class AsyGlobalInfo {

    /** 支付服务器地址，取自设置 "mobilepayment.server"（系统属性） */
    public static volatile String httpURL = System.getProperty("mobilepayment.server", "https://pay.shop.example");

    /** 当前请求的应答原文，Utils.decode 后为明文 xml */
    public static volatile String netResult;

    public static volatile String sessionID;

    public static volatile String cookie;

    /** 通讯层的应答码和描述 */
    public static volatile String respCode;

    public static volatile String respDesc;

    /** 进行中的请求，失败时置空 */
    public static volatile HttpPostTask currentHttpTask;

    public static volatile TaskExecutor taskExecutor;
}
