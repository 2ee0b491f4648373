/*
 * Keeps one payment's terminal, plugin and order details in static fields shared by the activities
 * and tasks. init clears only the per-payment fields and the stored result; the terminal fields,
 * Version and configVersion survive it, and MainActivity sets the terminal fields again on each
 * start.
 */
package com.valbedor.mobilepayment.global;

import com.valbedor.mobilepayment.utils.Utils;

/**
 * 一次支付的全局信息：终端、插件和订单
 */
public class CPGlobalInfo {

    /** 插件版本 */
    public static String Version = "1.0.0";
    public static String configVersion = "1.0";

    public static String terminalModel;
    public static String terminalOs;
    public static String terminalPhysicalNo;
    public static String deviceId;

    public static String merchantId;
    public static String pluginSerialNo;
    public static String configFile;
    public static String configFileHash;

    /** 商户下单返回的订单信息（json） */
    public static String orderInfo;
    public static String payMode;
    public static String tranType;
    public static String tranDate;
    public static String merOrderNo;
    public static String TN;
    public static String hadPayMode;

    /**
     * 清空本次支付的信息和支付结果，调用方读取结果后调用
     */
    public static void init() {
        merchantId = null;
        pluginSerialNo = null;
        configFile = null;
        configFileHash = null;
        orderInfo = null;
        payMode = null;
        tranType = null;
        tranDate = null;
        merOrderNo = null;
        TN = null;
        hadPayMode = null;
        // Clearing the result as well means getResultInfo returns null until a new result is set,
        // so the caller must read it before calling init.
        Utils.setResultInfo(null);
    }
}
