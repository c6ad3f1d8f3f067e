// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK, not served): show() hands
// the title, text and image to Android's share sheet (ACTION_SEND), the image through the app's
// FileProvider.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.raltazo.iweight.BuildConfig;

import java.io.File;

/**
 * The platform name only titles Android's chooser and the SSO flag is only stored, so nothing is
 * posted straight to the chosen platform as ShareSDK's OnekeyShare does once a platform is set.
 */
public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private boolean ssoDisabled;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        String body = TextUtils.isEmpty(titleUrl) ? text : (TextUtils.isEmpty(text) ? titleUrl : text + " " + titleUrl);
        if (body != null) {
            send.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (TextUtils.isEmpty(imagePath)) {
            send.setType("text/plain");
        } else {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                    BuildConfig.APPLICATION_ID + ".fileProvider", new File(imagePath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(send, platform);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
