/* Stand-in for Google Play Services sign-in (not served here): only the members that
 * OAuth2GoogleActivity calls, working on the platform's "com.google" accounts. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
