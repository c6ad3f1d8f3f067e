/*
 * When its view or span is clicked, opens one of two fixed documents, chosen by the UrlType given
 * at construction. With a network connection it starts PrivacyActivity with the URL as an extra;
 * without one it shows a short network-unavailable message.
 */
package com.raltazo.iweight.privacy;

import android.content.Intent;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UrlClickListener implements View.OnClickListener {
    public static final String URL_AGREEMENT = "http://vendor.example/agreement/Agreement.html";
    public static final String URL_PRIVACY = "http://vendor.example/agreement/PRIVACY%20POLICY%20.html";

    /**
     * Only the two UrlType values pick a page; any other value makes onClick do nothing, even when
     * connected.
     */
    private @UrlType int urlType;

    public UrlClickListener(@UrlType int type) {
        this.urlType = type;
    }

    @Override
    public void onClick(View v) {
        boolean connected = NetUtils.isConnected(MyApplication.getInstance().getApplicationContext());
        if (connected) {
            switch (urlType) {
                case UrlType.TYPE_AGREEMENT:
                    toPrivacy(URL_AGREEMENT);
                    break;
                case UrlType.TYPE_PRIVACY:
                    toPrivacy(URL_PRIVACY);
                    break;
            }
        }else {
            T.showShort(v.getContext(), R.string.network_not_available);
        }
    }

    private void toPrivacy(String url) {
        // The activity is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), PrivacyActivity.class);
        intent.putExtra(PrivacyActivity.URL_PRIVACY,url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Source-only marker for the int constants, checked by lint but not at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UrlType{
        int TYPE_AGREEMENT = 0;
        int TYPE_PRIVACY = 1;
    }
}
