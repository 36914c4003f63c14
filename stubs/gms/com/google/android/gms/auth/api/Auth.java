/* Stand-in for Google Play Services sign-in (not served here): only the members that
 * OAuth2GoogleActivity calls, working on the platform's "com.google" accounts. */
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final Object GOOGLE_SIGN_IN_API = new Object();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /** The platform's account chooser for "com.google" accounts. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
        }

        /** Succeeds with the chosen account's name as its email. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            return new GoogleSignInResult(name == null ? null : new GoogleSignInAccount(name));
        }

        public PendingStatus signOut(GoogleApiClient client) {
            return new PendingStatus();
        }
    }

    /** Signing out always succeeds. */
    public static class PendingStatus {
        public void setResultCallback(ResultCallback<Status> callback) {
            callback.onResult(new Status(true));
        }
    }
}
