package com.raltazo.iweight.utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ThirdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings of this product: the third-party sign-in accounts offered on the login screen and the
 * scale firmware versions the app refuses to work with.
 */
public class ProductConfig {

    /** Sign-in accounts in display order (LoginActivity reverses it outside China). */
    public static final List<ThirdInfo> THIRD_INFO = Collections.unmodifiableList(Arrays.asList(
            new ThirdInfo(R.drawable.utils_third_wechat, ThirdInfo.WECHAT_ID),
            new ThirdInfo(R.drawable.utils_third_qq, ThirdInfo.QQ_ID),
            new ThirdInfo(R.drawable.utils_third_weibo, ThirdInfo.SINA_ID),
            new ThirdInfo(R.drawable.utils_third_facebook, ThirdInfo.FACEBOOK_ID),
            new ThirdInfo(R.drawable.utils_third_twitter, ThirdInfo.TWITTER_ID)));

    /** Scale firmware versions after which the app disconnects; none for this product. */
    public static final List<String> sDisconnectVersion = new ArrayList<>();
}
