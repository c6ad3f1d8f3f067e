// Stand-in for cn.sharesdk.framework.Platform (MobTech ShareSDK, not served). showUser completes
// with the account set through ShareSDK.setTestAccount and reports an error otherwise; the
// listener is called on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * showUser ignores its account argument, so only the signed-in test account is ever reported,
 * where ShareSDK would fetch the named user; SSOSetting only stores its flag.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null);
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        return ShareSDK.getAccount(name) != null;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        PlatformDb signedIn = ShareSDK.getAccount(name);
        if (listener == null) {
            return;
        }
        if (signedIn == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("No " + name + " account signed in"));
            return;
        }
        db = signedIn;
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", signedIn.getUserId());
        res.put("nickname", signedIn.getUserName());
        res.put("icon", signedIn.getUserIcon());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }
}
