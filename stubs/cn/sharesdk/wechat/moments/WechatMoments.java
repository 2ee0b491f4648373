package cn.sharesdk.wechat.moments;

/** Part of the ShareSDK stand-in: the WeChat Moments platform's name. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
