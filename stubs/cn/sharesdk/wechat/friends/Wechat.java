// Stand-in for cn.sharesdk.wechat.friends.Wechat (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
