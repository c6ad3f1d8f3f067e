// Stand-in for cn.sharesdk.youtube.Youtube (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.youtube;

public class Youtube {
    public static final String NAME = "Youtube";
}
