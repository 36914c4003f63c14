/* Stand-in for Google Play Services sign-in (not served here): only the members that
 * OAuth2GoogleActivity calls, working on the platform's "com.google" accounts. */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
