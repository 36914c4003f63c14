/*
 * Signs a Google account in with the mail scope and obtains an OAuth access token for it. An int
 * extra read in onCreate selects the mode: 1 and 2 wait for the client to connect and sign out,
 * after which 1 signs in again and 2 clears the stored mail settings and opens the settings
 * screen, while any other value signs in at once. A successful sign-in saves the address in
 * default SharedPreferences, and TaskGetAccessToken fetches the token in the background. It then
 * stores the token, returns it in the result intent, disconnects and finishes.
 */
package com.dranoria.rakuden;

import android.accounts.Account;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public class OAuth2GoogleActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {

    final static public String CLIENT_ID     = "";
    final static public String CLIENT_SECRET = "";

    /**
     * Two space-separated scopes, requested as one Scope at sign-in and prefixed with "oauth2:"
     * for GoogleAuthUtil.getToken.
     */
    public final static String SCOPE = "https://mail.google.com/ https://www.googleapis.com/auth/userinfo.email";
    /**
     * Key of the token in the result intent.
     */
    public final static String ACCESS_TOKEN = "access_token";

    /** リクエストコード */
    public static final int REQCODE_OAUTH           = 0;

    private static final String TAG = "OAuth2GoogleActivity";
    /**
     * Request code of the sign-in intent; onActivityResult ignores other codes.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Set only by a successful sign-in; while null, TaskGetAccessToken falls back to the stored
     * address.
     */
    private GoogleSignInAccount acct = null;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Mode from the launching intent, 0 when the extra is absent; it is also echoed back in the
     * result intent.
     */
    private int ope = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects when the activity becomes visible again without a connection.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth2google);
        Intent intent = getIntent();
        ope = intent.getIntExtra("", 0);

        // Configure sign-in to request the mail scope and the user's email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(SCOPE))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
               .build();

        // connect is asynchronous, so the connected state logged just below may still be false;
        // modes 1 and 2 act in onConnected.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        Log.d("test", String.valueOf(mGoogleApiClient.isConnected()));

        // Modes 1 and 2 sign out first once connected (see onConnected)
        switch (ope) {
            case 1:
                break;
            case 2:
                Log.d("Oauth2GoogleActivity", "");
                break;
            default:
                // Every mode other than 1 and 2, including the default 0, starts sign-in without
                // waiting for the connection.
                signIn();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Parsed whatever the result code was; isSuccess on the result decides success or
            // failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, store the account and fetch an access token.
            acct = result.getSignInAccount();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor ed = sp.edit();

            // GMAILアドレスを保存()
            ed.putString("gmail", acct.getEmail().toString());
            ed.putString("password", "");
            // commit writes synchronously, so the address is stored before the token fetch starts.
            ed.commit();
            getAccessToken();
        } else {
            // Sign-in failed, report the error and close.
            ToastMaster.makeText(this, getString(R.string.mail_set_exception), Toast.LENGTH_LONG).show();
            // No setResult is made, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        // Without a connection nothing is signed out and the activity stays open.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            // A failed sign-out does nothing further.
                            if (status.isSuccess()) {
                                if (ope == 1) {
                                    signIn();
                                } else if (ope == 2){
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                    SharedPreferences.Editor ed = sp.edit();
                                    // Mode 2 blanks the stored address, password and both tokens
                                    // before showing the deletion toast.
                                    ed.putString("gmail", "");
                                    ed.putString("gmail_password", "");
                                    ed.putString("token", "");
                                    ed.putString("refresh_token", "");
                                    ed.commit();
                                    try {
                                        Toast.makeText(getBaseContext(), getString(R.string.mail_set_delete), Toast.LENGTH_LONG).show();
                                        // Opens the settings screen with the conf8 menu; any
                                        // exception here is ignored and finish runs in every case.
                                        Intent intent = new Intent(getBaseContext(), settings.class);
                                        intent.putExtra("setmenu", R.xml.conf8);
                                        //起動
                                        startActivity(intent);

                                    } catch (Exception ignore) {
                                    } finally {
                                        finish();
                                    }
                                }
                            }
                        }
                    });
        } else {
            Log.d("signOut:", "notConnected");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sign-in button starts sign-in again in any mode.
            case R.id.button_sign_in:
                signIn();
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }
    @Override
    public void onConnected(Bundle bundle) {
        Log.d("onConnected","onConnected");

        // Only modes 1 and 2 act on connection; the sign-out result callback drives them from
        // there.
        if (ope == 1 ||
                ope == 2) {
            signOut();
        }
    }

    // onConnectionFailed()
    // 接続失敗時の処理
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Finishes without setting a result, so the caller sees RESULT_CANCELED.
        finish();
    }

    /**
     * Asynchronously retrieve access token. Requires Internet access.
     */

    private void getAccessToken() {
        // Runs TaskGetAccessToken on a background thread, because getToken blocks on the network.
        new TaskGetAccessToken().execute();
    }

    /**
     * AsyncTask to retrieve access token.
     */
    protected class TaskGetAccessToken extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            Log.v("", "ユーザー情報取得開始");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts empty so that any failure returns an empty token, which onPostExecute turns
            // into RESULT_CANCELED.
            String token = "";
            try {
                if (acct != null) {
                    Log.d("TaskGetAccessToken", "アクセストークン取得");
                    token = GoogleAuthUtil
                            .getToken(getBaseContext(), new Account(acct.getEmail(), "com.google"), "oauth2:" + SCOPE);
                } else {
                    Log.d("TaskGetAccessToken", "アクセストークン再取得");
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor ed = sp.edit();
                    // With no signed-in account, the stored address is used; if none was saved,
                    // the account name is empty.
                    String gmail = sp.getString("gmail", "");
                    token = GoogleAuthUtil
                            .getToken(getBaseContext(), new Account(gmail, "com.google"), "oauth2:" + SCOPE);
                }
            } catch (Exception e) {
                // Toasts must be shown on the UI thread
                final String message = "アクセストークン取得失敗: " + e.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            // The token is stored even when empty, overwriting any earlier one.
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor ed = sp.edit();
            // トークン
            ed.putString("token", token);
            ed.commit();

            Intent it = new Intent();
            it.putExtra(ACCESS_TOKEN, token);
            it.putExtra("", OAuth2GoogleActivity.this.ope);
            // Without a token there is nothing to send with, so the caller is told it failed.
            setResult(TextUtils.isEmpty(token) ? RESULT_CANCELED : RESULT_OK, it);
            // Disconnects before finishing; the token has already been handed back in the result
            // intent.
            mGoogleApiClient.disconnect();
            finish();
        }
    }
}
