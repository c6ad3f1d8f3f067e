// Stand-in for cn.sharesdk.instagram.Instagram (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.instagram;

public class Instagram {
    public static final String NAME = "Instagram";
}
