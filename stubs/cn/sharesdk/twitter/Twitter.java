// Stand-in for cn.sharesdk.twitter.Twitter (MobTech ShareSDK, not served): the platform name.
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
