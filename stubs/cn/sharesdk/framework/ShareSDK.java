// Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK, not served). No network: a
// platform's client counts as installed and signed in only when a test or run has set an account
// for it with setTestAccount.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static synchronized void setTestAccount(String platformName, String userId, String userName, String userIcon) {
        ACCOUNTS.put(platformName, new PlatformDb(userId, userName, userIcon));
    }

    public static synchronized void clearTestAccounts() {
        ACCOUNTS.clear();
    }

    static synchronized PlatformDb getAccount(String platformName) {
        return ACCOUNTS.get(platformName);
    }
}
