/* Stand-in for Google Play Services sign-in (not served here): only the members that
 * OAuth2GoogleActivity calls, working on the platform's "com.google" accounts. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
