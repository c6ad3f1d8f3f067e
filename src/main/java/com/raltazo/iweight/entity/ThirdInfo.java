/*
 * Pairs a third-party platform id with an int resId. The id is one of the constants from 0
 * (WECHAT_ID) to 6 (YOUTUBE_ID). Both values are set once by the constructor, and the class has no
 * setters.
 */
package com.raltazo.iweight.entity;

/**
 * 第三方平台信息
 */
public class ThirdInfo {

    //第三方平台ID
    public static final int WECHAT_ID = 0;
    public static final int QQ_ID = 1;
    public static final int SINA_ID = 2;
    public static final int FACEBOOK_ID = 3;
    public static final int TWITTER_ID = 4;
    public static final int INSTAGRAM_ID = 5;
    public static final int YOUTUBE_ID = 6;

    private int resId;
    private int id;

    public ThirdInfo(int resId, int id){
        this.resId = resId;
        this.id = id;
    }

    public int getResId(){
        return this.resId;
    }

    public int getId(){
        return this.id;
    }

    @Override
    public String toString() {
        return "ThirdInfo{" +
                "resId=" + resId +
                ", id=" + id +
                '}';
    }
}
