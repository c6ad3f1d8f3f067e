// Stand-in for cn.sharesdk.tencent.qq.QQ (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
