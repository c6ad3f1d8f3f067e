/*
 * Stands in for Google's sign-in screen (play-services-auth's SignInHubActivity with Google Play
 * services' account chooser and consent), which can't run here. The host answers the app's
 * sign-in request with what that screen returns: on consent it keeps a signed-in test account,
 * granted the given scopes, where GoogleSignIn.getLastSignedInAccount reads it and returns it;
 * on refusal it returns the "sign-in cancelled" status.
 */
package com.raltazo.iweight.standin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInStandIn {

    private GoogleSignInStandIn() {
    }

    /** The user picks an account and grants the scopes: the result intent of the sign-in screen. */
    public static Intent consent(Context context, String... scopes) {
        Set<Scope> granted = new HashSet<>();
        for (String scope : scopes) {
            granted.add(new Scope(scope));
        }
        long hourFromNow = System.currentTimeMillis() / 1000 + 3600;
        // Every consent signs in this same fixed test account, whereas the real screen returns the
        // account the user picks.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("104200", null, "fit.tester@gmail.com",
                "Fit Tester", "Fit", "Tester", null, hourFromNow, "104200", granted);
        // As the sign-in screen does: stored, and cached where getLastSignedInAccount reads it.
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The user backs out of the sign-in screen. */
    public static Intent refuse() {
        return new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
}
