// Stand-in for cn.sharesdk.tencent.qzone.QZone (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
