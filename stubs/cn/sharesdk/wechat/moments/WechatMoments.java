// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
