// Stand-in for cn.sharesdk.facebook.Facebook (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
