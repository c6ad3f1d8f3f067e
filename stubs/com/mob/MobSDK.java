// Stand-in for com.mob.MobSDK (MobTech MobSDK, not served): records the privacy-policy grant.
package com.mob;

public class MobSDK {
    private static Boolean policyGranted;

    /**
     * The stand-in serves no policy text, so there is no policy address to return.
     */
    public static String getPrivacyPolicy(int type) {
        return null;
    }

    /**
     * Calls onComplete at once and never onFailure.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Boolean getPolicyGrantResult() {
        return policyGranted;
    }
}
