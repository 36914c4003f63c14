/* Stand-in for Google Play Services sign-in (not served here): only the members that
 * OAuth2GoogleActivity calls, working on the platform's "com.google" accounts. */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleAuthUtil {
    /** AccountManager's auth token of that account for that scope. */
    public static String getToken(Context context, Account account, String scope) throws Exception {
        return AccountManager.get(context).blockingGetAuthToken(account, scope, true);
    }
}
